/*
 * Base class for the order tests, which talk to the local replacement server over HTTP and also
 * read its stored rows directly. Before each test, signInUser records the server's port in a
 * static field and signs in user 1. The static post helper depends on that port, so it only works
 * after the @Before step has run. newOrder and cashOrder chain post calls to build orders. order
 * and user return rows from server.state, so tests can check them or change them in place.
 */
package com.elsavia.user.order;


import android.app.Activity;
import android.content.Intent;

import com.elsavia.user.AppTestCase;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.util.SjxqUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the order screens' tests. User 1 (13800000001) has 200.00 and seller 1. */
public abstract class OrderTestCase extends AppTestCase {

	static final String USER = "13800000001";
	/**
	 * Static so that the static post and newOrder can reach it. It is set only in signInUser, so a
	 * call made before that uses 0 or the port from an earlier test.
	 */
	private static int port;

	@Before
	public void signInUser() {
		port = server.port();
		signIn(USER);
	}

	/** Puts goods in the local copy of the cart, as the cart bar leaves it. */
	static void cart(String goodsId, String name, String price, int number) {
		BottomGwcData data = new BottomGwcData();
		data.GoodsId = goodsId;
		data.Name = name;
		data.SellerRetailPrice = price;
		data.Number = number + "";
		SjxqUtil.list.add(data);
	}

	/** Posts a form to the replacement, as the app or the seller's side would. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> post(String path, String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments come in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// at i + 1. For example, ("a", "1", "b", "x y") becomes "a=1&b=x+y".
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		// Writing to the output stream below makes HttpURLConnection send a POST instead of a GET.
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		// Gson reads the JSON reply into a Map without a type, so JSON numbers come back as
		// Double. This is why tests read numbers through num.
		return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), Map.class);
	}

	/** A new order of user 1 at seller 1 through the replacement (goods 1 costs 18.00). */
	@SuppressWarnings("unchecked")
	static String newOrder(String goodsIdStr) throws Exception {
		Map<String, Object> reply = post("/API/Order/NewAddOrder", "goodsIdStr", goodsIdStr, "mallUserId", "1",
				"address", "科技园1号", "userName", "张三", "phone", USER, "orderTypeId", "0", "note", "放门口", "sellerId", "1",
				"yuDingTime", "2030-01-01 09:00-10:00");
		// Expects the reply's Data to be an object holding orderId. If Data is absent, this throws
		// NullPointerException.
		return ((Map<String, String>) reply.get("Data")).get("orderId");
	}

	/** A new order of user 1 paid cash on delivery (state 2), created that many ms ago. */
	String cashOrder(long age) throws Exception {
		String id = newOrder("1,1");
		// Sets pay type 2, which the javadoc names cash on delivery, the same way the app's
		// request would.
		post("/API/Order/NewUpdateOrderPayType", "orderId", id, "payType", "2", "platformId", "1");
		// Backdates the order by writing CreateMs into the row that order(id) returns. For
		// example, an age of 60000 makes the order one minute old.
		order(id).put("CreateMs", System.currentTimeMillis() - age);
		return id;
	}

	Map<String, Object> order(String id) {
		return server.state.find("orders", "ID", id);
	}

	Map<String, Object> user() {
		return server.state.find("users", "ShouJiHao", USER);
	}

	static int num(Object value) {
		// Accepts Gson's Double (2.0 becomes 2), a Long or a numeric String, and truncates toward
		// zero. A null becomes "null" and throws NumberFormatException.
		return (int) Double.parseDouble(String.valueOf(value));
	}

	/** Waits until the activity starts another one, and gives that intent. */
	static Intent waitStarted(final Activity activity) {
		// A one-element array, because the lambda can only capture effectively final locals. It
		// keeps the intent found by the check that ended the wait, and that intent is the one
		// returned.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(activity)) != null);
		return started[0];
	}

	/** Sets user 1's saved addresses, on the server and in the signed-in session. */
	void addresses(String joined) {
		user().put("Address", joined);
		// Signs in again so the session picks up the Address just written to the server's row.
		signIn(USER);
	}

	static void waitToast(final String text) {
		// Polls until the latest toast equals text. Calling equals on text keeps a null lastToast
		// from throwing.
		waitFor(() -> text.equals(lastToast()));
	}

	static void resetToasts() {
		// Clears the toasts that Robolectric's ToastShadow has recorded so far.
		ShadowToast.reset();
	}
}
