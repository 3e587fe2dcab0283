/*
 * Shows one order fetched from the server and lets the user pay, cancel, remind the seller,
 * confirm receipt or play an attached voice note. getData posts the order id, stores the parsed
 * Order in the order field and calls initData, which fills the views and picks buttons and step
 * images for states 1 to 5, then may start a countdown through countTime. The countdown thread
 * lowers the shared timeRemain once a second and posts message 0x01 to handler, which redraws it
 * on the main thread through showTime. isStop ends a running loop and startNewTimeThread decides
 * whether a new one may start. Each successful state change calls getData again, so the screen is
 * always rebuilt from the server's copy.
 */
package com.elsavia.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Order;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.PeisongDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;

import net.tsz.afinal.bitmap.FinalBitmap;

public class OrderDetailActivity extends BaseActivity{
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private MyBroadcastReceiver broadcastReceiver;
	
	LinearLayout goodsList;
	ImageButton btn_map,evalBtn;
	ImageView img_state,img_step1,img_step1Line,img_step2,img_step2Line,img_step3,img_good,tv_voice;
	public TextView tv_state;
	TextView tv_stateDetail,tv_step2,tv_step3,tv_shop,tv_good,tv_price,tv_quantity,tv_totalPrice,tv_totalQuantity;
	TextView tv_time,tv_timeForPay,tv_timeForClose,tv_orderId,tv_payType,tv_phone,tv_address,tv_beizhu;
	Button btn_pay,btn_state,btnFinish;
	LinearLayout ll_cancel_time;
	
	public static final int FLAG_HANDLER_MSG_FOR_SERVICE = 60;
	
	String orderId;
	Order order;
	double x,y;
	String shop = "",totalPrice = "",time = "";
	/**
	 * state keeps the state of the last loaded order, and the step-3 click handler checks it
	 * instead of re-reading order.
	 */
	int payType = 0,state = 0,deliveryManId;
	String phone = "" ,address = "";//订单信息；deliveryManId为配送员id
	/**
	 * All three are milliseconds; creatTime is the order's createTime, and timeRemain is written
	 * by countTime and lowered by the countdown thread.
	 */
	long creatTime = 0,currentTime = 0,timeRemain = 0;
	/**
	 * startNewTimeThread is cleared when a countdown thread starts and set again only by the
	 * broadcast receiver, so the reload that onResume does on each return does not start a second
	 * loop. isStop is checked by the loop on each pass and is reset to false at the top of every
	 * initData.
	 */
	private boolean startNewTimeThread = true,isStop = false;
	private FinalBitmap finalBitmap;
	private MediaPlayer mediaPlayer;
	private Thread musicThread;
	private Thread shouhuoThread;
	private Thread timeThread;
	/**
	 * Holds the live instance from onCreate until onDestroy, so it can be reached through the
	 * class while the screen exists.
	 */
	public static OrderDetailActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setHeadTitle("订单详情");
		showBackBtn();
		finalBitmap = FinalBitmap.create(this);
		// The id comes from the "orderID" extra; requests send it as ""+orderId, so a missing
		// extra is sent as the text "null".
		orderId = getIntent().getStringExtra("orderID");
		activity = this;
		
		initView();
		
