/*
 * Holds one shared item: its id, image, title, shop, current and original prices, a label list and
 * an int sold-out code. Only color has a setter, so it is the one field a caller can assign after
 * the object is built.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SharePOJO implements Serializable {
    private long shareId;
    private String imgUrl;
    /**
     * Stored as an int code rather than a boolean, and 0 when unset.
     */
    private int soldOut;
    private String itemTitle;
    /**
     * Prices are doubles, so arithmetic on them carries binary floating-point rounding.
     */
    private double price;
    private String shopName;
    private double oriPrice;
    private List<LabelPOJO> labelPOJOList;
    private String color;

    public long getShareId() {
        return shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getSoldOut() {
        return soldOut;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public double getPrice() {
        return price;
    }

    public String getShopName() {
        return shopName;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
