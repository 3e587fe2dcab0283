/*
 * Base dialog that uses the app's Dialog style, closes on an outside touch and shows the given
 * layout.
 */
package com.elsavia.user.dialog;

import android.app.Dialog;
import android.content.Context;

import com.elsavia.user.R;

/**
 * 所有dialog的父类
 */
public class BaseDiaLog extends Dialog{
	public BaseDiaLog(Context context, int layout) {
		super(context, R.style.Dialog);
		this.setCanceledOnTouchOutside(true);
		setContentView(layout);
	}

}
