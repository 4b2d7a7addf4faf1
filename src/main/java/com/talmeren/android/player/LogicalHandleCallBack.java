/*
 * Declares the one-method callback that HomeActivity posts to the main looper.
 */
package com.talmeren.android.player;

/**
 * Work that HomeActivity.activateCallBackToMsg runs on the UI thread.
 */
public interface LogicalHandleCallBack {
	void updateHandle();
}
