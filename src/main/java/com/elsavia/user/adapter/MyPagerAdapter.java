/*
 * Serves ViewPager pages straight from viewList, using each view itself as its page key.
 */
package com.elsavia.user.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的页面适配器，页面放在viewList里
 */
public class MyPagerAdapter extends PagerAdapter {

	public List<View> viewList = new ArrayList<View>();

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so the key and the page are the same object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view now stored at position, so viewList must not be reordered while its
		// pages are shown.
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}
}
