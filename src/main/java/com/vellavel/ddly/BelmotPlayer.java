/*
 * Application class that sets up process-wide state before any activity runs. It publishes itself
 * through getInstance, creates the single PlayerEngine the pages use, and prepares the try-listen
 * settings and the download folder.
 */
package com.vellavel.ddly;

import android.app.Application;

import com.talmeren.android.player.PlayerEngine;
import com.talmeren.android.player.dao.SpTryListenData;

public class BelmotPlayer extends Application {
	private static BelmotPlayer instance;
	private PlayerEngine playerEngine;

	public static BelmotPlayer getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so code called from the lines below can already use getInstance.
		instance = this;
		playerEngine = new PlayerEngine();
		// The shared data gets its context before the folder is created; the tests read
		// downloadDir afterwards.
		SpTryListenData.getInstance().setSharedData(this);
		SpTryListenData.getInstance().createDownloadMusicDir(this);
	}

	public PlayerEngine getPlayerEngine() {
		return playerEngine;
	}
}
