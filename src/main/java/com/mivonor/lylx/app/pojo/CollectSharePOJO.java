/*
 * Holds what a collected goods item needs for sharing: its id, title, image link, original and
 * discounted price strings, and a label list. All values are stored and returned as given, with
 * prices kept as text.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CollectSharePOJO implements Serializable {
    private long shareId;
    private String itemTitle;//商品标题
    private String imgUrl;//商品url
    private String oriPrice;//原价
    private String price;//折扣价
    /**
     * Returned by reference from getLabelPOJOList, so edits to the returned list show up here; it
     * stays null until set.
     */
    private List<LabelPOJO> labelPOJOList;//文字样式标签列表

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
