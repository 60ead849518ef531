/*
 * Holds one single-image block of the discovery page: cover image list, icon, text, link, two
 * refresh intervals, paddings and labels, plus a runtime-only random time value. All accessors
 * store and return values with no checks.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页面 单张图片 实体信息
 *
 *
 */
public class LayoutSingleImagePOJO implements Serializable {
    /**
     * The list reference is stored and returned as given, so a caller changing it changes this
     * block too.
     */
    private List<String> coverImages;//视网膜图片
    private String iconImage;//图片附带图标url
    private String text;//文字描述
    private String url;//转场链接
    /**
     * Nothing here checks that minTimeInterval is at most maxTimeInterval or derives any value
     * from them.
     */
    private int maxTimeInterval;//最长刷新间隔
    private int minTimeInterval;//最短刷新间隔
    private int imageBothSidePadding;//视网膜左右间距
    private int imageBottomPadding;//图片底部间距
    private List<LabelPOJO> labelPOJOList;

    /**
     * Marked transient, so Java serialization skips it and a deserialized instance holds 0 until
     * setRandomTimeValue is called again; nothing here computes it, from the two intervals or
     * otherwise.
     */
    private transient int randomTimeValue;
    public int getRandomTimeValue() {
        return randomTimeValue;
    }

    public void setRandomTimeValue(int randomTimeValue) {
        this.randomTimeValue = randomTimeValue;
    }
    public List<String> getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(List<String> coverImages) {
        this.coverImages = coverImages;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMaxTimeInterval() {
        return maxTimeInterval;
    }

    public void setMaxTimeInterval(int maxTimeInterval) {
        this.maxTimeInterval = maxTimeInterval;
    }

    public int getMinTimeInterval() {
        return minTimeInterval;
    }

    public void setMinTimeInterval(int minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
    }

    public int getImageBothSidePadding() {
        return imageBothSidePadding;
    }

    public void setImageBothSidePadding(int imageBothSidePadding) {
        this.imageBothSidePadding = imageBothSidePadding;
    }

    public int getImageBottomPadding() {
        return imageBottomPadding;
    }

    public void setImageBottomPadding(int imageBottomPadding) {
        this.imageBottomPadding = imageBottomPadding;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }
}
