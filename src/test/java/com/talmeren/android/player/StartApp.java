/*
 * Runs the start end to end and prints the result instead of asserting it, so it fails only on an
 * exception. The screen is drawn from the decor view that Host.start left laid out. The printed
 * rows come from the list adapter of whichever tab page is current.
 */
package com.talmeren.android.player;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talmeren.android.player.activity.HomeActivity;
import com.talmeren.android.player.domain.Audio;
import com.vellavel.ddly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (see README.md): launches HomeActivity, saves the screen to
 * target/screen.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.mediaLibrary("本地歌曲一", "/sdcard/Music/1.mp3", "本地歌曲二", "/sdcard/Music/2.mp3");
		HomeActivity home = Host.start();
		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a width or height of zero makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target is missing, FileOutputStream
		// throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("title: " + ((TextView) home.findViewById(R.id.top_title)).getText());
		TabWidget tabs = home.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			TextView tab = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			System.out.println("tab: " + tab.getText() + (i == home.getTabHost().getCurrentTab() ? " (shown)" : ""));
		}
		// Assumes the shown tab page is a ListActivity; any other activity throws
		// ClassCastException here.
		ListAdapter rows = ((ListActivity) home.getCurrentActivity()).getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Audio audio = (Audio) rows.getItem(i);
			System.out.println("row " + i + ": " + (audio.isTitle ? "== " + audio.getName() + " ==" : audio.getName()));
		}
		System.out.println("screen: target/screen.png");
	}
}
