/*
 * Holds one bucket record: price, creation time, type, count and seller name. Only the creation
 * time is changed on read; the other fields pass through unchanged.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

public class MyOweBucketData {
	private String BucketPrice;
	private String CreateTime;
	private int BucketType;
	private int BucketNum;
	private String SellerName;
	public String getBucketPrice() {
		return BucketPrice;
	}
	public void setBucketPrice(String bucketPrice) {
		BucketPrice = bucketPrice;
	}
	/**
	 * Strips the "/Date(" prefix and ")/" suffix and writes the result back to the field, so later
	 * calls find nothing left to strip. For example, "/Date(123)/" becomes "123".
	 */
	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) return "";
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getBucketType() {
		return BucketType;
	}
	public void setBucketType(int bucketType) {
		BucketType = bucketType;
	}
	public int getBucketNum() {
		return BucketNum;
	}
	public void setBucketNum(int bucketNum) {
		BucketNum = bucketNum;
	}
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	
}
