/*
 * Lets a user claim the offer passed in the intent. onCreate shows its image, the header button
 * opens a share board, and the go button checks the phone format and login before posting the
 * claim. On success the same offer object is forwarded to the claimed-coupon screen, which fetches
 * its own details by that offer's ID. The offer read in onCreate is reused by both the claim and
 * the forward, so it must be in the intent before either runs.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.data.FreeGrabCouponDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Phone;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.CustomShareBoard;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * Coupon claim screen with a share button in the header: claims the offer under "detail" (a free
 * service of 免费抢) with the typed phone, then shows the claimed coupon.
 */
public class PreferentialDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_head;
	private EditText et_phone;
	private FreeGrabCouponDetails details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferentialdetails);
		showBackBtn();
		setHeadTitle("领取优惠券");
		showRightBtn("分享");
		details = (FreeGrabCouponDetails) getIntent().getSerializableExtra("detail");
		iv_head=(ImageView)findViewById(R.id.iv_head);
		// The image comes from the offer in the intent, so it shows before any claim is made.
		FinalBitmap.create(this).display(iv_head, Utils.getPicURL(details.getImgUrl()));
		et_phone=(EditText)findViewById(R.id.et_phone);
		findViewById(R.id.tv_go).setOnClickListener(this);
	}
	
	@Override
	public void doRightBtn(View view) {
		super.doRightBtn(view);
		new CustomShareBoard(this).show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_go:
			String phone = et_phone.getText().toString().trim();
			// The phone format is checked before login, so a bad number is reported even when
			// signed out; a signed-out user goes to login and must tap again after returning.
			if (!Phone.isMobileNO(phone)) {
				Utils.showMsg(this, "请输入正确的手机号");
			} else if (SoftApplication.userInfo == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				claim(phone);
			}
			break;

		default:
			break;
		}
		
	}
	
	/** The claim of the free-services page, with the phone kept by the server. */
	private void claim(String phone) {
		RequestParams params = new RequestParams();
		// The offer ID is sent as activityId, the same key the claimed-coupon screen uses for its
		// request.
		params.put("activityId", details.getID());
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("phone", phone);
		LSSApp.postMethod(this, "/API/User/AddOneDoorToDoorServiceMallUser", "正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Raw JsonResult type, since only the success flag and the message are read.
				JsonResult jsonResult = JsonUtils.fromJson(content, new TypeToken<JsonResult>() {});
				if (jsonResult != null && jsonResult.isSuccess()) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("detail", details);
					// This screen stays open beneath the detail screen.
					startActivity(new Intent(PreferentialDetailsActivity.this, ReceiveCouponDetailsActivity.class).putExtras(bundle));
				} else {
					// Falls back to a generic retry text when the reply can't be parsed or has no
					// message.
					Utils.showMsg(PreferentialDetailsActivity.this, jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg()) ? jsonResult.getMsg() : "请稍候重试.....");
				}
			}
		});
	}

}
