/*
 * Holds everything needed to open another page: a jump type; category, goods, brand, shop, post,
 * activity and user ids; a web link and title; alert and icon texts; display flags; a
 * GLViewPageDataModel; and a list of data ids. Each field is private with a plain getter and
 * setter, and nothing checks or links one field to another, so a caller sets only what its jump
 * needs and the rest keep Java defaults. Equality and hashing cover all 45 fields, so two
 * instances match only when every value matches.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable covers the whole object, so each non-null value in a non-transient field must
 * itself be serializable for Java serialization to succeed. The class is not final, but equals
 * compares exact runtime classes, so a subclass instance never equals a plain BasePageJumpPOJO.
 */
public class BasePageJumpPOJO implements Serializable {
    // 关联需要跳转到的新页面信息
    private GLViewPageDataModel viewPageDataModel;
    // 需要跳转到广告详情页面加载的图片url
    private String imageUrl;

    /**
     * Leaves every field at its Java default, relateType included: numbers are 0, booleans are
     * false and references are null.
     */
    public BasePageJumpPOJO() {
    }

    /**
     * Declared between the two constructors but set up like any other field, so it is 0 unless the
     * int constructor or setRelateType sets it.
     */
    private int relateType;// 跳转类型
    /**
     * Sets only relateType; for example, new BasePageJumpPOJO(3) gives relateType 3 with shareId
     * 0, allowClick false and h5Url null.
     */
    public BasePageJumpPOJO(int relateType) {
        this.relateType = relateType;
    }

    //基本信息
    private int firstCategory;// 一级分类id
    private int secondCategory;// 二级分类id
    private String categoryName;// 分类名称
    private long shareId;// 商品ID
    private long brandId;// 品牌id
    private long authorRecId;// 用户的ID
    private String brandName;//品牌的名称
    private String h5Url;// h5的URL
    private String h5Title;// h5的标题
    private long shopId;// 店铺id
    private int orderStatus;// 订单类型
    private String shopName;// 店铺名称
    private boolean allowClick;// 是否显示跳转标签
    private boolean allowShow;// 是否允许显示广告

    /**
     * A plain int with no range check; equals and hashCode include it, so two jumps that differ
     * only in index are unequal.
     */
    private int index;
    //版本控制
    private String advVersion;
    //首页搜索
    private String searchKeyWorld;

    //警示信息
    private String alertTitle;// 提示标题
    private String alertText;// 提示内容

    private String icon;//服务标识图片
    private String iconName;//服务标识文字
    private boolean show;//控制提示等是否显示

    /**
     * equals compares this with Double.compare rather than ==, so two NaN proportions count as
     * equal while 0.0 and -0.0 count as different; nothing here checks that the value is positive.
     */
    private double proportion;//宽高比例
    private long postsId;//帖子id

    /**
     * Kept apart from userId below; equals compares the two separately, and setting one never
     * changes the other.
     */
    private long spUserId;//自己的用户id
    /**
     * This boolean field and the next already start with is, so their accessors are
     * isScrollerToGoods/setScrollerToGoods and isScrollerToComment/setScrollerToComment; the bean
     * property names drop the is prefix while the field names keep it.
     */
    private boolean isScrollerToGoods;//是否是让页面从二楼开始
    private boolean isScrollerToComment;//是否是让页面从评论开始？
    private long userId;//自己的用户id
    private long choiceId;//大家都在看开团选择id
    private long actId;//活动id
    private String maskKey;
    /**
     * orderNum here and tabId below are Strings while the other ids are longs, so they default to
     * null instead of 0 and go through ObjectUtils.equals instead of ==.
     */
    private String orderNum;//订单id
    private String title;//商品的标题，帖子的位置使用标题
    private int layoutType;//布局类型
    private String moreUrl;//进入活动
    private int authorImageType;//判断跳转的是不是学校精华或牛人精华
    private String tabId;//开团活动列表ID
    private long groupBuyId;//团购活动的id
    private String linkUrl;//活动二楼点击跳转的页面
    private long topicId;//话题广场的id

    private String loginParam;

    /**
     * Declared as ArrayList rather than List, so setDataIds accepts only an ArrayList; it is the
     * only collection field and stays null until set.
     */
    private ArrayList<String> dataIds;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public GLViewPageDataModel getViewPageDataModel() {
        return viewPageDataModel;
    }

