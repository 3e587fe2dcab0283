/*
 * Fetches a seller's morning and afternoon service hours over HTTP, turns them into hour-long slot
 * labels and shows them on a scrolling wheel in a dimmed dialog. The constructor starts the
 * request, and only the success callback builds the slot array, sets up the views and shows the
 * dialog, so the dialog appears only once usable data has arrived. Wheel scrolling and taps keep
 * the selected label and the subscribe flag current, and the OK button passes both to the caller's
 * listener. When the given day string equals the current date, slots that are already over are
 * dropped.
 */
package com.elsavia.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.SellerTime;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 *
 * @description 可滚动选取时间的控件
 */
public class MyTimePickTimeDialog2 extends Dialog implements View.OnClickListener {
	/**
	 * Only the wheel listener writes it: true while the selected index passes 5.
	 */
	private boolean subscribe = false;
	private String time; // 当前选中的时间
	private WheelView wheel_time; // 滚动控件
	/**
	 * Slot labels shown on the wheel, in order; buildTimeWheelHour replaces this array before
	 * initView reads it.
	 */
	String[] timeArray = new String[] {};
	/**
	 * Offset of the first kept slot in the built list; 0 keeps every slot.
	 */
	private int index = 0;
	private TimetListenr timeListenr; // 回调接口
	Context context;
	private String sellerID;
	
