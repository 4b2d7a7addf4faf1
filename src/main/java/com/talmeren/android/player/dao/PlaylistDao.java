package com.talmeren.android.player.dao;

import com.talmeren.android.player.domain.Playlist;

import java.util.List;

/**
 * Playlists are created and removed by name. getAllPlaylist returns only IDs and names.
 */
public interface PlaylistDao {
	/**
	 * 创建播放列表
	 * 
	 * @param playlistName
	 */
	void createPlaylist(String playlistName);

	/**
	 * 删除播放列表
	 * 
	 * @param playlistName
	 */
	void removePlaylist(String playlistName);

	/**
	 * 查询系统播放列表
	 * 
	 * @return 所有播放列表的ID和名称字段
	 */
	List<Playlist> getAllPlaylist();
}
