/*
 * Serializable holder for the four business-hour strings that Seller also carries, without the
 * rest of the seller data; nothing parses them or checks that a start comes before its end.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class SellerTime implements Serializable{
 
	private static final long serialVersionUID = -2859791032041590023L;
	/**
	 * Times are kept as text, so comparing two of them needs parsing by the caller.
	 */
	private String StartMorning;// 早晨营业时间
	private String EndMorning;
	private String StartAfternoon; //下午营业时间
	private String EndAfternoon;
	public String getStartMorning() {
		return StartMorning;
	}
	public void setStartMorning(String startMorning) {
		StartMorning = startMorning;
	}
	public String getEndMorning() {
		return EndMorning;
	}
	public void setEndMorning(String endMorning) {
		EndMorning = endMorning;
	}
	public String getStartAfternoon() {
		return StartAfternoon;
	}
	public void setStartAfternoon(String startAfternoon) {
		StartAfternoon = startAfternoon;
	}
	public String getEndAfternoon() {
		return EndAfternoon;
	}
	public void setEndAfternoon(String endAfternoon) {
		EndAfternoon = endAfternoon;
	}
	
	 
	
}
