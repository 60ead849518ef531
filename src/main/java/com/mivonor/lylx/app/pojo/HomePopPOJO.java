/*
 * Holds an image URL, a proportion value and a jump target, all read-only with no setters.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 首页弹窗活动
 */
public class HomePopPOJO implements Serializable {
    private String image;
    /**
     * Reads 0.0 when not supplied.
     */
    private double proportion;
    private BasePageJumpPOJO jump;

    public String getImage() {
        return image;
    }

    public double getProportion() {
        return proportion;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }
}
