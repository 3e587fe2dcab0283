/*
 * Tests recharging through the records list and ChargeActivity. ChargeActivity is started for a
 * result, its payment is answered by Pingpp.setAnswer, and RESULT_OK is fed back to the records
 * list so it reloads. Records live in the "recharges" table, whose first row is seeded and paid.
 * The payment answer is reset after each test, so every test starts with payment failing.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.activity.ChargeActivity;
import com.elsavia.user.activity.PayOldActivity;
import com.elsavia.user.activity.RechargeStatusActivity;
import com.elsavia.user.activity.UserRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.Pingpp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RechargeTest extends WalletTestCase {

	@After
	public void unpaidAgain() {
		// Pingpp's answer is set through a static method, so a success set by one test is put back
		// to failure here.
		Pingpp.setAnswer(Pingpp.PAY_FAIL);
	}

	private List<Map<String, Object>> recharges() {
		return server.state.table("recharges");
	}

	/** The next screen the records list started for a result, launched, after checking its request code. */
	private static ChargeActivity charge(UserRecordActivity records, int requestCode) {
		// The header button and an unpaid row both start ChargeActivity for a result, with
		// different request codes.
		ShadowActivity.IntentForResult started = shadowOf(records).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return open(ChargeActivity.class, started.intent);
	}

	@Test
	public void aNewRechargeStaysUnpaidAndShowsSoInTheRecords() {
		signIn("13800000001");
		UserRecordActivity records = fromMenu(R.id.my_recharge_record, UserRecordActivity.class);
		ListView list = list(records, R.id.record_listview);
		waitRows(list, 1);
		assertEquals("2016-12-01 09:30", text(row(list, 0), R.id.charge_date));
		assertEquals("已付款", text(row(list, 0), R.id.charge_access));
		click(records, R.id.head_right_txt);
		ChargeActivity screen = charge(records, 12345);
		assertEquals("13800000001", text(screen, R.id.tv_charge_account_name));
		// Ticking 100 unticks 50 and writes 100 into the amount field.
		click(screen, R.id.cb_charge_50);
		click(screen, R.id.cb_charge_100);
		assertFalse(((CheckBox) screen.findViewById(R.id.cb_charge_50)).isChecked());
		assertEquals("100", text(screen, R.id.charge_value_edite));
		// The hour is taken just before submitting, because the new serial number starts with the
		// yyyyMMddHH form of that time.
		String hour = new SimpleDateFormat("yyyyMMddHH").format(new Date());
		click(screen, R.id.next_btn1);
		waitFinished(screen);
		// With payment failing, the screen finishes with RESULT_OK and an unpaid toast.
		assertEquals("支付未完成,可在充值记录中继续支付", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Row 1 is the new record: state 3 for unpaid, 100 requested, and the balance still at
		// 200.
		Map<String, Object> record = recharges().get(1);
		assertEquals("3", String.valueOf(record.get("State")));
		assertEquals("100", String.valueOf(record.get("Money")));
		assertTrue(String.valueOf(record.get("SerialNumber")).startsWith(hour));
		assertEquals(200.0, Reply.toDouble(user("13800000001").get("Balance")), 0);
		// Handing the result back reloads the list, which puts the new unpaid record first.
		shadowOf(records).receiveResult(new Intent(records, ChargeActivity.class), Activity.RESULT_OK, null);
		waitRows(list, 2);
		assertEquals("未付款", text(row(list, 0), R.id.charge_access));
	}

	@Test
	public void anAmountMustBeAWholePositiveNumber() {
		signIn("13800000001");
		ChargeActivity screen = launch(ChargeActivity.class);
		// Empty, zero, negative and non-numeric amounts all get the same toast.
		for (String amount : new String[] { "", "0", "-5", "abc" }) {
			type(screen, R.id.charge_value_edite, amount);
			click(screen, R.id.next_btn1);
			assertEquals("请输入正确的充值金额", lastToast());
		}
		settle();
		// Only the seeded record exists, so nothing was sent to the server.
		assertEquals(1, recharges().size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void anUnpaidRecordPaidOnRetryCreditsTheBalance() {
		// An unpaid 50 record newer than the seeded one, so it is listed first.
		server.state.insert("recharges", Reply.row("MallUserID", 1, "Money", 50, "State", 3,
				"SerialNumber", "201612060800000002", "CreateTime", Reply.date(1481011200000L)));
		signIn("13800000001");
		UserRecordActivity records = fromMenu(R.id.my_recharge_record, UserRecordActivity.class);
		ListView list = list(records, R.id.record_listview);
		waitRows(list, 2);
		list.performItemClick(null, 1, 1); // the paid one: nothing
		assertNull(nextStarted(records));
		list.performItemClick(null, 0, 0);
		ChargeActivity screen = charge(records, 12346);
		assertEquals("50", text(screen, R.id.charge_value_edite));
		// Payment must succeed before submitting for the retry to be paid.
		Pingpp.setAnswer(Pingpp.PAY_SUCCESS);
		click(screen, R.id.next_btn1);
		waitFinished(screen);
		assertEquals(RechargeStatusActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// The retry updates the existing record to state 1 instead of inserting, so the count
		// stays 2. The balance goes from 200 plus 50 to 250, and one more bill is added.
		assertEquals("1", String.valueOf(recharges().get(1).get("State")));
		assertEquals(250.0, Reply.toDouble(user("13800000001").get("Balance")), 0);
		assertEquals(2, server.state.all("bills", "IsSpending", 1).size());
		assertEquals(2, recharges().size());
		shadowOf(records).receiveResult(new Intent(records, ChargeActivity.class), Activity.RESULT_OK, null);
		// After the reload, the first row is no longer shown as unpaid.
		waitFor(() -> rows(list).getCount() == 2 && !"未付款".equals(text(row(list, 0), R.id.charge_access)));
	}

	@Test
	public void theOlderRecordsListLoadsAtOnceWithReadableTimes() {
		signIn("13800000001");
		PayOldActivity screen = fromMenu(R.id.pay_old_record, PayOldActivity.class);
		ListView list = list(screen, R.id.list_view);
		waitRows(list, 1);
		assertEquals("100元", text(row(list, 0), R.id.jine));
		// The time begins with the seeded record's day followed by a space.
		assertTrue(text(row(list, 0), R.id.shijian).startsWith("2016-12-01 "));
		assertEquals("成功", text(row(list, 0), R.id.zhuangtai));
	}

	@Test
	public void theOlderRecordsPageOnAndAPullReloadsThem() {
		// Ten newer paid records fill the first page, which pushes the seeded record to page two.
		for (int i = 0; i < 10; i++) {
			server.state.insert("recharges", Reply.row("MallUserID", 1, "Money", 10, "State", 1,
					"SerialNumber", "20161206080000001" + i, "CreateTime", Reply.date(1481011200000L + i)));
		}
		signIn("13800000001");
		PayOldActivity screen = fromMenu(R.id.pay_old_record, PayOldActivity.class);
		ListView list = list(screen, R.id.list_view);
		waitRows(list, 10);
		// Here the scroll callback is the listener set on the list, reached through its shadow.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(scrolledToTheEnd(screen, list), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitRows(list, 11);
		// Row 10 is the seeded 100 record, the only one on page two.
		assertEquals("100元", text(row(list, 10), R.id.jine));

		PullToRefreshListView pulled = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		// Marks the list as refreshing, so the wait below passes only once the pull's reload has
		// ended it and the list is back to one page.
		pulled.setRefreshing(false);
		pull(screen, R.id.list_view);
		waitFor(() -> !pulled.isRefreshing() && rows(list).getCount() == 10);
	}
}
