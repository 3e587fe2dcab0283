package com.elsavia.user.data;

public class MyBankcardDetails {
	public String ID;
	public String Name;
	public String BankNumber;
	public String Phone;
	/**
	 * Set on the trailing "add bank card" row only.
	 */
	public boolean end;
}
