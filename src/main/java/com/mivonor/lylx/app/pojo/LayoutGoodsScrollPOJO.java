/*
 * Holds one product tile of the discovery page's horizontal scroll: id, image, title, stock,
 * price, a reduction amount, an original price and a sold-out flag, each with a getter and setter
 * and no checks.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 发现页面 横向滚动 实体信息
 *
 *
 */
public class LayoutGoodsScrollPOJO implements Serializable {
    private long shareId;//商品id
    private String imgUrl;//单个展示区域的图片url
    private String itemTitle;//商品描述
    private int stock;//商品库存
    private double price;//商品价格
    /**
     * Stored as given rather than computed from oriPrice and price, so the three can disagree
     * unless the sender keeps them consistent.
     */
    private double reduce;//降价金额
    /**
     * Set independently of stock; nothing here sets it when stock reaches 0 or clears it when
     * stock rises.
     */
    private boolean soldOut;  //售罄

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * 获取库存
     *
     * @return 库存
     */
    public int getStock() {
        return stock;
    }

    /**
     * 设置库存
     *
     * @param stock 库存
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getReduce() {
        return reduce;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    private double oriPrice;//商品原价
}
