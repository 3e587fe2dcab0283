/*
 * Formats millisecond times with SimpleDateFormat, in the device's default time zone and locale.
 */
package com.elsavia.user.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String dateLongFormatString(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** Milliseconds as text; "" or text that is no number gives "". */
	public static String dateLongFormatString(String msText, String pattern) {
		// Text with spaces around the number still works because it is trimmed; null also gives
		// "", since the resulting exception is caught.
		try {
			return dateLongFormatString(Long.parseLong(msText.trim()), pattern);
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String dateTimeFormatString(String msText) {
		return dateLongFormatString(msText, "yyyy-MM-dd HH:mm:ss");
	}
}
