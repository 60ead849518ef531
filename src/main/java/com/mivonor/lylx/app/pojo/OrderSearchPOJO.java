/*
 * Pairs a shop's display name with its numeric id. Both are read-only here.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class OrderSearchPOJO implements Serializable {
    private String shopName;
    private long shopId;

    public String getShopName() {
        return shopName;
    }

    public long getShopId() {
        return shopId;
    }
}
