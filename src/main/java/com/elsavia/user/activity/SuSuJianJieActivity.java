/*
 * Shows an introduction screen: onCreate sets up the back button and title, then getMessage posts
 * to the about-us endpoint with no parameters and renders the returned data as HTML in a TextView.
 * Details is a nested holder of string fields with getters and setters.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

public class SuSuJianJieActivity extends BaseActivity{
	/**
	 * Shows the HTML content through Html.fromHtml rather than a browser view.
	 */
	private TextView introText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_susujianjie);
		
		showBackBtn();
		setHeadTitle("速速简介");
		
		// The view with id webview is cast to TextView, so the layout must declare it as a
		// TextView or a subclass, or the cast throws ClassCastException.
		introText=(TextView) findViewById(R.id.webview);
		getMessage();
	}

	//获取速速简介内容
	public void getMessage()
	{
	       RequestParams params = new RequestParams();
	       LSSApp.postMethod(this,"/API/AboutUs/AboutWe", "信息读取中，请稍等.....",
					   params, new LSSJsonHttpResponseHandler() 
					   {
							@Override
							public void onFailure(Throwable throwable, String result) {
								super.onFailure(throwable, result);
							}

							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								System.out.println();
								// The wildcard type lets data be any JSON value; it becomes text
								// through +"" before HTML parsing, so a non-string value is shown
								// as its Java toString text.
								TypeToken<JsonResult<?>> typeToken = new TypeToken<JsonResult<?>>() {};
								JsonResult<?> jsonResult = JsonUtils
										.fromJson(result, typeToken);
								
								if (jsonResult != null) 
								{
									if (jsonResult.isSuccess()) 
									{
										// On failure, a null reply or data that
										// NullUtils.isNotNull rejects, the TextView keeps its
										// layout text.
										if(NullUtils.isNotNull(jsonResult.getData()))
										{
											introText.setText(Html.fromHtml(jsonResult.getData()+""));
										}
									}
								}
							}
						});
	}
	
	/**
	 * A non-static inner class, so creating one needs an enclosing SuSuJianJieActivity instance;
	 * its setters store values without checks.
	 */
	public class Details
	{
		private String ID;
		private String Num;
		private String ShouJiUrl;
		private String ShouJiType;
		private String BanBen;
		private String VersionName;
		private String VersionSize;
		private String UpdateTime;
		private String UpdateContent;
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getNum() {
			return Num;
		}
		public void setNum(String num) {
			Num = num;
		}
		public String getShouJiUrl() {
			return ShouJiUrl;
		}
		public void setShouJiUrl(String shouJiUrl) {
			ShouJiUrl = shouJiUrl;
		}
		public String getShouJiType() {
			return ShouJiType;
		}
		public void setShouJiType(String shouJiType) {
			ShouJiType = shouJiType;
		}
		public String getBanBen() {
			return BanBen;
		}
		public void setBanBen(String banBen) {
			BanBen = banBen;
		}
		public String getVersionName() {
			return VersionName;
		}
		public void setVersionName(String versionName) {
			VersionName = versionName;
		}
		public String getVersionSize() {
			return VersionSize;
		}
		public void setVersionSize(String versionSize) {
			VersionSize = versionSize;
		}
		public String getUpdateTime() {
			return UpdateTime;
		}
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		public String getUpdateContent() {
			return UpdateContent;
		}
		public void setUpdateContent(String updateContent) {
			UpdateContent = updateContent;
		}
	}
}
