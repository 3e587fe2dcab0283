/*
 * Null-safe checks used across the app: a null string or collection counts as empty, and the
 * string isNotEmpty is simply the negation of isEmpty.
 */
package com.elsavia.user.util;

import java.util.Collection;

public class NullUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}

	public static boolean isNotNull(Object object) {
		return object != null;
	}
}
