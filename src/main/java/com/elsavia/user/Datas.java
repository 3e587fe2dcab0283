/*
 * Holds one process-wide static flag that other classes read and write directly.
 */
package com.elsavia.user;

public class Datas {
	/** 1 while the cart buys water tickets, 0 for an ordinary order. */
	public static int shuiPiao = 0;
}
