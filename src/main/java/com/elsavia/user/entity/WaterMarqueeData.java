/*
 * Holds the Content text of one scrolling message, read-only.
 */
package com.elsavia.user.entity;

/**
 * 滚动消息
 */
public class WaterMarqueeData {
	private String Content;

	public String getContent() {
		return Content;
	}
}
