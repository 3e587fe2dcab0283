/*
 * Shows one message passed in as the serializable "data" extra: its title, send time and content.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.util.DateUtil;

/**
 * 消息详情
 */
public class MyMessageDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage_details);
		showBackBtn();
		setHeadTitle("消息详情");
		// The caller must pass a MessageData under "data", since all three fields below read it
		// without a null check; the send time goes through DateUtil with a date-and-seconds
		// pattern.
		MyMessageActivity.MessageData data = (MyMessageActivity.MessageData) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.title)).setText(data.getTitle());
		((TextView) findViewById(R.id.time)).setText(DateUtil.dateLongFormatString(data.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
		((TextView) findViewById(R.id.details)).setText(data.getContent());
	}
}
