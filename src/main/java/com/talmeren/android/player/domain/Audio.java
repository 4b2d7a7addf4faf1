/*
 * Holds one song, filled from the media store, the audio_playlist table or the bundled web list.
 * The public flags are set by whatever builds the list and read by the adapter and the pages.
 */
package com.talmeren.android.player.domain;

/**
 * A song of the try-listen lists or of the local media library. The flags tell how a list row
 * shows it.
 */
public class Audio {
	/**
	 * Its meaning depends on the source: the media store _ID, the audio_playlist row _id, or the
	 * id attribute of the web list entry.
	 */
	private int id;
	private String name;
	private String path;
	// 音源编号
	public String webId;
	public boolean isNetSong;
	/**
	 * Marks a heading row: the adapter hides its check box, and tapping it plays nothing.
	 */
	public boolean isTitle;
	public boolean isBaoyue;
	public boolean isZhenling;
	public boolean isZhuanji;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
