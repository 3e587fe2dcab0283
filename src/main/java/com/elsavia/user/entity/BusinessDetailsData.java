/*
 * Read-only id, name, picture and TotalQualityScore of a seller, all as text. With no setters,
 * values only enter through the fields.
 */
package com.elsavia.user.entity;

/**
 * 商家详情
 */
public class BusinessDetailsData {
	private String SellerId;
	private String Name;
	private String Picture;
	private String TotalQualityScore;

	public String getSellerId() {
		return SellerId;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return Picture;
	}

	public String getTotalQualityScore() {
		return TotalQualityScore;
	}
}
