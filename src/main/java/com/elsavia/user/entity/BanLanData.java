/*
 * Holds only a banner's picture, readable through getPicture.
 */
package com.elsavia.user.entity;

/**
 * 横幅
 */
public class BanLanData {
	private String Picture;

	public String getPicture() {
		return Picture;
	}
}
