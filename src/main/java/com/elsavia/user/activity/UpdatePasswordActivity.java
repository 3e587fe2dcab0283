/*
 * Changes the signed-in user's password. onClick checks the three fields in order, updatePassword
 * posts the change, and showResult opens ModifySuccessPwdActivity with a success flag and closes
 * this screen. On success, the new password is also written into SoftApplication.userInfo, and
 * that object is saved as text by Utils.object2String under "userInfo" in the "loginInfo"
 * preferences.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPass;// 原密码
	private EditText newPass;// 新密码
	private EditText confirmPass;// 确认密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		setHeadTitle("修改密码");
		showBackBtn();
		oldPass = (EditText) findViewById(R.id.login_password);
		newPass = (EditText) findViewById(R.id.new_passw);
		confirmPass = (EditText) findViewById(R.id.confirm_pass);
		findViewById(R.id.btn_tijiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tijiao:
			// All three inputs are trimmed, so spaces at either end never reach the checks or the
			// server.
			String old = oldPass.getText().toString().trim();
			String passw = newPass.getText().toString().trim();
			String repassw = confirmPass.getText().toString().trim();
			// Checks stop at the first failure, in this order: an empty old password, then the new
			// password's format by Utils.isPWD, then a mismatch with the confirmation.
			if (NullUtils.isEmpty(old)) {
				Utils.showMsg(this, "请输入原密码");
			} else if (!Utils.isPWD(passw)) {
				Utils.showMsg(this, "请输入6到20位密码，由字母、数字、下划线组成");
			} else if (!passw.equals(repassw)) {
				Utils.showMsg(this, "两次输入不一致");
			} else {
				updatePassword(old, passw);
			}
			break;
		}
	}

	/**
	 * pwd is final because the reply callback keeps it and stores it after success.
	 */
	private void updatePassword(String old, final String pwd) {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("oldPassWord", old);
		params.put("passWord", pwd);
		LSSApp.postMethod(this, "/API/Account/NewUpdatePassWord", "密码修改中，请稍等......", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						// A failed request still leads to the result screen, with false.
						super.onFailure(throwable, result);
						showResult(false);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>() {};
						JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()) {
							// 保存新密码，自动登录用
							SoftApplication.userInfo.setPassword(pwd);
							// The whole userInfo object, new password included, replaces the
							// stored copy, and commit writes it before the result screen opens.
							SharedPreferences.Editor editor = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
							editor.putString("userInfo", Utils.object2String(SoftApplication.userInfo));
							editor.commit();
							showResult(true);
						} else {
							// A non-ok reply that carries a message shows that message first; an
							// unparsable reply, or one with no message, goes straight to the
							// failure screen.
							if (jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg())) {
								Utils.showMsg(UpdatePasswordActivity.this, jsonResult.getMsg());
							}
							showResult(false);
						}
					}
				});
	}

	/**
	 * Both request outcomes end here, so this screen is finished once the request completes.
	 */
	private void showResult(boolean states) {
		Intent intent = new Intent(this, ModifySuccessPwdActivity.class);
		intent.putExtra("states", states);
		startActivity(intent);
		finish();
	}
}
