/*
 * Describes one collected goods item for a list display: ids, sales count, title, three price
 * strings, shop and image links, display flags, image size, a favorite id and style labels. Prices
 * stay as strings exactly as given, so no arithmetic or formatting happens here. Every value is
 * stored and returned through plain accessors with no checks, and there is no equals or hashCode
 * override, so two items compare by identity.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CollectDetailGoodsPOJO implements Serializable {
    private long shareId;// 商品id
    /**
     * itemId is independent of shareId and of favoriteId further down; all three are separate
     * longs that default to 0.
     */
    private long itemId;// 商品sku,判断无货用
    private long itemVolume;// 销量
    private String itemTitle;// 标题
    /**
     * The three price fields are Strings, so a value such as 12.50 is kept as text, and any
     * numeric comparison needs parsing first.
     */
    private String discount;// 折扣价
    private String itemCurPrice;// 券后价
    private String itemOriPrice;// 原价
    private String shopName;// 店铺名称
    private String itemImgUrl;// 图片url
    private String countryImgUrl;// 国旗url
    private String twisterId;//异形屏id
    private boolean freeTax;// 是否免税
    private boolean freeDelivery;// 是否包邮
    private boolean soldOut;// 是否卖光
    /**
     * isShow and isSelect start with is, so their accessors are isShow/setShow and
     * isSelect/setSelect, and the setters assign without this. because the parameter names differ
     * from the field names.
     */
    private boolean isShow;// 是否显示价格的横线
    /**
     * Defaults to false for each new object, so a freshly built item reads as unselected until
     * setSelect(true).
     */
    private boolean isSelect;//是否是选中状态
    private boolean today;// 今日上新
    private boolean officialRecommend;//是否官方推荐
    /**
     * Width and height are plain ints defaulting to 0; no ratio is derived here, and integer
     * division by an imgHeight still at 0 would throw ArithmeticException.
     */
    private int imgWidth;
    private int imgHeight;
    private long favoriteId;
    /**
     * Kept as the reference given to setLabelList and returned without copying, so edits through
     * either side show up in both.
     */
    private List<LabelPOJO> labelList;//文字样式标签列表

    /**
     * Leaves all fields at Java defaults: 0, false and null.
     */
    public CollectDetailGoodsPOJO() {
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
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

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isOfficialRecommend() {
        return officialRecommend;
    }

    public void setOfficialRecommend(boolean officialRecommend) {
        this.officialRecommend = officialRecommend;
    }

    public long getItemVolume() {
        return itemVolume;
    }

    public void setItemVolume(long itemVolume) {
        this.itemVolume = itemVolume;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isFreeTax() {
        return freeTax;
    }

    public void setFreeTax(boolean freeTax) {
        this.freeTax = freeTax;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getTwisterId() {
        return twisterId;
    }

    public void setTwisterId(String twisterId) {
        this.twisterId = twisterId;
    }

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }
}
