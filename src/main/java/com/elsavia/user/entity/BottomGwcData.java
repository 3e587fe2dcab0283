/*
 * Serializable shopping-cart line holding goods IDs, quantity, price, picture, colour and size,
 * all kept as strings. The fields are public and also have getters and setters, so both paths read
 * the same value. isCheck records whether the line is selected and starts true.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

/**
 * 购物车中商品数据
 */
public class BottomGwcData implements Serializable{
    private static final long serialVersionUID = -4736020114729979073L;
    public String ID;// 记录ID
    public String CreateTime;
    public String GoodsId;
    /**
     * Quantity is text; it must be parsed before any arithmetic.
     */
    public String Number;

    public String Name; //商品名称
    /**
     * Price is text and is not parsed or checked here.
     */
    public String SellerRetailPrice; //商品价格
    public String Picture; //图片
    public String GoodsColor;// 商品颜色
    public String GoodsSize; // 商品尺寸
    public String GoodsPid;

    /**
     * Defaults to true, so every newly constructed line starts out selected.
     */
    public boolean isCheck=true;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSellerRetailPrice() {
        return SellerRetailPrice;
    }

    public void setSellerRetailPrice(String sellerRetailPrice) {
        SellerRetailPrice = sellerRetailPrice;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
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

    public String getGoodsPid() {
        return GoodsPid;
    }

    public void setGoodsPid(String goodsPid) {
        GoodsPid = goodsPid;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter shadows the field, hence the this prefix.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
