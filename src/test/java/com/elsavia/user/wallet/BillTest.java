/*
 * Tests the bill screen using bill rows inserted into the stub server before sign-in. It checks
 * order, signed amounts, one date label per day, and loading a second page when the list is
 * scrolled to its end.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.activity.MyBillActivity;

import org.junit.Test;

public class BillTest extends WalletTestCase {

	/**
	 * Inserts a bill for user 1. The first test shows that a spending value of 0 is listed as a
	 * minus amount.
	 */
	private void bill(int spending, int money, long time) {
		server.state.insert("bills", Reply.row("MallUserID", 1, "IsSpending", spending, "Money", money, "CreateTime", Reply.date(time)));
	}

	@Test
	public void incomeAndSpendingAreListedNewestFirstUnderTheirDate() {
		bill(0, 12, 1480905000000L); // the same day as the seeded payment of 30, later
		signIn("13800000001");
		MyBillActivity screen = fromMenu(R.id.cb_water_client_bill, MyBillActivity.class);
		ListView list = list(screen, R.id.list_view);
		// There are three rows: the inserted bill, the seeded payment, and the seeded income.
		waitRows(list, 3);
		View first = row(list, 0), second = row(list, 1), third = row(list, 2);
		assertEquals("-12元", text(first, R.id.tv_money));
		// The date label shows only on the first row of each day. The second row shares the first
		// row's day, so its label is GONE.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_time).getVisibility());
		assertEquals("2016-12-05", text(first, R.id.tv_time));
		assertEquals("-30元", text(second, R.id.tv_money));
		assertEquals(View.GONE, second.findViewById(R.id.tv_time).getVisibility());
		assertEquals("+100元", text(third, R.id.tv_money));
		assertEquals(View.VISIBLE, third.findViewById(R.id.tv_time).getVisibility());
		assertEquals("2016-12-01", text(third, R.id.tv_time));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		// Ten newer bills fill the first page of ten, which pushes the two seeded bills to the
		// next page.
		for (int i = 0; i < 10; i++) {
			bill(0, 1, 1481000000000L + i);
		}
		signIn("13800000001");
		MyBillActivity screen = fromMenu(R.id.cb_water_client_bill, MyBillActivity.class);
		ListView list = list(screen, R.id.list_view);
		waitRows(list, 10);
		// Calls the activity's scroll callback directly, with the list at its end and the state
		// idle, which triggers the next page.
		screen.onScrollStateChanged(scrolledToTheEnd(screen, list), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitRows(list, 12);
		// The last row is the seeded income, the oldest bill.
		assertEquals("+100元", text(row(list, 11), R.id.tv_money));
	}
}
