/*
 * Read-only list entry for a seller. It is Serializable, so a whole entry can travel in an Intent
 * or Bundle. Only Distance is a number; ID, phone and the rest stay text.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

/**
 * 商家列表
 */
public class BusinessListData implements Serializable {
	private String ID;
	private String Name;
	private String ImgUrl;
	private String ShouJiHao;
	private String Address;
	private double Distance;// 距离（米）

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
}
