/*
 * Shared helpers for the wallet-area Robolectric tests: reaching screens from the left menu,
 * finding a screen's ListView and its data rows, waiting on rows, toasts and finishing, and
 * reading or seeding server.state tables. list finds the ListView, rows unwraps its adapter, and
 * waitRows, row and scrolledToTheEnd all read through rows, so every position and count means data
 * rows only.
 */
package com.elsavia.user.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.stub.Reply;
import com.elsavia.user.AppTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/** Helpers of the wallet, tickets, buckets and recycling tests. */
public abstract class WalletTestCase extends AppTestCase {

	/** Opens the main screen, taps a left menu entry and launches the screen it starts. */
	static <T extends Activity> T fromMenu(int entry, Class<T> type) {
		return open(type, fromMenu(entry));
	}

	/** The list in a view (a pull-to-refresh list's own ListView). */
	static ListView list(View root, int id) {
		View view = root.findViewById(id);
		// A pull-to-refresh view wraps the real ListView, which getRefreshableView returns;
		// anything else is cast, so a missing id gives null and a non-list view throws
		// ClassCastException.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	static ListView list(Activity screen, int id) {
		return list(screen.getWindow().getDecorView(), id);
	}

	/** The list's own adapter, without the pull-to-refresh header. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Waits until the list holds that many rows. */
	static ListAdapter waitRows(final ListView list, final int count) {
		// The count must match exactly, so a list that passes it keeps waiting.
		waitFor(() -> rows(list).getCount() == count);
		return rows(list);
	}

	/** A row of the list as the adapter builds it. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, which shows the data as of this
		// call.
		return rows(list).getView(position, null, list);
	}

	/** A list showing the same rows, scrolled to its last one. */
	static ListView scrolledToTheEnd(Activity screen, ListView list) {
		ListView end = new ListView(screen) {
			@Override
			public int getLastVisiblePosition() {
				// Code that compares the last visible position with the count sees the end without
				// any layout; an empty adapter gives -1.
				return getCount() - 1;
			}
		};
		end.setAdapter(rows(list));
		return end;
	}

	/** Pulls the list down, as a user's pull to refresh does. */
	static void pull(Activity screen, int id) {
		PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(id);
		// Calls the private listener taken by reflection, running the screen's refresh without a
		// gesture; with no listener set this throws NullPointerException.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(view, "mOnRefreshListener").onRefresh(view);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void waitToast(final String text) {
		waitFor(() -> text.equals(lastToast()));
	}

	static void waitFinished(final Activity screen) {
		waitFor(() -> screen.isFinishing());
	}

	Map<String, Object> user(String phone) {
		return server.state.find("users", "ShouJiHao", phone);
	}

	/** Stores a bank card of the user as the server does. */
	void card(long userId, String name, String number) {
		server.state.insert("bankCards", Reply.row("MallUserID", userId, "Name", name, "BankNumber", number, "Phone", "13800000001"));
	}

	/** A user's held tickets of the seeded kind (goods 4). */
	int tickets(String phone) {
		for (Map<String, Object> row : server.state.all("waterVotes", "MallUserId", user(phone).get("ID"))) {
			// WaterVoteId matches whether stored as the number 4 or the text "4"; WaterVoteNum 5,
			// "5" or 5.0 all give 5, and fractions are truncated.
			if ("4".equals(String.valueOf(row.get("WaterVoteId")))) {
				return (int) Double.parseDouble(String.valueOf(row.get("WaterVoteNum")));
			}
		}
		return 0;
	}
}
