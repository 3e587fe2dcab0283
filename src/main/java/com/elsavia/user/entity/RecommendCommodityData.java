/*
 * Serializable summary of one recommended commodity. Every field is a string, including ID, price,
 * exchange count and integral, and the accessors store and return values without conversion.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class RecommendCommodityData implements Serializable{
	private static final long serialVersionUID = -8607858133618738077L;
	/**
	 * ID is a string here, whereas ProductdetailsData uses an int ID, so moving it between the two
	 * needs parsing by the caller.
	 */
	private String ID;
	private String Name;//名称
	private String Picture;//图片
	private String GoodsTypeId;//所属类型
	private String SellerRetailPrice;//零售价
	/**
	 * ExchangeNum and ExchangeIntegral are text, so an empty value reads back as empty rather than
	 * 0.
	 */
	private String ExchangeNum;//兑换数量
	private String ExchangeIntegral;//兑换积分
	private String Norm;//单位
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public String getGoodsTypeId() {
		return GoodsTypeId;
	}
	public void setGoodsTypeId(String goodsTypeId) {
		GoodsTypeId = goodsTypeId;
	}
	public String getSellerRetailPrice() {
		return SellerRetailPrice;
	}
	public void setSellerRetailPrice(String sellerRetailPrice) {
		SellerRetailPrice = sellerRetailPrice;
	}
	public String getExchangeNum() {
		return ExchangeNum;
	}
	public void setExchangeNum(String exchangeNum) {
		ExchangeNum = exchangeNum;
	}
	public String getExchangeIntegral() {
		return ExchangeIntegral;
	}
	public void setExchangeIntegral(String exchangeIntegral) {
		ExchangeIntegral = exchangeIntegral;
	}
	public String getNorm() {
		return Norm;
	}
	public void setNorm(String norm) {
		Norm = norm;
	}
	
	
	
}
