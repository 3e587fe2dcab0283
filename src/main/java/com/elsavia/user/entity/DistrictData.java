/*
 * Holds one school or business area of a district, with its place as Lat and Lng. Only ID,
 * SchoolName and IsShangQuan can be read back; Area, CityName, Province, Point and the coordinates
 * have setters only.
 */
package com.elsavia.user.entity;

/**
 * 区里的学校和商圈
 */
public class DistrictData {
	private String ID;
	private String SchoolName;
	/**
	 * Kept as text, not as a boolean, so its value must be compared as a string.
	 */
	private String IsShangQuan;
	private String Area;
	private String CityName;
	private String Province;
	private String Point;
	private double Lat;
	private double Lng;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getIsShangQuan() {
		return IsShangQuan;
	}

	public void setIsShangQuan(String isShangQuan) {
		IsShangQuan = isShangQuan;
	}

	public void setArea(String area) {
		Area = area;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public void setPoint(String point) {
		Point = point;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLng(double lng) {
		Lng = lng;
	}
}
