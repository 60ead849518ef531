/*
 * Ad or coupon entry on the detail page: the BasePageJumpPOJO jump data plus a show type, image
 * URL and image proportion.
 */
package com.mivonor.lylx.app.pojo;


/**
 * 商品详情页的广告/领券入口
 */
public class DetailTransitionInfoPOJO extends BasePageJumpPOJO {
    private int showType;
    private double imgProportion;
    private String imgUrl;

    public int getShowType() {
        return showType;
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
