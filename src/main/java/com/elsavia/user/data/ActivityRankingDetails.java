/*
 * Carries one activity's number, participation flag, state id and start, end and remaining-time
 * strings, plus a list of entries that each give a MallUserId, a ShouJiHao and a MyPeopleNum
 * count. Every accessor reads or writes its field unchanged; unlike several other classes here, no
 * time string is parsed.
 */
package com.elsavia.user.data;

import java.util.List;

public class ActivityRankingDetails {

	private String ActivityNumber;
	private String IsParticipateIn;
	/**
	 * Kept as an int here, whereas ExquisiteDetails holds a field of the same name as a String.
	 */
	private int ActivityStateTypeId;
	private String FromTheEndOfTime;
	private String StartTime;
	private String EndTime;
	/**
	 * Null until setData is called; getData hands back this same list, so a caller that edits it
	 * changes this object.
	 */
	private List<ActivityRankingChiledsDetails> data;
	
	
	/**
	 * Non-static inner class, so each entry can only be created through an enclosing
	 * ActivityRankingDetails instance.
	 */
	public class ActivityRankingChiledsDetails{
		private String MallUserId;
		private String ShouJiHao;
		private int MyPeopleNum;
		public String getMallUserId() {
			return MallUserId;
		}
		public void setMallUserId(String mallUserId) {
			MallUserId = mallUserId;
		}
		public String getShouJiHao() {
			return ShouJiHao;
		}
		public void setShouJiHao(String shouJiHao) {
			ShouJiHao = shouJiHao;
		}
		public int getMyPeopleNum() {
			return MyPeopleNum;
		}
		public void setMyPeopleNum(int myPeopleNum) {
			MyPeopleNum = myPeopleNum;
		}
		
	}

	public String getActivityNumber() {
		return ActivityNumber;
	}

	public void setActivityNumber(String activityNumber) {
		ActivityNumber = activityNumber;
	}

	public String getIsParticipateIn() {
		return IsParticipateIn;
	}

	public void setIsParticipateIn(String isParticipateIn) {
		IsParticipateIn = isParticipateIn;
	}

	public int getActivityStateTypeId() {
		return ActivityStateTypeId;
	}

	public void setActivityStateTypeId(int activityStateTypeId) {
		ActivityStateTypeId = activityStateTypeId;
	}

	public String getFromTheEndOfTime() {
		return FromTheEndOfTime;
	}

	public void setFromTheEndOfTime(String fromTheEndOfTime) {
		FromTheEndOfTime = fromTheEndOfTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public List<ActivityRankingChiledsDetails> getData() {
		return data;
	}

	public void setData(List<ActivityRankingChiledsDetails> data) {
		this.data = data;
	}
	
	
	
}
