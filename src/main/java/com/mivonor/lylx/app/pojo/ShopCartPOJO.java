/*
 * Holds one shop's group in the cart: shop id, group-buy id, name, description, a page-jump
 * target, labels, its cart lines and its sales activities. It also holds whole-shop check and
 * all-disabled flags. The setters cover the lines, the activities and those two flags, so a caller
 * can replace a shop's contents and selection in place. Equality and hashing use only shopId and
 * groupBuyId, so two instances for the same shop and group buy match even when their lines and
 * flags differ.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车里的一家店铺及其商品、优惠活动
 */
public class ShopCartPOJO implements Serializable {
    private long shopId;
    /**
     * Part of identity: the same shop under two different group buys gives two unequal objects.
     */
    private long groupBuyId;
    private List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys;
    private String shopName;
    private BasePageJumpPOJO transitionInfo;
    /**
     * Stored, not computed from the lines' checkByGoods flags. Nothing here keeps the two in step,
     * and allDisabled is likewise independent of each line's disabled flag.
     */
    private boolean checkAllByShop;
    private List<ShopCartListPOJO> shoppingCartListPOJOs;
    private boolean allDisabled;
    private String groupBuyActivityName;
    private List<LabelPOJO> labelPOJOList;
    private String shopDesc;

    public long getShopId() {
        return shopId;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public List<SomeShopSalesActivitiesPOJO> getSomeShopSalesActivitys() {
        return someShopSalesActivitys;
    }

    public void setSomeShopSalesActivitys(List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys) {
        this.someShopSalesActivitys = someShopSalesActivitys;
    }

    public String getShopName() {
        return shopName;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public boolean isCheckAllByShop() {
        return checkAllByShop;
    }

    public void setCheckAllByShop(boolean checkAllByShop) {
        this.checkAllByShop = checkAllByShop;
    }

    public List<ShopCartListPOJO> getShoppingCartListPOJOs() {
        return shoppingCartListPOJOs;
    }

    public void setShoppingCartListPOJOs(List<ShopCartListPOJO> shoppingCartListPOJOs) {
        this.shoppingCartListPOJOs = shoppingCartListPOJOs;
    }

    public boolean isAllDisabled() {
        return allDisabled;
    }

    public void setAllDisabled(boolean allDisabled) {
        this.allDisabled = allDisabled;
    }

    public String getGroupBuyActivityName() {
        return groupBuyActivityName;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass() comparison means a subclass instance never equals a plain ShopCartPOJO.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShopCartPOJO that = (ShopCartPOJO) o;
        // Lines, activities and flags are left out, so editing them through the setters never
        // changes equality or the hash. For example, shop 7 with group buy 0 equals another shop 7
        // with group buy 0 even if one has three lines and the other none.
        return shopId == that.shopId && groupBuyId == that.groupBuyId;
    }

    /**
     * 购物车刷新时按它认出同一家店铺（同一店铺、同一团购）
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return ObjectUtils.hash(shopId, groupBuyId);
    }
}
