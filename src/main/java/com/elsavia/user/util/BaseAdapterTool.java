/*
 * Reuses each row view together with its ViewHodlerTool, kept in the view's tag. Subclasses supply
 * only the layout id and the code that fills a row.
 */
package com.elsavia.user.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over the caller's own list: subclasses name the row layout and fill a row through
 * its ViewHodlerTool.
 */
public abstract class BaseAdapterTool<T> extends BaseAdapter {

	protected Context context;
	/**
	 * The caller's own list, not a copy, so changes to it show after notifyDataSetChanged.
	 */
	protected List<T> list;

	public BaseAdapterTool(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodlerTool holder;
		// A new row is inflated once and its holder kept in the tag; a recycled row reuses both,
		// so buildView must set every field it shows or old values remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
			holder = new ViewHodlerTool(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodlerTool) convertView.getTag();
		}
		buildView(context, holder, position, getItem(position));
		return convertView;
	}

	public abstract int getContentView();

	public abstract void buildView(Context context, ViewHodlerTool holder, int position, T item);
}
