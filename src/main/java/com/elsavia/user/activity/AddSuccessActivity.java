package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsavia.user.R;

/**
 * This screen confirms an add; tv_fan goes back to the card list, which loads the new card.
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
		case R.id.tv_fan:
			startActivity(new Intent(this, MyBankcardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;
		default:
			break;
		}
	}

}
