/*
 * Product detail screen that shows one cart item passed in the intent and lets the user change its
 * quantity with plus and minus buttons. The count is kept as a string in data; each tap updates
 * the view at once and then calls the cart API. The first add from zero goes through CartAddGoods,
 * and other changes go through UpdateCartGoodsNumber. After a server reply the bottom cart bar
 * reloads. The cart bar's typeId comes either from the live SjxqActivity or from the intent,
 * depending on pageid.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.BottomGwcView;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import net.tsz.afinal.bitmap.FinalBitmap;

public class SpxqActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img;
	private TextView nameTv;
	private TextView jgTv;
	private TextView numTv;
	private ImageView jiaImg;
	private ImageView jianImg;
	private FinalBitmap finalBitmap;
	/**
	 * Item passed in as a Serializable extra; its num field is the quantity that the taps and
	 * replies read and write.
	 */
	public SjxqRightList data;
	private BottomGwcView gwcView;
	/**
	 * Static handle used as the Context for the HTTP calls and toasts; cleared in onDestroy.
	 */
	public static SpxqActivity activity;
	private int position;
	public String name;
	public String pageid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		data = (SjxqRightList) getIntent().getSerializableExtra("data");
		setContentView(R.layout.activity_spxq);
		setHeadTitle("商品详情");
		showBackBtn();
		finalBitmap = FinalBitmap.create(this);
		// The default is the field's current value, 0, when the extra is absent.
		position = getIntent().getIntExtra("position", position);
		name = getIntent().getStringExtra("sellerName");
		initView();
	}
	private void initView() {
		img = (ImageView) this.findViewById(R.id.img);
		nameTv = (TextView) this.findViewById(R.id.name_tv);
		jgTv = (TextView) this.findViewById(R.id.money_tv);
		numTv = (TextView) this.findViewById(R.id.num_tv);
		jiaImg = (ImageView) this.findViewById(R.id.jia_img);
		jianImg = (ImageView) this.findViewById(R.id.jian_img);
		gwcView = (BottomGwcView) this.findViewById(R.id.gwcview);
		finalBitmap.display(img,Utils.getPicURL(data.getPicture()));
		numTv.setText(data.getNum());
		nameTv.setText(data.getGoodsName());
		jgTv.setText(data.getSellerRetailPrice()+"元");
		jiaImg.setOnClickListener(this);
		jianImg.setOnClickListener(this);
		pageid = getIntent().getStringExtra("pageid");
		// With no pageid the typeId comes from the open SjxqActivity, if any; with pageid "1" it
		// comes from this intent, and with any other value settypeid is not called.
		if (pageid == null) {
			if (SjxqActivity.activity != null) {
			gwcView.settypeid(SjxqActivity.activity.typeId);}
		}else if (pageid.equals("1")) {
			gwcView.settypeid(getIntent().getStringExtra("typeId")+"");
		}
		
	  
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		int num = 0;
		switch (id) {
		case R.id.jia_img:
			// Requires getNum to hold an integer string; parseInt throws otherwise.
			num = Integer.parseInt(data.getNum());
			// Example: a count of 0 sends CartAddGoods with 1, while a count of 2 becomes 3 and is
			// sent through UpdateCartGoodsNumber.
			if (num == 0) {
				addHttp(data.getID(), "1");
				// The view and data change before the server answers.
				data.setNum("1");
				numTv.setText("1");
			}else {
				num++;
				data.setNum(num+"");
				numTv.setText(data.getNum());
				UpdateHttp(data.getID(), num+"");
			}
			break;

		case R.id.jian_img:
			num = Integer.parseInt(data.getNum());
			// Minus stops at 0: a count of 1 becomes 0 and that 0 is still sent to the server.
			if (num > 0) {
				num--;
				data.setNum(num+"");
				numTv.setText(data.getNum());
				UpdateHttp(data.getID(), num+"");
			}
		}
	}
	
	/**
	 * Lets other code push a new count for this item; only acts when the ID matches the one shown.
	 */
	public void notifyText(String ID,String num){
		if (ID.equals(data.getID())) {
			numTv.setText(num);
			data.setNum(num);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		gwcView.notifyLin();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
	
	
	/**
	 * Expects SoftApplication.userInfo to be set, since its ID is read without a check.
	 */
	public void addHttp(String goodsId, String number){
		RequestParams params = new RequestParams();
		params.put("userId", SoftApplication.userInfo.getID()+"");
		params.put("goodsId", goodsId);
		params.put("number",number);
		LSSApp.postMethod(SpxqActivity.activity, "/API/Cart/CartAddGoods", "数据加载中，请稍后...", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				TypeToken<JsonResult> token = new TypeToken<JsonResult>() {};
				JsonResult jsonResult = JsonUtils.fromJson(result, token);
				if(jsonResult!=null && jsonResult.isSuccess()){
					ToastUtil.showToast(SpxqActivity.activity, "添加成功");
					gwcView.notifyLin();
				}else if(jsonResult!=null){
					// The cart reload puts back the count the server holds.
					ToastUtil.showToast(SpxqActivity.activity, jsonResult.getMsg());
					gwcView.notifyLin();
				}
			}
		});
	}
	
	/**
	 * number is final so the anonymous response handler can re-apply it on success.
	 */
	public void UpdateHttp(String goodsId, final String number){
		RequestParams params = new RequestParams();		
		params.put("userId", SoftApplication.userInfo.getID()+"");
		params.put("goodsId", goodsId);
		params.put("number", "" + number);
		LSSApp.postMethod(SpxqActivity.activity, "/API/Cart/UpdateCartGoodsNumber", "数据加载中，请稍后...", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}

			@Override
			public void onSuccess(int statusCode,String result) {
				super.onSuccess(statusCode, result);
				TypeToken<JsonResult> token = new TypeToken<JsonResult>() {};
				JsonResult jsonResult = JsonUtils.fromJson(result, token);
				if(jsonResult!=null && jsonResult.isSuccess()){
					// Re-apply the count the server accepted, in case the view changed in the
					// meantime.
					numTv.setText(number);
					data.setNum(number);
					ToastUtil.showToast(SpxqActivity.activity, "修改成功");
					int s = Integer.parseInt(number);
					if (s>=0) {
						gwcView.notifyLin();
					}
				}else if(jsonResult!=null){
					ToastUtil.showToast(SpxqActivity.activity, jsonResult.getMsg());
					gwcView.notifyLin();
				}
			}
		});
	}
}
