/*
 * Pays one order, which comes whole in the "order" extra or is fetched by its "ID". Once the order
 * is known, showMoney prints the total, computes what is left to pay and loads the user's water
 * tickets for the order's goods; the balance loads in parallel. The adapter gets this activity as
 * its ChangePrice callback, so changePrice keeps leftToPay current. The confirm button picks a
 * route: tickets alone when they cover everything, else balance with the chosen tickets, else the
 * Pingpp SDK for leftToPay. A finished payment forwards to the order detail unless flag is
 * "orderDetail".
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.MyData;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.PayonlineWaterTicketAdapter;
import com.elsavia.user.adapter.PayonlineWaterTicketAdapter.ChangePrice;
import com.elsavia.user.data.UsedFragmentDetails;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Order;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在线支付：订单金额和余额；用该商品的水票抵扣，其余用余额支付，或支付宝、微信、银行卡（支付SDK）
 */
public class OnlinePayActivity extends BaseActivity implements View.OnClickListener, ChangePrice {
	private String orderId;
	private String flag;
	/**
	 * Null until the extra arrives or getOrder succeeds; confirm does nothing while it is null.
	 */
	private Order order;
	private TextView payCount, needToPay, balance;
	private RadioButton rbBalance, rbAlipay, rbWechat, rbBank;
	private View ticketTitle;
	/**
	 * Shared with the adapter. Only tickets whose goods match the order are added, and each one's
	 * getShowWaterVoteNum drives both the deduction and the id list.
	 */
	private List<UsedFragmentDetails> tickets = new ArrayList<UsedFragmentDetails>();
	private PayonlineWaterTicketAdapter adapter;
	/**
	 * Rounded to cents and never below 0; it stays 0 until changePrice first runs.
	 */
	private double leftToPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payonline);
		showBackBtn();
		setHeadTitle("在线支付");
		ListView listView = (ListView) findViewById(R.id.list_activity_payonline_water_ticket);
		// The header and footer rows live inside the list, so their views are found from these
		// roots and not from the activity.
		View head = LayoutInflater.from(this).inflate(R.layout.head_payonline, null);
		View foot = LayoutInflater.from(this).inflate(R.layout.foot_payonline, null);
		listView.addHeaderView(head);
		listView.addFooterView(foot);
		adapter = new PayonlineWaterTicketAdapter(this, tickets, this);
		listView.setAdapter(adapter);
		payCount = (TextView) head.findViewById(R.id.pay_count);
		ticketTitle = head.findViewById(R.id.layout_payonline_water_ticket);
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
			// With the order at hand, the money and tickets show at once; otherwise getOrder calls
			// showMoney after its reply.
			showMoney();
		} else {
			orderId = getIntent().getStringExtra("ID");
			getOrder();
		}
		getBalance();
	}

	private void showMoney() {
		payCount.setText(Utils.priceFormat(order.getMoney()) + "元");
		changePrice();
		getTickets();
	}

	/**
	 * 还需支付：订单金额减去所选水票的面值，不小于0
	 */
	@Override
	public void changePrice() {
		// Example: an order of "20" with two tickets priced "6.5" leaves 20 - 13 = 7.00, while
		// three tickets at "8" give -4, clamped to 0. Rounding to cents strips float noise such as
		// 6.9999999 before the zero test in onClick.
		double left = Double.parseDouble(order.getMoney());
		for (UsedFragmentDetails ticket : tickets) {
			left -= ticket.getShowWaterVoteNum() * Double.parseDouble(ticket.getPrice());
		}
		leftToPay = Math.max(0, Math.round(left * 100) / 100.0);
		needToPay.setText(Utils.priceFormat(leftToPay) + "元");
	}

	/**
	 * 用户未使用的水票中属于本订单商品的；购买水票的订单不用水票
	 */
	private void getTickets() {
		// An order that buys water tickets skips this, and so does an order without goods, since
		// no ticket could match.
		if (MyData.buyShuiPiao == 1 || !NullUtils.isNotEmpty(order.getGoods())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("typeId", "1");
		LSSApp.postMethod(this, "/API/User/GetMyAllWaterVoteList", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				JsonResult<List<UsedFragmentDetails>> jsonResult = JsonUtils.fromJson(arg0, new TypeToken<JsonResult<List<UsedFragmentDetails>>>() {});
				if (jsonResult == null || !jsonResult.isSuccess() || !NullUtils.isNotEmpty(jsonResult.getData())) {
					return;
				}
				for (UsedFragmentDetails ticket : jsonResult.getData()) {
					for (Goods goods : order.getGoods()) {
						// goodsID is turned into a string to compare with the ticket's goodsId;
						// the break adds each ticket at most once, even when several goods match.
						if (String.valueOf(goods.getGoodsID()).equals(ticket.getGoodsId())) {
							tickets.add(ticket);
							break;
						}
					}
				}
				// The ticket header row hides when no ticket matches.
				ticketTitle.setVisibility(tickets.isEmpty() ? View.GONE : View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 所选水票，每张一个WaterVoteId，以逗号分隔
	 */
	private String waterVoteIdStr() {
		StringBuilder ids = new StringBuilder();
		for (UsedFragmentDetails ticket : tickets) {
			for (int i = 0; i < ticket.getShowWaterVoteNum(); i++) {
				// A ticket with count 2 and id "a" followed by one with count 1 and id "b" gives
				// "a,a,b"; a count of 0 adds nothing, and no tickets give an empty string.
				ids.append(ids.length() == 0 ? "" : ",").append(ticket.getWaterVoteId());
			}
		}
		return ids.toString();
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
				// A failed or empty reply leaves order null, so the confirm button does nothing.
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
					// The balance is only displayed; no route here compares it with leftToPay
					// before paying.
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
			// Tickets alone settle the order only when they cover it fully and at least one is
			// chosen; a zero total with no tickets falls through to the radio choice.
			if (leftToPay == 0 && waterVoteIdStr().length() > 0) {
				pay("/API/User/NewShuiPiaoZhiFu");
			} else if (rbBalance.isChecked()) {
				// The balance route also posts the chosen ticket ids, through the same pay method.
				pay("/API/User/NewYuEZhiFu");
			} else if (rbAlipay.isChecked() || rbWechat.isChecked() || rbBank.isChecked()) {
				// The SDK charge uses orderId as its reference and leftToPay, formatted, as the
				// amount.
				String channel = rbAlipay.isChecked() ? "alipay" : rbWechat.isChecked() ? "wx" : "upacp";
				if (Pingpp.PAY_SUCCESS.equals(Pingpp.createPayment(this, channel, orderId, Utils.priceFormat(leftToPay)))) {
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
	 * 水票支付或余额支付（连同所选水票）：0 已支付，1 余额不足，2 水票不可用，-1 订单异常
	 */
	private void pay(String path) {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("orderId", orderId);
		params.put("waterVoteIdStr", waterVoteIdStr());
		LSSApp.postMethod(this, path, "支付中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				Utils.showMsg(OnlinePayActivity.this, "支付失败,请稍后重试.......");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<Integer> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<Integer>>() {});
				// A reply that does not parse shows nothing; otherwise the server's message always
				// shows, and only data 0 forwards.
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
		// With flag "orderDetail" no new DdxqActivity starts and this screen just finishes;
		// otherwise the detail for orderId opens first.
		if (!"orderDetail".equals(flag)) {
			startActivity(new Intent(this, DdxqActivity.class).putExtra("ID", orderId));
		}
		finish();
	}
}
