/*
 * Tests the signed-in user's message list: loading, opening one message, paging on scroll, the
 * search filter, pull-to-refresh, and a row without a send time. rows unwraps the adapter that the
 * pull-to-refresh list wraps with a header. call and field use reflection to reach the item getter
 * and the list's private listeners, which the tests invoke directly to stand for scrolling and
 * pulling.
 */
package com.elsavia.user.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.stub.AccountApi;
import com.elsavia.user.R;
import com.elsavia.user.activity.MyMessageActivity;
import com.elsavia.user.activity.MyMessageDetailsActivity;
import com.elsavia.user.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;

public class MyMessageTest extends AccountTestCase {

	private static ListAdapter rows(MyMessageActivity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
		// Positions here are those of the wrapped adapter, so 0 is the first message, while on the
		// ListView itself the header comes first.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String title(MyMessageActivity screen, int row) {
		// The item type is not named here, so its getTitle is called by reflection.
		return (String) call(rows(screen).getItem(row), "getTitle");
	}

	private static Object call(Object target, String method) {
		try {
			// getMethod finds only public methods, including inherited ones.
			java.lang.reflect.Method m = target.getClass().getMethod(method);
			m.setAccessible(true);
			return m.invoke(target);
		} catch (Exception e) {
			// Wraps reflection failures as unchecked so these helpers can be used inside waitFor
			// lambdas.
			throw new IllegalStateException(e);
		}
	}

	private static Object field(Object target, Class<?> type, String name) {
		try {
			// Looks the field up on the given declaring class, not the runtime class, because the
			// listeners are private fields of AbsListView and PullToRefreshBase.
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void theUsersMessagesAreListedAndATapShowsOne() {
		signIn("13800000001");
		final MyMessageActivity screen = open(MyMessageActivity.class, fromMenu(R.id.my_message));
		// Seeded user 1 has two messages, listed newest first.
		waitFor(() -> rows(screen).getCount() == 2);
		assertEquals("积分商城上新", title(screen, 0));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
		// ListView position 1 is the first message, because the header takes position 0.
		list.performItemClick(null, 1, 1);
		Intent details = nextStarted(screen);
		MyMessageDetailsActivity shown = open(MyMessageDetailsActivity.class, details);
		assertEquals("积分商城上新", text(shown, R.id.title));
		assertEquals("积分商城新增多款商品，快来兑换吧。", text(shown, R.id.details));
		// The expected time is formatted with the same DateUtil call the screen uses, so the check
		// does not depend on the time zone.
		assertEquals(DateUtil.dateLongFormatString(1706745600000L, "yyyy-MM-dd HH:mm:ss"),
				text(shown, R.id.time));
	}

	@Test
	public void nextPageSearchAndPullToRefresh() {
		signIn("13800000001");
		for (int i = 1; i <= 10; i++) {
			// Ten more messages make 12 in all, more than the first page of 10 shows.
			AccountApi.addMessage(server.state, 1L, "订单通知" + i, "您的订单已送达。");
		}
		final MyMessageActivity screen = launch(MyMessageActivity.class);
		waitFor(() -> rows(screen).getCount() == 10);
		assertEquals("订单通知10", title(screen, 0));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
		((AbsListView.OnScrollListener) field(list, AbsListView.class, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(screen).getCount() == 12);

		type(screen, R.id.sousuo, "上新");
		// Searching is done by the server; only one title contains the search text.
		waitFor(() -> rows(screen).getCount() == 1);
		assertEquals("积分商城上新", title(screen, 0));

		type(screen, R.id.sousuo, "");
		// Clearing the search reloads only the first page, so the count goes back to 10.
		waitFor(() -> rows(screen).getCount() == 10);
		AccountApi.addMessage(server.state, 1L, "新消息", "刚刚发送。");
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		((PullToRefreshBase.OnRefreshListener<ListView>) field(pull, PullToRefreshBase.class, "mOnRefreshListener"))
				.onRefresh(pull);
		waitFor(() -> rows(screen).getCount() == 10 && "新消息".equals(title(screen, 0)));
	}

	@Test
	public void aMessageWithoutASendTimeShowsNoTime() {
		signIn("13800000001");
		// The added message has no SendTime; as the newest it is row 0, and its time text must be
		// empty.
		AccountApi.addMessage(server.state, 1L, "系统通知", "欢迎使用。").remove("SendTime");
		final MyMessageActivity screen = launch(MyMessageActivity.class);
		waitFor(() -> rows(screen).getCount() == 3);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
		// getView builds the row directly, so the check needs no layout pass.
		View row = rows(screen).getView(0, null, list);
		assertEquals("", ((TextView) row.findViewById(R.id.time)).getText().toString());
	}
}
