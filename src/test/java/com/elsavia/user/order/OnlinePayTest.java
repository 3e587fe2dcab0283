package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elsavia.user.R;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.OnlinePayActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paying an unpaid order: from the balance, or through the payment SDK, which answers unpaid. */
public class OnlinePayTest extends OrderTestCase {

	private OnlinePayActivity payScreen(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayActivity.class).putExtra("ID", orderId);
		final OnlinePayActivity screen = launch(OnlinePayActivity.class, intent);
		waitFor(() -> text(screen, R.id.pay_count).length() > 0 && text(screen, R.id.text_payonline_balance).startsWith("余额："));
		return screen;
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
