/*
 * Submits an order for the checked cart lines in SjxqUtil.list and then moves on to payment.
 * onCreate shows those lines through TjddAdapter, which is also given the total TextView. onClick
 * builds the goods id string and creates the order. On success it either opens OnlinePayActivity
 * with the new order id or calls payType, which sets the pay type and then opens DdxqActivity. The
 * static activity field points at the live instance and is cleared in onDestroy only while it
 * still points at this one.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.TjddAdapter;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 提交订单：购物车中勾选的商品，在线支付或货到付款
 */
public class TjddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Points at the instance being shown, or is null once that instance is destroyed.
	 */
	public static TjddActivity activity;
	public TjddAdapter adapter;
	public TextView hjTv;
	private RadioButton zaixian;
	/**
	 * Filled from the create reply and read by payType; it stays "" until an order has been
	 * created.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjdd);
		activity = this;
		showBackBtn();
		setHeadTitle("提交订单");
		hjTv = (TextView) findViewById(R.id.tv_hj);
		zaixian = (RadioButton) findViewById(R.id.radio_tjdd_zaixian);
		adapter = new TjddAdapter(this, SjxqUtil.list, hjTv);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		findViewById(R.id.ok_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String goodsids = "";
		// Each checked line adds its goods id once per unit, with the count taken from
		// Utils.intFormat(data.Number). For example, a line with GoodsId 7 and Number 3 adds
		// ",7,7,7".
		for (BottomGwcData data : SjxqUtil.list) {
			if (data.isCheck) {
				for (int j = 0; j < Utils.intFormat(data.Number); j++) {
					goodsids = goodsids + "," + data.GoodsId;
				}
			}
		}
		// Empty means no checked line contributed any unit, so nothing is sent.
		if (goodsids.length() == 0) {
			Utils.showMsg(this, "请选择商品");
			return;
		}
		// Drops the leading comma, so ",7,7,5" becomes "7,7,5".
		final String id = goodsids.substring(1);
		String sellerId = "";
		// The seller comes from whichever detail screen is still open, SpxqActivity first; if
		// neither is open, sellerId is sent as "".
		if (SpxqActivity.activity != null) {
			sellerId = SpxqActivity.activity.data.getSellerId();
		} else if (SjxqActivity.activity != null) {
			sellerId = SjxqActivity.activity.ID;
		}
		RequestParams params = new RequestParams();
		params.put("goodsIdStr", id);
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		// Only the part of the address before the first comma is sent, so "A,B" sends "A".
		params.put("address", Utils.formatString(SoftApplication.userInfo.getAddress()).split(",")[0]);
		params.put("userName", SoftApplication.userInfo.getName());
		params.put("phone", SoftApplication.userInfo.getShouJiHao());
		params.put("orderTypeId", "0");
		params.put("note", "");
		params.put("sellerId", sellerId);
		LSSApp.postMethod(this, Constants.URL.ORDER_CREATE, "订单信息提交中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(arg0, new TypeToken<JsonResult<Map<String, String>>>() {});
				if (jsonResult == null) {
					return;
				}
				// An ok reply whose orderId is "0" also counts as a failure. That case shows a
				// fixed text, while a non-ok reply shows the server's own message.
				if (!jsonResult.isSuccess() || "0".equals(jsonResult.getData().get("orderId"))) {
					Utils.showMsg(TjddActivity.this, jsonResult.isSuccess() ? "创建订单失败，请稍候重试......" : jsonResult.getMsg());
					return;
				}
				orderId = jsonResult.getData().get("orderId");
				// Online payment passes both the goods id string and the order id on; the other
				// choice needs a second request first.
				if (zaixian.isChecked()) {
					Intent intent = new Intent(TjddActivity.this, OnlinePayActivity.class);
					intent.putExtra("goodsId", id);
					intent.putExtra("ID", orderId);
					startActivity(intent);
					finish();
				} else {
					payType();
				}
			}
		});
	}

	/** 货到付款 */
	private void payType() {
		// Runs only after a create reply gave a real orderId. Any reply other than ok here leaves
		// this screen open, with the order already created.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("payType", "2");
		params.put("platformId", "1");
		LSSApp.postMethod(this, Constants.URL.PAY_TYPE, "订单信息提交中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(arg0, new TypeToken<JsonResult<Map<String, String>>>() {});
				if (jsonResult != null && jsonResult.isSuccess()) {
					startActivity(new Intent(TjddActivity.this, DdxqActivity.class).putExtra("ID", orderId));
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Another instance may have taken the static handle since, so only this instance's own
		// reference is cleared.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
}
