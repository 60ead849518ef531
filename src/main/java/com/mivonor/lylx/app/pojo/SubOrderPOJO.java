/*
 * Read-only holder for one sub-order line: item image and title, SKU, share and cart ids, unit
 * price, quantity, package and status strings, and labels. Only getters exist, so the fields can
 * be assigned only by reflection, for example by a JSON mapper. Otherwise they keep Java defaults:
 * null for the strings and the list, 0 for the numbers.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SubOrderPOJO implements Serializable {
    private String mainImage;
    private String pOrderNum;
    private long skuId;
    private long id;
    private long shareId;
    private String itemTitle;
    private List<LabelPOJO> labelPOJOList;
    /**
     * A double, so a total built as currentPrice times buyNum carries binary rounding and can show
     * tiny fractional errors.
     */
    private double currentPrice;
    private long buyNum;
    private String skuMap;
    private String packageNo;
    private String subOrderStatus;
    private long shoppingCartId;

    public String getMainImage() {
        return mainImage;
    }

    public String getpOrderNum() {
        return pOrderNum;
    }

    public long getSkuId() {
        return skuId;
    }

    public long getId() {
        return id;
    }

    public long getShareId() {
        return shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public String getSkuMap() {
        return skuMap;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getSubOrderStatus() {
        return subOrderStatus;
    }

    public long getShoppingCartId() {
        return shoppingCartId;
    }
}
