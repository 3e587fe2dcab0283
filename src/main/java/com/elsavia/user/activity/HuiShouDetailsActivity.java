/*
 * Builds a recycling order from the goods name and id passed in, plus an address, and posts it.
 * The address starts as the first comma-separated part of the user's saved address. Choosing one
 * in AddressListActivity replaces it through onActivityResult, and submit reads whatever the field
 * then shows.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

/**
 * 回收订单: the kinds ticked in HuiShouActivity ("name", "id"), the address, and the order sent.
 */
public class HuiShouDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_address;
	private String name, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huishoudingdan);
		showBackBtn();
		setHeadTitle("回收订单");
		name = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.huishou_name)).setText(name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// Keeps the part before the first comma, so "Street 1,Room 2" shows "Street 1"; an address
		// with no comma shows whole.
		tv_address.setText(Utils.formatString(SoftApplication.userInfo.getAddress()).split(",")[0]);
		findViewById(R.id.choose_address).setOnClickListener(this);
		findViewById(R.id.btn_tijiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_address:
			// Request code 0 is the one onActivityResult waits for; the reply carries the address
			// under "addr".
			startActivityForResult(new Intent(this, AddressListActivity.class).putExtra("flag", "select"), 0);
			break;
		case R.id.btn_tijiao:
			// A blank address blocks the request; whitespace alone counts as blank because of the
			// trim.
			if (NullUtils.isEmpty(tv_address.getText().toString().trim())) {
				Utils.showMsg(this, "请选择回收地址");
				return;
			}
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("goodsId", id);
		params.put("name", name);
		params.put("address", tv_address.getText().toString().trim());
		params.put("sellerId", Utils.formatString(SoftApplication.userInfo.getSellerId()));
		params.put("phone", Utils.formatString(SoftApplication.userInfo.getShouJiHao()));
		LSSApp.postMethod(this, "/API/Goods/NewAddHuiShouOrder", "提交中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable, String result) {
				super.onFailure(throwable, result);
				Utils.showMsg(HuiShouDetailsActivity.this, "提交失败,稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<String> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<String>>() {
				});
				// A reply that does not parse shows a generic failure; any parsed reply shows the
				// server's message.
				if (jsonResult == null) {
					Utils.showMsg(HuiShouDetailsActivity.this, "提交失败,稍后重试");
				} else {
					Utils.showMsg(HuiShouDetailsActivity.this, jsonResult.getMsg());
					// A refused order keeps the screen and its address open for another try.
					if (jsonResult.isSuccess()) {
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current address; data is read only when the result is
		// RESULT_OK.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			tv_address.setText(data.getStringExtra("addr"));
		}
	}
}
