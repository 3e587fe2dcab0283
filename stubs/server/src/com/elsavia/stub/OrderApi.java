package com.elsavia.stub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The endpoints of orders, payment, addresses, voice orders and parcels.
 * Tables: "orders" (State 1 unpaid, 2 submitted, 3 on the way, 4 received, 5 closed; PayType 1
 * online, 2 cash, 3 balance, 4 tickets; WaterVotes, the tickets its payment took), "evaluations"
 * (one per evaluated order, keyed by SellerId), "waterVotes" (tickets bought, keyed by the user's ID
 * as MallUserId), "bills" (balance payments and refunds), "sellerTimes" and "banners"
 * (seed-order.json). Goods are read from "goods" (a ticket goods names the water it pays for,
 * TicketGoodsId, and the tickets of a pack, TicketNum) and sellers from "sellers"; users' Balance,
 * Integral and Address from "users".
 */
public class OrderApi {

	static final long CANCEL_WINDOW = 5 * 60 * 1000L;
	static final long URGE_DELAY = 60 * 1000L;
	static final int RECEIPT_POINTS = 20;

	static void register(final BackendServer server) {
		final State state = server.state;
		server.api("/API/Order/NewAddOrder", p -> addOrder(server, p, false));
		server.api("/API/Order/NewBuyWaterVote", p -> addOrder(server, p, true));
		server.api("/API/Order/NewUpdateOrderPayType", p -> {
			Map<String, Object> order = state.find("orders", "ID", p.get("orderId"));
			if (order == null || toInt(order.get("State")) != 1) {
				return Reply.no("订单不存在或已支付");
			}
			if (!"2".equals(p.get("payType"))) {
				return Reply.no("不支持的支付方式");
			}
			order.put("PayType", 2);
			order.put("State", 2);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("orderId", String.valueOf(order.get("ID")));
			return Reply.ok(data);
		});
		server.api("/API/User/NewYuEZhiFu", p -> balancePay(state, p.get("mallUserId"), p.get("orderId"), p.get("waterVoteIdStr"), true));
		server.api("/API/User/NewShuiPiaoZhiFu", p -> balancePay(state, p.get("mallUserId"), p.get("orderId"), p.get("waterVoteIdStr"), false));
		server.api("/API/Order/NewGetOrderList", p -> {
			List<Object> rows = new ArrayList<Object>();
			List<Map<String, Object>> mine = state.all("orders", "MallUserID", p.get("mallUserId"));
			for (int i = mine.size() - 1; i >= 0; i--) {
				rows.add(view(mine.get(i)));
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), "10"));
		});
		server.api("/API/Order/NewGetByOrderId", p -> {
			Map<String, Object> order = state.find("orders", "ID", p.get("orderId"));
			return order == null ? Reply.no("订单不存在") : Reply.ok(view(order));
		});
		server.api("/API/Order/NewUpdateOrderState", p -> updateState(state, p));
		server.api("/API/Order/HuiYuanCuiDan", p -> {
			Map<String, Object> order = state.find("orders", "ID", p.get("lineOrderId"));
			if (order == null) {
				return Reply.no("订单不存在");
			}
			int st = toInt(order.get("State"));
			if (st != 2 && st != 3) {
				return Reply.no("该订单不能催单");
			}
			long now = System.currentTimeMillis();
			if (now - toLong(order.get("CreateMs")) < URGE_DELAY) {
				return Reply.no("下单1分钟后才能催单");
			}
			order.put("IsCuiDan", 1);
			order.put("CuiDanTime", Reply.date(now));
			return Reply.ok("", "催单成功，商家会尽快为您送达");
		});
		// The seller's side, which this app never calls: the order leaves the shop (2 to 3).
		server.api("/API/Operator/SendOrder", p -> dispatch(state, p.get("orderId")));
		server.api("/API/Evaluate/NewAddPingJiaTwo", p -> {
			Map<String, Object> order = state.find("orders", "ID", p.get("lineOrderId"));
			if (order == null || toInt(order.get("State")) != 4) {
				return Reply.no("订单未完成，不能评价");
			}
			if (toInt(order.get("IsPingLun")) == 1) {
				return Reply.no("该订单已评价");
			}
			Map<String, Object> user = state.find("users", "ID", order.get("MallUserID"));
			// As the shop's evaluation lists read them: times in ms, no reply yet.
			state.insert("evaluations", Reply.row("LineOrderId", String.valueOf(order.get("ID")),
					"SellerId", Reply.toInt(String.valueOf(order.get("SellerID")), 0), "MallUserId", order.get("MallUserID"),
					"keHuShouJi", user == null ? "" : user.get("ShouJiHao"),
					"QualityScore", score(p.get("totalQualityScore")), "ServiceScore", score(p.get("totalServiceScore")),
					"SpeedScore", score(p.get("totalSpeedScore")), "Value", score(p.get("value")),
					"PingJia", p.get("pingJia") == null ? "" : p.get("pingJia"), "TypeId", p.get("typeId"),
					"CreateTime", System.currentTimeMillis(), "IsRead", "0", "IsHuiFu", "0", "SellerHuiStr", ""));
			order.put("IsPingLun", 1);
			return Reply.ok(new ArrayList<Object>(), "评价成功");
		});
		server.api("/API/User/NewCenterTow", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("用户不存在");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "ID", "Name", "ShouJiHao", "Address", "Integral", "Balance" }) {
				Object value = user.get(key);
				data.put(key, value == null ? "" : key.equals("Balance") ? money(Reply.toDouble(value)) : String.valueOf(value));
			}
			return Reply.ok(data);
		});
		server.api("/API/Account/MallUserPerfectInformation", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("用户不存在");
			}
			if (p.get("huiYuanAddress") != null) {
				user.put("Address", p.get("huiYuanAddress"));
			}
			return Reply.ok(new LinkedHashMap<String, String>(), "修改成功");
		});
		server.api("/API/Order/NewYuYinOrder", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null || empty(p.get("yuYinStr")) || empty(p.get("sellerId"))) {
				return Reply.no("语音订单信息不全");
			}
			Map<String, Object> order = newOrder(state, user, p.get("sellerId"), p.get("address"), p.get("phone"));
			order.put("State", 2);
			order.put("PayType", toInt(p.get("payType")) == 1 ? 1 : 2);
			state.insert("orders", order);
			voice(server, order, p.get("yuYinStr"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("orderId", String.valueOf(order.get("ID")));
			return Reply.ok(data);
		});
		server.api("/API/Order/NewDeliveryOrder", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("用户不存在");
			}
			if (empty(p.get("phone")) || empty(p.get("shipperAddress")) || empty(p.get("sellerId"))) {
				return Reply.no("寄件信息不全");
			}
			Map<String, Object> order = newOrder(state, user, p.get("sellerId"), p.get("shipperAddress"), p.get("phone"));
			order.put("TypeId", 6);
			order.put("State", 2);
			order.put("PayType", 2);
			order.put("ShipperAddress", p.get("shipperAddress"));
			order.put("AcceptDeliveryTime", p.get("acceptDeliveryTime"));
			state.insert("orders", order);
			if ("1".equals(p.get("orderTypeId"))) {
				voice(server, order, p.get("note"));
			} else {
				order.put("Note", p.get("note") == null ? "" : p.get("note"));
			}
			return Reply.ok(null, "下单成功，快递员会按时上门取件");
		});
		server.api("/API/SchoolApi/NewGetOneSellerTransportTime", p -> {
			Map<String, Object> time = state.find("sellerTimes", "SellerId", p.get("sellerId"));
			if (time == null && state.find("sellers", "ID", p.get("sellerId")) != null) {
				time = state.find("sellerTimes", "SellerId", "default");
			}
			if (time == null) {
				return Reply.ok(null);
			}
			return Reply.ok(Reply.row("StartMorning", time.get("StartMorning"), "EndMorning", time.get("EndMorning"),
					"StartAfternoon", time.get("StartAfternoon"), "EndAfternoon", time.get("EndAfternoon")));
		});
		server.api("/API/Account/GetAllBanner", p -> Reply.ok(state.table("banners")));
		// The seller of an order screen (entity SellerInfo).
		server.api("/API/Store/NewGetSeller", p -> {
			Map<String, Object> seller = state.find("sellers", "ID", p.get("sellerId"));
			if (seller == null) {
				return Reply.no("商家不存在");
			}
			return Reply.ok(Reply.row("ID", String.valueOf(seller.get("ID")), "Name", seller.get("Name"),
					"Phone", first(seller, "Phone", "ShouJiHao"), "IsJieShouYuDing", toInt(seller.get("IsJieShouYuDing")), "State", toInt(seller.get("State"))));
		});
	}

	/** An order or a ticket purchase: goodsIdStr holds one goods ID per unit ("3,3,7"). */
	private static Object addOrder(BackendServer server, Map<String, String> p, boolean tickets) {
		State state = server.state;
		Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
		if (user == null) {
			return Reply.no("请先登录");
		}
		if (empty(p.get("goodsIdStr"))) {
			return Reply.no("请选择商品");
		}
		Map<String, Map<String, Object>> lines = new LinkedHashMap<String, Map<String, Object>>();
		double money = 0;
		for (String id : p.get("goodsIdStr").split(",")) {
			Map<String, Object> goods = state.find("goods", "ID", id.trim());
			if (goods == null) {
				return Reply.no("商品不存在或已下架");
			}
			double price = Reply.toDouble(first(goods, "SellerRetailPrice", "Price"));
			Map<String, Object> line = lines.get(id.trim());
			if (line == null) {
				line = Reply.row("GoodsID", id.trim(), "GoodsName", first(goods, "Name", "GoodsName"),
						"GoodsPicture", first(goods, "Picture", "GoodsPicture"), "Norm", goods.get("Norm") == null ? "" : goods.get("Norm"),
						"Price", price, "Number", 0, "TotalPrice", "");
				lines.put(id.trim(), line);
			}
			int number = toInt(line.get("Number")) + 1;
			line.put("Number", number);
			line.put("TotalPrice", money(price * number));
			money += price;
		}
		Map<String, Object> order = newOrder(state, user, p.get("sellerId"), p.get("address"), p.get("phone"));
		order.put("UserName", p.get("userName") == null ? order.get("UserName") : p.get("userName"));
		order.put("Goods", new ArrayList<Map<String, Object>>(lines.values()));
		order.put("Money", money);
		order.put("YuDingTime", p.get("yuDingTime"));
		if (tickets) {
			// A ticket purchase: no delivery; the tickets are credited once it is paid.
			order.put("TypeId", 7);
		}
		state.insert("orders", order);
		if ("1".equals(p.get("orderTypeId"))) {
			voice(server, order, p.get("note"));
		} else {
			order.put("Note", p.get("note") == null ? "" : p.get("note"));
		}
		if (!tickets) {
			// The ordered goods leave the user's cart.
			List<Map<String, Object>> ordered = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> entry : state.all("carts", "UserId", user.get("ID"))) {
				if (lines.containsKey(String.valueOf(entry.get("GoodsId")))) {
					ordered.add(entry);
				}
			}
			state.table("carts").removeAll(ordered);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderId", String.valueOf(order.get("ID")));
		return Reply.ok(data);
	}

	static Map<String, Object> newOrder(State state, Map<String, Object> user, String sellerId, String address, String phone) {
		Map<String, Object> seller = state.find("sellers", "ID", sellerId);
		return Reply.row("MallUserID", String.valueOf(user.get("ID")), "UserName", user.get("Name"),
				"UserMobile", empty(phone) ? user.get("ShouJiHao") : phone, "Address", address == null ? "" : address,
				"SellerID", sellerId == null ? "" : sellerId, "SellerName", seller == null ? "" : first(seller, "Name", "SellerName"),
				"SellerMobile", seller == null ? "" : first(seller, "Phone", "ShouJiHao", "Mobile"),
				"State", 1, "PayType", 1, "Money", 0.0, "CreateMs", System.currentTimeMillis(), "Note", "",
				"IsYuYin", 0, "YuYin", "", "IsCuiDan", 0, "IsPingLun", 0, "IsPeiSong", 0, "ZuoBiao", "",
				"ShutdownReason", "", "Goods", new ArrayList<Map<String, Object>>());
	}

	/** Keeps a Base64 voice note as a file the server hands out. */
	private static void voice(BackendServer server, Map<String, Object> order, String base64) {
		String path = "/Upload/voice/order-" + order.get("ID") + ".m4a";
		server.files.put(path, Base64.getMimeDecoder().decode(base64 == null ? "" : base64));
		order.put("IsYuYin", 1);
		order.put("YuYin", path);
		order.put("Note", "");
	}

	/**
	 * Pays with the chosen tickets (waterVoteIdStr: one WaterVoteId per ticket, of the order's goods)
	 * at their price, and the rest from the balance when it may (PayType 3; tickets alone: PayType 4).
	 * 0 paid, 1 balance too low, 2 tickets not usable, -1 no such unpaid order of this user.
	 */
	static Object balancePay(State state, String userId, String orderId, String waterVoteIdStr, boolean balancePays) {
		Map<String, Object> user = state.find("users", "ID", userId);
		Map<String, Object> order = state.find("orders", "ID", orderId);
		if (user == null || order == null || !String.valueOf(user.get("ID")).equals(order.get("MallUserID"))
				|| toInt(order.get("State")) != 1) {
			return Reply.ok(-1, "订单异常，请稍后重试.......");
		}
		Map<String, Integer> chosen = new LinkedHashMap<String, Integer>();
		double ticketMoney = 0;
		for (String id : empty(waterVoteIdStr) ? new String[0] : waterVoteIdStr.split(",")) {
			Map<String, Object> held = WalletApi.ticket(state, userId, id.trim());
			int num = chosen.containsKey(id.trim()) ? chosen.get(id.trim()) + 1 : 1;
			if (held == null || toInt(order.get("TypeId")) == 7 || !holds(order, held.get("GoodsId"))) {
				return Reply.ok(2, "所选水票不能用于该订单");
			}
			if (toInt(held.get("WaterVoteNum")) < num) {
				return Reply.ok(2, "水票张数不足");
			}
			chosen.put(id.trim(), num);
			ticketMoney += Reply.toDouble(held.get("Price"));
		}
		double money = Math.max(0, Math.round((Reply.toDouble(order.get("Money")) - ticketMoney) * 100) / 100.0);
		double balance = Reply.toDouble(user.get("Balance"));
		if (money > 0 && !balancePays) {
			return Reply.ok(2, "水票不足以支付该订单");
		}
		if (balance < money) {
			return Reply.ok(1, "账号余额不足,请充值");
		}
		for (Map.Entry<String, Integer> entry : chosen.entrySet()) {
			Map<String, Object> held = WalletApi.ticket(state, userId, entry.getKey());
			held.put("WaterVoteNum", toInt(held.get("WaterVoteNum")) - entry.getValue());
		}
		order.put("BalanceMoney", money);
		order.put("WaterVotes", chosen);
		order.put("PayType", money > 0 || chosen.isEmpty() ? 3 : 4);
		order.put("State", 2);
		if (money > 0 || chosen.isEmpty()) {
			user.put("Balance", Math.round((balance - money) * 100) / 100.0);
			bill(state, user, money, 0, "余额支付");
		}
		if (toInt(order.get("TypeId")) == 7) {
			creditTickets(state, order);
		}
		return Reply.ok(0, "支付成功");
	}

	/** Whether the order holds that goods. */
	private static boolean holds(Map<String, Object> order, Object goodsId) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("Goods");
		for (Map<String, Object> line : lines) {
			if (String.valueOf(line.get("GoodsID")).equals(String.valueOf(goodsId))) {
				return true;
			}
		}
		return false;
	}

	private static void creditTickets(State state, Map<String, Object> order) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("Goods");
		for (Map<String, Object> line : lines) {
			// A pack of the ticket goods holds TicketNum tickets, each paying for one of the goods TicketGoodsId.
			Map<String, Object> pack = state.find("goods", "ID", line.get("GoodsID"));
			Map<String, Object> water = state.find("goods", "ID", pack.get("TicketGoodsId"));
			WalletApi.credit(state, String.valueOf(order.get("MallUserID")), Reply.row("WaterVoteId", line.get("GoodsID"),
					"GoodsId", String.valueOf(water.get("ID")), "WaterName", line.get("GoodsName"),
					"Price", money(Reply.toDouble(water.get("SellerRetailPrice"))), "SellerName", order.get("SellerName"),
					"Picture", line.get("GoodsPicture")), toInt(line.get("Number")) * toInt(pack.get("TicketNum")));
		}
	}

	private static void bill(State state, Map<String, Object> user, double money, int isSpending, String note) {
		state.insert("bills", Reply.row("MallUserID", user.get("ID"), "IsSpending", isSpending, "Money", money,
				"TempStr", note, "CreateTime", Reply.date(System.currentTimeMillis())));
	}

	/**
	 * The user's moves: 1 to 5 (close unpaid), 2 to 5 (cancel within 5 minutes), 3 to 4 (received).
	 * A cancel gives back what the order took: the balance part, the tickets and an exchange's points.
	 */
	private static Object updateState(State state, Map<String, String> p) {
		Map<String, Object> order = state.find("orders", "ID", p.get("orderId"));
		if (order == null || !String.valueOf(order.get("MallUserID")).equals(p.get("userId"))) {
			return Reply.no("订单不存在");
		}
		int from = toInt(order.get("State"));
		int to = Reply.toInt(p.get("state"), 0);
		if (to == 5 && from == 2 && System.currentTimeMillis() - toLong(order.get("CreateMs")) > CANCEL_WINDOW) {
			return Reply.no("订单已超过可取消时间");
		}
		if (!((from == 1 || from == 2) && to == 5) && !(from == 3 && to == 4)) {
			return Reply.no("订单状态不能修改");
		}
		order.put("State", to);
		order.put("ShutdownReason", p.get("shutdownReason") == null ? "" : p.get("shutdownReason"));
		Map<String, Object> user = state.find("users", "ID", order.get("MallUserID"));
		if (to == 5 && toInt(order.get("PayType")) == 3 && from == 2 && user != null) {
			double money = Reply.toDouble(order.containsKey("BalanceMoney") ? order.get("BalanceMoney") : order.get("Money"));
			user.put("Balance", Math.round((Reply.toDouble(user.get("Balance")) + money) * 100) / 100.0);
			bill(state, user, money, 1, "订单退款");
		}
		@SuppressWarnings("unchecked")
		Map<String, Integer> tickets = (Map<String, Integer>) order.get("WaterVotes");
		if (to == 5 && tickets != null) {
			for (Map.Entry<String, Integer> entry : tickets.entrySet()) {
				Map<String, Object> held = WalletApi.ticket(state, String.valueOf(order.get("MallUserID")), entry.getKey());
				held.put("WaterVoteNum", toInt(held.get("WaterVoteNum")) + entry.getValue());
			}
		}
		if (to == 5 && Boolean.TRUE.equals(order.get("IsExchange")) && user != null) {
			PointsApi.addPoints(state, user, toLong(order.get("ExchangeIntegral")), "兑换取消");
		}
		if (to == 4 && user != null) {
			PointsApi.addPoints(state, user, RECEIPT_POINTS, "确认收货");
		}
		return Reply.ok("", "更新状态成功");
	}

	/** The seller sends the order out: 2 to 3, with the courier's position. */
	public static Map<String, Object> dispatch(State state, String orderId) {
		Map<String, Object> order = state.find("orders", "ID", orderId);
		if (order == null || toInt(order.get("State")) != 2) {
			return Reply.no("订单不是待配送状态");
		}
		Map<String, Object> seller = state.find("sellers", "ID", order.get("SellerID"));
		Object zuobiao = seller == null ? null : seller.get("ZuoBiao");
		if (seller != null && zuobiao == null && seller.get("Lat") != null) {
			zuobiao = seller.get("Lat") + "," + seller.get("Lng");
		}
		order.put("State", 3);
		order.put("IsPeiSong", 1);
		order.put("ZuoBiao", zuobiao == null ? "22.5431,113.9510" : String.valueOf(zuobiao));
		return Reply.ok("", "已发货");
	}

	/** An order as the app's Order and DdxqData read it. */
	static Map<String, Object> view(Map<String, Object> order) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(order);
		view.remove("CreateMs");
		view.put("CreateTime", Reply.date(toLong(order.get("CreateMs"))));
		view.put("Money", money(Reply.toDouble(order.get("Money"))));
		view.put("State", toInt(order.get("State")));
		view.put("PayType", toInt(order.get("PayType")));
		view.put("ID", String.valueOf(order.get("ID")));
		return view;
	}

	private static Object first(Map<String, Object> row, String... keys) {
		for (String key : keys) {
			if (row.get(key) != null) {
				return row.get(key);
			}
		}
		return "";
	}

	private static int score(String value) {
		return Math.max(0, Math.min(5, Reply.toInt(value, 0)));
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	static int toInt(Object value) {
		return (int) Reply.toDouble(value);
	}

	static long toLong(Object value) {
		return (long) Reply.toDouble(value);
	}
}
