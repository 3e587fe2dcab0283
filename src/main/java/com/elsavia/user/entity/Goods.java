/*
 * Serializable goods entry that holds several overlapping spellings of the same facts: three name
 * fields, two picture fields, a double Price next to text prices, and seller id, state and name.
 * Most members are plain accessors. getGoodsName resolves the name fields by priority, and
 * getCreateTime rewrites the stored time string in place, so those two are where to look when a
 * shown name or time differs from what was set.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class Goods implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized Goods
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 9179068588917145246L;
    private double Price;
    private int Number;
    private String GoodsName;
    private String GoodsID;
    private String Name;
    private String Picture;
    private String SellerRetailPrice;
    private String GoodsPicture;
    /**
     * Differs from GoodsName only by case; no method here assigns it, yet getGoodsName prefers it
     * over Name and GoodsName whenever it is non-empty.
     */
    private String goodsName;
    private String ID;
    private String TypeID;
    private String CreateTime;
    private String IntegralRulesStr;
    private String Norm;
    private String TotalPrice;
    /**
     * Kept apart from Number with its own accessors; nothing here ties the two together or bounds
     * either value.
     */
    private int selectNumber;
    private String ClickNumber;
    private String TheSorting;
    private boolean isExpand;
    private String goodsTypeName;
    private String sellerId;//店铺id号
    private String sellerStat;
    /**
     * The explicit null matches the default the field would get anyway.
     */
    private String sellerName=null;

    public String getClickNumber() {
        return ClickNumber;
    }

    public void setClickNumber(String clickNumber) {
        ClickNumber = clickNumber;
    }

    public String getCreateTime() {
        // Strips the /Date( prefix and )/ suffix and writes the result back into CreateTime, so
        // later calls see the bare value; for example /Date(1500000000000)/ becomes 1500000000000.
        // When NullUtils.isEmpty reports the field empty, an empty string is returned instead.
        return NullUtils.isEmpty(CreateTime) ? "" :(CreateTime=CreateTime.replace("/Date(","").replace(")/",""));
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        // Picks the first non-empty of goodsName, then Name, then GoodsName, and returns GoodsName
        // even when it is empty or null; for example goodsName "" and Name "Tea" yield "Tea".
        return NullUtils.isNotEmpty(goodsName) ? goodsName : (NullUtils.isNotEmpty(Name) ? Name :GoodsName);
    }

    /**
     * Writes only GoodsName, the lowest-priority source, so a value set here is not what
     * getGoodsName returns while goodsName or Name is non-empty.
     */
    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsPicture() {
        return GoodsPicture;
    }

    public void setGoodsPicture(String goodsPicture) {
        GoodsPicture = goodsPicture;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getIntegralRulesStr() {
        return IntegralRulesStr;
    }

    public void setIntegralRulesStr(String integralRulesStr) {
        IntegralRulesStr = integralRulesStr;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNorm() {
        return Norm;
    }

    public void setNorm(String norm) {
        Norm = norm;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }


    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public String getSellerRetailPrice() {
        return SellerRetailPrice;
    }

    public void setSellerRetailPrice(String sellerRetailPrice) {
        SellerRetailPrice = sellerRetailPrice;
    }

    public String getTheSorting() {
        return TheSorting;
    }

    public void setTheSorting(String theSorting) {
        TheSorting = theSorting;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }


    /**
     * The getter and setter follow the boolean bean pattern, exposing this field as a property
     * named expand.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerStat() {
        return sellerStat;
    }

    public void setSellerStat(String sellerStat) {
        this.sellerStat = sellerStat;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
}
