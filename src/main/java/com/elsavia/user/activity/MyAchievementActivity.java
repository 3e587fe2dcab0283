/*
 * Shows a web page in a WebView whose address comes from the server. It posts typeId 3 to
 * /API/AboutUs/NewGetWebInstructions, reads the reply into the inner Details type and loads that
 * reply's URL with the current user's ID appended. Nothing is loaded when the reply is missing or
 * not successful, and a failed request leaves the WebView blank.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class MyAchievementActivity extends BaseFragmentActivity {

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myachievement);
		showBackBtn();
		setHeadTitle("我的业绩");
		webView =(WebView) findViewById(R.id.webview);
		getMessage();
	}
	void getMessage(){
		RequestParams params =new RequestParams();
		params.put("typeId", "3");
		LSSApp.postMethod(this, "/API/AboutUs/NewGetWebInstructions", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler(){
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			};
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<Details>> typeToken = new TypeToken<JsonResult<Details>>() {};
				JsonResult<Details> data = JsonUtils.fromJson(result, typeToken);
				if (null!=data&&data.isSuccess()) {
					// The user ID is joined straight onto the URL with no separator, so the
					// server's URL must already end where the ID belongs.
					webView.loadUrl(data.getData().getURL()+SoftApplication.userInfo.getID());
				}
			}
		});
	}
	/**
	 * Holds the fields of the reply's data object; only URL is read here.
	 */
	class Details{
		private String ID;
		private String URL;
		private String Name;
		private String HtmlLinkState;
		
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getURL() {
			return URL;
		}
		public void setURL(String uRL) {
			URL = uRL;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getHtmlLinkState() {
			return HtmlLinkState;
		}
		public void setHtmlLinkState(String htmlLinkState) {
			HtmlLinkState = htmlLinkState;
		}
		
	}
	
}
