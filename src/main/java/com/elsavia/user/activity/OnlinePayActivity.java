package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Order;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.Pingpp;

import java.util.Map;

/**
 * 在线支付：订单金额和余额；余额支付，或支付宝、微信、银行卡（支付SDK）
 */
public class OnlinePayActivity extends BaseActivity implements View.OnClickListener {
	private String orderId;
	private String flag;
	private Order order;
	private TextView payCount, needToPay, balance;
	private RadioButton rbBalance, rbAlipay, rbWechat, rbBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payonline);
		showBackBtn();
		setHeadTitle("在线支付");
		ListView listView = (ListView) findViewById(R.id.list_activity_payonline_water_ticket);
		View head = LayoutInflater.from(this).inflate(R.layout.head_payonline, null);
		View foot = LayoutInflater.from(this).inflate(R.layout.foot_payonline, null);
		listView.addHeaderView(head);
		listView.addFooterView(foot);
		listView.setAdapter(null);
		payCount = (TextView) head.findViewById(R.id.pay_count);
		needToPay = (TextView) foot.findViewById(R.id.tv_payonline_need_to_pay);
		balance = (TextView) foot.findViewById(R.id.text_payonline_balance);
		rbBalance = (RadioButton) foot.findViewById(R.id.radiobtn_payonline_balance);
		rbAlipay = (RadioButton) foot.findViewById(R.id.radiobtn_payonline_alipay);
		rbWechat = (RadioButton) foot.findViewById(R.id.radiobtn_payonline_wechat);
		rbBank = (RadioButton) foot.findViewById(R.id.radiobtn_payonline_bank);
		rbBalance.setOnClickListener(this);
		rbAlipay.setOnClickListener(this);
		rbWechat.setOnClickListener(this);
		rbBank.setOnClickListener(this);
		foot.findViewById(R.id.btn_payonline_confirm).setOnClickListener(this);

		flag = getIntent().getStringExtra("flag");
		order = (Order) getIntent().getSerializableExtra("order");
		if (order != null) {
			orderId = order.getID();
			showMoney();
		} else {
			orderId = getIntent().getStringExtra("ID");
			getOrder();
		}
		getBalance();
	}

	private void showMoney() {
		payCount.setText(Utils.priceFormat(order.getMoney()) + "元");
		needToPay.setText(Utils.priceFormat(order.getMoney()) + "元");
	}

	private void getOrder() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		LSSApp.postMethod(this, "/API/Order/NewGetByOrderId", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				JsonResult<Order> jsonResult = JsonUtils.fromJson(arg0, new TypeToken<JsonResult<Order>>() {});
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					order = jsonResult.getData();
					showMoney();
				}
			}
		});
	}

	private void getBalance() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		LSSApp.postMethod(this, "/API/User/NewCenterTow", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(arg0, new TypeToken<JsonResult<Map<String, String>>>() {});
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					balance.setText("余额：" + Utils.priceFormat(jsonResult.getData().get("Balance")) + "元");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radiobtn_payonline_balance:
		case R.id.radiobtn_payonline_alipay:
		case R.id.radiobtn_payonline_wechat:
		case R.id.radiobtn_payonline_bank:
			// The buttons sit in separate rows, so they are kept exclusive here.
			rbBalance.setChecked(v == rbBalance);
			rbAlipay.setChecked(v == rbAlipay);
			rbWechat.setChecked(v == rbWechat);
			rbBank.setChecked(v == rbBank);
			break;
		case R.id.btn_payonline_confirm:
			if (order == null) {
				return;
			}
			if (rbBalance.isChecked()) {
				balancePay();
			} else if (rbAlipay.isChecked() || rbWechat.isChecked() || rbBank.isChecked()) {
				String channel = rbAlipay.isChecked() ? "alipay" : rbWechat.isChecked() ? "wx" : "upacp";
				if (Pingpp.PAY_SUCCESS.equals(Pingpp.createPayment(this, channel, orderId, order.getMoney()))) {
					Utils.showMsg(this, "支付成功");
					forwardOrderDetail();
				} else {
					Utils.showMsg(this, "支付未完成，订单尚未支付");
				}
			} else {
				Utils.showMsg(this, "请选择支付方式");
			}
			break;
		}
	}

	/**
	 * 余额支付：0 已支付，1 余额不足，-1 订单异常
	 */
	private void balancePay() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("orderId", orderId);
		LSSApp.postMethod(this, "/API/User/NewYuEZhiFu", "支付中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				Utils.showMsg(OnlinePayActivity.this, "支付失败,请稍后重试.......");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<Integer> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<Integer>>() {});
				if (jsonResult == null) {
					return;
				}
				Utils.showMsg(OnlinePayActivity.this, jsonResult.getMsg());
				if (jsonResult.isSuccess() && jsonResult.getData() != null && jsonResult.getData() == 0) {
					forwardOrderDetail();
				}
			}
		});
	}

	private void forwardOrderDetail() {
		if (!"orderDetail".equals(flag)) {
			startActivity(new Intent(this, DdxqActivity.class).putExtra("ID", orderId));
		}
		finish();
	}
}
