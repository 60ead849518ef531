/*
 * Carries one top news entry for the client: a title, an image URL, a double image proportion and
 * the page-jump data that the entry leads to. Value equality covers all four fields, so two
 * entries built from the same data compare equal and hash from the same inputs.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;

public class TopNewsPOJO implements Serializable {
    /**
     * Stored as a double; a value that was never set stays 0.0.
     */
    private double imgProportion;
    private String imgUrl;
    private String title;
    private BasePageJumpPOJO transitionInfo;

    public double getImgProportion() {
        return imgProportion;
    }

    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TopNewsPOJO topNewsPOJO = (TopNewsPOJO) o;
        // Double.compare is used instead of == for the proportion, so two NaN values count as
        // equal, while 0.0 and -0.0 do not.
        return java.lang.Double.compare(topNewsPOJO.imgProportion, imgProportion) == 0 &&
                ObjectUtils.equals(imgUrl, topNewsPOJO.imgUrl) &&
                ObjectUtils.equals(title, topNewsPOJO.title) &&
                ObjectUtils.equals(transitionInfo, topNewsPOJO.transitionInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so any field added to one must be
        // added to the other.
        return ObjectUtils.hash(imgProportion, imgUrl, title, transitionInfo);
    }
}
