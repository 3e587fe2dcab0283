/*
 * Serializable record for one activity with an ID, image URL, TolalPeopleNum, activity number,
 * state id and start, end and remaining-time strings. Only getEndTime converts its value, turning
 * the wrapped end time into a long; every other getter returns its field as set.
 */
package com.elsavia.user.data;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class ExquisiteDetails implements Serializable {

	private String ID;
	private String ImgUrl;
	private String TolalPeopleNum;
	private String ActivityNumber;
	/**
	 * A String here, unlike the int field of the same name in ActivityRankingDetails.
	 */
	private String ActivityStateTypeId;
	private String StartTime;
	private String EndTime;
	private String FromTheEndOfTime;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getTolalPeopleNum() {
		return TolalPeopleNum;
	}
	public void setTolalPeopleNum(String tolalPeopleNum) {
		TolalPeopleNum = tolalPeopleNum;
	}
	public String getActivityNumber() {
		return ActivityNumber;
	}
	public void setActivityNumber(String activityNumber) {
		ActivityNumber = activityNumber;
	}
	public String getActivityStateTypeId() {
		return ActivityStateTypeId;
	}
	public void setActivityStateTypeId(String activityStateTypeId) {
		ActivityStateTypeId = activityStateTypeId;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public long getEndTime() {
		if(NullUtils.isEmpty(EndTime)){
			return 0;
		}else{
			// Overwrites EndTime with the bare digits, so "/Date(1500000000000)/" gives
			// 1500000000000; a repeat call finds no markers and parses the same digits, and
			// non-numeric input throws NumberFormatException.
			EndTime = EndTime.replace("/Date(", "").replace(")/", "");
			return Long.valueOf(EndTime);
		}
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getFromTheEndOfTime() {
		return FromTheEndOfTime;
	}
	public void setFromTheEndOfTime(String fromTheEndOfTime) {
		FromTheEndOfTime = fromTheEndOfTime;
	}
	
	
	
}
