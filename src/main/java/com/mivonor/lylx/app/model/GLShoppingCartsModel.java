/*
 * One entry of GLShopCartSettlementModel: a cart row id, the quantity to buy and a group-buy id,
 * all set-only longs that default to 0.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;

public class GLShoppingCartsModel implements Serializable {
    private long shoppingCartId;
    private long buyNum;
    private long groupBuyId;

    public GLShoppingCartsModel() {
    }

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }
}
