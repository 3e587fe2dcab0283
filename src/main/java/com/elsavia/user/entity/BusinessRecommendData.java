package com.elsavia.user.entity;

/**
 * 推荐商家
 */
public class BusinessRecommendData {
	private String ID;
	private String Name;
	private String ImgUrl;
	private String ShouJiHao;
	private String Address;
	private double Distance;// 距离（米）
	private String TotalSellerScore;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getShouJiHao() {
		return ShouJiHao;
	}

	public String getAddress() {
		return Address;
	}

	public double getDistance() {
		return Distance;
	}

	public String getTotalSellerScore() {
		return TotalSellerScore;
	}
}
