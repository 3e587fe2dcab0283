/*
 * Holds one bill entry: user ID, an IsSpending int, an amount string, a creation time and a
 * TempStr value. getCreateTime returns text formatted by TimeUtil.getTime, not the raw number.
 */
package com.elsavia.user.data;

import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.TimeUtil;

public class MyBillDetails {

	private String MallUserID;
	private int IsSpending;
	private String Money;
	private String CreateTime;
	private String TempStr;
	
	public String getMallUserID() {
		return MallUserID;
	}
	public void setMallUserID(String mallUserID) {
		MallUserID = mallUserID;
	}
	public int getIsSpending() {
		return IsSpending;
	}
	public void setIsSpending(int isSpending) {
		IsSpending = isSpending;
	}
	public String getTempStr() {
		return TempStr;
	}
	public void setTempStr(String tempStr) {
		TempStr = tempStr;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getCreateTime() {
		if(NullUtils.isEmpty(CreateTime)){
			// An empty or missing time is formatted from 0L instead of failing.
			return TimeUtil.getTime(0L);
		}else{
			CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
			// Stores the stripped digits back into CreateTime before formatting, so repeated calls
			// parse the same value.
			return TimeUtil.getTime(Long.valueOf(CreateTime).longValue());
		}
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
}
