/*
 * Checked selection for one shop that names items by cart row ids, together with activity ids and
 * the shop id. GLLocalShopCheckedDataModel names items by add-to-cart entries instead.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;
import java.util.List;

public class GLShopCheckedDataModel implements Serializable {
    private List<Long> shoppingCartIds;
    private List<Long> actIds;
    /**
     * shopId has a setter only and is 0 if it is never set.
     */
    private long shopId;

    public GLShopCheckedDataModel() {
    }

    public List<Long> getShoppingCartIds() {
        return shoppingCartIds;
    }

    public void setShoppingCartIds(List<Long> shoppingCartIds) {
        this.shoppingCartIds = shoppingCartIds;
    }

    public List<Long> getActIds() {
        return actIds;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
