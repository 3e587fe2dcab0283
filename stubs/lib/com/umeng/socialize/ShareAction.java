// Stand-in for the umeng social SDK's ShareAction: a plain stand-in that shares nowhere; share()
// only keeps the last share asked for (platform, text, link) in lastShared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
	public static ShareAction lastShared;

	public SHARE_MEDIA platform;
	public String text;
	public String targetUrl;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void share() {
		lastShared = this;
	}
}
