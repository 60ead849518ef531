/*
 * Bundles the filter data for a category view: aggregated categories, brands and shops, brand and
 * shop index lists, and per-category posters. Each list is independent, stays null until its
 * setter runs and is returned by reference, so a caller that adds to a returned list changes this
 * object.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CategoryConditionPOJO implements Serializable {
    private List<AggregationCategoriesPOJO> aggregationCategories;
    private List<AggregationBrandsPOJO> aggregationBrands;
    private List<AggregationShopsPOJO> aggregationShops;
    /**
     * Each BrandIndexListPOJO groups brands under one key and can grow through its own
     * addInnerPOJO method.
     */
    private List<BrandIndexListPOJO> brandIndexes;
    private List<ShopIndexListPOJO> shopIndexes;
    /**
     * Each CategoryPostersPOJO pairs a first-category id with the BasePageJumpPOJO entries to open
     * for that category.
     */
    private List<CategoryPostersPOJO> posters;

    public List<AggregationBrandsPOJO> getAggregationBrands() {
        return aggregationBrands;
    }

    public void setAggregationBrands(List<AggregationBrandsPOJO> aggregationBrands) {
        this.aggregationBrands = aggregationBrands;
    }

    public List<AggregationCategoriesPOJO> getAggregationCategories() {
        return aggregationCategories;
    }

    public void setAggregationCategories(List<AggregationCategoriesPOJO> aggregationCategories) {
        this.aggregationCategories = aggregationCategories;
    }

    public List<AggregationShopsPOJO> getAggregationShops() {
        return aggregationShops;
    }

    public void setAggregationShops(List<AggregationShopsPOJO> aggregationShops) {
        this.aggregationShops = aggregationShops;
    }

    public List<BrandIndexListPOJO> getBrandIndexes() {
        return brandIndexes;
    }

    public void setBrandIndexes(List<BrandIndexListPOJO> brandIndexes) {
        this.brandIndexes = brandIndexes;
    }

    public List<ShopIndexListPOJO> getShopIndexes() {
        return shopIndexes;
    }

    public void setShopIndexes(List<ShopIndexListPOJO> shopIndexes) {
        this.shopIndexes = shopIndexes;
    }

    public List<CategoryPostersPOJO> getPosters() {
        return posters;
    }

    public void setPosters(List<CategoryPostersPOJO> posters) {
        this.posters = posters;
    }

}
