/*
 * Keeps the qari list, the surah index, the chosen qari and three flags in one private
 * SharedPreferences file. The parse methods turn server JSON into lists, and the store methods
 * write lists back in that same JSON under fixed keys, so every read parses the stored string
 * again with the same parsers. Reads fall back to an empty list or an empty string when a key is
 * absent. The chosen qari is kept as a one-element qari list so that it shares the qari encoding.
 */
package com.FenvoRio.AppdataUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's stored state, kept in SharedPreferences across launches. The lists are stored in the
 * same JSON form as the server sends them: the qari list is an array of {"QariName", "QariLink"}
 * and the surah index an array of {"SurahID", "SurahNameEng", "SurahNameArabic", "SurahAyath",
 * "Audiodatalink", "Fontfiles", "SurahNameTrans"}.
 */
public class DataManager {
	/**
	 * Renaming the file or any key below makes the app lose whatever earlier launches stored under
	 * the old name.
	 */
	private static final String PREFS_NAME = "AlQuranMp3Data";
	private static final String KEY_QARI_LIST = "qari_list";
	private static final String KEY_SURAH_LIST = "surah_list";
	private static final String KEY_QARI_INFO = "qari_info";
	private static final String KEY_REMOVE_ADS = "remove_ads";
	private static final String KEY_RATE_APP = "rate_app";
	private static final String KEY_FIRST_TIME = "first_time";

	private SharedPreferences prefs;

	public DataManager(Context mContext) {
		prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null for a reply that is not a qari list.
	 */
	public ArrayList<QariInfo> parseQariJson(String json) {
		// Any JSONException turns the whole reply into null rather than a partial list, so "{}" or
		// an element lacking QariName or QariLink gives null; "[]" gives an empty list.
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<QariInfo> qarilist = new ArrayList<QariInfo>();
			for (int i = 0; i < array.length(); i++) {
				qarilist.add(toQari(array.getJSONObject(i)));
			}
			return qarilist;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns null for a reply that is not a surah index.
	 */
	public ArrayList<Surah> parseSurahJson(String json) {
		// Each of the seven keys is required, so an element such as {"SurahID": 1} fails the whole
		// parse with null.
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<Surah> surahlist = new ArrayList<Surah>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Surah surah = new Surah();
				surah.setSurahID(object.getInt("SurahID"));
				surah.setSurahNameEng(object.getString("SurahNameEng"));
				surah.setSurahNameArabic(object.getString("SurahNameArabic"));
				surah.setSurahAyath(object.getInt("SurahAyath"));
				surah.setAudiodatalink(object.getString("Audiodatalink"));
				surah.setFontfiles(object.getInt("Fontfiles"));
				surah.setSurahNameTrans(object.getString("SurahNameTrans"));
				surahlist.add(surah);
			}
			return surahlist;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A null list clears the stored one.
	 */
	public void storeQariInfoList(ArrayList<QariInfo> qarilist) {
		putQaris(KEY_QARI_LIST, qarilist);
	}

	public ArrayList<QariInfo> getQariList() {
		return getQaris(KEY_QARI_LIST);
	}

	/**
	 * A null list clears the stored one.
	 */
	public void setSurahList(ArrayList<Surah> surahlist) {
		// A null list leaves json null, and putString with null removes the key, so the next
		// getSurahList reads the "[]" default and returns an empty list.
		String json = null;
		if (surahlist != null) {
			try {
				JSONArray array = new JSONArray();
				for (Surah surah : surahlist) {
					array.put(new JSONObject()
							.put("SurahID", surah.getSurahID())
							.put("SurahNameEng", surah.getSurahNameEng())
							.put("SurahNameArabic", surah.getSurahNameArabic())
							.put("SurahAyath", surah.getSurahAyath())
							.put("Audiodatalink", surah.getAudiodatalink())
							.put("Fontfiles", surah.getFontfiles())
							.put("SurahNameTrans", surah.getSurahNameTrans()));
				}
				json = array.toString();
			} catch (JSONException e) {
				// Turns the checked JSONException into an unchecked one, so callers don't have to
				// declare it.
				throw new IllegalArgumentException(e);
			}
		}
		prefs.edit().putString(KEY_SURAH_LIST, json).commit();
	}

	public ArrayList<Surah> getSurahList() {
		// The "[]" default makes an absent key parse to an empty list, and a stored string that
		// fails to parse is also replaced by an empty list, so callers never get null.
		ArrayList<Surah> surahlist = parseSurahJson(prefs.getString(KEY_SURAH_LIST, "[]"));
		return surahlist != null ? surahlist : new ArrayList<Surah>();
	}

	public void storeQariInfo(QariInfo qari) {
		// Wraps the single qari in a list so that putQaris writes it as a one-element array, which
		// getQariInfo reads back as element 0.
		putQaris(KEY_QARI_INFO, new ArrayList<QariInfo>(Collections.singletonList(qari)));
	}

	/**
	 * The chosen qari; until one is chosen, the first of the stored list (null when there is
	 * none).
	 */
	public QariInfo getQariInfo() {
		// With nothing chosen, KEY_QARI_INFO reads as "[]" and yields an empty list, so the stored
		// list's first entry is used. With the sample lists this is Mishary Alafasy; after
		// storeQariInfo of the second entry, the link becomes abdulbasit.
		ArrayList<QariInfo> qarilist = getQaris(KEY_QARI_INFO);
		if (qarilist.isEmpty()) {
			qarilist = getQariList();
		}
		return qarilist.isEmpty() ? null : qarilist.get(0);
	}

	public void setRemoveAds(boolean removeAds) {
		prefs.edit().putBoolean(KEY_REMOVE_ADS, removeAds).commit();
	}

	public boolean isAdsRemoved() {
		return prefs.getBoolean(KEY_REMOVE_ADS, false);
	}

	public void setRateAppTag(String tag) {
		prefs.edit().putString(KEY_RATE_APP, tag).commit();
	}

	/**
	 * An empty string here and in getisFirstTime means the value was never set.
	 */
	public String getRateAppTag() {
		return prefs.getString(KEY_RATE_APP, "");
	}

	public void setisFirstTime(String tag) {
		prefs.edit().putString(KEY_FIRST_TIME, tag).commit();
	}

	public String getisFirstTime() {
		return prefs.getString(KEY_FIRST_TIME, "");
	}

	private QariInfo toQari(JSONObject object) throws JSONException {
		QariInfo qari = new QariInfo();
		qari.setQariName(object.getString("QariName"));
		qari.setQariLink(object.getString("QariLink"));
		return qari;
	}

	/**
	 * Used for both the qari list and the chosen qari, so both keys hold the QariName/QariLink
	 * form that getQaris parses. As in setSurahList, a null list removes the key.
	 */
	private void putQaris(String key, ArrayList<QariInfo> qarilist) {
		String json = null;
		if (qarilist != null) {
			try {
				JSONArray array = new JSONArray();
				for (QariInfo qari : qarilist) {
					array.put(new JSONObject().put("QariName", qari.getQariName()).put("QariLink", qari.getQariLink()));
				}
				json = array.toString();
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
		prefs.edit().putString(key, json).commit();
	}

	private ArrayList<QariInfo> getQaris(String key) {
		ArrayList<QariInfo> qarilist = parseQariJson(prefs.getString(key, "[]"));
		return qarilist != null ? qarilist : new ArrayList<QariInfo>();
	}
}
