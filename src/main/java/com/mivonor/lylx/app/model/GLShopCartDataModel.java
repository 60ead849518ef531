/*
 * One row of the shopping cart list, with its int type fixed at construction. Depending on that
 * type, the row carries a shop-level list entry, a single cart item or a shop's sales activities,
 * each filled in through its setter.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.ShopCartListPOJO;
import com.mivonor.lylx.app.pojo.ShopCartPOJO;
import com.mivonor.lylx.app.pojo.SomeShopSalesActivitiesPOJO;
import java.io.Serializable;

public class GLShopCartDataModel implements Serializable {
    private ShopCartListPOJO shopCartListPOJO;
    private ShopCartPOJO shopCartPOJO;
    private SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO;
    /**
     * The type has no setter, so a row keeps its kind. The getters return null for any payload
     * that was never set.
     */
    private int type;

    public GLShopCartDataModel(int type) {
        this.type = type;
    }

    public ShopCartListPOJO getShopCartListPOJO() {
        return shopCartListPOJO;
    }

    public void setShopCartListPOJO(ShopCartListPOJO shopCartListPOJO) {
        this.shopCartListPOJO = shopCartListPOJO;
    }

    public ShopCartPOJO getShopCartPOJO() {
        return shopCartPOJO;
    }

    public void setShopCartPOJO(ShopCartPOJO shopCartPOJO) {
        this.shopCartPOJO = shopCartPOJO;
    }

    public SomeShopSalesActivitiesPOJO getSomeShopSalesActivitiesPOJO() {
        return someShopSalesActivitiesPOJO;
    }

    public void setSomeShopSalesActivitiesPOJO(SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO) {
        this.someShopSalesActivitiesPOJO = someShopSalesActivitiesPOJO;
    }

    public int getType() {
        return type;
    }
}
