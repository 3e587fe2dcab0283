/*
 * Holds one area of a city and its SchoolCount, all as text. CityName can be set but has no getter
 * here.
 */
package com.elsavia.user.entity;

/**
 * 城市的区
 */
public class AreaData {
	private String AreaName;
	private String CityName;
	private String SchoolCount;

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getSchoolCount() {
		return SchoolCount;
	}

	public void setSchoolCount(String schoolCount) {
		SchoolCount = schoolCount;
	}
}
