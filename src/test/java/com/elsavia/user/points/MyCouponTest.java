/*
 * Covers the two coupon tabs: unused, and used or expired. Each test inserts coupon rows on the
 * server, launches the screen and waits for the counts in the tab labels. It then inspects the
 * first page's adapter and rows. The second test rebinds a recycled row to check that nothing from
 * a rate coupon's display carries over to an amount coupon.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.activity.MyCouponActivity;
import com.elsavia.user.entity.CouponData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** My coupons: the unused ones and the used or expired ones, each counted on its tab. */
public class MyCouponTest extends PointsTestCase {

	@Test
	public void unusedAndUsedOrExpiredCouponsAreApart() {
		signIn("13800000001");
		// Adds an unused rate coupon ending 50 hours and 1 minute from now. The extra minute keeps
		// the display at 50 hours despite the time that passes before rendering.
		server.state.insert("user_coupons", Reply.row("MallUserId", 1L, "Uid", "8800000003", "Name", "九折券",
				"DiscountTypeId", 2L, "PreferentialMoney", 0L, "PercentageCoefficient", "9", "Instructions", "全场可用",
				"EndTime", Reply.date(System.currentTimeMillis() + 50 * 3600000L + 60000), "Used", false));
		MyCouponActivity coupons = launch(MyCouponActivity.class);
		// Tab labels carry counts: one unused, and two used or expired already held by user 1.
		waitFor(() -> text(coupons, R.id.radio0).equals("未使用1") && text(coupons, R.id.radio2).equals("已使用2"));
		Fragment[] pages = ReflectionHelpers.getField(coupons, "fragments");
		ListView unused = list(pages[0].getView());
		View row = row(unused, 0);
		assertEquals("还有50小时过期", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		// A rate coupon shows its coefficient, 9, in tv_red2.
		assertEquals("9", ((TextView) row.findViewById(R.id.tv_red2)).getText().toString());
		// The adapter's item at position 1 is the inserted coupon.
		assertEquals("8800000003", ((CouponData) unused.getAdapter().getItem(1)).getUid());
	}

	@Test
	public void aRowShowingARateThenShowsAnAmount() {
		signIn("13800000001");
		long end = System.currentTimeMillis() + 50 * 3600000L;
		server.state.insert("user_coupons", Reply.row("MallUserId", 1L, "Uid", "8800000003", "Name", "九折券",
				"DiscountTypeId", 2L, "PreferentialMoney", 0L, "PercentageCoefficient", "9", "EndTime", Reply.date(end), "Used", false));
		server.state.insert("user_coupons", Reply.row("MallUserId", 1L, "Uid", "8800000004", "Name", "直减10元券",
				"DiscountTypeId", 3L, "PreferentialMoney", 10L, "PercentageCoefficient", "", "EndTime", Reply.date(end), "Used", false));
		MyCouponActivity coupons = launch(MyCouponActivity.class);
		waitFor(() -> text(coupons, R.id.radio0).equals("未使用2"));
		Fragment[] pages = ReflectionHelpers.getField(coupons, "fragments");
		ListView unused = list(pages[0].getView());
		// The test does not fix the order of the two inserted coupons. rate is the rate coupon's
		// position, 1 or 2, and 3 - rate is the amount coupon's position. For example, rate 1 puts
		// the amount at 2.
		int rate = ((CouponData) unused.getAdapter().getItem(1)).getDiscountTypeId() == 2 ? 1 : 2;
		// the rate's row, scrolled out, is bound again to the amount
		View row = unused.getAdapter().getView(3 - rate, unused.getAdapter().getView(rate, null, unused), unused);
		assertEquals("10", ((TextView) row.findViewById(R.id.tv_red2)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red1).getVisibility());
		// The rebound row must show the amount layout: 10 in tv_red2, tv_red1 shown and tv_red3
		// hidden.
		assertEquals(View.GONE, row.findViewById(R.id.tv_red3).getVisibility());
	}
}
