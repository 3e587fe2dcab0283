/*
 * Carries one order: money, user and seller contact details, delivery fields, voice-note and
 * reminder flags, payment type and its goods list. Most getters return fields as set. Address,
 * Note and UserMobile pass through Utils.formatString. The three time getters strip the
 * "/Date(...)/" wrapper from CreateTime and write the stripped text back, so the stored value
 * changes on first read. Nothing checks that the integer codes stay within the values listed
 * beside their fields.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

	private static final long serialVersionUID = 2323970356117181430L;
	private String ID; // ID
	private String Money; // 订单金额
	private String CreateTime; // 创建时间
	private String UserAddress; // 用户Address
	private String UserName; // 用户UserName
	private String UserMobile; // 用户Mobile
	private String UserArea; // 用户小区
	private String UserCity; // 用户城市
	private String UserBuilding; // 用户楼号
	private String SellerName; // 商家SellerName
	private String SellerMobile; // 商家SellerMobile
	private String SellerArea; // 商家小区
	private String SellerCity; // 商家城市
	private String SellerBuilding; // 商家楼号
	private String SellerAddress;// 商家Address
	private String SellerID; // 商家ID
	private String SellerUserName; // 商家SellerUserName
	private String Note; // 备注
	private int State; // 商家操作 5结单(未完成) 6拒绝(未完成)
	private String YuYin; // 语音
	private int IsYuYin; // 是否有语音
	private int IsCuiDan; // 是否催单 0未催单 1已催单
	private int IsPeiSong; // 是否是配送员配送 0否 1是
	private int TypeId; // 0外卖 1优惠券 2水桶水
	private String PeiSongId; // 配送员ID
	/**
	 * Address, Area, City and Building are described like the User* fields but are separate fields
	 * with separate setters; setting one group does not fill the other.
	 */
	private String Address; // 用户Address
	private String Area; // 用户小区
	private String City; // 用户城市
	private String Building; // 用户楼号
	private String ShutdownReason; // 商家拒绝理由
	private String ShipperAddress; // 送货的具体Address
	/**
	 * When set and non-empty, CreateTimeStr overrides the value getCreateTimeStr would derive from
	 * CreateTime.
	 */
	private String CreateTimeStr; // 创建时间
	private int PayType; // 支付方式 1在线支付 2线下支付
	/**
	 * payTitle and payTypeStr are free text supplied by the caller; neither is computed from
	 * PayType here.
	 */
	private String payTitle; // 支付方式
	private String payTypeStr; // 支付方式
	private List<Goods> Goods; // 商品列表

	/**
	 * Unlike Area, City and Building, the address goes through Utils.formatString before it is
	 * returned.
	 */
	public String getAddress() {
		return Utils.formatString(Address);
	}

	public String getArea() {
		return Area;
	}

	public String getBuilding() {
		return Building;
	}

	public String getCity() {
		return City;
	}

	/**
	 * An empty CreateTime yields "". Otherwise "/Date(" and ")/" are removed and the result
	 * replaces the field, so "/Date(1500)/" reads as "1500" now and on every later call.
	 */
	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) return "";
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return CreateTime;
	}

	
	/**
	 * Does the same unwrapping as getCreateTime, including the write-back, then passes the bare
	 * value to DateUtil.dateTimeFormatString. An empty CreateTime returns "" without calling it.
	 */
	public String getCreateTimeFormat() {
		if (NullUtils.isEmpty(CreateTime)) return "";
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return DateUtil.dateTimeFormatString(CreateTime);
	}

	/**
	 * Prefers an explicitly set CreateTimeStr. When that is empty it falls back to getCreateTime,
	 * which also unwraps and stores CreateTime as a side effect.
	 */
	public String getCreateTimeStr() {
		return NullUtils.isEmpty(CreateTimeStr) ? getCreateTime() : CreateTimeStr;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this order.
	 */
	public List<Goods> getGoods() {
		return Goods;
	}

	public String getID() {
		return ID;
	}

	public int getIsCuiDan() {
		return IsCuiDan;
	}

	public int getIsPeiSong() {
		return IsPeiSong;
	}

	public int getIsYuYin() {
		return IsYuYin;
	}

	public String getMoney() {
		return Money;
	}

	public String getNote() {
		return Utils.formatString(Note);
	}

	public String getPayTitle() {
		return payTitle;
	}

	public int getPayType() {
		return PayType;
	}

	public String getPayTypeStr() {
		return payTypeStr;
	}

	public String getPeiSongId() {
		return PeiSongId;
	}

	public String getSellerAddress() {
		return SellerAddress;
	}

	public String getSellerArea() {
		return SellerArea;
	}

	public String getSellerBuilding() {
		return SellerBuilding;
	}

	public String getSellerCity() {
		return SellerCity;
	}

	public String getSellerID() {
		return SellerID;
	}

	public String getSellerMobile() {
		return SellerMobile;
	}

	public String getSellerName() {
		return SellerName;
	}

	public String getSellerUserName() {
		return SellerUserName;
	}

	public String getShipperAddress() {
		return ShipperAddress;
	}

	public String getShutdownReason() {
		return ShutdownReason;
	}

	public int getState() {
		return State;
	}

	public int getTypeId() {
		return TypeId;
	}

	public String getUserAddress() {
		return UserAddress;
	}

	public String getUserArea() {
		return UserArea;
	}

	public String getUserBuilding() {
		return UserBuilding;
	}

	public String getUserCity() {
		return UserCity;
	}

	/**
	 * Like Address and Note, the user's mobile is returned through Utils.formatString, while the
	 * seller's mobile is returned raw.
	 */
	public String getUserMobile() {
		return Utils.formatString(UserMobile);
	}

	public String getUserName() {
		return UserName;
	}

	public String getYuYin() {
		return YuYin;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setArea(String area) {
		Area = area;
	}

	public void setBuilding(String building) {
		Building = building;
	}

	public void setCity(String city) {
		City = city;
	}

	/**
	 * Stores the raw value; the getters remove the wrapper later, not this setter.
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setCreateTimeStr(String createTimeStr) {
		CreateTimeStr = createTimeStr;
	}

	public void setGoods(List<Goods> goods) {
		Goods = goods;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setIsCuiDan(int isCuiDan) {
		IsCuiDan = isCuiDan;
	}

	public void setIsPeiSong(int isPeiSong) {
		IsPeiSong = isPeiSong;
	}

	public void setIsYuYin(int isYuYin) {
		IsYuYin = isYuYin;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public void setNote(String note) {
		Note = note;
	}

	public void setPayTitle(String payTitle) {
		this.payTitle = payTitle;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public void setPayTypeStr(String payTypeStr) {
		this.payTypeStr = payTypeStr;
	}

	public void setPeiSongId(String peiSongId) {
		PeiSongId = peiSongId;
	}

	public void setSellerAddress(String sellerAddress) {
		SellerAddress = sellerAddress;
	}

	public void setSellerArea(String sellerArea) {
		SellerArea = sellerArea;
	}

	public void setSellerBuilding(String sellerBuilding) {
		SellerBuilding = sellerBuilding;
	}

	public void setSellerCity(String sellerCity) {
		SellerCity = sellerCity;
	}

	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}

	public void setSellerMobile(String sellerMobile) {
		SellerMobile = sellerMobile;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	public void setSellerUserName(String sellerUserName) {
		SellerUserName = sellerUserName;
	}

	public void setShipperAddress(String shipperAddress) {
		ShipperAddress = shipperAddress;
	}

	public void setShutdownReason(String shutdownReason) {
		ShutdownReason = shutdownReason;
	}

	public void setState(int state) {
		State = state;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}

	public void setUserArea(String userArea) {
		UserArea = userArea;
	}

	public void setUserBuilding(String userBuilding) {
		UserBuilding = userBuilding;
	}

	public void setUserCity(String userCity) {
		UserCity = userCity;
	}

	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setYuYin(String yuYin) {
		YuYin = yuYin;
	}

}
