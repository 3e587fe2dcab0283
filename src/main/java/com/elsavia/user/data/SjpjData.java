/*
 * Public string fields for an entry with PingJia text, reply text and read and reply flags;
 * getCreateTime strips the date wrapper and returns the digits as text.
 */
package com.elsavia.user.data;

import com.elsavia.user.util.NullUtils;

public class SjpjData {
	public String Value;// 联盟
	public String CreateTime;// 时间
	public String PingJia; //评价内容
	public String IsRead; //是否阅读
	public String IsHuiFu; //是否回复
	public String ID; //ID
	public String SellerHuiStr; //联盟回复内容
	public String SellerHuiTime; //回复时间
	public String keHuShouJi;// 客户手机

	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) {
			return "";
		} else {
			CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
			// Returns a string, not a long, and keeps the stripped value in CreateTime.
			return CreateTime;
		}
	}
}
