/*
 * Pairs a hot shop's id with its display name, both read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 热门店铺
 */
public class HotShopListPOJO implements Serializable {
    private long shopId;
    private String shopName;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
