/*
 * Collects a cardholder name, card number and phone number, checks them in that order, and on
 * success opens PhoneVerificationActivity with them as the extras "name", "bankNumber" and
 * "phone". Each failed check shows a short toast and returns, so later fields are not checked and
 * nothing is started.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elsavia.user.R;
import com.elsavia.user.util.Phone;

/**
 * 添加银行卡
 */
public class MyBankcardDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Bound in onCreate and read only in onClick, so clicks rely on onCreate having run first.
	 */
	private EditText				et_kahao, et_phone, et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard_details);
		showBackBtn();
		setHeadTitle("添加银行卡");
        //设置界面
		findViewById(R.id.tv_Next).setOnClickListener(this);
		et_kahao = (EditText) findViewById(R.id.tv_number);
		et_phone = (EditText) findViewById(R.id.tv_phone);
		et_name = (EditText) findViewById(R.id.tv_name);
	}

	@Override
	public void onClick(View v) {
		String kahao;
		switch (v.getId()) {
		case R.id.tv_Next:
			 // Trimming means a name made only of spaces counts as empty.
			 String name = et_name.getText().toString().trim();
				if(name.length()==0){
						Toast.makeText(MyBankcardDetailsActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
			// The trimmed number is both the one checked and the one passed on, so surrounding
			// spaces never reach the next screen.
			kahao = et_kahao.getText().toString().trim();
			
				// 验证银行卡号
				if (!Phone.checkBankCard(kahao)) {
					Toast.makeText(MyBankcardDetailsActivity.this, "银行卡号不合法", Toast.LENGTH_SHORT).show();
					return;			
				}
			String phone = et_phone.getText().toString().trim();
			// The phone must be exactly 11 characters before the mobile-format check runs. The
			// verification screen stores the card once the code is confirmed.
			if(phone.length()!=11||!Phone.isMobileNO(phone)){
					Toast.makeText(MyBankcardDetailsActivity.this, "电话号码不合法", Toast.LENGTH_SHORT).show();
					return;
				}
			startActivity(new Intent(MyBankcardDetailsActivity.this, PhoneVerificationActivity.class).putExtra("phone", phone)
					.putExtra("name", name).putExtra("bankNumber", kahao));
			break;
		}

	}

}
