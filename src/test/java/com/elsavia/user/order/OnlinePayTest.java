/*
 * Pays unpaid orders on the online pay screen and checks balance, water tickets and bills on the
 * server. Orders reach the pay screen in three ways: through newOrder and payScreen, through
 * payOnline via the order screen, or through orderThreeJingtian and buyTwoTicketPacks via a seller
 * page as user 2. ticketRows and addTickets read and press the ticket list's row views. cancel
 * closes a paid order from the other detail screen so that refunds can be checked. Card, Alipay
 * and WeChat answer unpaid here, so only tickets and the balance complete a payment.
 */
package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.OnlinePayActivity;
import com.elsavia.user.activity.OrderDetailActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.util.SjxqUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Paying an unpaid order: with water tickets, from the balance, or through the payment SDK, which answers unpaid. */
public class OnlinePayTest extends OrderTestCase {

	private OnlinePayActivity payScreen(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayActivity.class).putExtra("ID", orderId);
		final OnlinePayActivity screen = launch(OnlinePayActivity.class, intent);
		// The amount and the balance load separately; both must be shown before a test taps a pay
		// option.
		waitFor(() -> text(screen, R.id.pay_count).length() > 0 && text(screen, R.id.text_payonline_balance).startsWith("余额："));
		return screen;
	}

	/** User 2 buys 2 packs of 景田水票10张 on 清泉桶装水's 水票 tab (one there, one more on the order screen) from the balance. */
	private void buyTwoTicketPacks() {
		SjxqActivity page = seller("13800000002", "2");
		// Category 2 is the seller's ticket tab, which holds a single item.
		category(2);
		waitFor(() -> goods().getCount() == 1);
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> ((TextView) page.gwcView.findViewById(R.id.num_tv)).getText().toString().equals("1"));
		page.gwcView.findViewById(R.id.ok_tv).performClick();
		final CreateOrderActivity order = open(CreateOrderActivity.class, nextStarted(page));
		waitFor(() -> text(order, R.id.times).length() > 0);
		// Ticket packs need no delivery address, so the field is hidden.
		assertEquals(View.GONE, order.findViewById(R.id.address).getVisibility());
		click(order, R.id.jia);
		// Two packs at 190.00 each make 380.00.
		assertEquals("380.00元", text(order, R.id.jiage));
		click(order, R.id.btn_water_confirm);
		final OnlinePayActivity pay = open(OnlinePayActivity.class, waitStarted(order));
		waitFor(() -> text(pay, R.id.pay_count).equals("380.00元"));
		click(pay, R.id.radiobtn_payonline_balance);
		click(pay, R.id.btn_payonline_confirm);
		assertEquals(DdxqActivity.class.getName(), waitStarted(pay).getComponent().getClassName());
		assertEquals("支付成功", lastToast());
	}

	/** User 2 orders 3 景田桶装水 on 清泉桶装水's page, online, and opens the pay screen once its tickets show. */
	private OnlinePayActivity orderThreeJingtian() {
		SjxqActivity page = seller("13800000002", "2");
		for (int i = 1; i <= 3; i++) {
			final int number = i;
			// The first tap adds the item and later taps press ＋ on the same row; each one waits
			// until the shared cart shows the new count, so no tap is lost.
			tap(0, i == 1 ? R.id.btn_xq_right_item_purchase : R.id.img_jia);
			waitFor(() -> SjxqUtil.list.size() == 1 && String.valueOf(number).equals(SjxqUtil.list.get(0).Number));
			settle();
		}
		page.gwcView.findViewById(R.id.ok_tv).performClick();
		final CreateOrderActivity order = open(CreateOrderActivity.class, nextStarted(page));
		waitFor(() -> text(order, R.id.times).length() > 0);
		type(order, R.id.address, "福田2号");
		click(order, R.id.rb_water_tickets);
		click(order, R.id.btn_water_confirm);
		final OnlinePayActivity screen = open(OnlinePayActivity.class, waitStarted(order));
		waitFor(() -> !ticketRows(screen).isEmpty() && text(screen, R.id.text_payonline_balance).startsWith("余额："));
		return screen;
	}

	/** Orders goods 1 online on the order screen and opens the pay screen it starts, once its tickets show. */
	private OnlinePayActivity payOnline(int number) {
		cart("1", "怡宝桶装水18.9L", "18.00", number);
		final CreateOrderActivity order = launch(CreateOrderActivity.class);
		waitFor(() -> text(order, R.id.times).length() > 0 && text(order, R.id.shangjia).length() > 0);
		click(order, R.id.rb_water_tickets);
		click(order, R.id.btn_water_confirm);
		waitFor(() -> order.isFinishing());
		final OnlinePayActivity screen = open(OnlinePayActivity.class, nextStarted(order));
		waitFor(() -> !ticketRows(screen).isEmpty() && text(screen, R.id.text_payonline_balance).startsWith("余额："));
		return screen;
	}

	/** The pay screen's ticket rows. */
	private static List<View> ticketRows(OnlinePayActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_activity_payonline_water_ticket);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows that have a ticket name view are counted, which leaves out any other child
			// views of the list.
			if (list.getChildAt(i).findViewById(R.id.tv_item_payonline_water_ticket_name) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Taps ＋ on the only ticket row that many times and gives its count. */
	private static String addTickets(OnlinePayActivity screen, int times) {
		for (int i = 0; i < times; i++) {
			// The rows are looked up again each time, because a ＋ click can rebuild the list's
			// children.
			ticketRows(screen).get(0).findViewById(R.id.img_item_payonline_water_ticket_jia).performClick();
			settle();
		}
		return ((TextView) ticketRows(screen).get(0).findViewById(R.id.tv_item_payonline_water_ticket_num)).getText().toString();
	}

	/** Cancels a paid order on the order screen that the voice and exchange orders open. */
	private void cancel(final String id) {
		final OrderDetailActivity screen = launch(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderID", id));
		waitFor(() -> text(screen, R.id.order_detail_tv_orderId).length() > 0);
		click(screen, R.id.order_detail_btn_state);
		// Confirms the cancel dialog, then waits on the server's State 5 rather than on the
		// screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> num(order(id).get("State")) == 5);
	}

	@Test
	public void ticketsBoughtInTheAppPayForTheirWaterAndComeBackOnACancel() {
		Map<String, Object> buyer = server.state.find("users", "ID", "2");
		// 400.00 covers the 380.00 for the packs and leaves 20.00.
		buyer.put("Balance", 400.0);
		buyTwoTicketPacks();
		Map<String, Object> held = server.state.find("waterVotes", "MallUserId", "2");
		// Two packs of ten give 20 tickets for goods 5, each valued at 20.00.
		assertEquals(20, num(held.get("WaterVoteNum")));
		assertEquals("5", held.get("GoodsId"));
		assertEquals("20.00", held.get("Price"));
		assertEquals(20.0, (Double) buyer.get("Balance"), 0.001);

		OnlinePayActivity screen = orderThreeJingtian();
		assertEquals(1, ticketRows(screen).size());
		// Three waters at 20.00 each come to 60.00 before any tickets are used.
		assertEquals("60.00元", text(screen, R.id.tv_payonline_need_to_pay));
		assertEquals("3", addTickets(screen, 3));
		// Each ticket covers one water's 20.00, so three tickets bring the amount to zero and the
		// balance stays untouched.
		assertEquals("0.00元", text(screen, R.id.tv_payonline_need_to_pay));
		click(screen, R.id.btn_payonline_confirm);
		Intent next = waitStarted(screen);
		assertEquals("支付成功", lastToast());
		assertEquals(17, num(held.get("WaterVoteNum")));
		assertEquals(20.0, (Double) buyer.get("Balance"), 0.001);
		String id = next.getStringExtra("ID");
		// PayType 4 marks an order paid wholly with tickets.
		assertEquals(4, num(order(id).get("PayType")));
		final DdxqActivity detail = open(DdxqActivity.class, next);
		waitFor(() -> text(detail, R.id.tv_state).length() > 0);
		assertEquals("水票支付", text(detail, R.id.tv_ddzf));

		cancel(id);
		// The cancel gives back all three tickets and leaves the balance as it was.
		assertEquals(20, num(held.get("WaterVoteNum")));
		assertEquals(20.0, (Double) buyer.get("Balance"), 0.001);
	}

	@Test
	public void ticketsAndBalancePayTheOrder() throws Exception {
		// user 1 holds 5 seeded tickets of 怡宝桶装水18.9L (18.00 each)
		OnlinePayActivity screen = payOnline(2);
		// One ticket covers one of the two 18.00 waters, which leaves 18.00 to pay.
		assertEquals("1", addTickets(screen, 1));
		assertEquals("18.00元", text(screen, R.id.tv_payonline_need_to_pay));
		// the unpaid card payment takes no ticket
		click(screen, R.id.radiobtn_payonline_alipay);
		click(screen, R.id.btn_payonline_confirm);
		assertEquals("支付未完成，订单尚未支付", lastToast());
		settle();
		assertEquals(5, num(server.state.find("waterVotes", "WaterVoteId", "4").get("WaterVoteNum")));
		click(screen, R.id.radiobtn_payonline_balance);
		click(screen, R.id.btn_payonline_confirm);
		Intent next = waitStarted(screen);
		assertEquals("支付成功", lastToast());
		assertEquals(4, num(server.state.find("waterVotes", "WaterVoteId", "4").get("WaterVoteNum")));
		// The balance pays the remaining 18.00: 200.00 − 18.00 = 182.00.
		assertEquals(182.0, (Double) user().get("Balance"), 0.001);
		Map<String, Object> order = order(next.getStringExtra("ID"));
		assertEquals(2, num(order.get("State")));
		// PayType 3 is recorded even though a ticket paid part of the order.
		assertEquals(3, num(order.get("PayType")));
		// The newest bill holds only the balance part, 18.00.
		assertEquals(18.0, (Double) server.state.table("bills").get(server.state.table("bills").size() - 1).get("Money"), 0.001);
		// a cancel gives back both the ticket and the balance part
		cancel(next.getStringExtra("ID"));
		assertEquals(5, num(server.state.find("waterVotes", "WaterVoteId", "4").get("WaterVoteNum")));
		assertEquals(200.0, (Double) user().get("Balance"), 0.001);
	}

	@Test
	public void balancePaysTheOrder() throws Exception {
		// Two of goods 1 at 18.00 make 36.00.
		String id = newOrder("1,1");
		OnlinePayActivity screen = payScreen(id);
		assertEquals("36.00元", text(screen, R.id.pay_count));
		assertEquals("余额：200.00元", text(screen, R.id.text_payonline_balance));
		click(screen, R.id.radiobtn_payonline_balance);
		click(screen, R.id.btn_payonline_confirm);
		Intent next = waitStarted(screen);
		assertEquals(DdxqActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("支付成功", lastToast());
		// 200.00 − 36.00 = 164.00.
		assertEquals(164.0, (Double) user().get("Balance"), 0.001);
		Map<String, Object> order = order(id);
		assertEquals(2, num(order.get("State")));
		assertEquals(3, num(order.get("PayType")));
		// The bill for a balance payment is stored with IsSpending 0.
		assertEquals(0, num(server.state.table("bills").get(server.state.table("bills").size() - 1).get("IsSpending")));
	}

	@Test
	public void tooLowBalanceLeavesTheOrderUnpaid() throws Exception {
		// 10.00 is below the 36.00 the order costs.
		user().put("Balance", 10.0);
		String id = newOrder("1,1");
		OnlinePayActivity screen = payScreen(id);
		click(screen, R.id.radiobtn_payonline_balance);
		click(screen, R.id.btn_payonline_confirm);
		waitToast("账号余额不足,请充值");
		assertEquals(1, num(order(id).get("State")));
		assertEquals(10.0, (Double) user().get("Balance"), 0.001);
		// No screen is started after a refusal, so the user stays on the pay screen.
		assertNull(nextStarted(screen));
	}

	@Test
	public void cardAlipayAndWechatStayUnpaid() throws Exception {
		String id = newOrder("1");
		OnlinePayActivity screen = payScreen(id);
		// Each channel is tried in turn on the same screen, and none of them may change the order
		// or the balance.
		for (int channel : new int[] { R.id.radiobtn_payonline_alipay, R.id.radiobtn_payonline_wechat, R.id.radiobtn_payonline_bank }) {
			click(screen, channel);
			click(screen, R.id.btn_payonline_confirm);
			assertEquals("支付未完成，订单尚未支付", lastToast());
		}
		settle();
		assertEquals(1, num(order(id).get("State")));
		assertEquals(200.0, (Double) user().get("Balance"), 0.001);
		assertNull(nextStarted(screen));
	}
}
