/*
 * Shows the coupon the user holds for the offer passed in the intent. It sizes the banner, posts
 * the offer ID and user ID, and fills the title, code, hours left, expiry, image and HTML
 * description from the reply. All views are filled in one pass inside the success callback, so
 * until the reply arrives they keep their layout defaults. getMessage runs once from onCreate, and
 * nothing here calls it again.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.data.FreeGrabCouponDetails;
import com.elsavia.user.data.ReceiveDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.ScreenUtils;
import com.elsavia.user.util.TimeUtil;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * 欢喜劵领取详情页面
 *
 */
public class ReceiveCouponDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_head;
	private FreeGrabCouponDetails details;
	private FinalBitmap finalBitmap;
	private TextView tv_title,tv_name,tv_code,tv_time,tv_createtime,tv_SellerDescribe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_coupon_details);
		finalBitmap = FinalBitmap.create(this);
		showBackBtn();
		setHeadTitle("领取优惠券");
		details = (FreeGrabCouponDetails)getIntent().getSerializableExtra("detail");
		iv_head=(ImageView)findViewById(R.id.iv_head);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_code=(TextView)findViewById(R.id.tv_code);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_createtime=(TextView)findViewById(R.id.tv_createtime);
		tv_SellerDescribe=(TextView)findViewById(R.id.tv_SellerDescribe);
		//图片高度为屏幕宽度的一半
		ViewGroup.LayoutParams lp=iv_head.getLayoutParams();
		// E.g. a 1080 px wide screen gives a 540 px tall banner; the params object is changed in
		// place during onCreate, before the first layout pass.
		lp.height=ScreenUtils.getScreenWidth(this)/2;
		findViewById(R.id.tv_lijishiyong).setOnClickListener(this);
		getMessage();
	}
	
	//请求网络的方法
	private void getMessage(){
		RequestParams params = new RequestParams();
		params.put("activityId", details.getID());
		// A signed-out user sends mallUserId "0" instead of leaving it out, so the request still
		// goes through.
		if (SoftApplication.userInfo==null) {
			params.put("mallUserId", "0");
		}else{
			params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		}
		LSSApp.postMethod(this, "/API/User/GetReceiveDoorToDoorService",
				"正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						TypeToken<JsonResult<ReceiveDetails>> typeToken = new TypeToken<JsonResult<ReceiveDetails>>() {
						};
						JsonResult<ReceiveDetails> jsonResult = JsonUtils
								.fromJson(arg0, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()) {
							ReceiveDetails detail = jsonResult.getData();
							tv_title.setText("恭喜获得"+detail.getActivityTitle());
							tv_name.setText(detail.getActivityTitle());
							tv_code.setText(detail.getUid());
							// The hours left come ready-computed from the server; the text only
							// wraps the number.
							tv_time.setText("还有"+detail.getFromTheEndOfTime()+"小时过期");
							tv_createtime.setText("有效期至："+TimeUtil.getTime(detail.getEndTime()));
							finalBitmap.display(iv_head, Utils.getPicURL(detail.getImgUrl()));
							// Appending "" turns a null description into the text "null" before
							// Html.fromHtml parses it.
							tv_SellerDescribe.setText(Html.fromHtml(detail.getActivityContent()+""));
						}else{
							// Falls back to a generic retry text when the reply can't be parsed or
							// carries no message.
							Utils.showMsg(ReceiveCouponDetailsActivity.this,(jsonResult!=null&&NullUtils.isNotEmpty(jsonResult.getMsg()))?jsonResult.getMsg():"请稍候重试.....");
						}
					}

				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_lijishiyong:
			
			break;

		default:
			break;
		}
	}
}
