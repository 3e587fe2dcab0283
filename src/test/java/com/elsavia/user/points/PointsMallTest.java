/*
 * Drives the points mall from start to finish. Each test signs in a fixture user, opens the mall
 * list inside MallNewActivity's pager and follows a 兑换 button to MallDetailsActivity. It then
 * checks both the screens and the rows the test server stored in server.state. The helpers chain:
 * openGoods waits for the goods list and the detail's name, exchangeByBalance builds on it to
 * choose balance payment, and orderScreen waits for the order screen's id. Point totals are read
 * with points(), so assertions see what the server recorded rather than what a label shows.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.MallDetailsActivity;
import com.elsavia.user.activity.MallJiluActivity;
import com.elsavia.user.activity.MallNewActivity;
import com.elsavia.user.activity.OnlinePayActivity;
import com.elsavia.user.activity.OrderDetailActivity;
import com.elsavia.user.activity.OrderListActivity;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.view.NoMovePager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The points mall: goods, the exchange order (an order as any other) and the exchange records. */
public class PointsMallTest extends PointsTestCase {

	/** Opens the exchange screen of mall row i as the mall's 兑换 button does. */
	private MallDetailsActivity openGoods(int i) {
		MallNewActivity mall = launch(MallNewActivity.class);
		// The goods list is the first page of the pager's MyPagerAdapter, and list() unwraps the
		// pull-to-refresh view inside it.
		ListView goods = list(((MyPagerAdapter) ((NoMovePager) mall.findViewById(R.id.pager)).getAdapter()).viewList.get(0));
		// rows() leaves out the header row, so 3 is the mall's goods count; row i can only be
		// bound once they have arrived.
		waitFor(() -> rows(goods) == 3);
		row(goods, i).findViewById(R.id.duihuan).performClick();
		// started() also asks the parent activity, so this works whether or not the mall runs
		// embedded in a group.
		Intent intent = started(mall);
		assertEquals(MallDetailsActivity.class.getName(), target(intent));
		MallDetailsActivity details = launch(MallDetailsActivity.class, intent);
		// Waiting for the name keeps callers from reading fields or clicking before the goods
		// details have loaded.
		waitFor(() -> !text(details, R.id.name).isEmpty());
		return details;
	}

	/** Opens the mall's second goods and asks to exchange it, paying by balance. */
	private MallDetailsActivity exchangeByBalance() {
		MallDetailsActivity details = openGoods(1);
		// Choosing balance payment makes 兑换 ask in a dialog how to pay, which the callers answer
		// themselves.
		click(details, R.id.rb_water_bill);
		click(details, R.id.duihuan);
		return details;
	}

	/** The order screen the exchange opened, once its order has arrived. */
	private OrderDetailActivity orderScreen(Intent intent) {
		OrderDetailActivity screen = open(OrderDetailActivity.class, intent);
		// An empty order id means the order has not loaded yet, so callers must not assert on the
		// screen before this.
		waitFor(() -> text(screen, R.id.order_detail_tv_orderId).length() > 0);
		return screen;
	}

