/*
 * Hands out the AlertDialog builders, so every dialog on the pages is started from one place.
 */
package com.talmeren.android.player;

import android.app.AlertDialog;
import android.content.Context;

public class GameAlertBuilder {

	public static AlertDialog.Builder alertBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}
}
