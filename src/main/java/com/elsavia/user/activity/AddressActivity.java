/*
 * Lets the user enter one shipping address, either as a new entry or as a change to an existing
 * one. The "state" intent extra chooses the mode: "add" shows an empty field with add labels, and
 * any other value fills the field from the stored address list. The button returns the trimmed
 * text as "newAddr" with RESULT_OK, adding the edited position in "modify" mode, and does not post
 * anything itself. initNet posts an address to the server and, on success, closes with result code
 * 30001; nothing in this class calls it.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class AddressActivity extends BaseActivity {
	private EditText neighbor_area;
	private Button button;
	private TextView tv_ts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		setHeadTitle("地址管理");
		showBackBtn();
		initViews();
	}

	private void initViews() {
		neighbor_area = (EditText) findViewById(R.id.neighbor_area);
		button = (Button) findViewById(R.id.button_address);
		tv_ts = (TextView)findViewById(R.id.tv_ts);
		// Without a "position" extra, the first stored address is used.
		int position = getIntent().getIntExtra("position", 0);
		String address = SoftApplication.userInfo.getAddress();
			// The caller must pass a "state" extra, because equals is called on it directly.
			if(getIntent().getStringExtra("state").equals("add")){
				tv_ts.setText("添加新地址");
				button.setText("添加地址");
			}else{
				tv_ts.setText("修改收货地址");
				// Stored addresses are one comma-separated string; "A,B,C" with position 1 fills
				// the field with "B". The position must be within that list.
				neighbor_area.setText(address.split(",")[position]);
				
			}
		UserInfo userInfo = SoftApplication.userInfo;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String huiYuanAddress = neighbor_area.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("newAddr", huiYuanAddress);
				// The key is spelled "positioin", so the caller has to read that exact key;
				// without a "position" extra it carries -1.
				if(getIntent().getStringExtra("state").equals("modify")){
						intent.putExtra("positioin", getIntent().getIntExtra("position", -1));
				}
				// The trimmed address is handed back to the caller instead of being posted here.
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	/** 修改地址网络联接 */
	public void initNet(final String huiYuanAddress) {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("shouJiHao", SoftApplication.userInfo.getShouJiHao());
		params.put("huiYuanAddress", huiYuanAddress);
		LSSApp.postMethod(this, "/API/Account/MallUserPerfectInformation", "修改中，请稍等.....",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						Log.v("修改返回", result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("修改返回", result);
						TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
						};
						JsonResult<Map<String, String>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()) {
							// An add shows a fixed success text, while any other mode shows the
							// server's message.
							if(getIntent().getStringExtra("state").equals("add")){
								Utils.showMsg(AddressActivity.this, "添加成功");
							}else{
								Utils.showMsg(AddressActivity.this, jsonResult.getMsg());
							}
							Intent intent = new Intent();
							// 30001 is a different code from RESULT_OK, so the caller can tell a
							// server-saved change apart from the address returned by the button.
							setResult(30001, intent);
							finish();
						} else if (jsonResult != null) {
							Utils.showMsg(AddressActivity.this, jsonResult.getMsg());
						}
					}
				});
	}

	/**
	 * Only forwards to the superclass; this screen handles no results of its own.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
