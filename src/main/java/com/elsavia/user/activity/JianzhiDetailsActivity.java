/*
 * Loads the web page whose address arrives in the "url" extra into a WebView.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.elsavia.user.R;

/**
 * 兼职详情: shows the page of the job that JianzhiActivity passes as the extra "url".
 */
public class JianzhiDetailsActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianzhi_details);
		showBackBtn();
		setHeadTitle("兼职详情");
		webView = (WebView) findViewById(R.id.web);
		String url = getIntent().getStringExtra("url");
		// Without the extra the WebView stays blank and nothing is requested.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
