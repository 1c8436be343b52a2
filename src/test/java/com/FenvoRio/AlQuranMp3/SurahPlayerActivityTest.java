/*
 * Drives SurahPlayerActivity under Robolectric through whole user flows: play controls and
 * automatic ayah advance, the exit and rate dialogs, downloading a missing surah, the overflow
 * menu, and opening or deleting saved playlists. Each test first puts sample data in place through
 * the fixture it extends, then calls launch(), which stores the activity in the player field that
 * every view helper reads. Helpers find views by id and read drawable resource ids through
 * Robolectric shadows, so assertions compare resource ids rather than pixels. Timed playback is
 * advanced by idling the main looper's virtual clock instead of waiting in real time.
 */
package com.FenvoRio.AlQuranMp3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.DataBase.SqliteHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The player, downloads, the menu and loading a playlist. */
@RunWith(RobolectricTestRunner.class)
public class SurahPlayerActivityTest extends AppFixture {

	/**
	 * Set by each launch(); the helpers below read it, so they work only after a launch. When a
	 * test launches more than once, it holds the latest activity.
	 */
	private SurahPlayerActivity player;

	private SurahPlayerActivity launch() {
		// setup() takes the activity through create, start and resume, so its views and any
		// dialogs it shows on start exist on return.
		player = Robolectric.buildActivity(SurahPlayerActivity.class).setup().get();
		return player;
	}

	private String track() {
		return ((TextView) player.findViewById(R.id.player_traks_textview)).getText().toString();
	}

	private int playButtonBackground() {
		// getCreatedFromResId returns the drawable resource the background was built from, which
		// tells the play, pause and reset states apart.
		return shadowOf(player.findViewById(R.id.player_play_btn).getBackground()).getCreatedFromResId();
	}

	private View row(int position) {
		ListView list = (ListView) player.findViewById(R.id.surahindex_listview);
		// Asks the adapter for a fresh row with no view to recycle, so the row reflects the
		// adapter's state at the moment of the call. After any change, call it again rather than
		// reusing an earlier row.
		return list.getAdapter().getView(position, null, list);
	}

