/*
 * On show, the dialog posts the open request for the signed-in user and fills its image and two
 * text views from the reply; any failure only changes the hint text. The close button dismisses
 * it. After a successful open, screens that keep themselves in static fields are asked to update.
 */
package com.elsavia.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.activity.LuckActivity;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.LuckData;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 红包: opening it credits the prize the scratch card drew (金币 or 元) and hides the card.
 */
public class HongBaoDialog extends Dialog {

	private ImageView imageView;
	private TextView type;
	private TextView tishi;

	public HongBaoDialog(Context context) {
		// An activity embedded in an ActivityGroup has no window token of its own.
		super(topActivity(context), R.style.Dialog);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_hongbao);
		imageView = (ImageView) findViewById(R.id.imageView1);
		type = (TextView) findViewById(R.id.type);
		tishi = (TextView) findViewById(R.id.tishi);
		findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Climbs getParent until it reaches an activity with no parent, e.g. a child of an
	 * ActivityGroup yields the group; a context that is not an activity is returned as it is.
	 */
	static Context topActivity(Context context) {
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		return context;
	}

	@Override
	public void show() {
		// Shown first, so the closed packet is visible while the request runs.
		super.show();
		open();
	}

	void open() {
		RequestParams params = new RequestParams();
		// Needs SoftApplication.userInfo to be set, because the id is read from it.
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		LSSApp.postMethod(getContext(), "/API/Account/NewOpenHongBao", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				tishi.setText("信息读取失败,稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<LuckData> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<LuckData>>() {
				});
				// A reply that cannot be parsed reads as a failure.
				if (jsonResult == null) {
					tishi.setText("信息读取失败,稍后重试");
				} else if (jsonResult.isSuccess() && jsonResult.getData() != null) {
					imageView.setImageResource(R.drawable.hongbao_kai);
					LuckData data = jsonResult.getData();
					// TypeId "2" means 元 and anything else means 金币, e.g. IntegralNum 5 with
					// TypeId "2" shows "+5元".
					type.setText("+" + data.getIntegralNum() + ("2".equals(data.getTypeId()) ? "元" : "金币"));
					tishi.setText("已存入您的账户");
					// Each screen is called only when its static field holds one.
					if (LuckActivity.activity != null) {
						LuckActivity.activity.hongbao();
					}
					if (IntegralActivityNew.activity != null) {
						IntegralActivityNew.activity.getIntegral();
					}
				} else {
					// A refusal shows the server's own message.
					tishi.setText(jsonResult.getMsg());
				}
			}
		});
	}
}
