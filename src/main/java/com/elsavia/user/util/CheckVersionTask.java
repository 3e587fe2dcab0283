/*
 * Fetches the newest version and leaves the decision to a subclass. checkVersion posts without a
 * loading dialog. On a good reply it stores the result in version and calls doHandler; on any
 * other reply or a failed request it calls doError. handleUpdate reads that stored version, so it
 * must run only after doHandler. It shows a dialog whose buttons end in doNormal or doCancelUpate.
 */
package com.elsavia.user.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Version;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

/**
 * Asks the server for the newest version and hands it to doHandler; doError when there is no
 * answer. handleUpdate offers the update.
 */
public abstract class CheckVersionTask {

	public Version version;
	private final Activity activity;
	private final View anchor;

	public CheckVersionTask(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	public void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("typeId", "0");
		LSSApp.postMethod(activity, "/API/AboutUs/GetNewVersion", null, params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<Version> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<Version>>() {});
				// An ok reply without Data counts as an error, so doHandler never receives null.
				if (jsonResult != null && jsonResult.isSuccess() && jsonResult.getData() != null) {
					version = jsonResult.getData();
					doHandler(version);
				} else {
					doError();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				doError();
			}
		});
	}

	/** Offers the new version: "update" opens its download address, "later" goes on. */
	public void handleUpdate() {
		// A finishing activity or a missing anchor skips the dialog and is treated the same as the
		// user choosing later.
		if (activity.isFinishing() || anchor == null) {
			doCancelUpate();
			return;
		}
		// Not cancelable, so back or an outside tap cannot close it, and one of the two buttons
		// always runs.
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + version.getVersionName())
				.setMessage(Utils.formatString(version.getUpdateContent()))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download address goes through Utils.getPicURL before the system
						// opens it with ACTION_VIEW.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getPicURL(version.getShouJiUrl()))));
						doNormal();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doCancelUpate();
					}
				}).setCancelable(false).show();
	}

	public abstract void doNormal();

	public abstract void doMandatoryUpdate();

	public abstract void doHandler(Version version);

	public abstract void doError();

	public abstract void doCancelUpate();
}
