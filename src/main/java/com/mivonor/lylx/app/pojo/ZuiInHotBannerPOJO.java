/*
 * Banner entry that, unlike most holders here, is fully mutable. Every field has a setter and
 * there is a public no-argument constructor, so it can be built in code as well as filled
 * reflectively.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotBannerPOJO implements Serializable {
    private boolean ads;
    private String informationImg;
    /**
     * The field names keep underscores, so the accessors carry them too (getClick_tracking_urls).
     * Renaming a field changes its accessor names as well.
     */
    private List<String> click_tracking_urls;
    private List<String> imp_tracking_urls;
    private BasePageJumpPOJO transitionInfo;
    /**
     * clicked and exposure start false and change only through their setters; nothing in this
     * class sets them automatically.
     */
    private boolean clicked;
    private boolean exposure;

    public ZuiInHotBannerPOJO() {
    }

    public boolean isAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public String getInformationImg() {
        return informationImg;
    }

    public void setInformationImg(String informationImg) {
        this.informationImg = informationImg;
    }

    public List<String> getClick_tracking_urls() {
        return click_tracking_urls;
    }

    public void setClick_tracking_urls(List<String> click_tracking_urls) {
        this.click_tracking_urls = click_tracking_urls;
    }

    public List<String> getImp_tracking_urls() {
        return imp_tracking_urls;
    }

    public void setImp_tracking_urls(List<String> imp_tracking_urls) {
        this.imp_tracking_urls = imp_tracking_urls;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
