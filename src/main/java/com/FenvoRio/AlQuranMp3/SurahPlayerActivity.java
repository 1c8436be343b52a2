/*
 * Plays the per-ayah mp3 files of a surah for the chosen reciter. The files are read from a folder
 * in external storage named by surah ID and reciter name with spaces removed. onCreate builds the
 * data objects, views, surah list, dropdown menu and ads. A tap on a surah row or on the play
 * button checks through ZipDownloader whether the audio is present. If it is, the folder is
 * scanned into the sorted audiofiles list and the track at index PlayPos is played; if not, a
 * download is offered. The static PLAYER_STATUS drives the play button's state machine. A Handler
 * task polls the MediaPlayer every second to move the seekbar, and onCompletion moves on to the
 * next file. Billing setup queries the inventory for the remove-ads purchase and records it in
 * DataManager.
 */
package com.FenvoRio.AlQuranMp3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.FenvoRio.Custom_Toaster.Toaster;
import com.FenvoRio.InappPurchase.InappPurchaseHandler;
import com.FenvoRio.Sort.Sort_Audio;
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
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

public class SurahPlayerActivity extends Activity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * SKU looked up in the billing inventory; a purchase with this SKU sets the remove-ads flag in
	 * DataManager.
	 */
	private static final String SKU = "remove_ads";
	private Button prev_btn, play_btn, next_btn;
	private TextView playingQariText, playerTrackText;

	private SeekBar player_seekbar;

	private Typeface tf;
	private Handler mHandler;
	private MediaPlayer mp;
	private ArrayList<String> audiofiles;
	private ArrayList<String> audionames;
	
	/**
	 * 0 means nothing has been started yet; otherwise it holds PLAYER_PLAYING or PLAYER_PAUSE.
	 * Being static, it is shared by every instance of this activity, and CreateObjects resets it
	 * to 0.
	 */
	private static int PLAYER_STATUS;
	private final static int PLAYER_PLAYING = 1;
	private final static int PLAYER_PAUSE = 2;

	/**
	 * Counts presses of the play button; PlayPos is set to the surah's first track only on the
	 * press where this reaches exactly 1.
	 */
	private int first_time_pressed = 0;
	/**
	 * Index into audiofiles of the track playing or about to play.
	 */
	private int PlayPos = 0;

	private DataManager dataManager;
	private ListView surahlistview;
	private QariInfo qariinfo;
	QariSelectionDialog qariSelectionDialog;
	private LoadPlayListDialog playlist_dialog;
	private ArrayList<QariInfo> qarilist;

	/**
	 * Index into surahlist of the current surah, also handed to the adapter as the highlighted
	 * row.
	 */
	private int surahPos = 0;
	private ArrayList<Surah> surahlist;
	private SurahListAdapter surahlistadapter;
	private View topbarMore_Btn;
	private ServiceHandler service_handler;
	private View DropDowncontain;
	private DropDown menuContainer;
	private CompleteQuranDownloader compdownloader;
	private boolean full_download = false;
	private ZipDownloader zipDownloader;
    private String arabiczipurl;
	private InterstitialAd interstitialAd;
	private AdView adview;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	private InappPurchaseHandler billingHelper;

	/**
	 * Works only after setContentView in onCreate, since findViewById finds nothing before a
	 * layout is set.
	 */
	private void AcessViewsFromXml() {

		surahlistview = findViewById(R.id.surahindex_listview);

		playerTrackText = findViewById(R.id.player_traks_textview);
		playingQariText = findViewById(R.id.player_qariname_text);

		prev_btn = findViewById(R.id.player_prev_btn);
		play_btn = findViewById(R.id.player_play_btn);
		next_btn = findViewById(R.id.player_next_btn);
		player_seekbar = findViewById(R.id.player_seekbar);
		topbarMore_Btn = findViewById(R.id.topbar_more_btn);

	}

	/**
	 * Runs before AcessViewsFromXml in onCreate, so it touches no views. qariinfo must be
	 * non-null, because the path below reads its name.
	 */
	private void CreateObjects() {

		dataManager = new DataManager(SurahPlayerActivity.this);

		audiofiles = new ArrayList<String>();
		audionames = new ArrayList<String>();
		
		zipDownloader = new ZipDownloader(SurahPlayerActivity.this);
		compdownloader = new CompleteQuranDownloader(SurahPlayerActivity.this);
		
		mp = new MediaPlayer();
		mHandler = new Handler();
		
		billingHelper = new InappPurchaseHandler(this);
		
		PLAYER_STATUS = 0;

		qarilist = dataManager.getQariList();
		service_handler = new ServiceHandler(this);
		surahlist = dataManager.getSurahList();
		qariinfo = dataManager.getQariInfo();
		
		// Both branches build the same path, <external storage>/.AlQuranIS/9/<reciter
		// name>/009000.mp3, and delete that file if it exists, so the outcome does not depend on
		// the storage state.
		if (isSdAvailable()) {
			
			String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".AlQuranIS/" + 9 + "/" + qariinfo.getQariName() + "/"	+ "009000.mp3";
			// replaceAll treats " " as a regex that matches every space, so a reciter named "A B"
			// gives folder "AB", the same as the other path builders produce.
			filepath = filepath.replaceAll(" ", "");
			File zipfile = new File(filepath);
			if(zipfile.exists())
			{
				zipfile.delete();
			}
		} else {

			String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".AlQuranIS/" + 9+ "/" + qariinfo.getQariName() + "/"+ "009000.mp3";
			filepath = filepath.replaceAll(" ", "");
			File zipfile = new File(filepath);
			if(zipfile.exists())
			{
				zipfile.delete();
			}

		}
		
		// Setup is asynchronous. The inventory is queried only after setup succeeds, and a failure
		// at either step leaves the stored remove-ads flag as it was. The flag is only ever set to
		// true here, never cleared.
		billingHelper.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				
				if(result.isSuccess()){
			
					billingHelper.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() {
						
						@Override
						public void onQueryInventoryFinished(IabResult result,
								Inventory inv) {
							
							if(result.isSuccess()){
								
								Purchase premiumPurchase = inv.getPurchase(SKU);
								
								if(premiumPurchase != null && premiumPurchase.getSku().equalsIgnoreCase(SKU))
								{
									dataManager.setRemoveAds(true);
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED.
	 */
	private boolean isSdAvailable() {

		boolean response = false;
		String extstoragestate = Environment.getExternalStorageState();
		if (extstoragestate.equals(Environment.MEDIA_MOUNTED)) {
			response = true;
		}

		return response;

	}

	/**
	 * The URL is the base Arabic audio link, then the reciter's link segment, then the surah's
	 * audio data link. The download starts only when the files are not already present. On
	 * success, the surah's folder is rescanned and playback begins.
	 */
	private void DownloadAudio(Surah surah) {

		arabiczipurl = UrlSetting.getUrl(getApplicationContext(), UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();

		// Expected file count passed to isSurahAudioPresent, as in isAudioPresent. For surah ID 9 it
		// is the ayah count; for every other surah it is one more, e.g. 7 ayat gives 8 files.
		int ayathno;
		if (surah.getSurahID() == 9) {
			ayathno = surah.getSurahAyath();
		} else
			ayathno = surah.getSurahAyath() + 1;

		if (!zipDownloader.isSurahAudioPresent(arabiczipurl,
				surah.getSurahID(), qariinfo.getQariName(), ayathno)) {
			zipDownloader.setProgressDialogMsg("Please wait Quran Arabic audio downloading in progress.");
			zipDownloader.StartDownloading(arabiczipurl, surah.getSurahID(),
					qariinfo.getQariName(), false);
			zipDownloader
					.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

						@Override
						public void onError(String errormsgtosent) {
							// Every error, whatever its message, shows the same connection alert.
							Check_Connection check_connection = new Check_Connection(
									SurahPlayerActivity.this);
							check_connection
									.showAlertDialog(
											SurahPlayerActivity.this,
											"Connection Error!",
											"Your are not currently connected to internet please check your connection first");
						}

						@Override
						public void onCompleteSuccessfuly() {
                            // The downloaded surah becomes the current one. The first track is
                            // index 1 for surah ID 1 and index 0 for all others.
                            surahPos=surahlist.indexOf(surah);
                            if(surah.getSurahID()==1){
                            	
                            	PlayPos=1;
                            }else{
                            	
                            	PlayPos=0;
                            }
							
								String Media_path = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/"
										+ ".AlQuranIS"
										+ "/"
										+ surah.getSurahID()
										+ "/"
										+ qariinfo.getQariName() + "/";
								Media_path = Media_path.replaceAll(" ", "");
								System.out.println("This is media path="
										+ Media_path);

								File rootMedia = new File(Media_path);

								// audiofiles must be refilled from the new surah's folder before
								// PlayAudio indexes into it.
								creatAudioPath(rootMedia);
								
							PlayAudio(PlayPos);
							surahlistadapter.notifyDataSetChanged();
							// Replaces the label that PlayAudio just set, showing PlayPos over the
							// ayah count; for a surah with 7 ayat started at PlayPos 0, it reads
							// "Ayat 0/7".
							playerTrackText.setText("Ayat   "+ PlayPos + "/" + surah.getSurahAyath() + "    |  ");
						}

					});
		}

	}

	private void ManageSurahList() {

		// With a null list nothing is bound and no row click listener is set, so rows cannot start
		// playback.
		if (surahlist != null) {
			surahlistadapter = new SurahListAdapter(this, surahlist);
			surahlistview.setAdapter(surahlistadapter);
			surahlistview.setOnItemClickListener(this);
		} else
			Toast.makeText(this, "Something is going wrong.", Toast.LENGTH_LONG)
					.show();
	}

    /**
     * Stops the polling task, so the seekbar stays at the paused position. PLAYER_STATUS is left
     * to the callers to update.
     */
    private void PauseAudio() {
    	
    	// pause is only valid on a started or paused player, not an idle one
    	if(mp.isPlaying()) mp.pause();
    	System.out.println("position in pausing audio"+PlayPos);
		play_btn.setBackgroundResource(R.drawable.play_btn);
		mHandler.removeCallbacks(updataprogtask);
    }
	
	/**
	 * The parameter hides the field of the same name; callers pass the field. reset() returns the
	 * player to idle, so setDataSource is allowed whatever state it was in. prepare() blocks until
	 * the file is ready. An exception from any step, such as an index outside audiofiles or a
	 * missing file, is only logged.
	 */
	private void PlayAudio(int PlayPos) {
		try {

			FileInputStream fis = new FileInputStream(
					new File(audiofiles.get(PlayPos)));

			FileDescriptor fd = fis.getFD();
			mp.reset();
			mp.setDataSource(fd);

			mp.prepare();
			mp.start();
			
			surahlistadapter.setPlayingpos(surahPos);
			surahlistadapter.notifyDataSetChanged();

			// Set again on each play; onCompletion moves to the next track or stops at the last
			// one.
			mp.setOnCompletionListener(this);
			play_btn.setBackgroundResource(R.drawable.pause);

			// surahPos 8 is the ninth row. There, the label shows PlayPos+1 over the file count:
			// PlayPos 0 with 129 files reads "1/129". For other rows it shows PlayPos over the
			// file count minus one: PlayPos 1 with 8 files reads "1/7". That matches the ayah
			// count + 1 files that isAudioPresent expects for IDs other than 9.
			if(surahPos==8){
				int track=PlayPos+1;
				playerTrackText.setText("Ayat   " + track + "/"	+ audiofiles.size() + "    |  ");
			}else{
				int track=PlayPos+1;
				playerTrackText.setText("Ayat   " +(track-1)  + "/"	+ (audiofiles.size()-1) + "    |  ");
			}
			PLAYER_STATUS=PLAYER_PLAYING;
	
			// setDataSource(FileDescriptor) lets the caller close the descriptor once that call
			// has returned, so closing the stream after prepare and start is allowed.
			fis.close();
			
			UpdateProgress();

		} catch (Exception exception) {
			Log.d("TAG", "Player error " + exception.toString());
		}

	}

	/**
	 * Does nothing on the last track, so the player keeps going to the end of the current file.
	 */
	private void PlayNextAudio() {

		if (PlayPos < audiofiles.size() - 1) {
			PlayPos++;
			System.out.println("position in play next audio audio"+PlayPos);
			PlayAudio(PlayPos);
		}

	}
	/**
	 * Resumes from the paused position without reset, so no reload or prepare is needed.
	 */
	private void PlayPauseAudio() {
		
		mp.start();
		play_btn.setBackgroundResource(R.drawable.pause);
		UpdateProgress();

	}

	/**
	 * Does nothing at index 0. For surah ID 1, playback starts at index 1, but this can still step
	 * back to index 0.
	 */
	private void PlayPrevAudio() {

		if (PlayPos > 0) {
			PlayPos--;
			PlayAudio(PlayPos);
		}

	}

	/**
	 * The first seekbar update comes one second after playback starts or resumes.
	 */
	private void UpdateProgress() {
		mHandler.postDelayed(updataprogtask, 1000);

	}
	/**
	 * Reschedules itself each second until removeCallbacks runs in PauseAudio, a seekbar drag,
	 * completion of the last track or onDestroy. The seekbar max is reset to the duration in
	 * milliseconds on every tick, so progress and seekTo both use milliseconds.
	 */
	private Runnable updataprogtask = new Runnable() {

		@Override
		public void run() {

			int duration = mp.getDuration();
			int position = mp.getCurrentPosition();

			player_seekbar.setMax(duration);
			player_seekbar.setProgress(position);

			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Unlike isAudioPresent, this passes the surah name and the ayah count without adjustment for
	 * every surah.
	 */
	private boolean isAudioPresent_temp(Surah surah) {

		int ayathno;

		// Rewrites the shared arabiczipurl field even though the check below receives the English
		// surah name instead of the URL.
		arabiczipurl = UrlSetting.getUrl(getApplicationContext(), UrlSetting.ARABIC_AUDIO_LINK)
				+ qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
		if (surah.getSurahID() == 9) {
			ayathno = surah.getSurahAyath();
		} else
			ayathno = surah.getSurahAyath();

		if (zipDownloader.isSurahAudioPresent(surah.getSurahNameEng(),
				surah.getSurahID(), qariinfo.getQariName(), ayathno)) {

			return true;

		} else {

			return false;
		}
	}
	/**
	 * The activity is the single listener for all three buttons; onClick tells them apart by
	 * object identity.
	 */
	private void setListenersTobutton() {

		prev_btn.setOnClickListener(this);
		play_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);

		player_seekbar.setOnSeekBarChangeListener(this);

	}

	/**
	 * Needs a non-null surahlist with surahPos in range. At startup it reads "Ayat 0/<ayah count
	 * of the first surah>". The reciter name comes from DataManager, not from the cached qariinfo.
	 */
	private void setTextToViews() {
		int ayath_length = surahlist.get(surahPos).getSurahAyath();
		playingQariText.setText(dataManager.getQariInfo().getQariName());
		playerTrackText.setText("Ayat   " + PlayPos+ "/" + ayath_length + "    |  ");

	}

	/**
	 * The banner and the interstitial are requested together. The interstitial is shown later, on
	 * pause, only if it has loaded by then.
	 */
	private void showAds(){

		adview=findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		AdRequest adRequest_interstitial = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest_interstitial);
		
		
	}
	/**
	 * The default choice 0 matches full_download being false. Only "Yes" resets the flag, so
	 * choosing the full Quran and then pressing "No" leaves it true for the next dialog.
	 */
	private void showDownloadingdialog(final Surah surah){
		
		final CharSequence[] items = { "Download this Surah",
				"Download Full Quran Kareem" };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Download Required");
		alertDialog.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						if (item == 0) {
	
							full_download = false;
						}
						if (item == 1) {
							
							full_download = true;
						}
					}
				});

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						if (full_download) {		
							compdownloader.StartDownloading();
						} else if (!full_download) { 		
							DownloadAudio(surah);
						}

						full_download=false;
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		alertDialog.show();
		
	}
	
	/**
	 * Not cancelable, so only its two buttons close it. Exit calls finish(), after which onDestroy
	 * releases the player.
	 */
	private void showExitDialog(){
		
		final Dialog dialog=new Dialog(SurahPlayerActivity.this);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.exit_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button but_exit=dialog.findViewById(R.id.ExitDialog_Exit_btn);
		Button but_return=dialog.findViewById(R.id.ExitDialog_return_btn);
		but_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		
		but_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				finish();	
			}
		});

		dialog.show();
		
	}
	/**
	 * The tag "dont_show" stops onCreate from showing this dialog on later launches; "show" keeps
	 * it eligible.
	 */
	public void Rate_app_Dialog(){
	    
		final Dialog dialog=new Dialog(SurahPlayerActivity.this);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.rate_app_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button but_rate=dialog.findViewById(R.id.RateDilog_rate_btn);
		Button but_never=dialog.findViewById(R.id.RateDialog_Never_btn);
		Button but_later=dialog.findViewById(R.id.RateDialog_Later_btn);
		but_never.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataManager.setRateAppTag("dont_show");
				dialog.cancel();
				dialog.dismiss();
			}
		});
		
		but_later.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataManager.setRateAppTag("show");
				dialog.cancel();
				dialog.dismiss();
			}
		});
		
		but_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.cancel();
				dialog.dismiss();
				dataManager.setRateAppTag("dont_show");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market: scheme needs an app that can handle it; if none can, startActivity
				// throws ActivityNotFoundException.
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);

			}
		});

		dialog.show();
	}
	/**
	 * Back never leaves directly: audio is paused first and the exit dialog decides.
	 */
	@Override
	public void onBackPressed() {
		PauseAudio();
		showExitDialog();

	}
	
	@Override
	public void onClick(View v) {

		if (v == prev_btn) {
			
			// Each player button hides the dropdown menu first, so menuContainer must exist before
			// any tap; managemydropdown creates it in onCreate.
			menuContainer.hideMenu();
			PlayPrevAudio();
		}

		else if (v == play_btn) {
			menuContainer.hideMenu();		
			first_time_pressed++;
			final Surah surah=surahlist.get(surahPos);
			
			// The folder is rescanned on every press, even when resuming, so audiofiles always
			// reflects the current surah and reciter.
			String Media_path = Environment
					.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ ".AlQuranIS"
					+ "/"
					+ surah.getSurahID()
					+ "/"
					+ qariinfo.getQariName() + "/";
			Media_path = Media_path.replaceAll(" ", "");
			System.out.println("This is media path="
					+ Media_path);

			File rootMedia = new File(Media_path);

			creatAudioPath(rootMedia);
			
			if(isAudioPresent(surah)){
				
				// For surah ID 1 the first track is index 1; for every other surah it is index 0.
				if(first_time_pressed==1){
                  if(surah.getSurahID()==1){
                  	
                  	PlayPos=1;
                  }else{
                  	
                  	PlayPos=0;
                  }
				}
				// 0 starts from PlayPos. PLAYER_PLAYING pauses and shows the interstitial if it is
				// loaded and ads are not removed. Any other value resumes and loads the next
				// interstitial.
				switch(PLAYER_STATUS)
				{
				case 0:
				
					PlayAudio(PlayPos);
					PLAYER_STATUS=PLAYER_PLAYING;
					
				break;
				case PLAYER_PLAYING:
				
					PauseAudio();
					
					// The interstitial is shown only when ads are not removed and it has already
					// loaded; otherwise pausing shows nothing.
					if(!dataManager.isAdsRemoved()){
						if(interstitialAd.isLoaded()){
						
							interstitialAd.show();
						}
					}
					PLAYER_STATUS=PLAYER_PAUSE;
					
				break;
				default:
					
					PlayPauseAudio();
					
					if(!dataManager.isAdsRemoved()){
						AdRequest adRequest_interstitial = new AdRequest.Builder().build();
						interstitialAd.loadAd(adRequest_interstitial);
					}
					PLAYER_STATUS=PLAYER_PLAYING;
					
				break;
				}
			}else{
				// When the audio is missing, its download is offered, as a tap on the surah does.
				showDownloadingdialog(surah);
				
			}
		
		}

		else if (v == next_btn) {
			
			menuContainer.hideMenu();
			PlayNextAudio();
			
		}
		else if(v == DropDowncontain){
			
			
		}

	}

	
	/**
	 * Pauses the current audio, then switches to the tapped surah only if its audio is present.
	 * PlayAudio then sets PLAYER_STATUS to PLAYER_PLAYING.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		menuContainer.hideMenu();	
		PauseAudio();
		
		final Surah surah=surahlist.get(position);
		
		if(isAudioPresent(surah))
		{
			// surahPos changes only when the audio exists. For a missing surah, the download
			// success callback sets it instead.
			surahPos=position;
			surahlistadapter.setPlayingPosition(position);
			surahlistadapter.notifyDataSetChanged();

			 if(surah.getSurahID()==1){
              	
              	PlayPos=1;
              }else{
              	
              	PlayPos=0;
              }
			        String Media_path = Environment
						.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ ".AlQuranIS"
						+ "/"
						+ surah.getSurahID()
						+ "/"
						+ qariinfo.getQariName() + "/";
				Media_path = Media_path.replaceAll(" ", "");
				System.out.println("This is media path="
						+ Media_path);
	
				File rootMedia = new File(Media_path);
	
				creatAudioPath(rootMedia);

                 PlayAudio(PlayPos);
			
		}
		else{
			
			showDownloadingdialog(surah);	
		}

	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	/**
	 * Stops polling while the thumb is dragged, so the timer does not pull it back.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(updataprogtask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		mHandler.removeCallbacks(updataprogtask);
		// Progress is in milliseconds, because the polling task sets the max to the duration, so
		// it can go straight to seekTo.
		mp.seekTo(seekBar.getProgress());
		UpdateProgress();

	}

	/**
	 * The order matters. CreateObjects provides dataManager and surahlist, which setTextToViews
	 * reads. AcessViewsFromXml must come before the listeners and the adapter are attached.
	 * managemydropdown must run before any click, because onClick calls menuContainer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surahplayerscreen);
	

		CreateObjects();
		AcessViewsFromXml();
		setTextToViews();
		setListenersTobutton();
		ManageSurahList();
		managemydropdown();
		showAds();
		Tracker t = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(R.xml.tracker_config);
		t.setScreenName("Home Screen");
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.AppViewBuilder().build());
		t.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel("someButtonName").build());
		t.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel("somePopupAction").build());

		// The flag becomes "sec_time" only after this check, so the rate dialog never appears on
		// the first launch. On later launches it appears unless the tag is "dont_show".
		if(dataManager.getisFirstTime().equals("sec_time"))
		{
			if (!dataManager.getRateAppTag().equals("dont_show"))
	        {

				Rate_app_Dialog();
	        }
		}
	
		dataManager.setisFirstTime("sec_time");
		
		topbarMore_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuContainer.showHideMenu();
				
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The polling task is removed before release, so it cannot query a released player.
		mHandler.removeCallbacks(updataprogtask);
		mp.release();
	}
	/**
	 * The presence check receives the URL and the expected file count: the ayah count for surah ID
	 * 9, and one more for every other surah.
	 */
	private boolean isAudioPresent(Surah surah) {
		int ayathno;
		arabiczipurl = UrlSetting.getUrl(getApplicationContext(), UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
		if (surah.getSurahID() == 9) {
			ayathno = surah.getSurahAyath();
		} else
			ayathno = surah.getSurahAyath() + 1;

		if (zipDownloader.isSurahAudioPresent(arabiczipurl, surah.getSurahID(),qariinfo.getQariName(), ayathno)) {
			return true;
		} else {
		
			return false;
		}
	
	}
	/**
	 * Each call, including each recursive call for a subdirectory, starts by clearing both lists.
	 * Only names ending in ".mp3" are kept. Only audiofiles is sorted by Sort_Audio, so audionames
	 * stays in listing order and its indexes need not match.
	 */
	public void creatAudioPath(File root) {

		audionames.clear();
		audiofiles.clear();
		String msqPattern = ".mp3";
		File[] listFile = root.listFiles();

		// listFiles returns null when root is missing or is not a directory. Both lists then stay
		// empty, and a later PlayAudio fails on get and only logs.
		if (listFile != null) {

			System.out.println("in not null listfile");
			for (int i = 0; i < listFile.length; i++) {

				if (listFile[i].isDirectory()) {

					System.out.println("in listfile director");
					creatAudioPath(listFile[i]);

				} else {
							
						if (listFile[i].getName().endsWith(msqPattern)) {

							audionames.add(listFile[i].getName());
							audiofiles.add(listFile[i].getAbsolutePath());

						}
				}
			}

		}
		
	
		Sort_Audio sorting=new Sort_Audio();
		Collections.sort(audiofiles, sorting);
	}

	private void managemydropdown()
	{
		DropDowncontain=findViewById(R.id.dropdownContainer);
		// DropDown wraps the container view and forwards menu taps to the listener set below.
		menuContainer=new DropDown(SurahPlayerActivity.this,DropDowncontain);
		
		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
			
			@Override
			public void onRateUs() {
				// Each menu action pauses the audio first, so leaving for another app or screen
				// does not keep the playback running.
				PauseAudio();
				menuContainer.hideMenu();
			
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri
						.parse("market://details?id="
								+ getPackageName()));
				startActivity(rateintent);
			}
			
			@Override
			public void onMoreAppClick() {
				
				PauseAudio();
				menuContainer.hideMenu();
			
				final String MARKET = "market://search?q=pub:\"ExamplePublisher\"";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				startActivity(i);
				
			}
			
			@Override
			public void onFblikeClick() {
				
				PauseAudio();
				menuContainer.hideMenu();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/ExamplePublisher"));
				startActivity(browserIntent);
			
			}
			
			@Override
			public void onQariSelect() {
				
				PauseAudio();
				menuContainer.hideMenu();
				qariSelectionDialog = new QariSelectionDialog(SurahPlayerActivity.this);

				qariSelectionDialog
						.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {

							@Override
							public void onqarilistclick(QariInfo qarinfo) {


								dataManager.storeQariInfo(qarinfo);
								playingQariText.setText(qarinfo.getQariName());
								surahlistadapter.notifyDataSetChanged();
								qariSelectionDialog.dismiss();
								// Releases the player and then calls onCreate again. CreateObjects
								// in that call makes a new MediaPlayer, resets PLAYER_STATUS to 0
								// and reloads qariinfo from DataManager, so the new reciter's
								// folders are used.
								mp.release();
								onCreate(null);
							}
						});	
				qariSelectionDialog.show();
				
				
			}
			
			@Override
			public void onCreatePlayList() {
				
				PauseAudio();
				menuContainer.hideMenu();
				Intent  intent=new Intent(SurahPlayerActivity.this,Surah_Selection.class);
				startActivity(intent);
				
			}
			
			@Override
			public void onLoadPlayList() {
				
				PauseAudio();
				menuContainer.hideMenu();
				playlist_dialog = new LoadPlayListDialog(SurahPlayerActivity.this);

				playlist_dialog
						.setOnPlaylistclicklistener(new LoadPlayListDialog.onPlaylistclicklistener() {

							@Override
							public void onPlaylistclick(String Playlist_item) {
			
								surahlistadapter.notifyDataSetChanged();
								playlist_dialog.cancel();
								playlist_dialog.dismiss();
							}
						});
				// The dialog is shown only when isShowing already reports true; otherwise it is
				// dismissed and a no-playlist toast appears.
				if(playlist_dialog.isShowing())
				{
					playlist_dialog.show();
			
				}
				else
				{
					playlist_dialog.dismiss();
					new Toaster(SurahPlayerActivity.this).Custom_Toast("Sorry ! No playlist found !!!");
					
				}
			
				
			}
		});
		
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Goes on to the next file while one remains. After the last file, the player is reset,
		// polling stops and PLAYER_STATUS returns to 0. The next play press then goes through case
		// 0 with PlayPos still at the last index.
		if ((PlayPos < (audiofiles.size()-1)))
		{
			PlayPos++;
			PlayAudio(PlayPos);
		}
		else{
			mp.reset();
			play_btn.setBackgroundResource(R.drawable.play_btn_bg);
			mHandler.removeCallbacks(updataprogtask);
			PLAYER_STATUS=0;
			player_seekbar.setProgress(0);
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Billing results are handed to the helper so it can finish a purchase flow started from
		// this activity.
		billingHelper.OnBillingActivityResult(requestCode, resultCode, data);
	}
	
}
