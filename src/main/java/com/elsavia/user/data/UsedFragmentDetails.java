/*
 * Holds one water-ticket entry: goods and ticket IDs, price, name, picture, creation time, seller
 * details, a count, a displayed count and a selection flag. Every accessor reads or writes its
 * field unchanged, so showWaterVoteNum and WaterVoteNum stay separate and callers must keep them
 * consistent.
 */
package com.elsavia.user.data;

public class UsedFragmentDetails {

	private String Price;
	private String WaterName;
	private String Picture;
	/**
	 * Kept as raw text; unlike several other classes here, no getter strips a date wrapper.
	 */
	private String CreateTime;
	private String GoodsId;
	/**
	 * Separate from WaterVoteNum; nothing here derives one from the other or bounds either.
	 */
	private int showWaterVoteNum;//显示出来的水票面值
	private String WaterVoteId;
	private int WaterVoteNum; //个数
	/**
	 * Defaults to false; the getter isSelected and the setter setSelected make bean tools see a
	 * property called selected.
	 */
	private boolean isSelected;//是否被订购
	private String MallUserId;
	private String SellerName;
	/**
	 * The field and both accessors share the spelling SellerAddree, so renaming one means renaming
	 * all three.
	 */
	private String SellerAddree;
	private String SellerPhone;
	
	public String getMallUserId() {
		return MallUserId;
	}

	public void setMallUserId(String mallUserId) {
		MallUserId = mallUserId;
	}

	public String getSellerAddree() {
		return SellerAddree;
	}

	public void setSellerAddree(String sellerAddree) {
		SellerAddree = sellerAddree;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	public String getSellerPhone() {
		return SellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		SellerPhone = sellerPhone;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public String getWaterVoteId() {
		return WaterVoteId;
	}

	public void setWaterVoteId(String waterVoteId) {
		WaterVoteId = waterVoteId;
	}

	public int getWaterVoteNum() {
		return WaterVoteNum;
	}

	public void setWaterVoteNum(int waterVoteNum) {
		WaterVoteNum = waterVoteNum;
	}

	public String getWaterName() {
		return WaterName;
	}

	public void setWaterName(String waterName) {
		WaterName = waterName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getShowWaterVoteNum() {
		return showWaterVoteNum;
	}

	public void setShowWaterVoteNum(int showWaterVoteNum) {
		this.showWaterVoteNum = showWaterVoteNum;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
	
	
}
