/*
 * Plain holder for a goods picture, price and unit, all strings with no conversion or checks;
 * values read back exactly as set.
 */
package com.elsavia.user.entity;

public class OtherInfo{
	private String goodsPicture;
	private String goodsPrice;
	private String Norm;//规格
	public String getGoodsPicture() {
		return goodsPicture;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public String getNorm() {
		return Norm;
	}
	public void setGoodsPicture(String goodsPicture) {
		this.goodsPicture = goodsPicture;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public void setNorm(String norm) {
		Norm = norm;
	} 
	
}
