/*
 * Robolectric tests that drive the app through HomeActivity the way a user would. They cover the
 * try-listen page's rows and downloaded songs, and ordering or cancelling the monthly plan with
 * debug dialogs or toasts. They also cover the back button, the popup menu with playlists, the
 * album tab and playing a tapped song. CPManagerInterface.setSucceeding sets the billing outcome
 * and Constants.debug sets how results are shown, so the after-hook restores both for the next
 * test. Host.idle() follows each action so posted work has run before the assertions.
 */
package com.talmeren.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cmsc.cmmusic.common.CPManagerInterface;
import com.talmeren.android.player.activity.HomeActivity;
import com.talmeren.android.player.activity.MenuListActivity;
import com.talmeren.android.player.activity.TryListenListActivity;
import com.talmeren.android.player.activity.TryListenListActivityCopy;
import com.talmeren.android.player.dao.SpTryListenData;
import com.talmeren.android.player.dao.impl.AudioDaoImpl;
import com.talmeren.android.player.dao.impl.PlaylistDaoImpl;
import com.talmeren.android.player.domain.Audio;
import com.talmeren.android.player.utils.Constants;
import com.vellavel.ddly.BelmotPlayer;
import com.vellavel.ddly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@After
	public void resetSettings() {
		// These static settings outlive a test, so after every test they go back to debug on and
		// billing failing.
		Constants.debug = true;
		CPManagerInterface.setSucceeding(false);
	}

	/**
	 * The host starts on its first tab, the try-listen page.
	 */
	private static TryListenListActivity tryListenPage() {
		return (TryListenListActivity) Host.start().getCurrentActivity();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private static void touchBack(HomeActivity home) {
		// Sends an ACTION_UP touch to the back view, then lets the main looper run so the
		// resulting tab switch has happened.
		home.findViewById(R.id.list_back).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Host.idle();
	}

	private static String topTitle(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.top_title)).getText().toString();
	}

	// waits for the cancel's worker thread to hand its result to the UI thread
	private static void awaitUiResult() throws InterruptedException {
		Host.idle();
		// The cancel result arrives from another thread. The loop polls while the main looper is
		// still idle, up to 50 times 100 ms, about five seconds, then runs whatever was posted.
		for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(100);
		}
		Host.idle();
	}

	private static Audio row(ListAdapter adapter, int position) {
		return (Audio) adapter.getItem(position);
	}

	@Test
	public void startsOnTheTryListenPageWithTitleRowsAndDownloadedSongs() throws Exception {
		// A file named after the second song is put in the download folder before start, so that
		// row is listed with the local path.
		File downloaded = new File(SpTryListenData.getInstance().downloadDir, "试听歌曲02.mp3");
		assertTrue(downloaded.createNewFile());
		HomeActivity home = Host.start();

		TryListenListActivity page = (TryListenListActivity) home.getCurrentActivity();
		assertEquals("试听", topTitle(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.list_back).getVisibility());
		ListAdapter adapter = page.getListAdapter();
		// Three title rows at positions 0, 11 and 22 split the 26 rows into groups of 10, 10 and 3
		// songs.
		assertEquals(26, adapter.getCount());
		assertEquals("包月歌曲", row(adapter, 0).getName());
		assertEquals("热门歌曲", row(adapter, 11).getName());
		assertEquals("超值歌曲", row(adapter, 22).getName());
		assertTrue(row(adapter, 0).isTitle && row(adapter, 22).isTitle);
		// Rows carry their group's flag: row 10 is the last song of the first group and row 12 the
		// first song of the second.
		assertTrue(row(adapter, 10).isBaoyue && !row(adapter, 10).isZhenling);
		assertTrue(row(adapter, 12).isZhenling && !row(adapter, 12).isBaoyue);
		// The downloaded song is no longer a net song and plays from the file, while row 1, not
		// downloaded, keeps its stream path.
		assertFalse(row(adapter, 2).isNetSong);
		assertEquals(downloaded.getPath(), row(adapter, 2).getPath());
		assertTrue(row(adapter, 1).isNetSong);
		assertEquals("http://localhost:8080/music/600001.mp3", row(adapter, 1).getPath());
	}

	@Test
	public void monthlyOrderShowsTheResultAsDebugDialogOrToast() {
		TryListenListActivity page = tryListenPage();
		// With debug on, the order result appears as a dialog rather than a toast.
		page.findViewById(R.id.button1).performClick();
		assertEquals("订购包月", title(latestDialog()));

		// With debug off the result becomes a toast: the failure text while billing fails, the
		// success text once it is set to succeed.
		Constants.debug = false;
		page.findViewById(R.id.button1).performClick();
		assertEquals("订购失败", ShadowToast.getTextOfLatestToast());
		CPManagerInterface.setSucceeding(true);
		page.findViewById(R.id.button1).performClick();
		assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monthlyCancelAsksFirstAndShowsTheResultOnTheUiThread() throws Exception {
		Constants.debug = false;
		TryListenListActivity page = tryListenPage();
		page.findViewById(R.id.button2).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals("退订", title(dialog));
		assertEquals("是否退订", shadowOf(dialog).getMessage().toString());
		// Cancel closes the confirmation. After a 200 ms wait no toast has appeared, so no cancel
		// request ran.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		Thread.sleep(200);
		Host.idle();
		assertNull(ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.button2).performClick();
		// Confirming starts the cancel off the UI thread; with billing failing, the toast shows
		// the failure text.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitUiResult();
		assertEquals("退订失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelSucceedsWhenBillingSucceedsAndShowsDebugDialogs() throws Exception {
		CPManagerInterface.setSucceeding(true);
		TryListenListActivity page = tryListenPage();
		page.findViewById(R.id.button2).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitUiResult();
		// With debug on, the successful result shows as a dialog whose message includes the
		// success result code.
		assertEquals("退订包月", title(latestDialog()));
		assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("000000"));

		Constants.debug = false;
		// The same flow with debug off gives the success toast instead.
		page.findViewById(R.id.button2).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitUiResult();
		assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensTheLocalMediaLibraryWhileNothingPlays() {
		// One local audio, so the library page has a row to show.
		Host.mediaLibrary("本地歌", "/sdcard/music/local.mp3");
		HomeActivity home = Host.start();
		touchBack(home);
		// With nothing playing, back switches to the main tab, sets the library title, sends the
		// update broadcast and marks the main button selected.
		assertEquals(Constants.TAB_SPEC_TAG.MAIN_SPEC_TAG.getId(), home.getTabHost().getCurrentTabTag());
		assertEquals("本地媒体库", topTitle(home));
		assertEquals("com.talmeren.android.updateui",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(home.tab_main.isSelected());
		assertEquals(home.tab_main, home.tabButtonSelected);
		MenuListActivity menuPage = (MenuListActivity) home.getCurrentActivity();
		// The main tab now hosts MenuListActivity, listing the media library.
		assertEquals("本地歌", row(menuPage.getListAdapter(), 0).getName());
	}

	@Test
	public void popupMenuCreatesListsAddsCheckedSongsAndExits() {
		TryListenListActivity page = tryListenPage();
		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onPrepareOptionsMenu(menu);
		// Nothing is checked yet, so add-to is hidden while create and exit show.
		assertFalse(menu.findItem(R.id.pop_add_to).isVisible());
		assertTrue(menu.findItem(R.id.pop_create_list).isVisible() && menu.findItem(R.id.pop_exit).isVisible());

		// An empty name, a new name, then the same name again give the three tips of
		// createPlaylist, and only one playlist is stored.
		String[][] namesAndTips = { { "", "播放列表名称不能为空" }, { "我的列表", "播放列表创建成功" },
				{ "我的列表", "播放列表名称已存在" } };
		for (String[] nameAndTip : namesAndTips) {
			page.onOptionsItemSelected(menu.findItem(R.id.pop_create_list));
			((EditText) shadowOf(latestDialog()).getView()).setText(nameAndTip[0]);
			latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle();
			assertEquals(nameAndTip[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, new PlaylistDaoImpl(page).getAllPlaylist().size());

		// Builds fresh row views and clicks their boxes, which puts positions 1 and 2 into the
		// adapter's checked set.
		for (int position : new int[] { 1, 2 }) {
			((CheckBox) page.getListAdapter().getView(position, null, page.getListView())
					.findViewById(R.id.checkBox)).performClick();
		}
		// Preparing the menu again sees the checked rows and shows add-to.
		page.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.pop_add_to).isVisible());
		page.onOptionsItemSelected(menu.findItem(R.id.pop_add_to));
		// Choosing the first playlist writes one record per checked row, holding the web ids
		// 600001 and 600002.
		shadowOf(latestDialog()).clickOnItem(0);
		Host.idle();
		String pid = String.valueOf(new PlaylistDaoImpl(page).getAllPlaylist().get(0).getId());
		assertEquals(Arrays.asList("600001", "600002"), new AudioDaoImpl(page).getMusicListByPId(pid));

		// Exit finishes the host through getParent.
		page.onOptionsItemSelected(menu.findItem(R.id.pop_exit));
		assertTrue(HomeActivity.homeActivity().isFinishing());
	}

	@Test
	public void albumPageListsOnlyTheAlbumEntriesWithoutOrderButtons() {
		HomeActivity home = Host.start();
		// Tab 1 is the album page, the second tab that onCreate adds.
		home.getTabHost().setCurrentTab(1);
		Host.idle();
		TryListenListActivityCopy page = (TryListenListActivityCopy) home.getCurrentActivity();
		ListAdapter adapter = page.getListAdapter();
		// Only the three album entries are listed, all without a path, and the page hides both
		// order buttons.
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < 3; i++) {
			assertTrue(row(adapter, i).isZhuanji);
			assertNull(row(adapter, i).getPath());
		}
		assertEquals("专辑1", row(adapter, 0).getName());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.button1).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void tappingASongPlaysItAndBackThenOpensTheAudioList() throws Exception {
		File downloaded = new File(SpTryListenData.getInstance().downloadDir, "试听歌曲01.mp3");
		downloaded.createNewFile();
		// The shadow player needs media info for this file path before it can prepare it: 1000 ms
		// long, with no prepare delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloaded.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		TryListenListActivity page = tryListenPage();
		// Row 0 is a title, so the engine stays idle.
		page.getListView().performItemClick(null, 0, 0);
		Host.idle();
		assertFalse(BelmotPlayer.getInstance().getPlayerEngine().isPlaying());

		// Row 1 now plays from the downloaded file, and the prepared listener starts it.
		page.getListView().performItemClick(null, 1, 1);
		Host.idle();
		assertTrue(BelmotPlayer.getInstance().getPlayerEngine().isPlaying());
		HomeActivity home = HomeActivity.homeActivity();
		touchBack(home);
		// While something plays, back opens the audio list tab instead of the main one, with its
		// own title.
		assertEquals(Constants.TAB_SPEC_TAG.AUDIO_LIST_SPEC_TAG.getId(), home.getTabHost().getCurrentTabTag());
		assertEquals("本地音乐", topTitle(home));
	}
}
