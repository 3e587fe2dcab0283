/*
 * Covers the order list and both detail screens against the test server: DdxqActivity, opened by
 * ID, and OrderDetailActivity, opened by orderID. Tests create orders through cashOrder, whose
 * argument sets how long ago the order was placed, or through newOrder. They move the orders with
 * OrderApi.dispatch and the state endpoint, then check the button text each screen derives from
 * state and age. Two blocks hold the lock on server.state so the server's answers wait, which
 * makes broadcasts arrive while a load is still pending. The media test reads the list screen's
 * player field by reflection to check that each old player is released.
 */
package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.elsavia.stub.OrderApi;
import com.elsavia.user.R;
import com.elsavia.user.activity.BdMapActivity;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.EvaluateActivity;
import com.elsavia.user.activity.OrderDetailActivity;
import com.elsavia.user.activity.OrderListActivity;
import com.elsavia.user.entity.Order;
import com.elsavia.user.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The order list and the two detail screens: cancel, urge, receipt, evaluation, and their rules. */
public class OrderStatesTest extends OrderTestCase {

	private DdxqActivity detail(String id) {
		final DdxqActivity screen = launch(DdxqActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DdxqActivity.class).putExtra("ID", id));
		// The state text appears once the order has loaded; reading earlier would find empty
		// fields.
		waitFor(() -> text(screen, R.id.tv_state).length() > 0);
		return screen;
	}

	private OrderDetailActivity detailB(String id) {
		final OrderDetailActivity screen = launch(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderID", id));
		waitFor(() -> text(screen, R.id.order_detail_tv_orderId).length() > 0);
		return screen;
	}

	@Test
	public void menuListsOrdersNewestFirstAndOpensDetail() throws Exception {
		String first = cashOrder(0);
		String second = newOrder("3");
		final OrderListActivity list = open(OrderListActivity.class, fromMenu(R.id.my_orderform));
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_list)).getRefreshableView();
		// The adapter count is two more than the number of orders, so two orders give 4.
		waitFor(() -> rows.getAdapter().getCount() == 4);
		// Position 1 holds the newest order, the unpaid one created second.
		View top = rows.getAdapter().getView(1, null, rows);
		assertEquals("待付款", ((TextView) top.findViewById(R.id.item_order_state)).getText().toString());
		assertEquals("怡宝矿泉水555ml*24", ((TextView) top.findViewById(R.id.item_order_name)).getText().toString());
		// Position 2 opens the older cash order, so the list shows newest first, while the server
		// table keeps creation order.
		rows.performItemClick(top, 2, 2);
		Intent next = nextStarted(list);
		assertEquals(first, next.getStringExtra("ID"));
		assertEquals(second, String.valueOf(server.state.table("orders").get(1).get("ID")));
	}

	@Test
	public void cashOrderCancelsOnlyWithinFiveMinutes() throws Exception {
		// Placed a minute ago, inside the five-minute window, so the button offers to cancel.
		String id = cashOrder(60 * 1000);
		DdxqActivity screen = detail(id);
		assertEquals("取消订单", text(screen, R.id.tv_qx));
		click(screen, R.id.tv_qx);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(screen, R.id.tv_state).equals("已关闭"));
		assertEquals(5, num(order(id).get("State")));
		assertEquals("用户取消订单", order(id).get("ShutdownReason"));

		// Six minutes old and past the window, so the button becomes urge and the server refuses a
		// cancel as well.
		String late = cashOrder(6 * 60 * 1000);
		DdxqActivity lateScreen = detail(late);
		assertEquals("催单", text(lateScreen, R.id.tv_qx));
		click(lateScreen, R.id.tv_qx);
		waitToast("催单成功，商家会尽快为您送达");
		assertEquals(1, num(order(late).get("IsCuiDan")));
		Map<String, Object> refused = post("/API/Order/NewUpdateOrderState", "userId", "1", "orderId", late, "state", "5",
				"shutdownReason", "用户取消订单");
		assertEquals("no", refused.get("Result"));
		assertEquals(2, num(order(late).get("State")));
	}

	@Test
	public void dispatchedOrderIsReceivedThenEvaluated() throws Exception {
		String id = cashOrder(10 * 60 * 1000);
		// The server refuses receipt before the order is dispatched.
		assertEquals("no", post("/API/Order/NewUpdateOrderState", "userId", "1", "orderId", id, "state", "4",
				"shutdownReason", "用户收货").get("Result"));
		OrderApi.dispatch(server.state, id);
		DdxqActivity screen = detail(id);
		assertEquals("确认收货", text(screen, R.id.tv_qx));
		BaiduMap shown = ((MapView) screen.findViewById(R.id.mapview)).getMap();
		// The map centres on the dispatched position and shows exactly one overlay.
		assertEquals(22.542, shown.getMapStatus().target.latitude, 0);
		assertEquals(114.056, shown.getMapStatus().target.longitude, 0);
		assertEquals(1, shown.getOverlays().size());
		click(screen, R.id.img_map);
		Intent map = nextStarted(screen);
		assertEquals(BdMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("22.542,114.056", map.getStringExtra("zuobiao"));
		click(screen, R.id.tv_qx);
		waitFor(() -> text(screen, R.id.tv_qx).equals("评价"));
		assertEquals(4, num(order(id).get("State")));
		// Receipt adds 20 points, so a user starting at 500 ends at 520.
		assertEquals(520, num(user().get("Integral")));
		// the points log, which the points hub sums, holds them
		Map<String, Object> log = server.state.table("integral_log").get(server.state.table("integral_log").size() - 1);
		assertEquals(20, num(log.get("IntegralNum")));
		assertEquals(1, num(log.get("MallUserId")));
		click(screen, R.id.tv_qx);
		Intent evaluate = nextStarted(screen);
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("1", evaluate.getStringExtra("shangjiaID"));
	}

	@Test
	public void detailScreenUrgesAfterAMinuteConfirmsAndEvaluates() throws Exception {
		String id = newOrder("1");
		post("/API/User/NewYuEZhiFu", "mallUserId", "1", "orderId", id);
		OrderApi.dispatch(server.state, id);
		final OrderDetailActivity sent = detailB(id);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals("催单", text(sent, R.id.order_detail_btn_state));
		// Urging is refused at this age: the flag stays 0, and a direct request to the server also
		// answers no.
		click(sent, R.id.order_detail_btn_state);
		settle();
		assertEquals(0, num(order(id).get("IsCuiDan")));
		assertEquals("no", post("/API/Order/HuiYuanCuiDan", "lineOrderId", id).get("Result"));
		// On this screen, the step-3 image confirms receipt.
		click(sent, R.id.order_detail_img_step3);
		waitFor(() -> num(order(id).get("State")) == 4);
		waitFor(() -> text(sent, R.id.order_detail_tv_state).equals("评价"));
		click(sent, R.id.order_detail_tv_state);
		Intent evaluate = nextStarted(sent);
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(id, evaluate.getStringExtra("id"));
		assertEquals("1", evaluate.getStringExtra("shangjiaID"));
	}

	@Test
	public void aChangeOfTheShownOrderReloadsItAndTheCountdownGoesOn() throws Exception {
		String id = cashOrder(60 * 1000);
		Order change = new Order();
		change.setID(id);
		Intent changed = new Intent("com.elsavia.user.order.change").putExtra("data", change);
		final OrderDetailActivity screen;
		// the server is slow: the change arrives before the first load is back
		synchronized (server.state) {
			screen = launch(OrderDetailActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderID", id));
			// The broadcast is sent while the lock is held, so it arrives before the first load
			// returns, and the screen must still end up showing the order.
			screen.sendBroadcast(changed);
		}
		waitFor(() -> text(screen, R.id.order_detail_tv_orderId).equals(id));
		settle();
		// a reload slower than a tick of the countdown
		synchronized (server.state) {
			screen.sendBroadcast(changed);
			shadowOf(Looper.getMainLooper()).idle();
			// Sleeping 1.5 s with the lock held keeps the reload pending for longer than one
			// countdown tick.
			Thread.sleep(1500);
		}
		settle();
		final String shown = text(screen, R.id.order_detail_tv_count_down);
		// The countdown must still move after the slow reload, which shows the reload did not stop
		// its timer.
		waitFor(() -> !text(screen, R.id.order_detail_tv_count_down).equals(shown));
	}

	@Test
	public void aClipPlayedAgainOrLeftFreesItsPlayer() throws Exception {
		post("/API/Order/NewYuYinOrder", "mallUserId", "1", "sellerId", "1", "payType", "2", "yuYinStr", "AQID",
				"phone", USER, "address", "科技园1号");
		String clip = Utils.getPicURL(String.valueOf(server.state.table("orders").get(0).get("YuYin")));
		// The clip's URL is registered with the media player shadow so that playing it can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		OrderListActivity list = open(OrderListActivity.class, fromMenu(R.id.my_orderform));
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_list)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() == 3);
		View play = rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_voice);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// mediaPlayer is a private field of the list screen, read by reflection.
		MediaPlayer first = ReflectionHelpers.getField(list, "mediaPlayer");
		assertTrue(first.isPlaying());
		play.performClick();
		// A second click releases the playing player before a new one replaces it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = ReflectionHelpers.getField(list, "mediaPlayer");
		leave(list);
		// Leaving the screen releases the current player too.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}
}
