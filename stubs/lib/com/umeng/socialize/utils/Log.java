// Stand-in for the umeng social SDK's Log: verbose logging through android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	private static final String TAG = "umengsocial";

	public static void v(String msg) {
		android.util.Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag == null ? TAG : tag, String.valueOf(msg));
	}
}
