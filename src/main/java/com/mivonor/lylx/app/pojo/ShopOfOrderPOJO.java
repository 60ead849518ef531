/*
 * Holds one shop inside an order: its id, name, sub-orders and sales activities, all read-only and
 * null or 0 when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单（确认/详情）里的一个店铺及其商品、店铺活动
 */
public class ShopOfOrderPOJO implements Serializable {
    private long shopId;
    private String shopName;
    private List<SubOrderPOJO> itemOrders;
    /**
     * Uses the same SomeShopSalesActivitiesPOJO type as the cart's shop, so equality by actId
     * alone applies here too.
     */
    private List<SomeShopSalesActivitiesPOJO> shopSalesActivities;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<SubOrderPOJO> getItemOrders() {
        return itemOrders;
    }

    public List<SomeShopSalesActivitiesPOJO> getShopSalesActivities() {
        return shopSalesActivities;
    }
}
