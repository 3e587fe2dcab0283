/*
 * Serializable record with an id, read flag, state and type as ints, and logo, content, title,
 * URLs, phone and creation time as text. The accessors are plain except getCreateTime, which
 * strips the /Date( wrapper from the stored time and keeps the stripped form.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class IntegralData implements Serializable {

    /**
     * Fixed serialization version id; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = -8772269417346459585L;
    private int ID;
    /**
     * An int flag rather than a boolean, so any value, including ones callers do not test for, is
     * stored and returned as is.
     */
    private int IsRead;
    private String LogoUrl;
    private String TContent;
    private String TTitle;
    private int TState;
    private String TUrl;
    /**
     * Held separately from TUrl; the class does not choose between them, and callers pick the one
     * they need.
     */
    private String IosUrl;
    private String TPhone;
    private String IntroductionUrl;
    private String CreateTime;
    private int Type;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getTContent() {
        return TContent;
    }

    public void setTContent(String tContent) {
        TContent = tContent;
    }

    public String getTTitle() {
        return TTitle;
    }

    public void setTTitle(String tTitle) {
        TTitle = tTitle;
    }

    public int getTState() {
        return TState;
    }

    public void setTState(int tState) {
        TState = tState;
    }

    public String getTUrl() {
        return TUrl;
    }

    public void setTUrl(String tUrl) {
        TUrl = tUrl;
    }

    public String getIosUrl() {
        return IosUrl;
    }

    public void setIosUrl(String iosUrl) {
        IosUrl = iosUrl;
    }

    public String getTPhone() {
        return TPhone;
    }

    public void setTPhone(String tPhone) {
        TPhone = tPhone;
    }

    public String getIntroductionUrl() {
        return IntroductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        IntroductionUrl = introductionUrl;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCreateTime() {
        // Rewrites CreateTime in place, so the first call turns /Date(1500000000000)/ into
        // 1500000000000 and later calls find nothing to strip; if NullUtils.isEmpty reports the
        // field empty, an empty string is returned and the field is left alone.
        return NullUtils.isEmpty(CreateTime) ? "" :(CreateTime=CreateTime.replace("/Date(","").replace(")/",""));
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
