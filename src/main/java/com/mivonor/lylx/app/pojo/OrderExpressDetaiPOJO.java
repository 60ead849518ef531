/*
 * Holds a package's details: ad links, package and order text, the item's URL, title, price, buy
 * count and images, two SKU name-value pairs, delivery nodes, one official express record and a
 * list of transport express records. All fields are read-only and hold null, 0 or 0.0 when not
 * supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderExpressDetaiPOJO implements Serializable {
    private List<AdvertisementPOJO> adLinks;
    private String packageDesc;
    private String brieflyItemInfo;
    private String officialOrderTitle;
    private String officialOrderInfo;
    private String officialOrderTime;
    private String itemUrl;
    private String itemTitle;
    /**
     * A double, unlike the text fields around it, so formatting it for display is up to the
     * caller.
     */
    private double itemPrice;
    private int buyNum;
    private String packageNo;
    /**
     * Exactly two fixed SKU slots; an item with one SKU leaves the second pair null, and a third
     * pair cannot be held.
     */
    private String sku1Key;
    private String sku1Value;
    private String sku2Key;
    private String sku2Value;
    private List<DeliverNodesPOJO> deliverNodes;
    /**
     * officialExpress is a single record while transportExpress is a list, so the two are read
     * differently.
     */
    private ExpressPOJO officialExpress;
    private List<String> itemImageList;
    private List<ExpressPOJO> transportExpress;
    /**
     * Reads 0 when not supplied.
     */
    private long shareId;
    private String orderItemInfo;

    public List<AdvertisementPOJO> getAdLinks() {
        return adLinks;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getBrieflyItemInfo() {
        return brieflyItemInfo;
    }

    public String getOfficialOrderTitle() {
        return officialOrderTitle;
    }

    public String getOfficialOrderInfo() {
        return officialOrderInfo;
    }

    public String getOfficialOrderTime() {
        return officialOrderTime;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getSku1Key() {
        return sku1Key;
    }

    public String getSku1Value() {
        return sku1Value;
    }

    public String getSku2Key() {
        return sku2Key;
    }

    public String getSku2Value() {
        return sku2Value;
    }

    public List<DeliverNodesPOJO> getDeliverNodes() {
        return deliverNodes;
    }

    public ExpressPOJO getOfficialExpress() {
        return officialExpress;
    }

    public List<String> getItemImageList() {
        return itemImageList;
    }

    public List<ExpressPOJO> getTransportExpress() {
        return transportExpress;
    }

    public long getShareId() {
        return shareId;
    }

    public String getOrderItemInfo() {
        return orderItemInfo;
    }
}
