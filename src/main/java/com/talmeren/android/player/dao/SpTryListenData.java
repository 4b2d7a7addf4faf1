/*
 * Keeps one shared instance that gives access to the preferences file SP_NAME and to a music
 * download folder on external storage. The preferences map each audio web ID to its download ID,
 * and the download receiver reads the same file. setSharedData must run before the lookup and save
 * methods. createDownloadMusicDir must run before the name-based file checks, or they fall back to
 * false or null.
 */
package com.talmeren.android.player.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.talmeren.android.player.activity.HomeActivity;
import com.talmeren.android.player.dao.impl.AudioDaoImpl;
import com.talmeren.android.player.domain.Audio;

import java.io.File;

public class SpTryListenData {

	/**
	 * sharedData is static, so every caller uses the preferences from the last context passed to
	 * setSharedData.
	 */
	private static SpTryListenData spData = new SpTryListenData();
	public static final String SP_NAME = "trylisten_sp_data";
	private static SharedPreferences sharedData;
	// 下载的音乐文件夹
	public File downloadDir = null;

	private SpTryListenData() {
	};

	public static SpTryListenData getInstance() {
		return spData;
	}

	/**
	 * Without this call sharedData stays null: getDownloadMusicId then throws, while the save
	 * methods catch the error and return their failure value.
	 */
	public void setSharedData(Context context) {
		sharedData = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 根据音源编号，获取音源的下载ID
	 * 
	 * @param audioWebId
	 *            音源编号
	 * @return 音源的下载ID
	 */
	public long getDownloadMusicId(String audioWebId) {
		// 0 means no download ID is recorded for this web ID.
		return sharedData.getLong(audioWebId, 0);
	}

	/**
	 * 创建下载音乐目录
	 */
	public void createDownloadMusicDir(Context context) {
		String filePath = null;// 文件路径
		String sdCardPath = null;// SD卡路径
		String fileName = null;// 文件名

		// Builds external storage root + "/musicddly/downloadmusic", and mkdirs also creates the
		// musicddly parent when it is missing.
		try {
			// 获取SD卡目录路径
			sdCardPath = Environment.getExternalStorageDirectory().getPath();
			// 获取包名信息
			context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// 文件路径：SD卡/musicddly/downloadmusic
			filePath = sdCardPath + "/" + "musicddly";
			fileName = "downloadmusic";
			filePath += "/" + fileName;
			downloadDir = new File(filePath);
			Log.i("Test", "downloadDir.exists = " + downloadDir.exists());
			Log.i("Test", "downloadDir.isDirectory = " + downloadDir.isDirectory());
			if (!downloadDir.exists() && !downloadDir.isDirectory()) {
				// 如果文件夹不存在，则创建文件夹
				downloadDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks the file up through AudioDaoImpl using the HomeActivity context and only logs the
	 * result. It does nothing when the file does not exist.
	 */
	public void testCheckMusicByName(String musicPath) {
		try {
			File checkMusic = new File(musicPath);
			if (checkMusic.exists()) {
				HomeActivity app = HomeActivity.homeActivity();
				AudioDaoImpl dao = new AudioDaoImpl(app);
				Audio targetAudio = dao.getLocalAudio(checkMusic.getPath());
				if (targetAudio != null) {
					Log.i("Test", "id = " + targetAudio.getId());
					Log.i("Test", "name = " + targetAudio.getName());
					Log.i("Test", "path = " + targetAudio.getPath());
				} else {
					Log.i("Test", "==null?????????????");
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询音乐是否存在
	 */
	public boolean isExistDownloadMusicByName(String musicName) {
		boolean isExist = false;
		try {
			// If createDownloadMusicDir has not set downloadDir, the null access is caught and the
			// method returns false.
			String downloadDirPath = downloadDir.getPath();
			File downloadMusic = new File(downloadDirPath + "/" + musicName);
			if (downloadMusic.exists()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	// 返回下载目录里该音乐的路径，出错时返回null
	public String getDownloadMusicPathByName(String musicName) {
		// The path is returned without checking that the file exists, for example "a.mp3" gives
		// ".../downloadmusic/a.mp3". It is null only when downloadDir is unset.
		String musicPath = null;
		try {
			String downloadDirPath = downloadDir.getPath();
			File downloadMusic = new File(downloadDirPath + "/" + musicName);
			musicPath = downloadMusic.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return musicPath;
	}

	/**
	 * commit writes synchronously, so the read-back gives the stored value, or null when an
	 * exception occurred.
	 */
	public String saveString(String key, String value) {
		String newValue = null;
		try {
			SharedPreferences.Editor spEdtor = sharedData.edit();
			spEdtor.putString(key, value);
			spEdtor.commit();
			newValue = sharedData.getString(key, null);
		} catch (Exception e) {

		}
		return newValue;
	}

	/**
	 * Failure returns -1, which cannot be told apart from a stored -1.
	 */
	public long saveLong(String key, long value) {
		long newValue = -1;
		try {
			SharedPreferences.Editor spEdtor = sharedData.edit();
			spEdtor.putLong(key, value);
			spEdtor.commit();
			newValue = sharedData.getLong(key, -1);
		} catch (Exception e) {

		}
		return newValue;
	}

	/**
	 * Failure returns false, which cannot be told apart from a stored false.
	 */
	public boolean saveBoolean(String key, boolean value) {
		boolean newValue = false;
		try {
			SharedPreferences.Editor spEdtor = sharedData.edit();
			spEdtor.putBoolean(key, value);
			spEdtor.commit();
			newValue = sharedData.getBoolean(key, false);
		} catch (Exception e) {

		}
		return newValue;
	}

}
