/*
 * All reads and writes go to one private preferences file. The typed overloads convert through the
 * string ones, and each write is committed synchronously before it returns.
 */
package com.elsavia.user.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Every value is kept as text, so a key written as a number can be read as
 * text and the other way round; a whole number is written without a fraction.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static void putValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * A value equal to its rounded self is written as a long, e.g. 3.0 as "3", while 2.5 stays
	 * "2.5".
	 */
	public static void putValue(Context context, String key, double value) {
		putValue(context, key, value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
	}

	public static void putValue(Context context, String key, boolean value) {
		putValue(context, key, String.valueOf(value));
	}

	public static String getValue(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static double getValue(Context context, String key, double defValue) {
		try {
			// The default goes in as text, so a missing key parses back to it; stored text that is
			// not a number also yields defValue.
			return Double.parseDouble(getValue(context, key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		// Only "true", in any letter case, reads as true, so a stored "1" gives false even when
		// defValue is true.
		return Boolean.parseBoolean(getValue(context, key, String.valueOf(defValue)));
	}
}
