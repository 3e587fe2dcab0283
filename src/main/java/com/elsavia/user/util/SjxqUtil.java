/*
 * Holds the cart's rows in one shared static list, which refill rewrites from a server reply.
 */
package com.elsavia.user.util;

import com.elsavia.user.entity.BottomGwcData;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车（服务器购物车的本地副本，由GetCartGoods刷新）
 */
public class SjxqUtil {
	public static List<BottomGwcData> list = new ArrayList<BottomGwcData>();

	/** Refills the cart in place with the server's rows; goods the user unchecked stay unchecked. */
	public static void refill(List<BottomGwcData> rows) {
		// Each new row is compared with every old one. An unchecked old row with the same GoodsId
		// unchecks the new row; other rows keep the server's state.
		for (BottomGwcData row : rows) {
			for (BottomGwcData old : list) {
				if (!old.isCheck && row.GoodsId.equals(old.GoodsId)) {
					row.isCheck = false;
				}
			}
		}
		// Clearing and refilling keeps the same list object for anyone holding SjxqUtil.list.
		list.clear();
		list.addAll(rows);
	}
}
