/*
 * Holds a picked item's share id, title, price and image, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class MqPickItemPOJO implements Serializable {
    private long shareId;
    private String itemTitle;
    /**
     * Price is text, kept exactly as supplied with no parsing.
     */
    private String price;
    private String itemImg;

    public long getShareId() {
        return shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getItemImg() {
        return itemImg;
    }
}
