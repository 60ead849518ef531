/*
 * Named group of SimpleBrandListPOJO entries for the category page; the list getter can return
 * null, so check it before iterating.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页按分组聚合的品牌
 */
public class AggregationBrandsPOJO implements Serializable {
    private String name;
    private List<SimpleBrandListPOJO> simpleBrandList;

    public String getName() {
        return name;
    }

    public List<SimpleBrandListPOJO> getSimpleBrandList() {
        return simpleBrandList;
    }
}
