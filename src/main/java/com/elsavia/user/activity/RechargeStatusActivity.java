/*
 * A fixed confirmation screen after a top-up: it sets a set status text and closes itself when the
 * finish button is tapped, returning to the screen that opened it.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsavia.user.R;

/***
 * 充值成功页面
 *
 */
public class RechargeStatusActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_states, tv_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargestatus);
		showBackBtn();
		setHeadTitle("充值成功");
		tv_states = (TextView) findViewById(R.id.tv_states);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_states.setText("充值成功\n,恭喜您获的XXX积分");
		tv_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			// Only pops this activity; no result is sent back to the caller.
			finish();
			break;

		default:
			break;
		}
	}
}
