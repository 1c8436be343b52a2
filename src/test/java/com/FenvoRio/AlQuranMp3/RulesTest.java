/*
 * Robolectric tests of the pieces the screens build on. They cover DataManager's parsing, defaults
 * and stored qari choice, and ZipDownloader's check that a surah folder holds the expected number
 * of files. They also check that a download whose zip names a path outside the target folder is
 * refused, and that Sort_Audio orders paths without regard to case.
 */
package com.FenvoRio.AlQuranMp3;

import static org.junit.Assert.*;

import android.content.Context;

import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.Sort.Sort_Audio;
import com.FenvoRio.zipdownloaderUtils.ZipDownloader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: stored state, the audio presence count, zips and sorting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppFixture {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void dataManagerRefusesUnreadableRepliesAndHasDefaults() throws Exception {
		DataManager dataManager = new DataManager(context);
		assertNull(dataManager.parseSurahJson("I/O error page"));
		// A surah element that lacks any required key makes the whole parse fail.
		assertNull(dataManager.parseSurahJson("[{\"SurahID\": 1}]"));
		assertNull(dataManager.parseQariJson("{}"));
		assertTrue(dataManager.getSurahList().isEmpty());
		assertTrue(dataManager.getQariList().isEmpty());
		// With nothing stored, getQariInfo falls back to the empty qari list and returns null.
		assertNull(dataManager.getQariInfo());
		assertEquals("", dataManager.getRateAppTag());
		assertEquals("", dataManager.getisFirstTime());
		assertFalse(dataManager.isAdsRemoved());

		storeSampleLists();
		dataManager = new DataManager(context);
		// The first stored qari is returned until storeQariInfo records a choice, and a new
		// DataManager on the same preferences reads that choice back.
		assertEquals("first qari until one is chosen", ALAFASY, dataManager.getQariInfo().getQariName());
		QariInfo chosen = dataManager.getQariList().get(1);
		dataManager.storeQariInfo(chosen);
		assertEquals("abdulbasit", new DataManager(context).getQariInfo().getQariLink());
		assertEquals(114, dataManager.getSurahList().get(4).getSurahID());
		dataManager.setSurahList(null);
		assertTrue(dataManager.getSurahList().isEmpty());
	}

	@Test
	public void audioIsPresentOnlyWithTheExpectedFileCount() throws Exception {
		ZipDownloader zipDownloader = new ZipDownloader(context);
		// Surah 112 for Alafasy has five files (000 to 004), so only a count of 5 matches. The
		// qari name selects the folder, which is why Abdul Basit finds nothing.
		assertFalse(zipDownloader.isSurahAudioPresent("", 112, ALAFASY, 5));
		placeAudio(112, ALAFASY);
		assertTrue(zipDownloader.isSurahAudioPresent("", 112, ALAFASY, 5));
		assertFalse(zipDownloader.isSurahAudioPresent("", 112, ALAFASY, 4));
		assertFalse(zipDownloader.isSurahAudioPresent("", 112, "Abdul Basit", 5));
	}

	@Test
	public void zipEntryOutsideTheFolderIsRefused() throws Exception {
		// The zip holds an empty 112000.mp3 and an entry whose name goes two folders up. The
		// download must report the unzip error and write nothing outside the surah folder.
		Path zip = served.resolve("evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("112000.mp3"));
			out.putNextEntry(new ZipEntry("../../evil.mp3"));
			out.write(1);
		}
		serve(served);
		List<String> result = new ArrayList<String>();
		ZipDownloader zipDownloader = new ZipDownloader(context);
		zipDownloader.setProgressDialogMsg("Downloading");
		zipDownloader.StartDownloading("http://localhost:8750/evil.zip", 112, ALAFASY, false);
		// The listener is attached after the download has started, and waitFor then idles the main
		// looper until one outcome has been recorded.
		zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
			public void onCompleteSuccessfuly() {
				result.add("done");
			}

			public void onError(String error) {
				result.add(error);
			}
		});
		waitFor(() -> !result.isEmpty());
		assertEquals("[Unziping Error!]", result.toString());
		assertFalse(new File(audioDir(112, ALAFASY), "../../evil.mp3").exists());
	}

	@Test
	public void ayahFilesSortIgnoringCase() {
		// An uppercase /A and .MP3 sort as if lowercase, so 001007 comes first and 002000 comes
		// before 002001.
		List<String> files = new ArrayList<String>(Arrays.asList("/a/002001.mp3", "/a/002000.MP3", "/A/001007.mp3"));
		Collections.sort(files, new Sort_Audio());
		assertEquals("[/A/001007.mp3, /a/002000.MP3, /a/002001.mp3]", files.toString());
	}
}
