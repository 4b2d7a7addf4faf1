// Stand-in for the billing SDK (the SDK can't be had here): see README.md. It answers unpaid;
// only a test's own call to setSucceeding makes it answer success.
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;

public class CPManagerInterface {
	private static boolean succeeding;

	public static void setSucceeding(boolean succeeding) {
		CPManagerInterface.succeeding = succeeding;
	}

	private static <T extends Result> T answer(T result) {
		result.setResCode(succeeding ? "000000" : "300001");
		result.setResMsg(succeeding ? "成功" : "未付费");
		return result;
	}

	public static void openCPMonth(Context context, String serviceId, CMMusicCallback<OrderResult> callback) {
		callback.operationResult(answer(new OrderResult()));
	}

	public static Result cancelCPMonth(Context context, String serviceId) {
		return answer(new Result());
	}
}
