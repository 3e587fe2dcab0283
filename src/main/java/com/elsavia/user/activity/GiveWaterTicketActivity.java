/*
 * Lets the user give some of their tickets to another phone number. init shows the ticket details
 * passed in the launching intent and wires the confirm button to checkForm. checkForm validates
 * the phone and count, then opens a password dialog whose listener calls giveWater. giveWater
 * posts the gift and closes the screen with RESULT_OK when the server does not reply "no".
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.dialog.ConfirmPasswordDialog;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

/**
 * 赠送水票
 */
public class GiveWaterTicketActivity extends BaseActivity {

	EditText etPhone, etNum;
	String id;
	String name;
	String price;
	String sName;
	String sNum;
	String sPhone;
	/**
	 * Tickets owned, read from the intent; it is 0 when the extra is missing, and then any
	 * positive count fails the check in checkForm.
	 */
	int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_water_ticket);
		init();
	}

	private void init() {
		showBackBtn();
		setHeadTitle("赠送水票");

		Intent intent = getIntent();
		// These strings may be null if the launcher omits them; id is sent unchanged as
		// waterVoteId.
		id = intent.getStringExtra("WaterVoteId");
		name = intent.getStringExtra("WaterName");
		price = intent.getStringExtra("Price");
		sName = intent.getStringExtra("SellerName");
		num = intent.getIntExtra("WaterVoteNum", 0);
		((TextView) findViewById(R.id.tv_give_water_ticket_name)).setText(name);
		((TextView) findViewById(R.id.tv_give_water_ticket_num)).setText(num+"张");
		((TextView) findViewById(R.id.tv_give_water_ticket_seller_name))
				.setText(sName);
		((TextView) findViewById(R.id.tv_give_water_ticket_price))
				.setText("￥" + price + "/张");

		etPhone = (EditText) findViewById(R.id.et_give_water_ticket_phone);
		etNum = (EditText) findViewById(R.id.et_give_water_ticket_num);

		findViewById(R.id.btn_give_water_ticket_confirm)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkForm();
					}
				});
	}

	private void checkForm() {
		// Stored in fields because giveWater runs later, from the dialog, and reads these captured
		// values.
		sPhone = etPhone.getText().toString().trim();
		sNum = etNum.getText().toString().trim();
		if (NullUtils.isEmpty(sPhone)) {
			ToastUtil.showToast(this, "赠送电话不能为空");
		} else if (NullUtils.isEmpty(sNum)) {
			ToastUtil.showToast(this, "赠送数量不能为空");
		}  else if (Integer.parseInt(sNum) > num) {
			ToastUtil.showToast(this, "水票张数不足");
		} else {
			// The gift is sent only when the dialog calls showGiveWater on passwordListener.
			new ConfirmPasswordDialog(this, passwordListener).show();
		}
	}

	private ConfirmPasswordDialog.MyDialogListener passwordListener = new ConfirmPasswordDialog.MyDialogListener() {

		@Override
		public void showGiveWater() {
			// Passes the id field taken from the intent in init.
			giveWater(id);
		}
	};
	
	/**
	 * Sends sPhone and sNum as captured by checkForm, not as re-read from the fields.
	 * SoftApplication.userInfo must be set.
	 */
	private void giveWater(String id){
		RequestParams params = new RequestParams();
		params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
		params.put("phone", sPhone);
		params.put("num", sNum);
		params.put("waterVoteId", id);
		LSSApp.postMethod(this, Constants.URL.GIVE_WATER, "加载中，请稍后......", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<String>> token = new TypeToken<JsonResult<String>>() {
						};
						JsonResult<String> jsonResult = JsonUtils.fromJson(result, token);
						// Only a result of "no" counts as failure and shows the server message;
						// any other result is treated as success.
						if(jsonResult.getResult().equals("no")){
							ToastUtil.showToast(GiveWaterTicketActivity.this, jsonResult.getMsg());
						}else{
							ToastUtil.showToast(GiveWaterTicketActivity.this, "赠送成功");
							Intent intent = new Intent();
							// Reports RESULT_OK to the launching activity, if that activity
							// started this one for a result.
							setResult(RESULT_OK,intent);
							finish();
						}
					}

				});
	}

}
