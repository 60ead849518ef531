/*
 * Settlement parameters for one shop: each GLShoppingCartsModel names a cart row, a quantity and a
 * group-buy id, alongside activity ids and the shop id. The class has setters only.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;
import java.util.List;

public class GLShopCartSettlementModel implements Serializable {
    private List<GLShoppingCartsModel> shoppingCarts;
    private List<Long> actIds;
    private long shopId;

    public GLShopCartSettlementModel() {
    }

    public void setShoppingCarts(List<GLShoppingCartsModel> shoppingCarts) {
        this.shoppingCarts = shoppingCarts;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
