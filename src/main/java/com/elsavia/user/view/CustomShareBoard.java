/*
 * A bottom-anchored dialog with four share buttons, all routed to onClick, which maps the tapped
 * id to a social platform and calls share. Callers set shareURL and isweinxin before show, because
 * show applies isweinxin to the WeChat buttons each time the dialog opens.
 */
package com.elsavia.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.elsavia.user.R;
import com.elsavia.user.util.NullUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板: WeChat and WeChat Moments only when isweinxin is set (they need shareURL), QQ and
 * Qzone always; the chosen platform gets the share through the social SDK.
 */
public class CustomShareBoard extends Dialog implements View.OnClickListener {

	public String shareURL = "";
	public boolean isweinxin = false;
	private Activity activity;

	public CustomShareBoard(Activity activity) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		// The constructor builds the layout once and wires all four buttons; any hiding happens
		// later, in show.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.custom_board);
		// Pins the dialog to the bottom edge of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.wechat_circle).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.qzone).setOnClickListener(this);
	}

	@Override
	public void show() {
		// Set on every show, so a change to isweinxin between shows takes effect.
		findViewById(R.id.wechat).setVisibility(isweinxin ? View.VISIBLE : View.GONE);
		findViewById(R.id.wechat_circle).setVisibility(isweinxin ? View.VISIBLE : View.GONE);
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.qzone:
			share(SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
	}

	void share(SHARE_MEDIA platform) {
		// The message text always comes from the share_msg string; a target link is added only
		// when shareURL is non-empty.
		ShareAction action = new ShareAction(activity).setPlatform(platform)
				.withText(activity.getString(R.string.share_msg));
		if (NullUtils.isNotEmpty(shareURL)) {
			action.withTargetUrl(shareURL);
		}
		action.share();
		// Dismissed right after the share is handed off, whatever its outcome.
		dismiss();
	}
}
