package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;

import com.elsavia.user.R;

/**
 * This screen confirms an add, and only tv_fan is registered with this click listener.
 */
public class AddSuccessActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addsuccess);
		showBackBtn();
		setHeadTitle("添加成功");
		findViewById(R.id.tv_fan).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

}
