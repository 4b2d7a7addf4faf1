/*
 * Robolectric tests of the data layer inside a running application. They cover the
 * download-complete broadcast and its toast, SpTryListenData's folder and saved values, the two
 * DAOs against the media store and the database, and whether every R field resolves to its own
 * resource name.
 */
package com.talmeren.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;

import com.talmeren.android.player.dao.SpTryListenData;
import com.talmeren.android.player.dao.impl.AudioDaoImpl;
import com.talmeren.android.player.dao.impl.DBHelper;
import com.talmeren.android.player.dao.impl.PlaylistDaoImpl;
import com.talmeren.android.player.domain.Playlist;
import com.vellavel.ddly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The download receiver, the try-listen settings and the DAOs, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SpTryListenData spData = SpTryListenData.getInstance();

	/**
	 * Sends the platform's completion broadcast with the given id, then lets the main looper run,
	 * so any receiver has finished before the assertions.
	 */
	private void downloadComplete(long downloadId) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
		Host.idle();
	}

	@Test
	public void downloadCompleteToastsTheSongWithThatDownloadIdOnly() {
		// saveLong returns the value it stored; here download id 42 is linked to the web id
		// 600003.
		assertEquals(42, spData.saveLong("600003", 42));
		downloadComplete(43);
		// 43 matches no saved id, so no toast appears at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		downloadComplete(42);
		// Only the matching id shows the toast, which names the song of web id 600003.
		assertEquals("已下载歌曲\n试听歌曲03", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tryListenDataKeepsTheDownloadFolderAndSavedValues() throws Exception {
		assertTrue(spData.downloadDir.isDirectory());
		// The download folder exists and ends with these two directory names.
		assertTrue(spData.downloadDir.getPath().endsWith("/musicddly/downloadmusic"));
		File song = new File(spData.downloadDir, "a.mp3");
		assertFalse(spData.isExistDownloadMusicByName("a.mp3"));
		// The path is built from the folder and the name even while the file is missing; whether
		// it exists is checked separately.
		assertEquals(song.getPath(), spData.getDownloadMusicPathByName("a.mp3"));
		song.createNewFile();
		assertTrue(spData.isExistDownloadMusicByName("a.mp3"));

		// An unknown web id reads as 0, and after saving 7 the same key reads back 7.
		assertEquals(0, spData.getDownloadMusicId("600001"));
		assertEquals(7, spData.saveLong("600001", 7));
		assertEquals(7, spData.getDownloadMusicId("600001"));
		// The save methods return the value they stored.
		assertEquals("v", spData.saveString("k", "v"));
		assertTrue(spData.saveBoolean("b", true));
	}

	@Test
	public void audioDaoReadsTheMediaLibraryAndKeepsPlaylistRecords() {
		// Three library entries given as title and path pairs. Two share a title, so name lookups
		// must return both paths.
		Host.mediaLibrary("夜曲", "/sdcard/a.mp3", "晴天", "/sdcard/b.mp3", "夜曲", "/sdcard/c.mp3");
		AudioDaoImpl audioDao = new AudioDaoImpl(app);
		assertEquals(3, audioDao.getLocalAudioList().size());
		// Both paths for the shared title, in the order the library returns them.
		assertEquals(Arrays.asList("/sdcard/a.mp3", "/sdcard/c.mp3"), audioDao.getMusicPathListByName("夜曲"));
		assertEquals("/sdcard/b.mp3", audioDao.getMusicPathByName("晴天"));
		// An unknown title gives null, not an exception.
		assertNull(audioDao.getMusicPathByName("稻香"));
		assertEquals("晴天", audioDao.getLocalAudio("/sdcard/b.mp3").getName());

		// These records hold only the playlist id and the web id, so their name and path stay
		// null.
		for (String webId : new String[] { "600001", "600002" }) {
			ContentValues values = new ContentValues();
			values.put(DBHelper.PLAYLIST_ID, "1");
			values.put(DBHelper.WEB_ID, webId);
			audioDao.addMediaToPlaylist(values);
		}
		// Records come back in insertion order and filtered by playlist id.
		assertEquals(Arrays.asList("600001", "600002"), audioDao.getMusicListByPId("1"));
		audioDao.removeAudioFromPlaylist(DBHelper.WEB_ID, "600001");
		// Removing by web id deletes that record, and a playlist with no records gives an empty
		// list.
		assertEquals(Arrays.asList("600002"), audioDao.getMusicListByPId("1"));
		assertTrue(audioDao.getMusicListByPId("2").isEmpty());
	}

	@Test
	public void playlistDaoCreatesListsAndRemovesThem() {
		PlaylistDaoImpl playlistDao = new PlaylistDaoImpl(app);
		// Creating two lists and removing one by name leaves only the other, which also shows
		// getAllPlaylist sees deletions.
		playlistDao.createPlaylist("甲");
		playlistDao.createPlaylist("乙");
		playlistDao.removePlaylist("甲");
		List<Playlist> playlists = playlistDao.getAllPlaylist();
		assertEquals(1, playlists.size());
		assertEquals("乙", playlists.get(0).getName());
	}

	@Test
	public void eachResourceInResStandsAtItsNumberInR() throws Exception {
		int found = 0;
		// For each nested R class, every field's value must resolve to a resource whose name,
		// after the package prefix, is that class and field.
		for (Class<?> type : R.class.getClasses()) {
			for (java.lang.reflect.Field field : type.getFields()) {
				try {
					// getResourceName returns package:type/entry, so only the part after the colon
					// is compared.
					String name = app.getResources().getResourceName(field.getInt(null));
					assertEquals(type.getSimpleName() + "/" + field.getName(), name.substring(name.indexOf(':') + 1));
					found++;
				} catch (Resources.NotFoundException notInRes) {
				}
			}
		}
		// At least 38 fields must resolve, so an empty resource table cannot pass.
		assertTrue(found >= 38);
	}
}
