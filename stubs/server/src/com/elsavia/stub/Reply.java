package com.elsavia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds the replies: JsonResult maps, pages, rows. */
public class Reply {

	public static Map<String, Object> ok(Object data) {
		return ok(data, "操作成功");
	}

	public static Map<String, Object> ok(Object data, String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("Result", "ok");
		reply.put("Msg", msg);
		reply.put("Data", data);
		return reply;
	}

	public static Map<String, Object> no(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("Result", "no");
		reply.put("Msg", msg);
		reply.put("Data", null);
		return reply;
	}

	/** One page (1-based; an empty or bad index is the first) of the rows, as entity/Page. */
	public static Map<String, Object> page(List<?> rows, String pageIndex, String pageSize) {
		int size = toInt(pageSize, 10);
		int index = Math.max(toInt(pageIndex, 1), 1);
		int total = Math.max((rows.size() + size - 1) / size, 1);
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("CurrentPageIndex", index);
		page.put("PageSize", size);
		page.put("TotalItemCount", rows.size());
		page.put("TotalPageCount", total);
		List<Object> data = new ArrayList<Object>();
		for (int i = (index - 1) * size; i < Math.min(index * size, rows.size()); i++) {
			data.add(rows.get(i));
		}
		page.put("data", data);
		return page;
	}

	/** A new row from key, value pairs. */
	public static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	/** A time as the app's entities read it. */
	public static String date(long millis) {
		return "/Date(" + millis + ")/";
	}

	public static int toInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public static double toDouble(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
