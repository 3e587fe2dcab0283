/*
 * Serializable payment record with serial and bank numbers, user id, money as a string, a state
 * flag and a creation time; only the time getter does any work.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class PayData implements Serializable {
	private static final long serialVersionUID = -1674840599184154086L;
	private int ID;
	private String SerialNumber; // 流水号
	private String BankNumber; // 银行流水号
	private String MallUserID; // id
	private String Money; // 金额
	/**
	 * setState accepts any int; only 0 and 1 carry the meanings noted.
	 */
	private int State; // 0正在处理 1成功
	private String CreateTime;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getBankNumber() {
		return BankNumber;
	}
	public void setBankNumber(String bankNumber) {
		BankNumber = bankNumber;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public String getMallUserID() {
		return MallUserID;
	}
	public void setMallUserID(String mallUserID) {
		MallUserID = mallUserID;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	/**
	 * An empty time gives "". Otherwise the "/Date(" and ")/" wrapper is removed and saved back,
	 * so a second read returns the same bare value.
	 */
	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) return "";
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
}
