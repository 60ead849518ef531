/*
 * Models the SKUs of one item with up to two attributes, a and b, and finds a SKU by its pair of
 * attribute values. The stock and price lookups all go through getItemSku, which scans skus in
 * list order and returns the first match or null; each lookup turns null into its own marker
 * value. ItemSku's value getters write a placeholder into empty attribute values when read, so a
 * lookup can change SKU fields.
 */
package com.mivonor.lylx.app.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品SKU规划
 */
public class ItemSkuPOJO implements Serializable{
    private long itemId;//商品id
    private String aName;//a属性名称
    private String bName;//b属性名称
    private List<ValueSku> aVals;//a 属性值集合
    private List<ValueSku> bVals;//b 属性值集合
    private ItemSku defaultSku;//返回上次选择的sku
    private List<ItemSku> skus;//对应的每个sku

    public void setaVals(List<ValueSku> aVals) {
        this.aVals = aVals;
    }

    public void setbVals(List<ValueSku> bVals) {
        this.bVals = bVals;
    }

    public ItemSku getDefaultSku() {
        return defaultSku;
    }

    public void setDefaultSku(ItemSku defaultSku) {
        this.defaultSku = defaultSku;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public List<ItemSku> getSkus() {
        return skus;
    }


    public void setSkus(List<ItemSku> skus) {
        this.skus = skus;
    }

    /**
     * An unmatched pair yields 0, the same result as a SKU whose stock is 0.
     */
    public int getStock(String Aval, String Bval) {
        ItemSku itemSku = getItemSku(Aval, Bval);
        return itemSku == null ? 0 : itemSku.getStock();
    }

    /**
     * Returns -1 when no SKU matches, so callers can tell a missing pair apart from any stored
     * price, including 0.
     */
    public double getPrice(String Aval, String Bval) {
        ItemSku itemSku = getItemSku(Aval, Bval);
        return itemSku == null ? -1 : itemSku.getPrice();
    }

    /**
     * Uses the same -1 marker as getPrice.
     */
    public double getGroupBuyPrice(String Aval, String Bval) {
        ItemSku itemSku = getItemSku(Aval, Bval);
        return itemSku == null ? -1 : itemSku.getGroupBuyPrice();
    }

    /**
     * Requires skus to be set, and bName to be set once some SKU's a-value matches. Only the
     * stored values are trimmed, not the arguments: with a SKU whose aVal is " L ",
     * getItemSku("L", x) matches but getItemSku("L ", x) does not.
     */
    public ItemSku getItemSku(String Aval, String Bval) {
        // A null argument is treated exactly like an empty string.
        if (Aval == null) Aval = "";
        if (Bval == null) Bval = "";
        for (ItemSku itemSku : skus) {
            if (itemSku.getaVal().trim().equals(Aval)) {
                // With a blank b name the b value is ignored, so the first SKU with the matching
                // a-value is returned whatever Bval is.
                if (bName.trim().equals("")) {
                    return itemSku;
                } else {
                    if (itemSku.getbVal().trim().equals(Bval)) {
                        return itemSku;
                    }
                }
            }
        }
        return null;
    }

    public List<ValueSku> getaVals() {
        return aVals;
    }

    public List<ValueSku> getbVals() {
        return bVals;
    }

    /**
     * 具体库存
     */
    public static class ItemSku implements Serializable{
        private String aVal;
        private String bVal;
        private double price;
        private int stock;
        private long id;
        private double groupBuyPrice;

        /**
         * When aVal is empty this getter sets aVal to the placeholder text and returns
         * that, so such a SKU is matched only by passing the placeholder as Aval.
         */
        public String getaVal() {
            if(TextUtils.isEmpty(aVal)){
                aVal = "无需设置";
            }
            return aVal;
        }

        public void setaVal(String aVal) {
            this.aVal = aVal;
        }

        /**
         * Like getaVal, this writes the placeholder into the field when it reads an empty value,
         * so after being read the object itself holds the placeholder instead of the empty
         * b-value.
         */
        public String getbVal() {
            if(TextUtils.isEmpty(bVal)){
                bVal = "无需设置";
            }
            return bVal;
        }

        public void setbVal(String bVal) {
            this.bVal = bVal;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public double getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public void setGroupBuyPrice(double groupBuyPrice) {
            this.groupBuyPrice = groupBuyPrice;
        }
    }

    /**
     * a值和b值
     */
    public static class ValueSku implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
