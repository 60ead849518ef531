/*
 * Holds one shop index entry: a numeric keyId, a string key and maskKey, the shop name and
 * category labels, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShopIndexInnerPOJO implements Serializable {
    /**
     * A long kept separately from the string key; nothing here links the two.
     */
    private long keyId;

    private String key;
    private String maskKey;
    private String shopName;
    private List<CategoryLablePOJO> labels;

    public String getKey() {
        return key;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public String getShopName() {
        return shopName;
    }

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }

    public long getKeyId() {
        return keyId;
    }
}
