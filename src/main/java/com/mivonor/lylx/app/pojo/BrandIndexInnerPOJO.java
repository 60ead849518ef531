/*
 * One row of the brand index; a letter header and a brand share this class, so a single list can
 * hold both. Key id, key, brand id, name and image have setters, so rows can be created or
 * adjusted in code. maskKey and labels have no setters and keep their defaults unless they are
 * filled externally.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌索引列表的一项(字母头或品牌)
 */
public class BrandIndexInnerPOJO implements Serializable {
    private int keyId;
    private String key;
    private long brandId;
    private String brandName;
    private String brandImg;
    private String maskKey;
    private List<CategoryLablePOJO> labels;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }
}
