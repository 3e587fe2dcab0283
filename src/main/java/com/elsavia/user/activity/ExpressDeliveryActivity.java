/*
 * Runs an express-delivery order form: sender phone and address, a pickup date and time range, a
 * note that is either typed or recorded as voice, and a seller picked from popups or lists.
 * Submitting checks the phone, the address and sellerId in that order, then initNet posts the
 * order; on success it opens OrderListActivity and closes this screen. Recording goes through
 * RecordMp3Manager, and onRecordFinish stores the file path in fileName, which initNet later
 * reads. Whenever fileName is non-empty the recording is sent as the note, whichever input mode is
 * on screen. The popup callbacks and the seller list rows both write the shared city, address and
 * sellerId state that submit depends on.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.BanLanData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.RecordMp3Manager;
import com.elsavia.user.util.RecordMp3Manager.RecordStateListener;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.ReleasePopupWindow;
import com.elsavia.user.view.ReleasePopupWindow.OnReleaseNameAndId;
import com.elsavia.user.view.ReleasePopupWindow2;
import com.elsavia.user.view.ReleasePopupWindow2.OnReleaseNameAndId2;
import com.elsavia.user.widget.MyTimePickDialog;
import com.elsavia.user.widget.MyTimePickTimeDialog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * 快递点订单
 */
public class ExpressDeliveryActivity extends BaseActivity implements OnClickListener,OnReleaseNameAndId,OnReleaseNameAndId2{
	TextView fromAddress, times, dates, city, address;
	EditText fromPhone, beizhu;

	Button luyin;
	ImageView bofang, qiehuan, topimg;
	private RecordMp3Manager recordManager = new RecordMp3Manager();
	/**
	 * Input mode flag: 1 shows the text note (beizhu), 0 shows the record button and play icon;
	 * initView sets up the views to match the starting value 1.
	 */
	int state = 1;
	/**
	 * Path of the last finished recording. It stays empty until onRecordFinish, and switching the
	 * mode back to text does not clear it.
	 */
	public String fileName = "";
	/**
	 * An empty string means no seller has been chosen, and submit refuses to post while it equals
	 * "". It is set by releaseNameAndId2 or by tapping a row in the seller list.
	 */
	private String sellerId = "";

	private MyTimePickDialog mtp;
	private MyTimePickTimeDialog mtpTime;
	private MediaPlayer mediaPlayer;
	private PopupWindow popupWindow;
	private FinalBitmap finalBitmap;
	/**
	 * The date string written by setDefaultDate, in year-MM-dd form; the date dialog compares its
	 * pick against it.
	 */
	public String today;
	LinearLayout shangjia, quyu;
	ListView cityList, addressList;
	MyAdapter cityAdapter;
	MyAdapters addressAdapter;
	private String[] addr;
	/**
	 * Backing lists for cityAdapter and addressAdapter; getAddress and getSeller append to them.
	 */
	List<AddressData> areaList = new ArrayList<AddressData>();
	List<SellerData> sellerList = new ArrayList<SellerData>();

	/**
	 * initView has to run before setDefaultDate and initVoice, because those write to dates, times
	 * and luyin, which would still be null otherwise.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_delivery);
		setHeadTitle("寄快递");
		showBackBtn();
		finalBitmap = FinalBitmap.create(this);
		initView();
		setDefaultDate();
		initVoice();
		Topimg();
	}

	/**
	 * Looks up the form views, registers this activity as their click listener and binds both list
	 * adapters; the voice controls start hidden to match state 1.
	 */
	public void initView() {
		city = (TextView) findViewById(R.id.city);
		city.setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		address.setOnClickListener(this);
		times = (TextView) findViewById(R.id.times);
		dates = (TextView) findViewById(R.id.dates);
		bofang = (ImageView) findViewById(R.id.bofang);
		bofang.setOnClickListener(this);
		qiehuan = (ImageView) findViewById(R.id.qiehuan);
		qiehuan.setOnClickListener(this);
		luyin = (Button) findViewById(R.id.luyin);
		beizhu = (EditText) findViewById(R.id.beizhu);
		topimg = (ImageView) findViewById(R.id.img_express_topimg);
		qiehuan = (ImageView) findViewById(R.id.qiehuan);

		fromPhone = (EditText) findViewById(R.id.from_phone);

		fromAddress = (TextView) findViewById(R.id.from_address);
		fromAddress.setOnClickListener(this);
		times = (TextView) findViewById(R.id.times);
		times.setOnClickListener(this);
		findViewById(R.id.tijiao).setOnClickListener(this);

		times.setOnClickListener(this);
		dates.setOnClickListener(this);
		// Hiding the play icon and the record button makes the screen agree with the text mode
		// that state starts in.
		bofang.setVisibility(View.GONE);
		luyin.setVisibility(View.GONE);

		qiehuan.setImageResource(R.drawable.yuyin);
		
		quyu = (LinearLayout) findViewById(R.id.city_layout);
		shangjia = (LinearLayout) findViewById(R.id.address_layout);
		cityList = (ListView) findViewById(R.id.city_list);
		addressList = (ListView) findViewById(R.id.address_list);
		
		cityAdapter = new MyAdapter(this);
		addressAdapter = new MyAdapters(this);
		cityList.setAdapter(cityAdapter);
		addressList.setAdapter(addressAdapter);
	
		// SoftApplication.userInfo is dereferenced here without the null check that onResume
		// makes. String.split gives a one-element array even for an address with no commas.
		addr = SoftApplication.userInfo.getAddress().split(",");
		int addrs = addr.length;
		if(addr.length != 0){
			for(int i = 0 ; i<addrs ; i++){

			}
		}
	}

	

