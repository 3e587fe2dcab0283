// Stand-in for the umeng social SDK's SHARE_MEDIA: the platforms the share board offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only four platforms; umeng's SHARE_MEDIA has more, such as SINA.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
