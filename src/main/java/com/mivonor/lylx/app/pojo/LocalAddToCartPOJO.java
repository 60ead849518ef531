/*
 * Records one product added to the cart locally, given at construction by product id, SKU id,
 * quantity and purchase type, with setters to change them later. Equality and hashing use only the
 * product and SKU pair.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 本地存储加入到购物车的商品实体
 *
 */
public class LocalAddToCartPOJO implements Serializable {

    private long shareId;//商品id

    private long skuId;//sku id

    private long buyNum;//购买数量

    private long groupBuyId;//购买类型  0无  -1 全款购买  其他为团购id

    public LocalAddToCartPOJO(long shareId, long skuId, long buyNum, long groupBuyId) {
        this.shareId = shareId;
        this.skuId = skuId;
        this.buyNum = buyNum;
        this.groupBuyId = groupBuyId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        LocalAddToCartPOJO that = (LocalAddToCartPOJO) o;
        // buyNum and groupBuyId are ignored, so two entries for the same product and SKU are equal
        // even with different quantities or purchase types, and a set keeps only one of them.
        return shareId == that.getShareId() && skuId == that.getSkuId();
    }

    @Override
    public int hashCode() {
        // Folds each long to an int by xor of its high and low halves and combines them with 31;
        // for shareId 5 and skuId 7 the result is 31 * 5 + 7 = 162.
        int result = (int) (shareId ^ (shareId >>> 32));
        result = 31 * result + (int) (skuId ^ (skuId >>> 32));
        return result;
    }


    @Override
    public String toString() {
        return "LocalAddToCartPOJO{" +
                "shareId=" + shareId +
                ", skuId=" + skuId +
                ", buyNum=" + buyNum +
                ", groupBuyId=" + groupBuyId +
                '}';
    }
}
