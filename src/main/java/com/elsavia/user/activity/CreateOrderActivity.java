/*
 * Builds the water-ordering screen. It shows the first cart item from SjxqUtil.list, or in ticket
 * mode (Datas.shuiPiao == 1) the items passed in the intent, and collects address, delivery date
 * and slot, payment choice and a typed or recorded note. Count buttons push cart changes to the
 * server, and each reply runs getGwcHttp, which refills the shared cart list and calls initViews
 * again to redraw. Confirm checks the form and calls creatOrder, which posts every unit's goods id
 * and then opens online payment or records cash on delivery and opens the order detail. The static
 * sellerID, instance and waterinadapter, and SjxqUtil.list, are shared with other screens;
 * initViews must run before setDefaultDate and initVoice, which use views it looks up.
 */
package com.elsavia.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.Datas;
import com.elsavia.user.MyData;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.WaterIncidentallyAdapter;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.entity.SellerInfo;
import com.elsavia.user.entity.SellerTime;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.entity.WaterMarqueeData;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.RecordMp3Manager;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.BottomGwcView;
import com.elsavia.user.widget.MyTimePickDialog;
import com.elsavia.user.widget.MyTimePickTimeDialog2;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.bitmap.FinalBitmap;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message code the handler answers by showing sellerName as the seller; code 1 shows storeName
	 * instead.
	 */
	private static final int SET_SELLER_NAME = 3;
	/**
	 * Set to the running screen in onCreate, so other classes can reach it.
	 */
	public static CreateOrderActivity instance = null;
	private ImageView img,bofang;
	private Button luyin;
	private TextView marquee,shangjia,shangpin,times,danjia,jiage,number,address,dates,text_total;
	private TextView dianhua;
	private EditText phone,beizhu;
	private LinearLayout total,inc;
	private MyTimePickDialog mtp;
	private MyTimePickTimeDialog2 mtpTime;
	private String time,dateStr;
	private RadioGroup group;
	/**
	 * 1 is online payment and 2 is cash on delivery. It starts at 2 to match the cash button,
	 * which initViews checks by default.
	 */
	private int payType = 2;
	/**
	 * Count of the first item. It is set from the cart in initViews, by the count watcher and on
	 * confirm, and creatOrder uses it when the cart is empty.
	 */
	private int numbers = 0;
	private FinalBitmap finalBitmap;
	/**
	 * 1 shows the typed note box and 0 shows the record and play buttons; the qiehuan click flips
	 * between them.
	 */
	int  state = 1;
	private PopupWindow popupWindow;
	private ImageView qiehuan;
	/**
	 * Static, so the adapter outlives this instance until onDestroy clears it. getGwcHttp and the
	 * count buttons refresh it.
	 */
	public static WaterIncidentallyAdapter waterinadapter;
	private ListView incidentallyList;
	private MediaPlayer mediaPlayer;
	/**
	 * Ticket items read from the intent extra "key"; creatOrder hands them on to
	 * OnlinePayActivity.
	 */
	private List<SjxqRightList> list;
	/**
	 * Ticket items with a non-zero count, turned into cart rows; it stays null outside ticket
	 * mode.
	 */
	private List<BottomGwcData> finalList;
	Intent intent;
	private Goods goods;

	/**
	 * 确认选择的支付方式
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than the two buttons falls back to cash on delivery (2).
			switch (checkedId) {
				//对应的是线上支付
				case R.id.rb_water_tickets:
					payType = 1;
					break;
				//对应的是货到付款
				case R.id.rb_water_cash:
					payType = 2;
					break;
				default:
					payType = 2;
					break;
			}
		}
	};
	/**
	 * Today's date as yyyy-MM-dd, set by setDefaultDate. buildTimeWheelHour and the date picker
	 * compare the date field against it.
	 */
	private String today;
	private String sellerName = "";
	private RecordMp3Manager recordManager = new RecordMp3Manager();
	/**
	 * Path of the last finished recording. Once it is non-empty, creatOrder sends the audio as the
	 * note in place of the typed text.
	 */
	private String fileName = "";
	/**
	 * Position of the first delivery slot offered. buildTimeWheelHour sets it to 0 for any day but
	 * today.
	 */
	private int index=0;
    public final static int REQUEST_CODE_CHANGE_WATER = 20;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		instance = this;
        setContentView(R.layout.activity_water);
		showBackBtn();
		setHeadTitle("订水");
		finalBitmap = FinalBitmap.create(this);
		// A missing "goods" extra is rebuilt from the id, name and picture saved in preferences,
		// so goods is never null below.
		goods = (Goods) getIntent().getSerializableExtra("goods");
		if(goods == null){
			goods = new Goods();
			goods.setGoodsID(SharedPreferencesUtil.getValue(this, "goodsID", ""));
			goods.setGoodsName(SharedPreferencesUtil.getValue(this, "goodsName", ""));
			goods.setGoodsPicture(SharedPreferencesUtil.getValue(this, "goodsPicture", ""));
		}
		intent=getIntent();
		// Ticket mode only: the intent's "key" list becomes finalList, and items with a zero count
		// are left out.
		if(Datas.shuiPiao==1){
			Bundle bundleObject = intent.getExtras();
			if(bundleObject!=null){
				list = (ArrayList<SjxqRightList>) bundleObject.getSerializable("key");
				if(list!=null && list.size()!=0){
					finalList=new ArrayList<BottomGwcData>();
					for(SjxqRightList temp : list){
						if(temp.count!=0){
							BottomGwcData gwc=new BottomGwcData();
							gwc.GoodsId=temp.ID;
							gwc.Name=temp.goodsName;
							gwc.SellerRetailPrice=temp.SellerRetailPrice;
							gwc.Number=temp.count+"";
							gwc.Picture=temp.Picture;
							finalList.add(gwc);
						}
					}
				}
			}
		}
        // The call order matters: setDefaultDate writes to the date field and reads sellerID, and
        // initVoice attaches to the record button, all of which initViews sets up.
        initViews();
		setDefaultDate();
		initVoice();
		marquee();
		// Goods chosen outside the cart (the home page, a seller's goods list) join the server cart
		// with the saved quantity; the reply reloads the cart and shows them.
		if (Datas.shuiPiao != 1 && getIntent().hasExtra("goods")) {
			// The goods id falls back to getID() when getGoodsID() is empty.
			String id = NullUtils.isEmpty(goods.getGoodsID()) ? goods.getID() : goods.getGoodsID();
			boolean inCart = false;
			for (BottomGwcData data : SjxqUtil.list) {
				inCart = inCart || id.equals(data.GoodsId);
			}
			if (!inCart) {
				// The saved count is stored as a double with a default of 1.0 and cast to int, so
				// a saved 2.0 is sent as "2".
				addHttp(id, (int) SharedPreferencesUtil.getValue(this, "numbers", 1.0) + "");
			}
		}
    }

    /**
     * Binds views and fills them from the cart. It runs again after every cart reload and after
     * result 10, so the guards on payment and address keep what the user already chose.
     */
    private void initViews() {
        img = (ImageView) findViewById(R.id.img);
        shangjia = (TextView) findViewById(R.id.shangjia);
		shangpin = (TextView) findViewById(R.id.shangpin);
		danjia = (TextView) findViewById(R.id.danjia);
		jiage = (TextView) findViewById(R.id.jiage);
		marquee = (TextView) findViewById(R.id.text_water_marquee);
		number = (TextView) findViewById(R.id.number);
		dianhua = (TextView) findViewById(R.id.dianhua);
		inc = (LinearLayout) findViewById(R.id.layout_water_incidentally);
		total  = (LinearLayout) findViewById(R.id.layout_water_total);
		text_total  = (TextView) findViewById(R.id.text_water_total);
		incidentallyList = (ListView) findViewById(R.id.list_water_incidentally);
		// Always empty here; it is passed to each adapter this method creates.
		String id = "";
		if(SjxqUtil.list.size()>0){
			// The first cart item's id; creatOrder falls back to it when the cart is empty.
			goodsID = SjxqUtil.list.get(0).GoodsId;
			finalBitmap.display(img, Utils.getPicURL(SjxqUtil.list.get(0).Picture));
			shangpin.setText(SjxqUtil.list.get(0).Name);
			number.setText(SjxqUtil.list.get(0).Number);
			numbers = Integer.parseInt(SjxqUtil.list.get(0).Number);
			// The unit price is rounded half up to two places, so "3.5" is shown as 3.50元.
			double doubleValue = Double.valueOf(SjxqUtil.list.get(0).SellerRetailPrice);
			BigDecimal bd = new BigDecimal(doubleValue);
			bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
			danjia.setText(bd+"元");
			// Needs numbers to be set first, which the line above does.
			calculationPrice();
			waterinadapter = new WaterIncidentallyAdapter(CreateOrderActivity.this, SjxqUtil.list, text_total, id, incidentallyList);
			incidentallyList.setAdapter(waterinadapter);
			if(waterinadapter != null){
				waterinadapter.notifyDataSetChanged();
			}
			// With more than one cart item, the extra-items list and the total row are shown.
			if(SjxqUtil.list.size()>1){
				inc.setVisibility(View.VISIBLE);
				total.setVisibility(View.VISIBLE);
			}
			if(SpxqFragment.fragment != null){
				SpxqFragment.fragment.setNumber();
			}
		}else{
			shangpin.setText("请选择桶装水");
			jiage.setText("0.00元");
			danjia.setText("0.00元");
			number.setText("0");
			goodsID = "";
			img.setImageResource(R.drawable.tm);
		}
		// Member accounts are tied to one seller, so only non-members get the seller chooser.
		if(!SoftApplication.userInfo.isMember()){
			findViewById(R.id.shangjia_choose).setOnClickListener(this);
		}
		findViewById(R.id.btn_water_sundai).setOnClickListener(this);
		findViewById(R.id.shangpin_choose).setOnClickListener(this);
		findViewById(R.id.boda).setOnClickListener(this);
		// For members the seller comes from the account, and getSeller later replaces the name, id
		// and phone with the server's values. Others use the seller saved in preferences.
		if(SoftApplication.userInfo.isMember()){
			sellerID = SoftApplication.userInfo.getSellerId();
			  getSeller();
		}else{
			shangjia.setText(SharedPreferencesUtil.getValue(this, "shangjiaName", ""));
			sellerID = SharedPreferencesUtil.getValue(this, "shangjiaID", "");
		}
		dianhua.setText(SharedPreferencesUtil.getValue(this, "dianhua", ""));
		address = (TextView) findViewById(R.id.address);
		dates = (TextView) findViewById(R.id.dates);
		times = (TextView) findViewById(R.id.times);
		phone = (EditText) findViewById(R.id.phone);
		dates = (TextView) findViewById(R.id.dates);
		beizhu = (EditText) findViewById(R.id.beizhu);
		group = (RadioGroup) findViewById(R.id.rg_water);
		group.setOnCheckedChangeListener(onCheckedChangeListener);

		((RadioButton) findViewById(R.id.rb_water_tickets)).setText("线上支付");
		((RadioButton) findViewById(R.id.rb_water_cash)).setText("货到付款");
		// The pay choice stays across cart reloads.
		((RadioButton) findViewById(payType == 1 ? R.id.rb_water_tickets : R.id.rb_water_cash)).setChecked(true);
		// Cleared on every pass and set to 1 only in the ticket branch below, so the flag follows
		// the current mode.
		MyData.buyShuiPiao=0;
    	// Ticket mode replaces the cart display with the first ticket item.
    	if(Datas.shuiPiao==1&&finalList!=null){//购买水票
    		finalBitmap.display(img, Utils.getPicURL(finalList.get(0).getPicture()));
			shangpin.setText(finalList.get(0).getName());
			double doubleValue = Double.valueOf(finalList.get(0).SellerRetailPrice);
			BigDecimal bd = new BigDecimal(doubleValue);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			danjia.setText(bd + "元");
			double doubleValue1 = Double.valueOf(finalList.get(0).SellerRetailPrice);
			// The line price is count × unit price rounded half up, e.g. "3" × 12.0 gives 36.00元.
			double d = Double.valueOf(finalList.get(0).Number) * doubleValue1;
			BigDecimal jgbd = new BigDecimal(d);
			jgbd = jgbd.setScale(2, BigDecimal.ROUND_HALF_UP);
			jiage.setText(jgbd + "元");
    		number.setText(finalList.get(0).Number);
			waterinadapter = new WaterIncidentallyAdapter(CreateOrderActivity.this, finalList, text_total, id, incidentallyList);
			incidentallyList.setAdapter(waterinadapter);
			if(waterinadapter != null){
				waterinadapter.notifyDataSetChanged();
			}
			// Tickets need no address, date or time. The cash option is hidden and online is
			// checked, which fires the listener and sets payType to 1.
			address.setVisibility(View.GONE);
			dates.setVisibility(View.GONE);
			times.setVisibility(View.GONE);
			MyData.buyShuiPiao=1;
			findViewById(R.id.rb_water_cash).setVisibility(View.GONE);
			((RadioButton) findViewById(R.id.rb_water_tickets)).setText("线上支付");
			((RadioButton) findViewById(R.id.rb_water_tickets)).setChecked(true);
			if(finalList.size()>1){
				inc.setVisibility(View.VISIBLE);
				total.setVisibility(View.VISIBLE);
			}
    	}
    	// Changing the count text recalculates the price through the watcher, except in ticket
    	// mode.
    	number.addTextChangedListener(watcher);
		findViewById(R.id.jia).setOnClickListener(this);
		findViewById(R.id.jian).setOnClickListener(this);
		qiehuan = (ImageView) findViewById(R.id.qiehuan);
		bofang = (ImageView) findViewById(R.id.bofang);
		luyin = (Button) findViewById(R.id.luyin);
		bofang.setOnClickListener(this);
		// The voice controls start hidden and the toggle icon starts on voice input, which matches
		// the text-note layout.
		bofang.setVisibility(View.GONE);
		luyin.setVisibility(View.GONE);
		qiehuan.setImageResource(R.drawable.yuyin);
		qiehuan.setOnClickListener(this);
		luyin.setOnClickListener(this);
        findViewById(R.id.btn_water_confirm).setOnClickListener(this);
        address.setOnClickListener(this);
		// The saved address is comma-separated, and only the first part is shown until the user
		// picks one, which stays across cart reloads. If it cannot be read, the field stays empty
		// and confirm stops at the address check.
		try {
			String[] addrArray = Utils.formatString(SoftApplication.userInfo.getAddress()).split(",");
			if (NullUtils.isEmpty(address.getText().toString())) {
				// The catch also covers a user with no address, which leaves the field empty.
				address.setText(addrArray[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the user id and shows the first returned message's content in the marquee. An empty
	 * page or a failed call leaves the text unchanged.
	 */
	public void marquee(){
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		LSSApp.postMethod(this,"/API/Account/GetAllMessage","",params,new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				TypeToken<JsonResult<Page<WaterMarqueeData>>> typeToken = new TypeToken<JsonResult<Page<WaterMarqueeData>>>() {
				};
				JsonResult<Page<WaterMarqueeData>> jsonResult = JsonUtils.fromJson(arg0, typeToken);
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())
						&& NullUtils.isNotEmpty(jsonResult.getData().getData())) {
					marquee.setText(jsonResult.getData().getData().get(0).getContent());
				}

			}
		});
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	/**
	 * Each resume reloads the contact phone from the user info and the seller phone from
	 * preferences.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (SoftApplication.userInfo != null) {
			phone.setText(Utils.formatString(SoftApplication.userInfo.getShouJiHao()));
		}
		dianhua.setText(SharedPreferencesUtil.getValue(this, "dianhua", ""));
	}
	@Override
	public void onClick(View v) {
		// A fresh intent, used by the seller, goods, call and extra-water cases.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.address:
				// Request code 0 makes onActivityResult copy the picked "addr" into the address
				// field.
				startActivityForResult(new Intent(CreateOrderActivity.this, AddressListActivity.class).putExtra("flag", "select"), 0);
				break;
			case R.id.bofang:
				play();
				break;
			case R.id.qiehuan:
				if(state == 0){
					qiehuan.setImageResource(R.drawable.yuyin);
					bofang.setVisibility(View.GONE);
					beizhu.setVisibility(View.VISIBLE);
					luyin.setVisibility(View.GONE);
					state = 1;
				}else if(state ==1){
					qiehuan.setImageResource(R.drawable.wenzishuru);
					bofang.setVisibility(View.VISIBLE);
					beizhu.setVisibility(View.GONE);
					luyin.setVisibility(View.VISIBLE);
					state = 0;
				}
				break;
			// The cart item and the ticket item are handled separately: the cart block runs
			// outside ticket mode only.
			// Above 1, the cart count is decreased and synced. At 1, the item is removed locally,
			// deleted from the cart and set to 0. Ticket quantity never drops below 1.
			case R.id.jian:
				if(Datas.shuiPiao!=1 && SjxqUtil.list.size()>0){
					BottomGwcData data = SjxqUtil.list.get(0);
					int n = Integer.parseInt(data.Number);

					if (n > 1) {
						n--;
						UpdateHttp(data.GoodsId,n+"");
						// The count text change starts the watcher, which reprices the line.
						number.setText(n+"");
						if(waterinadapter!=null){
							waterinadapter.notifyDataSetChanged();
						}
					} else {
						// The item leaves the shared list at once. The UpdateHttp reply then
						// reloads the cart and redraws.
						SjxqUtil.list.remove(data);
						DeleteHttp(data.GoodsId);
						UpdateHttp(data.GoodsId,"0");
					}
				}
				if(Datas.shuiPiao==1){
					// Ticket counts change only on this screen, so the line price is recalculated
					// here; the watcher skips ticket mode.
					if (Integer.valueOf(finalList.get(0).Number) > 1) {
						finalList.get(0).Number=(Integer.valueOf(finalList.get(0).Number)-1)+"";
						number.setText("" + Integer.valueOf(finalList.get(0).Number));
						if(waterinadapter!=null){
							waterinadapter.notifyDataSetChanged();
						}
						BigDecimal jgbd = new BigDecimal(Double.valueOf(finalList.get(0).SellerRetailPrice) * Integer.valueOf(finalList.get(0).Number));
						jgbd = jgbd.setScale(2, BigDecimal.ROUND_HALF_UP);
						jiage.setText(jgbd + "元");
					}else{
						Utils.showMsg(this, "购买水票数量不能为0");
					}
				}
				break;
			case R.id.jia:
				if(Datas.shuiPiao!=1 && SjxqUtil.list.size()>0){
					BottomGwcData data = SjxqUtil.list.get(0);
					// Rows with no goods id are not changed.
					if (data.GoodsId!=null && !"".equals(data.GoodsId)) {
						int n = Integer.parseInt(data.Number);
						n++;
						// A count of "0" adds the goods to the cart; any other count updates the
						// stored number.
						if(data.Number.equals("0")){
							addHttp(data.GoodsId,n+"");
						}else{
							UpdateHttp(data.GoodsId,n+"");
						}
						number.setText(n+"");
						if(waterinadapter != null){
							waterinadapter.notifyDataSetChanged();
						}
					}
				}
				if(Datas.shuiPiao==1){
					// Ticket quantity has no upper bound here.
					finalList.get(0).Number=(Integer.valueOf(finalList.get(0).Number)+1)+"";
					number.setText("" + finalList.get(0).Number);
					if(waterinadapter!=null){
						waterinadapter.notifyDataSetChanged();
					}
					BigDecimal jgbd = new BigDecimal(Double.valueOf(finalList.get(0).SellerRetailPrice) * Double.valueOf(Integer.valueOf(finalList.get(0).Number)));
		    		jgbd = jgbd.setScale(2, BigDecimal.ROUND_HALF_UP);
		    		jiage.setText(jgbd+"元");
				}
				break;
	            // Checks run in order: address (outside ticket mode), goods, pay type, time, date,
	            // quantity. An empty time or date only moves focus, with no message.
	            case R.id.btn_water_confirm:
	            	if (Datas.shuiPiao != 1 && NullUtils.isEmpty(address.getText().toString())) {
						Utils.showMsg(this, "请选择收货地址");
						return;
					}
	            	if (NullUtils.isEmpty(shangpin.getText().toString().trim())) {
						Utils.showMsg(this, "请选择商品");
						return;
	            	}
					if (payType == 0) {
						Utils.showMsg(CreateOrderActivity.this, "请选择付款方式");
						return;
					}
					time = times.getText().toString();
	            	if (NullUtils.isEmpty(time)) {
						times.setFocusable(true);
						times.requestFocus();
						return;
					}
					dateStr = dates.getText().toString();
					if (NullUtils.isEmpty(dateStr)) {
						dates.setFocusable(true);
						dates.requestFocus();
						return;
					}
					// numbers is read again from the shown count, so creatOrder's empty-cart
					// fallback uses what is on screen.
					numbers = Integer.parseInt(number.getText().toString().trim());
					if (Utils.intFormat(numbers) < 1) {
						Utils.showMsg(this, "请选择数量");
						return;
					}else{
						creatOrder();
					}
					break;
	            case R.id.shangjia_choose:
	            	// Opens the seller list and closes this screen; initViews reads the chosen
	            	// seller from preferences when the order screen opens again.
	            	intent.setClass(this, BusinessListActivity.class);
	            	startActivity(intent);
	            	finish();
	            	break;
	            case R.id.shangpin_choose:
	            	intent.setClass(this, SjxqActivity.class);
	            	intent.putExtra("typeId", "1");
	            	// Saves the seller so that initViews, for non-members, gets the same seller
	            	// back after goods are picked.
	            	SharedPreferencesUtil.putValue(this, "shangjiaID", sellerID);//存储当前商家的ID
	            	startActivity(intent);
	            	finish();
	                break;
	          	case R.id.boda:
					// ACTION_CALL dials the seller's number straight away without showing the
					// dialer first.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + dianhua.getText().toString().trim()));
					startActivity(intent);
					break;
					case R.id.btn_water_sundai:
						intent.setClass(this,SjxqActivity.class);
						intent.putExtra("typeId","1");
						SharedPreferencesUtil.putValue(this,"shangjiaID",sellerID);//  既选中商家以后选择桶装水
						startActivity(intent);
						finish();
						break;
			default:
				break;
		}
	}

	/**
	 * Removes the goods from the server cart for this user. A success callback refreshes the
	 * bottom cart view when one exists.
	 */
	public void DeleteHttp(String goodsIdStr) {
		RequestParams params = new RequestParams();
		params.put("userId", SoftApplication.userInfo.getID() + "");
		params.put("goodsIdStr", goodsIdStr);
		LSSApp.postMethod(this, "/API/Cart/DeleteCartGoods", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);
				TypeToken<JsonResult> token = new TypeToken<JsonResult>() {
				};
				if (BottomGwcView.instance != null) {
					BottomGwcView.instance.notifyLin();
				}
			}
		});
	}

	/**
	 * Acts only on RESULT_OK: 0 fills the address, 10 rebuilds the views from the cart, and 1 or
	 * 11 close the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 0)
				address.setText(data.getStringExtra("addr"));
			if (requestCode == 11)
				finish();
			if (requestCode == 10) {
				initViews();
			}
			if (requestCode == 1) {
				finish();
			}
		}
	}
    /**
     * Static, so the chosen seller is shared by every instance. initViews and getSeller set it,
     * and the time and cart requests send it.
     */
    static String sellerID = "";
	/**
	 * Sends one goods id per unit, comma-separated, with the order fields. Ticket mode posts to
	 * the ticket URL without a delivery time.
	 */
	private void creatOrder(){
		RequestParams params = new RequestParams();
		String goodsids = "";
		int size = 0;
		String url="";
		if (Datas.shuiPiao == 1) {
			size = finalList.size();
			url = Constants.URL.WATER_TICKET;
		}else{
			size = SjxqUtil.list.size();
			url = Constants.URL.ORDER_CREATE;
			// The delivery time is the date text, a space, then the chosen slot text.
			params.put("yuDingTime", dates.getText().toString() + " " + times.getText().toString());
		}
		// With no list items, goodsID is repeated numbers times. The first copy has no leading
		// comma, so the string comes out clean, e.g. 3 × A gives "A,A,A".
		if(size<1){
			for(int i=0;i<numbers;i++){
				if(NullUtils.isEmpty(goodsids)){
					goodsids = goodsID;
				}else{
					goodsids = goodsids + "," + goodsID;
				}
			}
		}else {
			if(Datas.shuiPiao==1){
				for(int i=0;i<size;i++){
					for(int j=0;j<Integer.parseInt(finalList.get(i).getNumber()+"");j++){
						// Each unit is prefixed with a comma, e.g. [A×2, B×1] gives ",A,A,B"; the
						// leading comma is stripped below to give "A,A,B".
						goodsids = goodsids+","+finalList.get(i).getGoodsId();
					}
				}
			}else{
				for(int i=0;i<size;i++){
					for(int j=0;j<Integer.parseInt(SjxqUtil.list.get(i).getNumber());j++){
						goodsids = goodsids+","+SjxqUtil.list.get(i).getGoodsId();
					}
				}
			}
		}
		if(goodsids.startsWith(",")){
			goodsids = goodsids.substring(1,goodsids.length());
		}
		params.put("goodsIdStr", goodsids);
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("address", address.getText().toString());
		params.put("userName", SoftApplication.userInfo.getName());
		params.put("phone", phone.getText().toString().trim());
		// A recording is read whole, Base64-encoded and sent as the note with orderTypeId 1. If
		// reading fails, neither field is added.
		if (!NullUtils.isEmpty(fileName)) {
			try {
				File file = new File(fileName);
				FileInputStream inputFile = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				inputFile.read(buffer);
				inputFile.close();
				String fileStr = Base64.encodeToString(buffer, Base64.DEFAULT);
				params.put("orderTypeId", "1");
				params.put("note", fileStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without a recording, the typed note is sent with orderTypeId 0.
			params.put("orderTypeId", "0");
			params.put("note", beizhu.getText().toString());
		}
		// Final copy of the goods string so the response callback can send it to the payment
		// screen.
		final  String id = goodsids;
				params.put("sellerId",sellerID);
		LSSApp.postMethod(this,url,"订单信息提交中，请稍等......",params,new LSSJsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>(){};
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(arg0,typeToken);
				if(jsonResult.isSuccess()){
					// After a successful order, the "first" preference is reset to 0.0.
					SharedPreferencesUtil.putValue(CreateOrderActivity.this, "first", 0.0);
					// The server reports a failed order as orderId "0" inside a successful reply.
					if("0".equals(jsonResult.getData().get("orderId"))){
						Utils.showMsg(CreateOrderActivity.this, "创建订单失败，请稍候重试......");
					}else{
					orderId = jsonResult.getData().get("orderId");
					// The server took the ordered goods, the whole list, out of the cart.
					if (Datas.shuiPiao != 1) {
						SjxqUtil.list.clear();
					}
					// 提交订单成功转到支付方式选择
						if (payType == 1) {
							Intent intent = new Intent(CreateOrderActivity.this, OnlinePayActivity.class);
							Bundle bundle=new Bundle();
							// The ticket items go to the payment screen along with the goods
							// string and the order id.
							bundle.putSerializable("key",(Serializable)list);
							intent.putExtras(bundle);
							intent.putExtra("goodsId",id);
							intent.putExtra("ID",orderId);
							startActivity(intent);
				            finish();
						} else if (payType == 2) {
							PayType(orderId);
						}
					}
				}else{
					Utils.showMsg(CreateOrderActivity.this, jsonResult.getMsg());
				}
			}
		});
		
	}
	/**
	 * For cash on delivery, records payType 2 on platform 1 for the new order. A successful reply
	 * opens the order detail; a failure keeps this screen open.
	 */
	private void PayType(String orderId) {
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
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
                };
                JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(arg1, typeToken);
                if (jsonResult != null && jsonResult.isSuccess()) {
                    forwardOrderDetail();
                }
            }
        });
	}
    
    /**
     * Line price = first cart item's price × numbers, computed through a string so BigDecimal sees
     * the decimal digits. For example "3.5" × 4 gives "14.0", shown as 14.00元. The cart must hold
     * at least one item.
     */
    private void calculationPrice() {
		BigDecimal jgbd = new BigDecimal(Double.valueOf(SjxqUtil.list.get(0).SellerRetailPrice) * numbers + "");
    		if(!SjxqUtil.list.get(0).SellerRetailPrice.equals("")){
    			jgbd = jgbd.setScale(2, BigDecimal.ROUND_HALF_UP);
    		}
		jiage.setText(jgbd + "元");
	}
    /**
     * Reads the count text into numbers and reprices outside ticket mode. A count of 0 is left
     * unpriced.
     */
    TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			numbers = Utils.intFormat(s.toString());
			if (!(numbers == 0) && Datas.shuiPiao != 1) {
				calculationPrice();
			}
		}
	};
	/**
	 * Zero-pads month and day into yyyy-MM-dd (month 3, day 5 give "-03-05") and saves it as
	 * today. It then reloads the slots, because the slot list depends on the date being today.
	 */
	private void setDefaultDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		String monthStr="";
		if(month + 1 < 10){
			 monthStr="0"+(month + 1);
		}else{
			 monthStr=""+(month + 1);
		}
		String dayStr="";
		if(day<10){
			dayStr="0"+day;
		}else{
			dayStr=""+day;
		}
		String hourStr="";
		if(hour<10){
			hourStr="0"+hour;
		}else{
			hourStr=""+hour;
		}
		String hourStr1="";
		if(hour<9){
			hourStr1="0"+(hour+1);
		}else{
			hourStr1=""+(hour+1);
		}
		String minuteStr="";
		if(minute<10){
			minuteStr="0"+minute;
		}else{
			minuteStr=""+minute;
		}
		String date = year + "-" + monthStr + "-" + dayStr;
		today = date;
		dates.setText(date);
		getSellerTime();
	}


	//获取送水时间
	public void getSellerTime() {
		// Loads the seller's morning and afternoon delivery hours, builds the slot list for the
		// shown date and puts the first offered slot in the time field.
		RequestParams params = new RequestParams();
		params.put("sellerId",sellerID);
		LSSApp.postMethod(this, "/API/SchoolApi/NewGetOneSellerTransportTime", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				TypeToken<JsonResult<SellerTime>> typeToken = new TypeToken<JsonResult<SellerTime>>() {
				};
				JsonResult<SellerTime> jsonResult = JsonUtils.fromJson(arg0, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					SellerTime sellerTime = jsonResult.getData();
					if (NullUtils.isNotNull(sellerTime)) {
						String[] timeArray = buildTimeWheelHour(sellerTime.getStartMorning(), sellerTime.getEndMorning(), sellerTime.getStartAfternoon(), sellerTime.getEndAfternoon());
						times.setText(timeArray[0]);
					}
				}
			}
		});
	}
	/**
	 * Turns each period into one-hour slots. With "8:30" to "11:00" the morning gives 08:30-09:00,
	 * 09:00-10:00 and 10:00-11:00; the end hour adds nothing when the end equals the unpadded
	 * "11:00". Start times shorter than five characters get a leading zero.
	 */
	private String[] buildTimeWheelHour(String StartMorning, String EndMorning, String StartAfternoon, String EndAfternoon) {
		String smHour = StartMorning.split(":")[0];
		String emHour = EndMorning.split(":")[0];
		String saHour = StartAfternoon.split(":")[0];
		String eaHour = EndAfternoon.split(":")[0];

		int smH = Integer.valueOf(smHour);
		int emH = Integer.valueOf(emHour);
		int saH = Integer.valueOf(saHour);
		int eaH = Integer.valueOf(eaHour);
		List<String> list = new ArrayList<>();
		for (int i = smH; i <= emH; i++) {
			String timeRange = "";
			if (i == smH) {
				timeRange = (StartMorning.length() < 5 ? "0" + StartMorning : StartMorning) + "-" +(i + 1 < 10 ? "0" + (i + 1) : (i + 1)) + ":00";
			} else if (i == emH) {
				if ((i + ":00").equals(EndMorning)) {
					timeRange = "";
				} else {
					timeRange = (i < 10 ? "0" + i : i) + ":00" + "-" + (EndMorning.length() < 5 ? "0" + EndMorning : EndMorning);
				}
			} else {
				timeRange = (i < 10 ? "0" + i : i) + ":00" + "-" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1)) + ":00";
			}
			if (!"".equals(timeRange)) {
				list.add(timeRange);
			}
		}
		for (int i = saH; i <= eaH; i++) {
			String timeRange = "";
			if (i == saH) {
				timeRange = (StartAfternoon.length() < 5 ? "0" + StartAfternoon : StartAfternoon) + "-" +(i + 1 < 10 ? "0" + (i + 1) : (i + 1)) + ":00";
			} else if (i == eaH) {
				if ((i + ":00").equals(EndAfternoon)) {
					timeRange = "";
				} else {
					timeRange = (i < 10 ? "0" + i : i) + ":00" + "-" + (EndAfternoon.length() < 5 ? "0" + EndAfternoon : EndAfternoon);
				}
			} else {
				timeRange = (i < 10 ? "0" + i : i) + ":00" + "-" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1)) + ":00";
			}
			if (!"".equals(timeRange)) {
				list.add(timeRange);
			}
		}

		// Only for today: the first slot that contains the current time, or whose start and end
		// hours are both later, sets index to that slot minus one, clamped to 0. At 9:20 the
		// 10:00-11:00 slot matches, so offering starts at 09:00-10:00. If no slot matches, index
		// keeps its earlier value.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Date date;
			if(dates.getText().toString().equals(today)){
				date = new Date();
			}else{
				// Any other date offers every slot.
				index=0;
				break;
			}
			boolean inRange = isInDate(date,list.get(i).split("-")[0],list.get(i).split("-")[1]);
			boolean startAhead=false;
			if(new Date().getHours()<Integer.valueOf(list.get(i).split("-")[0].split(":")[0])){
				startAhead=true;
			}
			boolean endAhead=false;
			if(new Date().getHours()<Integer.valueOf(list.get(i).split("-")[1].split(":")[0])){
				endAhead=true;
			}
			if(inRange||(startAhead&&endAhead)){
				index=i-1;
				if(index<0){
					index=0;
				}
				break;
			}
		}
		String[] timeArray = new String[size- index];
		for (int i = index; i < size; i++) {
			timeArray[i- index] = list.get(i);
		}
		return timeArray;
	}
	/**
	 * Compares "HH:mm" text. It is true for an hour strictly inside the slot, the begin hour with
	 * a minute between the begin and end minutes, the exact begin time, or the end hour with a
	 * minute no later than the end minute. At 10:15 against 10:00-11:00 the begin-hour check needs
	 * 15 ≤ 0, so it returns false.
	 */
	public boolean isInDate(Date date, String strDateBegin, String strDateEnd) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String strDate = sdf.format(date);
		int strDateH = Integer.parseInt(strDate.substring(0, 2));
		int strDateM = Integer.parseInt(strDate.substring(3, 5));
		int strDateBeginH = Integer.parseInt(strDateBegin.substring(0, 2));
		int strDateBeginM = Integer.parseInt(strDateBegin.substring(3, 5));
		int strDateEndH = Integer.parseInt(strDateEnd.substring(0, 2));
		int strDateEndM = Integer.parseInt(strDateEnd.substring(3, 5));
		if ((strDateH >= strDateBeginH && strDateH <= strDateEndH)) {
			if (strDateH > strDateBeginH && strDateH < strDateEndH) {
				return true;
			} else if (strDateH == strDateBeginH && strDateM >= strDateBeginM && strDateM <= strDateEndM) {
				return true;
			} else if (strDateH == strDateBeginH && strDateM == strDateBeginM) {
				return true;
			} else if (strDateH >= strDateBeginH && strDateH == strDateEndH && strDateM <= strDateEndM) {
				return true;
			} else if (strDateH >= strDateBeginH && strDateH == strDateEndH && strDateM == strDateEndM) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 弹出时间选择器
	 * @param view
	 */
	public void doSeletTime(View view) {
		// The dialog gets the shown date and the seller id, and its confirm writes the picked slot
		// into the time field.
		mtpTime = new MyTimePickTimeDialog2(this, new MyTimePickTimeDialog2.TimetListenr() {
			@Override
			public void confirm(String time, boolean subscribe) {
				times.setText(""+time);
				mtpTime.dismiss();
			}
		},dates.getText().toString(),sellerID);

	}
	/**
	 * 弹出日期选择器
	 * @param view
	 */
	public void doSeletDate(View view) {
		mtp = new MyTimePickDialog(this, new MyTimePickDialog.TimetListenr() {
			@Override
			public void confirm(String time, boolean subscribe) {
				// Picking today runs setDefaultDate, which reloads the slots as well. Any date
				// then reloads them again, and a date other than today offers every slot.
				dates.setText(""+time);
				// 当今天改变后设置时间
				if (today.equals(time))
					setDefaultDate();
				getSellerTime();
				mtp.dismiss();

			}
		});
		mtp.show();
	}
	/**
	 * 显示订单详情
	 */
	private void forwardOrderDetail() {
		// Opens the order detail for orderId on platform 1 and closes this screen.
		Intent intent = new Intent(this, DdxqActivity.class);
		intent.putExtra("ID", orderId);
		intent.putExtra("platform", 1);
		startActivity(intent);
		finish();
	}
	/**
	 * Set when creatOrder gets a non-zero id; forwardOrderDetail reads it.
	 */
	String orderId = "";
	/**
	 * 获取商家信息
	 */
	public void getSeller() {
		// For members: replaces the seller name, the static sellerID and the phone with the
		// server's values. A failed call leaves the values from the account.
		RequestParams params = new RequestParams();
		params.put("sellerId",sellerID);
		LSSApp.postMethod(this, "/API/Store/NewGetSeller", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.v("定制商家",arg0);
				TypeToken<JsonResult<SellerInfo>> typeToken = new TypeToken<JsonResult<SellerInfo>>() {
				};
				JsonResult<SellerInfo> jsonResult = JsonUtils.fromJson(arg0, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					if (NullUtils.isNotNull(jsonResult.getData())) {
						shangjia.setText(jsonResult.getData().getName());
						sellerID=jsonResult.getData().getID();
						dianhua.setText(jsonResult.getData().getPhone());
					}
				}
			}
		});
	}

	/**
	 * Shows storeName for message 1 and sellerName for message 3 in the seller field.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					shangjia.setText(storeName);
					break;
				case SET_SELLER_NAME:
					shangjia.setText("" + sellerName);
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Either the first cart item's id or empty when the cart is empty; creatOrder repeats it when
	 * the list has no items.
	 */
	String goodsID="";
	private String storeName = "速速";
	/**
	 * Holding the record button starts recording and opens the countdown popup. Releasing it or a
	 * cancelled touch stops the recorder if it is running and closes the popup.
	 */
	private void initVoice() {
		// 初始化录音管理
		recordManager.setVoiceVolumeListener(new RecordMp3Manager.RecordStateListener() {

			@Override
			public void onTooShoot() {
				Utils.showMsg(CreateOrderActivity.this, "录音时间太短!");
			}

			@Override
			public void onTimeChange(int time) {
				// The popup counts down from 60 with one decimal, e.g. 12500 ms shows "47.5".
				if (popupWindow != null && popupWindow.isShowing()) {
					TextView timeTv = (TextView) popupWindow.getContentView().findViewById(R.id.time);
					DecimalFormat decimalFormat = new DecimalFormat("0.0");
					if (60 - (double) time / 1000 >= 0) {
						timeTv.setText(decimalFormat.format(60 - (double) time / 1000) + "");
					}
				}
				// Recording stops on its own once it passes 60 seconds.
				if (time > 1000 * 60) {
					recordManager.stopRecord();
				}
			}

			@Override
			public void onRecordVoiceChange(int amplitude) {
			}

			@Override
			public void onRecordStartLoading() {
			}

			@Override
			public void onRecordStart() {
			}

			@Override
			public void onRecordFinish(String fileName) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Saving the path switches creatOrder to sending the audio note.
				CreateOrderActivity.this.fileName = fileName;
				if (fileName != null) {
					bofang.setImageResource(R.drawable.bofang);
				}
			}

			@Override
			public void onRecordError() {
			}

			@Override
			public void onRecordCancel() {
			}
		});
		luyin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					recordManager.startRecord();
					showRecordWindow();
				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					if (recordManager.isRunning()) {
						recordManager.stopRecord();
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				} else if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
					if (recordManager.isRunning()) {
						recordManager.stopRecord();
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				// Returning true consumes every touch on the record button, so the press is
				// handled only here.
				return true;
			}
		});
	}

	/**
	 * Fills the screen with the record popup centred over the main view and starts its countdown
	 * text at "60".
	 */
	private void showRecordWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_record_view, null);
		TextView timeTv = (TextView) view.findViewById(R.id.time);
		timeTv.setText("60");
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
	}

	/**
	 * Stops a clip that is still playing, then plays the last recording on a new MediaPlayer.
	 * Errors are printed, not shown to the user.
	 */
	public void play() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer = new MediaPlayer();
			// 监听音频播放完毕事件
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
				}
			});
			// 监听播放错误事件
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					return false;
				}
			});
			try {
				mediaPlayer.setDataSource(fileName);// 设置要播放的文件
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.prepare();// 准备播放音频
			mediaPlayer.start();// 开始播放
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// Clears the static adapter so later cart reloads don't refresh a closed screen's list.
		waterinadapter=null;
		super.onDestroy();

	}

	/**
	 * Adds the goods to the server cart with the given count. On a success callback it shows a
	 * toast and reloads the cart through getGwcHttp.
	 */
	public void addHttp(final String goodsId, final String number) {
		RequestParams params = new RequestParams();
		params.put("userId",""+SoftApplication.userInfo.getID());
		params.put("goodsId",goodsId);
		params.put("number",number);
		LSSApp.postMethod(this, "/API/Cart/CartAddGoods", "数据加载中，请稍后...", params, new LSSJsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);
				TypeToken<JsonResult> token = new TypeToken<JsonResult>() {};
				if (token != null) {
					ToastUtil.showToast(CreateOrderActivity.this, "添加成功");
					getGwcHttp();
				}
			}
		});
	}

	/**
	 * Sets the goods' cart count on the server. Its success callback reloads the cart the same way
	 * addHttp does.
	 */
	public void UpdateHttp(final String goodsId, final String number) {
		RequestParams params = new RequestParams();
		params.put("userId",""+SoftApplication.userInfo.getID());
		params.put("goodsId",goodsId);
		params.put("number",number);
		LSSApp.postMethod(this, "/API/Cart/UpdateCartGoodsNumber", "数据加载中，请稍后...", params, new LSSJsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);
				TypeToken<JsonResult> token = new TypeToken<JsonResult>() {};
				if (token != null) {
					ToastUtil.showToast(CreateOrderActivity.this, "修改成功");
					getGwcHttp();
				}
			}
		});
	}
	/**
	 * Reloads the server cart into SjxqUtil.list and pushes the new counts and the checked total
	 * to any open cart screens. sellerId comes from SjxqActivity if it is alive, else from
	 * SpxqActivity, else it is this screen's seller, so the order holds that seller's goods alone.
	 */
	public void getGwcHttp(){
		RequestParams params=new RequestParams();
		params.put("userId","" + SoftApplication.userInfo.getID());
		if (SjxqActivity.activity != null) {
			params.put("sellerId",SjxqActivity.activity.ID);
		} else if(SpxqActivity.activity != null){
			params.put("sellerId",SpxqActivity.activity.data.getSellerId());
		} else {
			params.put("sellerId",sellerID);
		}
		LSSApp.postMethod(this,"/API/Cart/GetCartGoods","",params,new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);
				TypeToken<JsonResult<Page<BottomGwcData>>> token = new TypeToken<JsonResult<Page<BottomGwcData>>>() {};
				JsonResult<Page<BottomGwcData>> jsonResult = JsonUtils.fromJson(s,token);
				// The number views are reset before parsing: SpxqActivity's current goods is set
				// to "0", then set again below from the new list.
				if (SpxqFragment.fragment != null) {
					SpxqFragment.fragment.setNumber();
				}
				if (SpxqActivity.activity != null) {
					SpxqActivity.activity.notifyText(SpxqActivity.activity.data.ID, "0");
				}
				if (jsonResult != null && jsonResult.isSuccess()) {
					// Replaces the shared list with the server page. The total counts every item,
					// but the order-screen total adds only checked items, e.g. checked 2 × 3.5 and
					// 1 × 4.25 give 11.25.
					SjxqUtil.refill(jsonResult.getData().getData());
					if (SpxqFragment.fragment != null) {
						SpxqFragment.fragment.setNumber();
					}
					double zNum=0;
					double hjNum=0;
					int size = 0;
					for(int x=0;x<SjxqUtil.list.size();x++){
						double d = Double.parseDouble(SjxqUtil.list.get(x).SellerRetailPrice);
						double quantity = Integer.parseInt(SjxqUtil.list.get(x).Number) +0.0;
						zNum=zNum + d*quantity;
						size = size + (int)quantity;
						if(SjxqUtil.list.get(x).isCheck){
							hjNum=hjNum+d*quantity;
						}
					}
					// "###.##" keeps at most two decimals, so 9.999 is shown as 10.0.
					DecimalFormat df = new DecimalFormat("###.##");
					hjNum = Double.parseDouble(df.format(hjNum));
					if(TjddActivity.activity!=null){
						TjddActivity.activity.adapter.notifyDataSetChanged();
						TjddActivity.activity.hjTv.setText("¥" + hjNum);
					}
					if (SpxqActivity.activity != null) {
						for(int x=0;x<SjxqUtil.list.size();x++){
							SpxqActivity.activity.notifyText(SjxqUtil.list.get(x).GoodsId, SjxqUtil.list.get(x).Number);
						}
					}
					if (waterinadapter != null) {
						waterinadapter.notifyDataSetChanged();
					}
				}
				// The views are rebuilt even when the reply failed, from whatever the shared list
				// holds. With a single item, the extras list and total are hidden.
				initViews();
				if (SjxqUtil.list.size() == 1) {
					inc.setVisibility(View.GONE);
					total.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * On back key down, opens PagerActivity with CLEAR_TOP and returns true, so the default back
	 * handling does not run; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			isBack=true;
			Intent intent = new Intent(this, PagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}
}
