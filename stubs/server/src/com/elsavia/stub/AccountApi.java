package com.elsavia.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The endpoints of the start path and the account. */
public class AccountApi {

	private static final Random RANDOM = new Random();

	/** The fields of a user row that the app's UserInfo reads. */
	private static final String[] USER_FIELDS = { "ID", "Name", "Address", "ShouJiHao", "SellerId", "IsMember", "IsFieldwork" };

	static void register(final BackendServer server) {
		final State state = server.state;
		server.api("/API/AboutUs/GetNewVersion", p -> {
			Map<String, Object> newest = null;
			for (Map<String, Object> version : state.table("versions")) {
				if (newest == null || Reply.toDouble(version.get("VersionSize")) > Reply.toDouble(newest.get("VersionSize"))) {
					newest = version;
				}
			}
			return newest == null ? Reply.no("没有版本信息") : Reply.ok(newest);
		});
		server.api("/API/Account/NewHuiYuanLogin", p -> {
			Map<String, Object> user = state.find("users", "ShouJiHao", p.get("shouJiHao"));
			if (user == null || !String.valueOf(user.get("Password")).equals(p.get("huiYuanPass"))) {
				return Reply.no("手机号或密码错误");
			}
			return Reply.ok(publicUser(user), "登录成功");
		});
		// register, passwords, feedback, about, messages
		server.api("/API/ShouJiYanZen/SenXinXi", p -> {
			String phone = p.get("shouJiHao");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return Reply.no("手机号不正确");
			}
			// No SMS gateway: the code is kept, printed and handed back; registration and reset
			// take only the code kept for their phone.
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			Map<String, Object> sms = state.find("smsCodes", "ShouJiHao", phone);
			if (sms == null) {
				sms = state.insert("smsCodes", Reply.row("ShouJiHao", phone));
			}
			sms.put("Code", code);
			sms.put("SendTime", Reply.date(System.currentTimeMillis()));
			System.out.println("[backend] SMS code for " + phone + ": " + code);
			return Reply.ok(code, "验证码已发送");
		});
		server.api("/API/Account/NewAddHuiYuan2", p -> {
			String phone = p.get("shouJiHao");
			if (phone == null || !phone.matches("1\\d{10}") || p.get("huiYuanPass") == null || p.get("huiYuanPass").isEmpty()) {
				return Reply.no("手机号或密码不正确");
			}
			if (!smsCodeMatches(state, phone, p.get("yanZhengMa"))) {
				return Reply.no("验证码不正确");
			}
			if (state.find("users", "ShouJiHao", phone) != null) {
				return Reply.no("该手机号已注册");
			}
			// The invite code is the inviter's phone: the new user counts among that user's invitees.
			Map<String, Object> inviter = state.find("users", "ShouJiHao", p.get("inviteCodeStr"));
			Map<String, Object> user = state.insert("users", Reply.row("Name", phone, "ShouJiHao", phone,
					"Password", p.get("huiYuanPass"), "Address", p.containsKey("huiYuanAddress") ? p.get("huiYuanAddress") : "",
					"SellerId", "", "IsMember", false, "IsFieldwork", "0", "Integral", 0L, "Balance", 0.0,
					"InviteCode", p.containsKey("inviteCodeStr") ? p.get("inviteCodeStr") : "",
					"InviterId", inviter == null ? null : inviter.get("ID"), "CreateTime", System.currentTimeMillis()));
			PointsApi.addPoints(state, user, 300, "注册");
			addMessage(state, user.get("ID"), "注册成功", "欢迎注册，已赠送您300积分。");
			return Reply.ok(Reply.row("ID", String.valueOf(user.get("ID"))), "注册成功");
		});
		server.api("/API/Store/NewWangJiPass", p -> {
			if (!smsCodeMatches(state, p.get("shouJiHao"), p.get("yanZhengMa"))) {
				return Reply.no("验证码不正确");
			}
			Map<String, Object> user = state.find("users", "ShouJiHao", p.get("shouJiHao"));
			if (user == null) {
				return Reply.no("该手机号未注册");
			}
			if (p.get("passWord") == null || p.get("passWord").isEmpty()) {
				return Reply.no("请输入新密码");
			}
			user.put("Password", p.get("passWord"));
			return Reply.ok(null, "密码重置成功");
		});
		server.api("/API/Account/NewUpdatePassWord", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("用户不存在");
			}
			if (!String.valueOf(user.get("Password")).equals(p.get("oldPassWord"))) {
				return Reply.no("原密码错误");
			}
			if (p.get("passWord") == null || p.get("passWord").isEmpty()) {
				return Reply.no("请输入新密码");
			}
			user.put("Password", p.get("passWord"));
			return Reply.ok(null, "密码修改成功");
		});
		server.api("/API/Store/NewYiJianFanKuiTwo", p -> {
			if (p.get("contentStr") == null || p.get("contentStr").trim().isEmpty()) {
				return Reply.no("请填写内容");
			}
			Map<String, Object> row = state.insert("feedback", Reply.row("UserId", p.get("userId"), "UserTypeId", p.get("userTypeId"),
					"Content", p.get("contentStr"), "Phone", p.get("phone"), "AddTime", Reply.date(System.currentTimeMillis())));
			return Reply.ok(Reply.row("ID", String.valueOf(row.get("ID"))), "提交成功，感谢您的反馈");
		});
		server.api("/API/AboutUs/AboutWe", p -> {
			Map<String, Object> about = state.table("about").isEmpty() ? null : state.table("about").get(0);
			return about == null ? Reply.no("没有简介") : Reply.ok(about.get("Content"));
		});
		server.api("/API/Account/GetAllMessage", p -> {
			String search = p.containsKey("searchStr") ? p.get("searchStr").trim() : "";
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> message : state.all("messages", "MallUserId", p.get("mallUserId"))) {
				if (search.isEmpty() || String.valueOf(message.get("Title")).contains(search)
						|| String.valueOf(message.get("Content")).contains(search)) {
					rows.add(0, Reply.row("ID", message.get("ID"), "Title", message.get("Title"),
							"Content", message.get("Content"), "SendTime", message.get("SendTime")));
				}
			}
			if (rows.isEmpty() && search.isEmpty()) {
				return Reply.no("暂无消息");
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
	}

	/** Whether code is the SMS code last sent to phone. */
	static boolean smsCodeMatches(State state, String phone, String code) {
		Map<String, Object> sms = phone == null ? null : state.find("smsCodes", "ShouJiHao", phone);
		return sms != null && code != null && code.equals(sms.get("Code"));
	}

	/** Writes a message to a user's list (GetAllMessage), newest last. */
	public static Map<String, Object> addMessage(State state, Object userId, String title, String content) {
		return state.insert("messages", Reply.row("MallUserId", userId, "Title", title, "Content", content,
				"SendTime", Reply.date(System.currentTimeMillis())));
	}

	public static Map<String, Object> publicUser(Map<String, Object> user) {
		Map<String, Object> info = Reply.row();
		for (String field : USER_FIELDS) {
			info.put(field, user.get(field));
		}
		return info;
	}
}
