/*
 * Serializable holder for an activity title, seller name, ID, image URL and participation flag,
 * all strings passed through unchanged by plain getters and setters; PreferentialDetails extends
 * it without adding members.
 */
package com.elsavia.user.data;

import java.io.Serializable;

public class FreeGrabCouponDetails implements Serializable{

	private String ActivityTitle;
	private String SellerName;
	private String ID;
	private String ImgUrl;
	/**
	 * Held as a String rather than a boolean, and its value is not checked here.
	 */
	private String IsParticipateIn;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getActivityTitle() {
		return ActivityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		ActivityTitle = activityTitle;
	}
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	public String getIsParticipateIn() {
		return IsParticipateIn;
	}
	public void setIsParticipateIn(String isParticipateIn) {
		IsParticipateIn = isParticipateIn;
	}
	
	
}
