/*
 * One ad slot: an image URL, a proportion value for sizing, and a BasePageJumpPOJO for the tap
 * target, which stays null when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 广告位
 */
public class AdvertisementPOJO implements Serializable {
    private String image;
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
