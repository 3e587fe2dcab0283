package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elsavia.user.R;

/**
 * Coupon claim screen with a share button in the header.
 */
public class PreferentialDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_head;
	private EditText et_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferentialdetails);
		showBackBtn();
		setHeadTitle("领取优惠券");
		showRightBtn("分享");
		iv_head=(ImageView)findViewById(R.id.iv_head);
		et_phone=(EditText)findViewById(R.id.et_phone);
		findViewById(R.id.tv_go).setOnClickListener(this);
	}
	
	@Override
	public void doRightBtn(View view) {
		super.doRightBtn(view);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_go:
			
			break;

		default:
			break;
		}
		
	}
	
	

}
