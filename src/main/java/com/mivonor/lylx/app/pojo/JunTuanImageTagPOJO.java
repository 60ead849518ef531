/*
 * Holds a tag placed on an image, either a goods tag filled by copyFromGoods or a text tag,
 * together with its anchor as fractions of the image size and its view position in pixels. The
 * view position and container size are transient, so Java serialization skips them and they come
 * back as 0 after deserialization. Call setContainer with the container size before the
 * two-argument position setters; they derive labelX and labelY from that size and leave them
 * unchanged while it is 0. Set labelDirection before positioning, since changing it does not
 * recompute labelX.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 菌团图片上的标签：商品(type 1)或文字描述(type 2)。
 * labelX/labelY 是标签锚点在图片上的相对位置(0-1)，随帖子提交；actualX/actualY 是标签视图在容器中的像素位置。
 */
public class JunTuanImageTagPOJO implements Serializable {
    private int type;//0 未选择 1 商品 2 描述
    private long shareId;
    private String itemTitle;
    private double price;
    private String currency;//币种符号
    private String currencyName;
    private long shopId;
    private String shopName;
    private long brandId;
    private String brandName;
    private String desc;

    private double labelX;//锚点x，占图片宽度的比例
    private double labelY;//锚点y，占图片高度的比例
    private boolean labelDirection;//true 标签显示在锚点左侧

    /**
     * View position and container size exist only in memory; only labelX and labelY carry the
     * tag's place through serialization.
     */
    private transient float actualX;
    private transient float actualY;
    private transient int containerWidth;
    private transient int containerHeight;

    /**
     * 用选中的商品填充标签
     */
    public void copyFromGoods(DisplayGoodPOJO goods) {
        // Type 1 marks a goods tag; currency, shopId, brand fields and desc are not touched, so
        // values from an earlier use stay.
        type = 1;
        shareId = goods.getShareId();
        itemTitle = goods.getTitle();
        shopName = goods.getShopName();
        // A null or empty price leaves price at its previous value; a non-numeric string such as
        // "abc" makes Double.parseDouble throw NumberFormatException.
        if (goods.getPrice() != null && goods.getPrice().length() > 0) {
            price = Double.parseDouble(goods.getPrice());
        }
    }

    /**
     * Must run before setActualX(float, int) and setActualY; after deserialization the size is 0
     * again and must be set anew.
     */
    public void setContainer(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public float getActualX() {
        return actualX;
    }

    /**
     * 只改变视图位置，不改锚点
     */
    public void setActualX(float actualX) {
        this.actualX = actualX;
    }

    /**
     * 设置视图位置并据此算出锚点：标签在左侧时锚点在视图右边缘
     */
    public void setActualX(float actualX, int viewWidth) {
        this.actualX = actualX;
        if (containerWidth > 0) {
            // Example: container 1000, actualX 300, view width 200 gives (300 + 200) / 1000 = 0.5
            // when the label sits left of the anchor, and 300 / 1000 = 0.3 otherwise.
            labelX = (labelDirection ? actualX + viewWidth : actualX) / containerWidth;
        }
    }

    public float getActualY() {
        return actualY;
    }

    /**
     * 设置视图位置，锚点在视图的垂直中心
     */
    public void setActualY(float actualY, int viewHeight) {
        this.actualY = actualY;
        if (containerHeight > 0) {
            // Float division keeps the half pixel: container 800, actualY 100, view height 51
            // gives (100 + 25.5) / 800 = 0.156875.
            labelY = (actualY + viewHeight / 2f) / containerHeight;
        }
    }

    public double getLabelX() {
        return labelX;
    }

    public double getLabelY() {
        return labelY;
    }

    public boolean isLabelDirection() {
        return labelDirection;
    }

    /**
     * Does not recompute labelX; call setActualX(float, int) again after flipping it so the anchor
     * moves to the matching edge.
     */
    public void setLabelDirection(boolean labelDirection) {
        this.labelDirection = labelDirection;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
