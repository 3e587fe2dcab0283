/*
 * Every request goes through postMethod. It may open a loading dialog and hands that dialog to the
 * handler, which closes it when the request finishes. It then registers the handler in running and
 * posts baseUrl plus path on one shared AsyncHttpClient.
 */
package com.elsavia.user.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Posts forms to the server. While a request with a loading text runs, a dialog shows that text;
 * null or "" shows none.
 */
public class LSSApp {

	/** The server's base address, from the setting server_url. */
	public static String baseUrl = "";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void postMethod(Context context, String path, String loadingMsg, RequestParams params,
			LSSJsonHttpResponseHandler handler) {
		// A dialog needs a live Activity, so a context that is not an Activity, or one that is
		// finishing, gets no dialog even with a loading text.
		if (NullUtils.isNotEmpty(loadingMsg) && context instanceof Activity && !((Activity) context).isFinishing()) {
			// An activity embedded in an ActivityGroup shows its dialog on the group's window.
			Activity owner = (Activity) context;
			while (owner.getParent() != null) {
				owner = owner.getParent();
			}
			Dialog dialog = new Dialog(owner, R.style.Dialog);
			dialog.setContentView(R.layout.dialog_load);
			((TextView) dialog.findViewById(R.id.dialog_text)).setText(loadingMsg);
			// Not cancelable, so the dialog stays until this handler's onFinish closes it.
			dialog.setCancelable(false);
			dialog.show();
			handler.dialog = dialog;
		}
		// Registered before posting, so the handler is held strongly from the start of the
		// request.
		LSSJsonHttpResponseHandler.running.add(handler);
		client.post(context, baseUrl + path, params, handler);
	}
}
