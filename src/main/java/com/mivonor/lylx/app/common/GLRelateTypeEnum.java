/*
 * Maps integer relate-type codes to constants and back through the public value field. valueOf is
 * a hand-written switch, so the constant list and its cases must be kept in step; a constant that
 * lacks a case reads back as UNKOWN. Codes run from 1 to 25, then 30, then 86 to 99, with -1 used
 * for unknown.
 */
package com.mivonor.lylx.app.common;

public enum GLRelateTypeEnum {
    GOODS_DETAIL(1),
    BRAND(2),
    WEB(3),
    FIRST_CATEGORY(4),
    SECOND_CATEGORY(5),
    AUTHOR_REC(6),
    BEST_POSTS_DETAIL(7),
    LOVE_POST_DETAIL(8),
    SOCIAL_USER_CENTER(9),
    SHOP(10),
    KEYWORD(11),
    LOGIN(12),
    WORTHY_DETAIL(13),
    SHOPPING_CART(14),
    COUPON_CODE(15),
    WORTHY_COMMENT_DETAIL(16),
    SNYC_ACTIVITY(17),
    MASK_KEY(18),
    ORDER_DETAIL(19),
    NATIONAL_PAVILION(20),
    SYSTEM_BROWSER(21),
    JUNTUAN_TOPIC_DETAIL(22),
    RECOMMEND_LIST(23),
    ACTIVE_LIST(24),
    ORDER_LIST(25),
    SHOW_DIALOG(30),
    INCOME(86),//收益中心
    ALL_BRAND(87),//全球优品 跳转品牌列表
    BRAN_DETAIL(88),//全球优品 跳转品牌详情
    ALL_SHOP(89),//明星馆 跳转馆子列表
    SHOP_DETAIL(90),//明星馆 跳转馆子详情
    CONTACT_SERVICE(91),//客服
    ADDRESS(92),//地址
    HOME_PAGE(93),//首页
    MY_GROUP_BUY(94),//我的组团
    GROUP_BUY_LIST(95),//全部组团
    VIP_PACKAGE(96),//成为VIP
    VIP_CENTER(97),//VIP会员中心
    /**
     * HOME_TAB is deprecated, yet valueOf still resolves code 98 to it.
     */
    @Deprecated
    HOME_TAB(98),
    COUPON(99),
    /**
     * UNKOWN is both the constant for -1 and the fallback valueOf returns for any code without a
     * case.
     */
    UNKOWN(-1);


    /**
     * The codes are not contiguous, so ordinal() differs from value; for example, INCOME has
     * ordinal 26 but value 86.
     */
    public final int value;

    GLRelateTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads Enum.valueOf(String). It returns UNKOWN, never null, for 0, for negatives, for 26
     * to 29, for 31 to 85 and for anything above 99. For example, valueOf(30) gives SHOW_DIALOG
     * and valueOf(31) gives UNKOWN.
     */
    public static GLRelateTypeEnum valueOf(int value) {
        GLRelateTypeEnum relateTypeEnum = UNKOWN;
        switch (value) {
            case 1:
                relateTypeEnum = GOODS_DETAIL;
                break;
            case 2:
                relateTypeEnum = BRAND;
                break;
            case 3:
                relateTypeEnum = WEB;
                break;

            case 4:
                relateTypeEnum = FIRST_CATEGORY;
                break;
            case 5:
                relateTypeEnum = SECOND_CATEGORY;
                break;
            case 6:
                relateTypeEnum = AUTHOR_REC;
                break;
            case 7:
                relateTypeEnum = BEST_POSTS_DETAIL;
                break;
            case 8:
                relateTypeEnum = LOVE_POST_DETAIL;
                break;
            case 9:
                relateTypeEnum = SOCIAL_USER_CENTER;
                break;
            case 10:
                relateTypeEnum = SHOP;
                break;
            case 11:
                relateTypeEnum = KEYWORD;
                break;
            case 12:
                relateTypeEnum = LOGIN;
                break;
            case 13:
                relateTypeEnum = WORTHY_DETAIL;
                break;
            case 14:
                relateTypeEnum = SHOPPING_CART;
                break;
            case 15:
                relateTypeEnum = COUPON_CODE;
                break;
            case 16:
                relateTypeEnum = WORTHY_COMMENT_DETAIL;
                break;
            case 17:
                relateTypeEnum = SNYC_ACTIVITY;
                break;
            case 18:
                relateTypeEnum = MASK_KEY;
                break;
            case 19:
                relateTypeEnum = ORDER_DETAIL;
                break;
            case 20:
                relateTypeEnum = NATIONAL_PAVILION;
                break;
            case 21:
                relateTypeEnum = SYSTEM_BROWSER;
                break;

            case 22:
                relateTypeEnum = JUNTUAN_TOPIC_DETAIL;
                break;

            case 23:
                relateTypeEnum = RECOMMEND_LIST;
                break;

            case 24:
                relateTypeEnum = ACTIVE_LIST;
                break;

            case 25:
                relateTypeEnum = ORDER_LIST;
                break;
            // Code 30 sits alone between 25 and the block from 86 to 99; codes 26 to 29 have no
            // constant.
            case 30:
                relateTypeEnum = SHOW_DIALOG;
                break;
            // From here, each code from 86 to 99 maps one to one onto the constants declared from
            // INCOME to COUPON, in the same order.
            case 86:
                relateTypeEnum = INCOME;
                break;
            case 87:
                relateTypeEnum = ALL_BRAND;
                break;
            case 88:
                relateTypeEnum = BRAN_DETAIL;
                break;
            case 89:
                relateTypeEnum = ALL_SHOP;
                break;
            case 90:
                relateTypeEnum = SHOP_DETAIL;
                break;
            case 91:
                relateTypeEnum = CONTACT_SERVICE;
                break;
            case 92:
                relateTypeEnum = ADDRESS;
                break;
            case 93:
                relateTypeEnum = HOME_PAGE;
                break;
            case 94:
                relateTypeEnum = MY_GROUP_BUY;
                break;
            case 95:
                relateTypeEnum = GROUP_BUY_LIST;
                break;
            case 96:
                relateTypeEnum = VIP_PACKAGE;
                break;
            case 97:
                relateTypeEnum = VIP_CENTER;
                break;
            case 98:
                relateTypeEnum = HOME_TAB;
                break;
            case 99:
                relateTypeEnum = COUPON;
                break;
        }
        // The switch has no default branch; the initial UNKOWN assignment is what covers every
        // unmatched code.
        return relateTypeEnum;
    }
}
