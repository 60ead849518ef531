/*
 * Named group of SimpleShoplistPOJO entries, the same shape as AggregationBrandsPOJO; the list is
 * null when it was never filled.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页按分组聚合的店铺
 */
public class AggregationShopsPOJO implements Serializable {
    private String name;
    private List<SimpleShoplistPOJO> simpleShoplist;

    public String getName() {
        return name;
    }

    public List<SimpleShoplistPOJO> getSimpleShoplist() {
        return simpleShoplist;
    }
}
