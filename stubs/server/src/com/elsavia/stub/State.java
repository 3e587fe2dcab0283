package com.elsavia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: tables of rows, each row a map whose keys are the app's entity field names.
 * reset() reloads the seed files (seed-*.json: table name to rows).
 */
public class State {

	private static final String[] SEEDS = { "seed-account.json", "seed-shop.json", "seed-order.json",
			"seed-wallet.json", "seed-points.json", "seed-promotion.json" };

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Long> ids = new HashMap<String, Long>();

	State() {
		reset();
	}

	public synchronized void reset() {
		tables.clear();
		ids.clear();
		Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
		for (String seed : SEEDS) {
			InputStream in = State.class.getClassLoader().getResourceAsStream(seed);
			if (in == null) {
				continue;
			}
			Map<String, List<Map<String, Object>>> data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
			for (Map.Entry<String, List<Map<String, Object>>> entry : data.entrySet()) {
				table(entry.getKey()).addAll(entry.getValue());
			}
		}
	}

	/** The rows of a table; an unknown table is a new empty one. */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row of the table whose key has that value, compared as text; null when none. */
	public synchronized Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Every row of the table whose key has that value, compared as text. */
	public synchronized List<Map<String, Object>> all(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds a row with the next free ID of its table and returns it. */
	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		long max = ids.containsKey(table) ? ids.get(table) : 0;
		for (Map<String, Object> existing : table(table)) {
			Object id = existing.get("ID");
			if (id instanceof Number) {
				max = Math.max(max, ((Number) id).longValue());
			}
		}
		ids.put(table, max + 1);
		row.put("ID", max + 1);
		table(table).add(row);
		return row;
	}
}
