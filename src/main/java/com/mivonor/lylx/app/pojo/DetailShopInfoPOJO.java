/*
 * Shop block of the product detail page, read-only once filled. It nests shop promotions, a list
 * of DetailInfoPOJO modules, one DetailInfoPOJO commitment entry and a BasePageJumpPOJO for the
 * jump to the shop.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页的店铺信息
 */
public class DetailShopInfoPOJO implements Serializable {
    private String shopName;
    private String countryImg;
    private String icon;
    /**
     * Kept as an int apart from someShopSalesPromotions, so it need not equal that list's size.
     */
    private int actNum;
    private String promotionTitle;
    /**
     * Left null unless filled; nothing here defaults it to an empty list.
     */
    private List<ShopSalesPromotionPOJO> someShopSalesPromotions;
    private List<DetailInfoPOJO> moduleInfoList;
    private DetailInfoPOJO commitmentInfo;
    private BasePageJumpPOJO shopTransitionInfo;

    public String getShopName() {
        return shopName;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public String getIcon() {
        return icon;
    }

    public int getActNum() {
        return actNum;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public List<ShopSalesPromotionPOJO> getSomeShopSalesPromotions() {
        return someShopSalesPromotions;
    }

    public List<DetailInfoPOJO> getModuleInfoList() {
        return moduleInfoList;
    }

    public DetailInfoPOJO getCommitmentInfo() {
        return commitmentInfo;
    }

    public BasePageJumpPOJO getShopTransitionInfo() {
        return shopTransitionInfo;
    }
}
