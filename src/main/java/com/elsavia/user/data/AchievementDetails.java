/*
 * Holds a time value and a list of entries, each with a time, a ShouJiHao and an isPlaceOrder
 * string; both time getters turn the wrapped time string into a long.
 */
package com.elsavia.user.data;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;
import java.util.List;

public class AchievementDetails implements Serializable {

	private String timeStr;
	private List<data> data;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing AchievementDetails object;
	 * the list field and its accessors use this type.
	 */
	public class data implements Serializable{
		
		private String CreateTime;
		private String ShouJiHao;
		private String isPlaceOrder;
		
		public long getCreateTime() {
			if(NullUtils.isEmpty(CreateTime)){
				return 0;
			}else{
				// Strips the wrapper and stores the result, so "/Date(1500000000000)/" becomes
				// 1500000000000 and later calls parse the bare digits; non-numeric text throws
				// NumberFormatException.
				CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
				return Long.valueOf(CreateTime);
			}
		}
		
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public String getShouJiHao() {
			return ShouJiHao;
		}
		public void setShouJiHao(String shouJiHao) {
			ShouJiHao = shouJiHao;
		}

		public String getIsPlaceOrder() {
			return isPlaceOrder;
		}

		public void setIsPlaceOrder(String isPlaceOrder) {
			this.isPlaceOrder = isPlaceOrder;
		}
		
		
	}

	/**
	 * Exposes the data field under the property name details.
	 */
	public List<data> getDetails() {
		return data;
	}

	public void setDetails(List<data> data) {
		this.data = data;
	}

	public long getTimeStr() {
		if(NullUtils.isEmpty(timeStr)){
			return 0;
		}else{
			timeStr = timeStr.replace("/Date(", "").replace(")/", "");
			return Long.valueOf(timeStr);
		}
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	
	
	
}
