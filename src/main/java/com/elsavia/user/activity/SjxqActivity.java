/*
 * Shows one seller's detail screen: a header with picture, name and score, and three swipeable
 * pages (SpxqFragment, SjpjActivity, ScggActivity) driven by a ViewPager and a RadioGroup that
 * mirror each other. onCreate reads typeId and chooses where the header comes from: a seller
 * request (getSeller), a shop request (getShop), or values cached in shared preferences. A
 * successful request fills the header, builds the fragments array and only then attaches the
 * adapter. Tab changes from swipes or radio taps both repaint the green indicator through lastV.
 * They also show the bottom cart bar only on the first page.
 */
package com.elsavia.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.Datas;
import com.elsavia.user.R;
import com.elsavia.user.entity.BusinessDetailsData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.SpxqData;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.BottomGwcView;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.bitmap.FinalBitmap;

public class SjxqActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private View v1;
	private View v2;
	private View v3;
	/**
	 * Indicator strip under the tab shown last; each tab change paints it back to R.color.bg
	 * before painting the new one green, so only one strip is highlighted.
	 */
	private View lastV;
	private ViewPager viewPager;
	/**
	 * Stays null until a request succeeds; ViewPagerAdapter reads it directly, so it must be
	 * assigned before setAdapter is called.
	 */
	private Fragment[] fragments;
	public RadioGroup radioGroup;
	private FinalBitmap finalBitmap;
	public String ID;
	private ImageView imgView;
	private TextView nameTv;
	private TextView stateTv;
	public String name;
	public LinearLayout lin;
	public BottomGwcView gwcView;
	/**
	 * Points at the live instance so other screens, such as SpxqActivity reading typeId, can reach
	 * it; cleared in onDestroy.
	 */
	public static SjxqActivity activity;
	public String typeId;
	public String sellerId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sjxq);
		setHeadTitle("商家详情");
		showBackBtn();
		activity = this;
		// Appending "" turns a missing extra into the string "null", so the equals checks below
		// never see null and that case falls through to getShop.
		typeId = getIntent().getStringExtra("typeId")+"";
		sellerId = SharedPreferencesUtil.getValue(this, "shangjiaID", "");
		initView();
		// "1" loads through NewGetOneSeller, "2" uses name, ID and picture cached in preferences
		// with no request, and any other value loads through NewGetAllSellerFour.
		if(typeId.equals("1")){
			getSeller();
		}else if(typeId.equals("2")){
			// initView has already handed the incoming value to gwcView.settypeid, so this rewrite
			// only affects later reads of the field, such as through the static activity.
			typeId = "1";
			name = SharedPreferencesUtil.getValue(this, "shangjiaName", "");
			ID = SharedPreferencesUtil.getValue(this, "shangjiaID", "");
			finalBitmap.display(imgView, Utils.getPicURL(SharedPreferencesUtil.getValue(this, "goodsPicture", "")));
		}else{
			getShop();
		}
	}


	private void initView() {
		// Reset to 0 every time this screen is built.
		Datas.shuiPiao = 0;
		finalBitmap = FinalBitmap.create(this);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
		imgView = (ImageView) this.findViewById(R.id.img);
		nameTv = (TextView) this.findViewById(R.id.tv_name);
		stateTv = (TextView) this.findViewById(R.id.tv_state);
		lin = (LinearLayout) this.findViewById(R.id.lin);
		gwcView = (BottomGwcView) this.findViewById(R.id.gwcview);
		v1 = this.findViewById(R.id.v1);
		v2 = this.findViewById(R.id.v2);
		v3 = this.findViewById(R.id.v3);
		// The first tab's strip starts as the highlighted one, matching page 0.
		lastV = v1;
		viewPager.addOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		// Runs after onCreate has set typeId, so the cart bar gets the value from the intent.
		gwcView.settypeid(typeId);
		gwcView.notifyLin();
		}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Clear the previous tab's strip before the new one is painted below.
		lastV.setBackgroundColor(getResources().getColor(R.color.bg));
		((RadioButton) (radioGroup.getChildAt(position))).setChecked(true);
		if (position == 0) {
			// The cart bar belongs to the first page only; pages 1 and 2 hide it.
			gwcView.setVisibility(View.VISIBLE);
			v1.setBackgroundColor(getResources().getColor(R.color.btn_green));
			lastV = v1;
		} else if (position == 1) {
			gwcView.setVisibility(View.GONE);
			v2.setBackgroundColor(getResources().getColor(R.color.btn_green));
			lastV = v2;
		}else {
			gwcView.setVisibility(View.GONE);
			v3.setBackgroundColor(getResources().getColor(R.color.btn_green));
			lastV = v3;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio-driven side of the sync: moves the pager, which in turn can call onPageSelected;
		// both paths set the same strip and cart visibility.
		switch (checkedId) {
		case R.id.rab1: {
			gwcView.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(0);
			lastV.setBackgroundColor(getResources().getColor(R.color.bg));
			v1.setBackgroundColor(getResources().getColor(R.color.btn_green));
			lastV = v1;
			break;
		}

		case R.id.rab2: {
			gwcView.setVisibility(View.GONE);
			viewPager.setCurrentItem(1);
			lastV.setBackgroundColor(getResources().getColor(R.color.bg));
			v2.setBackgroundColor(getResources().getColor(R.color.btn_green));
			lastV = v2;
			break;
		}
		case R.id.rab3: {
			gwcView.setVisibility(View.GONE);
			viewPager.setCurrentItem(2);
			lastV.setBackgroundColor(getResources().getColor(R.color.bg));
			v3.setBackgroundColor(getResources().getColor(R.color.btn_green));
			lastV = v3;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Serves pages straight from the fragments array; getCount is its length, so the array must be
	 * set before this adapter is attached.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so other screens stop reaching a destroyed instance.
		activity = null;
	}

	/**
	 * Loads the shop by typeId and the sellerId stored under "shangjiaID"; score comes from getState.
	 */
	private void getShop() {
		RequestParams params = new RequestParams();
		params.put("typeId", typeId);
		params.put("sellerId", sellerId);
		LSSApp.postMethod(this, "/API/SchoolApi/NewGetAllSellerFour",
				"数据加载中，请稍后...", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						Log.v("xxxxxxxxxxxxxxxxxxxxxxxx", result);
						// The anonymous TypeToken subclass keeps the generic JsonResult<SpxqData>
						// type for Gson to read at runtime.
						TypeToken<JsonResult<SpxqData>> token = new TypeToken<JsonResult<SpxqData>>() {
						};
						JsonResult<SpxqData> jsonResult = JsonUtils.fromJson(result, token);
						if (jsonResult != null  && jsonResult.isSuccess()) {
							finalBitmap.display(imgView, Utils.getPicURL(jsonResult.getData().getPicture()));
							nameTv.setText(jsonResult.getData().getName());
							name = jsonResult.getData().getName();
							// The score is shown with the suffix 分, e.g. a state of 4.5 displays
							// as "4.5分".
							stateTv.setText(jsonResult.getData().getState()+"分");
							ID = jsonResult.getData().getID();
							Fragment f1 = new SpxqFragment();
							Fragment f2 =  new SjpjActivity();
							Fragment f3 = new ScggActivity();
							// Page order here must match the radio button order used in
							// onPageSelected and onCheckedChanged.
							fragments = new Fragment[] { f1, f2, f3 };
							viewPager
									.setAdapter(new ViewPagerAdapter(
											getSupportFragmentManager()));
							// With three pages a limit of 3 covers every other page, so all of
							// them stay created while swiping.
							viewPager.setOffscreenPageLimit(3);
							// Refresh the cart bar once the seller data is in place.
							gwcView.notifyLin();
						}
					
					}

				});
	
	}
	 
	
	/**
	 * Same flow as getShop against NewGetOneSeller with BusinessDetailsData; the score comes from
	 * getTotalQualityScore and ID from getSellerId.
	 */
	private void getSeller(){
		
		RequestParams  params = new RequestParams();
		params.put("typeId", typeId);
		params.put("sellerId", sellerId);
		LSSApp.postMethod(this, "/API/SchoolApi/NewGetOneSeller",
				"数据加载中，请稍后...", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						Log.v("xxxxxxxxxxxxxxxxxxxxxxxx", result);
						TypeToken<JsonResult<BusinessDetailsData>> token = new TypeToken<JsonResult<BusinessDetailsData>>() {
						};
						JsonResult<BusinessDetailsData> jsonResult = JsonUtils.fromJson(result, token);
						if (jsonResult != null  && jsonResult.isSuccess()) {
							finalBitmap.display(imgView, Utils.getPicURL(jsonResult.getData().getPicture()));
							nameTv.setText(jsonResult.getData().getName());
							name = jsonResult.getData().getName();
							stateTv.setText(jsonResult.getData().getTotalQualityScore() + "分");
							ID = jsonResult.getData().getSellerId();
							Fragment f1 = new SpxqFragment();
							Fragment f2 =  new SjpjActivity();
							Fragment f3 = new ScggActivity();
							fragments = new Fragment[] { f1, f2, f3 };
							viewPager
									.setAdapter(new ViewPagerAdapter(
											getSupportFragmentManager()));
							viewPager.setOffscreenPageLimit(3);
							gwcView.notifyLin();
						}
					
					}

				});
}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child started with request code 0 that returns OK makes this screen pass OK on to its
		// own caller and close.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				this.finish();
			}
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Refresh the cart bar on every return to this screen, since other screens can change the
		// cart.
		gwcView.notifyLin();
	}
	
	
}
