/*
 * Plays the per-ayah audio files of a saved playlist of surahs, and offers a download when a
 * surah's audio is missing. onResume loads the playlist named in the launching intent from the
 * SQLite helper, sorts it and binds it to the list. A row tap, the play button, a finished
 * download or the completion callback rebuilds audiofiles from the surah's folder for the current
 * qari, and PlayAudio then plays one index of it. Three shared values tie the buttons, seek bar
 * and completion callback together: surahPos indexes surahlist, PlayPos indexes audiofiles, and
 * PLAYER_STATUS holds the player state. The drop-down menu's actions, the banner and interstitial
 * ads and a remove-ads purchase check sit alongside the player.
 */
package com.FenvoRio.AlQuranMp3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.FenvoRio.Adapters.SurahListAdapter;
import com.FenvoRio.AppDialogs.Check_Connection;
import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.DataBase.SqliteHelper;
import com.FenvoRio.InappPurchase.InappPurchaseHandler;
import com.FenvoRio.Sort.Sort_Audio;
import com.FenvoRio.Sort.Sort_Surah;
import com.FenvoRio.connectionUtils.ServiceHandler;
import com.FenvoRio.connectionUtils.UrlSetting;
import com.FenvoRio.zipdownloaderUtils.CompleteQuranDownloader;
import com.FenvoRio.zipdownloaderUtils.ZipDownloader;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

