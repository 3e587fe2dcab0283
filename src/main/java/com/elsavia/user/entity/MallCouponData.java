/*
 * Serializable coupon record carrying ids, discount type, threshold and preferential amounts,
 * percentage coefficient, validity window, content, integral, state, platform id and image URL.
 * Accessors pass values through unchanged except the three time getters, which remove the /Date(
 * wrapper and save the bare value back into their field, so reading a coupon alters its stored
 * times.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class MallCouponData implements Serializable {

    /**
     * Fixed serialization version id; changing it makes earlier serialized coupons unreadable.
     */
    private static final long serialVersionUID = 3634312175112144751L;
    private int ID;
    private String Uid;
    private String CreateTime;
    private int DiscountTypeId;
    /**
     * Held as text, while PreferentialMoney is an int and Integral a double, so comparing or
     * combining them needs conversion by the caller.
     */
    private String MeetMoney;
    private String Name;
    private String Number;
    /**
     * Kept as text, with no parsing or range check here.
     */
    private String PercentageCoefficient;
    private int PreferentialMoney;
    private String StartTime;
    private String EndTime;
    private String Instructions;
    private String CouponsContent;
    private double Integral;
    private String CouponsState;
    private int PlatformId;
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getCreateTime() {
        // Same normalisation as StartTime and EndTime: /Date(1500000000000)/ becomes 1500000000000
        // and is kept in the field; a value NullUtils.isEmpty reports empty yields an empty
        // string.
        return NullUtils.isEmpty(CreateTime) ? "" : (CreateTime=CreateTime.replace("/Date(","").replace(")/",""));
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getDiscountTypeId() {
        return DiscountTypeId;
    }

    public void setDiscountTypeId(int discountTypeId) {
        DiscountTypeId = discountTypeId;
    }

    public String getMeetMoney() {
        return MeetMoney;
    }

    public void setMeetMoney(String meetMoney) {
        MeetMoney = meetMoney;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPercentageCoefficient() {
        return PercentageCoefficient;
    }

    public void setPercentageCoefficient(String percentageCoefficient) {
        PercentageCoefficient = percentageCoefficient;
    }

    public int getPreferentialMoney() {
        return PreferentialMoney;
    }

    public void setPreferentialMoney(int preferentialMoney) {
        PreferentialMoney = preferentialMoney;
    }

    public String getStartTime() {
        // StartTime and EndTime are normalised independently, so a coupon whose start has been
        // read but whose end has not still holds the wrapped form in EndTime until getEndTime
        // runs.
        return NullUtils.isEmpty(StartTime) ? "" : (StartTime=StartTime.replace("/Date(","").replace(")/",""));
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        // Setting a new wrapped value after a get puts the wrapper back until the next call strips
        // it again.
        return NullUtils.isEmpty(EndTime) ? "" : (EndTime=EndTime.replace("/Date(","").replace(")/",""));
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    public String getCouponsContent() {
        return CouponsContent;
    }

    public void setCouponsContent(String couponsContent) {
        CouponsContent = couponsContent;
    }

    public double getIntegral() {
        return Integral;
    }

    public void setIntegral(double integral) {
        Integral = integral;
    }

    public String getCouponsState() {
        return CouponsState;
    }

    public void setCouponsState(String couponsState) {
        CouponsState = couponsState;
    }

    public int getPlatformId() {
        return PlatformId;
    }

    public void setPlatformId(int platformId) {
        PlatformId = platformId;
    }

}
