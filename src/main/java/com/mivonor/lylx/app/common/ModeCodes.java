package com.mivonor.lylx.app.common;

/**
 * @描述:模板跳转类型标识
 */

public final class ModeCodes {
    @Deprecated
    public static final int MODE_1 = 1;
    /**
     * Item单品推荐
     */
    public static final int MODE_2 = 2;
    /**
     * 品牌特卖
     */
    public static final int MODE_3 = 3;
    /**
     * 多品推荐
     */
    public static final int MODE_4 = 4;
    /**
     * 解决方案
     */
    public static final int MODE_5 = 5;
    /**
     * 新品推荐
     */
    public static final int MODE_6 = 6;
    /**
     * 专题皮肤
     */
    public static final int MODE_7 = 7;
    /**
     * 次级专题皮肤
     */
    public static final int MODE_8 = 8;
    /**
     * 品牌皮肤
     */
    public static final int MODE_9 = 9;
    /**
     * 活动皮肤
     */
    public static final int MODE_10 = 10;
    /**
     * 活动直达模板皮肤
     */
    public static final int MODE_11 = 11;

    /**
     * 增添首页圆形广告位
     */
    public static final int MODE_12 = 12;

    /**
     * 签到
     */
    public static final int MODE_16 = 16;

    /**
     * 简单的评论框
     */
    public static final int MODE_17 = 17;

    /**
     * 会场解释
     */
    public static final int MODE_18 = 18;
}
