/*
 * Resets the password for a phone number. The watcher enables the code button once the number is
 * valid, getVerification posts the number and stores the code the server returns, and changePwd
 * validates the form before changePassword posts the new password together with that code. There
 * is no countdown here, and a successful code request shows no message.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText regName;// 手机号
	private EditText regPass;// 密码
	private EditText regConfirm;// 确认密码
	private Button btn_verification;// 获取验证码
	private EditText et_verification;// 验证码
	private Button resetbutton;// 重置密码

	/**
	 * Set only by a successful code reply; changePwd rejects every typed code until then.
	 */
	private String verification;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		setHeadTitle("忘记密码");
		this.showBackBtn();

		// 手机号
		regName = (EditText) this.findViewById(R.id.reg_uname);
		// 密码
		regPass = (EditText) this.findViewById(R.id.reg_passw);
		// 确认密码
		regConfirm = (EditText) this.findViewById(R.id.confirm_pass);
		// 重置密码按钮
		resetbutton = (Button) this.findViewById(R.id.resetbtn);
		// 获取验证码
		btn_verification = (Button) findViewById(R.id.get_verification);
		// 验证码
		et_verification = (EditText) findViewById(R.id.reg_verification);

		btn_verification.setEnabled(false);

		// Caps the phone field at 11 characters, so extra digits are cut off whether they are
		// typed or pasted.
		regName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		resetbutton.setOnClickListener(this);
		btn_verification.setOnClickListener(this);
		regName.addTextChangedListener(watcher);
	}

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Disabled first so that any edit which breaks the number turns the button off; it
			// reads the field rather than s, which hold the same text here.
			btn_verification.setEnabled(false);
			if (Utils.isMobile(regName.getText().toString().trim()))
				btn_verification.setEnabled(true);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification:// 获取验证码
			getVerification();
			break;
		case R.id.resetbtn:// 重置密码
			changePwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Phone format, the password rule and the confirmation are checked before the SMS code, in
	 * that order, and the first failure shows its own message.
	 */
	private void changePwd() {
		String uname = regName.getEditableText().toString().trim();
		String passw = regPass.getEditableText().toString().trim();
		String repassw = regConfirm.getEditableText().toString().trim();
		if (!Utils.isMobile(uname)) {
			Utils.showMsg(this, "请输入正确的手机号");
		} else if (!Utils.isPWD(passw)) {
			Utils.showMsg(this, "请输入6到20位密码，由字母、数字、下划线组成");
		} else if (!passw.equals(repassw)) {
			Utils.showMsg(this, "两次输入不一致");
		} else {
			// An empty or mistyped code fails against verification, and so does any code while
			// verification is still null.
			String verificationString = et_verification.getText().toString().trim();
			if (!verificationString.equals(verification))
				Utils.showMsg(this, "您输入正确的验证码！");
			else
			{
				changePassword(uname, passw);
			}
		}
	}

	private void changePassword(String userName, String pwd) {
		RequestParams params = new RequestParams();
		params.put("shouJiHao", userName);
		params.put("typeId", "3");
		params.put("passWord", pwd);
		// Re-reads the code field instead of taking it as a parameter; changePwd has just checked
		// that this value equals verification.
		params.put("yanZhengMa", et_verification.getText().toString().trim());
		
		LSSApp.postMethod(this, "/API/Store/NewWangJiPass", "密码重置中，请稍等......", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>() {};
						JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
						// Only a successful reply leads back to the previous screen. The message
						// line below runs for every reply, a null one included, and shows the
						// server's text when it is non-empty and the fallback otherwise.
						if (jsonResult != null)
						if (jsonResult.isSuccess())
						{
							onBackPressed();
						}
						Utils.showMsg(ResetPasswordActivity.this, (jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg()))? jsonResult.getMsg() : "密码重置失败，请稍候重试......");
					}
				});
	}

	private void getVerification() {
		String phone = regName.getEditableText().toString().trim();
		// 判断手机号后获取验证码
		if (!Utils.isMobile(phone)) {
			Toast.makeText(this, "请输入您要注册的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("shouJiHao", phone);
			LSSApp.postMethod(this, "/API/ShouJiYanZen/SenXinXi", "验证码发送中，请稍等......", params,
					new LSSJsonHttpResponseHandler() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>() {};
							JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
							// A null result shows nothing; a failed one shows the server's
							// message, and a successful one only stores the code.
							if (jsonResult != null)
							if (jsonResult.isSuccess())
							{
								verification = jsonResult.getData();
							}
							else
							{
								Utils.showMsg(ResetPasswordActivity.this, jsonResult.getMsg());
							}
						}
					});
		}
	}
}
