/*
 * Describes one product in a list, with its item and share ids, prices, image size, shop and brand
 * text, delivery, tax and stock flags, labels and a timestamp. It is a plain mutable bean with no
 * validation. It defines no equals or hashCode, so two instances are equal only when they are the
 * same object, and it is not safe to use as a map key by content. Its toString builds a debug
 * string from most fields.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class USAListPOJO implements Serializable {

    /**
     * Both ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    private long itemId;
    private long shareId;
    private String itemTitle;
    /**
     * The current and original prices are kept as text exactly as received and are never parsed
     * here. Any comparison or arithmetic must convert them first.
     */
    private String itemCurPrice;
    private String itemOriPrice;
    private String itemImgUrl;
    /**
     * Discount is also kept as free text, so it can hold any format.
     */
    private String discount;
    private long itemVolume;
    /**
     * Boolean flags default to false when the source leaves them out. Each flag is read through an
     * is-prefixed getter, the form that JavaBean introspection maps to the property name without
     * the prefix.
     */
    private boolean today;
    private boolean officialRecommend;
    private String shopName;
    private boolean freeDelivery;
    private boolean freeTax;
    private boolean soldOut;
    /**
     * Image width and height are separate ints that default to 0. A caller that derives an aspect
     * ratio from them must guard against a zero height.
     */
    private int imgWidth;
    private int imgHeight;
    private String markTitle;
    private String twisterId;
    /**
     * Stays null until setLabelList is called; the setter keeps the caller's list reference rather
     * than a copy of it.
     */
    private List<LabelPOJO> labelList;
    /**
     * Unlike the current and original prices, this price is numeric.
     */
    private double domesticPrice;
    private String countryImgUrl;
    private String activityText;
    private String brandName;
    /**
     * Declared last, and the only field that toString leaves out of its output.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public long getItemVolume() {
        return itemVolume;
    }

    public void setItemVolume(long itemVolume) {
        this.itemVolume = itemVolume;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isOfficialRecommend() {
        return officialRecommend;
    }

    public void setOfficialRecommend(boolean officialRecommend) {
        this.officialRecommend = officialRecommend;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public boolean isFreeTax() {
        return freeTax;
    }

    public void setFreeTax(boolean freeTax) {
        this.freeTax = freeTax;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getMarkTitle() {
        return markTitle;
    }

    public void setMarkTitle(String markTitle) {
        this.markTitle = markTitle;
    }

    public String getTwisterId() {
        return twisterId;
    }

    public void setTwisterId(String twisterId) {
        this.twisterId = twisterId;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    /**
     * The parameter is named label but is stored in labelList.
     */
    public void setLabelList(List<LabelPOJO> label) {
        this.labelList = label;
    }

    public double getDomesticPrice() {
        return domesticPrice;
    }

    public void setDomesticPrice(double domesticPrice) {
        this.domesticPrice = domesticPrice;
    }

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * String fields are wrapped in single quotes, so a null field prints as 'null' inside quotes.
     * labelList prints through the list's own toString. For example, itemId 5 with a null shopName
     * gives "USAListPOJO{itemId=5, ... shopName='null', ...}".
     */
    @Override
    public String toString() {
        return "USAListPOJO{" +
                "itemId=" + itemId +
                ", shareId=" + shareId +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemCurPrice='" + itemCurPrice + '\'' +
                ", itemOriPrice='" + itemOriPrice + '\'' +
                ", itemImgUrl='" + itemImgUrl + '\'' +
                ", discount='" + discount + '\'' +
                ", itemVolume=" + itemVolume +
                ", today=" + today +
                ", officialRecommend=" + officialRecommend +
                ", shopName='" + shopName + '\'' +
                ", freeDelivery=" + freeDelivery +
                ", freeTax=" + freeTax +
                ", soldOut=" + soldOut +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", markTitle='" + markTitle + '\'' +
                ", twisterId='" + twisterId + '\'' +
                ", labelList=" + labelList +
                ", domesticPrice=" + domesticPrice +
                ", countryImgUrl='" + countryImgUrl + '\'' +
                ", activityText='" + activityText + '\'' +
                ", brandName='" + brandName + '\'' +
                '}';
    }
}
