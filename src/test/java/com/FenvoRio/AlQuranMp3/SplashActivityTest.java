/*
 * Robolectric tests of the launch screen. With the sample data served on DataServer.PORT, the
 * screen stores both lists and, once 2000 ms of looper time pass, starts the surah player. When
 * offline, it opens the player only if lists are already stored and otherwise shows a connection
 * dialog. A failure of either server request keeps it from moving on. Helpers launch the activity,
 * advance the main looper past the delay, and go offline by clearing the active network.
 */
package com.FenvoRio.AlQuranMp3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.FenvoRio.AppdataUtils.DataManager;
import com.android.vending.billing.util.IabHelper;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start. startLoadsListsAndOpensPlayer is also the README's start command: the app's
 * launcher activity against the data server stand-in serving stubs/sample.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppFixture {

	/**
	 * Reads the same preferences that the splash screen writes, so the tests can see the stored
	 * lists change.
	 */
	private final DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());

	private SplashActivity launch() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static Intent afterDelay(SplashActivity splash) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return shadowOf(splash).getNextStartedActivity();
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what these tests use to mean offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void startLoadsListsAndOpensPlayer() throws Exception {
		serve(SAMPLE);
		SplashActivity splash = launch();
		// The lists are fetched away from the main thread, so waitFor idles the looper until the
		// surah index has been stored; the sample qari list has two entries.
		waitFor(() -> !dataManager.getSurahList().isEmpty());
		assertEquals(2, dataManager.getQariList().size());
		assertFalse("billing stand-in answers unpaid", dataManager.isAdsRemoved());

		Intent next = afterDelay(splash);
		assertEquals(SurahPlayerActivity.class.getName(), next.getComponent().getClassName());
		SurahPlayerActivity player = Robolectric.buildActivity(SurahPlayerActivity.class, next).setup().get();
		ListView list = (ListView) player.findViewById(R.id.surahindex_listview);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(ALAFASY, ((TextView) player.findViewById(R.id.player_qariname_text)).getText().toString());
		System.out.println("Splash screen loaded " + dataManager.getQariList().size() + " qaris and "
				+ list.getAdapter().getCount() + " surahs from the server and opened the player.");
	}

	@Test
	public void purchasedRemoveAdsIsStored() throws Exception {
		// Registers a remove_ads purchase with the billing helper and clears it in finally so that
		// other tests see none. Even when offline, the flag must end up stored.
		IabHelper.addPurchaseForTest("remove_ads");
		try {
			goOffline();
			launch();
			assertTrue(dataManager.isAdsRemoved());
		} finally {
			IabHelper.addPurchaseForTest(null);
		}
	}

	@Test
	public void offlineWithNothingStoredShowsConnectionDialog() {
		goOffline();
		SplashActivity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Connection Error!", shadowOf(dialog).getTitle().toString());
		// No activity is started even after the delay.
		assertNull(afterDelay(splash));
	}

	@Test
	public void offlineWithStoredListsOpensPlayer() throws Exception {
		storeSampleLists();
		goOffline();
		// With lists already stored, the player is started right away, without idling for the
		// delay.
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals(SurahPlayerActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void qariListServerErrorShowsConnectionDialog() throws Exception {
		// No server is started here, so the qari list request fails and the retry dialog appears.
		SplashActivity splash = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Problem with Internet Connection please Retry...", shadowOf(dialog).getMessage().toString());
		assertNull(afterDelay(splash));
	}

	@Test
	public void surahIndexServerErrorShowsToastAndStays() throws Exception {
		// The qari list is served normally but the surah index request fails. The qari list is
		// still stored, an error toast appears, and no activity follows.
		serve(SAMPLE);
		// the server drops the connection when the surah index is asked for
		server.createContext("/surah_index.json", exchange -> {
			throw new IOException("dropped");
		});
		SplashActivity splash = launch();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("!Error!"));
		assertFalse(dataManager.getQariList().isEmpty());
		assertNull(afterDelay(splash));
	}

	@Test
	public void fbButtonOpensPage() {
		goOffline();
		SplashActivity splash = launch();
		// The button must start an ACTION_VIEW intent for a facebook.com page.
		splash.findViewById(R.id.splash_fb_btn).performClick();
		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getData().toString().startsWith("https://www.facebook.com/"));
	}
}
