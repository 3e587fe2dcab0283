/*
 * Each height comes from the adapter's own getView with no recycled view, so every row is built
 * afresh just to be measured. The sum is then set as the view's height.
 */
package com.elsavia.user.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Sizes a list or grid to all its rows, for lists inside a scrolling page. */
public class ListViewUtility {

	public static void setGridViewHeight(GridView gridView, int columns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// Only the first view of each row is measured, so all cells in a row count as that first
		// cell's height, and no spacing is added. For example, 7 items in 3 columns measure items
		// 0, 3 and 6.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			height += measure(adapter.getView(i, null, gridView));
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			height += measure(adapter.getView(i, null, listView));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows: 4 rows with a 2-pixel divider add 3 × 2 = 6, and an
		// empty list adds none.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	private static int measure(View item) {
		// An UNSPECIFIED spec lets the row take its full natural height.
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}
}
