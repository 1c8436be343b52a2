/*
 * Downloads the Arabic recitation of every surah in the stored list for the stored qari, one
 * archive at a time. DownloadSingleAudio walks surahList by surahindex. A surah whose folder
 * already holds the expected number of files is skipped. Any other surah is handed to
 * ZipDownloader, and the next surah starts only from that download's success callback. An error
 * shows a connection dialog and leaves surahindex where it is, so the chain stops at that surah.
 */
package com.FenvoRio.zipdownloaderUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.FenvoRio.AppDialogs.Check_Connection;
import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.connectionUtils.RequestHandler;
import com.FenvoRio.connectionUtils.UrlSetting;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CompleteQuranDownloader {

	private Context mContext;
	private ZipDownloader zipDownloader;
	private DataManager dataManager;
	private QariInfo qariinfo;
	private ArrayList<Surah> surahList;
	/**
	 * Position in surahList of the next surah to handle. It only ever increases, so calling
	 * StartDownloading again after an error resumes at the failed surah, not at the first one.
	 */
	private int surahindex=0;
	
	String transzipurl;
	String arabiczipurl;
	
	private RequestHandler httpHandler;
	
	public CompleteQuranDownloader(Context context){
		this.mContext=context;
		zipDownloader=new ZipDownloader(context);
		dataManager=new DataManager(context);
		surahList=dataManager.getSurahList();
		qariinfo=dataManager.getQariInfo();
		
		httpHandler=new RequestHandler(context);
	}
	
	private void DownloadSingleAudio() {
		System.out.print("size of surah list="+surahList.size());
		// all surahs have been handled
		if(surahindex>=surahList.size()){
			return;
		}
		Surah surah=surahList.get(surahindex);
		// Built before isAudioPresent because that check passes arabiczipurl on.
		arabiczipurl=UrlSetting.getUrl(mContext,UrlSetting.ARABIC_AUDIO_LINK)+qariinfo.getQariLink()+"/"+surah.getAudiodatalink();
		
		// The presence check and the download both use the surah ID and qari name, so they point
		// at the same folder.
		if(!isAudioPresent(surah)){
			zipDownloader.setProgressDialogMsg("Please wait arabic audio for "+surah.getSurahNameEng()+" downlaoding is in progress");
			zipDownloader.StartDownloading(arabiczipurl, surah.getSurahID(), qariinfo.getQariName(), false);
			// Setting the listener after StartDownloading still works because AsyncTask runs
			// onPostExecute later on the main thread, and by then this field has been set.
			zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
				
				@Override
				public void onError(String error) {
					Check_Connection check_connection = new Check_Connection(mContext);
					// onError does not advance surahindex or recurse, so no further surahs are
					// attempted until StartDownloading is called again.
					check_connection.showAlertDialog(mContext, "Connection Error!", "Your are not currently connected to internet please check your connection first");
				}
				
				@Override
				public void onCompleteSuccessfuly() {
					// This callback comes only after the unzip task finishes, so downloads never
					// overlap and surahs are fetched strictly in list order.
					surahindex++;
					DownloadSingleAudio();
				}
			});
			
		}else{
			surahindex++;
			// Surahs that are already present are skipped by direct recursion on the same thread,
			// so a run of them nests one call per surah.
			DownloadSingleAudio();
		}
	}
	
	private boolean isAudioPresent(Surah surah) {
		int ayahCount=0;
		// The expected file count is the ayah count for surah ID 9 and the ayah count plus one for
		// every other surah. For example, 7 ayahs gives 8 files, and isSurahAudioPresent compares
		// this against the folder's entry count.
		if(surah.getSurahID()==9){
			ayahCount=surah.getSurahAyath();
		}else{
			ayahCount=surah.getSurahAyath() +1;
		}
		
		return zipDownloader.isSurahAudioPresent(arabiczipurl, surah.getSurahID(), qariinfo.getQariName(), ayahCount);
	}

	private void showAlert(String title,String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Starts from the current value of surahindex, which is 0 only on the first call.
	 */
	public void StartDownloading() {
		DownloadSingleAudio();
	}
	
}
