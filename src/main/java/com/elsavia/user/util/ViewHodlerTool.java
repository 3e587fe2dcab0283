/*
 * Caches a row's child views by id, so findViewById runs once per id.
 */
package com.elsavia.user.util;

import android.util.SparseArray;
import android.view.View;

/** Finds a row's views once and keeps them. */
public class ViewHodlerTool {

	private final View mConvertView;
	private final SparseArray<View> views = new SparseArray<View>();

	public ViewHodlerTool(View convertView) {
		this.mConvertView = convertView;
	}

	public View getView(int id) {
		View view = views.get(id);
		// A missing id is stored as null, which reads back as a miss, so that id is searched again
		// on every call.
		if (view == null) {
			view = mConvertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public View getmConvertView() {
		return mConvertView;
	}
}
