/*
 * Stores playlists as rows of the playlist table, each with an autoincrement _id and a name.
 * Creation inserts without checking names, so BaseListActivity makes the duplicate check before
 * calling it. Removal deletes by name, and listing returns all rows in _id order.
 */
package com.talmeren.android.player.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talmeren.android.player.dao.PlaylistDao;
import com.talmeren.android.player.domain.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDaoImpl implements PlaylistDao {
	private DBHelper dbHelper;

	public PlaylistDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	@Override
	public void createPlaylist(String playlistName) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.NAME, playlistName);
		dbHelper.getWritableDatabase().insert(DBHelper.PLAYLIST, null, values);
	}

	@Override
	public void removePlaylist(String playlistName) {
		// Deletes every playlist with that name. audio_playlist records that point at the removed
		// ids stay.
		dbHelper.getWritableDatabase().delete(DBHelper.PLAYLIST, "name = ?", new String[] { playlistName });
	}

	@Override
	public List<Playlist> getAllPlaylist() {
		List<Playlist> playlists = new ArrayList<Playlist>();
		Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.PLAYLIST,
				new String[] { "_id", DBHelper.NAME }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			Playlist playlist = new Playlist();
			playlist.setId(cursor.getInt(0));
			playlist.setName(cursor.getString(1));
			playlists.add(playlist);
		}
		cursor.close();
		return playlists;
	}
}
