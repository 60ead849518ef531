/*
 * Read-only card data for one recommended share: image, title, labels, share id and two prices.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class RecommendSharesPOJO implements Serializable {
    private String imgUrl;
    /**
     * Both price and oriPrice are kept as display strings, so comparing them or computing a
     * discount needs parsing first.
     */
    private String price;
    private String oriPrice;
    private String itemTitle;
    private List<LabelPOJO> labelPOJOList;
    private long shareId;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public long getShareId() {
        return shareId;
    }
}
