/*
 * Read-only entry of a bargain list: jump target, main image, labels, title and a status string.
 * It also holds minPrice, curPrice and stockNum as ints, and an overImgUrl.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInCutListPOJO implements Serializable {
    private BasePageJumpPOJO jumpInfo;
    private String itemPCMainImage;
    private List<LabelPOJO> labelPOJOList;
    private String itemTitle;
    private String itemStatus;
    /**
     * Prices here are ints, unlike the double price in SubOrderPOJO, so no fractional part can be
     * held.
     */
    private int minPrice;
    private int curPrice;
    private int stockNum;
    private String overImgUrl;

    public BasePageJumpPOJO getJumpInfo() {
        return jumpInfo;
    }

    public String getItemPCMainImage() {
        return itemPCMainImage;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getCurPrice() {
        return curPrice;
    }

    public int getStockNum() {
        return stockNum;
    }

    public String getOverImgUrl() {
        return overImgUrl;
    }
}
