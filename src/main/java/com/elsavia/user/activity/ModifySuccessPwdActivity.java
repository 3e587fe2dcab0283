/*
 * Result screen shown after a password change: the boolean extra "states" picks the success or
 * failure title, text, colour and icon. On failure the tv_new option opens UpdatePasswordActivity
 * and closes this screen, while tv_finish closes it in either case.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;

public class ModifySuccessPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_states, tv_new, tv_finish;
	private ImageView iv_states;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_success_pwd);
		showBackBtn();
		tv_states = (TextView) findViewById(R.id.tv_states);
		iv_states = (ImageView) findViewById(R.id.iv_states);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		// A missing extra reads as false, so the screen then shows the failure state.
		boolean states = getIntent().getBooleanExtra("states", false);
		if (states) {
			setHeadTitle("修改成功");
			tv_states.setText("修改密码成功");
			tv_states.setTextColor(getResources().getColor(R.color.color_blue_gray_selector));
			tv_new.setVisibility(View.GONE);
		} else {
			setHeadTitle("修改失败");
			tv_states.setText("修改密码失败");
			tv_states.setTextColor(getResources().getColor(R.color.huise));
			iv_states.setBackgroundResource(R.drawable.hongse_cha);
		}
		// Listeners are set on both views even on success; tv_new is GONE then and cannot be
		// tapped.
		tv_new.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			finish();
			break;
		case R.id.tv_finish:
			finish();
			break;

		}
	}
}
