/*
 * Ties each request's loading dialog to that request: onFinish closes the dialog this handler was
 * given and removes the handler from running.
 */
package com.elsavia.user.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The response handler every request uses: the 1.4.4 String callbacks, and the loading dialog of
 * its own request closed when the request ends.
 */
public class LSSJsonHttpResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * The handlers of the requests under way. The library reaches a handler from the main thread
	 * only through a weak reference, so without this a callback can be lost to the collector.
	 */
	static final Set<LSSJsonHttpResponseHandler> running = Collections.synchronizedSet(new HashSet<LSSJsonHttpResponseHandler>());

	/**
	 * Set by LSSApp.postMethod only when it showed a dialog, and null otherwise.
	 */
	Dialog dialog;

	@Override
	public void onFinish() {
		super.onFinish();
		if (dialog != null && dialog.isShowing()) {
			Context context = dialog.getContext();
			// The dialog's context may be a wrapper around the activity, so wrappers are unwrapped
			// until an Activity appears; the dialog is not dismissed if that activity is
			// destroyed.
			while (context instanceof ContextWrapper && !(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
				dialog.dismiss();
			}
		}
		dialog = null;
		running.remove(this);
	}
}
