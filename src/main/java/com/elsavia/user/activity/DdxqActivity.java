/*
 * Shows one order's details, fetched by the order ID passed in the starting Intent, and lets the
 * user act on it according to its state. onCreate binds the views and then calls initHttp.
 * initHttp's success callback fills the goods list, contact, payment and state sections, stores
 * the map coordinate, and re-runs initView so the map is centred with a marker. The text put on
 * the action label decides what onClick does: urge, evaluate, confirm receipt or cancel.
 * Confirming and cancelling go through updateOrderState, which reloads the page on success.
 * countTime starts a background countdown from the order's creation time, which stops when time
 * runs out or when onDestroy sets isStop.
 */
package com.elsavia.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.data.DdGoods;
import com.elsavia.user.entity.DdxqData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class DdxqActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearLayout;
	private LinearLayout transport, settlement, close;
	private TextView stateTv, stateTv1;
	private ScrollView scrollView;
	private TextView qxTv, bzTv;
	private ImageView stateImg, stateImg2, stateImg3, lineImg2;
	/**
	 * 选中的订单号
	 */
	private String ID;
	/**
	 * State is the server's order state as a string ("1" to "5" are handled); sellerID is passed
	 * on to EvaluateActivity.
	 */
	String State, sellerID;
	/**
	 * Coordinate string from the response, read in initView as "latitude,longitude"; null until
	 * the first load succeeds.
	 */
	private String zuobiao;
	private MapView mapView;
	private BaiduMap bdMap;
	/**
	 * Order creation time in milliseconds, compared against System.currentTimeMillis().
	 */
	long creatTime = 0;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private Thread timeThread;

	/**
	 * Cleared once a countdown thread starts, so later reloads through initHttp never start a
	 * second thread.
	 */
	private boolean startNewTimeThread = true;
	long currentTime = 0;
	/**
	 * Milliseconds left in the countdown, set by countTime and reduced by 1000 on each loop of the
	 * thread.
	 */
	long timeRemain = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddxq);
		setHeadTitle("订单详情");
		showBackBtn();
		ID = getIntent().getStringExtra("ID");
		initView();
		initHttp();
	}

	private void initView() {
		// Reset here because initView runs again after every successful load.
		isStop = false;
		linearLayout = (LinearLayout) findViewById(R.id.lin_ddsp_goods);
		transport = (LinearLayout) findViewById(R.id.linlayout_ddxq_transport);
		settlement = (LinearLayout) findViewById(R.id.linlayout_ddxq_settlement);
		close = (LinearLayout) findViewById(R.id.linlayout_ddxq_close);
		stateTv = (TextView) findViewById(R.id.tv_state);
		stateImg = (ImageView) findViewById(R.id.img_state);
		stateImg2 = (ImageView) findViewById(R.id.img_state2);
		stateImg3 = (ImageView) findViewById(R.id.img_state3);
		lineImg2 = (ImageView) findViewById(R.id.img_line2);
		stateTv1 = (TextView) findViewById(R.id.tv_state1);
		scrollView = (ScrollView) findViewById(R.id.scr);
		findViewById(R.id.img_map).setOnClickListener(this);
		qxTv = (TextView) findViewById(R.id.tv_qx);
		bzTv = (TextView) findViewById(R.id.tv_bz);
		qxTv.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mapview);
		// 百度地图去除不需要标志
		View child = mapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		View mapChild = mapView.getChildAt(0);
		// While a finger is on the map, the ScrollView is told not to intercept, so dragging pans
		// the map instead of scrolling the page. ACTION_UP hands scrolling back. Returning false
		// lets the map still handle the event.
		mapChild.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		mapView.showZoomControls(false);
		bdMap = mapView.getMap();
		bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		bdMap.setTrafficEnabled(true);
		// Null on the first call from onCreate, so the map is only positioned when initView is
		// re-run after a load.
		if (zuobiao != null) {

			String[] parts = zuobiao.split(",");
			// A string such as "a,b" gives latitude a and longitude b. Any other number of
			// comma-separated parts leaves the map where it is.
			if (parts.length == 2) {
				LatLng cenpt = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
				// 定义地图状态
				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				// 改变地图状态
				bdMap.setMapStatus(mMapStatusUpdate);

				LatLng point = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
				// 在地图上添加Marker，并显示
				bdMap.addOverlay(option);

			}
		}
	}

	/**
	 * Posts the order ID and, on a successful JsonResult, rebuilds the whole screen. A null or
	 * unsuccessful result changes nothing.
	 */
	private void initHttp() {
		RequestParams params = new RequestParams();
		params.put("orderId", ID);
		LSSApp.postMethod(DdxqActivity.this, "/API/Order/NewGetByOrderId", "数据加载中，请稍后...", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult<DdxqData>> token = new TypeToken<JsonResult<DdxqData>>() {
						};
						JsonResult<DdxqData> jsonResult = JsonUtils.fromJson(result, token);
						if (jsonResult != null && jsonResult.isSuccess()) {
							DdxqData datas = jsonResult.getData();
							// Parsed as epoch milliseconds; a value of 0 or less skips the
							// countdown.
							creatTime = Long.valueOf(datas.getCreateTime());
							State = jsonResult.getData().State;
							// 倒计时
							if (creatTime > 0 && startNewTimeThread) {
								countTime();
							}

							// Cleared first, because initHttp also runs after each state update
							// and would otherwise append the goods a second time.
							linearLayout.removeAllViews();
							List<DdGoods> list = datas.Goods;
							int size = list.size();
							for (int i = 0; i < size; i++) {
								View view = LayoutInflater.from(DdxqActivity.this).inflate(R.layout.view_goods, null);
								((TextView) view.findViewById(R.id.tv_ddsp)).setText(list.get(i).GoodsName + "   "
										+ list.get(i).Number + list.get(i).Norm);
								((TextView) view.findViewById(R.id.tv_ddm)).setText(list.get(i).TotalPrice + "元");
								linearLayout.addView(view);
							}
							((TextView) findViewById(R.id.tv_sj)).setText(jsonResult.getData().SellerName);
							sellerID = jsonResult.getData().SellerID;
							((TextView) findViewById(R.id.tv_ddh)).setText("订单号：" + datas.ID);
							((TextView) findViewById(R.id.tv_ddt))
									.setText(DateUtil.dateLongFormatString(Long.valueOf(datas.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
							// TypeId "2" or "6" hides the goods section and shows seller mobile,
							// shipper address and an appointment time. "7" hides two layouts. A
							// null TypeId shows the buyer's contact and address and a payment
							// label. Any other non-null TypeId leaves these views as they were.
							if (datas.TypeId != null) {
								if (datas.TypeId.equals("2") || datas.TypeId.equals("6")) {
									findViewById(R.id.lin_ddsp).setVisibility(View.GONE);
									((TextView) findViewById(R.id.tv_ddjx))
											.setText((TextUtils.isEmpty(datas.UserName) ? "" : datas.UserName) + "     " + datas.SellerMobile);
									((TextView) findViewById(R.id.tv_dddz)).setText("　　　　　" + datas.ShipperAddress);
									((TextView) findViewById(R.id.tv_zfname)).setText("预约时间：");
									((TextView) findViewById(R.id.tv_ddzf)).setText(datas.AcceptDeliveryTime);
								} else if (jsonResult.getData().TypeId.equals("7")) {
									findViewById(R.id.layout_activity_ddxq_l2).setVisibility(View.GONE);
									findViewById(R.id.layout_activity_ddxq_l1).setVisibility(View.GONE);
								}

							} else {
								findViewById(R.id.lin_ddsp).setVisibility(View.VISIBLE);
								((TextView) findViewById(R.id.tv_ddjx))
										.setText((TextUtils.isEmpty(datas.UserName) ? "" : datas.UserName) + "     " + datas.UserMobile);
								((TextView) findViewById(R.id.tv_dddz)).setText("　　　　　" + datas.Address);
								((TextView) findViewById(R.id.tv_zfname)).setText("支付方式：");
								// Maps PayType "1" to "5" to a label; any other value leaves
								// tv_ddzf unchanged.
								if (datas.PayType.equals("1")) {
									((TextView) findViewById(R.id.tv_ddzf)).setText("线上支付");
								} else if (datas.PayType.equals("2")) {
									((TextView) findViewById(R.id.tv_ddzf)).setText("货到付款");
								} else if (datas.PayType.equals("3")) {
									((TextView) findViewById(R.id.tv_ddzf)).setText("余额支付");
								} else if (datas.PayType.equals("4")) {
									((TextView) findViewById(R.id.tv_ddzf)).setText("水票支付");
								} else if (datas.PayType.equals("5")) {
									((TextView) findViewById(R.id.tv_ddzf)).setText("支付方式");
								}
							}
							bzTv.setText(jsonResult.getData().Note);
							zuobiao = jsonResult.getData().ZuoBiao;
							// Re-running initView now that zuobiao is set centres the map on it at
							// zoom 18 and adds the marker.
							initView();

							// Each state sets both the label and the action text that onClick
							// reads. State "5" hides the action and the transport and settlement
							// sections and shows the closed section.
							if (State.equals("2")) {
								stateTv.setText("已提交");
								stateTv1.setText("已提交");
								currentTime = System.currentTimeMillis();
								// 5 minutes is 300000 ms. For example, an order created 6 minutes
								// ago gets "催单"; one created 2 minutes ago with PayType "2" gets
								// "取消订单"; otherwise the label keeps its layout text.
								if (currentTime - creatTime > 1000 * 60 * 5) {
									qxTv.setText("催单");
								} else {
									if ("2".equals(jsonResult.getData().PayType)) {
										qxTv.setText("取消订单");
									}
								}

							} else if (State.equals("3")) {
								stateTv.setText("已发货");
								stateImg2.setImageResource(R.drawable.order_step4);
								stateImg.setImageResource(R.drawable.order_step4);
								qxTv.setText("确认收货");
							} else if (State.equals("4")) {
								stateTv.setText("已收货");
								stateImg3.setImageResource(R.drawable.order_step1);
								stateImg.setImageResource(R.drawable.order_step1);
								stateImg2.setImageResource(R.drawable.order_step4);
								lineImg2.setImageResource(R.drawable.order_step_line);
								qxTv.setText("评价");
							} else if (State.equals("5")) {
								stateTv.setText("已关闭");
								qxTv.setVisibility(View.INVISIBLE);
								settlement.setVisibility(View.GONE);
								lineImg2.setVisibility(View.GONE);
								transport.setVisibility(View.GONE);
								close.setVisibility(View.VISIBLE);
							}
						}
					}

				});
	}

	/**
	 * The positive button closes the order with state 5 and a user-cancel reason; the negative
	 * button only cancels the dialog.
	 */
	private void showAlertDialog(String content) {
		new AlertDialog.Builder(this).setTitle("确定取消订单").setMessage(content).setNegativeButton("再想想", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateOrderState(5, "用户取消订单");
			}
		}).create().show();
	}

	/**
	 * 更新订单状态
	 */
	private void updateOrderState(int changeState, String reason) {
		// The default reason applies when reason is null, which happens when countTime finds an
		// unpaid order older than 30 minutes.
		String shutDownReason = "超过支付时间而未付款";
		if (reason != null) {
			shutDownReason = reason;
		}
		RequestParams params = new RequestParams();
		params.put("userId", "" + SoftApplication.userInfo.getID());
		params.put("orderId", "" + ID);
		params.put("state", "" + changeState);
		params.put("shutdownReason", shutDownReason);
		LSSApp.postMethod(this, "/API/Order/NewUpdateOrderState", "订单状态更新中，请稍等......", params, new LSSJsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String result) {
				super.onFailure(throwable, result);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>() {
				};
				JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					Utils.showMsg(DdxqActivity.this, "更新订单成功");
					// Reloading redraws the page with the new state and label.
					initHttp();
				} else {
					Utils.showMsg(DdxqActivity.this, "更新失败，请稍候重试......");
				}
			}
		});
	}

	/**
	 * Asks the server to remind the seller about this order. Whenever the server returns a
	 * parseable result, its message is shown, whether it succeeded or not.
	 */
	private void remindOrder() {
		RequestParams params = new RequestParams();
		params.put("lineOrderId", ID);
		LSSApp.postMethod(this, "/API/Order/HuiYuanCuiDan", "催单中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable, String result) {
				super.onFailure(throwable, result);
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>() {
				};
				JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null) {
					Utils.showMsg(DdxqActivity.this, jsonResult.getMsg());
					if (jsonResult.isSuccess()) {

					}
				} else {
					Utils.showMsg(DdxqActivity.this, "催单失败，请稍候重试......");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_map:
			startActivity(new Intent(this, BdMapActivity.class).putExtra("zuobiao", zuobiao));
			break;
		case R.id.tv_qx:
			// The action is chosen by the label text set in initHttp's success callback, so these
			// strings must match the ones set there exactly.
			if (qxTv.getText().toString().equals("催单")) {
				remindOrder();
			} else if (qxTv.getText().toString().equals("评价")) {
				Intent intent = new Intent();
				intent.setClass(this, EvaluateActivity.class);
				intent.putExtra("id", ID);
				intent.putExtra("shangjiaID", sellerID);
				startActivity(intent);
				// The detail screen closes after it opens the evaluation screen.
				finish();
			} else if (qxTv.getText().toString().equals("确认收货")) {
				updateOrderState(4, "用户收货");
			} else if (qxTv.getText().toString().equals("取消订单")) {
				showAlertDialog("确定要取消订单？");
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the superclass. Setting isStop ends the countdown loop after
		// its current sleep.
		mapView.onDestroy();
		mapView = null;
		isStop = true;
		super.onDestroy();
	}

	private boolean isStop = false;

	/**
	 * 订单倒计时
	 */
	private void countTime() {
		currentTime = System.currentTimeMillis();

		// 通过计算时间差

		long timeDiff = currentTime - creatTime;
		// State must parse as an integer here. State "1" allows 30 minutes (1800000 ms) and closes
		// the order once that has passed. State "2" counts down the first 5 minutes. For example,
		// 2 minutes after creation, timeDiff is 120000 and timeRemain becomes 180000. Other states
		// start nothing.
		switch (Integer.parseInt(State)) {
		case 1:
			if (timeDiff < 1000 * 60 * 30) {
				timeRemain = 1000 * 60 * 30 - timeDiff;
				startThreadShowPayTime();
			} else {
				updateOrderState(5, null);
			}
			break;
		case 2:// 已提交
			long shenYu = 300000 - timeDiff;
			if (shenYu > 0) {
				timeRemain = 300000 - timeDiff;
				startThreadShowPayTime();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each loop sends one message, sleeps one second and takes 1000 ms off timeRemain. So 180000
	 * ms gives about 180 loops. An interrupt skips that second's decrement, and the loop goes on.
	 */
	private void startThreadShowPayTime() {
		startNewTimeThread = false;
		timeThread = new Thread(new Runnable() {

			@Override
			public void run() {

				while (timeRemain > 0 && !isStop) {
					try {
						handler.sendEmptyMessage(1);
						Thread.sleep(1000);
						timeRemain -= 1000;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		timeThread.start();
	}
}
