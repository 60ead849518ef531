/*
 * Holds a brand image and its maskKey. Both are read-only strings that are null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SimpleBrandListPOJO implements Serializable {
    private String brandImg;
    private String maskKey;

    public String getBrandImg() {
        return brandImg;
    }

    public String getMaskKey() {
        return maskKey;
    }
}
