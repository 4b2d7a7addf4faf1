/*
 * Hosts the app's pages as tabs and keeps a static reference to itself, so pages can reach the
 * running host. homeActivity() returns null until onCreate has run. onCreate marks the main tab
 * button selected, then adds the try-listen page and the album page in that order, so tab index 0
 * is try-listen and index 1 is the album page. updateTitleText changes the shared top title.
 * activateCallBackToMsg lets work started off the main thread finish on it.
 */
package com.talmeren.android.player.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.talmeren.android.player.LogicalHandleCallBack;
import com.talmeren.android.player.utils.Constants;
import com.vellavel.ddly.R;

/**
 * The launcher: a top bar (back button and title), the tab pages, and the bottom bar of tab
 * buttons. The pages reach it through getParent() or homeActivity().
 */
public class HomeActivity extends TabActivity {
	/**
	 * Set in onCreate and never cleared here. It is null before the first host exists and
	 * afterwards points at the latest one.
	 */
	private static HomeActivity homeActivity;
	public ImageButton tab_main;
	// 当前选中的底部标签按钮
	public View tabButtonSelected;
	/**
	 * Bound to the main looper explicitly, so posting behaves the same whichever thread calls
	 * activateCallBackToMsg.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public static HomeActivity homeActivity() {
		return homeActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivity = this;
		setContentView(R.layout.main_activity);
		tab_main = (ImageButton) findViewById(R.id.tab_main);
		// The button's selected state and tabButtonSelected both start on the main button, so the
		// bottom bar's highlight and the stored selection agree from the start.
		tab_main.setSelected(true);
		tabButtonSelected = tab_main;
		addTab(Constants.TAB_SPEC_TAG.TRY_LISTEN_SPEC_TAG, R.string.try_listen, TryListenListActivity.class);
		addTab(Constants.TAB_SPEC_TAG.ZHUANJI_SPEC_TAG, R.string.menu_album, TryListenListActivityCopy.class);
	}

	private void addTab(Constants.TAB_SPEC_TAG tag, int titleId, Class<?> page) {
		// The tab's tag is the enum's id, which is what getCurrentTabTag later reports. The
		// indicator shows the title string.
		TabHost.TabSpec tabSpec = getTabHost().newTabSpec(tag.getId()).setIndicator(getString(titleId));
		getTabHost().addTab(tabSpec.setContent(new Intent(this, page)));
	}

	public void updateTitleText(int strId) {
		((TextView) findViewById(R.id.top_title)).setText(strId);
	}

	/**
	 * Runs the callback on the UI thread.
	 */
	public void activateCallBackToMsg(final LogicalHandleCallBack callBack) {
		// The callback runs later from the main queue, after the caller has returned, and in order
		// with other posted work.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.updateHandle();
			}
		});
	}
}
