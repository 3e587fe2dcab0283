/*
 * Exercises the water order screen and the cart submit screen against the test server. Tests seed
 * the local cart in SjxqUtil.list through cart and the saved addresses. They then open the order
 * screen with orderScreen, which waits until the delivery time and seller name have loaded,
 * confirm, and read the order row the server stored. The cart list is shared static state, so
 * direct edits such as SjxqUtil_clear or the isCheck changes alter what the next screen launched
 * in the same test sees. touch and idle drive the voice recorder through the main looper's clock.
 */
package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.OnlinePayActivity;
import com.elsavia.user.activity.TjddActivity;
import com.elsavia.user.util.SjxqUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Ordering water and submitting the cart's other goods (buying tickets: OnlinePayTest). */
public class CreateOrderTest extends OrderTestCase {

	/**
	 * Both fields are filled by asynchronous loads; reading the screen before they are set would
	 * find an empty time and seller.
	 */
	private CreateOrderActivity orderScreen() {
		final CreateOrderActivity screen = launch(CreateOrderActivity.class);
		waitFor(() -> text(screen, R.id.times).length() > 0 && text(screen, R.id.shangjia).length() > 0);
		return screen;
	}

	@Test
	public void headerBackReturnsToTheMainScreen() {
		cart("1", "怡宝桶装水18.9L", "18.00", 1);
		CreateOrderActivity screen = orderScreen();
		click(screen, R.id.head_back);
		assertEquals(PagerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void cashOrderIsCreatedAndShown() throws Exception {
		// The server cart also holds goods 1, so the order must remove that row, while the goods 2
		// row, which is not ordered, stays.
		server.state.insert("carts", new HashMap<String, Object>(Map.of("UserId", 1L, "GoodsId", 1L, "Number", 2)));
		cart("1", "怡宝桶装水18.9L", "18.00", 2);
		cart("3", "怡宝矿泉水555ml*24", "36.00", 1);
		addresses("科技园1号,福田2号,");
		CreateOrderActivity screen = orderScreen();
		// 36.00 is 2 × 18.00 for the water; the stored money of 72.0 below adds the other goods' 1
		// × 36.00.
		assertEquals("36.00元", text(screen, R.id.jiage));
		// the list's hidden first row, recycled for the second
		ListView others = (ListView) screen.findViewById(R.id.list_water_incidentally);
		// Passing the first row's view as the convert view checks that a reused row has its
		// visibility set again instead of staying hidden.
		View second = others.getAdapter().getView(1, others.getAdapter().getView(0, null, others), others);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals("科技园1号", text(screen, R.id.address));
		type(screen, R.id.phone, "13900000009");
		type(screen, R.id.beizhu, "放门口");
		click(screen, R.id.btn_water_confirm);
		assertEquals(DdxqActivity.class.getName(), waitStarted(screen).getComponent().getClassName());
		Map<String, Object> order = server.state.table("orders").get(0);
		// A cash order is stored with State 2 and PayType 2, while the online order below stays at
		// State 1 until it is paid.
		assertEquals(2, num(order.get("State")));
		assertEquals(2, num(order.get("PayType")));
		assertEquals(72.0, (Double) order.get("Money"), 0.001);
		assertEquals("13900000009", order.get("UserMobile"));
		assertEquals("放门口", order.get("Note"));
		// The booking time must begin with the date and time the screen shows, joined by a space.
		assertTrue(String.valueOf(order.get("YuDingTime")).startsWith(text(screen, R.id.dates) + " " + text(screen, R.id.times)));
		assertEquals(2, ((List<Object>) order.get("Goods")).size());
		assertNull(server.state.find("carts", "GoodsId", 1));
		assertNotNull(server.state.find("carts", "GoodsId", 2));
		// The seller's answer holds its stored booking flag (none for seller 1).
		assertEquals(0, num(((Map<String, Object>) post("/API/Store/NewGetSeller", "sellerId", "1").get("Data")).get("IsJieShouYuDing")));
	}

	@Test
	public void onlineOrderOpensPaymentUnpaid() throws Exception {
		// The server's cart holds 2 of goods 2; the picked address and pay choice stay across the
		// cart reload that ＋ makes.
		cart("2", "农夫山泉桶装水19L", "22.00", 1);
		addresses("科技园1号,福田2号,");
		CreateOrderActivity screen = orderScreen();
		click(screen, R.id.address);
		Intent picker = nextStarted(screen);
		// Hands the picked address back as the picker would, through an OK result with the extra
		// addr.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("addr", "福田2号"));
		click(screen, R.id.rb_water_tickets);
		click(screen, R.id.jia);
		// Pressing ＋ reloads the cart; waiting for Picture to be set marks that reload as done
		// before the price is read, and 44.00 is 2 × 22.00.
		waitFor(() -> SjxqUtil.list.get(0).Picture != null);
		assertEquals("44.00元", text(screen, R.id.jiage));
		assertEquals("福田2号", text(screen, R.id.address));
		click(screen, R.id.btn_water_confirm);
		waitFor(() -> screen.isFinishing());
		Intent next = nextStarted(screen);
		assertEquals(OnlinePayActivity.class.getName(), next.getComponent().getClassName());
		// The goods ID appears once per unit, so two of goods 2 give 2,2.
		assertEquals("2,2", next.getStringExtra("goodsId"));
		Map<String, Object> order = order(next.getStringExtra("ID"));
		assertEquals(1, num(order.get("State")));
		assertEquals("福田2号", order.get("Address"));
		assertEquals(44.0, (Double) order.get("Money"), 0.001);
	}

	@Test
	public void confirmChecksAddressAndQuantity() {
		addresses("");
		cart("1", "怡宝桶装水18.9L", "18.00", 1);
		CreateOrderActivity screen = orderScreen();
		// With no saved address, the address check refuses before anything else.
		click(screen, R.id.btn_water_confirm);
		assertEquals("请选择收货地址", lastToast());
		// Clearing the shared cart makes the next screen open with no goods, so the quantity check
		// is the one that fires.
		SjxqUtil_clear();
		CreateOrderActivity empty = orderScreen();
		type(empty, R.id.address, "科技园1号");
		click(empty, R.id.btn_water_confirm);
		assertEquals("请选择数量", lastToast());
		// Once pending work has settled, the orders table must still be empty, which proves
		// neither refusal reached the server.
		settle();
		assertTrue(server.state.table("orders").isEmpty());
	}

	private static void SjxqUtil_clear() {
		SjxqUtil.list.clear();
	}

	@Test
	public void voiceNoteIsRecordedAndSent() {
		cart("1", "怡宝桶装水18.9L", "18.00", 1);
		CreateOrderActivity screen = orderScreen();
		// Switches the note input to voice, which exposes the record button.
		click(screen, R.id.qiehuan);
		View luyin = screen.findViewById(R.id.luyin);
		touch(luyin, MotionEvent.ACTION_DOWN);
		// 300 ms is too short a recording, so the screen refuses it when the finger lifts.
		idle(300);
		touch(luyin, MotionEvent.ACTION_UP);
		assertEquals("录音时间太短!", lastToast());
		touch(luyin, MotionEvent.ACTION_DOWN);
		idle(61000);
		// the screen stops the recording once 60 s have passed, without the finger lifting
		touch(luyin, MotionEvent.ACTION_UP);
		click(screen, R.id.btn_water_confirm);
		waitFor(() -> !server.state.table("orders").isEmpty());
		Map<String, Object> order = server.state.table("orders").get(0);
		assertEquals(1, num(order.get("IsYuYin")));
		// The uploaded clip is kept under the name that the order stores in YuYin.
		assertNotNull(server.files.get(order.get("YuYin")));
	}

	@Test
	public void otherGoodsOfTheCartAreSubmitted() {
		cart("3", "怡宝矿泉水555ml*24", "36.00", 2);
		cart("2", "农夫山泉桶装水19L", "22.00", 1);
		// Only checked rows are submitted; unchecking the second row leaves 2 × 36.00 = 72.0.
		SjxqUtil.list.get(1).isCheck = false;
		TjddActivity screen = launch(TjddActivity.class);
		assertEquals("¥72.0", text(screen, R.id.tv_hj));
		click(screen, R.id.ok_tv);
		waitFor(() -> screen.isFinishing());
		assertEquals(DdxqActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		Map<String, Object> order = server.state.table("orders").get(0);
		assertEquals(72.0, (Double) order.get("Money"), 0.001);
		assertEquals(2, num(order.get("State")));
		screen.finish();
		// With both rows unchecked, the submit screen refuses.
		SjxqUtil.list.get(0).isCheck = false;
		TjddActivity none = launch(TjddActivity.class);
		click(none, R.id.ok_tv);
		assertEquals("请选择商品", lastToast());
		none.finish();
		SjxqUtil.list.get(1).isCheck = true;
		// Rechecking the second row at 18.30 × 3 gives 54.9, which the total shows with one
		// decimal place.
		SjxqUtil.list.get(1).SellerRetailPrice = "18.30";
		SjxqUtil.list.get(1).Number = "3";
		assertEquals("¥54.9", text(launch(TjddActivity.class), R.id.tv_hj));
	}

	/**
	 * Builds one touch event at (1,1), using the current uptime as both the down time and the
	 * event time, and sends it straight to the view.
	 */
	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/**
	 * Moves the main looper's clock forward by the given time and runs the delayed messages due in
	 * that span, so recording timeouts are reached without real waiting.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
