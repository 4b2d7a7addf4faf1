package com.talmeren.android.player.dao;

import android.content.ContentValues;

import com.talmeren.android.player.domain.Audio;

import java.util.List;

/**
 * Local audio queries plus the audio_playlist mapping between audios and playlists. Names may
 * repeat: getMusicPathByName returns one path, while getMusicPathListByName returns every path
 * sharing that name.
 */
public interface AudioDao {
	/**
	 * 获取本地所有音频
	 * 
	 * @return List<Audio>
	 */
	List<Audio> getLocalAudioList();
	
	/**
	 * 根据播放列表ID获取Audio记录
	 * 
	 * @return List<Audio>
	 */
	List<Audio> getAudioListByPlaylistId(String pid);

	/**
	 * 获取音频列表
	 * 
	 * @param audioPath
	 *            查询参数
	 * @return 音频列表
	 */
	List<Audio> getLocalAudioListByName(String audioPath);

	/**
	 * 根据音频名称获取音频路径
	 * 
	 * @param musicName
	 *            音频名称
	 * @return 音频路径
	 */
	String getMusicPathByName(String musicName);

	/**
	 * 根据音频名称，从本地音频表里获取所有同名音频的路径列表
	 * 
	 * @param musicName
	 *            音频名称
	 * @return 同名音频的路径列表
	 */
	List<String> getMusicPathListByName(String musicName);

	/**
	 * 向audio_playlist表插入歌曲——播放列表的对应记录
	 * 
	 * @param values
	 *            ContentValues
	 */
	void addMediaToPlaylist(ContentValues values);

	/**
	 * 从播放列表中移除音频
	 * 
	 * @param whereKey
	 * @param keyValue
	 */
	void removeAudioFromPlaylist(String whereKey, String keyValue);

	/**
	 * 获取本地音频路径
	 * 
	 * @return 本地音频路径列表
	 */
	List<String> getLocalAudioPathList();
	
	/**
	 * 根据播放列表ID获取音源编号列表
	 * 
	 * @return List<String>
	 */
	List<String> getMusicListByPId(String pid);
}
