/*
 * Covers the free door-to-door services tab. openService goes from the free-grab screen to a
 * service's details. A claim must create one coupon row, lower the remaining count and open the
 * code screen. A repeat claim, a service with none left and one that costs more points than the
 * user has must all be refused without changes.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.FreeGrabActivity;
import com.elsavia.user.activity.FreeGrabCouponDetailsActivity;
import com.elsavia.user.activity.ReceiveCouponDetailsActivity;
import com.elsavia.user.data.FreeGrabCouponDetails;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Free door-to-door services: list, claim once, the claimed code. */
public class FreeServiceTest extends PointsTestCase {

	private FreeGrabCouponDetailsActivity openService(int i) {
		FreeGrabActivity grab = launch(FreeGrabActivity.class);
		click(grab, R.id.radio2);
		// radio2 moves the view pager to page 1. settle below lets that page's fragment build its
		// view before the view is read.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) grab.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		settle();
		Fragment[] pages = ReflectionHelpers.getField(grab, "fragments");
		ListView services = list(pages[1].getView());
		waitFor(() -> rows(services) == 3);
		tapRow(services, i);
		return launch(FreeGrabCouponDetailsActivity.class, started(grab));
	}

	@Test
	public void aClaimGivesACodeOnceAndCountsDown() {
		signIn("13800000001");
		FreeGrabCouponDetailsActivity service = openService(0);
		// Service 1 shows 8 left before the claim.
		waitFor(() -> text(service, R.id.tv_remaining).equals("剩8份"));
		click(service, R.id.tv_lijiqiang);
		// Same capture as in waitStarted, so the started intent is kept.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(service)) != null);
		Intent next = started[0];
		assertEquals("1", ((FreeGrabCouponDetails) next.getSerializableExtra("detail")).getID());

		ReceiveCouponDetailsActivity code = launch(ReceiveCouponDetailsActivity.class, next);
		Map<String, Object> coupon = server.state.find("user_coupons", "ServiceId", 1L);
		// The code screen shows the Uid of the coupon row the server created for service 1.
		waitFor(() -> text(code, R.id.tv_code).equals(coupon.get("Uid")));
		assertEquals("还有71小时过期", text(code, R.id.tv_time));
		Map<String, Object> row = server.state.find("door_services", "ID", 1L);
		// The claim lowers remaining from 8 to 7. The server stores it as a Long.
		assertEquals(7L, row.get("remaining"));

		click(service, R.id.tv_lijiqiang);
		waitFor(() -> "您已经领取过了".equals(lastToast()));
		// The repeat claim is refused and the count stays at 7.
		assertEquals(7L, row.get("remaining"));
	}

	@Test
	public void noneLeftOrTooFewPointsIsRefused() {
		signIn("13800000001");
		FreeGrabCouponDetailsActivity gone = openService(1);
		click(gone, R.id.tv_lijiqiang);
		waitFor(() -> "已经被抢完了".equals(lastToast()));
		// Row 2 costs 600 points, more than the 500 held.
		FreeGrabCouponDetailsActivity dear = openService(2);
		click(dear, R.id.tv_lijiqiang);
		waitFor(() -> "您的金币不足，领取需要600金币".equals(lastToast()));
		assertEquals(500, points("1"));
		// Row 2 is service 3. No coupon row exists for it and the balance is unchanged.
		assertTrue(server.state.find("user_coupons", "ServiceId", 3L) == null);
	}
}
