/*
 * Serializable record of one top-up, with user, serial number, bank card number, amount, state,
 * description and time, all as strings. Besides the plain accessors, getCreateTime strips the
 * "/Date(" and ")/" wrapper in place and returns what remains.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

/**
 * 充值的记录数据
 */
public class ChongZhiData implements Serializable {

    private static final long serialVersionUID = -5498516560667526269L;
    private String ID;// 记录ID
    private String MallUserID;// 用户ID
    private String MallUser;// 用户
    private String SerialNumber;// 充值编号
    private String BankNumber;// 银行卡号
    /**
     * Amount is text and is neither parsed nor validated here.
     */
    private String Money;// 金额
    /**
     * State is stored as the raw string received, with no mapping.
     */
    private String State;// 状态
    private String TempStr;// 描述
    private String CreateTime;// 时间

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getMallUserID() {
        return MallUserID;
    }

    public void setMallUserID(String mallUserID) {
        MallUserID = mallUserID;
    }

    public String getMallUser() {
        return MallUser;
    }

    public void setMallUser(String mallUser) {
        MallUser = mallUser;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getBankNumber() {
        return BankNumber;
    }

    public void setBankNumber(String bankNumber) {
        BankNumber = bankNumber;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTempStr() {
        return TempStr;
    }

    public void setTempStr(String tempStr) {
        TempStr = tempStr;
    }

    /**
     * Returns "" for null or empty. For example, "/Date(42)/" yields "42", which also replaces the
     * stored value. A value without the wrapper passes through unchanged.
     */
    public String getCreateTime() {
        if (NullUtils.isEmpty(CreateTime)) {
            return "";
        }
        CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");

        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
