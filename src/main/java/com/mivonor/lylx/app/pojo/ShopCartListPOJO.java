/*
 * Holds one cart line: the cart entry id, the chosen SKU with two property name/value pairs,
 * stock, purchase limit, string prices, title, image, two label lists and two category ids. It
 * links to a group buy, a share and an author by id. Only the check state and the buy count have
 * setters, so those are the fields a caller edits in place. The rest keep the values the object
 * was built with.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShopCartListPOJO implements Serializable {
    private long shoppingCartId;
    /**
     * disabled has no setter, unlike checkByGoods, so this class gives no way to re-enable a
     * disabled line.
     */
    private boolean disabled;
    private boolean checkByGoods;
    /**
     * setBuyNum accepts any long. Nothing here checks it against stock or limitNum.
     */
    private long buyNum;
    /**
     * aPropertyName with aProper and bPropertyName with bProper form two name/value pairs. Their
     * getters keep the lowercase letter after "get", so each getter name matches its field name
     * exactly.
     */
    private String aPropertyName;
    private String aProper;
    private String bPropertyName;
    private String bProper;
    private long groupBuyId;
    private int fromAuthorId;
    private long shareId;
    private long skuId;
    private long stock;
    /**
     * limitNum is an int while stock and buyNum are longs, so comparing them widens limitNum to
     * long.
     */
    private int limitNum;
    private String itemImgUrl;
    /**
     * Two label lists of different types: labelList holds LabelPOJO, while itemLabelPOJOList holds
     * ShopCartLablePOJO with colors and click text.
     */
    private List<LabelPOJO> labelList;
    private String itemTitle;
    /**
     * Prices and limitNumText are ready-made strings, so arithmetic on a price needs parsing
     * first. Nothing here derives limitNumText from limitNum.
     */
    private String groupBuyPrice;
    private String itemCurPrice;
    private String limitNumText;
    private List<ShopCartLablePOJO> itemLabelPOJOList;
    private int firstCategory;
    private int secondCategory;

    public long getShoppingCartId() {
        return shoppingCartId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isCheckByGoods() {
        return checkByGoods;
    }

    public void setCheckByGoods(boolean checkByGoods) {
        this.checkByGoods = checkByGoods;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public String getaPropertyName() {
        return aPropertyName;
    }

    public String getaProper() {
        return aProper;
    }

    public String getbPropertyName() {
        return bPropertyName;
    }

    public String getbProper() {
        return bProper;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public int getFromAuthorId() {
        return fromAuthorId;
    }

    public long getShareId() {
        return shareId;
    }

    public long getSkuId() {
        return skuId;
    }

    public long getStock() {
        return stock;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public String getLimitNumText() {
        return limitNumText;
    }

    public List<ShopCartLablePOJO> getItemLabelPOJOList() {
        return itemLabelPOJOList;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public int getSecondCategory() {
        return secondCategory;
    }
}
