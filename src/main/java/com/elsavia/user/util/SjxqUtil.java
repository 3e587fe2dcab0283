package com.elsavia.user.util;

import com.elsavia.user.entity.BottomGwcData;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车（服务器购物车的本地副本，由GetCartGoods刷新）
 */
public class SjxqUtil {
	public static List<BottomGwcData> list = new ArrayList<BottomGwcData>();
}
