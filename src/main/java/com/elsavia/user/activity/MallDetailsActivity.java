/*
 * Shows one exchangeable goods item passed in through the launching intent and lets the user
 * choose a quantity, a payment method, a booking date and time, and either a typed or a recorded
 * voice note, then submits an exchange order. onCreate reads the item and wires the views. It then
 * fires two independent requests. One fills the detail labels and sets the unit price and points
 * that the quantity watcher multiplies. The other stores the seller name on the passed item.
 * Submitting posts the order and then routes by payType to online payment, a balance-payment
 * dialog or the order detail screen. Listeners write shuliang, payType, fileName and orderId, and
 * the submit and payment steps read them.
 */
package com.elsavia.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MallListData;
import com.elsavia.user.entity.MallOneGoodsData;
import com.elsavia.user.entity.SellerInfo;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.RecordMp3Manager;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.widget.MyTimePickDialog;
import com.elsavia.user.widget.MyTimePickTimeDialog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * Acts as the click listener for every tappable view wired in initView, and dispatches on the view
 * ID in onClick.
 */
public class MallDetailsActivity extends BaseActivity implements View.OnClickListener {

	private EditText remark;
	private TextView dates;

	private TextView times;
	private RadioGroup group;

	private MyTimePickDialog mtp;
	private MyTimePickTimeDialog mtpTime;
	/**
	 * The goods ID copied from the intent item in onCreate. It is sent to the detail request and
	 * repeated shuliang times in the order's goodsIdStr.
	 */
	int id = 0;

	String names;
	/**
	 * The order quantity. The jia and jian buttons keep it within 1 to 20, but the number field's
	 * watcher overwrites it from the typed text and applies no bounds of its own.
	 */
	int shuliang = 1;

	private ImageView qiehuan;

	private ImageView bofang;

	/* 声音播放 */
	private MediaPlayer mediaPlayer;

	private Button luyin;

	/**
	 * A value of 1 means text-note mode with remark shown, and 0 means voice mode with the record
	 * and play buttons shown. The qiehuan case in onClick flips between them, and the initial 1
	 * matches initView hiding the voice buttons.
	 */
	int state = 1;
	/**
	 * Parsed from the detail response. It stays 0 if that request fails or has not answered yet,
	 * and is sent as-is with the order.
	 */
	int SellerId = 0;

	/**
	 * The list item from the intent. getStoreInfo writes the seller name into it, and getGoods
	 * reads from it.
	 */
	private MallListData goods;

	TextView fanwei, dianhua, number;
	private TextView address, telephone;

	TextView danwei;
	TextView time;
	TextView jifen;
	ImageView img;
	ImageView jia;
	ImageView jian;

	TextView name;

	private FinalBitmap finalBitmap;

