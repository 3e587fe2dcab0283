/*
 * One shared Gson parses every reply into the type that its TypeToken names.
 */
package com.elsavia.user.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Parses server replies; text that does not parse gives null.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		// Any runtime exception, malformed JSON included, becomes null, so callers must check for
		// null before reading.
		try {
			return gson.fromJson(json, typeToken.getType());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
