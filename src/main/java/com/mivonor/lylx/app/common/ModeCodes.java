/*
 * Lists the integer codes that tell which template or jump type a content item uses, from
 * single-item recommendations to brand, topic and activity skins. Values run 1 to 12 and then 16
 * to 18; 13, 14 and 15 have no constant.
 */
package com.mivonor.lylx.app.common;

/**
 * @描述:模板跳转类型标识
 */

public final class ModeCodes {
    /**
     * Marked deprecated so uses draw a compiler warning, yet the value 1 still exists and data
     * carrying 1 still compares equal to it.
     */
    @Deprecated
    public static final int MODE_1 = 1;
    /**
     * Item单品推荐
     */
    public static final int SINGLE_ITEM_RECOMMEND = 2;
    /**
     * 品牌特卖
     */
    public static final int BRAND_SALE = 3;
    /**
     * 多品推荐
     */
    public static final int MULTI_ITEM_RECOMMEND = 4;
    /**
     * 解决方案
     */
    public static final int SOLUTION = 5;
    /**
     * 新品推荐
     */
    public static final int NEW_ITEM_RECOMMEND = 6;
    /**
     * 专题皮肤
     */
    public static final int TOPIC_SKIN = 7;
    /**
     * 次级专题皮肤
     */
    public static final int SUB_TOPIC_SKIN = 8;
    /**
     * 品牌皮肤
     */
    public static final int BRAND_SKIN = 9;
    /**
     * 活动皮肤
     */
    public static final int ACTIVE_SKIN = 10;
    /**
     * 活动直达模板皮肤
     */
    public static final int ACTIVE_DIRECT_SKIN = 11;

    /**
     * 增添首页圆形广告位
     */
    public static final int HOME_CIRCLE_AD = 12;

    /**
     * 签到
     */
    public static final int CHECK_IN = 16;

    /**
     * 简单的评论框
     */
    public static final int SIMPLE_COMMENT_BOX = 17;

    /**
     * 会场解释
     */
    public static final int VENUE_EXPLANATION = 18;
}
