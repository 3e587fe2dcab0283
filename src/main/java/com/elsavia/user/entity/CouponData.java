/*
 * Serializable coupon with identity, type, threshold, discount amount or percentage, name, number,
 * validity window, description, points cost, state and platform. The three time getters differ
 * from the rest. Each strips the "/Date(" and ")/" wrapper, writes the bare text back into its
 * field and parses it as a long. Each returns 0 when the field is null or empty. FromTheEndOfTime
 * is returned untouched, like the other plain accessors.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class CouponData implements Serializable {

    private static final long serialVersionUID = 3634312175112144751L;
    private int ID;
    /**
     * 身份标识
     */
    private String Uid;

    private String CreateTime;
    /**
     * Kept as raw text; unlike the other time fields, its getter does no stripping or parsing.
     */
    private String FromTheEndOfTime;
    public String getFromTheEndOfTime() {
        return FromTheEndOfTime;
    }

    public void setFromTheEndOfTime(String fromTheEndOfTime) {
        FromTheEndOfTime = fromTheEndOfTime;
    }

    /**
     * 优惠类型
     */
    private int DiscountTypeId;

    /**
     * 满
     */
    private int MeetMoney;

    /**
     * 名称
     */
    private String Name;

    /**
     * 编号
     */
    private String Number;

    /**
     * 百分比系数
     */
    private String PercentageCoefficient;
    /**
     * 优惠金额
     */
    private int PreferentialMoney;

    /**
     * 开始时间
     */
    private String StartTime;

    /**
     * 结束时间
     */
    private String EndTime;

    /**
     * 说明
     */
    private String Instructions;

    /**
     * 优惠券内容
     */
    private String CouponsContent;

    /**
     * 消耗积分
     */
    private int Integral;

    /**
     * 状态
     */
    private String CouponsState;

    /**
     * 平台
     */
    private int PlatformId;

    /**
     * Static accessor for the serial version constant; it reads no coupon data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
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

    /**
     * Returns 0 for a null or empty value. Otherwise the value is stripped and parsed, as traced
     * below.
     */
    public long getCreateTime() {
        if (NullUtils.isEmpty(CreateTime)) {
            return 0;
        }
        // For example, "/Date(1234)/" is stored back as "1234". A later call finds no wrapper and
        // parses "1234" again.
        CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");

        // Anything other than a plain integer left after stripping makes Long.valueOf throw
        // NumberFormatException.
        return Long.valueOf(CreateTime);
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

    public int getMeetMoney() {
        return MeetMoney;
    }

    public void setMeetMoney(int meetMoney) {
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

    /**
     * Same stripping and parsing as getCreateTime; 0 for null or empty.
     */
    public long getStartTime() {
        if (NullUtils.isEmpty(StartTime)) {
            return 0;
        }
        StartTime = StartTime.replace("/Date(", "").replace(")/", "");

        // Parses the stripped text; non-numeric text throws NumberFormatException.
        return Long.valueOf(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * Same rule as the other time getters: 0 for null or empty, otherwise the stripped text parsed
     * as a long.
     */
    public long getEndTime() {
        if (NullUtils.isEmpty(EndTime)) {
            return 0;
        }
        EndTime = EndTime.replace("/Date(", "").replace(")/", "");

        // Parses the stripped text; non-numeric text throws NumberFormatException.
        return Long.valueOf(EndTime);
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

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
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
