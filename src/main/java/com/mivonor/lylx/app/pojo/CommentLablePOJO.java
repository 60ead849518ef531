/*
 * User label image with an int status and a proportion value for sizing.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 评价用户的标签
 */
public class CommentLablePOJO implements Serializable {
    private String labelImageUrl;
    /**
     * Only the value 1 is documented; any other int, including the default 0, is not marked as
     * online.
     */
    private int labelStatus;//1上线
    private double proportion;

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public double getProportion() {
        return proportion;
    }
}
