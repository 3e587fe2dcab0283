package com.elsavia.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The endpoints of home page, sellers, goods and the cart. */
class ShopApi {

	static void register(final BackendServer server) {
		final State state = server.state;

		// Home goods of the city: typeId 0 精选, 1 畅销, 2 优惠 (goods whose HomeTypes hold it), 3 兑换
		// (the points mall's goods).
		server.api("/API/Goods/GetHomePageGoodsList", p -> {
			int type = Reply.toInt(p.get("typeId"), -1);
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : state.table(type == 3 ? "integral_goods" : "goods")) {
				Map<String, Object> seller = state.find("sellers", "ID", goods.get("SellerId"));
				if (seller == null || !String.valueOf(seller.get("City")).equals(p.get("cityName"))
						|| (type != 3 && !homeTypes(goods).contains(type))) {
					continue;
				}
				rows.add(Reply.row("ID", goods.get("ID"), "Name", goods.get("Name"), "Picture", goods.get("Picture"),
						"GoodsTypeId", goods.get("GoodsTypeId"), "SellerRetailPrice", price(goods.get("SellerRetailPrice")),
						"ExchangeIntegral", goods.get("ExchangeIntegral"), "Norm", goods.get("Norm")));
			}
			return Reply.ok(rows);
		});
		server.api("/API/Goods/GetOneGoodsDetails", p -> {
			Map<String, Object> goods = state.find("goods", "ID", p.get("oneGoodsId"));
			if (goods == null) {
				return Reply.no("商品不存在");
			}
			Map<String, Object> seller = state.find("sellers", "ID", goods.get("SellerId"));
			return Reply.ok(Reply.row("ID", goods.get("ID"), "tempTypeId", goods.get("TempTypeId"), "Name", goods.get("Name"),
					"Picture", goods.get("Picture"), "Norm", goods.get("Norm"), "SellerRetailPrice", price(goods.get("SellerRetailPrice")),
					"ExchangeIntegral", goods.get("ExchangeIntegral"), "TypeID", goods.get("TypeID"), "GoodsTypeId", goods.get("GoodsTypeId"),
					"SellerId", goods.get("SellerId"), "SerllerName", seller.get("Name"), "SellerPhone", seller.get("ShouJiHao"),
					"SellerAddress", seller.get("Address"), "Phone", seller.get("ShouJiHao")));
		});

