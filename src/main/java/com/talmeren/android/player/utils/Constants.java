/*
 * Shared constants: the debug switch, the checks on billing results, the popup menu ids and the
 * tab tags.
 */
package com.talmeren.android.player.utils;

import com.cmsc.cmmusic.common.data.Result;
import com.vellavel.ddly.BuildConfig;
import com.vellavel.ddly.R;

public class Constants {
	// 调试模式下显示订购结果的原始内容
	public static boolean debug = BuildConfig.DEBUG;

	public static boolean checkOrderResultSuccess(Result result) {
		return checkResultSuccess(result);
	}

	public static boolean checkResultSuccess(Result result) {
		// Success means the result code equals the literal. Calling equals on the literal makes a
		// null code false, though a null result still throws.
		return "000000".equals(result.getResCode());
	}

	public enum PopupMenu {
		/**
		 * Each entry wraps a menu resource id, so pages compare a MenuItem's id with getMenu().
		 */
		ADD_TO(R.id.pop_add_to), CREATE_LIST(R.id.pop_create_list), EXIT(R.id.pop_exit);

		private final int menu;

		PopupMenu(int menu) {
			this.menu = menu;
		}

		public int getMenu() {
			return menu;
		}
	}

	public enum TAB_SPEC_TAG {
		/**
		 * These ids are the tags that TabHost reports as the current tab.
		 */
		MAIN_SPEC_TAG("main"), AUDIO_LIST_SPEC_TAG("audio_list"), TRY_LISTEN_SPEC_TAG("try_listen"), ZHUANJI_SPEC_TAG("zhuanji");

		private final String id;

		TAB_SPEC_TAG(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
