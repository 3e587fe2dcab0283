package com.elsavia.stub;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of points, points mall, scratch card, coupons and events.
 * Points are the "Integral" of a "users" row and never go below zero; "integral_log" holds every
 * change of them (today's total is summed from it). A sign-in counts once a day, an advert, an
 * event or a free service once per user, a scratch card once a day.
 */
class PointsApi {

	static final long HOUR = 3600000L;

	static void register(final BackendServer server) {
		final State state = server.state;

		// ---------------- points hub ----------------
		server.api("/API/Account/GetTodayTotalIntegral", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("用户不存在");
			}
			long today = 0;
			for (Map<String, Object> log : state.all("integral_log", "MallUserId", user.get("ID"))) {
				long num = (long) Reply.toDouble(log.get("IntegralNum"));
				if (num > 0 && day(log.get("CreateTime")).equals(LocalDate.now().toString())) {
					today += num;
				}
			}
			return Reply.ok(Reply.row("HuiYuanIntegral", String.valueOf(points(user)), "totalIntegral", String.valueOf(today),
					"SignInCount", String.valueOf(streak(state, user.get("ID")))));
		});
		server.api("/API/Account/NewSignIn", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			String today = LocalDate.now().toString();
			for (Map<String, Object> sign : state.all("signins", "MallUserId", user.get("ID"))) {
				if (today.equals(sign.get("Day"))) {
					Map<String, Object> reply = Reply.no("今天已经签到过了，明天再来吧");
					reply.put("Data", Reply.row("SignInCount", String.valueOf(streak(state, user.get("ID")))));
					return reply;
				}
			}
			state.insert("signins", Reply.row("MallUserId", user.get("ID"), "Day", today));
			Map<String, Object> rule = state.find("integral_rules", "Code", "signin");
			long num = rule == null ? 0 : (long) Reply.toDouble(rule.get("Integral"));
			addPoints(state, user, num, "签到");
			return Reply.ok(Reply.row("SignInCount", String.valueOf(streak(state, user.get("ID"))), "IntegralNum", String.valueOf(num)),
					"签到成功");
		});
		server.api("/API/Account/GetIntegralRules", p -> {
			List<Map<String, Object>> rules = state.table("integral_rules");
			return Reply.ok(Reply.page(rules, "1", String.valueOf(Math.max(rules.size(), 1))));
		});

		// ---------------- adverts ----------------
		server.api("/API/Account/GetPromotionOfAdvertising", p -> {
			String type = p.get("type");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ad : newestFirst(state.table("adverts"))) {
				if ("0".equals(type) || String.valueOf(ad.get("Type")).equals(type)) {
					Map<String, Object> row = Reply.row();
					row.putAll(ad);
					row.put("IsRead", claimed(state, "advert_claims", "AdvertisingId", ad.get("ID"), p.get("mallUserId")) ? 1 : 0);
					rows.add(row);
				}
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/Account/GetOneAdvertising", p -> {
			Map<String, Object> ad = state.find("adverts", "ID", p.get("advertisingId"));
			if (ad == null) {
				return Reply.no("广告不存在");
			}
			Map<String, Object> row = Reply.row();
			for (String key : new String[] { "ID", "Type", "TTitle", "IntroductionUrl", "TPhone", "TUrl" }) {
				row.put(key, text(ad.get(key)));
			}
			row.put("IsRead", claimed(state, "advert_claims", "AdvertisingId", ad.get("ID"), p.get("mallUserId")) ? "1" : "0");
			return Reply.ok(row);
		});
		server.api("/API/Account/AdvertisingById", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> ad = state.find("adverts", "ID", p.get("advertisingId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			if (ad == null) {
				return Reply.no("广告不存在");
			}
			if (claimed(state, "advert_claims", "AdvertisingId", ad.get("ID"), user.get("ID"))) {
				return Reply.no("您已经领取过该广告的金币了");
			}
			state.insert("advert_claims", Reply.row("AdvertisingId", ad.get("ID"), "MallUserId", user.get("ID")));
			long num = (long) Reply.toDouble(ad.get("Integral"));
			addPoints(state, user, num, "广告");
			return Reply.ok(null, "恭喜您获得" + num + "金币");
		});

		// ---------------- points mall ----------------
		final BackendServer.Api goodsList2 = server.handler("/API/Goods/GetGoodsList2");
		server.api("/API/Goods/GetGoodsList2", p -> {
			if (!"1".equals(p.get("typeId")) && goodsList2 != null) {
				return goodsList2.handle(p);
			}
			return Reply.ok(Reply.page(state.table("integral_goods"), p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/Goods/GetIntegralGoods",
				p -> Reply.ok(Reply.page(state.table("integral_goods"), p.get("currentPageIndex"), p.get("pageSize"))));
		final BackendServer.Api oneGoods = server.handler("/API/Goods/GetOneGoodsDetails");
		server.api("/API/Goods/GetOneGoodsDetails", p -> {
			Map<String, Object> goods = state.find("integral_goods", "ID", p.get("oneGoodsId"));
			if (goods == null) {
				return oneGoods != null ? oneGoods.handle(p) : Reply.no("商品不存在");
			}
			Map<String, Object> row = Reply.row();
			row.putAll(goods);
			row.put("SellerRetailPrice", Reply.toDouble(goods.get("SellerRetailPrice")));
			row.put("SellerId", text(goods.get("SellerId")));
			row.put("tempTypeId", 1);
			return Reply.ok(row);
		});
		server.api("/API/Order/NewExchangeOrder", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			String ids = p.get("goodsIdStr") == null ? "" : p.get("goodsIdStr");
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String id : ids.split(",")) {
				Map<String, Object> goods = state.find("integral_goods", "ID", id.trim());
				if (goods == null) {
					return Reply.no("兑换商品不存在");
				}
				items.add(goods);
			}
			Map<String, Object> goods = items.get(0);
			int count = items.size();
			long cost = (long) Reply.toDouble(goods.get("ExchangeIntegral")) * count;
			if (points(user) < cost) {
				return Reply.no("您的金币不足，兑换需要" + cost + "金币");
			}
			addPoints(state, user, -cost, "兑换");
			long now = System.currentTimeMillis();
			double money = Reply.toDouble(goods.get("SellerRetailPrice")) * count;
			String rule = cost + "积分" + (money > 0 ? "+" + String.format("%.2f", money) + "元" : "");
			Map<String, Object> line = Reply.row("GoodsID", text(goods.get("ID")), "GoodsName", goods.get("Name"),
					"GoodsPicture", goods.get("Picture"), "Picture", goods.get("Picture"), "Number", count,
					"Price", Reply.toDouble(goods.get("SellerRetailPrice")), "TotalPrice", OrderApi.money(money),
					"SellerRetailPrice", text(goods.get("SellerRetailPrice")), "Norm", goods.get("Norm"), "IntegralRulesStr", rule, "CreateTime", Reply.date(now));
			List<Object> lines = new ArrayList<Object>();
			lines.add(line);
			boolean voice = "1".equals(p.get("orderTypeId"));
			// An order as OrderApi makes its orders; cash on delivery is submitted at once, as there.
			int payType = Reply.toInt(p.get("payType"), 2);
			Map<String, Object> order = OrderApi.newOrder(state, user, p.get("sellerId"), p.get("address"), p.get("phone"));
			order.putAll(Reply.row("Money", money, "UserAddress", p.get("address"), "Note", voice ? "" : p.get("note"),
					"IsYuYin", voice ? 1 : 0, "State", payType == 2 ? 2 : 1, "PayType", payType,
					"YuDingTime", p.get("yuDingTime"), "ExchangeIntegral", cost, "IsExchange", true, "Goods", lines));
			state.insert("orders", order);
			if (voice) {
				String path = "/Upload/voice/exchange-" + order.get("ID") + ".mp3";
				try {
					server.files.put(path, Base64.getMimeDecoder().decode(p.get("note")));
					order.put("YuYin", path);
				} catch (RuntimeException e) {
					order.put("IsYuYin", 0);
				}
			}
			return Reply.ok(Reply.row("orderId", text(order.get("ID"))), "兑换成功");
		});
		server.api("/API/Order/GetExchangeOrderList", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : newestFirst(state.all("orders", "MallUserID", p.get("mallUserId")))) {
				if (Boolean.TRUE.equals(order.get("IsExchange"))) {
					List<?> lines = (List<?>) order.get("Goods");
					rows.add(Reply.row("ID", order.get("ID"), "MallUserID", order.get("MallUserID"), "CreateTime",
							Reply.date(OrderApi.toLong(order.get("CreateMs"))), "GoodsPicture", ((Map<?, ?>) lines.get(0)).get("GoodsPicture"), "Goods", lines));
				}
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/User/NewGetCouponsList",
				p -> Reply.ok(Reply.page(state.table("coupons"), p.get("currentPageIndex"), p.get("pageSize"))));
		server.api("/API/User/NewAddMallUserCoupons", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> coupon = state.find("coupons", "ID", p.get("couponsId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			if (coupon == null) {
				return Reply.no("优惠券不存在");
			}
			int count = Math.max(Reply.toInt(p.get("couponsNum"), 1), 1);
			long cost = (long) Reply.toDouble(coupon.get("Integral")) * count;
			if (points(user) < cost) {
				return Reply.no("您的金币不足，兑换需要" + cost + "金币");
			}
			addPoints(state, user, -cost, "兑换优惠券");
			for (int i = 0; i < count; i++) {
				issueCoupon(state, user, coupon, null);
			}
			return Reply.ok(null, "兑换成功");
		});

		// ---------------- scratch card ----------------
		server.api("/API/Account/NewLuckDraw", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			for (Map<String, Object> draw : state.all("luck_draws", "MallUserId", user.get("ID"))) {
				if (LocalDate.now().toString().equals(draw.get("Day"))) {
					return Reply.no("今天已经刮过了，明天再来吧");
				}
			}
			List<Map<String, Object>> prizes = state.table("prizes");
			if (prizes.isEmpty()) {
				return Reply.no("奖品已经发完了");
			}
			Map<String, Object> prize = prizes.get(state.table("luck_draws").size() % prizes.size());
			Map<String, Object> draw = state.insert("luck_draws", Reply.row("MallUserId", user.get("ID"), "Day", LocalDate.now().toString(),
					"TypeId", text(prize.get("TypeId")), "IntegralNum", text(prize.get("IntegralNum")),
					"CreateTime", Reply.date(System.currentTimeMillis()), "Opened", false));
			return Reply.ok(luck(draw), "恭喜您刮中一个红包");
		});
		server.api("/API/Account/NewOpenHongBao", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			for (Map<String, Object> draw : state.all("luck_draws", "MallUserId", user.get("ID"))) {
				if (!Boolean.TRUE.equals(draw.get("Opened"))) {
					draw.put("Opened", true);
					draw.put("CreateTime", Reply.date(System.currentTimeMillis()));
					if ("2".equals(draw.get("TypeId"))) {
						user.put("Balance", Reply.toDouble(user.get("Balance")) + Reply.toDouble(draw.get("IntegralNum")));
					} else {
						addPoints(state, user, (long) Reply.toDouble(draw.get("IntegralNum")), "刮奖");
					}
					return Reply.ok(luck(draw), "红包已存入您的账户");
				}
			}
			return Reply.no("没有可以打开的红包");
		});
		server.api("/API/Account/GetMallUserPrizesList", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> draw : newestFirst(state.all("luck_draws", "MallUserId", p.get("mallUserId")))) {
				if (Boolean.TRUE.equals(draw.get("Opened"))) {
					rows.add(luck(draw));
				}
			}
			return Reply.ok(rows);
		});

		// ---------------- events ----------------
		server.api("/API/User/NewGetActivityList", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> activity : state.table("activities")) {
				rows.add(activityRow(state, activity, null));
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/User/NewGetOneActivity", p -> {
			Map<String, Object> activity = state.find("activities", "ID", p.get("activityId"));
			return activity == null ? Reply.no("活动不存在") : Reply.ok(activityRow(state, activity, p.get("mallUserId")));
		});
		server.api("/API/User/AddActivityMallUser", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> activity = state.find("activities", "ID", p.get("activityId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			if (activity == null) {
				return Reply.no("活动不存在");
			}
			if (claimed(state, "activity_users", "ActivityId", activity.get("ID"), user.get("ID"))) {
				return Reply.no("该会员已参与了");
			}
			state.insert("activity_users", Reply.row("ActivityId", activity.get("ID"), "MallUserId", user.get("ID"),
					"ShouJiHao", user.get("ShouJiHao"), "MyPeopleNum", 1));
			return Reply.ok(null, "提交成功");
		});
		server.api("/API/User/NewGetMallUserRanking", p -> {
			Map<String, Object> activity = state.find("activities", "ID", p.get("activityId"));
			if (activity == null) {
				return Reply.no("活动不存在");
			}
			List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>(state.all("activity_users", "ActivityId", activity.get("ID")));
			joined.sort((a, b) -> Double.compare(Reply.toDouble(b.get("MyPeopleNum")), Reply.toDouble(a.get("MyPeopleNum"))));
			List<Object> ranking = new ArrayList<Object>();
			for (Map<String, Object> row : joined) {
				ranking.add(Reply.row("MallUserId", text(row.get("MallUserId")), "ShouJiHao", row.get("ShouJiHao"),
						"MyPeopleNum", (long) Reply.toDouble(row.get("MyPeopleNum"))));
			}
			Map<String, Object> reply = activityRow(state, activity, p.get("mallUserId"));
			reply.put("ActivityStateTypeId", ended(activity) ? 1 : 0);
			reply.put("data", ranking);
			return Reply.ok(reply);
		});

		// ---------------- free door-to-door services ----------------
		server.api("/API/User/NewGetDoorToDoorServiceList", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> service : state.table("door_services")) {
				rows.add(serviceRow(state, service, p.get("mallUserId")));
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/User/NewGetOneDoorToDoorService", p -> {
			Map<String, Object> service = state.find("door_services", "ID", p.get("activityId"));
			return service == null ? Reply.no("活动不存在") : Reply.ok(serviceRow(state, service, p.get("mallUserId")));
		});
		server.api("/API/User/AddOneDoorToDoorServiceMallUser", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> service = state.find("door_services", "ID", p.get("activityId"));
			if (user == null) {
				return Reply.no("请先登录");
			}
			if (service == null) {
				return Reply.no("活动不存在");
			}
			if (serviceCoupon(state, service, user.get("ID")) != null) {
				return Reply.no("您已经领取过了");
			}
			if (Reply.toDouble(service.get("remaining")) < 1) {
				return Reply.no("已经被抢完了");
			}
			long cost = (long) Reply.toDouble(service.get("IntegralNum"));
			if (points(user) < cost) {
				return Reply.no("您的金币不足，领取需要" + cost + "金币");
			}
			addPoints(state, user, -cost, "免费抢");
			service.put("remaining", (long) Reply.toDouble(service.get("remaining")) - 1);
			service.put("TolalPeopleNum", (long) Reply.toDouble(service.get("TolalPeopleNum")) + 1);
			// The nearby offers' claim names a phone, kept with the coupon.
			issueCoupon(state, user, service, service.get("ID")).put("ShouJiHao", p.get("phone"));
			return Reply.ok(null, "领取成功");
		});
		server.api("/API/User/GetReceiveDoorToDoorService", p -> {
			Map<String, Object> service = state.find("door_services", "ID", p.get("activityId"));
			Map<String, Object> coupon = service == null ? null : serviceCoupon(state, service, p.get("mallUserId"));
			if (coupon == null) {
				return Reply.no("您还没有领取该优惠券");
			}
			return Reply.ok(Reply.row("ActivityTitle", service.get("ActivityTitle"), "ImgUrl", service.get("ImgUrl"),
					"ActivityContent", service.get("ActivityContent"), "Uid", coupon.get("Uid"), "EndTime", coupon.get("EndTime"),
					"FromTheEndOfTime", hoursLeft(coupon)));
		});

		// ---------------- my coupons ----------------
		server.api("/API/User/NewGetOneMallUserCouponsList", p -> {
			boolean valid = "1".equals(p.get("typeId"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coupon : newestFirst(state.all("user_coupons", "MallUserId", p.get("mallUserId")))) {
				boolean usable = !Boolean.TRUE.equals(coupon.get("Used")) && end(coupon) > System.currentTimeMillis();
				if (usable == valid) {
					Map<String, Object> row = Reply.row();
					row.putAll(coupon);
					row.put("FromTheEndOfTime", hoursLeft(coupon));
					rows.add(row);
				}
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
	}

	static long points(Map<String, Object> user) {
		return (long) Reply.toDouble(user.get("Integral"));
	}

	/** Changes the user's points and logs it; a change is never more than the points there are. */
	static void addPoints(State state, Map<String, Object> user, long num, String source) {
		user.put("Integral", Math.max(points(user) + num, 0));
		state.insert("integral_log", Reply.row("MallUserId", user.get("ID"), "IntegralNum", num, "Source", source,
				"CreateTime", Reply.date(System.currentTimeMillis())));
	}

	/** Days signed in one after another, up to today (or yesterday, before today's sign-in). */
	static int streak(State state, Object userId) {
		List<String> days = new ArrayList<String>();
		for (Map<String, Object> sign : state.all("signins", "MallUserId", userId)) {
			days.add(String.valueOf(sign.get("Day")));
		}
		LocalDate day = LocalDate.now();
		if (!days.contains(day.toString())) {
			day = day.minusDays(1);
		}
		int count = 0;
		while (days.contains(day.toString())) {
			count++;
			day = day.minusDays(1);
		}
		return count;
	}

	static boolean claimed(State state, String table, String key, Object id, Object userId) {
		for (Map<String, Object> row : state.all(table, key, id)) {
			if (String.valueOf(row.get("MallUserId")).equals(String.valueOf(userId))) {
				return true;
			}
		}
		return false;
	}

	/** A new coupon of the user, valid for the source's ValidHours, with a code of its own. */
	static Map<String, Object> issueCoupon(State state, Map<String, Object> user, Map<String, Object> source, Object serviceId) {
		long now = System.currentTimeMillis();
		long hours = (long) Reply.toDouble(source.get("ValidHours"));
		Map<String, Object> coupon = state.insert("user_coupons", Reply.row("MallUserId", user.get("ID"),
				"Name", source.containsKey("Name") ? source.get("Name") : source.get("ActivityTitle"),
				"Instructions", source.containsKey("Instructions") ? source.get("Instructions") : source.get("SellerName"),
				"DiscountTypeId", source.get("DiscountTypeId"), "PreferentialMoney", source.get("PreferentialMoney"),
				"PercentageCoefficient", text(source.get("PercentageCoefficient")), "MeetMoney", source.get("MeetMoney"),
				"CreateTime", Reply.date(now), "StartTime", Reply.date(now), "EndTime", Reply.date(now + hours * HOUR),
				"Used", false, "ServiceId", serviceId));
		coupon.put("Uid", String.format("%d%07d", now % 1000, ((Number) coupon.get("ID")).longValue() * 7919 % 10000000));
		return coupon;
	}

	static Map<String, Object> serviceCoupon(State state, Map<String, Object> service, Object userId) {
		for (Map<String, Object> coupon : state.all("user_coupons", "ServiceId", service.get("ID"))) {
			if (String.valueOf(coupon.get("MallUserId")).equals(String.valueOf(userId))) {
				return coupon;
			}
		}
		return null;
	}

	static Map<String, Object> luck(Map<String, Object> draw) {
		return Reply.row("TypeId", draw.get("TypeId"), "IntegralNum", draw.get("IntegralNum"), "CreateTime", draw.get("CreateTime"));
	}

	static Map<String, Object> activityRow(State state, Map<String, Object> activity, String userId) {
		Map<String, Object> row = Reply.row();
		row.putAll(activity);
		row.put("ID", text(activity.get("ID")));
		row.put("TolalPeopleNum", String.valueOf(state.all("activity_users", "ActivityId", activity.get("ID")).size()));
		row.put("ActivityNumber", text(activity.get("ActivityNumber")));
		row.put("FromTheEndOfTime", String.valueOf(Math.max(end(activity) - System.currentTimeMillis(), 0) / HOUR));
		row.put("ActivityStateTypeId", ended(activity) ? "1" : "0");
		row.put("IsParticipateIn", userId != null && claimed(state, "activity_users", "ActivityId", activity.get("ID"), userId) ? "1" : "0");
		return row;
	}

	static Map<String, Object> serviceRow(State state, Map<String, Object> service, String userId) {
		Map<String, Object> row = Reply.row();
		for (Map.Entry<String, Object> entry : service.entrySet()) {
			row.put(entry.getKey(), text(entry.getValue()));
		}
		row.put("IsParticipateIn", serviceCoupon(state, service, userId) != null ? "1" : "0");
		return row;
	}

	static boolean ended(Map<String, Object> row) {
		return end(row) < System.currentTimeMillis();
	}

	static long end(Map<String, Object> row) {
		return (long) Reply.toDouble(String.valueOf(row.get("EndTime")).replace("/Date(", "").replace(")/", ""));
	}

	static String hoursLeft(Map<String, Object> coupon) {
		return String.valueOf(Math.max(end(coupon) - System.currentTimeMillis(), 0) / HOUR);
	}

	/** The day (yyyy-MM-dd, this machine's zone) of a "/Date(ms)/" time. */
	static String day(Object time) {
		long ms = (long) Reply.toDouble(String.valueOf(time).replace("/Date(", "").replace(")/", ""));
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	/** A whole number without a fraction, other values as they are, null as "". */
	static String text(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
			return String.valueOf(((Number) value).longValue());
		}
		return String.valueOf(value);
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(copy);
		return copy;
	}
}