	/**
	 * Builds the order request from the current form values and posts it; the name and consignee
	 * fields are always sent empty.
	 */
	public void initNet() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("shipperName", "");
		params.put("shipperAddress", fromAddress.getText() + "");
		params.put("consigneeName", "");
		params.put("consigneeAddress", "");
		// Joins the date text, a space and the time range text, for example the date followed by "
		// 09:07-10:07".
		params.put("acceptDeliveryTime", dates.getText().toString() + " "
				+ times.getText().toString());
		if (!NullUtils.isEmpty(fileName)) {
			try {
				File file = new File(fileName);
				FileInputStream inputFile = new FileInputStream(file);
				// The buffer is sized from the file length, so the whole recording is held in
				// memory before it is encoded.
				byte[] buffer = new byte[(int) file.length()];
				inputFile.read(buffer);
				inputFile.close();
				// Base64.DEFAULT breaks the output into lines of 76 characters.
				String fileStr = Base64.encodeToString(buffer, Base64.DEFAULT);
				// A voice note is sent as Base64 text under the same "note" key, marked with
				// orderTypeId 1.
				params.put("note", fileStr);
				params.put("orderTypeId", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A text note may be empty; orderTypeId 0 marks it as text.
			params.put("note", beizhu.getText().toString());
			params.put("orderTypeId", "0");
		}
		params.put("phone", fromPhone.getText().toString().trim());
		params.put("sellerId", sellerId+"");
		LSSApp.postMethod(this, "/API/Order/NewDeliveryOrder",
				"信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
						Utils.showMsg(ExpressDeliveryActivity.this, "信息读取失败,稍后重试");
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
						};
						JsonResult<Map<String, String>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						// Success requires the result field to equal "ok". finish removes the form
						// from the back stack, so Back from the order list does not return to it.
						if (jsonResult != null
								&& "ok".equals(jsonResult.getResult())) {
							Utils.showMsg(ExpressDeliveryActivity.this,
									jsonResult.getMsg());
							startActivity(new Intent(
									ExpressDeliveryActivity.this,
									OrderListActivity.class));
							finish();

						} else if (jsonResult != null) {
							Utils.showMsg(ExpressDeliveryActivity.this,
									jsonResult.getMsg());
						}
					}
				});
	}
	
	/**
	 * Requests every banner with empty params; a failure is left to the base handler and the
	 * default top image remains.
	 */
	public void Topimg(){
		RequestParams params = new RequestParams();
		LSSApp.postMethod(this, "/API/Account/GetAllBanner", "订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<List<BanLanData>>> typeToken = new TypeToken<JsonResult<List<BanLanData>>>() {
				};
				JsonResult<List<BanLanData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult!=null &&jsonResult.isSuccess()&&NullUtils.isNotNull(jsonResult.getData()) && jsonResult.getData().size() > 2) {
					// Takes the third banner; a shorter list leaves the top picture as it is.
					finalBitmap.display(topimg, Utils.getPicURL(jsonResult.getData().get(2).getPicture()));
				}			
			}
		});
	}
	
	/**
	 * Asks for the areas of a fixed city, with fixed seller and type ids, and adds them to the
	 * area list.
	 */
	public void getAddress(){
		RequestParams params = new RequestParams();
		params.put("cityName", "重庆市");
		params.put("sellerTypeId", "3");
		params.put("typeId", "2");
		LSSApp.postMethod(ExpressDeliveryActivity.this, "/API/SchoolApi/GetAllSellerByCityName", "信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
						Utils.showMsg(ExpressDeliveryActivity.this, "信息读取失败,稍后重试");
					};

					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<CityData<AddressData>>> typeToken = new TypeToken<JsonResult<CityData<AddressData>>>() {
						};
						JsonResult<CityData<AddressData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()) {
							if(NullUtils.isNotEmpty(jsonResult.getData().getDate())){
								// Appends to areaList without clearing it, so each call adds to the
								// rows already shown.
								areaList.addAll(jsonResult.getData().getDate());
							}
							// Notifies the list even when the reply has no areas, so the list
							// simply redraws what it already holds.
							cityAdapter.notifyDataSetChanged();
						}

					};
				});
	}
	
	/**
	 * Asks for the sellers in the area currently shown in the city text, so an area has to be
	 * chosen first or the text sent is whatever the view holds.
	 */
	public void getSeller(){
		RequestParams params = new RequestParams();
		params.put("cityName", "重庆市");		
		params.put("areaName", city.getText().toString().trim());
		params.put("sellerTypeId", "3");
		params.put("typeId", "2");
		LSSApp.postMethod(ExpressDeliveryActivity.this, "/API/SchoolApi/GetAllSellerByAreaName", "信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
						Utils.showMsg(ExpressDeliveryActivity.this, "信息读取失败,稍后重试");
					};

					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<CityData2<SellerData>>> typeToken = new TypeToken<JsonResult<CityData2<SellerData>>>() {
						};
						JsonResult<CityData2<SellerData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()) {
							jsonResult.getData().getName();
							jsonResult.getData().getaName();
							if(NullUtils.isNotEmpty(jsonResult.getData().getDate())){
								// Appends to sellerList without clearing it, so each call adds to the
								// rows already shown.
								sellerList.addAll(jsonResult.getData().getDate());
							}
							addressAdapter.notifyDataSetChanged();
						}

					};
				});

	}

	public void doSeletTime(View view) {

	}

	/**
	 * Routes every registered view's click through one switch on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			// The popup reports the chosen area through releaseNameAndId.
			ReleasePopupWindow pop1 = new ReleasePopupWindow(this, v, 0);
			pop1.setOnReleaseNameAndId(this);
			pop1.showPop();
			break;
		case R.id.address:
			// Passes the current area text so the seller popup can scope its choices; the choice
			// comes back through releaseNameAndId2.
			ReleasePopupWindow2 pop2 = new ReleasePopupWindow2(this, v, 0,city.getText().toString());
			pop2.setOnReleaseNameAndId(this);
			pop2.showPop();
			break;
		case R.id.from_address:
			// Request code 0 and the "select" flag ask the address list for a pick;
			// onActivityResult checks for the same code.
			startActivityForResult(
					new Intent(this, AddressListActivity.class).putExtra(
							"flag", "select"), 0);
			break;
		case R.id.dates:
			mtp = new MyTimePickDialog(this, new MyTimePickDialog.TimetListenr() {

				public void confirm(String time, boolean subscribe) {
					dates.setText("" + time);
					// Picking today runs setDefaultDate again, which also replaces any time range
					// chosen earlier with one built from the current clock.
					if (today.equals(time)) {
						setDefaultDate();
					}
					mtp.dismiss();
				}
			});
			mtp.show();
			break;
		case R.id.times:

			// The dialog receives the currently shown date text along with the callback that
			// writes the chosen range.
			mtpTime = new MyTimePickTimeDialog(this,
					new MyTimePickTimeDialog.TimetListenr() {

						public void confirm(String time, boolean subscribe) {
							times.setText("" + time);
							mtpTime.dismiss();
						}
					}, dates.getText().toString());
			mtpTime.show();
			break;
		case R.id.bofang:
			play();
			break;
		case R.id.qiehuan:
			// Each tap flips between the two modes; neither branch clears beizhu or fileName, so
			// the contents of the hidden input are kept.
			if (state == 0) {
				qiehuan.setImageResource(R.drawable.yuyin);
				bofang.setVisibility(View.GONE);
				beizhu.setVisibility(View.VISIBLE);
				luyin.setVisibility(View.GONE);
				state = 1;
			} else if (state == 1) {
				qiehuan.setImageResource(R.drawable.wenzishuru);
				bofang.setVisibility(View.VISIBLE);
				beizhu.setVisibility(View.GONE);
				luyin.setVisibility(View.VISIBLE);
				state = 0;
			}
			break;
		case R.id.tijiao:
			
			   // Only the first failing check is reported, in the order phone, then address, then
			   // seller; initNet runs only when all three pass.
			   if (NullUtils.isEmpty(fromPhone.getText().toString().trim())) {
					Utils.showMsg(this, "请填写寄货人电话");
				}else if (NullUtils.isEmpty(fromAddress.getText().toString()
						.trim())) {
					Utils.showMsg(this, "请填写寄货人地址");
				}else if (("").equals(sellerId)) {
					Utils.showMsg(this, "请选择商家");
				}else {
					initNet();
				}

			break;
		}
	}

	/**
	 * Fills dates with today's date and times with a one-hour range that starts now, with every
	 * field padded to two digits.
	 */
	private void setDefaultDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		String month_str;
		String day_str;
		String hour_now;
		String hour_later;
		// Calendar.MONTH counts from zero, hence the +1. For example, index 2 becomes "03".
		if (month + 1 < 10) {
			month_str = "0" + (month + 1);
		} else {
			month_str = (month + 1) + "";
		}
		if (day < 10) {
			day_str = "0" + day;
		} else {
			day_str = day + "";
		}
		if (hour < 10) {
			hour_now = "0" + hour;
		} else {
			hour_now = hour + "";
		}
		// The end hour is hour + 1, so it needs padding only when hour is below 9. At 8:05 the
		// range reads "08:05-09:05", with the same minute on both ends.
		if (hour < 9) {
			hour_later = "0" + (hour + 1);
		} else {
			hour_later = (hour + 1) + "";
		}
		String date = year + "-" + month_str + "-" + day_str;
		today = date;
		String time = hour_now + ":" + (minute < 10 ? "0" + minute : minute) + "-" + hour_later + ":"
				+ (minute < 10 ? "0" + minute : minute);
		dates.setText(date);
		times.setText(time);
	}

	/**
	 * Only a RESULT_OK reply to request 0 is used; its "addr" extra becomes the sender address,
	 * and data is read without a null check.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			fromAddress.setText(data.getStringExtra("addr"));
		}
	}

	/**
	 * Hooks recording events to the countdown popup and to fileName, and turns press and release
	 * on luyin into start and stop.
	 */
	private void initVoice() {
		recordManager
				.setVoiceVolumeListener(new RecordStateListener() {

					@Override
					public void onRecordVoiceChange(int volume) {
					}

					@Override
					public void onRecordStartLoading() {
					}

					@Override
					public void onRecordStart() {
					}

					@Override
					public void onTooShoot() {
						Utils.showMsg(ExpressDeliveryActivity.this, "录音时间太短!");
					}

					// time is in milliseconds since the recording started. The popup shows the
					// seconds left with one decimal, for example 12300 gives 60 - 12.3 = "47.7",
					// and the text stops changing once the value would go negative.
					@Override
					public void onTimeChange(int time) {
						if (popupWindow != null && popupWindow.isShowing()) {
							TextView text = (TextView) popupWindow
									.getContentView().findViewById(R.id.time);
							DecimalFormat df = new DecimalFormat("0.0");
							if ((60 - time / 1000.0) >= 0) {
								text.setText((df.format((60 - time / 1000.0)))
										+ "");
							}
						}
						// Recording is stopped once it passes 60000 ms, which caps a note at about
						// one minute.
						if (time > 60000) {
							recordManager.stopRecord();
						}
					}

					@Override
					public void onRecordError() {
					}

					@Override
					public void onRecordCancel() {
					}

					// Closes the countdown popup and keeps the path for play and initNet; the play
					// icon is only set when a path arrives.
					@Override
					public void onRecordFinish(String fileName) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						ExpressDeliveryActivity.this.fileName = fileName;
						if (fileName != null) {
							bofang.setImageResource(R.drawable.bofang);
						}
					}
				});
		// Returning true consumes ACTION_DOWN, which is what lets the later ACTION_UP or
		// ACTION_CANCEL reach this listener and stop the recording.
		luyin.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					recordManager.startRecord();
					showRecordWindow();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (recordManager.isRunning()) {
						recordManager.stopRecord();
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (recordManager.isRunning()) {
						recordManager.stopRecord();
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Shows a full-screen popup centred over main_view with a countdown that starts at 60;
	 * onTimeChange later finds its R.id.time view to update it.
	 */
	private void showRecordWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_record_view, null);
		TextView text = (TextView) view.findViewById(R.id.time);
		text.setText(60 + "");
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
	}

	/**
	 * Plays fileName with a new MediaPlayer on each tap, stopping the previous one first if it is
	 * still playing.
	 */
	public void play() {
		Toast.makeText(this, "执行了播放", Toast.LENGTH_SHORT).show();

		try {

			// stop a running playback before starting a new one
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {

				mediaPlayer.stop();

			}
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

				}

			});

			mediaPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					return false;
				}
			});

			// If setDataSource fails, prepare then throws, and the outer catch only logs it, so
			// nothing plays.
			try {

				mediaPlayer.setDataSource(this.fileName);

			} catch (Exception e) {
				e.printStackTrace();
			}

			mediaPlayer.prepare();

			mediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stops playback that is still running before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		super.onDestroy();
	}

	/**
	 * Refills the sender phone from the stored user info on every resume, replacing anything typed
	 * before.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (SoftApplication.userInfo != null) {
			fromPhone.setText(Utils.formatString(SoftApplication.userInfo
					.getShouJiHao()));
		}
	}

	@Override
	public void releaseNameAndId(String name, String id, int whereIndex) {
		// Only the area text changes; sellerId keeps whatever seller was picked before.
		city.setText(name);
	}

	/**
	 * Sets both the shown seller name and the sellerId that submit checks.
	 */
	@Override
	public void releaseNameAndId2(String name, String id, int whereIndex) {
		address.setText(name);
		sellerId = id;
	}
	
	/**
	 * Holds the reply that getAddress parses; the list under "date" is what gets appended to
	 * areaList.
	 */
	class CityData<T> implements Serializable{
		private static final long serialVersionUID = 5302242650398381700L;
		private String name;
		private String aName;
		private List<AddressData> date;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getaName() {
			return aName;
		}
		public void setaName(String aName) {
			this.aName = aName;
		}
		
		public List<AddressData> getDate() {
			return date;
		}
		public void setDate(List<AddressData> date) {
			this.date = date;
		}
		
		
	}
	
	/**
	 * Same shape as CityData, but its "date" list holds sellers for getSeller.
	 */
	class CityData2<T> implements Serializable{
		private static final long serialVersionUID = 5302242650398381700L;
		private String name;
		private String aName;
		private List<SellerData> date;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getaName() {
			return aName;
		}
		public void setaName(String aName) {
			this.aName = aName;
		}
		
		public List<SellerData> getDate() {
			return date;
		}
		public void setDate(List<SellerData> date) {
			this.date = date;
		}
		
		
	}
	
	/**
	 * An area name and the sellers that belong to it; the area list rows display only the name.
	 */
	class AddressData{
		private static final long serialVersionUID = 1L;
		private String area;
		private List<SellerData> data;
		public String getArea() {
			return area;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public List<SellerData> getData() {
			return data;
		}
		public void setData(List<SellerData> data) {
			this.data = data;
		}
		
		
	}
	
	/**
	 * One seller entry: a numeric ID, which becomes sellerId as text, and a display name.
	 */
	class SellerData{
		private int ID;
		private String Name;
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		
	}
	
	/**
	 * Draws areaList rows with the city_list_item layout and reuses recycled row views through a
	 * ViewHolder tag.
	 */
	class MyAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView text;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.city_list_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on each bind, so a recycled row always writes the area
			// name of its current position.
			final AddressData area = areaList.get(position);
           final String areas =area.getArea();
			holder.text.setText(area.getArea());

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					city.setText(areas);
					// Choosing an area hides the area list layout (quyu).
					quyu.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Draws sellerList rows; tapping a row sets the address text and sellerId and hides the seller
	 * layout (shangjia).
	 */
	class MyAdapters extends BaseAdapter {

		Context context;
		LayoutInflater inflater;

		public MyAdapters(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return sellerList.size();
		}

		@Override
		public Object getItem(int position) {
			return sellerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView text;
			int id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.city_list_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SellerData seller = sellerList.get(position);
           final String names =seller.getName();
			holder.text.setText(seller.getName());
			// The id is stored on the holder that travels with the recycled view, so it is
			// overwritten on every bind.
			holder.id = seller.getID();
           // The click reads selectedHolder.id when the tap happens, which is the id of the row
           // most recently bound to this view.
           final ViewHolder selectedHolder = holder;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					address.setText(names);
					// The int ID is turned into its decimal string, which makes sellerId non-empty
					// and satisfies the submit check.
					sellerId = String.valueOf(selectedHolder.id);
					shangjia.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
	}
}
