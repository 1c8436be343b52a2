/*
 * Shows a splash screen while choosing how to reach the player screen. Online, it fetches the
 * reciter list and then the surah index from the server one after the other, stores each through
 * DataManager, and opens SurahPlayerActivity after a two-second delay. Offline with both cached
 * lists empty, it shows a connection error dialog; offline with either list cached, it opens the
 * player at once. Meanwhile it sets up in-app billing and, if the inventory holds the ad-removal
 * purchase, records that in DataManager. The shared Handler holds the pending delayed launches,
 * which onDestroy cancels.
 */
package com.FenvoRio.AlQuranMp3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.FenvoRio.AppDialogs.Check_Connection;
import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.InappPurchase.InappPurchaseHandler;
import com.FenvoRio.connectionUtils.RequestHandler;
import com.FenvoRio.connectionUtils.ServiceHandler;
import com.FenvoRio.connectionUtils.UrlSetting;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SplashActivity extends Activity implements View.OnClickListener 
{
	private ServiceHandler service_handler;
	private  RequestHandler httpReqHandler;
	private DataManager dataManager; 
	private Button fb_btn;// for more apps 
	
	private final static int DELAY_TIME = 2000; //Delay for slash screen...
	private Handler mHandler;
	/**
	 * Delayed launch posted by the LoadSurahData path; finish() removes the splash from the back
	 * stack, so Back from the player does not return here.
	 */
	private Runnable changAct = new Runnable() {
		@Override
		public void run() {
			// Start the player screen
			Intent intent = new Intent(SplashActivity.this,SurahPlayerActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Product id looked up in the billing inventory; a matching purchase turns ads off through
	 * DataManager.setRemoveAds.
	 */
	private static String SKU = "remove_ads";
	private InappPurchaseHandler billingHelper;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_splash);
		
		//Initiating values 
		mHandler = new Handler();
		httpReqHandler = new RequestHandler(this);
		service_handler= new ServiceHandler(this);
		dataManager = new DataManager(this);
		
	
		fb_btn = findViewById(R.id.splash_fb_btn); 
		fb_btn.setOnClickListener(this);
		
		
		
		
		 //Check internet connection
		if(service_handler.isOnline())
		{
			LoadQariData();
		}
		else if(dataManager.getQariList().isEmpty() && dataManager.getSurahList().isEmpty() )
		{
			Check_Connection check_connection = new Check_Connection(this);
			check_connection.showAlertDialog(SplashActivity.this,"Connection Error!", 
					"Your are not currently connected to internet please check your connection first");
		}
		else
		{
			ChangeActivity();
		}
		
		
		billingHelper = new InappPurchaseHandler(this);
		
		// The inventory query is started only inside a successful setup callback. A failed setup
		// or query leaves the stored ad flag untouched, and this code only ever sets it to true.
		billingHelper.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {
		   public void onIabSetupFinished(IabResult result) 
		   {
		      if (result.isSuccess()) 
			      {
			    	//query purchased item inventory
			    	 billingHelper.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() 
			    	{
			    		 @Override
			    		 public void onQueryInventoryFinished(IabResult result, Inventory inv) 
			    		 {
			    			
			    			 if (result.isSuccess()) 
			    			 {
			    			    Purchase premiumPurchase = inv.getPurchase(SKU);	
			    			    // The SKU is compared again, ignoring case, on the returned
			    			    // purchase before ads are marked as removed.
			    			    if(premiumPurchase!=null && premiumPurchase.getSku().equalsIgnoreCase(SKU) )
			    			    {
			    			    	//ads removal was purchased
			    			    	dataManager.setRemoveAds(true);
			    			    }
			    			 }
			    		 }
			    	});
			    	 
			      }
		   }
		});
		
	}
	

	//Loading Qari data from server
	private void LoadQariData() 
	{
		// The reciter request runs without a progress indicator; the index request that follows
		// turns it on.
		httpReqHandler.setProgressEnable(false);
		httpReqHandler.RequestServer(UrlSetting.getUrl(this, UrlSetting.QARI_LIST_LINK));
		
		httpReqHandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() 
		{
			
			@Override
			public void onResponseSuccess(String datajson) 
			{
			   System.out.println("jsonstring="+datajson);
			    ArrayList<QariInfo> qarilist = dataManager.parseQariJson(datajson);
			    System.out.println("qari list="+qarilist);
			    dataManager.storeQariInfoList(qarilist);
			    // The index request starts only after the reciter list is stored. That keeps the
			    // two requests in sequence and replaces this listener on the shared
			    // httpReqHandler.
			    loadServerData();
			}
			
			@Override
			public void onResponseError(String error)
			{
				
				Check_Connection check_connection = new Check_Connection(SplashActivity.this);
				check_connection.showAlertDialog(SplashActivity.this,"Connection Error!", 
						"Problem with Internet Connection please Retry...");
			}
		});
	}

	
	
	//Loading Surah Data from Server
	
	private void LoadSurahData() 
	{
		httpReqHandler.setProgressEnable(true);
		httpReqHandler.setProgressMsg("Please wait...");
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		httpReqHandler.RequestServer(getResources().getString(R.string.surah_link), nameValuePairs);
		httpReqHandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler()
		{
			
			@Override
			public void onResponseSuccess(String response)
			{
				// A null result from parseSurahJson counts as a parse failure: it is only logged
				// and no launch is posted. Note that this path never calls setSurahList.
				if(dataManager.parseSurahJson(response)!=null)
				{
						mHandler.postDelayed(changAct, DELAY_TIME);
				}
				else
					Log.d(SplashActivity.class.getSimpleName(), "Json parsing error: " + response);
				
			}
			
			@Override
			public void onResponseError(String error) 
			{
				// On a network error, a previously cached surah list is enough to go on to the
				// player; with no cached list, only a toast is shown.
				if(dataManager.getSurahList().isEmpty())
		        {
					Toast.makeText(SplashActivity.this, "Somethings is going wrong. Please try agian.", Toast.LENGTH_LONG).show();
		        }
				else
				{
					mHandler.postDelayed(changAct, DELAY_TIME);
			    }
			}
		});

		
	}
	
	// LOading Server base widget genrated data
	
	
	private void loadServerData() 
	{
		httpReqHandler.setProgressEnable(true);
		
		List<NameValuePair> namevaluePair = new ArrayList<NameValuePair>();
		httpReqHandler.RequestServer(UrlSetting.getUrl(this, UrlSetting.SURAH_INDEX_LINK),namevaluePair);
		httpReqHandler.setOnserverResponseHandler(mResponseHandler);
		
	}

	/**
	 * Listener for the surah index response. It stores the parsed list and posts the delayed
	 * launch, so the splash stays two seconds past the response.
	 */
	RequestHandler.OnserverResponseHandler mResponseHandler = new RequestHandler.OnserverResponseHandler() 
	{	
		@Override
		public void onResponseSuccess(String datajson)
		{
			ArrayList<Surah>surahlist = dataManager.parseSurahJson(datajson);
			dataManager.setSurahList(surahlist);
			mHandler.postDelayed(run, DELAY_TIME);
		}
		
		@Override
		public void onResponseError(String error) 
		{
			Toast.makeText(SplashActivity.this, error, Toast.LENGTH_LONG).show();
		}

	};
	
	/**
	 * Delayed launch posted by mResponseHandler; it goes through ChangeActivity instead of
	 * duplicating the intent code.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() 
		{
			ChangeActivity();
		}
	};
	
	private void ChangeActivity() 
	{
		
		
		       /* Create an Intent that will start the player screen. */
				
				Intent intent = new Intent(SplashActivity.this,SurahPlayerActivity.class);
				startActivity(intent);
				finish();
			
			
		
	}

	@Override
	protected void onDestroy()
	{
		// A splash left before its delay ends opens no player.
		super.onDestroy();
		mHandler.removeCallbacks(run);
		mHandler.removeCallbacks(changAct);
	}

	@Override
	public void onClick(View v)
	{
	    // Only a launch posted as changAct is cancelled here; a pending run still fires.
	    mHandler.removeCallbacks(changAct);
	    
		if(v == fb_btn)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleDeveloper"));
			startActivity(intent);
		}
		
		
	}

		
}
