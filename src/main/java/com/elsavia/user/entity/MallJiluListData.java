/*
 * Serializable list entry pairing a record id, user id, creation time and picture with a list of
 * Goods items, all handled through plain accessors.
 */
package com.elsavia.user.entity;

import java.io.Serializable;
import java.util.List;

public class MallJiluListData implements Serializable {

    private static final long serialVersionUID = 3785481362475901031L;
    private String CreateTime;
    /**
     * The field shares its name with the Goods type; getGoods hands back this same list instance,
     * so callers that modify it change this record, and it stays null until setGoods runs.
     */
    private List<Goods> Goods;
    private String GoodsPicture;
    private int ID;
    private String MallUserID;

    public String getCreateTime() {
        return CreateTime;
    }

    public List<Goods> getGoods() {
        return Goods;
    }

    public String getGoodsPicture() {
        return GoodsPicture;
    }

    public int getID() {
        return ID;
    }

    public String getMallUserID() {
        return MallUserID;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setGoods(List<Goods> goods) {
        Goods = goods;
    }

    public void setGoodsPicture(String goodsPicture) {
        GoodsPicture = goodsPicture;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setMallUserID(String mallUserID) {
        MallUserID = mallUserID;
    }

}
