/*
 * Stores the view and offset handed to setOnTouchView; apart from that, it measures, scrolls and
 * handles touches as a plain ListView.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 商家详情里的列表，记下可随列表上移的头部
 */
public class NbListView extends ListView {

	private View touchView;
	private int minTop;

	public NbListView(Context context) {
		super(context);
	}

	public NbListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 头部及其最多上移的距离（负数） */
	public void setOnTouchView(View view, int minTop) {
		this.touchView = view;
		this.minTop = minTop;
	}
}
