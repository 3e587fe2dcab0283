package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.OnlinePayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paying an unpaid order: with water tickets, from the balance, or through the payment SDK, which answers unpaid. */
public class OnlinePayTest extends OrderTestCase {

	private OnlinePayActivity payScreen(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayActivity.class).putExtra("ID", orderId);
		final OnlinePayActivity screen = launch(OnlinePayActivity.class, intent);
		waitFor(() -> text(screen, R.id.pay_count).length() > 0 && text(screen, R.id.text_payonline_balance).startsWith("余额："));
		return screen;
	}

	/** Tickets of those goods, bought and paid from the balance as the ticket purchase does. */
	@SuppressWarnings("unchecked")
	private static void buyTickets(String goodsIdStr) throws Exception {
		Map<String, Object> reply = post("/API/Order/NewBuyWaterVote", "goodsIdStr", goodsIdStr, "mallUserId", "1",
				"address", "", "userName", "张三", "phone", USER, "orderTypeId", "0", "note", "", "sellerId", "1");
		post("/API/User/NewYuEZhiFu", "mallUserId", "1", "orderId", ((Map<String, String>) reply.get("Data")).get("orderId"));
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
			if (list.getChildAt(i).findViewById(R.id.tv_item_payonline_water_ticket_name) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Taps ＋ on the only ticket row that many times and gives its count. */
	private static String addTickets(OnlinePayActivity screen, int times) {
		for (int i = 0; i < times; i++) {
			ticketRows(screen).get(0).findViewById(R.id.img_item_payonline_water_ticket_jia).performClick();
			settle();
		}
		return ((TextView) ticketRows(screen).get(0).findViewById(R.id.tv_item_payonline_water_ticket_num)).getText().toString();
	}

	@Test
	public void ticketsAlonePayTheOrder() throws Exception {
		buyTickets("1,1,1");
		OnlinePayActivity screen = payOnline(2);
		// only the tickets of the ordered goods are offered (the user's tickets of goods 4 are not)
		assertEquals(1, ticketRows(screen).size());
		assertEquals("怡宝桶装水18.9L", ((TextView) ticketRows(screen).get(0).findViewById(R.id.tv_item_payonline_water_ticket_name)).getText());
		assertEquals("36.00元", text(screen, R.id.tv_payonline_need_to_pay));
		assertEquals("2", addTickets(screen, 2));
		assertEquals("0.00元", text(screen, R.id.tv_payonline_need_to_pay));
		click(screen, R.id.btn_payonline_confirm);
		Intent next = waitStarted(screen);
		assertEquals("支付成功", lastToast());
		assertEquals(1, num(server.state.find("waterVotes", "WaterVoteId", "1").get("WaterVoteNum")));
		assertEquals(146.0, (Double) user().get("Balance"), 0.001);
		Map<String, Object> order = order(next.getStringExtra("ID"));
		assertEquals(2, num(order.get("State")));
		assertEquals(4, num(order.get("PayType")));
		final DdxqActivity detail = open(DdxqActivity.class, next);
		waitFor(() -> text(detail, R.id.tv_state).length() > 0);
		assertEquals("水票支付", text(detail, R.id.tv_ddzf));
	}

	@Test
	public void ticketsAndBalancePayTheOrder() throws Exception {
		buyTickets("1");
		OnlinePayActivity screen = payOnline(2);
		assertEquals("1", addTickets(screen, 2));
		assertEquals("18.00元", text(screen, R.id.tv_payonline_need_to_pay));
		// the unpaid card payment takes no ticket
		click(screen, R.id.radiobtn_payonline_alipay);
		click(screen, R.id.btn_payonline_confirm);
		assertEquals("支付未完成，订单尚未支付", lastToast());
		settle();
		assertEquals(1, num(server.state.find("waterVotes", "WaterVoteId", "1").get("WaterVoteNum")));
		click(screen, R.id.radiobtn_payonline_balance);
		click(screen, R.id.btn_payonline_confirm);
		Intent next = waitStarted(screen);
		assertEquals("支付成功", lastToast());
		assertEquals(0, num(server.state.find("waterVotes", "WaterVoteId", "1").get("WaterVoteNum")));
		assertEquals(164.0, (Double) user().get("Balance"), 0.001);
		Map<String, Object> order = order(next.getStringExtra("ID"));
		assertEquals(2, num(order.get("State")));
		assertEquals(3, num(order.get("PayType")));
		assertEquals(18.0, (Double) server.state.table("bills").get(server.state.table("bills").size() - 1).get("Money"), 0.001);
	}

	@Test
	public void balancePaysTheOrder() throws Exception {
		String id = newOrder("1,1");
		OnlinePayActivity screen = payScreen(id);
		assertEquals("36.00元", text(screen, R.id.pay_count));
		assertEquals("余额：200.00元", text(screen, R.id.text_payonline_balance));
		click(screen, R.id.radiobtn_payonline_balance);
		click(screen, R.id.btn_payonline_confirm);
		Intent next = waitStarted(screen);
		assertEquals(DdxqActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("支付成功", lastToast());
		assertEquals(164.0, (Double) user().get("Balance"), 0.001);
		Map<String, Object> order = order(id);
		assertEquals(2, num(order.get("State")));
		assertEquals(3, num(order.get("PayType")));
		assertEquals(0, num(server.state.table("bills").get(server.state.table("bills").size() - 1).get("IsSpending")));
	}

	@Test
	public void tooLowBalanceLeavesTheOrderUnpaid() throws Exception {
		user().put("Balance", 10.0);
		String id = newOrder("1,1");
		OnlinePayActivity screen = payScreen(id);
		click(screen, R.id.radiobtn_payonline_balance);
		click(screen, R.id.btn_payonline_confirm);
		waitToast("账号余额不足,请充值");
		assertEquals(1, num(order(id).get("State")));
		assertEquals(10.0, (Double) user().get("Balance"), 0.001);
		assertNull(nextStarted(screen));
	}

	@Test
	public void cardAlipayAndWechatStayUnpaid() throws Exception {
		String id = newOrder("1");
		OnlinePayActivity screen = payScreen(id);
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
