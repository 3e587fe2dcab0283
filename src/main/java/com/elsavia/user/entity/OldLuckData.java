/*
 * Serializable record of a creation time, an integral count and a type id, all kept as strings;
 * reading the time unwraps it.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class OldLuckData implements Serializable{
private static final long serialVersionUID = 1L;

	private String CreateTime;
	private String IntegralNum;
	private String TypeId;
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(String integralNum) {
		IntegralNum = integralNum;
	}
	/**
	 * An empty value yields "". Otherwise the wrapper text is removed and the field is overwritten
	 * with the bare value.
	 */
	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) return "";
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
}
