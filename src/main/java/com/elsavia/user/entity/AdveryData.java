/*
 * Serializable advertisement record with plain getters and setters. getCreateTime is the one
 * getter with logic: it strips the "/Date(" and ")/" wrapper and writes the stripped text back
 * into the field.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

/**
 * 广告entity
 */
public class AdveryData implements Serializable{

	private static final long serialVersionUID = 2323970356117181430L;
	private int ID;
	private String LogoUrl;// 图片路径
	private String TPhone;// 电话
	private String TTitle;// 标题
	private String TContent;// 内容
	private String IntroductionUrl;// 页面路径
	private int Type;// 类型
	private String CreateTime;
	private String TUrl;
	private int IsRead;
	
	/**
	 * Returns "" for null or empty. For example, "/Date(123)/" becomes "123". Because the field is
	 * overwritten, later calls and serialization see "123", and stripping it again changes
	 * nothing.
	 */
	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) {
			return "";
		}
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return CreateTime;
	}
	public int getID() {
		return ID;
	}
	public String getIntroductionUrl() {
		return IntroductionUrl;
	}
	public int getIsRead() {
		return IsRead;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public String getTContent() {
		return TContent;
	}
	public String getTPhone() {
		return TPhone;
	}
	public String getTTitle() {
		return TTitle;
	}
	public String getTUrl() {
		return TUrl;
	}
	public int getType() {
		return Type;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public void setIntroductionUrl(String introductionUrl) {
		IntroductionUrl = introductionUrl;
	}
	public void setIsRead(int isRead) {
		IsRead = isRead;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public void setTContent(String tContent) {
		TContent = tContent;
	}
	public void setTPhone(String tPhone) {
		TPhone = tPhone;
	}
	public void setTTitle(String tTitle) {
		TTitle = tTitle;
	}
	public void setTUrl(String tUrl) {
		TUrl = tUrl;
	}
	public void setType(int type) {
		Type = type;
	}
	
}
