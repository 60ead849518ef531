/*
 * Pairs a hot brand's id with its display name; both are read-only, and the id reads 0 when
 * absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 热门品牌
 */
public class HotBrandListPOJO implements Serializable {
    private long brandId;
    private String brandName;

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
