/*
 * Product picked for a post or chat, built from an MqPickItemPOJO by obtain and then only read.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 发帖或聊天时选中的商品
 */
public class DisplayGoodPOJO implements Serializable {
    private long shareId;
    private String title;
    private String price;
    private String img;
    private String shopName;
    private int tag;//来源：浏览记录或购物车

    /**
     * Copies shareId, title, price and image from pojo and records tag; shopName is not copied and
     * stays null. A null pojo throws NullPointerException.
     */
    public static DisplayGoodPOJO obtain(MqPickItemPOJO pojo, int tag) {
        DisplayGoodPOJO item = new DisplayGoodPOJO();
        item.shareId = pojo.getShareId();
        item.title = pojo.getItemTitle();
        item.price = pojo.getPrice();
        item.img = pojo.getItemImg();
        item.tag = tag;
        return item;
    }

    public long getShareId() {
        return shareId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getShopName() {
        return shopName;
    }

    public int getTag() {
        return tag;
    }
}
