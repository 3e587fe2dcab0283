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
		server.state.insert("user_coupons", Reply.row("MallUserId", 1L, "Uid", "8800000003", "Name", "九折券",
				"DiscountTypeId", 2L, "PreferentialMoney", 0L, "PercentageCoefficient", "9", "Instructions", "全场可用",
				"EndTime", Reply.date(System.currentTimeMillis() + 50 * 3600000L + 60000), "Used", false));
		MyCouponActivity coupons = launch(MyCouponActivity.class);
		waitFor(() -> text(coupons, R.id.radio0).equals("未使用1") && text(coupons, R.id.radio2).equals("已使用2"));
		Fragment[] pages = ReflectionHelpers.getField(coupons, "fragments");
		ListView unused = list(pages[0].getView());
		View row = row(unused, 0);
		assertEquals("还有50小时过期", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("9", ((TextView) row.findViewById(R.id.tv_red2)).getText().toString());
		assertEquals("8800000003", ((CouponData) unused.getAdapter().getItem(1)).getUid());
	}

	@Test
	public void theUnusedTabCountsCouponsNotPages() {
		signIn("13800000001");
		for (String uid : new String[] { "8800000004", "8800000005" }) {
			server.state.insert("user_coupons", Reply.row("MallUserId", 1L, "Uid", uid, "Name", "满30减3元券",
					"DiscountTypeId", 1L, "PreferentialMoney", 3L, "Instructions", "满30元可用",
					"EndTime", Reply.date(System.currentTimeMillis() + 24 * 3600000L), "Used", false));
		}
		MyCouponActivity coupons = launch(MyCouponActivity.class);
		waitFor(() -> text(coupons, R.id.radio0).equals("未使用2"));
	}
}
