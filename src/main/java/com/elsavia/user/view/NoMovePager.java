/*
 * A ViewPager whose paging can be switched off and on at runtime through setNoScroll.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class NoMovePager extends ViewPager {

	private boolean noScroll = false;

	public NoMovePager(Context context) {
		super(context);
	}

	public NoMovePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here and in onInterceptTouchEvent means the pager neither pages nor
		// takes touches from its pages, which still receive them.
		if (noScroll)
			return false;
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		return super.onInterceptTouchEvent(ev);
	}
}
