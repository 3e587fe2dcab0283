/*
 * Hosts a coin screen: it shows the user's coin counts from the server above a container that
 * holds one of three embedded activities, picked by a radio group. initView wires the views and
 * loads the first child: the scratch card if the stored "guajiang" value is exactly 1.0, otherwise
 * the earn page. getIntegral runs from onCreate and again from every onResume, so the counts are
 * refetched whenever the screen comes back. The public static activity field points at the live
 * instance from onCreate until onDestroy.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.view.QianDaoDialog;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class IntegralActivityNew extends BaseGroupActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static IntegralActivityNew activity = null;
	private RadioGroup group;
	private RadioButton btnIntegtal;
	private RadioButton btnMall;
	private RadioButton btnScratch;
	private LinearLayout layout;
	private TextView integralAll;
	private TextView integralNow;
	private TextView integralDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intrgral);
		activity = this;
		setHeadTitle("赚金币");
		showBackBtn();
		initView();
		getIntegral();
	}

	void initView() {
		integralAll = (TextView) findViewById(R.id.integral_all);
		integralNow = (TextView) findViewById(R.id.integral_now);
		integralDay = (TextView) findViewById(R.id.integral_day);
		findViewById(R.id.integral_sign).setOnClickListener(this);
		findViewById(R.id.integral_rule).setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.gruop);
		group.setOnCheckedChangeListener(this);
		btnIntegtal = (RadioButton) findViewById(R.id.btn_integral);
		btnIntegtal.setChecked(true);
		btnMall = (RadioButton) findViewById(R.id.btn_mall);
		btnScratch = (RadioButton) findViewById(R.id.btn_scratch);
		layout = (LinearLayout) findViewById(R.id.activity_view);
		// 如果读取到刮刮卡标示，则直接进入刮刮卡页面
		if (SharedPreferencesUtil.getValue(this, "guajiang", 0.0) == 1.0) {
			guajiang();
		} else {
		// LocalActivityManager starts the child under the id "view1" and returns its window, whose
		// decor view becomes the container's content.
		layout.addView(getLocalActivityManager()
				.startActivity("view1", new Intent(this, IntegralActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
		}
	}

	/**
	 * Posts the user ID and fills the three counters only when the parsed result succeeded and
	 * carries a non-null map; a failure leaves the previous text in place.
	 */
	public void getIntegral() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
		LSSApp.postMethod(this, "/API/Account/GetTodayTotalIntegral", "订单数据加载中，请稍等......", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<Map<String, String>>> typeToken =
								new TypeToken<JsonResult<Map<String, String>>>() {
								};
						JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
							// A missing key concatenated with "" shows the text "null" instead of
							// failing.
							integralAll.setText(jsonResult.getData().get("HuiYuanIntegral") + "");
							integralNow.setText(jsonResult.getData().get("totalIntegral") + "");
							// For example, SignInCount "5" renders as "连续签到5天".
							integralDay.setText("连续签到" + jsonResult.getData().get("SignInCount") + "天");
						}
					};
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_sign:// 签到
			QianDaoDialog dialog = new QianDaoDialog(IntegralActivityNew.this, null);
			dialog.show();
			break;
		case R.id.integral_rule:// 规则
			startActivity(new Intent(IntegralActivityNew.this, IntegralGuiZeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_integral:// 赚积分
			btnIntegtal.setChecked(true);
			if (layout.getChildCount() != 0) {
				layout.removeAllViews();
			}
			layout.addView(getLocalActivityManager()
					.startActivity("view1", new Intent(this, IntegralActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.btn_mall:// 积分商城
			btnMall.setChecked(true);
			layout.removeAllViews();
			layout.addView(getLocalActivityManager()
					.startActivity("view2", new Intent(this, MallNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());

			break;
		case R.id.btn_scratch:// 刮刮卡
			btnScratch.setChecked(true);
			layout.removeAllViews();
			layout.addView(getLocalActivityManager()
					.startActivity("view3", new Intent(this, LuckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Refetching here updates the counts after the user returns from another screen.
		super.onResume();
		getIntegral();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}

	/**
	 * Does the same steps as the scratch-card tab, and is also what initView calls when the stored
	 * flag is 1.0.
	 */
	public void guajiang() {
		btnScratch.setChecked(true);
		layout.removeAllViews();
		layout.addView(getLocalActivityManager()
				.startActivity("view3", new Intent(this, LuckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}
}
