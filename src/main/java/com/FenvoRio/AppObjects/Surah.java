/*
 * Plain data holder for one surah: its number, English, Arabic and transliterated names, ayah
 * count, audio link, a Fontfiles value and a selection flag. DataManager reads and writes every
 * field except the flag, while the playlist rows and selection screens carry whole Surah objects.
 */
package com.FenvoRio.AppObjects;

/**
 * One surah of the index: what the server's surah list, the stored list and the playlist rows
 * hold.
 */
public class Surah {
	/**
	 * The surah number, which the playlist tests read back as stored IDs; for example, 113 is the
	 * fourth row of the sample index.
	 */
	private int SurahID;
	private String SurahNameEng;
	private String SurahNameArabic;
	private int SurahAyath;
	private String Audiodatalink;
	private int Fontfiles;
	private String SurahNameTrans;
	/**
	 * Defaults to false and is not written by DataManager.setSurahList, so a list reloaded through
	 * getSurahList comes back with nothing selected.
	 */
	private boolean selected;

	public int getSurahID() {
		return SurahID;
	}

	public void setSurahID(int surahID) {
		SurahID = surahID;
	}

	public String getSurahNameEng() {
		return SurahNameEng;
	}

	public void setSurahNameEng(String surahNameEng) {
		SurahNameEng = surahNameEng;
	}

	public String getSurahNameArabic() {
		return SurahNameArabic;
	}

	public void setSurahNameArabic(String surahNameArabic) {
		SurahNameArabic = surahNameArabic;
	}

	public int getSurahAyath() {
		return SurahAyath;
	}

	public void setSurahAyath(int surahAyath) {
		SurahAyath = surahAyath;
	}

	public String getAudiodatalink() {
		return Audiodatalink;
	}

	public void setAudiodatalink(String audiodatalink) {
		Audiodatalink = audiodatalink;
	}

	public int getFontfiles() {
		return Fontfiles;
	}

	public void setFontfiles(int fontfiles) {
		Fontfiles = fontfiles;
	}

	public String getSurahNameTrans() {
		return SurahNameTrans;
	}

	public void setSurahNameTrans(String surahNameTrans) {
		SurahNameTrans = surahNameTrans;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
