/*
 * Holds brand and shop lists, one category, an int named mainly and a keyword, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MaskInfoPOJO implements Serializable {
    private List<BrandInfoPOJO> brand;
    private List<ShopInfoPOJO> shop;
    /**
     * cate is a single object while brand and shop are lists; each of them is null when not
     * supplied.
     */
    private CateInfoPOJO cate;
    private int mainly;
    private String keyword;

    public List<BrandInfoPOJO> getBrand() {
        return brand;
    }

    public List<ShopInfoPOJO> getShop() {
        return shop;
    }

    public CateInfoPOJO getCate() {
        return cate;
    }

    public int getMainly() {
        return mainly;
    }

    public String getKeyword() {
        return keyword;
    }
}
