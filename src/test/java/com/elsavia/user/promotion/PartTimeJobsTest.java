/*
 * Checks JianzhiActivity's job list in five ways. The first page holds 10 jobs, and the remaining
 * 2 load when the list comes to rest at its end. A pull reloads the first page, the search box
 * restarts from page one, and a tap opens the job's web page. The helpers reach the list through
 * the pull-to-refresh wrapper and unwrap the HeaderViewListAdapter, so counts and positions cover
 * jobs only. Reaching the end and pulling are driven by calling the list's own listeners, because
 * the tests make no real gestures.
 */
package com.elsavia.user.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.AppTestCase;
import com.elsavia.user.R;
import com.elsavia.user.activity.JianzhiActivity;
import com.elsavia.user.activity.JianzhiDetailsActivity;
import com.elsavia.user.util.LSSApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;

/** Part-time jobs: paged, searched, pulled to refresh, and a tap opens the job's page. */
public class PartTimeJobsTest extends AppTestCase {

	private static ListView rows(JianzhiActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
	}

	/** The rows the list shows, without the pull header and footer. */
	private static ListAdapter jobs(JianzhiActivity screen) {
		// The pull view adds header and footer rows; the wrapped adapter counts jobs alone, for
		// example 10 on the first page.
		return ((HeaderViewListAdapter) rows(screen).getAdapter()).getWrappedAdapter();
	}

	private static String rowText(JianzhiActivity screen, int position, int id) {
		// Binds a fresh row with no convert view, so it shows the adapter's current data.
		View row = jobs(screen).getView(position, null, rows(screen));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list stops scrolling, as at its end after a fling. */
	private static void scrollToEnd(JianzhiActivity screen) {
		ListView list = rows(screen);
		// Selecting the last item brings it into view; idling the looper lets layout run before
		// the listener is told.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The scroll listener is called by hand with SCROLL_STATE_IDLE, as the list would report
		// once it stops.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** What the list does when the user pulls it down and lets go. */
	@SuppressWarnings("unchecked")
	private static void pullToRefresh(PullToRefreshListView list) throws Exception {
		// The listener field is private in the library, so it is read through reflection.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		// Puts the list in its refreshing state without the scroll animation, so isRefreshing()
		// holds as it would after a real pull.
		list.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
	}

	@Test
	public void jobsLoadByPageAndATapOpensTheJobsPage() throws Exception {
		JianzhiActivity screen = launch(JianzhiActivity.class);
		assertEquals("兼职信息", text(screen, R.id.head_title));
		waitFor(() -> jobs(screen).getCount() == 10);
		assertEquals("超市饮用水促销员", rowText(screen, 0, R.id.title));
		assertEquals("120元/天 日结", rowText(screen, 0, R.id.content));
		assertEquals("招聘中", rowText(screen, 0, R.id.state));
		assertEquals("已结束", rowText(screen, 2, R.id.state));
		assertEquals("2024-05-01", rowText(screen, 0, R.id.time));

		scrollToEnd(screen);
		// Twelve jobs in all: the second page adds 2.
		waitFor(() -> jobs(screen).getCount() == 12);

		// The position counts the pull header, so 3 is data row 2, the job the list shows as 已结束,
		// and its page URL ends in 3.html.
		rows(screen).performItemClick(null, 3, 0);
		Intent open = nextStarted(screen);
		assertEquals(JianzhiDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(LSSApp.baseUrl + "/Web/PartTime/3.html", open.getStringExtra("url"));
		JianzhiDetailsActivity details = launch(JianzhiDetailsActivity.class, open);
		assertEquals("兼职详情", text(details, R.id.head_title));
		// The web view's URL is fetched from the test server so the page's text can be checked.
		String page = PromotionTest.fetch(PromotionTest.loadedUrl(details, R.id.web));
		assertTrue(page, page.contains("小区传单派发") && page.contains("已结束"));
	}

	@Test
	public void aPullRefreshesAndPagingGoesOnAfterIt() throws Exception {
		JianzhiActivity screen = launch(JianzhiActivity.class);
		waitFor(() -> jobs(screen).getCount() == 10);
		final PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		pullToRefresh(list);
		assertTrue(list.isRefreshing());
		// The reload replaces the rows rather than adding to them, so the count is still 10.
		waitFor(() -> !list.isRefreshing() && jobs(screen).getCount() == 10);

		scrollToEnd(screen);
		waitFor(() -> jobs(screen).getCount() == 12);
		// The last page is in: the end of the list asks for nothing more.
		scrollToEnd(screen);
		// No request is expected, so there is nothing to wait for; settle() runs whatever is
		// queued, and the count must then be unchanged.
		settle();
		assertEquals(12, jobs(screen).getCount());
	}

	@Test
	public void typingSearchesFromTheFirstPage() {
		JianzhiActivity screen = launch(JianzhiActivity.class);
		waitFor(() -> jobs(screen).getCount() == 10);
		type(screen, R.id.sousuo, "家教");
		// The search starts again at page one, so the 2 matches replace the 10 rows instead of
		// being added to them.
		waitFor(() -> jobs(screen).getCount() == 2);
		assertEquals("初中数学家教", rowText(screen, 0, R.id.title));
		assertEquals("小学英语家教", rowText(screen, 1, R.id.title));
		assertEquals("已结束", rowText(screen, 1, R.id.state));

		type(screen, R.id.sousuo, "没有这种兼职");
		// No match leaves the list empty rather than keeping the old rows.
		waitFor(() -> jobs(screen).isEmpty());
	}
}
