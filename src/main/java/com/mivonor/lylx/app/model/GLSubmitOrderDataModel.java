/*
 * Bean of three id fields for an order submit: a list of shopping-cart ids, a list of act ids and
 * one shop id.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * description：submit to server data model
 */
public class GLSubmitOrderDataModel implements Serializable {
    private List<Long> shoppingCarts;
    private List<Long> actIds;
    /**
     * A boxed Long, so shopId can stay null when unset instead of reading as 0.
     */
    private Long shopId;

    public List<Long> getShoppingCarts() {
        return shoppingCarts;
    }

    public void setShoppingCarts(List<Long> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }

    public List<Long> getActIds() {
        return actIds;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }
}
