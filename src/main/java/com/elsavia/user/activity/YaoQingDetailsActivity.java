/*
 * Shows the invite-friends screen. onCreate builds the layout, title, back button and invite
 * button, then calls getMessage, which posts the current user's ID to the invite endpoint. The
 * success callback parses the reply into a JsonResult holding the nested Details class. It then
 * sizes and loads the logo through finalBitmap and renders the rule text as HTML. Tapping the
 * invite button opens a CustomShareBoard.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.ScreenUtils;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.CustomShareBoard;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.bitmap.FinalBitmap;

public class YaoQingDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ImageView log;
	private TextView tv_guiz;
	private FinalBitmap finalBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqingdetails);
		setHeadTitle("邀请好友");
		// Created before getMessage is called, because the success callback uses this instance to
		// load the logo.
		finalBitmap = FinalBitmap.create(this);
		showBackBtn();
		log = (ImageView)findViewById(R.id.log);
		tv_guiz = (TextView)findViewById(R.id.tv_guiz);
		findViewById(R.id.tv_yaoqing).setOnClickListener(this);
		getMessage();
	}
	/**
	 * Loads the invitation details and shows the logo and rule text.
	 */
	public void getMessage() {
		RequestParams params = new RequestParams();	
		// The ID is sent as a string; SoftApplication.userInfo must already be set when this
		// screen opens, or this line throws a NullPointerException.
		params.put("mallUserId",SoftApplication.userInfo.getID()+"");
		LSSApp.postMethod(YaoQingDetailsActivity.this, "/API/Account/GetInviteFriends","信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
					}
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// The anonymous subclass keeps the generic argument JsonResult<Details> at
						// runtime, so Gson can build the nested Details object and not a plain
						// map.
						TypeToken<JsonResult<Details>> typeToken = new TypeToken<JsonResult<Details>>() {
						};
						JsonResult<Details> jsonResult = JsonUtils.fromJson(result, typeToken);
						// The views are updated only when the result parses, reports success and
						// carries data. Otherwise they keep their layout defaults.
						if (jsonResult != null && jsonResult.isSuccess()&&jsonResult.getData() != null) {
							// The logo is made half as tall as the screen is wide, for example
							// 1080 px wide gives 540 px; integer division drops any odd pixel.
							log.getLayoutParams().height = ScreenUtils.getScreenWidth(YaoQingDetailsActivity.this)/2;
							// Only LogoUrl and TContent from Details are used on this screen; the
							// logo path goes through Utils.getPicURL before loading.
							finalBitmap.display(log, Utils.getPicURL(jsonResult.getData().getLogoUrl()));
							tv_guiz.setText(Html.fromHtml(jsonResult.getData().getTContent()+""));
						}
					}
		});
	}
	@Override
	public void onClick(View view) {
		
        switch (view.getId()) {
		// Only the invite button is registered with this listener in onCreate, so this is the only
		// case that acts.
		case R.id.tv_yaoqing:
			new CustomShareBoard(YaoQingDetailsActivity.this).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Gson fills these fields by name, so each field name must match its key in the server's JSON
	 * exactly, including case.
	 */
	class Details{
		private String ID; //标题ID
		private String LogoUrl; //标题背景图
		private String TContent; //内容描述
		private String TTitle; //标题名字
		private String IntroductionUrl; //详情介绍图片
		private String Type;
		private String successNum; //邀请好友成功的数量
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getLogoUrl() {
			return LogoUrl;
		}
		public void setLogoUrl(String logoUrl) {
			LogoUrl = logoUrl;
		}
		public String getTContent() {
			return TContent;
		}
		public void setTContent(String tContent) {
			TContent = tContent;
		}
		public String getTTitle() {
			return TTitle;
		}
		public void setTTitle(String tTitle) {
			TTitle = tTitle;
		}
		public String getIntroductionUrl() {
			return IntroductionUrl;
		}
		public void setIntroductionUrl(String introductionUrl) {
			IntroductionUrl = introductionUrl;
		}
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getSuccessNum() {
			return successNum;
		}
		public void setSuccessNum(String successNum) {
			this.successNum = successNum;
		}
		
	}
}
