/*
 * Serializable recharge record: id, serial and bank numbers, user id, a double amount and a state
 * flag, with plain accessors only.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class RechargeRecord implements Serializable{
private static final long serialVersionUID = -2550013145983446839L;
	private int ID;
	private String SerialNumber;//流水号
	private String BankNumber;//银行流水号
	private String MallUserID;// id
	/**
	 * Money is a double here, unlike the string amount in PayData, so values such as 0.1 carry
	 * binary rounding and need formatting before display.
	 */
	private double Money;//金额
	private int State;//0正在处理 1成功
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
	public String getMallUserID() {
		return MallUserID;
	}
	public void setMallUserID(String mallUserID) {
		MallUserID = mallUserID;
	}
	public double getMoney() {
		return Money;
	}
	public void setMoney(double money) {
		Money = money;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	
	
}
