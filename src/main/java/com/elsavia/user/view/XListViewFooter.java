/*
 * Inflates its layout and keeps three parts of it: the content area, whose bottom margin and
 * height it adjusts, a progress bar and a hint text. The owning list drives it through setState,
 * the margin methods while the user pulls up, and hide and show to take the content out of the
 * layout and back.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.user.R;

/**
 * 加载更多的列表尾部；状态0：上拉加载，1：松开加载
 */
public class XListViewFooter extends LinearLayout {

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		// Set after addView, so the inflated row spans the footer's width.
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Any state other than 1 gets the normal hint; INVISIBLE keeps the bar's space, so the
		// hint does not shift.
		if (state == 1) {
			mHintView.setText(R.string.xlistview_footer_hint_ready);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHintView.setText(R.string.xlistview_footer_hint_normal);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, and the margin keeps its value.
		if (height < 0)
			return;
		// The casts require the content view to sit in a LinearLayout in the footer layout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		// Height 0 takes the content out of the layout while the footer view stays attached.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		// WRAP_CONTENT gives the content its natural height again.
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
