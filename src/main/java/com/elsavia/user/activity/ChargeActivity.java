/*
 * Takes a recharge amount and a pay channel and pays through the Pingpp SDK. For a new recharge,
 * addRecharge first asks the server for an unpaid record. pay then hands that record's serial
 * number and money to the SDK and, on success, tells the server the record is paid. A record
 * passed in locks the amount, and pay runs on it directly. The radio group is read each time pay
 * runs, so the channel chosen now is used even for an old record.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.RechargeRecord;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.Pingpp;

/**
 * 充值: an amount (typed or one of the preset boxes) and a pay way. Without "data" the server
 * first records a new unpaid recharge; with "data" (an unpaid RechargeRecord from the records
 * list) that record is paid again. Either way the result is RESULT_OK.
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

	private EditText charge_value_edite;
	private RadioGroup charge_online_type_group;
	private CheckBox[] boxes;
	private RechargeRecord record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		showBackBtn();
		setHeadTitle("充值");
		// Null for a new recharge; when set, it fixes the amount and disables both the preset
		// boxes and the field.
		record = (RechargeRecord) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.tv_charge_account_name)).setText(SoftApplication.userInfo.getShouJiHao());
		charge_value_edite = (EditText) findViewById(R.id.charge_value_edite);
		charge_online_type_group = (RadioGroup) findViewById(R.id.charge_online_type_group);
		int[] ids = { R.id.cb_charge_30, R.id.cb_charge_50, R.id.cb_charge_100, R.id.cb_charge_150,
				R.id.cb_charge_200, R.id.cb_charge_300, R.id.cb_charge_500, R.id.cb_charge_800 };
		boxes = new CheckBox[ids.length];
		for (int i = 0; i < ids.length; i++) {
			boxes[i] = (CheckBox) findViewById(ids[i]);
			boxes[i].setOnClickListener(this);
			boxes[i].setEnabled(record == null);
		}
		if (record != null) {
			// The cast drops cents, so a record of 30.5 shows as 30; the amount paid is still the
			// record's own money, which pay reads.
			charge_value_edite.setText((long) record.getMoney() + "");
			charge_value_edite.setEnabled(false);
		}
		findViewById(R.id.next_btn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_btn1) {
			if (record != null) {
				pay(record);
				return;
			}
			int money = 0;
			// Only whole numbers parse: "50.5", an empty field or text all become 0 and are
			// rejected below.
			try {
				money = Integer.parseInt(charge_value_edite.getText().toString().trim());
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (money <= 0) {
				Utils.showMsg(this, "请输入正确的充值金额");
				return;
			}
			addRecharge(money);
			return;
		}
		// A preset box: only the tapped one stays ticked, and its amount fills the field.
		for (CheckBox box : boxes) {
			box.setChecked(box == v);
		}
		// A box reading "50元" puts "50" in the field, which the parse in the next-button branch
		// then reads.
		charge_value_edite.setText(((CheckBox) v).getText().toString().replace("元", ""));
	}

	private String payWay() {
		// Any id other than the WeChat and card buttons, including none checked (-1), falls to
		// alipay.
		switch (charge_online_type_group.getCheckedRadioButtonId()) {
		case R.id.item_weixin:
			return "wx";
		case R.id.item_visa:
			return "upacp";
		default:
			return "alipay";
		}
	}

	private void addRecharge(int money) {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("money", money + "");
		params.put("payType", payWay());
		LSSApp.postMethod(this, "/API/User/NewAddPrepaid", "提交中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Utils.showMsg(ChargeActivity.this, "充值失败,稍后重试");
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JsonResult<RechargeRecord> rs = JsonUtils.fromJson(content, new TypeToken<JsonResult<RechargeRecord>>() {
				});
				// Only a success that carries a record goes on to pay; otherwise the server's
				// message shows, or a generic one when the reply does not parse.
				if (rs != null && rs.isSuccess() && NullUtils.isNotNull(rs.getData())) {
					pay(rs.getData());
				} else {
					Utils.showMsg(ChargeActivity.this, rs == null ? "充值失败,稍后重试" : rs.getMsg());
				}
			}
		});
	}

	/** Hands the record to the payment SDK; an unpaid answer leaves the record unpaid on the server. */
	private void pay(RechargeRecord r) {
		String answer = Pingpp.createPayment(this, payWay(), r.getSerialNumber(), r.getMoney() + "");
		// Any answer but PAY_SUCCESS leaves the server record unpaid, and RESULT_OK is still
		// returned, as on success.
		if (!Pingpp.PAY_SUCCESS.equals(answer)) {
			Utils.showMsg(this, "支付未完成,可在充值记录中继续支付");
			setResult(RESULT_OK);
			finish();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		// Names the record the server should mark paid, under the key "iD".
		params.put("iD", r.getID() + "");
		LSSApp.postMethod(this, "/API/User/NewPrepaidPay", "提交中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Utils.showMsg(ChargeActivity.this, "充值失败,稍后重试");
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JsonResult<String> rs = JsonUtils.fromJson(content, new TypeToken<JsonResult<String>>() {
				});
				if (rs != null && rs.isSuccess()) {
					// The status screen opens before this one finishes, so the user lands there
					// rather than back on the caller.
					startActivity(new Intent(ChargeActivity.this, RechargeStatusActivity.class));
					setResult(RESULT_OK);
					finish();
				} else {
					Utils.showMsg(ChargeActivity.this, rs == null ? "充值失败,稍后重试" : rs.getMsg());
				}
			}
		});
	}
}
