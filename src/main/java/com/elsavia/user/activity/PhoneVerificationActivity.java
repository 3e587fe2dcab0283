package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.user.R;

/**
 * Screen for entering the SMS code. The heading shows the number passed as the "phone" extra.
 */
public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener{
	private EditText content;
	private TextView tv_tis;
	private int value;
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
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirming opens the success screen without reading the typed code.
		case R.id.tv_yes:
			Intent it=new Intent(this,AddSuccessActivity.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}
	
}
