/*
 * A read-only entry for one item in a list: item id, image string, current price, title and share
 * id. The price is a display string, so it must be parsed before any arithmetic.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SellHotListPOJO implements Serializable {
    private long itemId;
    private String itemImgUrl;
    private String itemCurPrice;
    private String itemTitle;
    private long shareId;

    public long getItemId() {
        return itemId;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public long getShareId() {
        return shareId;
    }
}
