/*
 * Header banner for the filter page: a main image with its ratio, a secondary image, two headings
 * and intro text. Only the main image has a ratio field, so the secondary image has to be sized
 * some other way.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 筛选页顶部介绍
 */
public class BannerIntroducePOJO implements Serializable {
    private String mainImg;
    private double mainImgRatio;
    private String subImg;
    private String mainHead;
    private String subHead;
    private String introduce;

    public String getMainImg() {
        return mainImg;
    }

    public double getMainImgRatio() {
        return mainImgRatio;
    }

    public String getSubImg() {
        return subImg;
    }

    public String getMainHead() {
        return mainHead;
    }

    public String getSubHead() {
        return subHead;
    }

    public String getIntroduce() {
        return introduce;
    }
}
