package com.elsavia.stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of promotion, QR codes, invitations and part-time jobs.
 * <p>
 * A user's invitees are the users whose row holds his ID under "InviterId" (set when someone
 * registers with his invite code, which is his phone number); an invitee "has ordered" when the
 * "orders" table has a row with his ID under "MallUserID". The web pages the app shows (my
 * performance, a job's details) are written into the server's files when the app asks for them.
 */
class PromotionApi {

	static void register(final BackendServer server) {
		final State state = server.state;
		server.api("/API/AboutUs/NewGetWebInstructions", p -> {
			Map<String, Object> page = state.find("webPages", "ID", p.get("typeId"));
			if (page == null) {
				return Reply.no("没有该页面");
			}
			String url = site(server) + page.get("Path");
			if ("3".equals(p.get("typeId"))) {
				// The app appends the user's ID to the URL: one page for each user.
				for (Map<String, Object> user : state.table("users")) {
					server.files.put(page.get("Path") + String.valueOf(user.get("ID")), achievementPage(state, user));
				}
			}
			return Reply.ok(Reply.row("ID", String.valueOf(page.get("ID")), "URL", url, "Name", page.get("Name"),
					"HtmlLinkState", page.get("HtmlLinkState")));
		});
		server.api("/API/User/NewGetAllPromotersTeamTime", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			if (user == null) {
				return Reply.no("用户不存在");
			}
			// One group a day, newest first, each with the invitees who registered that day.
			Map<Long, List<Object>> days = new LinkedHashMap<Long, List<Object>>();
			for (Map<String, Object> invitee : invitees(state, user)) {
				long time = createTime(invitee);
				Long day = dayStart(time);
				if (!days.containsKey(day)) {
					days.put(day, new ArrayList<Object>());
				}
				days.get(day).add(Reply.row("CreateTime", Reply.date(time), "ShouJiHao", invitee.get("ShouJiHao"),
						"isPlaceOrder", orderCount(state, invitee) > 0 ? "2" : "1"));
			}
			List<Object> groups = new ArrayList<Object>();
			for (Map.Entry<Long, List<Object>> day : days.entrySet()) {
				groups.add(Reply.row("timeStr", Reply.date(day.getKey()), "data", day.getValue()));
			}
			return Reply.ok(Reply.page(groups, p.get("currentPageIndex"), p.get("pageSize")));
		});
		server.api("/API/Account/GetInviteFriends", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> config = config(state);
			if (user == null || config == null) {
				return Reply.no("用户不存在");
			}
			int count = invitees(state, user).size();
			String content = config.get("TContent") + "<p>您的邀请码：" + user.get("ShouJiHao") + "</p><p>已成功邀请好友：" + count
					+ "人</p>";
			return Reply.ok(Reply.row("ID", String.valueOf(config.get("ID")), "LogoUrl", config.get("LogoUrl"), "TContent",
					content, "TTitle", config.get("TTitle"), "IntroductionUrl", config.get("IntroductionUrl"), "Type",
					config.get("Type"), "successNum", String.valueOf(count)));
		});
		server.api("/API/User/NewGetPromotersQrCode", p -> {
			Map<String, Object> user = state.find("users", "ID", p.get("mallUserId"));
			Map<String, Object> config = config(state);
			if (user == null || config == null) {
				return Reply.no("用户不存在");
			}
			// The registration code's picture path carries the user's invite code.
			return Reply.ok(Reply.row("ID", String.valueOf(user.get("ID")), "IsFieldwork", user.get("IsFieldwork"),
					"QrCodeImgUrl", "/Upload/QrCode/Register_" + user.get("ShouJiHao") + ".png", "clientAppQrCodeImgUrl",
					config.get("ClientAppQrCodeImgUrl")));
		});
		server.api("/API/Account/GetAllPartTime", p -> {
			String search = p.get("searchStr") == null ? "" : p.get("searchStr").trim();
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> job : state.table("partTimes")) {
				if (!String.valueOf(job.get("PTitle")).contains(search) && !String.valueOf(job.get("TypeName")).contains(search)) {
					continue;
				}
				String path = "/Web/PartTime/" + job.get("ID") + ".html";
				server.files.put(path, jobPage(job));
				rows.add(Reply.row("ID", job.get("ID"), "TypeName", job.get("TypeName"), "PTitle", job.get("PTitle"),
						"Billing", job.get("Billing"), "CheckWay", job.get("CheckWay"), "PState", job.get("PState"),
						"TempStr", job.get("TempStr"), "DetailsUrl", site(server) + path));
			}
			return Reply.ok(Reply.page(rows, p.get("currentPageIndex"), p.get("pageSize")));
		});
	}

	/**
	 * The text of a QR picture the server hands out, or null: Register_<phone>.png a registration
	 * address carrying that invite code, ClientApp.png the app's download address as the version
	 * check gives it.
	 */
	static String qrText(BackendServer server, String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.matches("Register_\\d+\\.png")) {
			return site(server) + "/Web/Register?inviteCode=" + name.substring("Register_".length(), name.length() - ".png".length());
		}
		if (name.equals("ClientApp.png")) {
			Map<?, ?> version = (Map<?, ?>) ((Map<?, ?>) server.handler("/API/AboutUs/GetNewVersion").handle(new HashMap<String, String>())).get("Data");
			return version == null ? null : site(server) + version.get("ShouJiUrl");
		}
		return null;
	}

	private static Map<String, Object> config(State state) {
		List<Map<String, Object>> rows = state.table("promotion");
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The address the app reaches the server at, for the pages its web views load. */
	private static String site(BackendServer server) {
		return "http://127.0.0.1:" + server.port();
	}

	/** The users who registered with this user's invite code, newest first. */
	static List<Map<String, Object>> invitees(State state, Map<String, Object> user) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : state.all("users", "InviterId", user.get("ID"))) {
			int at = 0;
			while (at < found.size() && createTime(found.get(at)) >= createTime(row)) {
				at++;
			}
			found.add(at, row);
		}
		return found;
	}

	private static int orderCount(State state, Map<String, Object> user) {
		return state.all("orders", "MallUserID", user.get("ID")).size();
	}

	/** A row's CreateTime in milliseconds: a number, digits or "/Date(ms)/"; 0 when missing. */
	private static long createTime(Map<String, Object> row) {
		Object time = row.get("CreateTime");
		if (time instanceof Number) {
			return ((Number) time).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(time).replace("/Date(", "").replace(")/", "").trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long dayStart(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	/** The "my performance" page of a user: his invitees and their orders. */
	private static byte[] achievementPage(State state, Map<String, Object> user) {
		List<Map<String, Object>> invitees = invitees(state, user);
		StringBuilder rows = new StringBuilder();
		int ordered = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (Map<String, Object> invitee : invitees) {
			int orders = orderCount(state, invitee);
			if (orders > 0) {
				ordered++;
			}
			rows.append("<tr><td>").append(html(invitee.get("ShouJiHao"))).append("</td><td>")
					.append(format.format(new Date(createTime(invitee)))).append("</td><td>").append(orders)
					.append("</td></tr>");
		}
		return page("我的业绩", "<p>邀请好友：" + invitees.size() + "人，已下单：" + ordered + "人</p>"
				+ "<table border=\"1\"><tr><th>手机号</th><th>注册日期</th><th>订单数</th></tr>" + rows + "</table>");
	}

	private static byte[] jobPage(Map<String, Object> job) {
		return page(html(job.get("PTitle")), "<p>" + html(job.get("TypeName")) + "　" + html(job.get("Billing")) + "　"
				+ html(job.get("CheckWay")) + "</p><p>" + (Reply.toDouble(job.get("PState")) == 0 ? "招聘中" : "已结束") + "　"
				+ html(job.get("TempStr")) + "</p><p>" + html(job.get("Content")) + "</p>");
	}

	private static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static String html(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
