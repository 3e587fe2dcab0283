/*
 * Shared helpers for the points, mall, coupon and event tests. They read users straight from the
 * test server's tables, count and bind the data rows of lists that carry header rows, and find the
 * intent an activity or its parent started. The @After hook dismisses leftover dialogs before the
 * next test begins.
 */
package com.elsavia.user.points;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elsavia.user.AppTestCase;
import com.elsavia.user.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the points, mall, coupon and event tests. */
public abstract class PointsTestCase extends AppTestCase {

	/** Closes the dialogs a test left open, so the next test does not tear down their windows. */
	@After
	public void closeDialogs() {
		// Only dialogs still showing are dismissed, and settle() then lets the dismissals run.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		settle();
	}

	protected Map<String, Object> user(String id) {
		return server.state.find("users", "ID", id);
	}

	protected long points(String id) {
		// The stored Integral may be any Number type; longValue() reads it whatever it is boxed
		// as.
		return ((Number) user(id).get("Integral")).longValue();
	}

	/** The data rows of a pull-to-refresh list inside the view (its header row not counted). */
	protected static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.list_view)).getRefreshableView();
	}

	protected static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet counts as 0 rows, so waitFor can poll before the data
		// arrives. For example, 4 adapter items with 1 header give 3 rows.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps data row i as a person would: the list counts its header row first. */
	protected static void tapRow(ListView list, int i) {
		// With one header, data row 0 is list position 1.
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The view of data row i, bound as the list would bind it. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** The next activity started from this one or, for an embedded tab, from its group. */
	protected static Intent started(Activity activity) {
		Intent intent = nextStarted(activity);
		// The parent is asked only when this activity started nothing and has a parent.
		return intent != null || activity.getParent() == null ? intent : nextStarted(activity.getParent());
	}

	protected static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