public class Showing_Playlist_Data extends Activity implements
		AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,View.OnClickListener, MediaPlayer.OnCompletionListener {
	
	 
	 private ListView surahlistview;

	 private Button prev_btn;
	 private Button play_btn;
	 private Button next_btn;
	 private TextView playerTrackText;
	 private TextView playingQariText;
	 private SurahListAdapter surahlistadapter;
	 private ArrayList<Surah> surahlist;
	 private SeekBar player_seekbar;
	 private MediaPlayer mp;
	 private Handler mHandler;
	 private DataManager dataManager;
	 private ArrayList<String> audiofiles;
	 private ArrayList<String> audionames;
	 private SqliteHelper db;
	 private InterstitialAd interstitialAd;
	 String arabiczipurl;
	 private ZipDownloader zipDownloader; 
	 private QariInfo qariinfo;
	 private ArrayList<QariInfo> qarilist; 
	 private View topbarMore_Btn;
	 private ServiceHandler service_handler;
	 /**
	  * 0 means nothing loaded or playback ended, PLAYER_PLAYING is 1 and PLAYER_PAUSE is 2. Being
	  * static, one value is shared by every instance of this activity, and CreateObjects resets it
	  * to 0.
	  */
	 private static int PLAYER_STATUS;
	 
	 private static final int PLAYER_PAUSE=2;
	 private static final int PLAYER_PLAYING=1;
	 private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

  //in4app billing code starts here **************************************************************************************************************
	 
	 private InappPurchaseHandler billingHelper;
	 /**
	  * An owned purchase with this SKU, found in the inventory query in CreateObjects, turns on
	  * the remove-ads flag in dataManager.
	  */
	 private static String SKU="remove_ads";
	 
 // in4app billing Ends here **************************************************************************************************************
	
	  int first_time_pressed=0;
	 /**
	  * This is an index into the sorted audiofiles, not an ayah number. Every surah except 9 has
	  * one file more than its ayat count, which is why the labels subtract one.
	  */
	 private int PlayPos=0;
	 private CompleteQuranDownloader compdownloader;
	 /**
	  * This is an index into surahlist, not a surah ID.
	  */
	 private int surahPos=0;
	 /**
	  * Holds the radio choice of the download dialog until Yes is pressed.
	  */
	 private boolean full_download=false;
	 QariSelectionDialog qariSelectionDialog;
	 private AdView adview;
	 String playlist_name;
	
	 
	private void AcessViewsFromXml() {
		
		surahlistview=findViewById(R.id.surahindex_listview);
		playerTrackText=findViewById(R.id.player_traks_textview);
		playingQariText=findViewById(R.id.player_qariname_text);
		prev_btn=findViewById(R.id.player_prev_btn);
		play_btn=findViewById(R.id.player_play_btn);
		next_btn=findViewById(R.id.player_next_btn);
		player_seekbar=findViewById(R.id.player_seekbar);
		topbarMore_Btn=findViewById(R.id.topbar_more_btn);

		
	}
	
	
	 
	 /**
	  * Must run first in onCreate, because onResume and the click handlers use db, dataManager, mp
	  * and the lists created here. Billing setup finishes asynchronously, so the remove-ads flag
	  * may be set after the screen is already showing.
	  */
	 private void CreateObjects() {
		 dataManager=new DataManager(this);
		 audiofiles=new ArrayList<String>();
		 audionames=new ArrayList<String>();
		 zipDownloader=new ZipDownloader(this);
		 compdownloader=new CompleteQuranDownloader(this);
			mp=new MediaPlayer();
			mHandler=new Handler();
			billingHelper=new InappPurchaseHandler(this);
			PLAYER_STATUS=0;
			db=new SqliteHelper(this);
			qarilist=dataManager.getQariList();
			service_handler=new ServiceHandler(this);
			surahlist=new ArrayList<Surah>();
			qariinfo=dataManager.getQariInfo();
			
			billingHelper.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {
				
				public void onIabSetupFinished(IabResult result) {
					if(result.isSuccess())
					{
						
						
						// The inventory is queried only after setup has succeeded, and a failed
						// query leaves the remove-ads flag unchanged.
						billingHelper.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() {
							
							
							public void onQueryInventoryFinished(IabResult result,
									Inventory inv) {
								if(result.isSuccess())
								{
									Purchase premiumpurchase = inv.getPurchase(SKU);
									if(premiumpurchase!=null)
									{
										if(premiumpurchase.getSku().equalsIgnoreCase(SKU))
										{
											dataManager.setRemoveAds(true);
										}
									}
								}
							}
						});
					}
				}
			});	
	 }

	 /**
	  * The zip URL is the configured audio base link, then the qari link, then the surah's data
	  * link. Nothing is downloaded when the expected number of files is already present.
	  */
	 private void DownloadAudio(final Surah surah)
	 {
		 
		 
		 arabiczipurl = UrlSetting.getUrl(getApplicationContext(), UrlSetting.ARABIC_AUDIO_LINK)+qariinfo.getQariLink()+"/"+surah.getAudiodatalink();  
		 int ayano=0;
		 
		 // As in isAudioPresent, only surah 9 uses the plain ayat count, and every other surah adds one.
		 if(surah.getSurahID()==9)
		 {
			 ayano=surah.getSurahAyath();
		 }
		 else
		 {
			 ayano=surah.getSurahAyath()+1;
		 }
		 
		 // The expected file count is passed to the presence check. For example, a surah other
		 // than 9 with 7 ayat expects 8 files.
		 if(!zipDownloader.isSurahAudioPresent(arabiczipurl, surah.getSurahID(), qariinfo.getQariName(),ayano))
		 {
		 zipDownloader.setProgressDialogMsg("Please wait Quran Arabic audio downloading in progress.");
		 zipDownloader.StartDownloading(arabiczipurl, surah.getSurahID(), qariinfo.getQariName(),false);
		 zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading()
		{
			
			
			// The error text is ignored, and every failure shows the same connection alert.
			public void onError(String error) {
			
				Check_Connection check_connection=new Check_Connection(Showing_Playlist_Data.this);
				check_connection.showAlertDialog(Showing_Playlist_Data.this, "Connection Error!", "Your are not currently connected to internet please check your connection first");
			
			}
			
			
			public void onCompleteSuccessfuly() {
				// The downloaded surah becomes the current one. Surah 1 starts at index 1 and every
				// other surah at index 0, matching the start index used in onClick, onItemClick and
				// play_playlist.
				surahPos=surahlist.indexOf(surah);
				if(surah.getSurahID()==1)
				{
					PlayPos=1;
				}
				else
				{
					PlayPos=0;
				}
				// The folder is external storage/.AlQuranIS/surahID/qariName/ with every space
				// removed. For example, surah 2 and qari "Ab Cd" give ".../.AlQuranIS/2/AbCd/".
				String  Media_path=Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +".AlQuranIS"+"/"+surah.getSurahID()+"/"+qariinfo.getQariName()+"/";
				Media_path=Media_path.replaceAll(" ", "");
				System.out.println("This is media path="+Media_path);
				File dir=new File(Media_path);
				creatAudioPath(dir);
				PlayAudio(PlayPos);
				surahlistadapter.notifyDataSetChanged();
				// This overwrites the label PlayAudio just set, showing PlayPos over the ayat
				// count. For surah 1 it reads "Ayat 1/" followed by its ayat count.
				playerTrackText.setText("Ayat   "+PlayPos+"/"+surah.getSurahAyath()+"    |  ");
			
			}
		});
		 }
	 }
	 
	 /**
	  * A new adapter is built on every call, so each onResume replaces the list contents and click
	  * listener.
	  */
	 private void ManageSurahList() 
	 {
			if (surahlist != null) {
				surahlistadapter = new SurahListAdapter(this, surahlist);
				surahlistview.setAdapter(surahlistadapter);
				surahlistview.setOnItemClickListener(this);
			} else {
				Toast.makeText(this, "Something is going wrong.",
						Toast.LENGTH_LONG).show();
			}
	}
	 
	 /**
	  * PLAYER_STATUS is left as it is. Callers that need a new state set it themselves.
	  */
	 private void PauseAudio()
	 {
		 // pause is only valid on a started or paused player, not an idle one
		 if(mp.isPlaying()) mp.pause();
		 System.out.println("position in pausing audio"+PlayPos);
		 play_btn.setBackgroundResource(R.drawable.play_btn);
		 mHandler.removeCallbacks(updataprogtask);
	 }
	 
	 /**
	  * On any exception, such as an empty audiofiles or an unreadable file, the error is only
	  * logged, and the button, label and status keep their old values.
	  */
	 private void PlayAudio(int position)
	 {
		 try
		 {
			 FileInputStream fileInputStream=new FileInputStream(new File(audiofiles.get(position)));
			 FileDescriptor fileDescriptor=fileInputStream.getFD();
			 // reset returns the player to the idle state, so setDataSource is allowed whatever
			 // state the player was in before.
			 mp.reset();
			 mp.setDataSource(fileDescriptor);
			 mp.prepare();
			 mp.start();
			 surahlistadapter.setPlayingpos(surahPos);
			 surahlistadapter.notifyDataSetChanged();
			 mp.setOnCompletionListener(this);
			 play_btn.setBackgroundResource(R.drawable.pause);
			 // For surah 9 the label shows position+1 over the file count. For other surahs it
			 // shows position over the count minus one, so index 3 of 8 files reads "Ayat 3/7".
			 int i=position+1;
			 if(surahlist.get(surahPos).getSurahID()==9){
			 playerTrackText.setText("Ayat   "+i+"/"+audiofiles.size()+"    |  ");
			 }
			 
			 else
			 {
				 playerTrackText.setText("Ayat   "+(i-1)+"/"+(audiofiles.size()-1)+"    |  ");	 
			 }
			 
			 PLAYER_STATUS=PLAYER_PLAYING;
			 // The stream is closed only after prepare and start, once the player has been given
			 // the descriptor.
			 fileInputStream.close();
			 // Each successful play posts a progress tick. Pausing, dragging the seek bar or
			 // ending playback removes it.
			 UpdateProgress();
		 }
		 catch(Exception e)
		 {
			 Log.d("TAG","Player error "+e.toString());
		 }
		 
	 }

	 /**
	  * Stops at the last file of the surah, and only onCompletion moves on to the next surah.
	  */
	 private void PlayNextAudio()
	 {
		 
		 if(PlayPos<audiofiles.size()-1)
		 {
		 PlayPos++;
		 System.out.println("position in play next audio audio"+PlayPos);
		 PlayAudio(PlayPos);
		 }
	 }
	 
	 /**
	  * Resumes from the paused position without reloading the file.
	  */
	 private void PlayPauseAudio()
	 {
		 mp.start();
		 play_btn.setBackgroundResource(R.drawable.pause);
		 UpdateProgress();
	 }
	 
	 /**
	  * Stops at index 0, which for surah 1 is below the usual start index of 1.
	  */
	 private void PlayPrevAudio()
	 {
		 
		if(PlayPos>0)
		{
		 PlayPos--;
		 PlayAudio(PlayPos);
		}
	 }
	 
	 /**
	  * Reposts itself every second until removed. The seek bar maximum is reset to the duration in
	  * milliseconds on every tick, so the bar's units match seekTo.
	  */
	 private Runnable updataprogtask = new Runnable() {
			
			
			public void run() {
				int duration=mp.getDuration();
				int currentpro=mp.getCurrentPosition();
				player_seekbar.setMax(duration);
				player_seekbar.setProgress(currentpro);
				mHandler.postDelayed(this, 1000);
			}
		};

	 
	 private void UpdateProgress()
	 {
		 // The first tick comes one second after playback starts.
		 mHandler.postDelayed(updataprogtask, 1000);
	 }
	

	 private void setListenersTobutton() {
		 prev_btn.setOnClickListener(this);
		 play_btn.setOnClickListener(this);
		 next_btn.setOnClickListener(this);
		 player_seekbar.setOnSeekBarChangeListener(this);
		}

	/**
	 * The playlist is read again on every resume, so edits made in Surah_Selection show up on
	 * return. Without extras, the previous surahlist is kept.
	 */
	protected void onResume() {
		super.onResume();
		Bundle extra=getIntent().getExtras();
		if(extra!=null)
		{
			playlist_name=extra.getString("playlist_name");
			System.out.println("plalist_name in showing="+playlist_name);
		surahlist=db.getPlaylist_data(playlist_name);
		Sort_Surah sorting=new Sort_Surah();
		Collections.sort(surahlist,sorting);
		}
		ManageSurahList();
		setTextToViews();
		showAds();
		topbarMore_Btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				menuContainer.showHideMenu();
			}
		});
	}
	 

	/**
	 * The qari name is read again from dataManager rather than taken from the cached qariinfo.
	 */
	private void setTextToViews() {
		int surah_ayath=surahlist.get(surahPos).getSurahAyath();
		playingQariText.setText(dataManager.getQariInfo().getQariName());
		playerTrackText.setText("Ayat   "+PlayPos+"/"+surah_ayath+"    |  ");
	}
	

	 /**
	  * A banner and a new interstitial are requested on every call whatever the remove-ads flag
	  * says. The flag is checked only when onClick is about to show an interstitial.
	  */
	 private void showAds()
	 {
		 adview=findViewById(R.id.adview);
		 AdRequest adRequest1 = new AdRequest.Builder().build();
		 adview.loadAd(adRequest1);
		 interstitialAd=new InterstitialAd(this);
		 interstitialAd.setAdUnitId(AD_UNIT_ID);
		 AdRequest adRequest2 = new AdRequest.Builder().build();
		 interstitialAd.loadAd(adRequest2);
	 }
	 
	 /**
	  * Item 0 is preselected, which matches full_download's default of false. Choosing an item
	  * only records it, and the work starts on Yes.
	  */
	 private void showDownloadingdialog(final Surah surah)
		{
		 
			final CharSequence[] items = {"Download this Surah","Download Full Quran Kareem"};
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(Showing_Playlist_Data.this);
			alertDialog.setTitle("Download Required");
			alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
				
				
				public void onClick(DialogInterface dialog, int item) {
					if(item==0)
					{
						full_download=false;
					}
					if(item==1)
					{
						full_download=true;
					}
				}
			});
			
			
			alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog,int id) {
				        	  if(full_download){
				        		  compdownloader.StartDownloading();
				        	  }
				        	  
				        	  else if(!full_download){
				        		  DownloadAudio(surah);
				        	  }
				        	  
				        	  // Resetting here makes the next dialog, which again preselects item
				        	  // 0, start from the matching value.
				        	  full_download=false;
				        	  
				        	   
				          
				          }
				    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog,int id) {
				          dialog.cancel();
				          dialog.dismiss();
				          }
				    });
			alertDialog.show();
		}
	 
	 /**
	  * Return only closes the dialog, while Exit also finishes the activity.
	  */
	 private void showExitDialog()
		{
			final Dialog dialog=new Dialog(this);
			// Not cancelable, so only the two buttons can close it. The window background is fully
			// transparent.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.exit_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Button but_exit=dialog.findViewById(R.id.ExitDialog_Exit_btn);
		    Button but_return=dialog.findViewById(R.id.ExitDialog_return_btn);
		   
		    but_return.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.cancel();
					dialog.dismiss();
				}
			});
		    
		    but_exit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.cancel();
					dialog.dismiss();
					Showing_Playlist_Data.this.finish();
				}
			});
			dialog.show();
		}
	 
	 
	 
	/**
	 * Never and Rate store "dont_show" and Later stores "show". Rate also opens this package's
	 * store page through the market scheme.
	 */
	public void Rate_app_Dialog()
	 {
		 final Dialog dialog=new Dialog(this);
		 dialog.setCancelable(false);
		 dialog.setContentView(R.layout.rate_app_dialog);
		 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 
		 Button but_rate=dialog.findViewById(R.id.RateDilog_rate_btn);
		 Button but_never=dialog.findViewById(R.id.RateDialog_Never_btn);
		 Button but_later=dialog.findViewById(R.id.RateDialog_Later_btn);
		 
		 but_never.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
					
				dataManager.setRateAppTag("dont_show");
				dialog.cancel();
				dialog.dismiss();
			}
		});
		 
		 
		 but_later.setOnClickListener(new View.OnClickListener() {
				
			
			public void onClick(View v) {
				
				dataManager.setRateAppTag("show");
				dialog.cancel();
				dialog.dismiss();
			}
		});
		 
		 but_rate.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				dialog.cancel();
				dialog.dismiss();
				dataManager.setRateAppTag("dont_show");
				 Intent rateintent = new Intent(Intent.ACTION_VIEW);
				    rateintent.setData(Uri.parse("market://details?id=" + getPackageName()));
				    startActivity(rateintent); 
			}
		});
		 
		 dialog.show();
		 
	 }
	 
	 /**
	  * Playback is paused before finishing, and the player itself is released in onDestroy.
	  */
	 @Override
	 public void onBackPressed() {
		 PauseAudio();
		 finish();
	 }
	 
	 
	 /**
	  * The clicked view is compared by identity with the stored buttons. Every branch first hides
	  * the drop-down menu.
	  */
	 public void onClick(View view) {
			
			
			if(view==prev_btn)
			{
				menuContainer.hideMenu();
				PlayPrevAudio();
			}
			else if(view==play_btn)
			{
				menuContainer.hideMenu();
				first_time_pressed++;
				Surah surah=surahlist.get(surahPos);
				// The folder is listed on every press, so audiofiles always matches the current
				// surah before the state switch runs.
				String  Media_path=Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +".AlQuranIS"+"/"+surah.getSurahID()+"/"+qariinfo.getQariName()+"/";  //sdcard path
				Media_path=Media_path.replaceAll(" ", "");
				System.out.println("This is media path="+Media_path);
				File dir=new File(Media_path);
				creatAudioPath(dir);
					if(isAudioPresent(surah))
					{
						if(first_time_pressed==1)
						{
							if(surah.getSurahID()==1)
							{
								PlayPos=1;
							}
							else
							{
								PlayPos=0;
							}
						}
						
			// From state 0 the file at PlayPos is loaded and played. While playing, a press pauses
			// and may show an interstitial. From pause, a press resumes and requests a fresh
			// interstitial.
			switch (PLAYER_STATUS) {
			case 0:
				PlayAudio(PlayPos);
				PLAYER_STATUS=PLAYER_PLAYING;
				break;
			case PLAYER_PLAYING:
				PauseAudio();
				if(!dataManager.isAdsRemoved())
				{
				// The interstitial is shown only when ads are not removed and one has finished
				// loading, otherwise pausing shows nothing.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} 
				}
				PLAYER_STATUS=PLAYER_PAUSE;
				break;
			default:
				PlayPauseAudio();
				if(!dataManager.isAdsRemoved())
				{
				// A new interstitial is requested after resuming, so the next pause has one ready.
				AdRequest adRequest2 = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest2);
				}
				PLAYER_STATUS=PLAYER_PLAYING;
			break;
			}
			
					}
					else
					{
						// Missing audio is offered for download, as a tap on the surah does.
						showDownloadingdialog(surah);
					}
			}
			else if(view==next_btn)
			{
				menuContainer.hideMenu();
				PlayNextAudio();
			}
			else if(view==DropDowncontain)
			{
				
			}
		}


	/**
	 * On the last file of a surah that is not the last in the list, surahPos advances and
	 * play_playlist starts the next surah. At the end of the last surah the code pauses and falls
	 * through to the reset branch, because PlayPos is not below size-1. For example, PlayPos 7 of
	 * 8 files in surah 2 of 3 moves on to play_playlist(2).
	 */
	public void onCompletion(MediaPlayer player) {
		if(PlayPos==audiofiles.size()-1)
		{
			surahlistadapter.setPlayingpos(surahPos);
			surahlistadapter.notifyDataSetChanged();
			int last_surah_index=surahlist.size()-1;
			if(surahPos!=last_surah_index)
			{
				surahPos++;
				play_playlist(surahPos);
				return;
			}
			else
			{
				PauseAudio();
			}
		}
		if(PlayPos<audiofiles.size()-1)
		   {
			PlayPos++;
			System.out.println("in unknown chekc");
			PlayAudio(PlayPos);
		   }
		else
		{
			// reset leaves the player idle, so the next play press, with PLAYER_STATUS at 0, goes
			// through PlayAudio again.
			player.reset();
			play_btn.setBackgroundResource(R.drawable.play_btn_bg);
			mHandler.removeCallbacks(updataprogtask);
			PLAYER_STATUS=0;
			player_seekbar.setProgress(0);
		}
	}

	/**
	 * The seek is applied only when the touch is released, in onStopTrackingTouch.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}


	/**
	 * Ticks are stopped so they don't move the thumb while the user drags it.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(updataprogtask);
	}

	
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(updataprogtask);
		// The progress is already in milliseconds, because each tick sets the bar maximum to the
		// duration.
		mp.seekTo(seekBar.getProgress());
		UpdateProgress();
	}


	/**
	 * onResume runs after this and fills the list, so the views and the drop-down must be ready by
	 * then.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surahplayerscreen);
		this.CreateObjects();
		AcessViewsFromXml();
		setListenersTobutton();
		managemydropdown();
	}


	
	/**
	 * Audio is paused before the check. If the surah's files are missing, the download dialog
	 * opens and PlayPos and surahPos stay unchanged.
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long arg3) {
		menuContainer.hideMenu();
		PauseAudio();
		Surah surah=surahlist.get(position);
		if(isAudioPresent(surah))
		{
		surahPos=position;
		surahlistadapter.setPlayingPosition(position);
		surahlistadapter.notifyDataSetChanged();
		if(surah.getSurahID()==1)
		{
			PlayPos=1;
		}
		else
		{
			PlayPos=0;
		}
		String  Media_path=Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +".AlQuranIS"+"/"+surah.getSurahID()+"/"+qariinfo.getQariName()+"/";
		Media_path=Media_path.replaceAll(" ", "");
		System.out.println("This is media path="+Media_path);
		File dir=new File(Media_path);
		creatAudioPath(dir);
		PlayAudio(PlayPos);
		
		}
		
		else
		{
			showDownloadingdialog(surah);
		}
	}
	
	 /**
	  * This also overwrites the shared arabiczipurl field. The file count follows the same surah 9
	  * rule as DownloadAudio.
	  */
	 private boolean isAudioPresent(Surah surah)
	 {
		 arabiczipurl = UrlSetting.getUrl(getApplicationContext(), UrlSetting.ARABIC_AUDIO_LINK)+qariinfo.getQariLink()+"/"+surah.getAudiodatalink();
		 int ayathno=0;
			if(surah.getSurahID()==9)
			{
				ayathno=surah.getSurahAyath();
			}
			else
			{
				ayathno=surah.getSurahAyath()+1;
			}
			return zipDownloader.isSurahAudioPresent(arabiczipurl, surah.getSurahID(), qariinfo.getQariName(),ayathno);
	 }

	/**
	 * Both lists are cleared first, and only names ending in ".mp3" are kept. A folder that does
	 * not exist lists as null and leaves them empty. Only audiofiles is sorted, so its indexes may
	 * not match audionames.
	 */
	public void creatAudioPath(File dir) {
		
		audionames.clear();
		audiofiles.clear();
	final String msqPattern = ".mp3";
	
	final File listFile[] = dir.listFiles();
	if (listFile != null) 
	{
		System.out.println("in not null listfile");
	 for (int i = 0; i < listFile.length; i++) 
	 {
		 if (listFile[i].isDirectory()) 
		 {
			 System.out.println("in listfile director");
			 creatAudioPath(listFile[i]);
		 } 
		 else if (listFile[i].getName().endsWith(msqPattern)) 
		 {
			 audionames.add(listFile[i].getName());
			 audiofiles.add(listFile[i].getAbsolutePath());
		 }
	  }
	}
	Sort_Audio sorting=new Sort_Audio();
	Collections.sort(audiofiles,sorting);
	}
	
	/**
	 * Must run before onResume and onClick, which use menuContainer. The load item is relabelled,
	 * because here it edits the current playlist.
	 */
	private void managemydropdown() {

		DropDowncontain=findViewById(R.id.dropdownContainer);
		menuContainer=new DropDown(this, DropDowncontain);
		menuContainer.tv_load_playlist.setText("Edit playlist");
		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
			
			public void onRateUs() {
				
				PauseAudio();
				menuContainer.hideMenu();
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(rateintent);
				
				
			}
			
			public void onMoreAppClick() {

				PauseAudio();
				menuContainer.hideMenu();
				// Opens a store search for the publisher's apps.
				String MARKET = "market://search?q=pub:\"ExamplePublisher\""; 
	            Intent i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse(MARKET));
	            startActivity(i);
				
			}
			
			public void onFblikeClick() {
				PauseAudio();
				menuContainer.hideMenu();
				// Opens the publisher's page in a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePublisher"));
				startActivity(browserIntent);
			}
			
		
			public void onQariSelect() {
				
				PauseAudio();
				menuContainer.hideMenu();
				qariSelectionDialog=new QariSelectionDialog(Showing_Playlist_Data.this);
				qariSelectionDialog.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {
					
					
					public void onqarilistclick(QariInfo qariInfo) {
						
						dataManager.storeQariInfo(qariInfo);
						playingQariText.setText(qariInfo.getQariName());
						surahlistadapter.notifyDataSetChanged();
						qariSelectionDialog.dismiss();
						// Running onCreate and onResume again rebuilds every object and reloads the
						// playlist. qariinfo is reread from dataManager with the new qari, and
						// PLAYER_STATUS goes back to 0.
						mp.release();
						// Whatever this changes, it does not remove progress ticks, and onDestroy
						// later releases mp.
						Showing_Playlist_Data.this.onCreate(null);
						Showing_Playlist_Data.this.onResume();
						
					}
				});
				qariSelectionDialog.show();
				
				
			}

			public void onCreatePlayList() {
				PauseAudio();
				menuContainer.hideMenu();
				Intent intent=new Intent(Showing_Playlist_Data.this,Surah_Selection.class);
				startActivity(intent);
			}

			// The marker extra and current name go to Surah_Selection with request code 1. Its
			// result is handled in onActivityResult before onResume reloads the list.
			public void onLoadPlayList() {
				PauseAudio();
				menuContainer.hideMenu();
				Intent intent=new Intent(Showing_Playlist_Data.this,Surah_Selection.class);
				intent.putExtra("showing_playlist_data","showing_playlist_data");
				intent.putExtra("playlist_name",playlist_name);
				startActivityForResult(intent, 1);
				
				
			}
		});

	}
	
	
	 
	 // in4app billing code here
	 
	 public void onActivityResult(int requestCode,int resultCode,Intent data)
	 {
		 // An edit that renamed the playlist hands back its new name, which onResume reloads.
		 if(data!=null && data.hasExtra("playlist_name"))
			 getIntent().putExtra("playlist_name", data.getStringExtra("playlist_name"));
		 // Every result is passed to the billing helper, including request 1 from the playlist
		 // editor.
		 billingHelper.OnBillingActivityResult(requestCode, resultCode, data);
	 }


	 /**
	  * Both are set in managemydropdown, and onResume, onClick and onItemClick need them.
	  */
	 private DropDown menuContainer;
	 private View DropDowncontain;

	 /**
	  * Ticks are removed before release, so no tick calls getDuration on a released player.
	  */
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 mHandler.removeCallbacks(updataprogtask);
		 mp.release();
	 }
	 
	 /**
	  * The caller must already have set surahPos. If the surah's audio is missing, nothing plays
	  * and no dialog opens, so playback stops at that surah.
	  */
	 public  void play_playlist(int surah_pos){
		 
			Surah surah=surahlist.get(surah_pos);
			if(isAudioPresent(surah))
			{
			surahlistadapter.setPlayingPosition(surah_pos);
			surahlistadapter.notifyDataSetChanged();
			if(surah.getSurahID()==1)
			{
				PlayPos=1;
			}
			else
			{
				PlayPos=0;
			}
			String  Media_path=Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +".AlQuranIS"+"/"+surah.getSurahID()+"/"+qariinfo.getQariName()+"/";
			Media_path=Media_path.replaceAll(" ", "");
			System.out.println("This is media path="+Media_path);
			File dir=new File(Media_path);
			creatAudioPath(dir);
			PlayAudio(PlayPos);
		
	 }
	 }
	 
	 }
