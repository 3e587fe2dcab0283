/*
 * Adds TotalSellerScore, kept as text, to every field of BusinessListData.
 */
package com.elsavia.user.entity;

/**
 * 推荐商家：a seller of the list, with its score
 */
public class BusinessRecommendData extends BusinessListData {
	private String TotalSellerScore;

	public String getTotalSellerScore() {
		return TotalSellerScore;
	}
}
