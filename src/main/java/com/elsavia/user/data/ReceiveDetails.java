/*
 * Holds an activity title, image URL, content text, end time, remaining-time string and Uid. Only
 * getEndTime converts its value, returning the wrapped end time as a long, or 0 when it is empty.
 */
package com.elsavia.user.data;

import com.elsavia.user.util.NullUtils;

public class ReceiveDetails {

	private String ActivityTitle;
	private String ImgUrl;
	private String ActivityContent;
	private String EndTime;
	private String FromTheEndOfTime;
	private String Uid;

	public String getActivityTitle() {
		return ActivityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		ActivityTitle = activityTitle;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getActivityContent() {
		return ActivityContent;
	}

	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}

	public long getEndTime() {
		if(NullUtils.isEmpty(EndTime)){
			return 0;
		}else{
			// Writes the unwrapped digits back into EndTime, so "/Date(1500000000000)/" yields
			// 1500000000000 now and on each later call; text that is not a plain integer throws
			// NumberFormatException.
			EndTime = EndTime.replace("/Date(", "").replace(")/", "");
			return Long.valueOf(EndTime);
		}
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getFromTheEndOfTime() {
		return FromTheEndOfTime;
	}

	public void setFromTheEndOfTime(String fromTheEndOfTime) {
		FromTheEndOfTime = fromTheEndOfTime;
	}

}
