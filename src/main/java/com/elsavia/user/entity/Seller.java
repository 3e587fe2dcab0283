/*
 * Serializable seller record: contact, location, state, morning and afternoon hours, school id,
 * picture, minimum delivery amount and sort order. Point holds a JSON string that setPoint parses
 * into latLng. getLatLng repeats that parse lazily while latLng is still null, so a seller whose
 * Point was filled without setPoint still yields coordinates on first read.
 */
package com.elsavia.user.entity;

import com.baidu.mapapi.model.LatLng;
import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Seller implements Serializable {

	private static final long serialVersionUID = -5480926373248329954L;

	private String ID;
	private String Name;
	private String ShouJiHao;
	private String Province;
	private String City;
	private String Area;
	private String Address;
	private String Value;
	private String Point;
	private String State; // 0正常 1关闭
	private String StartMorning;// 早晨营业时间
	private String EndMorning;
	private String StartAfternoon; // 下午营业时间
	private String EndAfternoon;
	private String SchoolId; // 学校id
	private String Picture; // 绿色图片
	private double Distribution; // 配送起点

	private int TheSorting; // 排序
	// 内部变量
	private LatLng latLng;

	public String getAddress() {
		return Address;
	}

	public String getArea() {
		return Area;
	}

	public String getCity() {
		return City;
	}

	public double getDistribution() {
		return Distribution;
	}

	public String getEndAfternoon() {
		return EndAfternoon;
	}

	public String getEndMorning() {
		return EndMorning;
	}

	public String getID() {
		return ID;
	}

	/**
	 * A null latLng triggers a parse of the current Point. If Point is empty or not valid JSON,
	 * latLng stays null, null is returned, and the parse is tried again on the next call.
	 */
	public LatLng getLatLng() {
		if (latLng == null) {
			setPoint(Point);
		}

		return latLng;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return Picture;
	}

	public String getPoint() {
		return Point;
	}

	public String getProvince() {
		return Province;
	}

	public String getSchoolId() {
		return SchoolId;
	}

	public String getShouJiHao() {
		return ShouJiHao;
	}

	public String getStartAfternoon() {
		return StartAfternoon;
	}

	public String getStartMorning() {
		return StartMorning;
	}

	public String getState() {
		return State;
	}

	public int getTheSorting() {
		return TheSorting;
	}

	public String getValue() {
		return Value;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setArea(String area) {
		Area = area;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setDistribution(double distribution) {
		Distribution = distribution;
	}

	public void setEndAfternoon(String endAfternoon) {
		EndAfternoon = endAfternoon;
	}

	public void setEndMorning(String endMorning) {
		EndMorning = endMorning;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * Setting latLng directly bypasses Point, so the two can disagree; getLatLng then returns this
	 * value without reparsing.
	 */
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	/**
	 * Point is stored first, then a non-empty value is parsed; for example,
	 * {"lat":39.9,"lng":116.4} gives LatLng(39.9, 116.4). optDouble yields NaN for a missing key,
	 * so a point without "lat" still builds a LatLng with a NaN latitude. A JSONException is only
	 * printed, and an empty value is not parsed; in both cases any earlier latLng stays in place.
	 */
	public void setPoint(String point) {
		Point = point;
		if (NullUtils.isNotEmpty(point)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(point);
				setLatLng(new LatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setProvince(String province) {
		Province = province;
	}

	public void setSchoolId(String schoolId) {
		SchoolId = schoolId;
	}

	public void setShouJiHao(String shouJiHao) {
		ShouJiHao = shouJiHao;
	}

	public void setStartAfternoon(String startAfternoon) {
		StartAfternoon = startAfternoon;
	}

	public void setStartMorning(String startMorning) {
		StartMorning = startMorning;
	}

	public void setState(String state) {
		State = state;
	}

	public void setTheSorting(int theSorting) {
		TheSorting = theSorting;
	}

	public void setValue(String value) {
		Value = value;
	}

}