	public MyTimePickTimeDialog2(Context context, TimetListenr timetListenr,String today,String sellerID) {
		super(context, R.style.Dialog);
		this.today = today;
		this.timeListenr = timetListenr;
		setContentView(R.layout.dialog_pick_time);
		this.sellerID = sellerID;
		this.context = context;
		// Nothing is displayed if the request fails, returns no data or leaves no slot of today,
		// because the view is set up only in the success callback.
		getSellerTime();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化相关view
	 */
	private void initView() {
		// Centers the dialog and dims the screen behind it at half strength.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Button btn_ok = (Button) findViewById(R.id.wheel_btn_ok);
		wheel_time = (WheelView) findViewById(R.id.wheel_time);
		btn_ok.setOnClickListener(this);
		wheel_time.addChangingListener(wheelChange);
		wheel_time.addClickingListener(click);
		wheel_time.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), timeArray));
		// Selecting item 0 and copying its label means that OK pressed without scrolling confirms
		// the first slot; timeArray must not be empty here, which the success callback checks
		// before calling this.
		wheel_time.setCurrentItem(0);
		time = timeArray[0];
	}
	/**
	 * 滑动滚动控件事件监听
	 */
	OnWheelChangedListener wheelChange = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Reads the wheel's current item rather than newValue, then stores that slot's label
			// as the pending choice.
			int index_time = wheel_time.getCurrentItem();
			if (index_time > timeArray.length) {
				index_time = 0;
				wheel_time.setCurrentItem(0);
			}
			MyTimePickTimeDialog2.this.time = MyTimePickTimeDialog2.this.timeArray[index_time];
			// With indexes starting at 0, subscribe becomes true from the seventh slot onward.
			subscribe = index_time > 5;
		}
	};
	/**
	 * 点击滚动空间事件监听
	 */
	OnWheelClickedListener click = new OnWheelClickedListener() {
		@Override
		public void onItemClicked(WheelView wheel, int itemIndex) {
			// The animated scroll triggers the changing listener, which updates time and
			// subscribe.
			wheel.setCurrentItem(itemIndex, true); // 设置点击哪一Item居中显示
		}
	};
	
	/**
	 * 滚动控件回调接口
	 */
	public interface TimetListenr {
		public void confirm(String time,boolean subscribe);
	}
	@Override
	public void onClick(View v) {
		// Hands the current label and flag to the listener; nothing here dismisses the dialog.
		timeListenr.confirm(time,subscribe); // 调用回调函数
	}
	/**
	 * Day chosen by the caller; slots are trimmed only when it equals the yyyy-MM-dd text from
	 * setDefaultDate.
	 */
	String today;
	
	public void getSellerTime(){
		RequestParams params = new RequestParams();
		params.put("sellerId", sellerID);
		// Posts the seller ID with a loading message; a failure only runs the base handler.
		LSSApp.postMethod(context, "/API/SchoolApi/NewGetOneSellerTransportTime", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable, String result) {
				super.onFailure(throwable, result);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<SellerTime>>  typeToken = new TypeToken<JsonResult<SellerTime>>() {};
				JsonResult<SellerTime> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					SellerTime sellerTime = jsonResult.getData();
					if(NullUtils.isNotNull(sellerTime)){
						// buildTimeWheelHour also stores its result in timeArray, which the length
						// check below reads.
						buildTimeWheelHour(sellerTime.getStartMorning(),sellerTime.getEndMorning(),sellerTime.getStartAfternoon(),sellerTime.getEndAfternoon());
						if (timeArray.length > 0) {
							initView();
							show();
						}
					}
				}
			}
		});
		
	}
	private String setDefaultDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, hence the +1; month index 2 becomes "03", and days below
		// 10 are padded the same way.
		String strMonth = (month + 1)<10?"0" + (month+1):(month+1)+"";
		String strDay = day<10?"0"+day:day+"";
		String date =year + "-" + strMonth + "-"+ strDay;
		return date;
	}
	/**
	 * 按上午和下午的营业时间制作时间段轮，今天则从当前时间段开始
	 */
	private String[] buildTimeWheelHour(String StartMorning,String EndMorning,String StartAfternoon,String EndAfternoon) {
		// Only the hour part of each bound drives the loops; each bound must begin with digits
		// before a colon, or Integer.valueOf throws.
		String smHour = StartMorning.split(":")[0];	//上午开始
		String emHour = EndMorning.split(":")[0];	//上午结束
		String saHour = StartAfternoon.split(":")[0];
		String eaHour = EndAfternoon.split(":")[0];
		
		int smH = Integer.valueOf(smHour);
		int emH = Integer.valueOf(emHour);
		int saH = Integer.valueOf(saHour);
		int eaH = Integer.valueOf(eaHour);
		List<String> list = new ArrayList<String>();
		String t = "";
		// Example: 8:30 to 11:30 yields 08:30-09:00, 09:00-10:00, 10:00-11:00 and 11:00-11:30. An
		// end of 12:00 drops the empty 12:00-12:00 slot, and starts shorter than five characters
		// get a leading zero.
		for (int i = smH; i <= emH; i++) {
			if (i == smH) {
				t = StartMorning.length() < 5 ? "0" + StartMorning + "-": StartMorning + "-";
				t = t + (i + 1 < 10 ? "0" + (i + 1) : (i + 1) ) + ":00";
			}else if(i == emH){
				if((i+":00").equals(EndMorning)){
					t = "";
				}else{
					t = (i < 10 ? "0" + i : i ) + ":00" + "-";
					t = t+ (EndMorning.length()<5? "0"+EndMorning:EndMorning);
				}
			}else{
				t = (i < 10 ? "0" + i : i ) + ":00" + "-";
				t = t + (i + 1 < 10 ? "0" + (i + 1) : (i + 1) ) + ":00";
			}
			if(!"".equals(t)){
				list.add(t);
			}
		}
		
		// Applies the same rules as the morning loop to the afternoon bounds, appending its slots
		// after the morning ones.
		for (int i = saH; i <= eaH; i++) {
			if (i == saH) {
				t = StartAfternoon.length() < 5 ? "0" + StartAfternoon + "-": StartAfternoon + "-";
				t = t + (i + 1 < 10 ? "0" + (i + 1) : (i + 1) ) + ":00";
			}else if(i == eaH){
				if((i+":00").equals(EndAfternoon)){
					t = "";
				}else{
					t = (i < 10 ? "0" + i : i ) + ":00" + "-";
					t = t + (EndAfternoon.length()<5? "0"+EndAfternoon:EndAfternoon);
				}
			}else{
				t = (i < 10 ? "0" + i : i ) + ":00" + "-";
				t = t + (i + 1 < 10 ? "0" + (i + 1) : (i + 1) ) + ":00";
			}
			if(!"".equals(t)){
				list.add(t);
			}
		}
		
		boolean flag = false;
		int length = list.size();
		// For today, index starts past the last slot: if no slot matches, all of them have passed
		// and none is kept. Other days keep every slot.
		index = setDefaultDate().equals(today) ? length : 0;
		for (int i = 0; i < length; i++) {
			if(setDefaultDate().equals(today)){
				// Splitting on "-" gives the slot's start and end labels.
				flag = isInDate(new Date(), list.get(i).split("-")[0], list.get(i).split("-")[1]);
				boolean flag2= false;
				boolean flag3 = false;
				// flag2 and flag3 compare whole hours only and ignore minutes.
				if(new Date().getHours()<Integer.valueOf(list.get(i).split("-")[0].split(":")[0])){
					flag2 = true;
				}
				if(new Date().getHours()<Integer.valueOf(list.get(i).split("-")[1].split(":")[0])){
					flag3 = true;
				}
				// Example: at 10:15, 10:00-11:00 holds the current time and is the first entry.
				// Otherwise the first slot whose hours both lie after the current hour is found,
				// and stepping back one keeps the slot before it, which may start later in the
				// current hour.
				if(flag || (flag2&&flag3)){ //当前时间点之前的不显示
					index=flag?i:i-1;
					if(index<0){
						index = 0;
					}
					break;
				}
			}
		}
		
		// Copies the slots from index onward; for today with every slot past, index equals length,
		// the array is empty and the callback shows no dialog.
		timeArray = new String[length -index];
		for (int i = index; i < length; i++) {
			timeArray[i-index] = list.get(i);
		}
		return timeArray;
	}
	
	/**
	 * 判断给定时间是否在开始时间和结束时间(HH:mm)之间
	 * @param date
	 * @return
	 */
	public boolean isInDate(Date date,String strDateBegin,String strDateEnd) {
		// Both bounds must be HH:mm with two-digit hours, because fixed substrings are parsed.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String strDate = sdf.format(date);
		int strDateH = Integer.parseInt(strDate.substring(0, 2));
		int strDateM = Integer.parseInt(strDate.substring(3, 5));

		int strDateBeginH = Integer.parseInt(strDateBegin.substring(0, 2));
		int strDateBeginM = Integer.parseInt(strDateBegin.substring(3, 5));
		int strDateEndH = Integer.parseInt(strDateEnd.substring(0, 2));
		int strDateEndM = Integer.parseInt(strDateEnd.substring(3, 5));
		// Both ends are inclusive: at 11:00 the slot 10:00-11:00 matches first, so it stays the
		// first entry rather than 11:00-12:00.
		if ((strDateH >= strDateBeginH && strDateH <= strDateEndH)) {
			// 当前时间小时数在开始时间和结束时间小时数之间
			if ((strDateH > strDateBeginH && strDateH < strDateEndH) //当前时间位于营业时间内
			|| (strDateH == strDateBeginH&&strDateM >= strDateBeginM && (strDateH < strDateEndH || strDateM <= strDateEndM)) //当前时间位于营业时间范围内
			|| (strDateH == strDateBeginH && strDateM == strDateBeginM) //当前时间位于营业时间范围内
			|| (strDateH >= strDateBeginH && strDateH == strDateEndH	&& strDateM <= strDateEndM) //当前时间位于营业时间范围内
			|| (strDateH >= strDateBeginH && strDateH == strDateEndH && strDateM == strDateEndM)){ //当前时间位于营业时间范围内
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}	
	
}
}
