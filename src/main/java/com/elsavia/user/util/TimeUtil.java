/*
 * Formats epoch milliseconds as year-month-day in the default time zone; each call builds its own
 * formatter, so no formatter is shared between threads.
 */
package com.elsavia.user.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** The day of a time in milliseconds. */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String getDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
