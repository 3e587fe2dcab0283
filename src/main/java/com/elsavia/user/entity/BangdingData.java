/*
 * Seller name and ID pair, parsed from server JSON and listed in the seller picker.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class BangdingData implements Serializable {
	public String SellerName;
	public String SellerId;
}
