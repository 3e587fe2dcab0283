/*
 * Signs the user in with a mobile number and password against /API/Account/NewHuiYuanLogin. The
 * number is prefilled from the loginInfo preferences. On success, doLogin stores the returned
 * UserInfo in SoftApplication.userInfo, saves it together with the number and the remember-user
 * choice, broadcasts com.login.success and closes this screen. The register and reset-password
 * buttons only open their screens. The back key and the back button both go to onBackPressed.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText unameEdit, passEdit;
	private CheckBox cb_rememberUser;
	private Button btn_zhuce, btn_reset_pwd;
	/**
	 * The private loginInfo preferences: it holds userInfo, username and isAutoLogin, and is
	 * opened in onCreate before initView reads it.
	 */
	private SharedPreferences userSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_in);
		setHeadTitle("登录");
		showBackBtn();
		userSharedPreferences = getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		findViewById(R.id.loginbtn).setOnClickListener(this);

		btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
		btn_reset_pwd = (Button) findViewById(R.id.btn_reset_pwd);
		btn_zhuce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		btn_zhuce.getPaint().setAntiAlias(true);// 抗锯齿
		btn_reset_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_reset_pwd.getPaint().setAntiAlias(true);

		btn_reset_pwd.setOnClickListener(this);
		btn_zhuce.setOnClickListener(this);
		cb_rememberUser = (CheckBox) findViewById(R.id.cb_login_remember_user);
		unameEdit = (EditText) findViewById(R.id.login_username);
		passEdit = (EditText) findViewById(R.id.login_password);

		// The box starts checked on every visit, and its state at login time is what gets saved as
		// isAutoLogin.
		cb_rememberUser.setChecked(true);
		userSharedPreferences.getBoolean("isAutoLogin", true);
		// Prefills the last saved number; it is empty if no login has succeeded yet.
		unameEdit.setText(userSharedPreferences.getString("username", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhuce:
			Intent inten2 = new Intent(this, RegisterActivity.class);
			startActivity(inten2);
			break;
		case R.id.btn_reset_pwd:
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.loginbtn:
			// Both values are trimmed, so the number and password are sent without leading or
			// trailing spaces.
			final String name = unameEdit.getText().toString().trim();
			final String pass = passEdit.getText().toString().trim();
			// No request is sent until Utils.isMobile accepts the number and Utils.isPWD accepts
			// the password; otherwise a toast names the first check that failed.
			if (!Utils.isMobile(name)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else if (!Utils.isPWD(pass)) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				doLogin(name, pass);
			}
			break;
		default:
			break;
		}
	}

	private void doLogin(final String uname, final String pass) {
		RequestParams params = new RequestParams();
		params.put("shouJiHao", uname);
		params.put("huiYuanPass", pass);
		// The version code is turned into a string for the form, and phoneType is always 0.
		params.put("appVersion", Utils.getVersionCode(this)+"");
		params.put("phoneType", "0");
		params.put("phoneVersion", Build.VERSION.RELEASE);
		LSSApp.postMethod(this, "/API/Account/NewHuiYuanLogin",
				"登陆中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						Utils.showMsg(LoginActivity.this, "登陆失败,稍后重试");
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("登录返回", result);
						TypeToken<JsonResult<UserInfo>> typeToken = new TypeToken<JsonResult<UserInfo>>() {};
						final JsonResult<UserInfo> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						
						if (jsonResult != null && jsonResult.isSuccess()) {
							// This assumes getData() is non-null whenever isSuccess is true. The
							// typed number and password are then written into that object.
							SoftApplication.userInfo = jsonResult.getData();
							SoftApplication.userInfo.setUserName(uname);
							SoftApplication.userInfo.setPassword(pass);
							// 登录成功后保存用户信息
							SharedPreferences.Editor editor = userSharedPreferences.edit();
							// The whole UserInfo, with the password written in above, is stored as
							// a string. commit writes synchronously before the broadcast goes out.
							editor.putString("userInfo",
									Utils.object2String(SoftApplication.userInfo));
							editor.putString("username", uname);
							editor.putBoolean("isAutoLogin", cb_rememberUser.isChecked());
							editor.commit();
							Intent intent = new Intent("com.login.success");
							sendBroadcast(intent);
							// hasExtra is checked before equals so a missing extra isn't
							// dereferenced. Only the flag value logout also starts PagerActivity
							// before this screen finishes.
							if (getIntent().hasExtra("flag")&&getIntent()
									.getStringExtra("flag").equals("logout")) {
								startActivity(new Intent(LoginActivity.this,PagerActivity.class));
							}
							LoginActivity.this.finish();
						} else {
							// Shows the server's msg if there is one, and otherwise a fixed
							// fallback; this also covers a reply that can't be parsed.
							Utils.showMsg(
									LoginActivity.this,
									jsonResult != null
											&& NullUtils.isNotEmpty(jsonResult
													.getMsg()) ? jsonResult
											.getMsg() : "登录失败，请稍候重试.....");
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void doBackBtn(View v) {
		onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here and sent through doBackBtn, so the back key and the
			// back button behave the same.
			doBackBtn(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