		//注册广播
		broadcastReceiver = new MyBroadcastReceiver();
		// The filter action matches the one checked in onReceive, so only order-change broadcasts
		// reach the receiver.
		registerReceiver(broadcastReceiver, new IntentFilter("com.elsavia.user.order.change"));
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                //订单状态变化时刷新当前订单，并震动提示
                if (intent.getAction().equals("com.elsavia.user.order.change")) {
                        // The extra must hold an Order with an ID, because getID() is called on it
                        // before the comparison.
                        Order data = (Order) intent.getSerializableExtra("data");
                        Log.v(""+data);
                        if(data.getID().equals(orderId)){
                        	// Stops the running countdown loop before the order is reloaded;
                        	// initData clears the flag again and the reload starts a new loop.
                        	isStop = true;
                        	startNewTimeThread = true;
                        	if (timeThread != null) {
                        		timeThread.interrupt();
                        	}
                        	
                    		getData();
                        }
                        //震动
                        Utils.settingVibrator(context);
                }
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on the first resume after onCreate and on every later return, for example back from
		// the online pay screen, so the shown state is refreshed each time.
		getData();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Setting isStop lets the countdown loop end at its next check, within about one second of
		// sleep.
		unregisterReceiver(broadcastReceiver);
		isStop = true;
		if (mediaPlayer != null){
			if (mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		super.onDestroy();
		activity = null;
	}
	
	private void initView(){
		
		// This container holds the goods row and is hidden when the order has no goods.
		goodsList = (LinearLayout)findViewById(R.id.switch_address);
		img_state = (ImageView)findViewById(R.id.order_detail_img_state_big);
		img_step1 = (ImageView)findViewById(R.id.order_detail_img_step1);
		img_step1Line = (ImageView)findViewById(R.id.order_detail_img_step1_line);
		img_step2 = (ImageView)findViewById(R.id.order_detail_img_step2);
		img_step2Line = (ImageView)findViewById(R.id.order_detail_img_step2_line);
		img_step3 = (ImageView)findViewById(R.id.order_detail_img_step3);
		img_good = (ImageView)findViewById(R.id.order_detail_img_good);
		tv_state = (TextView)findViewById(R.id.order_detail_tv_state);
		tv_stateDetail = (TextView)findViewById(R.id.order_detail_tv_state_detail);
		tv_step2 = (TextView)findViewById(R.id.order_detail_tv_step2);
		tv_step3= (TextView)findViewById(R.id.order_detail_tv_step3);
		tv_shop = (TextView)findViewById(R.id.order_detail_tv_shop);
		tv_good = (TextView)findViewById(R.id.order_detail_tv_good_name);
		tv_price = (TextView)findViewById(R.id.order_detail_tv_price);
		tv_quantity = (TextView)findViewById(R.id.order_detail_tv_quantity);
		tv_totalPrice = (TextView)findViewById(R.id.order_detail_tv_total_price);
		tv_totalQuantity = (TextView)findViewById(R.id.order_detail_tv_total_quantity);
		tv_orderId = (TextView)findViewById(R.id.order_detail_tv_orderId);
		tv_time = (TextView)findViewById(R.id.order_detail_tv_time);
		tv_payType = (TextView)findViewById(R.id.order_detail_tv_pay_type);
		tv_phone = (TextView)findViewById(R.id.order_detail_tv_phone);
		tv_address = (TextView)findViewById(R.id.order_detail_tv_address);
		tv_timeForPay = (TextView)findViewById(R.id.order_detail_tv_count_down_pay);
		tv_timeForClose = (TextView)findViewById(R.id.order_detail_tv_count_down);
		btn_state = (Button)findViewById(R.id.order_detail_btn_state);
		btn_pay = (Button)findViewById(R.id.order_detail_btn_pay);
		btnFinish = (Button)findViewById(R.id.order_detail_btn_state_finish);
		ll_cancel_time = (LinearLayout)findViewById(R.id.order_detail_ll_cancel);
		tv_beizhu = (TextView)findViewById(R.id.order_detail_tv_beizhu);
		tv_voice= (ImageView)findViewById(R.id.order_detail_tv_voice);
		
		// All five views share the one click listener, which tells them apart by view id.
		img_step3.setOnClickListener(click);
		btn_state.setOnClickListener(click);
		btn_pay.setOnClickListener(click);
		btnFinish.setOnClickListener(click);
		tv_state.setOnClickListener(click);
	}
	
	private void initData(){
		isStop = false;//可以开启timeThread 线程了
		
		// Each reload first hides the cancel timer row, the pay countdown and both buttons, so
		// only what the current state's case shows again stays visible.
		ll_cancel_time.setVisibility(View.GONE);
		tv_timeForPay.setVisibility(View.GONE);
		btn_pay.setVisibility(View.GONE);
		btn_state.setVisibility(View.GONE);
		if(order != null){
			// createTime is a millisecond timestamp held as a string; Long.valueOf throws
			// NumberFormatException if it is not numeric.
			String time = DateUtil.dateLongFormatString(Long.valueOf(order.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
			creatTime = Long.valueOf(order.getCreateTime());
			if (NullUtils.isNotEmpty(order.getGoods())) {
				
				// Only the first goods item is shown. The total line joins its count and unit, so
				// number 2 with norm "kg" reads "合计：2kg".
				Goods good = order.getGoods().get(0);
				tv_good.setText(good.getGoodsName());
				tv_price.setText(Utils.priceFormat(Double.valueOf(good.getPrice())));
				tv_quantity.setText("x"+good.getNumber());
				finalBitmap.display(img_good, Utils.getPicURL(good.getGoodsPicture()));
				tv_totalQuantity.setText("合计："+good.getNumber()+good.getNorm());
				// The title set here travels with the order when onLinePay hands it to the payment
				// screen.
				order.setPayTitle(good.getGoodsName());//商品的order对象要用
			} else {
				goodsList.setVisibility(View.GONE);
			}
			
		// A voice flag of 1 shows the voice icon in place of the note text; any other value shows
		// the note.
		if (order.getIsYuYin() == 1) {
				findViewById(R.id.order_detail_tv_voice).setVisibility(View.VISIBLE);
				findViewById(R.id.order_detail_tv_beizhu).setVisibility(View.GONE);
			} else {
				findViewById(R.id.order_detail_tv_voice).setVisibility(View.GONE);
				findViewById(R.id.order_detail_tv_beizhu).setVisibility(View.VISIBLE);
			}
		
		if(NullUtils.isNotEmpty(order.getShipperAddress())){
				tv_phone.setText(order.getSellerMobile());//自提：手机和地址显示不同
				tv_address.setText(Utils.formatString(order.getShipperAddress()));
				tv_payType.setVisibility(View.GONE);//自提：　支付方式不显示
				findViewById(R.id.zhifu_type).setVisibility(View.GONE);
			}else{
				tv_phone.setText(order.getUserMobile());
				tv_address.setText(Utils.formatString(order.getAddress()));
			}
		
		tv_totalPrice.setText(Utils.priceFormat(order.getMoney()));
		tv_orderId.setText(order.getID());
		tv_time.setText(time);
		tv_shop.setText(Utils.formatString(order.getSellerName()));
		tv_beizhu.setText(order.getNote());//备注
	}
		
		// The countdown starts only for a real creation time and only if no loop has started since
		// the last broadcast reset.
		if(creatTime > 0 && startNewTimeThread){
			countTime();//开始计算时间了
		}
		// The finish button is hidden on each load and shown again only by state 3.
		btnFinish.setVisibility(View.GONE);
		state = order.getState();
		switch (order.getState()) {
		// State 1 is unpaid: pay button, state button and pay countdown show. The state button is
		// relabelled as cancel only for pay type 2; otherwise it keeps its layout text.
		case 1:
			btn_state.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.VISIBLE);
			tv_timeForPay.setVisibility(View.VISIBLE);
			img_state.setImageResource(R.drawable.order_step_1_big);
			img_step1.setImageResource(R.drawable.order_step_1_b);
			tv_state.setText("等待付款");
			tv_stateDetail.setText("");
			
			if(2 == order.getPayType()){
				btn_state.setText("取消订单");
			}
			break;
		case 2:
			btn_state.setVisibility(View.VISIBLE);
			currentTime = System.currentTimeMillis();
			// 300000 ms is five minutes. An order placed six minutes ago gives 360000 > 300000, so
			// the button reads as remind; btnStateAction applies the same test, so label and
			// action agree.
			if(currentTime - creatTime > 300000){//超过5分钟自动变为催单

				btn_state.setText("催单");
			}
			else{
					// The cancel countdown row appears only for pay type 2 within the first five
					// minutes.
					if(2 == order.getPayType()){
						ll_cancel_time.setVisibility(View.VISIBLE);
						btn_state.setText("取消订单");
					}
				}
			tv_state.setText("订单已提交，请等待商家接单");
			tv_stateDetail.setText("预计商家在5分钟内接单");
			img_state.setImageResource(R.drawable.order_step_1_big);
			img_step1.setImageResource(R.drawable.order_step_1);
			break;
		case 3:
			img_step3.setClickable(true);
			btn_state.setVisibility(View.VISIBLE);
			img_state.setImageResource(R.drawable.order_delivering_big);
			tv_state.setText("配送中，等待收货");
			tv_stateDetail.setText("我们会根据您要求的时间尽快为您送达");
			btn_state.setText("催单");
			
			img_step1.setImageResource(R.drawable.order_step_1);
			img_step1Line.setImageResource(R.drawable.order_step_line);
			img_step2.setImageResource(R.drawable.order_delivering_s);
			btnFinish.setVisibility(View.VISIBLE);
			// A delivery dialog is shown on every load in state 3, so each reload or broadcast
			// shows it again.
			PeisongDialog dialog = new PeisongDialog(this, 0, null);
			dialog.show();
			break;
		case 4:
			// State 4 fills all three steps; the state text then acts as the link to
			// EvaluateActivity through the click listener.
			img_state.setImageResource(R.drawable.order_step_complete_big);
			tv_state.setText("评价");
			tv_stateDetail.setText("谢谢您使用我们的产品，期待您的再次使用");
			
			img_step1.setImageResource(R.drawable.order_step_1);
			img_step1Line.setImageResource(R.drawable.order_step_line);
			img_step2.setImageResource(R.drawable.order_delivering_s);
			img_step2Line.setImageResource(R.drawable.order_step_line);
			img_step3.setImageResource(R.drawable.order_step_complete);
			break;
		// State 5 hides both connecting lines and marks the third step as cancelled.
		case 5:
			img_state.setImageResource(R.drawable.order_step_cancel_big);
			tv_state.setText("订单取消");
			tv_step2.setText("");
			tv_step3.setText("已取消");
			tv_stateDetail.setText("您已取消了本次订单，欢迎再次选购");
			img_step1.setImageResource(R.drawable.order_step_1);
			img_step1Line.setImageResource(R.drawable.order_step_line);
			img_step1Line.setVisibility(View.GONE);
			img_step2.setImageResource(R.drawable.order_step_line);
			img_step2Line.setImageResource(R.drawable.order_step_line);
			img_step2Line.setVisibility(View.GONE);
			img_step3.setImageResource(R.drawable.order_step_canceled_s);
			break;
		}
		
		// Pay types 1 to 5 each get a label; any other value leaves the text as it was.
		switch (order.getPayType()) {
		case 1:
			tv_payType.setText("线上付款");
			break;
		case 2:
			tv_payType.setText("货到付款");
			break;
		case 3:
			tv_payType.setText("余额支付");
			break;
		case 4:
			tv_payType.setText("水票支付");
			break;
		case 5:
			tv_payType.setText("签单");
			break;
		}
	}
	
	/**
	 * On a successful reply the parsed Order replaces the field and initData redraws. On failure
	 * or an unsuccessful result nothing changes, and the previous order stays on screen.
	 */
	private void getData(){
		RequestParams params = new RequestParams();
		params.put("orderId",""+orderId);
		
		LSSApp.postMethod(this, "/API/Order/NewGetByOrderId",
				"订单数据获取中，请稍等.......", params, new LSSJsonHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("兑换详情", result);
						TypeToken<JsonResult<Order>> typeToken = new TypeToken<JsonResult<Order>>(){};
						JsonResult<Order> jsonResult = JsonUtils.fromJson(result, typeToken);
						
						if(jsonResult != null && jsonResult.isSuccess()){
							order = jsonResult.getData();
							//处理数据
							initData();
						}
					}
				});
	}
	
