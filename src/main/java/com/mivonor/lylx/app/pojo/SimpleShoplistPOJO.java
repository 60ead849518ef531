/*
 * Holds a shop's maskKey and image. Both are read-only strings that are null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SimpleShoplistPOJO implements Serializable {
    private String maskKey;
    private String shopImg;

    public String getMaskKey() {
        return maskKey;
    }

    public String getShopImg() {
        return shopImg;
    }
}
