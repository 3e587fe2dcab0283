/*
 * A fixed serialVersionUID stops Java serialisation from deriving one from the class shape.
 * Address starts as "", and getAddress turns null into "", so callers can split it without a null
 * check. IsMember is the only boolean; IsFieldwork stays text.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

/** The signed-in user, as the login reply gives it; UserName and Password are kept for auto-login. */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String Name;
	private String Address = "";
	private String ShouJiHao;
	private String SellerId;
	private boolean IsMember;
	private String IsFieldwork;
	private String UserName;
	private String Password;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address == null ? "" : Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getShouJiHao() {
		return ShouJiHao;
	}

	public String getSellerId() {
		return SellerId;
	}

	public boolean isMember() {
		return IsMember;
	}

	public String getIsFieldwork() {
		return IsFieldwork;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}
}
