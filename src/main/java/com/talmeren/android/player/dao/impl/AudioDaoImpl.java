/*
 * Reads audios in two ways: from the device media store through the content resolver, and from the
 * audio_playlist table of the app's database. All local queries go through queryLocal with an
 * optional equality filter, and the path helpers reduce those results to paths. Playlist records
 * are read in insertion order, and their web ids back getMusicListByPId. Additions and removals
 * write the same table.
 */
package com.talmeren.android.player.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talmeren.android.player.dao.AudioDao;
import com.talmeren.android.player.domain.Audio;

import java.util.ArrayList;
import java.util.List;

/**
 * Local audios come from the device's media library, the audio_playlist records from DBHelper's
 * database.
 */
public class AudioDaoImpl implements AudioDao {
	/**
	 * Column order matters: queryLocal reads index 0 as the id, 1 as the name and 2 as the path.
	 */
	private static final String[] PROJECTION = { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA };
	private Context context;
	private DBHelper dbHelper;

	public AudioDaoImpl(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
	}

	// 查询本地音频：_ID、TITLE(名称)、DATA(路径)
	private List<Audio> queryLocal(String selection, String[] selectionArgs) {
		List<Audio> audios = new ArrayList<Audio>();
		// Results come back sorted by title; a null selection returns every audio.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection,
				selectionArgs, MediaStore.Audio.Media.TITLE);
		// The resolver may return null; callers then get an empty list rather than null.
		if (cursor == null) {
			return audios;
		}
		while (cursor.moveToNext()) {
			Audio audio = new Audio();
			audio.setId(cursor.getInt(0));
			audio.setName(cursor.getString(1));
			audio.setPath(cursor.getString(2));
			audios.add(audio);
		}
		cursor.close();
		return audios;
	}

	private List<String> paths(List<Audio> audios) {
		List<String> paths = new ArrayList<String>();
		for (Audio audio : audios) {
			paths.add(audio.getPath());
		}
		return paths;
	}

	@Override
	public List<Audio> getLocalAudioList() {
		return queryLocal(null, null);
	}

	public Audio getLocalAudio(String path) {
		// Matches the stored file path exactly and returns the first hit in title order, or null
		// when no audio has that path.
		List<Audio> audios = queryLocal(MediaStore.Audio.Media.DATA + " = ?", new String[] { path });
		return audios.isEmpty() ? null : audios.get(0);
	}

	@Override
	public List<Audio> getLocalAudioListByName(String audioPath) {
		// The argument is compared with the TITLE column, so it takes a song name. Several audios
		// can share a name, and all of them are returned.
		return queryLocal(MediaStore.Audio.Media.TITLE + " = ?", new String[] { audioPath });
	}

	@Override
	public String getMusicPathByName(String musicName) {
		List<String> paths = getMusicPathListByName(musicName);
		// Returns the first path in title order. For audios with the same title, the order the
		// provider gives decides. An unknown name gives null.
		return paths.isEmpty() ? null : paths.get(0);
	}

	@Override
	public List<String> getMusicPathListByName(String musicName) {
		return paths(getLocalAudioListByName(musicName));
	}

	@Override
	public List<String> getLocalAudioPathList() {
		return paths(getLocalAudioList());
	}

	@Override
	public List<Audio> getAudioListByPlaylistId(String pid) {
		List<Audio> audios = new ArrayList<Audio>();
		// Selects the four columns read below by index, for rows whose playlist_id text equals
		// pid, oldest first by _id.
		Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.AUDIO_PLAYLIST,
				new String[] { "_id", DBHelper.WEB_ID, DBHelper.NAME, DBHelper.PATH },
				DBHelper.PLAYLIST_ID + " = ?", new String[] { pid }, null, null, "_id");
		while (cursor.moveToNext()) {
			Audio audio = new Audio();
			audio.setId(cursor.getInt(0));
			audio.webId = cursor.getString(1);
			audio.setName(cursor.getString(2));
			audio.setPath(cursor.getString(3));
			audios.add(audio);
		}
		cursor.close();
		return audios;
	}

	@Override
	public List<String> getMusicListByPId(String pid) {
		List<String> webIds = new ArrayList<String>();
		for (Audio audio : getAudioListByPlaylistId(pid)) {
			// Only web ids are collected, one per record, so a song added twice appears twice.
			webIds.add(audio.webId);
		}
		return webIds;
	}

	@Override
	public void addMediaToPlaylist(ContentValues values) {
		// The keys of values must be DBHelper column names. Any column missing from values is
		// stored as NULL.
		dbHelper.getWritableDatabase().insert(DBHelper.AUDIO_PLAYLIST, null, values);
	}

	@Override
	public void removeAudioFromPlaylist(String whereKey, String keyValue) {
		// whereKey is a column name written into the clause text, while keyValue is bound as an
		// argument. Every record with that value is deleted, across all playlists.
		dbHelper.getWritableDatabase().delete(DBHelper.AUDIO_PLAYLIST, whereKey + " = ?",
				new String[] { keyValue });
	}
}
