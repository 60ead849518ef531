/*
 * Holds VIP status and the content of the VIP detail page: remaining days, an active flag, expiry
 * text and notice text, URLs, and two images each paired with a double proportion. It is a plain
 * bean with no checks between fields.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class VIPInfoPOJO implements Serializable {

    /**
     * An int that defaults to 0 when absent. Nothing here ties it to the vip flag or to
     * expirationDate.
     */
    private int days; // 剩余VIP天数
    private boolean vip; // 是否开通VIP
    /**
     * Kept as a string, so any date parsing or comparison happens elsewhere.
     */
    private String expirationDate; // 过期时间
    private String notice; // 通知
    private String strategyUrl; // VIP攻略url
    private String headImage; // vip详情页头图
    /**
     * The proportion defaults to 0.0 when not sent, so a caller that divides by it must check for
     * zero first.
     */
    private double headImageProportion; // headImage宽高比
    private String bodyImage; // vip详情页主体图
    private double bodyImageProportion; // bodyImage宽高比
    private String userProtocolUrl; // 用户协议

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String strategyUrl) {
        this.strategyUrl = strategyUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public double getHeadImageProportion() {
        return headImageProportion;
    }

    public void setHeadImageProportion(double headImageProportion) {
        this.headImageProportion = headImageProportion;
    }

    public String getBodyImage() {
        return bodyImage;
    }

    public void setBodyImage(String bodyImage) {
        this.bodyImage = bodyImage;
    }

    public double getBodyImageProportion() {
        return bodyImageProportion;
    }

    public void setBodyImageProportion(double bodyImageProportion) {
        this.bodyImageProportion = bodyImageProportion;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
