/*
 * Information item on the product detail page: a short title, a longer detail title and a list of
 * description lines, used by DetailShopInfoPOJO both in a list and as its single commitment entry.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页的信息项(服务承诺等)
 */
public class DetailInfoPOJO implements Serializable {
    private String title;
    private String detailTitle;
    private List<String> detailDesc;

    public String getTitle() {
        return title;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public List<String> getDetailDesc() {
        return detailDesc;
    }
}
