// Stand-in for the alipay SDK's LogUtils: error logging through android.util.Log.
package com.alipay.sdk.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "alipay";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
