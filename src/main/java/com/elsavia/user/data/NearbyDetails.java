package com.elsavia.user.data;

/**
 * 附近商家：one seller of NewGetAllSellerFour's page, nearest first.
 */
public class NearbyDetails {
	private String Name;
	private String ShouJiHao;
	private String Address;
	private double Distance;// 距离（米）
	private String TotalSellerScore;

	public String getName() {
		return Name;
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
