/*
 * Card data sent through chat, covering goods and delivery enquiries, that can pass between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed sequence and the
 * Parcel constructor reads them back in that same sequence, with the three nested models carried
 * as Serializable objects. toString builds the plain-text form of a delivery enquiry from the
 * order fields.
 */
package com.mivonor.lylx.app.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;

/**
 * 聊天里发送的商品/快递卡片。type: "goods" 商品（默认）、"worth" 值得买、"Express" 快递
 */
public class GoodsPojo implements Parcelable {
    private String itemTitle;
    private String price;
    private String imgUrl;
    private long shareId;
    private String shopName;
    private String shopId;
    /**
     * Defaults to goods for a new instance; the Parcel constructor overwrites it with whatever was
     * written, null included.
     */
    private String type = "goods";
    private String expressNum;
    private String orderNum;
    private String orderTime;
    private GLViewPageDataModel viewPageDataModel;
    private GoodsDetailPOJO goodsDetail;
    private ItemSkuPOJO itemSku;

    public GoodsPojo() {
    }

    /**
     * Reads must match writeToParcel field for field and in order; inserting, removing or moving
     * one shifts every value after it, and a readLong in the wrong slot reads bytes written for a
     * string.
     */
    protected GoodsPojo(Parcel in) {
        itemTitle = in.readString();
        price = in.readString();
        imgUrl = in.readString();
        shareId = in.readLong();
        shopName = in.readString();
        shopId = in.readString();
        type = in.readString();
        expressNum = in.readString();
        orderNum = in.readString();
        orderTime = in.readString();
        // The casts hold because writeToParcel only ever puts these same types in these slots.
        viewPageDataModel = (GLViewPageDataModel) in.readSerializable();
        goodsDetail = (GoodsDetailPOJO) in.readSerializable();
        itemSku = (ItemSkuPOJO) in.readSerializable();
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling; newArray supplies typed
     * arrays for Parcel array reads.
     */
    public static final Creator<GoodsPojo> CREATOR = new Creator<GoodsPojo>() {
        @Override
        public GoodsPojo createFromParcel(Parcel in) {
            return new GoodsPojo(in);
        }

        @Override
        public GoodsPojo[] newArray(int size) {
            return new GoodsPojo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemTitle);
        dest.writeString(price);
        dest.writeString(imgUrl);
        dest.writeLong(shareId);
        dest.writeString(shopName);
        dest.writeString(shopId);
        dest.writeString(type);
        dest.writeString(expressNum);
        dest.writeString(orderNum);
        dest.writeString(orderTime);
        // writeSerializable accepts these because the three model classes are Serializable; a
        // non-serializable object reachable from them fails when written.
        dest.writeSerializable(viewPageDataModel);
        dest.writeSerializable(goodsDetail);
        dest.writeSerializable(itemSku);
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public GLViewPageDataModel getViewPageDataModel() {
        return viewPageDataModel;
    }

    public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
        this.viewPageDataModel = viewPageDataModel;
    }

    public GoodsDetailPOJO getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(GoodsDetailPOJO goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public ItemSkuPOJO getItemSku() {
        return itemSku;
    }

    public void setItemSku(ItemSkuPOJO itemSku) {
        this.itemSku = itemSku;
    }

    /**
     * 快递咨询时作为文字消息发给客服
     */
    @Override
    public String toString() {
        // Null fields appear as the text null; for example, an unset expressNum makes the last
        // line end in null.
        return "订单号：" + orderNum + "\n"
                + "下单时间：" + orderTime + "\n"
                + "商品：" + itemTitle + "\n"
                + "价格：" + price + "\n"
                + "物流：" + expressNum;
    }
}
