/*
 * Covers exchanging points for coupons from the mall's discount tab. openCoupon walks from the
 * mall to a coupon's details screen. The tests then check the server's balance and the user's
 * coupon rows after a successful exchange and after a refused one.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.ExchangeDetailsActivity;
import com.elsavia.user.activity.MallNewActivity;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.view.NoMovePager;

import org.junit.Test;

/** Coupons bought with points, from the mall's second page. */
public class CouponExchangeTest extends PointsTestCase {

	/**
	 * Switches the mall to its discount page, waits for the three coupons, taps exchange on row i,
	 * and launches the details screen with the intent the mall started.
	 */
	private ExchangeDetailsActivity openCoupon(int i) {
		MallNewActivity mall = launch(MallNewActivity.class);
		click(mall, R.id.discount);
		NoMovePager pager = (NoMovePager) mall.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		ListView coupons = list(((MyPagerAdapter) pager.getAdapter()).viewList.get(1));
		waitFor(() -> rows(coupons) == 3);
		row(coupons, i).findViewById(R.id.duihuan).performClick();
		Intent intent = started(mall);
		return launch(ExchangeDetailsActivity.class, intent);
	}

	@Test
	public void aCouponBoughtWithPointsGoesToTheUser() {
		signIn("13800000001");
		ExchangeDetailsActivity coupon = openCoupon(0);
		assertEquals("50.0", text(coupon, R.id.integral));
		settle();
		// Once laid out, the price field must have a width.
		assertTrue(coupon.findViewById(R.id.integral).getWidth() > 0);
		click(coupon, R.id.duihuan);
		waitFor(() -> coupon.isFinishing());
		assertEquals("兑换成功", lastToast());
		// 500 minus the coupon's 50 leaves 450.
		assertEquals(450, points("1"));
		// User 1 starts with two coupons, so a successful exchange makes three.
		assertEquals(3, server.state.all("user_coupons", "MallUserId", 1L).size());
	}

	@Test
	public void tooFewPointsIsRefusedWithTheServersWords() {
		signIn("13800000001");
		ExchangeDetailsActivity coupon = openCoupon(2);
		click(coupon, R.id.duihuan);
		// Coupon 2 needs 1000 points, more than the 500 held. The screen shows the server's
		// message and stays open, and neither points nor coupons change.
		waitFor(() -> "您的金币不足，兑换需要1000金币".equals(lastToast()));
		assertFalse(coupon.isFinishing());
		assertEquals(500, points("1"));
		assertTrue(server.state.all("user_coupons", "MallUserId", 1L).size() == 2);
	}
}
