/*
 * Serializable goods listing entry with int id, exchange integral, exchange number, sort order and
 * seller id, and text name, picture, retail price, norm and seller name, all read and written
 * through plain accessors.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class MallListData implements Serializable {

    /**
     * Fixed serialization version id; changing it breaks reading earlier serialized entries.
     */
    private static final long serialVersionUID = 7301903562075452173L;
    private String Name;
    private String Picture;
    private int ID;
    private int ExchangeIntegral;
    /**
     * Text, unlike the double used by MallOneGoodsData.
     */
    private String SellerRetailPrice;
    private int ExchangeNum;
    private String Norm;
    /**
     * An int here, while Goods and GoodsInfo store TheSorting as text, so values copied between
     * them must be converted.
     */
    private int TheSorting;
    /**
     * Likewise an int, whereas Goods keeps its seller id as a String.
     */
    private int SellerId;
    private String SellerName;

    public String getSellerName() {
        return SellerName;
    }

    public void setSellerName(String sellerName) {
        SellerName = sellerName;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getExchangeIntegral() {
        return ExchangeIntegral;
    }

    public void setExchangeIntegral(int exchangeIntegral) {
        ExchangeIntegral = exchangeIntegral;
    }

    public String getSellerRetailPrice() {
        return SellerRetailPrice;
    }

    public void setSellerRetailPrice(String sellerRetailPrice) {
        SellerRetailPrice = sellerRetailPrice;
    }

    public int getExchangeNum() {
        return ExchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        ExchangeNum = exchangeNum;
    }

    public String getNorm() {
        return Norm;
    }

    public void setNorm(String norm) {
        Norm = norm;
    }

    public int getTheSorting() {
        return TheSorting;
    }

    public void setTheSorting(int theSorting) {
        TheSorting = theSorting;
    }

    public int getSellerId() {
        return SellerId;
    }

    public void setSellerId(int sellerId) {
        SellerId = sellerId;
    }
}
