package com.elsavia.stub;

import com.elsavia.user.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of wallet, water tickets, buckets and recycling.
 * Tables: "users" (Balance), "recharges" and "bills" (keyed MallUserID, as the app's entities),
 * "waterVotes" (tickets held: MallUserId, WaterVoteId (the ticket goods), GoodsId (the goods a ticket pays for),
 * WaterName, Price, SellerName, WaterVoteNum, CreateTime; OrderApi adds the tickets an order buys), "giveRecords", "buckets",
 * "goodsList2" (rows with TypeId; typeId 2 are the recycling kinds), "recycleOrders",
 * "waterCodes" (SellerId of ShopApi's "sellers"), "waterExchanges" and "bankCards" (MallUserID, Name, BankNumber,
 * Phone).
 */
class WalletApi {

	static void register(final BackendServer server) {
		final State state = server.state;

		// the user's balance moves, newest first, one page as a plain list
		server.api("/API/User/NewPrepaidList2", p -> {
			List<Map<String, Object>> rows = newestFirst(state.all("bills", "MallUserID", p.get("mallUserId")));
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")).get("data"));
		});
		// recharge records (UserRecordActivity sends userId)
		server.api("/API/User/pay", p -> Reply.ok(newestFirst(state.all("recharges", "MallUserID", p.get("userId")))));
		server.api("/API/User/NewPrepaidList", p -> Reply.ok(Reply.page(
				newestFirst(state.all("recharges", "MallUserID", p.get("mallUserId"))), p.get("currentPageIndex"), p.get("pageSize"))));
		// a new recharge, unpaid until the payment is made
		server.api("/API/User/NewAddPrepaid", p -> {
			int money = Reply.toInt(p.get("money"), 0);
			if (state.find("users", "ID", p.get("mallUserId")) == null) {
				return Reply.no("用户不存在");
			}
			if (money <= 0) {
				return Reply.no("充值金额不正确");
			}
			long now = System.currentTimeMillis();
			Map<String, Object> row = state.insert("recharges", Reply.row("MallUserID", p.get("mallUserId"), "Money", money,
					"State", 3, "BankNumber", "", "PayType", p.get("payType"), "CreateTime", Reply.date(now)));
			row.put("SerialNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", row.get("ID")));
			return Reply.ok(row, "充值记录已生成");
		});
		// the payment of a recharge went through: credit the balance and write the bill
		server.api("/API/User/NewPrepaidPay", p -> {
			Map<String, Object> row = state.find("recharges", "ID", p.get("iD"));
			if (row == null || !String.valueOf(row.get("MallUserID")).equals(p.get("mallUserId"))) {
				return Reply.no("充值记录不存在");
			}
			if (Reply.toInt(String.valueOf(row.get("State")), 0) == 1) {
				return Reply.no("该记录已付款");
			}
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			row.put("State", 1);
			user.put("Balance", Reply.toDouble(user.get("Balance")) + Reply.toDouble(row.get("Money")));
			state.insert("bills", Reply.row("MallUserID", p.get("mallUserId"), "IsSpending", 1, "Money", row.get("Money"),
					"TempStr", "充值", "CreateTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(null, "充值成功");
		});

		// the user's bank cards, in the order they were added
		server.api("/API/User/NewGetBankCardList", p -> Reply.ok(state.all("bankCards", "MallUserID", p.get("mallUserId"))));
		server.api("/API/User/NewAddBankCard", p -> {
			if (state.find("users", "ID", p.get("mallUserId")) == null) {
				return Reply.no("用户不存在");
			}
			if (empty(p.get("name")) || empty(p.get("bankNumber")) || p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) {
				return Reply.no("银行卡信息不全");
			}
			state.insert("bankCards", Reply.row("MallUserID", p.get("mallUserId"), "Name", p.get("name"), "BankNumber", p.get("bankNumber"),
					"Phone", p.get("phone"), "CreateTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(null, "添加成功");
		});
		// a withdrawal to one of the user's cards: the balance goes down and the bill shows it
		server.api("/API/User/NewWithdraw", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> card = state.find("bankCards", "ID", p.get("bankCardId"));
			double money = Reply.toDouble(p.get("money"));
			if (user == null || card == null || !String.valueOf(card.get("MallUserID")).equals(p.get("mallUserId"))) {
				return Reply.no("请选择银行卡");
			}
			if (money <= 0) {
				return Reply.no("请输入正确的提现金额");
			}
			if (money > Reply.toDouble(user.get("Balance"))) {
				return Reply.no("可提现金额不足");
			}
			user.put("Balance", Math.round((Reply.toDouble(user.get("Balance")) - money) * 100) / 100.0);
			state.insert("bills", Reply.row("MallUserID", user.get("ID"), "IsSpending", 0, "Money", OrderApi.money(money),
					"TempStr", "提现", "BankCardId", card.get("ID"), "CreateTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(null, "提现成功");
		});

		// buckets of one type: 1 押桶, 2 欠桶
		server.api(Constants.URL.OWE_BUCKET, p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : state.all("buckets", "MallUserId", p.get("mallUserId"))) {
				if (String.valueOf(row.get("BucketType")).equals(p.get("typeId"))) {
					rows.add(row);
				}
			}
			return Reply.ok(rows);
		});

		// goods by type: typeId 2 lists the kinds that can be recycled
		server.api("/API/Goods/GetGoodsList2", p -> Reply.ok(Reply.page(state.all("goodsList2", "TypeId", p.get("typeId")),
				p.get("currentPageIndex"), p.get("pageSize"))));
		server.api("/API/Goods/NewAddHuiShouOrder", p -> {
			if (state.find("users", "ID", p.get("mallUserId")) == null) {
				return Reply.no("用户不存在");
			}
			if (empty(p.get("name")) || state.find("goodsList2", "ID", p.get("goodsId")) == null) {
				return Reply.no("请选择要回收的类型");
			}
			if (empty(p.get("address"))) {
				return Reply.no("请选择回收地址");
			}
			state.insert("recycleOrders", Reply.row("MallUserId", p.get("mallUserId"), "GoodsId", p.get("goodsId"),
					"Name", p.get("name"), "Address", p.get("address"), "SellerId", p.get("sellerId"), "Phone", p.get("phone"),
					"State", 1, "CreateTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(null, "回收订单已提交");
		});

		// water tickets: typeId 1 those held, typeId 2 those given away
		server.api("/API/User/GetMyAllWaterVoteList", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if ("2".equals(p.get("typeId"))) {
				for (Map<String, Object> gift : newestFirst(state.all("giveRecords", "MallUserId", p.get("mallUserId")))) {
					rows.add(Reply.row("WaterVoteId", gift.get("WaterVoteId"), "WaterName", gift.get("WaterVoteName"),
							"Price", gift.get("Price"), "SellerName", gift.get("SellerName"), "WaterVoteNum", gift.get("Num"),
							"CreateTime", gift.get("CreateTime")));
				}
			} else {
				for (Map<String, Object> row : state.all("waterVotes", "MallUserId", p.get("mallUserId"))) {
					if (count(row.get("WaterVoteNum")) > 0) {
						rows.add(row);
					}
				}
			}
			return Reply.ok(rows);
		});
		server.api(Constants.URL.CONFIRM_PAW, p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null || !String.valueOf(user.get("Password")).equals(p.get("passWord"))) {
				return Reply.no("密码错误");
			}
			return Reply.ok(null, "密码正确");
		});
		server.api(Constants.URL.GIVE_WATER, p -> {
			int num = Reply.toInt(p.get("num"), 0);
			Map<String, Object> to = state.find("users", "ShouJiHao", p.get("phone"));
			Map<String, Object> held = ticket(state, p.get("mallUserId"), p.get("waterVoteId"));
			if (num < 1) {
				return Reply.no("赠送数量不正确");
			}
			if (to == null) {
				return Reply.no("该手机号未注册");
			}
			if (String.valueOf(to.get("ID")).equals(p.get("mallUserId"))) {
				return Reply.no("不能赠送给自己");
			}
			if (held == null || count(held.get("WaterVoteNum")) < num) {
				return Reply.no("水票张数不足");
			}
			held.put("WaterVoteNum", count(held.get("WaterVoteNum")) - num);
			credit(state, String.valueOf(to.get("ID")), held, num);
			state.insert("giveRecords", Reply.row("MallUserId", p.get("mallUserId"), "WaterVoteId", held.get("WaterVoteId"),
					"WaterVoteName", held.get("WaterName"), "SellerName", held.get("SellerName"), "Price", held.get("Price"),
					"Num", num, "ShouJiHao", p.get("phone"), "Picture", held.get("Picture"),
					"CreateTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(null, "赠送成功");
		});
		server.api(Constants.URL.GIVE_RECORD, p -> Reply.ok(newestFirst(state.all("giveRecords", "MallUserId", p.get("mallUserId")))));

		// exchange codes for tickets (the sellers to choose come from ShopApi's GetPlatformWaterSellerList)
		server.api("/API/ShuiPiao/GetExchangeWaterVoteList", p -> Reply.ok(Reply.page(newestFirst(state.table("waterExchanges")),
				p.get("currentPageIndex"), p.get("pageSize"))));
		server.api("/API/Account/BindingPlatformWater", p -> {
			Map<String, Object> code = state.find("waterCodes", "Code", p.get("waterCoding"));
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (code == null) {
				return Reply.no("兑换码不存在");
			}
			if (Boolean.TRUE.equals(code.get("Used"))) {
				return Reply.no("兑换码已使用");
			}
			if (!String.valueOf(code.get("SellerId")).equals(p.get("sellerId"))) {
				return Reply.no("该兑换码不属于所选商家");
			}
			if (user == null) {
				return Reply.no("用户不存在");
			}
			code.put("Used", true);
			credit(state, p.get("mallUserId"), code, count(code.get("Num")));
			state.insert("waterExchanges", Reply.row("ShouJiHao", user.get("ShouJiHao"),
					"NumStr", "兑换了" + code.get("WaterName") + " " + count(code.get("Num")) + "张",
					"CreateTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(null, "兑换成功");
		});
	}

	/** The user's tickets of that kind, or null. */
	static Map<String, Object> ticket(State state, String userId, Object waterVoteId) {
		for (Map<String, Object> row : state.all("waterVotes", "MallUserId", userId)) {
			if (String.valueOf(row.get("WaterVoteId")).equals(String.valueOf(waterVoteId))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Adds num tickets of the kind (WaterVoteId, GoodsId, WaterName, Price, SellerName of the given row) to the
	 * user; a ticket pays for one of the goods GoodsId, and its Price is that goods' price.
	 */
	static void credit(State state, String userId, Map<String, Object> kind, int num) {
		Map<String, Object> row = ticket(state, userId, kind.get("WaterVoteId"));
		if (row == null) {
			state.insert("waterVotes", Reply.row("MallUserId", userId, "WaterVoteId", kind.get("WaterVoteId"), "GoodsId", kind.get("GoodsId"),
					"WaterName", kind.get("WaterName"), "Price", kind.get("Price"), "SellerName", kind.get("SellerName"),
					"Picture", kind.get("Picture"), "WaterVoteNum", num, "CreateTime", Reply.date(System.currentTimeMillis())));
		} else {
			row.put("WaterVoteNum", count(row.get("WaterVoteNum")) + num);
		}
	}

	static int count(Object value) {
		return (int) Reply.toDouble(value);
	}

	static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The rows by CreateTime ("/Date(ms)/"), newest first; equal times keep the later row first. */
	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(sorted);
		sorted.sort((a, b) -> Long.compare(millis(b.get("CreateTime")), millis(a.get("CreateTime"))));
		return sorted;
	}

	static long millis(Object date) {
		try {
			return Long.parseLong(String.valueOf(date).replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
