/*
 * Serializable detail view of one item: seller name, phone and address, goods name, scope, time
 * range, phone, retail price, remark, exchange integral, norm, picture, type ids, color and size.
 * The field declarations are spread between accessor blocks, but every accessor is a plain copy
 * with no checks, and SellerRetailPrice is a double here while sibling entities keep retail prices
 * as text.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class MallOneGoodsData implements Serializable {
    /**
     * Fixed serialization version id; changing it breaks reading previously serialized copies.
     */
    private static final long serialVersionUID = -8151394081650918226L;
    private int ID;
    /**
     * Spelled Serller, so its bean property is serllerName through getSerllerName and
     * setSerllerName, not sellerName.
     */
    private String SerllerName;
    /**
     * Held apart from Phone; the class keeps both and returns each as set.
     */
    private String SellerPhone;
    private String SellerAddress;
    private String Name;
    private String Scope;
    private String TimeRange;
    private String Phone;
    /**
     * A double, so a value taken from a text price such as MallListData's must be parsed first; an
     * unset instance returns 0.0.
     */
    private double SellerRetailPrice;
    private String Remark;
    private int ExchangeIntegral;
    /**
     * A String here, where MallListData uses an int for its seller id.
     */
    private String SellerId;
    private String Norm;
    private String Picture;

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        SellerId = sellerId;
    }

    /**
     * Declared after the SellerId accessors; where a field sits in the source has no effect on
     * behaviour.
     */
    private String GoodsTypeId;

    /**
     * Its own field alongside GoodsTypeId; nothing here keeps the two in step.
     */
    private String tempTypeId;


    public String getTempTypeId() {
        return tempTypeId;
    }

    public void setTempTypeId(String tempTypeId) {
        this.tempTypeId = tempTypeId;
    }

    public String getGoodsTypeId() {
        return GoodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        GoodsTypeId = goodsTypeId;
    }

    private String GoodsColor;
    private String GoodsSize;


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

    public int getExchangeIntegral() {
        return ExchangeIntegral;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getNorm() {
        return Norm;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPicture() {
        return Picture;
    }

    public String getScope() {
        return Scope;
    }

    public double getSellerRetailPrice() {
        return SellerRetailPrice;
    }

    public String getTimeRange() {
        return TimeRange;
    }

    public void setExchangeIntegral(int exchangeIntegral) {
        ExchangeIntegral = exchangeIntegral;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNorm(String norm) {
        Norm = norm;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setScope(String scope) {
        Scope = scope;
    }

    public void setSellerRetailPrice(double sellerRetailPrice) {
        SellerRetailPrice = sellerRetailPrice;
    }

    public void setTimeRange(String timeRange) {
        TimeRange = timeRange;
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
}
