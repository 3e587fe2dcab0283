/*
 * On open, asks the server to text a code to the phone from the launching intent. It checks the
 * typed code against the one the server returned, and on a match posts the card details from the
 * same intent and moves to the success screen. The verification field links the two requests:
 * getVerification fills it and onClick compares against it, so submitting depends on an earlier
 * successful send.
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
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

/**
 * Screen for entering the SMS code. The heading shows the number passed as the "phone" extra; a confirmed code
 * stores the card ("name", "bankNumber", "phone").
 */
public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener{
	private EditText content;
	private TextView tv_tis;
	/**
	 * Code returned by the send request; null until a send succeeds, and an unsuccessful resend
	 * keeps the earlier value.
	 */
	private String verification;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phoneverification);
		showBackBtn();
		setHeadTitle("输入短信验证码");
		tv_tis=(TextView)findViewById(R.id.tv_tis);
		content=(EditText)findViewById(R.id.et_content);
		findViewById(R.id.tv_res).setOnClickListener(this);
		findViewById(R.id.tv_yes).setOnClickListener(this);
		tv_tis.setText(getIntent().getStringExtra("phone"));
		getVerification();
	}

	private void getVerification() {
		RequestParams params = new RequestParams();
		params.put("shouJiHao", getIntent().getStringExtra("phone"));
		LSSApp.postMethod(this, "/API/ShouJiYanZen/SenXinXi", "验证码发送中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<String> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<String>>() {});
				// A reply that can't be parsed shows nothing; an unsuccessful one shows the
				// server's message.
				if (jsonResult != null) {
					if (jsonResult.isSuccess()) {
						verification = jsonResult.getData();
						Utils.showMsg(PhoneVerificationActivity.this, "验证码已发送，请注意查收短信");
					} else {
						Utils.showMsg(PhoneVerificationActivity.this, jsonResult.getMsg());
					}
				}
			}
		});
	}

	private void addCard() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		params.put("name", getIntent().getStringExtra("name"));
		params.put("bankNumber", getIntent().getStringExtra("bankNumber"));
		params.put("phone", getIntent().getStringExtra("phone"));
		LSSApp.postMethod(this, "/API/User/NewAddBankCard", "提交中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				Utils.showMsg(PhoneVerificationActivity.this, "添加失败，请稍后重试......");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<String> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<String>>() {});
				// The screen is finished only on success, so after a server error the user can
				// retry from here.
				if (jsonResult != null && jsonResult.isSuccess()) {
					startActivity(new Intent(PhoneVerificationActivity.this, AddSuccessActivity.class));
					finish();
				} else if (jsonResult != null) {
					Utils.showMsg(PhoneVerificationActivity.this, jsonResult.getMsg());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yes:
			// The input is trimmed before comparing; equals against a null verification is false,
			// so with no code received the error text shows and no card request is sent.
			if (!content.getText().toString().trim().equals(verification)) {
				Utils.showMsg(this, "您输入正确的验证码！");
			} else {
				addCard();
			}
			break;
		case R.id.tv_res:
			// Asks for a new code; verification is replaced only when that reply succeeds.
			getVerification();
			break;

		default:
			break;
		}
	}
	
}
