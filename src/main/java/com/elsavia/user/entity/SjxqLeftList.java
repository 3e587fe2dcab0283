/*
 * Serializable record whose public string fields are read and written directly, with no accessors.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class SjxqLeftList implements Serializable{
	public String ID;
	public String SellerID;
	public String GoodsTypeName;
	public String TheSorting;
}
