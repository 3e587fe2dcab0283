/*
 * A goods row of a seller's page. Its public fields can be changed in place, and it is
 * Serializable so a row can travel in an Intent. num is the cart count as text and starts at "0";
 * count is the ticket count as an int and starts at 0.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

/**
 * 商家详情右侧商品
 */
public class SjxqRightList implements Serializable {
	public String ID;
	/**
	 * SellerID and SellerId are separate fields: setSellerID writes only the first, while
	 * getSellerId and setSellerId use only the second.
	 */
	public String SellerID;
	public String SellerId;
	public String goodsName;
	public String Picture;
	public String SellerRetailPrice;
	public String monthlySalesCount;
	public int TypeID;
	/** 购物车数量 */
	public String num = "0";
	/** 水票数量 */
	public int count;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}

	public String getSellerId() {
		return SellerId;
	}

	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getSellerRetailPrice() {
		return SellerRetailPrice;
	}

	public void setSellerRetailPrice(String sellerRetailPrice) {
		SellerRetailPrice = sellerRetailPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
