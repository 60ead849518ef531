/*
 * Holds a prompt image URL, its proportion and a jump target, all read-only; proportion reads 0.0
 * when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 商品详情页的登录优惠提示
 */
public class LoginMsg implements Serializable {
    private String imageUrl;
    private double proportion;
    private BasePageJumpPOJO transitionInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }
}
