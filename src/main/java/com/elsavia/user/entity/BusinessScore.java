/*
 * Serializable holder of a seller's ratings. It carries quality, service and speed scores, an
 * overall average, a seller total and values for good, neutral and bad reviews, each a double,
 * plus the seller ID. It has only plain accessors. Nothing here computes or checks a value, so any
 * average or total is stored exactly as it is set.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

/**
 * 商家评分
 */
public class BusinessScore implements Serializable {

    private static final long serialVersionUID = 7058111991755786720L;
    private double totalQualityScore; // 商品评分
    private double totalServiceScore;  // 服务评分
    private double totalSpeedScore;  // 速度评分
    /**
     * Named All with a capital, unlike the other score fields; its accessors are getAll and
     * setAll.
     */
    private double All;  // 总平均评分
    /**
     * The only text field here; the seller ID is kept as a string.
     */
    private String sellerId; // 商家id
    private double totalSellerScore; // 商家总分
    private double haoPing;    // 好评
    private double zhongPing;   // 中评
    private double chaPing;    // 差评

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public double getTotalSellerScore() {
        return totalSellerScore;
    }

    public void setTotalSellerScore(double totalSellerScore) {
        this.totalSellerScore = totalSellerScore;
    }

    public double getTotalQualityScore() {
        return totalQualityScore;
    }

    public void setTotalQualityScore(double totalQualityScore) {
        this.totalQualityScore = totalQualityScore;
    }

    public double getTotalServiceScore() {
        return totalServiceScore;
    }

    public void setTotalServiceScore(double totalServiceScore) {
        this.totalServiceScore = totalServiceScore;
    }

    public double getTotalSpeedScore() {
        return totalSpeedScore;
    }

    public void setTotalSpeedScore(double totalSpeedScore) {
        this.totalSpeedScore = totalSpeedScore;
    }

    public double getAll() {
        return All;
    }

    public void setAll(double all) {
        All = all;
    }

    public double getHaoPing() {
        return haoPing;
    }

    public void setHaoPing(double haoPing) {
        this.haoPing = haoPing;
    }

    public double getZhongPing() {
        return zhongPing;
    }

    public void setZhongPing(double zhongPing) {
        this.zhongPing = zhongPing;
    }

    public double getChaPing() {
        return chaPing;
    }

    public void setChaPing(double chaPing) {
        this.chaPing = chaPing;
    }
}
