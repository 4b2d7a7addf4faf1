/*
 * Opens the app's SQLite file and creates its two tables on first use. The constants name the
 * tables and columns, so the DAOs and their callers build queries and ContentValues with the same
 * spelling.
 */
package com.talmeren.android.player.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database: the playlists and the audio_playlist records of their audios.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String PLAYLIST = "playlist";
	public static final String AUDIO_PLAYLIST = "audio_playlist";
	public static final String PLAYLIST_ID = "playlist_id";
	public static final String WEB_ID = "web_id";
	public static final String NAME = "name";
	public static final String PATH = "path";

	public DBHelper(Context context) {
		// Schema version 1. onCreate runs only when the file does not exist yet; a higher version
		// here would make the helper call onUpgrade.
		super(context, "belmot_player.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		// audio_playlist links to playlist only by value. playlist_id is text holding the
		// playlist's _id, with no foreign key, so deleting a playlist leaves its records in place.
		db.execSQL("CREATE TABLE audio_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "playlist_id TEXT, web_id TEXT, name TEXT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
