/*
 * A group-buy option on the detail page, given by shareId and an image URL.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 商品详情页的团购选项
 */
public class GroupItemPOJO implements Serializable {
    private long shareId;
    private String imgUrl;

    public long getShareId() {
        return shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
