/*
 * Static, process-wide location values, starting as empty strings and zero coordinates.
 */
package com.elsavia.user.data;

public class MyData {
	public static String province = "";
	public static String city = "";
	public static double longitude = 0;// 定位经度
	public static double latitude = 0;// 定位纬度
}
