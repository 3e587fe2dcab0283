/*
 * Serializable goods summary with an int ID and State plus name, norm, picture, retail price and
 * sort key; retail price and sort key are stored as text, and every accessor passes values through
 * unchanged.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

    /**
     * Fixed serialization version id; changing it breaks reading back previously serialized
     * GoodsInfo objects.
     */
    private static final long serialVersionUID = 2576302155534992405L;
    private int ID;
    private String Name;
    private String Norm;
    private String Picture;
    /**
     * Held as text here, whereas MallOneGoodsData keeps its retail price as a double, so values
     * moved between them need converting.
     */
    private String SellerRetailPrice;
    private int State;
    private String TheSorting;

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

    public String getNorm() {
        return Norm;
    }

    public void setNorm(String norm) {
        Norm = norm;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }


    public String getTheSorting() {
        return TheSorting;
    }

    public void setTheSorting(String theSorting) {
        TheSorting = theSorting;
    }


    public String getSellerRetailPrice() {
        return SellerRetailPrice;
    }

    public void setSellerRetailPrice(String sellerRetailPrice) {
        SellerRetailPrice = sellerRetailPrice;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

}
