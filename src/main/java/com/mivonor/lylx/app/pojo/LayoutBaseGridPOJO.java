/*
 * Describes one discovery-page grid image cell: its image and aspect ratio, a jump target, a
 * statistics name, an ad flag with two tracking URL lists, labels, and two mutable flags for
 * exposure and click. Equals, hashCode and toString all cover the same ten fields, so two cells
 * with equal values compare equal and hash alike.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页面 热门单排、双排
 *
 *
 */
public class LayoutBaseGridPOJO implements Serializable {

    private String imageUrl;//图片url
    private double proportion;//宽高比
    private BasePageJumpPOJO transitionInfo;//转场信息
    private String staticName;//用于统计埋点的name
    private boolean isAds;//是否是广告
    /**
     * isExposure and isClicked take part in equals and hashCode, so flipping either after the cell
     * is put in a hash-based set or map changes its hash and the entry can no longer be found by
     * value.
     */
    private boolean isExposure;
    private boolean isClicked;
    /**
     * List.equals compares elements with LabelPOJO's equals, which is identity, so two lists
     * holding separately built but identical labels are not equal.
     */
    private List<LabelPOJO> labelPOJOList;

    private List<String> click_tracking_urls;
    private List<String> imp_tracking_urls;
    /**
     * 获取首页 图片地址
     *
     * @return 图片地址
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 设置首页图片地址
     *
     * @param imageUrl 首页 图片地址
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取 首页 宽高比
     *
     * @return 宽高比
     */
    public double getProportion() {
        return proportion;
    }

    /**
     * 设置宽高比
     *
     * @param proportion 宽高比
     */
    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    /**
     * 获取转场信息
     *
     * @return 转场信息
     */
    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    /**
     * 设置转场信息
     *
     * @param transitionInfo 转场信息
     */
    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public String getStaticName() {
        return staticName;
    }

    public void setStaticName(String staticName) {
        this.staticName = staticName;
    }

    public boolean isAds() {
        return isAds;
    }

    public void setAds(boolean ads) {
        isAds = ads;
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

    public boolean isExposure() {
        return isExposure;
    }

    public void setExposure(boolean exposure) {
        isExposure = exposure;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means an instance of a subclass is never equal to a
        // LayoutBaseGridPOJO, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        LayoutBaseGridPOJO that = (LayoutBaseGridPOJO) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so a
        // proportion of 0.0 and one of -0.0 make two otherwise identical cells unequal.
        return Double.compare(that.proportion, proportion) == 0
                && isAds == that.isAds
                && isExposure == that.isExposure
                && isClicked == that.isClicked
                && ObjectUtils.equals(imageUrl, that.imageUrl)
                && ObjectUtils.equals(transitionInfo, that.transitionInfo)
                && ObjectUtils.equals(staticName, that.staticName)
                && ObjectUtils.equals(click_tracking_urls, that.click_tracking_urls)
                && ObjectUtils.equals(imp_tracking_urls, that.imp_tracking_urls)
                && ObjectUtils.equals(labelPOJOList, that.labelPOJOList);
    }

    /**
     * Uses exactly the fields equals compares, which keeps equal cells hashing alike; a field
     * added to one must be added to the other.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.hash(imageUrl, proportion, transitionInfo, staticName,
                isAds, isExposure, isClicked, click_tracking_urls, imp_tracking_urls,
                labelPOJOList);
    }

    @Override
    public String toString() {
        return "LayoutBaseGridPOJO{" +
                "imageUrl='" + imageUrl + '\'' +
                ", proportion=" + proportion +
                ", transitionInfo=" + transitionInfo +
                ", staticName='" + staticName + '\'' +
                ", isAds=" + isAds +
                ", isExposure=" + isExposure +
                ", isClicked=" + isClicked +
                ", click_tracking_urls=" + click_tracking_urls +
                ", imp_tracking_urls=" + imp_tracking_urls +
                ", labelPOJOList=" + labelPOJOList +
                '}';
    }
}
