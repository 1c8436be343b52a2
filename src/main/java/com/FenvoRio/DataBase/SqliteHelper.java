/*
 * Stores user playlists of surahs in a local SQLite database: the playlist table holds each name
 * as its primary key, and playlist_data holds one row per surah entry, tagged with the playlist
 * name it belongs to. Callers create a playlist with addPlayList, fill it with addPlayList_Data,
 * and read it back through getPlaylist and getPlaylist_data, which rebuild Surah objects column by
 * column. Renames and deletes each touch one table, so the caller keeps the two tables in step.
 */
package com.FenvoRio.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.FenvoRio.AppObjects.Surah;

import java.util.ArrayList;

public class SqliteHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "AlQuranMP3";

	// Playlist table names
	private static final String TABLE_PLAYLIST = "playlist";
	private static final String TABLE_PLAYLIST_DATA = "playlist_data";

	// Common column name
	private static final String KEY_PLAYLIST_NAME = "playlist_name";
	private static final String KEY_PLAYLIST_ID = "id";

	// Playlist data table - column names
	private static final String KEY_PLAYLIST_DATA_ID = "id";
	private static final String KEY_PLAYLIST_DATA_SURAH_INDEX = "surah_index";
	private static final String KEY_PLAYLIST_DATA_SURAH_NAME_ENG = "surah_name_eng";
	private static final String KEY_PLAYLIST_DATA_SURAH_NAME_ARABIC = "surah_name_arabic";
	private static final String KEY_PLAYLIST_DATA_SURAH_AYAH = "surah_ayah";
	private static final String KEY_PLAYLIST_DATA_SURAH_AUDIO_LINK = "surah_audio_link";
	private static final String KEY_PLAYLIST_DATA_SURAH_FONT_FILES = "surah_font_files";
	private static final String KEY_PLAYLIST_DATA_SURAH_NAME_TRANS = "surah_name_trans";
	/**
	 * Same text as KEY_PLAYLIST_NAME, so the foreign key clause and every query built with
	 * KEY_PLAYLIST_NAME refer to this column of playlist_data.
	 */
	private static final String KEY_PLAYLIST_DATA_NAME = "playlist_name";
	
	public SqliteHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Runs when the database file is first made; the column order of playlist_data set here fixes
	 * the positions 1 to 7 that getPlaylist_data reads by index, so inserting a column before
	 * playlist_name would shift those reads.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_PLAYLIST_TABLE = "CREATE TABLE " + TABLE_PLAYLIST 
				+ "(" + KEY_PLAYLIST_NAME + " TEXT PRIMARY KEY)";		
		
		String CREATE_PLAYLIST_DATA_TABLE = "CREATE TABLE " + TABLE_PLAYLIST_DATA
				+ "(" + KEY_PLAYLIST_DATA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ KEY_PLAYLIST_DATA_SURAH_INDEX + " Integer,"
				+ KEY_PLAYLIST_DATA_SURAH_NAME_ENG + " TEXT," 
				+ KEY_PLAYLIST_DATA_SURAH_NAME_ARABIC + " TEXT," 
				+ KEY_PLAYLIST_DATA_SURAH_AYAH + " Integer," 
				+ KEY_PLAYLIST_DATA_SURAH_AUDIO_LINK + " TEXT," 
				+ KEY_PLAYLIST_DATA_SURAH_FONT_FILES + " Integer," 
				+ KEY_PLAYLIST_DATA_SURAH_NAME_TRANS + " TEXT," 
				+ KEY_PLAYLIST_DATA_NAME + " TEXT,"
				+ " FOREIGN KEY (" + KEY_PLAYLIST_NAME + ") REFERENCES " + TABLE_PLAYLIST + " (" + KEY_PLAYLIST_NAME+")"
				+ ")";							
		db.execSQL(CREATE_PLAYLIST_TABLE);
		db.execSQL(CREATE_PLAYLIST_DATA_TABLE);
	}

	/**
	 * Discards all stored playlists rather than migrating them, then rebuilds the empty schema
	 * through onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_DATA);

		// create new tables
		onCreate(db);
	}
		
	/*
	*
	* Inserting Playlist into a database
	*/
	
	public void addPlayList(String playlist_name) {
		// Because playlist_name is the primary key, insertOrThrow raises an SQLException for a
		// name that already exists, instead of returning -1.
		SQLiteDatabase db = this.getWritableDatabase();
 
		ContentValues values = new ContentValues();
		values.put(KEY_PLAYLIST_NAME, playlist_name); 		
		// insert row
		db.insertOrThrow(TABLE_PLAYLIST, null, values);
		db.close(); 		
	}
	
	/**
	 * The id column is left out so AUTOINCREMENT assigns it, which means adding the same surah
	 * twice gives two separate rows.
	 */
	public void addPlayList_Data(String playlist_name , Surah mSurah) {
		SQLiteDatabase db = this.getWritableDatabase();
 
		ContentValues values = new ContentValues();
		values.put(KEY_PLAYLIST_NAME, playlist_name); 	
		values.put(KEY_PLAYLIST_DATA_SURAH_INDEX, mSurah.getSurahID());
		values.put(KEY_PLAYLIST_DATA_SURAH_NAME_ENG, mSurah.getSurahNameEng());
		values.put(KEY_PLAYLIST_DATA_SURAH_NAME_ARABIC, mSurah.getSurahNameArabic());
		values.put(KEY_PLAYLIST_DATA_SURAH_AUDIO_LINK, mSurah.getAudiodatalink());
		values.put(KEY_PLAYLIST_DATA_SURAH_AYAH, mSurah.getSurahAyath());
		values.put(KEY_PLAYLIST_DATA_SURAH_FONT_FILES, mSurah.getFontfiles());
		values.put(KEY_PLAYLIST_DATA_SURAH_NAME_TRANS, mSurah.getSurahNameTrans());
		// insert row
		db.insertOrThrow(TABLE_PLAYLIST_DATA, null, values);
		db.close(); 		
	}
	
	/*
	 * Retriving Playlist from database
	 */
	
	public ArrayList<String> getPlaylist() {
		// Returns every playlist name, or an empty list when none exist; column 0 is the only
		// column of the playlist table.
		ArrayList<String> playlist = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST;
		SQLiteDatabase SQdb = this.getWritableDatabase();
		Cursor cursor = SQdb.rawQuery(selectQuery, null); 
		// looping through all rows and adding to list
		if (cursor.moveToFirst()){
			do {
				playlist.add(cursor.getString(0));
			} while (cursor.moveToNext());
	    }		
		cursor.close();
		return playlist;
	}
	
	public ArrayList<Surah> getPlaylist_data(String playlist_name){
		ArrayList<Surah> surah_playlist = new ArrayList<Surah>();		
		// The name is bound to the ? argument and matched exactly as text; String.valueOf turns a
		// null name into "null", which matches only a playlist literally named that.
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST_DATA + " where " + KEY_PLAYLIST_NAME +"=?";
		SQLiteDatabase SQdb = this.getWritableDatabase();
		Cursor cursor = SQdb.rawQuery(selectQuery, new String[] { String.valueOf(playlist_name) }); 
		// looping through all rows and adding to list
		if (cursor.moveToFirst()){			
			do {			
				Surah mSurah = new Surah();
				// Positions follow the CREATE TABLE order: 0 is id and is skipped, then 1
				// surah_index, 2 English name, 3 Arabic name, 4 surah_ayah, 5 audio link, 6 font
				// files, 7 translated name; integer columns are read as strings and parsed back.
				mSurah.setSurahID(Integer.parseInt(cursor.getString(1)));
				mSurah.setSurahNameEng(cursor.getString(2));
				mSurah.setSurahNameArabic(cursor.getString(3));
				mSurah.setSurahAyath(Integer.parseInt(cursor.getString(4)));
				mSurah.setAudiodatalink(cursor.getString(5));
				mSurah.setFontfiles(Integer.parseInt(cursor.getString(6)));
				mSurah.setSurahNameTrans(cursor.getString(7));
				
				surah_playlist.add(mSurah);
			} while (cursor.moveToNext());
	    }
		cursor.close();
		return surah_playlist;
	}
		
	/*
	 * Updating the Surah rows of a playlist
	 */
		public int update_playlist_data(String playlist_name,Surah mSurah) {
			// Writes the same surah values into every playlist_data row carrying that playlist
			// name and returns how many rows changed; a playlist with three rows returns 3, and
			// all three now hold mSurah's values.
			SQLiteDatabase db = this.getWritableDatabase();
	 
			ContentValues values = new ContentValues();
			values.put(KEY_PLAYLIST_DATA_SURAH_INDEX,mSurah.getSurahID());		
			values.put(KEY_PLAYLIST_DATA_SURAH_NAME_ENG,mSurah.getSurahNameEng());
			values.put(KEY_PLAYLIST_DATA_SURAH_NAME_ARABIC,mSurah.getSurahNameArabic());
			values.put(KEY_PLAYLIST_DATA_SURAH_NAME_TRANS,mSurah.getSurahNameTrans());
			values.put(KEY_PLAYLIST_DATA_SURAH_AYAH,mSurah.getSurahAyath());
			values.put(KEY_PLAYLIST_DATA_SURAH_FONT_FILES,mSurah.getFontfiles());
			values.put(KEY_PLAYLIST_DATA_SURAH_AUDIO_LINK, mSurah.getAudiodatalink());
			// updating row
			return db.update(TABLE_PLAYLIST_DATA, values, KEY_PLAYLIST_NAME + " = ?",
					new String[] { playlist_name+"" });
		}
		
		
		/*
		 * Deleting the Surah rows of a playlist
		 */
		public void delete_playlist_data(String playlist_name) {
			// Removes only the surah rows; the name stays in the playlist table until
			// delete_playlist is called as well.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_PLAYLIST_DATA, KEY_PLAYLIST_NAME + " = ?",
					new String[] { playlist_name });
			db.close();
		}
		
		
		/*
		 * Deleting a playlist
		 */
		public void delete_playlist(String playlist_name) {
			// Removes only the name row; surah rows tagged with this name stay in playlist_data
			// and are still returned by getPlaylist_data for that name.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_PLAYLIST, KEY_PLAYLIST_NAME + " = ?",
					new String[] { playlist_name });
			db.close();
		}
		
		
		
		/*
		 * Updating a playlist name
		 */
			public int update_playlist_name(String old_playlist_name, String playlist_name) {
				// Renames the entry in the playlist table only and returns the number of rows
				// changed, 0 if the old name is absent; rows in playlist_data keep the old name.
				SQLiteDatabase db = this.getWritableDatabase();
		 
				ContentValues values = new ContentValues();
				values.put(KEY_PLAYLIST_NAME,playlist_name);		
				// updating row
				return db.update(TABLE_PLAYLIST, values, KEY_PLAYLIST_NAME + " = ?",
						new String[] { old_playlist_name+"" });
			}

}
