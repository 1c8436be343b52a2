/*
 * Sends a POST through ServiceHandler on a new thread and hands the reply back to the thread that
 * built this object, through a Handler created in the constructor. An optional progress dialog is
 * shown before the request and closed before the listener runs. Replies containing "!Error!", the
 * marker ServiceHandler puts in its failure strings, go to onResponseError; all others go to
 * onResponseSuccess.
 */
package com.FenvoRio.connectionUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestHandler {
	private static final String resError="!Error!";
	private Context mContext;
	private ServiceHandler httphandler;
	private String serverResponse;
	private Handler mHandler;
	private Thread mThread;
	private ProgressDialog pb;
	private boolean isProgressEnable=true;
	private String mUrl;
	private String prog_msg="Please wait...";
	private List<NameValuePair> paramslist;
	public interface OnserverResponseHandler{
		 void onResponseSuccess(String response);
		 void onResponseError(String response);
	}
	private OnserverResponseHandler Reshandler;
	
	public RequestHandler(Context mContext) {
		this.mContext=mContext;
		httphandler = new ServiceHandler(mContext);
		// Handler() binds to the constructing thread's Looper, so the constructor must run on a
		// thread that has one, such as the UI thread, for the posted callbacks to reach it.
		mHandler = new Handler();
	}

	
	public void setProgressMsg(String msg){
		prog_msg=msg;
	}
	public boolean isProgressEnable() {
		return isProgressEnable;
	}

	public void setProgressEnable(boolean isProgressEnable) {
		this.isProgressEnable = isProgressEnable;
	}
	
	public void setOnserverResponseHandler(OnserverResponseHandler responsehandler){
		this.Reshandler=responsehandler;
	}
	
	public void RequestServer(String mUrl,List<NameValuePair> paramslist){
		// The list is kept in a field, so later calls to the one-argument RequestServer keep
		// sending these parameters.
		this.paramslist=paramslist;
		this.mUrl=mUrl;
		RequestServer(this.mUrl);
	}
	
	public void RequestServer(String mUrl){
		this.mUrl=mUrl;
		if(isProgressEnable()){
			showProgressDialog();
		}
		
		mThread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				// With no stored parameters the two-argument makeServiceCall is used, which checks
				// connectivity first; with parameters the three-argument version goes straight to
				// the network.
				if(paramslist==null){
					 serverResponse = httphandler.makeServiceCall(mUrl, ServiceHandler.POST);
				}else{
					  serverResponse = httphandler.makeServiceCall(mUrl, ServiceHandler.POST,paramslist);
				}
				if (serverResponse.contains(resError)) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							cancelProgressDialog();	
							if(Reshandler!=null)
								Reshandler.onResponseError(serverResponse);
						}

					});
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							cancelProgressDialog();						
							if(Reshandler!=null)
								Reshandler.onResponseSuccess(serverResponse);
						}

					});
				}
			}
		});
		mThread.start();
		
	}
	
	private void showProgressDialog(){
		pb = new ProgressDialog(mContext);
		pb.setCancelable(false);
		pb.setMessage(prog_msg);
		pb.setIndeterminate(true);
		pb.show();
	}
	
	private void cancelProgressDialog(){
		if (pb!=null) {
			pb.cancel();
			pb.dismiss();
			pb = null;
		}
	}
}