	private int speakerIcon(int position) {
		ImageView icon = (ImageView) row(position).findViewById(R.id.speaker_img);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private int nameColour(int position) {
		return ((TextView) row(position).findViewById(R.id.row_surahnameeng)).getCurrentTextColor();
	}

	private void tapSurah(int position) {
		ListView list = (ListView) player.findViewById(R.id.surahindex_listview);
		// The position is passed both as the item position and as its id.
		list.performItemClick(row(position), position, position);
	}

	/**
	 * The more button must be clicked first, since the items live in the dropdown it opens.
	 */
	private void menu(int item) {
		player.findViewById(R.id.topbar_more_btn).performClick();
		player.findViewById(item).performClick();
	}

	private static void idle(int millis) {
		// Advances the paused main looper's clock by millis and runs everything posted within that
		// span, so delayed playback steps happen synchronously.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void playerListsSurahsAndPlaysAyahByAyah() throws Exception {
		storeSampleLists();
		placeAudio(1, ALAFASY);
		launch();
		View play = player.findViewById(R.id.player_play_btn);
		assertRowsShownAbove((ListView) player.findViewById(R.id.surahindex_listview), 5, play);
		View first = row(0);
		assertEquals("1. Al-Fatiha", ((TextView) first.findViewById(R.id.row_surahnameeng)).getText().toString());
		assertEquals("7, The Opening", ((TextView) first.findViewById(R.id.row_surahinfo)).getText().toString());
		assertEquals("الفاتحة", ((TextView) first.findViewById(R.id.row_surahnamearabic)).getText().toString());
		assertEquals(R.drawable.speaker_on_icon, speakerIcon(0));
		assertEquals(R.drawable.speaker_off_icon, speakerIcon(1));

		play.performClick();
		// The label reads "Ayat   n/total    |  "; play starts the surah at n = 1.
		assertEquals("Ayat   1/7    |  ", track());
		assertEquals(R.drawable.pause, playButtonBackground());
		play.performClick();
		assertEquals(R.drawable.play_btn, playButtonBackground());
		play.performClick();
		assertEquals(R.drawable.pause, playButtonBackground());

		player.findViewById(R.id.player_next_btn).performClick();
		assertEquals("Ayat   2/7    |  ", track());
		player.findViewById(R.id.player_prev_btn).performClick();
		assertEquals("Ayat   1/7    |  ", track());

		// The assertion expects one second of looper time to end ayah 1 and start ayah 2 unaided.
		idle(1000);
		assertEquals("the next ayah follows by itself", "Ayat   2/7    |  ", track());
		SeekBar seekbar = (SeekBar) player.findViewById(R.id.player_seekbar);
		// setProgress alone does not reach onStopTrackingTouch, so the listener is called by hand.
		// The test expects a seek to 900 to leave under 150 ms of ayah 2, so the track moves to 3.
		seekbar.setProgress(900);
		shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
		idle(150);
		assertEquals("Ayat   3/7    |  ", track());

		// Five more seconds let ayahs 3 to 7 run out. The label stays at 7/7, and the button shows
		// play_btn_bg, a state distinct from the play_btn shown after a pause.
		idle(5000);
		assertEquals("Ayat   7/7    |  ", track());
		assertEquals("reset at the end", R.drawable.play_btn_bg, playButtonBackground());
		// Tapping the surah after it has ended restarts it at ayah 1.
		tapSurah(0);
		assertEquals("Ayat   1/7    |  ", track());
	}

	@Test
	public void backOpensExitDialog() throws Exception {
		storeSampleLists();
		launch().onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.ExitDialog_return_btn).performClick();
		// Return only closes the dialog; only the Exit button finishes the activity.
		assertFalse(player.isFinishing());
		player.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ExitDialog_Exit_btn).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void rateDialogFromSecondLaunchUntilNever() throws Exception {
		storeSampleLists();
		launch();
		// The first launch shows no rate dialog and the second does, so the launch count must
		// persist across activity instances. After "Never", assertSame proves the third launch
		// made no new dialog.
		assertNull(ShadowDialog.getLatestDialog());
		launch();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.RateDialog_Never_btn).performClick();
		assertFalse(rate.isShowing());
		launch();
		assertSame(rate, ShadowDialog.getLatestDialog());
	}

	@Test
	public void missingSurahIsDownloadedUnzippedAndPlayed() throws Exception {
		serveSampleWithZips(112);
		storeSampleLists();
		launch();
		View play = player.findViewById(R.id.player_play_btn);
		play.performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("play offers the missing surah", "Download Required", shadowOf(offer).getTitle().toString());
		// Declining from the play button leaves nothing downloaded; the same offer is then reached
		// by tapping row 2.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		tapSurah(2);
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Required", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// waitFor polls until the download and unzip finish. A surah started this way reads 0/4,
		// not the 1/n seen after the play button.
		waitFor(() -> track().equals("Ayat   0/4    |  "));

		File dir = audioDir(112, ALAFASY);
		// The unzipped folder holds five entries, and a file's bytes match the served zip's
		// content.
		assertEquals(5, dir.list().length);
		assertEquals("audio 112003.mp3", new String(Files.readAllBytes(new File(dir, "112003.mp3").toPath())));
		assertEquals(R.drawable.speaker_on_icon, speakerIcon(2));
		// The row of the current surah has its English name drawn in #096268.
		assertEquals("the downloaded surah is shown playing", Color.parseColor("#096268"), nameColour(2));
		play.performClick();
		assertEquals("and play pauses it", R.drawable.play_btn, playButtonBackground());
	}

	@Test
	public void fullDownloadMakesEverySurahPlayable() throws Exception {
		serveSampleWithZips(1, 9, 112, 113, 114);
		storeSampleLists();
		launch();
		tapSurah(3);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the dialog's second list option, which the test name takes to be the full
		// download, then confirms it.
		shadowOf(offer).clickOnItem(1);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// list() returns null until the folder exists, hence the null check. The test treats seven
		// entries for surah 114 as the end of the whole download.
		waitFor(() -> audioDir(114, ALAFASY).list() != null && audioDir(114, ALAFASY).list().length == 7);
		for (int i = 0; i < 5; i++) {
			assertEquals("surah row " + i, R.drawable.speaker_on_icon, speakerIcon(i));
		}
		tapSurah(4);
		assertEquals("Ayat   0/6    |  ", track());
	}

	@Test
	public void failedDownloadShowsConnectionDialog() throws Exception {
		// With no zips served, the download request fails. The folder is left existing but empty.
		serveSampleWithZips();
		storeSampleLists();
		launch();
		tapSurah(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Connection Error!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals(0, audioDir(112, ALAFASY).list().length);
	}

	@Test
	public void menuSelectsQariAndOpensPages() throws Exception {
		DataManager dataManager = storeSampleLists();
		placeAudio(1, "Abdul Basit");
		launch();
		View dropdown = player.findViewById(R.id.dropdownContainer);
		assertEquals(View.GONE, dropdown.getVisibility());
		player.findViewById(R.id.topbar_more_btn).performClick();
		assertEquals(View.VISIBLE, dropdown.getVisibility());
		player.findViewById(R.id.dropdown_qari_btn).performClick();

		ListView qaris = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog);
		assertEquals(2, qaris.getAdapter().getCount());
		// Item 1 of the two qaris is Abdul Basit, the only qari with audio placed for surah 1, so
		// row 0 flips to the speaker-on icon.
		qaris.performItemClick(null, 1, 1);
		assertEquals("Abdul Basit", dataManager.getQariInfo().getQariName());
		assertEquals("Abdul Basit", ((TextView) player.findViewById(R.id.player_qariname_text)).getText().toString());
		assertEquals("rebuilt for the new qari", R.drawable.speaker_on_icon, speakerIcon(0));
		player.findViewById(R.id.player_play_btn).performClick();
		assertEquals("Ayat   1/7    |  ", track());

		menu(R.id.dropdown_Rate_us_btn);
		// getNextStartedActivity removes the intent it returns, so each check sees only the intent
		// from its own menu item.
		assertTrue(shadowOf(player).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
		menu(R.id.dropdown_moreapp_btn);
		assertTrue(shadowOf(player).getNextStartedActivity().getData().toString().startsWith("market://search"));
		menu(R.id.dropdown_Like_us_btn);
		assertTrue(shadowOf(player).getNextStartedActivity().getData().toString().startsWith("https://www.facebook.com/"));
		menu(R.id.dropdown_create_playlist_btn);
		assertEquals(Surah_Selection.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.dropdown_load_playlist_btn);
		// No playlist is stored yet, so a toast appears instead of a list dialog.
		assertEquals("Sorry ! No playlist found !!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadPlaylistOpensOrDeletesIt() throws Exception {
		DataManager dataManager = storeSampleLists();
		SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "Morning", "Evening" }) {
			db.addPlayList(name);
			// Each playlist holds the third surah of the sample list.
			db.addPlayList_Data(name, dataManager.getSurahList().get(2));
		}
		launch();
		menu(R.id.dropdown_load_playlist_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView names = (ListView) dialog.findViewById(R.id.listview_dialog);
		assertEquals(2, names.getAdapter().getCount());
		// Item 1 is "Evening", which is passed on as the playlist_name extra.
		names.performItemClick(null, 1, 1);
		Intent open = shadowOf(player).getNextStartedActivity();
		assertEquals(Showing_Playlist_Data.class.getName(), open.getComponent().getClassName());
		assertEquals("Evening", open.getStringExtra("playlist_name"));

		menu(R.id.dropdown_load_playlist_btn);
		dialog = ShadowDialog.getLatestDialog();
		names = (ListView) dialog.findViewById(R.id.listview_dialog);
		// Deletes row 0, "Morning", through the confirm dialog. This removes the playlist and its
		// data and closes the list dialog.
		names.getAdapter().getView(0, null, names).findViewById(R.id.custom_idialog_list_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDialog_yes_btn).performClick();
		assertEquals("[Evening]", db.getPlaylist().toString());
		assertTrue(db.getPlaylist_data("Morning").isEmpty());
		assertFalse(dialog.isShowing());
	}
}