	/**
	 * Today's date as yyyy-MM-dd, kept by setDefaultDate so the date picker callback can tell
	 * whether the user picked today.
	 */
	private String today;
	/**
	 * The detail response payload, which stays null until initNet succeeds.
	 */
	MallOneGoodsData data;
	/*--------------------------------数据---------------------------------*/
	/** 支付方式（否） ；(0不选择1线上支付2货到付款3余额支付',...) */
	protected int payType;
	/** 单件所需积分 */
	int unitPoints = 0;
	/** 单件所需金额 */
	double unitPrice = 0;
	/**
	 * Set from the order-creation response and handed to the online payment, balance payment and
	 * order detail steps.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_details);
		showBackBtn();
		setHeadTitle("兑换详情");
		// The intent must carry a MallListData under "goods". Otherwise goods is null and the next
		// line throws a NullPointerException.
		goods = (MallListData) getIntent().getSerializableExtra("goods");
		id = goods.getID();
		finalBitmap = FinalBitmap.create(this);
		 shuliang = 1;
		// initView must run first, because initNet, setDefaultDate and initVoice all write to or
		// attach to views it looks up.
		initView();
		initNet();
		getStoreInfo();
		setDefaultDate();
		initVoice();
	}

	public void initView() {
		luyin = (Button) findViewById(R.id.luyin);

		remark = (EditText) findViewById(R.id.beizhu);
		qiehuan = (ImageView) findViewById(R.id.qiehuan);
		bofang = (ImageView) findViewById(R.id.bofang);
		bofang.setOnClickListener(this);
		bofang.setVisibility(View.GONE);
		luyin.setVisibility(View.GONE);
		qiehuan.setImageResource(R.drawable.yuyin);
		qiehuan.setOnClickListener(this);
		luyin.setOnClickListener(this);
		times = (TextView) findViewById(R.id.times);
		dates = (TextView) findViewById(R.id.dates);
		group = (RadioGroup) findViewById(R.id.rg_water);
		// The listener is registered before the cash button is checked below, so that setChecked
		// call fires it and payType starts as 2 before the user touches anything.
		group.setOnCheckedChangeListener(onCheckedChangeListener);
		((RadioButton) findViewById(R.id.rb_water_tickets)).setText("线上支付");
		((RadioButton) findViewById(R.id.rb_water_cash)).setChecked(true);
		((RadioButton) findViewById(R.id.rb_water_cash)).setText("货到付款");
		((RadioButton) findViewById(R.id.rb_water_bill)).setText("余额支付");
		// 对时间的选择
		times.setOnClickListener(this);
		dates.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);

		findViewById(R.id.jia).setOnClickListener(this);
		findViewById(R.id.jian).setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);

		jifen = (TextView) findViewById(R.id.jifen);
		danwei = (TextView) findViewById(R.id.danwei);
		time = (TextView) findViewById(R.id.time);
		fanwei = (TextView) findViewById(R.id.fanwei);
		dianhua = (TextView) findViewById(R.id.dianhua);
		number = (TextView) findViewById(R.id.number);
		address = (TextView) findViewById(R.id.address);
		telephone = (TextView) findViewById(R.id.phone);
		
		// Any later setText on number, including those from jia and jian in onClick, goes through
		// this watcher, which re-reads shuliang and redraws the total.
		number.addTextChangedListener(watcher);
		findViewById(R.id.duihuan).setOnClickListener(this);
		// This runs before the detail request answers, so unitPrice and unitPoints are still 0 here
		// and the label reads "0积分".
		calculationPrice();
	}

	/**
	 * Posts the goods ID and, on success, fills the labels and stores unitPrice and unitPoints.
	 * This handler does not call calculationPrice, so the total label shows single-unit amounts
	 * until the quantity next changes.
	 */
	public void initNet() {
		RequestParams params = new RequestParams();
		params.put("oneGoodsId", id + "");
		LSSApp.postMethod(this, "/API/Goods/GetOneGoodsDetails", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				System.out.println(result);
				TypeToken<JsonResult<MallOneGoodsData>> typeToken = new TypeToken<JsonResult<MallOneGoodsData>>() {
				};
				JsonResult<MallOneGoodsData> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					data = jsonResult.getData();
					finalBitmap.display(img, Utils.getPicURL(data.getPicture()));
					name.setText(data.getName());
					names = data.getName();
					unitPrice = data.getSellerRetailPrice();
					unitPoints = data.getExchangeIntegral();
					// A zero price shows points only. For example, 100 points with price 0 gives
					// "100积分", while 100 points with price 5.0 gives "100积分+5.0元".
					if (unitPrice==0) {
						jifen.setText(data.getExchangeIntegral()+"积分");	
					}else {
						jifen.setText(data.getExchangeIntegral()+"积分+"+data.getSellerRetailPrice()+"元");	
					}
					// Integer.parseInt throws NumberFormatException if the sellerId string is not
					// a plain integer, and nothing in this handler catches it.
					SellerId = Integer.parseInt(data.getSellerId());
					danwei.setText("单位："+data.getNorm());
					time.setText("时间："+data.getTimeRange());
					fanwei.setText("范围："+data.getScope());
					dianhua.setText("电话："+data.getPhone());
				}

			}
		});
	}

	/**
	 * Collects the form state into request parameters and posts the exchange order. On success it
	 * routes by payType.
	 */
	public void duihuan(){
		RequestParams params = new RequestParams();
		String ids = "";
		// Repeats the same ID once per unit, joined by commas. For example, id 7 with shuliang 3
		// gives "7,7,7". With shuliang 0 or less the loop never runs and an empty string is sent.
		for (int i = 0; i < shuliang; i++) {
			if(NullUtils.isEmpty(ids)){
				ids = id+"";
			}else {
				ids = ids+","+id;
			}
		}
		params.put("goodsIdStr", ids+"");
		// This requires a logged-in user, because userInfo is dereferenced here without the null
		// check that onResume makes.
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		params.put("payType",payType+"");
		params.put("address",address.getText().toString().trim());
		params.put("theConsigneeName", "");
		params.put("phone",telephone.getText().toString().trim());
		params.put("sellerId", SellerId+"");
		// Joins the two labels with a space, giving the form "yyyy-MM-dd HH:mm-HH:mm" when the
		// defaults from setDefaultDate are unchanged.
		params.put("yuDingTime", dates.getText() + " " + times.getText());
		/** 类型(系统编码) */
		if (unitPrice==0) {
			// A typeId of 2 marks a points-only item, and 1 marks an item with a cash part.
			params.put("typeId", "2");
		}else {
			params.put("typeId", "1");
		}
		// A non-empty fileName means a recording has finished. The audio then takes priority over
		// the text remark whatever the current state value is.
		if(!NullUtils.isEmpty(fileName)){
			try {
				File file = new File(fileName);
				// 打开
				FileInputStream inputFile = new FileInputStream(file);
				// Reads the whole recording into one buffer sized from the file length. The Base64
				// text then becomes the note, with orderTypeId 1.
				byte[] buffer = new byte[(int) file.length()];
				inputFile.read(buffer);
				inputFile.close();
				String fileStr = Base64.encodeToString(buffer, Base64.DEFAULT);
				params.put("orderTypeId", "1");
				params.put("note", fileStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			params.put("orderTypeId", "0");
			params.put("note", remark.getText().toString());
		}
		
		LSSApp.postMethod(this, "/API/Order/NewExchangeOrder", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				Utils.showMsg(MallDetailsActivity.this, "信息读取失败,稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
				};
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					SharedPreferencesUtil.putValue(MallDetailsActivity.this, "first", 1.0);
					// The server answers with an orderId of "0" when it accepted the request but
					// created no order.
					if ("0".equals(jsonResult.getData().get("orderId"))) {
						Utils.showMsg(MallDetailsActivity.this, "创建订单失败，请稍候重试......");
					} else {
						orderId = jsonResult.getData().get("orderId");
						// Online payment opens the payment screen with the order ID. Balance
						// payment first asks for confirmation. Any other payType, such as cash on
						// delivery, goes straight to the order detail.
						if (payType == 1) {
							Intent intent = new Intent(MallDetailsActivity.this, OnlinePayActivity.class);
							intent.putExtra("ID", orderId);
							startActivity(intent);
							finish();
						} else if (payType == 3) {
							balancePayDialog();
						} else {
							forwardOrderDetail();
						}
					}
				} else if (jsonResult != null) {
					Utils.showMsg(MallDetailsActivity.this, jsonResult.getMsg());
				}
			}
		});
	
	}
	 // 设置默认日期
    private void setDefaultDate() {
        // 获取当前年月日
        Calendar c = Calendar.getInstance();
        // Fills dates with today's date and times with a one-hour window starting now. For
        // example, at 08:05 the window is "08:05-09:05", and at 14:30 it is "14:30-15:30".
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String monthStr;

        // Calendar.MONTH is zero-based, so 1 is added before zero-padding. For example, MONTH 2
        // becomes "03".
        if (month + 1 < 10) {
            monthStr = "0" + (month + 1);
        } else {
            monthStr = "" + (month + 1);
        }
        String dayStr;
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = "" + day;
        }

        String hour_now;
        if (hour < 10) {
            hour_now = "0" + hour;
        } else {
            hour_now = "" + hour;
        }

        String hour_later;
        // The next hour is padded while it is still a single digit. Hour 8 gives "09", and hour 9
        // gives "10" with no padding.
        if (hour < 9) {
            hour_later = "0" + (hour + 1);
        } else {
            hour_later = "" + (hour + 1);
        }
        String date = year + "-" + monthStr + "-" + dayStr;
        today = date;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String time = hour_now + ":" + minuteStr + "-"
                + hour_later + ":" + minuteStr;
        dates.setText(date);
        times.setText(time);
    }

    // 选择时间
    public void doSeletTime(View view) {
        // Opens a MyTimePickDialog and writes the confirmed string into times. The times case in
        // onClick uses MyTimePickTimeDialog for the same label instead.
        mtp = new MyTimePickDialog(this, new MyTimePickDialog.TimetListenr() {
            @Override
            public void confirm(String time, boolean subscribe) {
                times.setText(time + "");
                mtp.dismiss();
            }
        });
        mtp.show();
    }
	
    /**
     * Owns the press-to-record session. Its listener, set in initView, reports the finished file
     * path back through onRecordFinish.
     */
    private RecordMp3Manager recordManager = new RecordMp3Manager();
    private PopupWindow popupWindow;
	/**
	 * An empty string means no recording exists. onRecordFinish overwrites it, and both duihuan
	 * and play read it.
	 */
	private String fileName = "";
    /**
     * Connects the recorder's callbacks to the countdown popup and the play button, and makes
     * luyin a hold-to-record button.
     */
    private void initVoice() {
        recordManager.setVoiceVolumeListener(new RecordMp3Manager.RecordStateListener() {
            @Override
            public void onRecordVoiceChange(int db) {

            }

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordFinish(String t) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The path is stored before the null check, but the play icon changes only when a
                // path was actually produced.
                fileName = t;
                if (t!=null) {
                	bofang.setImageResource(R.drawable.bofang);
				}
            }

            @Override
            public void onRecordStartLoading() {
            }

            @Override
            public void onRecordError() {

            }

            @Override
            public void onTooShoot() {
                Utils.showMsg(MallDetailsActivity.this, "录音时间太短!");
            }

            @Override
            public void onTimeChange(int current) {



                if (popupWindow!=null&&popupWindow.isShowing()) {
                    TextView textView = (TextView) popupWindow.getContentView().findViewById(R.id.time);
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                    // Shows the seconds left out of 60. For example, 12500 ms elapsed becomes 47.5
                    // and is shown as "47.5". Negative values past the limit are not shown.
                    double ss = (60 - ((double) current / (double) 1000));
                    if (ss >= 0) {
                        textView.setText(df.format(ss) + "");
                    }

                }

                // Stops the recorder once more than 60000 ms have elapsed, so clips are capped at
                // about one minute.
                if (current > 60000) {
                    recordManager.stopRecord();
                }
            }

            @Override
            public void onRecordCancel() {

            }
        });
        // Press starts recording and shows the popup. Both release and cancel stop a running
        // recorder and close the popup. Returning true consumes every event, so luyin's click
        // listener is never reached.
        luyin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
                    recordManager.startRecord();
                    showRecordWindow();
                } else if (event.getAction() ==  MotionEvent.ACTION_UP) {
                    if (recordManager.isRunning()) {
                    recordManager.stopRecord();
                }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else if (event.getAction() ==  MotionEvent.ACTION_CANCEL) {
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

    private void showRecordWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_record_view, null);
        ((TextView) view.findViewById(R.id.time)).setText("60");
        // A full-screen popup, centred over main_view, that covers the screen while recording.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
    }

    // 播放录音
	public void play() {
		// Each call stops any playing instance and builds a new MediaPlayer for fileName, then
		// prepares it synchronously. If setDataSource fails, prepare throws into the outer catch
		// and nothing plays.
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			try {
				mediaPlayer.setDataSource(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Stops playback if it is still running, so audio does not continue after the screen
		// closes.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
		}
		super.onDestroy();
	}

	
	
	
    // 选择付款方式监听
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Maps each radio button to a payType code. An unknown ID falls back to 2, the same code
        // as the preselected cash option.
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // 线上支付
                case R.id.rb_water_tickets:
                    payType = 1;
                    break;
                // 货到付款
                case R.id.rb_water_cash:
                    payType = 2;
                    break;
                // 余额支付
                case R.id.rb_water_bill:
                    payType = 3;
                    break;
                default:
                    payType = 2;
                    break;
            }
        }
    };
	 // 数量变化监听
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit of number, whether typed or set by jia and jian, updates shuliang and
            // redraws the total.
            shuliang = Utils.intFormat(s.toString());
            calculationPrice();
        }
    };
    @Override
	public void onResume() {
		super.onResume();
		// The address and phone labels are refilled from the stored user profile each time the
		// screen resumes. Nothing is filled when no user is set.
		if (SoftApplication.userInfo != null) {
			address.setText(Utils.formatString(SoftApplication.userInfo.getAddress()));
			telephone.setText(Utils.formatString(SoftApplication.userInfo.getShouJiHao()));
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Before submitting an order, the duihuan case checks that a payment method, an address
		// and a phone number are all present.
		switch (v.getId()) {
		case R.id.duihuan:
			// payType is already 2 from initView's default check, so this message appears only if
			// payType is somehow back at 0.
			if (payType == 0) {
				Utils.showMsg(MallDetailsActivity.this, "请选择付款方式");
            } else if (NullUtils.isEmpty(address.getText().toString().trim())) {
            	Utils.showMsg(MallDetailsActivity.this, "请填写地址");
            } else if (NullUtils.isEmpty(telephone.getText().toString().trim())) {
            	Utils.showMsg(MallDetailsActivity.this, "请填写联系方式");
            } else {
                duihuan();
            }
			break;
		case R.id.dates:
			mtp = new MyTimePickDialog(this, new MyTimePickDialog.TimetListenr() {
				@Override
				public void confirm(String time, boolean subscribe) {
					dates.setText(time + "");
					// Picking today's date calls setDefaultDate again, which also resets the time
					// window to start at the current hour.
					if (today.equals(time)) {
						setDefaultDate();
					}
					mtp.dismiss();
				}
			});
			mtp.show();
			break;

		case R.id.times:
			mtpTime = new MyTimePickTimeDialog(this, new MyTimePickTimeDialog.TimetListenr() {
				@Override
				public void confirm(String time, boolean subscribe) {
					times.setText(time + "");
					mtpTime.dismiss();
				}
			}, dates.getText().toString());
			mtpTime.show();
			break;

		case R.id.bofang:
			play();
			break;

		case R.id.qiehuan:
			// Switches between text and voice note modes. In voice mode, remark is hidden and the
			// record and play buttons are shown.
			if (state == 0) {
				qiehuan.setImageResource(R.drawable.yuyin);
				bofang.setVisibility(View.GONE);
				remark.setVisibility(View.VISIBLE);
				luyin.setVisibility(View.GONE);
				state = 1;

			} else if (state == 1) {
				qiehuan.setImageResource(R.drawable.wenzishuru);
				bofang.setVisibility(View.VISIBLE);
				remark.setVisibility(View.GONE);
				luyin.setVisibility(View.VISIBLE);
				state = 0;
			}

			break;

		case R.id.jian:
			// Decrements the quantity but never below 1. The setText below triggers the watcher,
			// which recalculates the total.
			shuliang = (shuliang > 1) ? shuliang  - 1 : 1;
			number.setText(shuliang + "");
			break;
		case R.id.jia:
			// Increments the quantity but never above 20. For example, tapping at 20 keeps it at
			// 20.
			shuliang = (shuliang < 20) ? shuliang + 1 : 20;
			number.setText(shuliang + "");
			break;
		}
	}

	/**
	 * 余额支付确认框
	 */
	private void balancePayDialog() {
		
		// The amount shown is unitPrice times shuliang, with points left out. Only the "支付" button
		// starts balancePay. Declining or cancelling the dialog goes to the order detail, because
		// the order already exists.
		new AlertDialog.Builder(MallDetailsActivity.this).setTitle("余额支付").setMessage("此笔订单共消费：" + Utils.priceFormat(unitPrice*shuliang)).setNegativeButton("暂不支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				forwardOrderDetail();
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
				forwardOrderDetail();
			}
		}).create().show();
	}

	/**
	 * Charges the already-created order to the account balance. A result of 0 means paid, 1 means
	 * insufficient balance and -1 means an order error. The -1 case closes the screen without
	 * opening the detail, and any other value does nothing.
	 */
	private void balancePay() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("orderId", orderId + "");
		LSSApp.postMethod(this, "/API/User/NewYuEZhiFu", "支付中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				Utils.showMsg(MallDetailsActivity.this, "支付失败,请稍后重试.......");
				forwardOrderDetail();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<Integer>> typeToken = new TypeToken<JsonResult<Integer>>() {
				};
				JsonResult<Integer> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					if (jsonResult.getData() == 0) {
						Utils.showMsg(MallDetailsActivity.this, "支付成功");
						forwardOrderDetail();
					} else if (jsonResult.getData() == 1) {
						Utils.showMsg(MallDetailsActivity.this, "账号余额不足,请充值");
						forwardOrderDetail();
					} else if (jsonResult.getData() == -1) {
						Utils.showMsg(MallDetailsActivity.this, "订单异常，请稍后重试.......");
						finish();
					}
				} else {
					Utils.showMsg(MallDetailsActivity.this, "余额支付失败，请稍后重试......");
					forwardOrderDetail();
				}
			}
		});
	}

	// 获取信息卖家
	private void getStoreInfo() {
		// Looks up the seller of the passed item and stores its name on goods, where getGoods
		// later reads it. A failure leaves the name unchanged.
		RequestParams params = new RequestParams();
		params.put("sellerId", goods.getSellerId() + "");
		System.out.println("goods==="+goods);
		LSSApp.postMethod(this, "/API/Store/NewGetSeller", "商家数据获取中，请稍等......", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<SellerInfo>> token = new TypeToken<JsonResult<SellerInfo>>() {
				};
				JsonResult<SellerInfo> jsonResult = JsonUtils.fromJson(result, token);
				if (jsonResult != null && jsonResult.isSuccess()) {
					goods.setSellerName(jsonResult.getData().getName());
				}
			}

			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}
		});
	}
	
	/**
	 * Opens the order detail for orderId and closes this screen, so Back does not return to the
	 * filled-in form.
	 */
	private void forwardOrderDetail() {
		Intent intent = new Intent(MallDetailsActivity.this, OrderDetailActivity.class);
		intent.putExtra("orderID", orderId);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds a Goods record from the intent item, with the current shuliang as ClickNumber and
	 * TypeID fixed at "1". The seller name is present only once getStoreInfo has succeeded.
	 */
	public Goods getGoods() {
		Goods data = new Goods();
		data.setID(goods.getID() + "");
		data.setTheSorting(goods.getTheSorting() + "");
		data.setGoodsName(goods.getName());
		data.setClickNumber(shuliang+"");
		data.setSellerRetailPrice(goods.getSellerRetailPrice());
		data.setTypeID("1");
		data.setGoodsTypeName(goods.getName());
		data.setPicture(goods.getPicture());
		data.setNorm(goods.getNorm());
		data.setSellerId(goods.getSellerId() + "");
		data.setSellerName(goods.getSellerName());
		return data;
	}
	
	/**
	 * 计算价格
	 */
	private void calculationPrice() {
		// Multiplies the unit values by shuliang. For example, 50 points and 2.5 yuan with
		// shuliang 3 gives "150积分+7.5元", while a price of 0 shows points only.
		if (unitPrice==0) {
			jifen.setText(unitPoints * shuliang + "积分");	
		}else {
			jifen.setText((unitPoints * shuliang) + "积分+" + (unitPrice * shuliang) + "元");
		}
	}
	
	

}
