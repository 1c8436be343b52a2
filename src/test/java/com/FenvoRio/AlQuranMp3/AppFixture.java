package com.FenvoRio.AlQuranMp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.FenvoRio.AppdataUtils.DataManager;
import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the tests share: a mounted storage, one-second ayah files for a media player that fails
 * any call its state does not allow, the data server stand-in on the port that linkArray names,
 * and helpers that make its folder and the device's downloaded audio.
 */
public abstract class AppFixture {
	static final Path SAMPLE = Paths.get("stubs/sample");
	static final String ALAFASY = "Mishary Alafasy";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	HttpServer server;
	Path served;

	@Before
	public void setUpDevice() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		served = temp.newFolder("server").toPath();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	void serve(Path folder) throws IOException {
		server = DataServer.start(folder, DataServer.PORT);
	}

	/** Serves the sample lists and, for the Alafasy qari, a zip of each of these surahs. */
	void serveSampleWithZips(int... surahs) throws IOException {
		for (String name : new String[] { "qari_list.json", "surah_index.json" }) {
			Files.copy(SAMPLE.resolve(name), served.resolve(name));
		}
		for (int surah : surahs) {
			Path zip = served.resolve(String.format("audio/alafasy/%03d.zip", surah));
			Files.createDirectories(zip.getParent());
			try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
				for (String file : ayahFiles(surah)) {
					out.putNextEntry(new ZipEntry(file));
					out.write(("audio " + file).getBytes());
				}
			}
		}
		serve(served);
	}

	/** Stores the sample lists as the splash screen does after fetching them. */
	static DataManager storeSampleLists() throws IOException {
		DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
		dataManager.storeQariInfoList(dataManager.parseQariJson(read("qari_list.json")));
		dataManager.setSurahList(dataManager.parseSurahJson(read("surah_index.json")));
		return dataManager;
	}

	static String read(String sampleFile) throws IOException {
		return new String(Files.readAllBytes(SAMPLE.resolve(sampleFile)), "UTF-8");
	}

	/** The surah's ayah files as served: one per ayah and one more (000) except for surah 9. */
	static String[] ayahFiles(int surah) {
		// the sample index's ayah counts: 1 has 7, 9 has 129, 112 to 114 have 4 to 6
		int ayahs = surah == 1 ? 7 : surah == 9 ? 129 : surah - 108;
		int first = surah == 9 ? 1 : 0;
		String[] files = new String[ayahs + 1 - first];
		for (int i = first; i <= ayahs; i++) {
			files[i - first] = String.format("%03d%03d.mp3", surah, i);
		}
		return files;
	}

	static File audioDir(int surah, String qari) {
		return new File(Environment.getExternalStorageDirectory(), ".AlQuranIS/" + surah + "/" + qari.replace(" ", ""));
	}

	/** Puts a surah's audio on the device as a finished download leaves it. */
	static void placeAudio(int surah, String qari) throws IOException {
		File dir = audioDir(surah, qari);
		dir.mkdirs();
		for (String file : ayahFiles(surah)) {
			try (OutputStream out = new FileOutputStream(new File(dir, file))) {
				out.write(file.getBytes());
			}
		}
	}

	/** Checks that the screen's list lays out all its rows, with the control below it on screen. */
	static void assertRowsShownAbove(ListView list, int rows, View control) {
		int[] listAt = new int[2];
		int[] controlAt = new int[2];
		list.getLocationOnScreen(listAt);
		control.getLocationOnScreen(controlAt);
		assertEquals(rows, list.getChildCount());
		assertTrue(controlAt[1] >= listAt[1] + list.getHeight());
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