	View.OnClickListener click = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.order_detail_img_step3:
				//小环，完成订单
				if(state == 3){
					step3Clicked();
				}
				break;
			case R.id.order_detail_btn_state:
				//取消订单或催单
				btnStateAction();
				break;
			case R.id.order_detail_btn_pay:
				//线上支付
				//订单详情--线上支付
				if (order.getPayType() == 1) {
					onLinePay();
					return ;
				}
				//余额支付
				if (order.getPayType() == 3) {
					balancePayDialog();
				}
				break;
			case R.id.order_detail_btn_state_finish:
				finishStatusDialog();
				break;
			case R.id.order_detail_tv_state:
				// A click on the state text opens the evaluation screen unless the text already
				// equals the evaluated label.
				if (!tv_state.getText().toString().equals("已评价")) 
					startActivity(new Intent(OrderDetailActivity.this, EvaluateActivity.class).putExtra("id", orderId).putExtra("shangjiaID", order.getSellerID()));
				break;
			}
		}
	};
	
	/**
	 * Sends state 4 with a received-by-user reason; updateOrderState reloads the order afterwards.
	 */
	private void step3Clicked(){
		updateOrderState(4, "用户收货");
		
	}
	
	/**
	 * State 1 always asks to cancel. State 2 asks to cancel within five minutes of creation and
	 * reminds after. State 3 reminds. Any other state does nothing.
	 */
	private void btnStateAction(){
		switch (order.getState()) {
		case 1:
			closeOrder();
			break;
		case 2:
			currentTime = System.currentTimeMillis();
			if(currentTime - creatTime > 300000){//超过5分钟自动变为催单
				remindOrder();
			}else {
				closeOrder();
			}
			break;
		case 3:
			remindOrder();
			break;
		}
	}
	
	/**
	 * Unpaid orders get a 30-minute window (1800000 ms) and submitted orders a 5-minute one.
	 * Created 10 minutes ago in state 1: timePass 600000, so timeRemain 1200000 and the count
	 * starts at 20:00. An unpaid order past 30 minutes is cancelled at once, and a state-2 order
	 * past 5 minutes gets no countdown.
	 */
	private void countTime() {
		currentTime = System.currentTimeMillis();
		
		//时间差
		long timePass = currentTime - creatTime;
		switch (order.getState()) {
		case 1:
			if(timePass < 1800000){
				timeRemain = 1800000 - timePass;
				startThreadShowPayTime();
			} else {//支付超时
				updateOrderState(5, null);
			}
			break;
		case 2:
			if(timePass < 300000){
				timeRemain = 300000 - timePass;
				startThreadShowPayTime();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 显示倒计时
	 * @param timeRemain
	 */
	private void showTime(long timeRemain){
		// The remaining milliseconds are formatted as a date showing minutes and seconds only, so
		// 65000 reads "01:05".
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		String time = format.format(Long.valueOf(timeRemain)); 
		switch (order.getState()) {
		case 1:
			tv_timeForPay.setText("订单将在剩余时间后关闭:"+time);
			// On the last tick below one second, state 1 sends the cancel update, while state 2
			// re-runs initData, which now finds more than five minutes passed and shows the remind
			// label.
			if(timeRemain < 1000){
				updateOrderState(5, null);//也变为取消订单
			}
			break;
		case 2:
			tv_timeForClose.setText(time);
			if(timeRemain < 1000){
				initData();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 0x00:
				initData();
				break;
			case 0x01:
				showTime(timeRemain);
				break;
			case 0x02:
				getData();
				break;
			case 0x03://开启语音条图标的播放音乐
				// The player used here is the one doPlay has just created with its completion and
				// error listeners.
				if (mediaPlayer != null){
					try {
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//播放音调.管理器
						// The source is the order's voice path resolved through getPicURL; it is
						// prepared off the main thread and starts once ready. Any failure to load
						// or play is ignored.
						mediaPlayer.setDataSource(Utils.getPicURL(order.getYuYin()));
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
							}
						});
						mediaPlayer.prepareAsync();//准备效果
					} catch (Exception e) {
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 开启倒计时的线程
	 */
	private void startThreadShowPayTime(){
		// The flag is cleared before the thread starts, so an initData call while this loop runs
		// cannot start another.
		startNewTimeThread = false;
		timeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass posts a tick and then sleeps before lowering timeRemain, and the
				// handler reads the field when it runs. With 2500 ms left the ticks show 2500,
				// 1500 and 500, and the last is below 1000, so showTime fires the end action.
				while (timeRemain > 0 && !isStop ) {
					try {
						handler.sendEmptyMessage(0x01);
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
	
	/**
	 * 改变订单状态
	 * 取消原因，这里默认是超过支付时间
	 */
	private void updateOrderState(int state,String shutdownReason){
		// Callers pass null for the automatic timeout cancel, which gets the payment-timeout
		// reason.
		if(shutdownReason == null){
			shutdownReason = "超过支付时间而未付款";
		}
		RequestParams params = new RequestParams();
		// SoftApplication.userInfo must already be set, or getID() throws here.
		params.put("userId", ""+SoftApplication.userInfo.getID());
		params.put("orderId", ""+orderId);
		params.put("state",""+state);
		params.put("shutdownReason", shutdownReason);
		LSSApp.postMethod(this, "/API/Order/NewUpdateOrderState",
				"订单状态更新中，请稍等......", params, new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
						}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						
						TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>(){};
						JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
						
						// On success a toast shows and the order reloads; on failure only a toast
						// shows and the screen keeps the old state.
						if(jsonResult != null && jsonResult.isSuccess()){
							Utils.showMsg(OrderDetailActivity.this, "更新状态成功");
							getData();
						}else{
							Utils.showMsg(OrderDetailActivity.this, "更新失败，请稍候重试......");
						}
					}
				});
	}

	private void onLinePay(){
		Intent intent = new Intent();
		intent.setClass(this, OnlinePayActivity.class);
		intent.putExtra("flag", "orderDetail");
		// The order passed on carries the payTitle set in initData.
		intent.putExtra("order", order);
		startActivity(intent);
	}
	
	/**
	 * 取消订单
	 */
	private void closeOrder() {
			// Nothing is sent here; the cancel request goes out only from the dialog's confirm
			// button.
			showAlertDialog("确定要取消订单？");
			
	}
	
	/**
	 * 催单
	 * 下单超过1分钟才发送催单请求，否则提示用户还不能催单
	 */
	private void remindOrder(){
		currentTime = System.currentTimeMillis();
		// 60000 ms is one minute: an order placed 40 seconds ago gets the toast and no request.
		if(currentTime - creatTime > 60000){
			RequestParams params = new RequestParams();
			params.put("lineOrderId", order.getID());
			LSSApp.postMethod(this, "/API/Order/HuiYuanCuiDan",
					"催单中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
						
						@Override
						public void onFailure(Throwable error, String result) {
							super.onFailure(error, result);
						}
						/**
						 * 回调成功后，启动播放音乐
						 */
						@Override
						public void onSuccess(int statusCode, String result) {
							// This handler overrides the onSuccess variant that takes a status
							// code. The server's message is shown either way, and the sound plays
							// only when the result reports success.
							super.onSuccess(statusCode, result);
							
							TypeToken<JsonResult<String>> typeToken = new TypeToken<JsonResult<String>>(){};
							JsonResult<String> jsonResult = JsonUtils.fromJson(result, typeToken);
							if(jsonResult != null){
								Utils.showMsg(OrderDetailActivity.this, jsonResult.getMsg());
								if(jsonResult.isSuccess()){
									startMusicThread();
								}
							}else{
								Utils.showMsg(OrderDetailActivity.this, "催单失败，请稍候重试......");
							}
						}
					});
		} else {
			Toast.makeText(this, "下单时间不足5分钟，\n还不能催单哦！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * If an earlier sound thread exists, the current player is stopped before a new thread creates
	 * and starts a player for the reminder sound. The new player replaces the mediaPlayer field
	 * that doPlay and onDestroy also use.
	 */
	private void startMusicThread(){
		if (musicThread != null){
			if (mediaPlayer != null){
				mediaPlayer.stop();
			}
		}
		musicThread = new Thread(new Runnable() {
			@Override
			public void run() {				
				mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music_man);
				mediaPlayer.start();
			}
		});
		musicThread.start();
	}
	
	/**
	 * Same pattern as startMusicThread, with the receipt sound and its own thread field.
	 */
	private void shouhuoThread(){
		if (shouhuoThread != null){
			if (mediaPlayer != null){
				mediaPlayer.stop();
			}
		}
		shouhuoThread = new Thread(new Runnable() {
			@Override
			public void run() {				
				mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.jinbishengyin);
				mediaPlayer.start();
			}
		});
		shouhuoThread.start();
	}
	
	public void doPlay(View view) {
		// Returns without effect unless the order is loaded, flagged as voice and has a non-empty
		// voice path.
		if (order == null || order.getIsYuYin() != 1 || NullUtils.isEmpty(order.getYuYin())) return ;
		final ImageView imageView = (ImageView) view.findViewById(R.id.order_detail_tv_voice);
		// The icon's selected state marks playback. When not selected, any old player is released
		// and a new one is built whose listeners clear the mark on completion or error; message
		// 0x03 then loads and starts it. When selected, playback stops.
		if (!imageView.isSelected()) {
			try {
				if (mediaPlayer != null){
					if (mediaPlayer.isPlaying()){
						mediaPlayer.stop();
					}
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						imageView.setSelected(false);
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						imageView.setSelected(false);
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0x03);
		} else {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		// The mark is flipped after either branch, so the next tap takes the other path.
		view.setSelected(!view.isSelected());
	}
	
	/**
	 * Confirming sends state 5 with a user-cancel reason; the negative button only closes the
	 * dialog.
	 */
	private void showAlertDialog(String content) {
		new AlertDialog.Builder(this).setTitle("确定取消订单").setMessage(content)

				.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();// 取消
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();// 取消
						updateOrderState(5, "用户取消订单");
					}
				}).create().show();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1234 with RESULT_OK changes anything here.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			btn_map.setVisibility(View.VISIBLE);
			evalBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The neutral button starts the balance payment; the negative button and back both just close
	 * the dialog.
	 */
	private void balancePayDialog() {
		new AlertDialog.Builder(this).setTitle("余额支付").setMessage("此笔订单共消费："+Utils.priceFormat(order.getMoney())).setNegativeButton("暂不支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).setNeutralButton("支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				balancePay();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				
				
			}
		}).create().show();
	}
	
	/**
	 * 余额支付
	 */
	private void balancePay() {
			// Sends the user id and order id. On success the server's message is shown and message
			// 0x02 reloads the order through the handler.
			RequestParams params = new RequestParams();
			params.put("mallUserId", SoftApplication.userInfo.getID() + "");
			params.put("orderId", order.getID());
			
			LSSApp.postMethod(this, "/API/User/NewYuEZhiFu",
					"支付中，请稍等......", params, new LSSJsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String result) {
							super.onFailure(error, result);
							Utils.showMsg(OrderDetailActivity.this, "支付失败,请稍后重试.......");
						}
						
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							
							TypeToken<JsonResult<Integer>> typeToken = new TypeToken<JsonResult<Integer>>( ){};
							JsonResult<Integer> jsonResult = JsonUtils.fromJson(result, typeToken);
							if(jsonResult != null && jsonResult.isSuccess()){
								Utils.showMsg(OrderDetailActivity.this, jsonResult.getMsg());
								handler.sendEmptyMessage(0x02);
							}else{
								Utils.showMsg(OrderDetailActivity.this, "余额支付失败，请稍后重试......");
							}
						}
					});
		}
	
	/**
	 * Confirming sends state 4, plays the receipt sound and shows the points message at once,
	 * before the server replies.
	 */
	private void finishStatusDialog() {
		new AlertDialog.Builder(this).setTitle("").setMessage("确定已收商品").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateOrderState(4, "已收货");
				shouhuoThread();
				Utils.showMsg(OrderDetailActivity.this, "恭喜您获得20积分");
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {


			}
		}).create().show();

	}
}
