/*
 * Wraps one city's FullName, which is set only through the constructor.
 */
package com.elsavia.user.entity;

/**
 * 可选城市
 */
public class ChoiceCityData {
	private String FullName;

	public ChoiceCityData(String fullName) {
		FullName = fullName;
	}

	public String getFullName() {
		return FullName;
	}
}
