/*
 * Main product detail data. It holds identity, titles, prices as strings, activity and countdown
 * data, categories, brand, purchase limits and flags, size chart, coupon and ad entries, labels,
 * group-buy data, shop block and a comment summary, each nested type read through its own getter.
 * Only favorite can change, through setFavorite; everything else is read-only. Prices stay as
 * text, so no arithmetic or currency handling happens in this class.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailPOJO implements Serializable {
    /**
     * shareId and itemId are two distinct ids; nothing here links them.
     */
    private long shareId;
    private long itemId;
    private String itemTitle;
    private String oriTitle;//原文标题
    private String recommend;//推荐语
    private String itemMainThumbImgUrl;
    private List<String> itemDetailImgUrls;
    private String itemH5Url;
    /**
     * Prices are strings, so comparing current and original price means parsing them first.
     */
    private String itemCurPrice;
    private String itemOriPrice;
    private String groupBuyPrice;
    private String curPriceTitle;
    private String oriPriceTitle;
    /**
     * The only money value held as a double; it is not derived from the price strings.
     */
    private double income;//分享可得收益
    /**
     * Only the value 1 is documented; nothing in this class branches on it.
     */
    private int shareType;//1 团购商品
    private int activityType;
    private String activityText;
    private String activityTextTitle;
    private List<String> activityButtons;
    /**
     * showCountDown and endTime are independent; endTime is a string, so any countdown has to
     * parse it.
     */
    private boolean showCountDown;
    private String endTime;
    private int firstCategory;
    private int secondCategory;
    private long brandId;
    private String brandName;
    private String brandImg;
    private String brandDesc;
    /**
     * A separate flag, so brand fields may still be filled when it is true.
     */
    private boolean noBrand;
    private BasePageJumpPOJO brandTransitionInfo;
    /**
     * soldOut, disableCartBuy and disableDirectBuy are stored apart; a sold-out item is not forced
     * to disable buying here.
     */
    private boolean soldOut;
    private String soldOutIcon;
    private boolean disableCartBuy;
    private boolean disableDirectBuy;
    private boolean newOwn;//新人专享
    /**
     * Only mutable field; setFavorite changes this object and nothing else.
     */
    private boolean favorite;
    /**
     * limitNum and limitNumText are separate; nothing checks that they agree.
     */
    private int limitNum;//限购数量
    private String limitNumText;
    private String promptText;
    /**
     * Kept apart from sizeChart, so sizeChart may be null even when this is true.
     */
    private boolean hasSizeChart;
    private SizeChartPOJO sizeChart;
    private String aqTabTitle;
    private String graphicTabTitle;
    private String notice;
    /**
     * showCoupon does not clear couponList; the list may be present either way.
     */
    private boolean showCoupon;
    private String couponTitle;
    private List<CouponListPOJO> couponList;
    /**
     * Both entries use DetailTransitionInfoPOJO, so each carries its own show type, image and
     * jump.
     */
    private DetailTransitionInfoPOJO couponTransitionInfo;
    private DetailTransitionInfoPOJO adTransitionInfo;
    private LoginMsg msg;
    private List<String> attributeList;
    private List<LabelPOJO> labelList;
    /**
     * Group-buy fields (groupItems, groupBuyId, groupChatId, rule and people info) are read
     * independently of shareType.
     */
    private List<GroupItemPOJO> groupItems;
    private long groupBuyId;
    private long groupChatId;
    private GroupBuyRuleInfoPOJO groupBuyRuleInfo;
    private GroupBuyPeopleInfoPOJO groupBuyPeopleInfo;
    /**
     * Shop and comment summary blocks; either is null when not filled.
     */
    private DetailShopInfoPOJO shopInfo;
    private SimpleItemCommentInfoPOJO simpleItemCommentInfo;

    public long getShareId() {
        return shareId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getOriTitle() {
        return oriTitle;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getItemMainThumbImgUrl() {
        return itemMainThumbImgUrl;
    }

    public List<String> getItemDetailImgUrls() {
        return itemDetailImgUrls;
    }

    public String getItemH5Url() {
        return itemH5Url;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public String getCurPriceTitle() {
        return curPriceTitle;
    }

    public String getOriPriceTitle() {
        return oriPriceTitle;
    }

    public double getIncome() {
        return income;
    }

    public int getShareType() {
        return shareType;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getActivityTextTitle() {
        return activityTextTitle;
    }

    public List<String> getActivityButtons() {
        return activityButtons;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public boolean isNoBrand() {
        return noBrand;
    }

    public BasePageJumpPOJO getBrandTransitionInfo() {
        return brandTransitionInfo;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public String getSoldOutIcon() {
        return soldOutIcon;
    }

    public boolean isDisableCartBuy() {
        return disableCartBuy;
    }

    public boolean isDisableDirectBuy() {
        return disableDirectBuy;
    }

    public boolean isNewOwn() {
        return newOwn;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public String getLimitNumText() {
        return limitNumText;
    }

    public String getPromptText() {
        return promptText;
    }

    public boolean isHasSizeChart() {
        return hasSizeChart;
    }

    public SizeChartPOJO getSizeChart() {
        return sizeChart;
    }

    public String getAqTabTitle() {
        return aqTabTitle;
    }

    public String getGraphicTabTitle() {
        return graphicTabTitle;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isShowCoupon() {
        return showCoupon;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public List<CouponListPOJO> getCouponList() {
        return couponList;
    }

    public DetailTransitionInfoPOJO getCouponTransitionInfo() {
        return couponTransitionInfo;
    }

    public DetailTransitionInfoPOJO getAdTransitionInfo() {
        return adTransitionInfo;
    }

    public LoginMsg getMsg() {
        return msg;
    }

    public List<String> getAttributeList() {
        return attributeList;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public List<GroupItemPOJO> getGroupItems() {
        return groupItems;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public long getGroupChatId() {
        return groupChatId;
    }

    public GroupBuyRuleInfoPOJO getGroupBuyRuleInfo() {
        return groupBuyRuleInfo;
    }

    public GroupBuyPeopleInfoPOJO getGroupBuyPeopleInfo() {
        return groupBuyPeopleInfo;
    }

    public DetailShopInfoPOJO getShopInfo() {
        return shopInfo;
    }

    public SimpleItemCommentInfoPOJO getSimpleItemCommentInfo() {
        return simpleItemCommentInfo;
    }
}
