/*
 * Shows one coupon passed in the "goods" extra, with its image and points cost, and redeems it
 * when the exchange button is tapped. The redeem request sends the logged-in user's id, the coupon
 * id, typeId "1" and a count of 1. After a success toast the screen closes.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MallCouponData;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import net.tsz.afinal.bitmap.FinalBitmap;

public class ExchangeDetailsActivity extends BaseActivity{
	private MallCouponData data;
	private ImageView img;
	private TextView number;
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_details);
		showBackBtn();
		setHeadTitle("优惠券详情");
		initView();
	}

	void initView(){
		// The extra must be present, because data is dereferenced right away and again in duihuan.
		data = (MallCouponData) getIntent().getSerializableExtra("goods");
		finalBitmap = FinalBitmap.create(this);
		img = (ImageView) findViewById(R.id.img);
		number = (TextView) findViewById(R.id.integral);
		finalBitmap.display(img, Utils.getPicURL(data.getImgUrl()));
		number.setText(String.valueOf(data.getIntegral()));
		findViewById(R.id.duihuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				duihuan();
			}
		});
	}
	
	void duihuan(){
		RequestParams params = new RequestParams();
		// SoftApplication.userInfo is read without a null check, so this screen expects a
		// logged-in user.
		params.put("mallUserId",String.valueOf(SoftApplication.userInfo.getID()));
		params.put("couponsId",String.valueOf(data.getID())); 
		params.put("typeId", "1");
		params.put("couponsNum", "1");
		LSSApp.postMethod(this, "/API/User/NewAddMallUserCoupons",
				"信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult> typeToken = new TypeToken<JsonResult>() {
						};
						JsonResult result2=JsonUtils.fromJson(result, typeToken);
						// Only a parsed result that reports failure stops here and shows the
						// server's message. A null parse falls through to the success toast and
						// finish, the same as a real success.
						if (result2 != null && !result2.isSuccess()) {
							ToastUtil.showToast(ExchangeDetailsActivity.this, result2.getMsg());
							return;
						}
								ToastUtil.showToast(ExchangeDetailsActivity.this, "兑换成功");
						     ExchangeDetailsActivity.this.finish();
						
					}
				});
	}

}
