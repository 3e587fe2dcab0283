/*
 * Shared steps for the shop tests, built on AppTestCase's screen, wait and stub-server helpers.
 * Rows are read through the list adapters rather than from laid-out views. Carts are read from the
 * stub server's "carts" table. cartOfAnotherSeller drives a purchase on the seller screen and
 * leaves it, so a test can start with a cart already held at another seller. The waiting helpers
 * poll a condition with waitFor until it holds.
 */
package com.elsavia.user.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.AppTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.SjxqUtil;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the home, seller, goods and cart tests. */
public abstract class ShopTestCase extends AppTestCase {

	/** User 2 puts 怡宝矿泉水555ml*24 of 速速水站 in the cart on the seller screen, then leaves it. */
	void cartOfAnotherSeller() {
		SjxqActivity page = seller("13800000002", "1");
		category(1);
		// The category's goods load asynchronously, so the tap below waits until the single row is
		// the expected goods.
		waitFor(() -> goods().getCount() == 1 && rowText(goods(), 0, R.id.tv_name).equals("怡宝矿泉水555ml*24"));
		tap(0, R.id.btn_xq_right_item_purchase);
		// The wait needs both sides: the server's cart row for user 2 and goods 3, and exactly one
		// item in the app's static SjxqUtil.list. Leaving earlier could drop the local copy.
		waitFor(() -> cartEntry(2, 3) != null && SjxqUtil.list.size() == 1);
		leave(page);
	}

	/** Waits for the next screen an activity starts. */
	static Intent started(Activity activity) {
		// A one-element array lets the lambda keep the intent it found, since a captured local
		// must be effectively final.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		return next[0];
	}

	static String pref(String key) {
		// A missing key reads as the empty string passed as the default.
		return SharedPreferencesUtil.getValue(RuntimeEnvironment.getApplication(), key, "");
	}

	/** Taps row i of a list (the pull-to-refresh lists count their header row). */
	static void tapRow(ListView list, int i) {
		// Position and id are both i and no view is passed, so the list's header row counts as
		// position 0.
		list.performItemClick(null, i, i);
	}

	/** The rows a pull-to-refresh list holds (without its header and footer). */
	static int rows(PullToRefreshListView list) {
		// The refreshable ListView's adapter is a HeaderViewListAdapter once a header is added, so
		// the wrapped adapter gives the count without header or footer.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** A text of row i (0 = first row) of a pull-to-refresh list. */
	static String rowText(PullToRefreshListView list, int i, int id) {
		ListView view = list.getRefreshableView();
		// The row is built fresh by getView with no recycled view, so it reflects adapter data
		// even if nothing is laid out. Index i is into the wrapped adapter, so 0 is the first data
		// row, unlike tapRow.
		return ((TextView) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getView(i, null, view).findViewById(id))
				.getText().toString();
	}

	/** A text of row i of a list. */
	static String rowText(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** The server's cart entry of a user and goods, or null. */
	Map<String, Object> cartEntry(Object userId, Object goodsId) {
		for (Map<String, Object> entry : server.state.all("carts", "UserId", userId)) {
			// Both ids are compared as strings, so a stored Integer 3 matches a goodsId of "3".
			if (String.valueOf(entry.get("GoodsId")).equals(String.valueOf(goodsId))) {
				return entry;
			}
		}
		return null;
	}

	static int number(Map<String, Object> entry) {
		// The cast to Number accepts whatever numeric type the stub stored for the count.
		return ((Number) entry.get("Number")).intValue();
	}
}
