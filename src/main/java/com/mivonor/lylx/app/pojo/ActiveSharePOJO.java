/*
 * Read-only model of an activity share poster: an image and a shop logo, each with its own
 * proportion value, a share count, a QR code URL, warning text, description items and the shared
 * goods list. There are no setters, so every field keeps its Java default (null or 0.0) unless it
 * is populated from outside, and callers must null-check both lists.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 活动分享海报
 */
public class ActiveSharePOJO implements Serializable {
    private String image;
    private double proportion;
    private String shopLogo;
    private double logoProportion;
    /**
     * Held as a String, not a number, so it can be shown without formatting.
     */
    private String actShareNum;
    private String qrCodeUrl;
    private String shareWarningText;
    private List<DescPOJO> descApp;
    private List<USAListPOJO> shares;

    public String getImage() {
        return image;
    }

    public double getProportion() {
        return proportion;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public double getLogoProportion() {
        return logoProportion;
    }

    public String getActShareNum() {
        return actShareNum;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getShareWarningText() {
        return shareWarningText;
    }

    public List<DescPOJO> getDescApp() {
        return descApp;
    }

    public List<USAListPOJO> getShares() {
        return shares;
    }
}
