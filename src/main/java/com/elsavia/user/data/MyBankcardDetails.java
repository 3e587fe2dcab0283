package com.elsavia.user.data;

public class MyBankcardDetails {
	/**
	 * This is the only field, and it is false until set.
	 */
	public boolean end;
}