		// One path, three answers by typeId: "1" the filtered seller page, "4" the sellers of an
		// area (the page's list under "date"), anything else the platform's own shop.
		server.api("/API/SchoolApi/NewGetAllSellerFour", p -> {
			String type = String.valueOf(p.get("typeId"));
			if (type.equals("1")) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				double lat = Reply.toDouble(p.get("latStr")), lng = Reply.toDouble(p.get("lngStr"));
				double began = Reply.toDouble(p.get("beganDistance")), end = Reply.toDouble(p.get("endDistance"));
				String str = p.get("str") == null ? "" : p.get("str").trim();
				String circle = p.get("businessCircleId") == null ? "" : p.get("businessCircleId");
				for (Map<String, Object> seller : state.table("sellers")) {
					Map<String, Object> district = state.find("districts", "ID", seller.get("DistrictId"));
					double distance = distance(lat, lng, Reply.toDouble(seller.get("Lat")), Reply.toDouble(seller.get("Lng")));
					if (!String.valueOf(seller.get("City")).equals(p.get("cityName"))
							|| !String.valueOf(seller.get("Name")).contains(str)
							|| (!circle.isEmpty() && !String.valueOf(seller.get("DistrictId")).equals(circle))
							|| (!isEmpty(p.get("sellerTypeId")) && !String.valueOf(district.get("IsShangQuan")).equals(p.get("sellerTypeId")))
							|| (p.containsKey("beganDistance") && distance < began)
							|| (p.containsKey("endDistance") && end > began && distance > end)) {
						continue;
					}
					rows.add(Reply.row("ID", seller.get("ID"), "Name", seller.get("Name"), "ImgUrl", seller.get("ImgUrl"),
							"ShouJiHao", seller.get("ShouJiHao"), "Address", seller.get("Address"), "Distance", Math.round(distance),
							"TotalSellerScore", score(state, seller)));
				}
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return Long.compare((Long) a.get("Distance"), (Long) b.get("Distance"));
					}
				});
				return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
			} else if (type.equals("4")) {
				List<Object> rows = new ArrayList<Object>();
				for (Map<String, Object> seller : state.table("sellers")) {
					if (String.valueOf(seller.get("City")).equals(p.get("cityName")) && String.valueOf(seller.get("Area")).equals(p.get("areaName"))) {
						rows.add(Reply.row("ID", seller.get("ID"), "Name", seller.get("Name")));
					}
				}
				Map<String, Object> page = Reply.page(rows, "1", String.valueOf(Math.max(rows.size(), 1)));
				page.put("date", page.remove("data"));
				return Reply.ok(page);
			}
			Map<String, Object> shop = state.find("sellers", "ID", p.get("sellerId"));
			return shop == null ? Reply.no("暂无商城") : Reply.ok(Reply.row("ID", shop.get("ID"), "Name", shop.get("Name"),
					"Picture", shop.get("Picture"), "State", score(state, shop)));
		});
		server.api("/API/SchoolApi/NewGetAllSellerByCityTwo", p -> {
			List<Object> rows = new ArrayList<Object>();
			boolean open = false;
			String str = p.get("str") == null ? "" : p.get("str").trim();
			for (Map<String, Object> seller : state.table("sellers")) {
				if (String.valueOf(seller.get("Province")).equals(p.get("province")) && String.valueOf(seller.get("City")).equals(p.get("city"))) {
					open = true;
					if (String.valueOf(seller.get("Name")).contains(str)) {
						rows.add(Reply.row("ID", seller.get("ID"), "Name", seller.get("Name"), "ShouJiHao", seller.get("ShouJiHao"),
								"Picture", seller.get("Picture"), "Province", seller.get("Province"), "City", seller.get("City"),
								"Area", seller.get("Area"), "Address", seller.get("Address"), "State", seller.get("State")));
					}
				}
			}
			return open ? Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize"))) : Reply.no("当前城市尚未开通业务");
		});
		server.api("/API/SchoolApi/NewGetOneSeller", p -> {
			Map<String, Object> seller = state.find("sellers", "ID", p.get("sellerId"));
			if (seller == null) {
				return Reply.no("商家不存在");
			}
			return Reply.ok(Reply.row("SellerId", seller.get("ID"), "Name", seller.get("Name"), "Picture", seller.get("Picture"),
					"TotalQualityScore", average(state, seller, "QualityScore")));
		});
		server.api("/API/Account/GetPlatformWaterSellerList", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> seller : state.table("sellers")) {
				rows.add(Reply.row("SellerName", seller.get("Name"), "SellerId", seller.get("ID")));
			}
			return Reply.ok(rows);
		});
		server.api("/API/SchoolApi/GetAllAreaByCityNameTwo", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> area : state.all("areas", "CityName", p.get("cityName"))) {
				int count = 0;
				for (Map<String, Object> district : state.all("districts", "Area", area.get("AreaName"))) {
					count += String.valueOf(district.get("CityName")).equals(p.get("cityName")) ? 1 : 0;
				}
				rows.add(Reply.row("AreaName", area.get("AreaName"), "CityName", area.get("CityName"), "SchoolCount", count + ""));
			}
			return rows.isEmpty() ? Reply.no("当前城市尚未开通业务") : Reply.ok(rows);
		});
		server.api("/API/SchoolApi/NewGetAllSchoolAndBusinessCircle", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> district : state.all("districts", "Area", p.get("area"))) {
				if (String.valueOf(district.get("CityName")).equals(p.get("city"))) {
					rows.add(district);
				}
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")).get("data"));
		});

		// Goods of a seller.
		server.api("/API/Store/NewGetAllGoodsBySellerId", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : state.all("goods", "SellerId", p.get("sellerId"))) {
				rows.add(listGoods(goods));
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/User/NewGetDinZhiKeHuGoodsList", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : customGoods(state, p.get("sellerId"), p.get("keHuId"), null)) {
				rows.add(listGoods(goods));
			}
			return Reply.ok(rows);
		});
		server.api("/API/SchoolApi/NewGetOneSellerTwo", p -> {
			List<Map<String, Object>> types = state.all("goodsTypes", "SellerID", p.get("sellerId"));
			sortTypes(types);
			return Reply.ok(Reply.page(types, "1", String.valueOf(Math.max(types.size(), 1))));
		});
		server.api("/API/SchoolApi/NewGetSellerAllGoodsByGoodsTypeIdThree", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : state.all("goods", "GoodsTypeId", p.get("goodsTypeId"))) {
				if (String.valueOf(goods.get("SellerId")).equals(p.get("sellerId"))) {
					rows.add(rightGoods(goods));
				}
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/User/NewGetDingZhiSellerAndGoodsType", p -> {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : customGoods(state, p.get("sellerId"), p.get("mallUserId"), null)) {
				Map<String, Object> type = state.find("goodsTypes", "ID", goods.get("GoodsTypeId"));
				if (type != null && !types.contains(type)) {
					types.add(type);
				}
			}
			sortTypes(types);
			return Reply.ok(Reply.page(types, "1", String.valueOf(Math.max(types.size(), 1))));
		});
		server.api("/API/User/NewGetDingZhiGoodsByGoodsTypeId", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : customGoods(state, p.get("sellerId"), p.get("mallUserId"), p.get("goodsTypeId"))) {
				rows.add(rightGoods(goods));
			}
			return Reply.ok(rows);
		});

		// The cart: one entry per user and goods (so per seller through the goods); an entry set
		// to 0 stays until it is deleted.
		server.api("/API/Cart/CartAddGoods", p -> {
			Map<String, Object> goods = state.find("goods", "ID", p.get("goodsId"));
			int number = Reply.toInt(p.get("number"), 0);
			if (goods == null || number <= 0 || state.find("users", "ID", p.get("userId")) == null) {
				return Reply.no("添加失败");
			}
			Map<String, Object> entry = cartEntry(state, p.get("userId"), p.get("goodsId"));
			if (entry == null) {
				state.insert("carts", Reply.row("UserId", Long.valueOf(p.get("userId")), "GoodsId", goods.get("ID"), "Number", number,
						"CreateTime", System.currentTimeMillis()));
			} else {
				entry.put("Number", Reply.toInt(String.valueOf(entry.get("Number")), 0) + number);
			}
			return Reply.ok(null, "添加成功");
		});
		server.api("/API/Cart/UpdateCartGoodsNumber", p -> {
			Map<String, Object> entry = cartEntry(state, p.get("userId"), p.get("goodsId"));
			int number = Reply.toInt(p.get("number"), -1);
			// 0 for goods no longer in the cart (deleted alongside) leaves it as asked.
			if ((entry == null && number != 0) || number < 0) {
				return Reply.no("修改失败");
			}
			if (entry != null) {
				entry.put("Number", number);
			}
			return Reply.ok(null, "修改成功");
		});
		server.api("/API/Cart/GetCartGoods", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> entry : state.all("carts", "UserId", p.get("userId"))) {
				Map<String, Object> goods = state.find("goods", "ID", entry.get("GoodsId"));
				if (goods == null || (!isEmpty(p.get("sellerId")) && !String.valueOf(goods.get("SellerId")).equals(p.get("sellerId")))) {
					continue;
				}
				rows.add(Reply.row("ID", entry.get("ID"), "CreateTime", Reply.date(((Number) entry.get("CreateTime")).longValue()),
						"GoodsId", String.valueOf(goods.get("ID")), "Number", String.valueOf(entry.get("Number")), "Name", goods.get("Name"),
						"SellerRetailPrice", price(goods.get("SellerRetailPrice")), "Picture", goods.get("Picture"), "GoodsColor", "",
						"GoodsSize", "", "GoodsPid", String.valueOf(goods.get("SellerId"))));
			}
			if (rows.isEmpty()) {
				return Reply.no("购物车为空");
			}
			return Reply.ok(Reply.page(rows, "1", String.valueOf(rows.size())));
		});
		server.api("/API/Cart/DeleteCartGoods", p -> {
			List<String> ids = new ArrayList<String>();
			for (String id : String.valueOf(p.get("goodsIdStr")).split(",")) {
				ids.add(id.trim());
			}
			List<Map<String, Object>> removed = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> entry : state.all("carts", "UserId", p.get("userId"))) {
				if (ids.contains(String.valueOf(entry.get("GoodsId")))) {
					removed.add(entry);
				}
			}
			state.table("carts").removeAll(removed);
			return removed.isEmpty() ? Reply.no("删除失败") : Reply.ok(null, "删除成功");
		});

		// Evaluations (typeId 0 all, 1 good: 4-5 stars, 2 medium: 3, 3 bad: 1-2) and notices.
		server.api("/API/Evaluate/NewGetOneSellerEvaluateList", p -> {
			int type = Reply.toInt(p.get("typeId"), 0);
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> evaluation : state.all("evaluations", "SellerId", p.get("sellerId"))) {
				if (type == 0 || grade(evaluation) == type) {
					Map<String, Object> row = Reply.row();
					row.putAll(evaluation);
					row.put("CreateTime", Reply.date(((Number) evaluation.get("CreateTime")).longValue()));
					Object hui = evaluation.get("SellerHuiTime");
					row.put("SellerHuiTime", hui == null ? "" : Reply.date(((Number) hui).longValue()));
					rows.add(row);
				}
			}
			Collections.reverse(rows);
			return Reply.ok(Reply.page(rows, "1", String.valueOf(Math.max(rows.size(), 1))));
		});
		server.api("/API/Evaluate/NewGetOneSellerEvaluateAndCount", p -> {
			Map<String, Object> seller = state.find("sellers", "ID", p.get("sellerId"));
			if (seller == null) {
				return Reply.no("商家不存在");
			}
			int[] counts = new int[4];
			for (Map<String, Object> evaluation : state.all("evaluations", "SellerId", p.get("sellerId"))) {
				counts[0]++;
				counts[grade(evaluation)]++;
			}
			return Reply.ok(Reply.row("sellerId", String.valueOf(seller.get("ID")), "totalSellerScore", score(state, seller),
					"totalQualityScore", average(state, seller, "QualityScore"), "totalServiceScore", average(state, seller, "ServiceScore"),
					"totalSpeedScore", average(state, seller, "SpeedScore"), "All", counts[0] + "", "haoPing", counts[1] + "",
					"zhongPing", counts[2] + "", "chaPing", counts[3] + ""));
		});
		server.api("/API/Store/NewGetZuiXingGongGao", p -> {
			Map<String, Object> latest = null;
			for (Map<String, Object> notice : state.all("notices", "SellerId", p.get("sellerId"))) {
				if (latest == null || Reply.toDouble(notice.get("CreateTime")) > Reply.toDouble(latest.get("CreateTime"))) {
					latest = notice;
				}
			}
			if (latest == null) {
				return Reply.no("暂无公告");
			}
			Map<String, Object> row = Reply.row();
			row.putAll(latest);
			row.put("CreateTime", Reply.date(((Number) latest.get("CreateTime")).longValue()));
			return Reply.ok(row);
		});
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static List<Integer> homeTypes(Map<String, Object> goods) {
		List<Integer> types = new ArrayList<Integer>();
		if (goods.get("HomeTypes") instanceof List) {
			for (Object type : (List<?>) goods.get("HomeTypes")) {
				types.add((int) Reply.toDouble(type));
			}
		}
		return types;
	}

	/** A price as the app shows it: text with two decimals. */
	private static String price(Object value) {
		return String.format(Locale.US, "%.2f", Reply.toDouble(value));
	}

	/** Metres between two positions. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The seller's score: the mean of its evaluations, or its starting score while it has none. */
	private static String score(State state, Map<String, Object> seller) {
		return state.all("evaluations", "SellerId", seller.get("ID")).isEmpty() ? String.valueOf(seller.get("TotalSellerScore"))
				: average(state, seller, "Value");
	}

	private static String average(State state, Map<String, Object> seller, String key) {
		List<Map<String, Object>> evaluations = state.all("evaluations", "SellerId", seller.get("ID"));
		double sum = 0;
		for (Map<String, Object> evaluation : evaluations) {
			sum += Reply.toDouble(evaluation.get(key));
		}
		return String.format(Locale.US, "%.1f", evaluations.isEmpty() ? 0 : sum / evaluations.size());
	}

	/** 1 good (4-5 stars), 2 medium (3), 3 bad (1-2). */
	private static int grade(Map<String, Object> evaluation) {
		double value = Reply.toDouble(evaluation.get("Value"));
		return value >= 4 ? 1 : (value >= 3 ? 2 : 3);
	}

	private static void sortTypes(List<Map<String, Object>> types) {
		Collections.sort(types, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(Reply.toDouble(a.get("TheSorting")), Reply.toDouble(b.get("TheSorting")));
			}
		});
	}

	/** The seller's goods bound to a member (table dingzhi: KeHuId, GoodsId), of one type if given. */
	private static List<Map<String, Object>> customGoods(State state, String sellerId, String userId, String typeId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> bound : state.all("dingzhi", "KeHuId", userId)) {
			Map<String, Object> goods = state.find("goods", "ID", bound.get("GoodsId"));
			if (goods != null && String.valueOf(goods.get("SellerId")).equals(sellerId)
					&& (typeId == null || String.valueOf(goods.get("GoodsTypeId")).equals(typeId))) {
				found.add(goods);
			}
		}
		return found;
	}

	/** Goods as entity Goods reads them. */
	private static Map<String, Object> listGoods(Map<String, Object> goods) {
		return Reply.row("ID", String.valueOf(goods.get("ID")), "GoodsName", goods.get("Name"), "Picture", goods.get("Picture"),
				"Norm", goods.get("Norm"), "SellerRetailPrice", price(goods.get("SellerRetailPrice")), "TypeID", String.valueOf(goods.get("TypeID")),
				"sellerId", String.valueOf(goods.get("SellerId")));
	}

	/** Goods as entity SjxqRightList reads them. */
	private static Map<String, Object> rightGoods(Map<String, Object> goods) {
		Map<String, Object> row = Reply.row("ID", String.valueOf(goods.get("ID")), "SellerID", String.valueOf(goods.get("SellerId")),
				"SellerId", String.valueOf(goods.get("SellerId")), "goodsName", goods.get("Name"), "Picture", goods.get("Picture"),
				"SellerRetailPrice", price(goods.get("SellerRetailPrice")), "TypeID", goods.get("TypeID"));
		if (goods.get("monthlySalesCount") != null) {
			row.put("monthlySalesCount", goods.get("monthlySalesCount"));
		}
		return row;
	}

	private static Map<String, Object> cartEntry(State state, String userId, String goodsId) {
		for (Map<String, Object> entry : state.all("carts", "UserId", userId)) {
			if (String.valueOf(entry.get("GoodsId")).equals(goodsId)) {
				return entry;
			}
		}
		return null;
	}
}
