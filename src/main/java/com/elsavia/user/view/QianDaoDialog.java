/*
 * The constructor wires a seven-cell grid to the days list and draws it empty. show then posts the
 * sign-in request, and the reply sets the headline text and redraws the grid from the streak
 * count. The dismiss listener passed in is called whenever the dialog closes, by the close button
 * or by a tap outside.
 */
package com.elsavia.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 每日签到: signs the user in for today when shown, then shows the streak as the days of the
 * current week of it, and refreshes the points hub's totals.
 */
public class QianDaoDialog extends Dialog {

	private TextView jintian;
	/**
	 * One flag per day of the week shown, refilled by showDays.
	 */
	private List<Boolean> days = new ArrayList<Boolean>();
	private SignAdapter adapter;

	public QianDaoDialog(Context context, DialogInterface.OnDismissListener listener) {
		super(context, R.style.Dialog);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_qiandao);
		setOnDismissListener(listener);
		jintian = (TextView) findViewById(R.id.jintian);
		adapter = new SignAdapter(context, days);
		((GridView) findViewById(R.id.sign_list)).setAdapter(adapter);
		findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Draws seven unmarked days until the reply arrives.
		showDays(0);
	}

	@Override
	public void show() {
		// Shown first, so the grid is visible while the request runs.
		super.show();
		qianDao();
	}

	void qianDao() {
		RequestParams params = new RequestParams();
		// Needs SoftApplication.userInfo to be set.
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		LSSApp.postMethod(getContext(), "/API/Account/NewSignIn", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				jintian.setText("签到失败，请稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(result,
						new TypeToken<JsonResult<Map<String, String>>>() {
						});
				if (jsonResult == null) {
					jintian.setText("签到失败，请稍后重试");
					return;
				}
				if (jsonResult.isSuccess()) {
					// A successful sign-in shows the points won and, when the points screen is
					// open, calls its getIntegral.
					jintian.setText("今日签到成功，+" + jsonResult.getData().get("IntegralNum") + "金币");
					if (IntegralActivityNew.activity != null) {
						IntegralActivityNew.activity.getIntegral();
					}
				} else {
					// A refusal shows the server's message.
					jintian.setText(jsonResult.getMsg());
				}
				// The streak is redrawn whenever data came back, refusal or not; a missing or
				// unreadable SignInCount counts as 0.
				if (NullUtils.isNotNull(jsonResult.getData())) {
					showDays(Utils.intFormat(jsonResult.getData().get("SignInCount")));
				}
			}
		});
	}

	/** Seven days; of a streak of n days, the days of its current week are marked. */
	void showDays(int count) {
		// Streak days past each full week wrap around: 0 gives 0, 7 gives 7, 8 gives 1, 10 gives 3
		// and 15 gives 1.
		int signed = count == 0 ? 0 : (count - 1) % 7 + 1;
		// Refilled in place, then the adapter is told to redraw.
		days.clear();
		for (int i = 0; i < 7; i++) {
			days.add(i < signed);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds each flag to one cell, labelled by its position and backed by the signed or unsigned
	 * drawable.
	 */
	class SignAdapter extends BaseAdapterTool<Boolean> {

		public SignAdapter(Context context, List<Boolean> list) {
			super(context, list);
		}

		@Override
		public int getContentView() {
			return R.layout.sign_item;
		}

		@Override
		public void buildView(Context context, ViewHodlerTool holder, int position, Boolean signed) {
			TextView day = (TextView) holder.getView(R.id.day);
			// Position 0 reads 第1天.
			day.setText("第" + (position + 1) + "天");
			day.setBackgroundResource(signed ? R.drawable.qiandao : R.drawable.weiqiandao);
		}
	}
}
