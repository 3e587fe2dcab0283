/*
 * Serializable seller summary with id, name, phone, the IsJieShouYuDing flag and an int state;
 * accessors only.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class SellerInfo implements Serializable{
 
	private static final long serialVersionUID = -2859791032041590023L;
	private String ID;
	private String Name;
	private String Phone;
	private int IsJieShouYuDing;
	/**
	 * State is an int here but a string in Seller, so the same 0/1 codes need conversion when
	 * moving between the two classes.
	 */
	private int State;// 0正常 1关闭
		public String getID() {
		return ID;
	}
	public int getIsJieShouYuDing() {
		return IsJieShouYuDing;
	}
	public String getName() {
		return Name;
	}
	public String getPhone() {
		return Phone;
	}
	public int getState() {
		return State;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setIsJieShouYuDing(int isJieShouYuDing) {
		IsJieShouYuDing = isJieShouYuDing;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setState(int state) {
		State = state;
	}
	
	 
	
}
