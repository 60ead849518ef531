/*
 * A shop's recalculated price and reduce amount, with the matched activities. Both amounts are
 * doubles, so summing 0.1 and 0.2 yields 0.30000000000000004 unless the result is rounded for
 * display.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 修改购物车数量后店铺的价格及满减
 */
public class CartEditBuyNumPOJO implements Serializable {
    private double price;
    private double reduce;
    private List<CartMacthActivityPOJO> macthActivity;

    public double getPrice() {
        return price;
    }

    public double getReduce() {
        return reduce;
    }

    public List<CartMacthActivityPOJO> getMacthActivity() {
        return macthActivity;
    }
}
