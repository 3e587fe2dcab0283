/*
 * Helpers for the app's screens: messages, server addresses, input checks, number and price text,
 * Java serialization to Base64 text and back, and hooks into the settings and the application
 * object.
 */
package com.elsavia.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.util.Base64;
import android.widget.Toast;

import com.elsavia.user.SoftApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

public class Utils {

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** A server path as a full address; a full address stays as it is. */
	public static String getPicURL(String path) {
		// Null comes back as "", and any text starting with "http", https included, is kept as it
		// is.
		if (NullUtils.isEmpty(path) || path.startsWith("http")) {
			return formatString(path);
		}
		// Exactly one slash joins the parts: "img/a.png" and "/img/a.png" both become baseUrl +
		// "/img/a.png".
		return LSSApp.baseUrl + (path.startsWith("/") ? "" : "/") + path;
	}

	public static String formatString(String str) {
		return str == null ? "" : str;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 stands for a package the manager cannot find.
			return 0;
		}
	}

	public static boolean isMobile(String mobile) {
		// Eleven digits, a leading 1 then 3 to 9; e.g. 13812345678 passes and 12812345678 fails.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 6 to 20 letters, digits or underscores. */
	public static boolean isPWD(String password) {
		return password != null && password.matches("^[A-Za-z0-9_]{6,20}$");
	}

	/**
	 * Negative numbers clamp to 0.
	 */
	public static int intFormat(int number) {
		return Math.max(number, 0);
	}

	public static int intFormat(String number) {
		try {
			// Surrounding spaces are trimmed; null, text that is not an integer, and negatives all
			// give 0, e.g. " 12 " gives 12 and "-3" gives 0.
			return intFormat(Integer.parseInt(number.trim()));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static String priceFormat(double price) {
		// Locale.US keeps a dot as the decimal mark whatever the device language, e.g. 3 becomes
		// "3.00".
		return String.format(Locale.US, "%.2f", price);
	}

	public static String priceFormat(String price) {
		try {
			return priceFormat(Double.parseDouble(price));
		} catch (RuntimeException e) {
			// Text that is not a number is returned unchanged, and null comes back as "".
			return formatString(price);
		}
	}

	public static String object2String(Object object) {
		try {
			// Uses standard Java serialization, so the object graph must be Serializable; any
			// failure yields "".
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static Object string2Object(String str) {
		try {
			// Reverses object2String; bad Base64, bad stream data or an unknown class all give
			// null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** Vibrates when vibration is on in the settings. */
	public static void settingVibrator(Context context) {
		// Reads the "zhendong" setting through the boolean reader, which gives false when the key
		// is unset, then vibrates for 500 ms.
		if (SharedPreferencesUtil.getValue(context, "zhendong", false)) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		}
	}

	/** Closes every open activity of the app. */
	public static void finishActivity(Activity activity) {
		((SoftApplication) activity.getApplication()).finishAll();
	}
}
