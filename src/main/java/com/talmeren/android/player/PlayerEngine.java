/*
 * Wraps the single MediaPlayer that the whole app shares. play resets it, points it at a new
 * source and prepares it in the background. The prepared listener then starts playback, so play
 * returns before any sound begins.
 */
package com.talmeren.android.player;

import android.media.MediaPlayer;

/**
 * BelmotPlayer's player: plays a local file or a stream address.
 */
public class PlayerEngine {
	private MediaPlayer mediaPlayer = new MediaPlayer();

	public PlayerEngine() {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
	}

	public void play(String path) {
		try {
			// Reset comes first so that a player that is already playing or prepared can accept a
			// new data source.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
}