	@Test
	public void exchangeTakesThePointsAndMakesTheOrder() {
		signIn("13800000001");
		MallDetailsActivity details = openGoods(0);
		assertEquals("纯净水一桶", text(details, R.id.name));
		// One tap on jia raises the amount to 2, so 2 × 100 points = 200; the label shows it and
		// the stored goods Number of 2 confirms it.
		click(details, R.id.jia);
		assertEquals("200积分", text(details, R.id.jifen));
		type(details, R.id.beizhu, "放门口");
		click(details, R.id.duihuan);
		waitFor(() -> details.isFinishing());
		Intent next = nextStarted(details);
		assertEquals(OrderDetailActivity.class.getName(), target(next));
		// 500 points less 200 leaves 300; the cancel further down brings the total back to 500.
		assertEquals(300, points("1"));
		Map<String, Object> order = server.state.find("orders", "ID", next.getStringExtra("orderID"));
		assertEquals("放门口", order.get("Note"));
		assertEquals(2, ((Number) ((Map<?, ?>) ((List<?>) order.get("Goods")).get(0)).get("Number")).intValue());
		// YuDingTime is a day and an hour range in the shape yyyy-MM-dd HH:mm-HH:mm.
		assertTrue(String.valueOf(order.get("YuDingTime")).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}"));
		OrderDetailActivity screen = orderScreen(next);
		assertEquals("订单已提交，请等待商家接单", text(screen, R.id.order_detail_tv_state));
		assertEquals("速速水站(福田店)", text(screen, R.id.order_detail_tv_shop));
		assertTrue(text(screen, R.id.order_detail_tv_time).startsWith(LocalDate.now().toString()));
		// 我的订单 shows it as the other goods orders: goods with money, name, phone, address, pay type
		OrderListActivity orders = open(OrderListActivity.class, fromMenu(R.id.my_orderform));
		ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv_list)).getRefreshableView();
		// Three orders are listed together with the user's other orders; the row at position 1 is
		// opened, and its detail must match the stored exchange order.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		rows.performItemClick(null, 1, 1);
		DdxqActivity detail = open(DdxqActivity.class, nextStarted(orders));
		waitFor(() -> text(detail, R.id.tv_ddzf).equals("货到付款"));
		assertEquals("0.00元", text(detail, R.id.tv_ddm));
		assertEquals("张三     13800000001", text(detail, R.id.tv_ddjx));
		// The layout prefixes the address with five full-width spaces; the next line makes sure
		// the match is not against an empty address.
		assertEquals("　　　　　" + order.get("Address"), text(detail, R.id.tv_dddz));
		assertTrue(String.valueOf(order.get("Address")).length() > 0);
		// a cancel gives the points back
		click(screen, R.id.order_detail_btn_state);
		// The positive button confirms the cancel the state button asked about.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(screen, R.id.order_detail_tv_state).equals("订单取消"));
		// Cancelling returns the 200 points, so the total is back to 500.
		assertEquals(500, points("1"));

		MallJiluActivity records = launch(MallJiluActivity.class);
		ListView exchanges = list(records.getWindow().getDecorView());
		// The exchange record outlives the cancel as one row of 200 points.
		waitFor(() -> rows(exchanges) == 1);
		assertEquals("200积分", ((TextView) row(exchanges, 0).findViewById(R.id.details)).getText().toString());
	}

	@Test
	public void tooFewPointsIsRefusedAndOnlinePayOpensThePayment() {
		signIn("13800000002");
		MallDetailsActivity poor = openGoods(0);
		type(poor, R.id.address, "深圳市南山区科技园2号");
		click(poor, R.id.duihuan);
		// User 2 has 0 points while one unit of goods 0 needs 100, so the refusal must leave both
		// points and orders untouched.
		waitFor(() -> "您的金币不足，兑换需要100金币".equals(lastToast()));
		assertEquals(0, points("2"));
		assertTrue(server.state.all("orders", "MallUserID", "2").isEmpty());

		signIn("13800000001");
		MallDetailsActivity rich = openGoods(1);
		// Goods 1 costs points plus money; choosing rb_water_tickets sends the money part to
		// online payment.
		assertEquals("200积分+5.0元", text(rich, R.id.jifen));
		click(rich, R.id.rb_water_tickets);
		click(rich, R.id.duihuan);
		waitFor(() -> rich.isFinishing());
		Intent pay = nextStarted(rich);
		assertEquals(OnlinePayActivity.class.getName(), target(pay));
		// The points are taken before payment: 500 − 200 = 300.
		assertEquals(300, points("1"));
		Map<String, Object> order = server.state.find("orders", "ID", pay.getStringExtra("ID"));
		// The order's Money holds only the 5.0 yuan part; the points are not in it.
		assertEquals(5.0, (Double) order.get("Money"), 0.001);
	}

	@Test
	public void balanceExchangeIsPaidLaterFromItsOrderAndListedInMyOrders() {
		signIn("13800000001");
		MallDetailsActivity details = exchangeByBalance();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button leaves payment for later, so the order screen opens in its unpaid
		// state.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(details::isFinishing);
		OrderDetailActivity screen = orderScreen(nextStarted(details));
		assertEquals("等待付款", text(screen, R.id.order_detail_tv_state));
		click(screen, R.id.order_detail_btn_pay);
		// The neutral button pays from the balance, which moves the order to submitted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(() -> text(screen, R.id.order_detail_tv_state).equals("订单已提交，请等待商家接单"));
		assertEquals("支付成功", lastToast());
		// This is the balance after one payment of the 5.0 yuan money part.
		assertEquals(195.0, (Double) user("1").get("Balance"), 0.001);

		OrderListActivity orders = open(OrderListActivity.class, fromMenu(R.id.my_orderform));
		ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv_list)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() == 3);
		// Row 1 is bound directly to read its name, state and time; the list shows the short label
		// 已提交 for the submitted state.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("矿泉水一箱", ((TextView) row.findViewById(R.id.item_order_name)).getText().toString());
		assertEquals("已提交", ((TextView) row.findViewById(R.id.item_order_state)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.item_order_time)).getText().toString().startsWith(LocalDate.now().toString()));
	}

	@Test
	public void playingTheVoiceNoteAgainStopsTheFirstPlayback() {
		// Every media source reports a duration of 10000 ms and no prepare delay, so playback
		// starts at once and is still running at the second tap.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		signIn("13800000001");
		MallDetailsActivity details = openGoods(0);
		click(details, R.id.qiehuan);
		View record = details.findViewById(R.id.luyin);
		// A press and then a release on luyin make the recording; settle() between them lets the
		// pending handlers run.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		settle();
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
		click(details, R.id.bofang);
		// The private mediaPlayer field is read after the first tap, so the later assertion checks
		// that very player and not one the second tap may create.
		MediaPlayer first = ReflectionHelpers.getField(details, "mediaPlayer");
		assertTrue(first.isPlaying());
		click(details, R.id.bofang);
		assertFalse(first.isPlaying());
	}

	@Test
	public void balanceExchangePaidAtOnceLeavesItsOwnOrderPaid() {
		signIn("13800000001");
		MallDetailsActivity first = exchangeByBalance();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Kept so the second exchange's dialog can be told apart from this one.
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MallDetailsActivity details = exchangeByBalance();
		// Waits until the second exchange has shown its own pay dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != later);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(() -> "支付成功".equals(lastToast()));
		// The id comes from the second detail screen, so only the order paid at once is checked;
		// it must hold State 2.
		Map<String, Object> order = server.state.find("orders", "ID", nextStarted(details).getStringExtra("orderID"));
		assertEquals(2, ((Number) order.get("State")).intValue());
		// Only one payment was made, so the order left for later has not touched the balance.
		assertEquals(195.0, (Double) user("1").get("Balance"), 0.001);
	}
}