    public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
        this.viewPageDataModel = viewPageDataModel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getRelateType() {
        return relateType;
    }

    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getAuthorRecId() {
        return authorRecId;
    }

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }


    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isAllowClick() {
        return allowClick;
    }

    public void setAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }

    public boolean isAllowShow() {
        return allowShow;
    }

    public void setAllowShow(boolean allowShow) {
        this.allowShow = allowShow;
    }

    public String getAdvVersion() {
        return advVersion;
    }

    public void setAdvVersion(String advVersion) {
        this.advVersion = advVersion;
    }

    public String getSearchKeyWorld() {
        return searchKeyWorld;
    }

    public void setSearchKeyWorld(String searchKeyWorld) {
        this.searchKeyWorld = searchKeyWorld;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public long getPostsId() {
        return postsId;
    }

    public void setPostsId(long postsId) {
        this.postsId = postsId;
    }

    public long getSpUserId() {
        return spUserId;
    }

    public void setSpUserId(long spUserId) {
        this.spUserId = spUserId;
    }

    public boolean isScrollerToGoods() {
        return isScrollerToGoods;
    }

    /**
     * Assigns without this. because the parameter scrollerToGoods and the field isScrollerToGoods
     * have different names; setScrollerToComment works the same way.
     */
    public void setScrollerToGoods(boolean scrollerToGoods) {
        isScrollerToGoods = scrollerToGoods;
    }

    public boolean isScrollerToComment() {
        return isScrollerToComment;
    }

    public void setScrollerToComment(boolean scrollerToComment) {
        isScrollerToComment = scrollerToComment;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(long choiceId) {
        this.choiceId = choiceId;
    }

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public void setMaskKey(String maskKey) {
        this.maskKey = maskKey;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public int getAuthorImageType() {
        return authorImageType;
    }

    public void setAuthorImageType(int authorImageType) {
        this.authorImageType = authorImageType;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getLoginParam() {
        return loginParam;
    }

    public void setLoginParam(String loginParam) {
        this.loginParam = loginParam;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing ids through the result
     * changes what equals and hashCode see for this object.
     */
    public ArrayList<String> getDataIds() {
        return dataIds;
    }

    public void setDataIds(ArrayList<String> dataIds) {
        this.dataIds = dataIds;
    }

    /**
     * Two instances are equal only when all 45 fields match: the 24 primitive fields by == or
     * Double.compare, and the 21 reference fields through ObjectUtils.equals.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is read.
        if (this == o) return true;
        // Comparing getClass instead of using instanceof keeps the relation symmetric, and it also
        // means instances of two different subclasses are never equal, even with identical fields;
        // a null argument returns false here.
        if (o == null || getClass() != o.getClass()) return false;
        // The cast cannot fail because the line above returned false for any other class.
        BasePageJumpPOJO that = (BasePageJumpPOJO) o;
        // All primitive comparisons come before the ObjectUtils calls, and && stops at the first
        // mismatch, so two jumps with different relateType values return false without reading any
        // reference field.
        return relateType == that.relateType &&
                firstCategory == that.firstCategory &&
                secondCategory == that.secondCategory &&
                shareId == that.shareId &&
                brandId == that.brandId &&
                authorRecId == that.authorRecId &&
                shopId == that.shopId &&
                allowClick == that.allowClick &&
                allowShow == that.allowShow &&
                index == that.index &&
                show == that.show &&
                Double.compare(that.proportion, proportion) == 0 &&
                postsId == that.postsId &&
                spUserId == that.spUserId &&
                isScrollerToGoods == that.isScrollerToGoods &&
                isScrollerToComment == that.isScrollerToComment &&
                userId == that.userId &&
                choiceId == that.choiceId &&
                actId == that.actId &&
                layoutType == that.layoutType &&
                authorImageType == that.authorImageType &&
                orderStatus == that.orderStatus &&
                groupBuyId == that.groupBuyId &&
                topicId == that.topicId &&
                ObjectUtils.equals(viewPageDataModel, that.viewPageDataModel) &&
                ObjectUtils.equals(imageUrl, that.imageUrl) &&
                ObjectUtils.equals(categoryName, that.categoryName) &&
                ObjectUtils.equals(brandName, that.brandName) &&
                ObjectUtils.equals(h5Url, that.h5Url) &&
                ObjectUtils.equals(h5Title, that.h5Title) &&
                ObjectUtils.equals(shopName, that.shopName) &&
                ObjectUtils.equals(advVersion, that.advVersion) &&
                ObjectUtils.equals(searchKeyWorld, that.searchKeyWorld) &&
                ObjectUtils.equals(alertTitle, that.alertTitle) &&
                ObjectUtils.equals(alertText, that.alertText) &&
                ObjectUtils.equals(icon, that.icon) &&
                ObjectUtils.equals(iconName, that.iconName) &&
                ObjectUtils.equals(maskKey, that.maskKey) &&
                ObjectUtils.equals(orderNum, that.orderNum) &&
                ObjectUtils.equals(title, that.title) &&
                ObjectUtils.equals(moreUrl, that.moreUrl) &&
                ObjectUtils.equals(tabId, that.tabId) &&
                ObjectUtils.equals(linkUrl, that.linkUrl) &&
                ObjectUtils.equals(loginParam, that.loginParam) &&
                ObjectUtils.equals(dataIds, that.dataIds);
    }

    /**
     * Hashes the same 45 fields that equals compares, which keeps equal objects at equal hash
     * codes; a field added to or removed from one method must be changed in the other too, or
     * equal jumps could hash differently.
     */
    @Override
    public int hashCode() {
        // Every field here has a setter, so changing any of them after the object is stored as a
        // HashMap key or in a HashSet leaves it under its old hash, where lookups may no longer
        // find it.
        return ObjectUtils.hash(viewPageDataModel, imageUrl, relateType, firstCategory, secondCategory, categoryName,
                shareId, brandId, authorRecId, brandName, h5Url, h5Title, shopId, shopName, allowClick, allowShow, index,
                advVersion, searchKeyWorld, alertTitle, alertText, icon, iconName, show, proportion, postsId, spUserId,
                isScrollerToGoods, isScrollerToComment, userId, choiceId, actId, maskKey, orderNum, title, layoutType,
                moreUrl, authorImageType, orderStatus, tabId, groupBuyId, linkUrl, topicId, loginParam, dataIds);
    }
}
