/*
 * Serializable entry with an int ID and PState plus title, type name, billing, check way, temp
 * string and details URL as text, all moved through plain getters and setters without checks.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class JianzhiData implements Serializable {

    /**
     * Fixed serialization version id; changing it breaks deserialization of earlier copies.
     */
    private static final long serialVersionUID = 2958533260017563777L;
    private String Billing;
    private String CheckWay;
    private int ID;
    private String PTitle;
    /**
     * An int state code passed through unchanged; no range is enforced here.
     */
    private int PState;
    private String TempStr;
    private String TypeName;
    /**
     * Stored as the given text; nothing here checks that it forms a valid URL.
     */
    private String DetailsUrl;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getPTitle() {
        return PTitle;
    }

    public void setPTitle(String pTitle) {
        PTitle = pTitle;
    }

    public String getBilling() {
        return Billing;
    }

    public void setBilling(String billing) {
        Billing = billing;
    }

    public String getCheckWay() {
        return CheckWay;
    }

    public void setCheckWay(String checkWay) {
        CheckWay = checkWay;
    }


    public int getPState() {
        return PState;
    }

    public void setPState(int pState) {
        PState = pState;
    }

    public String getTempStr() {
        return TempStr;
    }

    public void setTempStr(String tempStr) {
        TempStr = tempStr;
    }

    public String getDetailsUrl() {
        return DetailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        DetailsUrl = detailsUrl;
    }

}
