/*
 * Read-only VersionSize as an int, with VersionName, ShouJiUrl and UpdateContent as text.
 * CheckVersionTask shows the name and content, and opens ShouJiUrl through Utils.getPicURL.
 */
package com.elsavia.user.entity;

/** The newest version the server offers. */
public class Version {

	private int VersionSize;
	private String VersionName;
	private String ShouJiUrl;
	private String UpdateContent;

	public int getVersionSize() {
		return VersionSize;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getShouJiUrl() {
		return ShouJiUrl;
	}

	public String getUpdateContent() {
		return UpdateContent;
	}
}
