/*
 * Holds filter option lists: sex and price lists, then for shops, categories, brands, EU sizes and
 * US sizes both a hot list and a full list. All fields are read-only and typed as concrete
 * ArrayList.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class NewFiltrateConditionPOJO implements Serializable {
    private ArrayList<ScreenSexPOJO> sexList;
    private ArrayList<ScreenPricePOJO> priceList;
    /**
     * For shops, categories and brands the hot lists use their own types, separate from the
     * full-list types; nothing here links a hot entry to its full-list entry.
     */
    private ArrayList<HotShopListPOJO> hotShopList;
    private ArrayList<ScreenShopPOJO> shopList;
    private ArrayList<HotCategoryPOJO> hotCategoryList;
    private ArrayList<ScreenCategoryPOJO> categoryList;
    private ArrayList<HotBrandListPOJO> hotBrandList;
    private ArrayList<ScreenBrandPOJO> brandList;
    /**
     * Sizes are plain strings, kept apart by EU and US systems with a hot and a full list for
     * each.
     */
    private ArrayList<String> hotEuSizeList;
    private ArrayList<String> euSizeList;
    private ArrayList<String> hotUsSizeList;
    private ArrayList<String> usSizeList;

    /**
     * Getters return the stored ArrayList itself, so a caller's add or remove changes this object.
     */
    public ArrayList<ScreenSexPOJO> getSexList() {
        return sexList;
    }

    public ArrayList<ScreenPricePOJO> getPriceList() {
        return priceList;
    }

    public ArrayList<HotShopListPOJO> getHotShopList() {
        return hotShopList;
    }

    public ArrayList<ScreenShopPOJO> getShopList() {
        return shopList;
    }

    public ArrayList<HotCategoryPOJO> getHotCategoryList() {
        return hotCategoryList;
    }

    public ArrayList<ScreenCategoryPOJO> getCategoryList() {
        return categoryList;
    }

    public ArrayList<HotBrandListPOJO> getHotBrandList() {
        return hotBrandList;
    }

    public ArrayList<ScreenBrandPOJO> getBrandList() {
        return brandList;
    }

    public ArrayList<String> getHotEuSizeList() {
        return hotEuSizeList;
    }

    public ArrayList<String> getEuSizeList() {
        return euSizeList;
    }

    public ArrayList<String> getHotUsSizeList() {
        return hotUsSizeList;
    }

    public ArrayList<String> getUsSizeList() {
        return usSizeList;
    }
}
