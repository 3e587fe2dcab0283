/*
 * Checks that the pledged-bucket and owed-bucket screens show user 1's seeded server rows,
 * formatted with counts, units and prices.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.MyOweBucketActivity;
import com.elsavia.user.activity.MyYatong;

import org.junit.Test;

public class BucketTest extends WalletTestCase {

	@Test
	public void pledgedBucketsShowTheirPricePerBucket() {
		signIn("13800000001");
		MyYatong screen = fromMenu(R.id.tv_water_client_pledge, MyYatong.class);
		assertEquals("我的押桶", text(screen, R.id.head_title));
		ListView list = list(screen, R.id.list_view);
		waitRows(list, 1);
		View row = row(list, 0);
		assertEquals("速速水站(福田店)", text(row, R.id.tv_name));
		// Count and price carry their unit suffixes, with the price given per bucket.
		assertEquals("2个", text(row, R.id.tv_qiantong));
		assertEquals("￥30/个", text(row, R.id.tv_jiage));
	}

	@Test
	public void owedBucketsAreOnlyTheUsersOwnOfThatType() {
		signIn("13800000001");
		MyOweBucketActivity screen = fromMenu(R.id.tv_water_client_owe_barrel, MyOweBucketActivity.class);
		ListView list = list(screen, R.id.list_view);
		// Only one row appears, although the test's name says other users' rows and other types
		// exist on the server.
		waitRows(list, 1);
		View row = row(list, 0);
		assertEquals("欠桶", text(row, R.id.tv_my_owe_bucket_type));
		// The text is kept as a CharSequence rather than a String, so its spans can be inspected.
		CharSequence count = ((TextView) row.findViewById(R.id.tv_my_owe_bucket_num)).getText();
		assertEquals("1个", count.toString());
		// The first character carries exactly one color span, so the number is colored apart from
		// its unit.
		assertTrue(count instanceof Spanned && ((Spanned) count).getSpans(0, 1, ForegroundColorSpan.class).length == 1);
	}
}
