/*
 * A row of star images: initView adds the stars, and setIndex lights a leading run of them.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.user.R;

/**
 * 评价星级
 */
public class PingJiaView extends LinearLayout {

	public PingJiaView(Context context) {
		super(context);
	}

	public PingJiaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** count颗星，touchable是否可点选，size星的大小（dp） */
	public void initView(int count, boolean touchable, int size) {
		// Converts dp to pixels by screen density, e.g. size 20 at density 2.0 gives 40 px
		// squares.
		int px = (int) (size * getResources().getDisplayMetrics().density);
		// Stars are appended, so calling initView again adds more stars instead of replacing them.
		for (int i = 0; i < count; i++) {
			ImageView star = new ImageView(getContext());
			star.setImageResource(R.drawable.xing_noimg);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			star.setClickable(touchable);
			addView(star, new LinearLayout.LayoutParams(px, px));
		}
	}

	/** 点亮第0到index颗星 */
	public void setIndex(int index) {
		// Every child must be an ImageView; index -1 lights none, and index 2 lights the first
		// three.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i <= index ? R.drawable.xing_okimg : R.drawable.xing_noimg);
		}
	}
}
