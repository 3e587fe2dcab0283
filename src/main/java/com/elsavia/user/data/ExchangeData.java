/*
 * Serializable pair of public strings: a ShouJiHao and a NumStr value.
 */
package com.elsavia.user.data;

import java.io.Serializable;

public class ExchangeData implements Serializable{
	public String ShouJiHao;
	public String NumStr;
}
