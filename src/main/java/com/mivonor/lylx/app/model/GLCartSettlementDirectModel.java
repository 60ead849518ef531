/*
 * Mutable parameter bundle for settling one item directly. Unlike GLShoppingCartsModel it carries
 * no cart row id; it names the item by share and SKU ids, up to two SKU key/value pairs, a
 * quantity, an optional group-buy id and activity ids held as one string.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;

public class GLCartSettlementDirectModel implements Serializable {
    /**
     * The long fields default to 0 when never set, so an unset group-buy id or quantity reads as
     * 0.
     */
    private long shareId;
    /**
     * There are two fixed key/value slots, so at most two specification dimensions can be carried.
     */
    private String skuKey1;
    private String skuValue1;
    private String skuKey2;
    private String skuValue2;
    private long buyNum;
    private long skuId;
    private long groupBuyId;
    /**
     * Activity ids are a single String here, not a List<Long> as in the shop settlement models, so
     * the caller decides how they are joined.
     */
    private String actIds;

    public GLCartSettlementDirectModel() {
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getSkuKey1() {
        return skuKey1;
    }

    public void setSkuKey1(String skuKey1) {
        this.skuKey1 = skuKey1;
    }

    public String getSkuValue1() {
        return skuValue1;
    }

    public void setSkuValue1(String skuValue1) {
        this.skuValue1 = skuValue1;
    }

    public String getSkuKey2() {
        return skuKey2;
    }

    public void setSkuKey2(String skuKey2) {
        this.skuKey2 = skuKey2;
    }

    public String getSkuValue2() {
        return skuValue2;
    }

    public void setSkuValue2(String skuValue2) {
        this.skuValue2 = skuValue2;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getActIds() {
        return actIds;
    }

    public void setActIds(String actIds) {
        this.actIds = actIds;
    }
}
