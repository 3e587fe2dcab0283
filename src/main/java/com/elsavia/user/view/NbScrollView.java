/*
 * Stores the view and offset handed to setOnTouchView; apart from that, it measures, scrolls and
 * handles touches as a plain ScrollView.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 商家详情里的滚动视图，记下可随内容上移的头部
 */
public class NbScrollView extends ScrollView {

	private View touchView;
	private int minTop;

	public NbScrollView(Context context) {
		super(context);
	}

	public NbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 头部及其最多上移的距离（负数） */
	public void setOnTouchView(View view, int minTop) {
		this.touchView = view;
		this.minTop = minTop;
	}
}
