/*
 * A notice dialog whose whole content area acts as one click target.
 */
package com.elsavia.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elsavia.user.R;

/**
 * Tells the user that the order is being delivered. A tap anywhere closes it and calls the
 * listener, if any. theme 0 takes the app's dialog style.
 */
public class PeisongDialog extends Dialog {

	public PeisongDialog(Context context, int theme, final View.OnClickListener listener) {
		super(context, theme == 0 ? R.style.Dialog : theme);
		setContentView(R.layout.dialog_peisong);
		setCanceledOnTouchOutside(true);
		// android.R.id.content is the window's content frame, so a tap anywhere inside the dialog
		// lands on it.
		findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls the listener, which gets the tapped frame as its
				// view.
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
