/*
 * Read-only ID, Name, Picture and State of a shop's header, all as text, so State must be compared
 * as a string.
 */
package com.elsavia.user.entity;

/**
 * 商城（商家头部）
 */
public class SpxqData {
	private String ID;
	private String Name;
	private String Picture;
	private String State;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return Picture;
	}

	public String getState() {
		return State;
	}
}
