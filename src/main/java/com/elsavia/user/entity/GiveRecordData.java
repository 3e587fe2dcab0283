/*
 * Serializable record of a single give entry: an int ID and Num plus picture, names, price,
 * ShouJiHao and creation time held as text, read and written only through plain getters and
 * setters with no checks or conversion.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class GiveRecordData implements Serializable {

    private int ID;
    private String Picture;
    private String WaterVoteName;
    private String SellerName;
    private int Num;
    /**
     * Price is text while Num is an int, so any total has to be worked out by the caller after
     * parsing Price.
     */
    private String Price;
    private String ShouJiHao;
    /**
     * Returned exactly as set; unlike the CreateTime getters in Goods or IntegralData, nothing
     * strips a /Date( wrapper here.
     */
    private String CreateTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getWaterVoteName() {
        return WaterVoteName;
    }

    public void setWaterVoteName(String waterVoteName) {
        WaterVoteName = waterVoteName;
    }

    public String getSellerName() {
        return SellerName;
    }

    public void setSellerName(String sellerName) {
        SellerName = sellerName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getShouJiHao() {
        return ShouJiHao;
    }

    public void setShouJiHao(String shouJiHao) {
        ShouJiHao = shouJiHao;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
