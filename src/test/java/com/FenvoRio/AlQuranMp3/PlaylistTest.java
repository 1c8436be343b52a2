/*
 * Robolectric tests of creating, editing and playing playlists. Each test starts with the sample
 * qari list and surah index stored, and with Mishary Alafasy audio for surahs 112 and 113 on the
 * device. Helpers tick rows through the selection adapter, answer the Save name dialog, write
 * playlists directly into SqliteHelper and read back the stored surah IDs. Each test therefore
 * drives Surah_Selection or Showing_Playlist_Data and then checks both the screen and the
 * database. Rows are named by position in the sample index, where positions 0 to 4 are surahs 1,
 * 9, 112, 113 and 114.
 */
package com.FenvoRio.AlQuranMp3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.FenvoRio.Adapters.Surah_Selection_Adapter;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.DataBase.SqliteHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a playlist, and playing and editing one. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends AppFixture {

	private DataManager dataManager;
	private SqliteHelper db;

	/**
	 * Only 112 and 113 get audio, so rows 0, 1 and 4 (surahs 1, 9 and 114) have no files. The
	 * tests depend on that for the disabled tick and for the download offer.
	 */
	@Before
	public void setUpLists() throws Exception {
		dataManager = storeSampleLists();
		db = new SqliteHelper(RuntimeEnvironment.getApplication());
		placeAudio(112, ALAFASY);
		placeAudio(113, ALAFASY);
	}

	/**
	 * Asks the adapter for a new row with a null convertView instead of an on-screen child, so the
	 * box shows the adapter's current state for that position even if the row is not laid out.
	 */
	private static CheckBox checkbox(Activity selection, int position) {
		ListView list = (ListView) selection.findViewById(R.id.selection_list);
		return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox1);
	}

	/** Presses Save and answers the name dialog. */
	private static AlertDialog save(Activity selection, String name) {
		selection.findViewById(R.id.but_save).performClick();
		// Save is expected to open the name prompt at once, so the latest alert dialog is that
		// prompt.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		answer(dialog, name);
		return dialog;
	}

	private static void answer(AlertDialog dialog, String name) {
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ArrayList<Integer> stored(String name) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// The IDs keep the order that getPlaylist_data returns, so comparisons such as "[112,
		// 113]" also check the stored order.
		for (Surah surah : db.getPlaylist_data(name)) {
			ids.add(surah.getSurahID());
		}
		return ids;
	}

	/**
	 * Writes directly to the database without going through the selection screen. A position may
	 * repeat; storePlaylist("Fajr", 3, 3) stores surah 113 twice.
	 */
	private void storePlaylist(String name, int... positions) {
		db.addPlayList(name);
		for (int position : positions) {
			db.addPlayList_Data(name, dataManager.getSurahList().get(position));
		}
	}

	private static ActivityController<Showing_Playlist_Data> openPlaylist(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Showing_Playlist_Data.class);
		intent.putExtra("playlist_name", name);
		return Robolectric.buildActivity(Showing_Playlist_Data.class, intent).setup();
	}

	/**
	 * The player's track line, for example "Ayat   0/4    |  " when surah 112, with 4 ayahs,
	 * starts.
	 */
	private static String track(Activity screen) {
		return ((TextView) screen.findViewById(R.id.player_traks_textview)).getText().toString();
	}

	@Test
	public void tickedSurahsAreSavedAsPlaylist() {
		Surah_Selection selection = Robolectric.buildActivity(Surah_Selection.class).setup().get();
		View save = selection.findViewById(R.id.but_save);
		// All 5 rows of the sample index must be laid out above the Save button.
		assertRowsShownAbove((ListView) selection.findViewById(R.id.selection_list), 5, save);
		assertFalse(save.isEnabled());
		// Row 0 is surah 1, which has no audio on the device, so its box is disabled. Ticking row
		// 3 (surah 113) is what enables Save.
		assertFalse("no audio, no tick", checkbox(selection, 0).isEnabled());
		checkbox(selection, 3).performClick();
		assertTrue(save.isEnabled());

		save(selection, "Evening");
		assertEquals("[Evening]", db.getPlaylist().toString());
		assertEquals("[113]", stored("Evening").toString());
		assertEquals("Playlist Created Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(selection.isFinishing());
	}

	@Test
	public void emptyOrExistingNameIsRefusedAndAskedAgain() {
		storePlaylist("Evening", 2);
		Surah_Selection selection = Robolectric.buildActivity(Surah_Selection.class).setup().get();
		checkbox(selection, 3).performClick();

		// An empty name is refused with a toast, and a new dialog replaces the first one while the
		// screen stays open.
		AlertDialog first = save(selection, "");
		assertEquals("Please write playlist name first", ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		assertFalse(selection.isFinishing());

		// An existing name is refused without touching that playlist, which still holds only 112.
		// A third dialog then accepts a new name and closes the screen.
		answer(again, "Evening");
		assertEquals("Playlist Already Exist!!", ShadowToast.getTextOfLatestToast());
		assertEquals("[112]", stored("Evening").toString());
		assertFalse(selection.isFinishing());

		AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
		answer(third, "Night");
		assertEquals("[113]", stored("Night").toString());
		assertTrue(selection.isFinishing());
	}

	@Test
	public void checkAllAfterTickingSavesEachSurahOnce() {
		Surah_Selection selection = Robolectric.buildActivity(Surah_Selection.class).setup().get();
		// Ticking row 2 and then pressing Check all must not store 112 twice; the saved list is
		// [112, 113], the two surahs that have audio.
		checkbox(selection, 2).performClick();
		TextView checkAll = (TextView) selection.findViewById(R.id.but_check_all);
		checkAll.performClick();
		assertEquals("UnCheck all", checkAll.getText().toString());
		assertTrue(checkbox(selection, 3).isChecked());
		save(selection, "All");
		assertEquals("[112, 113]", stored("All").toString());

		selection = Robolectric.buildActivity(Surah_Selection.class).setup().get();
		checkAll = (TextView) selection.findViewById(R.id.but_check_all);
		// Two presses first tick and then clear every row, after which row 2 is unticked and Save
		// is disabled again.
		checkAll.performClick();
		checkAll.performClick();
		assertFalse(checkbox(selection, 2).isChecked());
		assertFalse(selection.findViewById(R.id.but_save).isEnabled());
	}

	@Test
	public void untickingARepeatedSurahDropsEveryCopy() {
		// Fajr holds 113 twice. The selection opens in edit mode, 113 is unticked, 112 is ticked,
		// and the list is saved under the same name, which must leave only [112].
		storePlaylist("Fajr", 3, 3);
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), Surah_Selection.class)
				.putExtra("showing_playlist_data", "showing_playlist_data").putExtra("playlist_name", "Fajr");
		Surah_Selection selection = Robolectric.buildActivity(Surah_Selection.class, edit).setup().get();
		checkbox(selection, 3).performClick();
		checkbox(selection, 2).performClick();
		save(selection, "Fajr");
		assertEquals("[112]", stored("Fajr").toString());
	}

	@Test
	public void selectionAdapterRowShowsItsOwnTickWhenReused() {
		Surah_Selection_Adapter adapter = new Surah_Selection_Adapter(RuntimeEnvironment.getApplication(), dataManager.getSurahList());
		// One row view is reused across positions. After ticking position 2, rebinding the view to
		// 3 must show it unticked, and rebinding back to 2 must show it ticked, so the tick
		// follows the position and not the recycled view.
		View row = adapter.getView(2, null, null);
		row.findViewById(R.id.checkBox1).performClick();
		row = adapter.getView(3, row, null);
		assertFalse(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
		row = adapter.getView(2, row, null);
		assertTrue(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void playlistIsRenamed() {
		storePlaylist("Fajr");
		db.update_playlist_name("Fajr", "Isha");
		assertEquals("[Isha]", db.getPlaylist().toString());
	}

	@Test
	public void playlistPlaysInSurahOrderAndMovesToNextSurah() {
		// Stored as 113 then 112, but the screen lists 112 first, so the rows follow surah order
		// and not insertion order.
		storePlaylist("Night", 3, 2);
		Showing_Playlist_Data screen = openPlaylist("Night").get();
		ListView list = (ListView) screen.findViewById(R.id.surahindex_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertRowsShownAbove(list, 2, screen.findViewById(R.id.player_play_btn));
		assertEquals(112, ((Surah) list.getAdapter().getItem(0)).getSurahID());
		assertEquals(113, ((Surah) list.getAdapter().getItem(1)).getSurahID());

		screen.findViewById(R.id.player_play_btn).performClick();
		assertEquals("Ayat   0/4    |  ", track(screen));
		// Each ayah file lasts 1000 ms, and surah 112 has five files (000 to 004). Five seconds of
		// looper time therefore finish it, and the player moves on to 113, whose line reads 0/5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals("next surah of the playlist", "Ayat   0/5    |  ", track(screen));
	}

	@Test
	public void missingPlaylistAudioIsOfferedAndPlaysOnceDownloaded() throws Exception {
		// Only surah 114's zip is served. Row 0 (surah 1) has no audio, so Play offers a download,
		// which is declined. Clicking row 1 (114) and accepting its offer downloads the zip, and
		// the test waits until playback shows 0/6.
		serveSampleWithZips(114);
		storePlaylist("Night", 0, 4);
		Showing_Playlist_Data screen = openPlaylist("Night").get();
		screen.findViewById(R.id.player_play_btn).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Required", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ListView list = (ListView) screen.findViewById(R.id.surahindex_listview);
		list.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> track(screen).equals("Ayat   0/6    |  "));
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.row_surahnameeng);
		// #096268 is the colour the test expects for the English name of the row that is playing.
		assertEquals("the downloaded surah is shown playing", Color.parseColor("#096268"), name.getCurrentTextColor());
	}

	@Test
	public void editPlaylistTicksItAndSaveRenamesIt() {
		storePlaylist("Fajr", 3);
		ActivityController<Showing_Playlist_Data> controller = openPlaylist("Fajr");
		Showing_Playlist_Data screen = controller.get();
		// On this screen the dropdown's playlist entry reads Edit playlist. Its click starts
		// Surah_Selection, and the player is paused and stopped the way it would be when another
		// screen covers it.
		screen.findViewById(R.id.topbar_more_btn).performClick();
		TextView edit = (TextView) screen.findViewById(R.id.dropdown_load_playlist_textview);
		assertEquals("Edit playlist", edit.getText().toString());
		screen.findViewById(R.id.dropdown_load_playlist_btn).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		controller.pause().stop();

		Surah_Selection selection = Robolectric.buildActivity(Surah_Selection.class, intent).setup().get();
		assertTrue(checkbox(selection, 3).isChecked());
		checkbox(selection, 2).performClick();
		selection.findViewById(R.id.but_save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In edit mode the prompt is filled with the current name and its button reads Update;
		// answering with a new name renames the playlist.
		assertEquals("Fajr", ((EditText) shadowOf(dialog).getView()).getText().toString());
		assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		answer(dialog, "Isha");
		assertEquals("[Isha]", db.getPlaylist().toString());
		assertEquals("Playlist Updated", ShadowToast.getTextOfLatestToast());
		assertTrue(selection.isFinishing());

		// Delivers the selection's result back to the player and resumes it. The list must then
		// show the edited contents, 112 and 113, and Play must start at 112.
		shadowOf(screen).receiveResult(intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
		controller.restart().resume();
		ListView list = (ListView) screen.findViewById(R.id.surahindex_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(112, ((Surah) list.getAdapter().getItem(0)).getSurahID());
		assertEquals(113, ((Surah) list.getAdapter().getItem(1)).getSurahID());
		screen.findViewById(R.id.player_play_btn).performClick();
		assertEquals("Ayat   0/4    |  ", track(screen));
	}

	@Test
	public void qariChangeKeepsPlaylistPlayable() throws Exception {
		// Only surah 112 has audio for Abdul Basit, the second qari. Choosing him from the qari
		// dialog keeps the one-surah playlist, and it plays with his audio.
		placeAudio(112, "Abdul Basit");
		storePlaylist("Night", 2);
		Showing_Playlist_Data screen = openPlaylist("Night").get();
		screen.findViewById(R.id.topbar_more_btn).performClick();
		screen.findViewById(R.id.dropdown_qari_btn).performClick();
		ListView qaris = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog);
		qaris.performItemClick(null, 1, 1);

		ListView list = (ListView) screen.findViewById(R.id.surahindex_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Abdul Basit", ((TextView) screen.findViewById(R.id.player_qariname_text)).getText().toString());
		// Opening the dropdown again checks that it still works after the qari dialog has closed.
		screen.findViewById(R.id.topbar_more_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.dropdownContainer).getVisibility());
		screen.findViewById(R.id.player_play_btn).performClick();
		assertEquals("Ayat   0/4    |  ", track(screen));
	}
}
