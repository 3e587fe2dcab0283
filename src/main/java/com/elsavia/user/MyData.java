/*
 * Holds the static flag that OnlinePayActivity checks to skip water-ticket deduction.
 */
package com.elsavia.user;

public class MyData {
	/** Set when an order buys water tickets. */
	public static int buyShuiPiao = 0;
}
