/*
 * Serializable details of one product together with its seller: ids, unit, price and exchange
 * integral, picture, seller contact, colour, size and remark. Prices and integral are kept as
 * strings, so any arithmetic happens in whoever reads them. tempTypeId is a screen-side flag
 * rather than product data; since it is not transient, it is serialized with the rest.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class ProductdetailsData implements Serializable {
	private static final long serialVersionUID = -7989624463635953429L;

	/**
	 * ID and SellerId are ints while TypeID and GoodsTypeId are strings, so a caller comparing
	 * across them needs a conversion.
	 */
	private int ID;
	private String TypeID; // 分类id
	private String Name; // 名称
	private String Phone; // 电话
	private String GoodsTypeId;// 所属店铺类型
	private int SellerId; // 商家id
	private String Scope; // 配送范围
	private String TimeRange; // 营业时间
	private String Norm; // 单位
	private String ExchangeIntegral; // 兑换积分
	private String SellerRetailPrice; // 零售价
	private String Picture;
	/**
	 * The SerllerName spelling is part of getSerllerName and setSerllerName, so renaming the field
	 * means renaming both accessors and every caller.
	 */
	private String SerllerName; // 商家名称
	private String SellerPhone; // 商家电话
	private String SellerAddress; // 商家Address

	private String GoodsColor;
	private String GoodsSize;
	private String Remark;
	// 内部变量
	private int tempTypeId; // 是否从购物车跳转过来的，因为购物车没有商品类型

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Returned as stored text with no parsing, so an empty or non-numeric value reaches the caller
	 * unchanged.
	 */
	public String getExchangeIntegral() {
		return ExchangeIntegral;
	}

	public void setExchangeIntegral(String exchangeIntegral) {
		ExchangeIntegral = exchangeIntegral;
	}

	public String getSellerRetailPrice() {
		return SellerRetailPrice;
	}

	public void setSellerRetailPrice(String sellerRetailPrice) {
		SellerRetailPrice = sellerRetailPrice;
	}

	public String getNorm() {
		return Norm;
	}

	public void setNorm(String norm) {
		Norm = norm;
	}

	public String getTimeRange() {
		return TimeRange;
	}

	public void setTimeRange(String timeRange) {
		TimeRange = timeRange;
	}

	public String getScope() {
		return Scope;
	}

	public void setScope(String scope) {
		Scope = scope;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public int getSellerId() {
		return SellerId;
	}

	public void setSellerId(int sellerId) {
		SellerId = sellerId;
	}

	public String getSerllerName() {
		return SerllerName;
	}

	public void setSerllerName(String serllerName) {
		SerllerName = serllerName;
	}

	public String getSellerPhone() {
		return SellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		SellerPhone = sellerPhone;
	}

	public String getSellerAddress() {
		return SellerAddress;
	}

	public void setSellerAddress(String sellerAddress) {
		SellerAddress = sellerAddress;
	}

	/**
	 * Starts at 0 for a new object and changes only through setTempTypeId; no other method in the
	 * class reads it.
	 */
	public int getTempTypeId() {
		return tempTypeId;
	}

	public void setTempTypeId(int tempTypeId) {
		this.tempTypeId = tempTypeId;
	}

	public String getGoodsTypeId() {
		return GoodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		GoodsTypeId = goodsTypeId;
	}

	public String getGoodsColor() {
		return GoodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		GoodsColor = goodsColor;
	}

	public String getGoodsSize() {
		return GoodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		GoodsSize = goodsSize;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
