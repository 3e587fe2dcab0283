/*
 * Covers earning points from adverts. The hub's read tab lists adverts, and tapping a row opens
 * the advert's page. Claiming from that page credits its points once; a second claim is refused.
 * The paged list loads more rows at the end, and a pull to refresh reloads from the first page.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.IntegralActivity;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.activity.IntegralDetailsActivity;
import com.elsavia.user.activity.IntegralNewActivity;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.view.NoMovePager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Earning points from adverts: the hub's advert tabs, an advert's page and its claim. */
public class AdvertPointsTest extends PointsTestCase {

	@Test
	public void aReadAdvertCreditsItsPointsOnce() {
		signIn("13800000001");
		launch(IntegralActivityNew.class);
		// The tab screen hosted inside the hub is reached through the static
		// IntegralActivity.activity.
		IntegralActivity tab = IntegralActivity.activity;
		click(tab, R.id.yuedu);
		NoMovePager pager = (NoMovePager) tab.findViewById(R.id.pager);
		// The yuedu button moves the pager to page 1, the read list.
		assertEquals(1, pager.getCurrentItem());
		ListView reads = list(((MyPagerAdapter) pager.getAdapter()).viewList.get(1));
		waitFor(() -> rows(reads) == 5);
		assertEquals(View.VISIBLE, row(reads, 0).findViewById(R.id.weizuan).getVisibility());
		// Tapping row 0 starts the page of advert 11.
		tapRow(reads, 0);
		Intent intent = started(tab);
		assertEquals(11, intent.getIntExtra("id", 0));

		IntegralDetailsActivity details = launch(IntegralDetailsActivity.class, intent);
		waitFor(() -> text(details, R.id.title).equals("阅读广告11"));
		assertEquals("点击阅读", text(details, R.id.btn));
		click(details, R.id.btn);
		waitFor(() -> "恭喜您获得5金币".equals(lastToast()));
		// The starting balance of 500 plus the advert's 5 gives 505.
		assertEquals(505, points("1"));
		click(details, R.id.btn);
		waitFor(() -> "您已经领取过该广告的金币了".equals(lastToast()));
		// The second claim is refused, so the balance stays at 505.
		assertEquals(505, points("1"));
	}

	@Test
	public void listsPageOnWhenScrolledToTheEndAndRefreshStartsOver() {
		signIn("13800000001");
		IntegralNewActivity latest = launch(IntegralNewActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) latest.findViewById(R.id.list_view);
		ListView list = ptr.getRefreshableView();
		// The first page holds 10 rows.
		waitFor(() -> rows(list) == 10);
		// Robolectric does not scroll, so the list's private scroll listener is taken by
		// reflection and called directly.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Going idle at the end loads the next page: 10 + 2 = 12.
		waitFor(() -> rows(list) == 12);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// Another idle after the last page adds nothing, so the list still has 12 rows once
		// settled.
		assertEquals(12, rows(list));

		PullToRefreshBase.OnRefreshListener<ListView> refresh = ReflectionHelpers.getField(ptr, "mOnRefreshListener");
		refresh.onRefresh(ptr);
		// Refresh replaces the list with the first page again, so it returns to 10 rows and does
		// not append.
		waitFor(() -> rows(list) == 10);
	}
}
