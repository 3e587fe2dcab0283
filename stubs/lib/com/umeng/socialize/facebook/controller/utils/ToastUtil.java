// Stand-in for the umeng social SDK's ToastUtil: shows a short Toast.
package com.umeng.socialize.facebook.controller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(Context context, String text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
