package com.mivonor.lylx.app.common;

public enum GLPageReferEnum {
    /**
     * -1 lies outside the 1-based refer codes, so it never clashes with a real page.
     */
    UNKNOWN(-1),
    REFER_HOME(1),//首页
    REFER_AUTHOR_RECOMMEND(2),//推荐
    REFER_OVERSEAS(3),//全球优品
    REFER_HOT_CATEGORY(4),//热门品类
    REFER_BRAND(5),//品牌
    REFER_SHOP(6),//明星馆
    REFER_SEARCH(7),//搜索
    REFER_WORTH_BUYING(8),//值得买
    REFER_LOVER_SHOW(9),//女神圈
    REFER_SHOPPING_CART(10),//购物车被加购商品商品
    REFER_ORDER(11),//订单中心
    REFER_HAITAO_DETAIL(12),//详情中的品牌或详情中的店铺---商品详情场景值
    REFER_CHAT(13),//详情中咨询
    REFER_CUSTOMER_SERVICE(14);


    public final int value;

    GLPageReferEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads Enum.valueOf(String). Only 1 through 14 resolve to a constant; every other int
     * gives UNKNOWN, never null. Adding a constant also needs a case here before its code can be
     * read back.
     */
    public static GLPageReferEnum valueOf(int value) {
        GLPageReferEnum pageReferEnum = UNKNOWN;
        switch (value) {
            case 1:
                pageReferEnum = REFER_HOME;
                break;
            case 2:
                pageReferEnum = REFER_AUTHOR_RECOMMEND;
                break;
            case 3:
                pageReferEnum = REFER_OVERSEAS;
                break;
            case 4:
                pageReferEnum = REFER_HOT_CATEGORY;
                break;
            case 5:
                pageReferEnum = REFER_BRAND;
                break;
            case 6:
                pageReferEnum = REFER_SHOP;
                break;
            case 7:
                pageReferEnum = REFER_SEARCH;
                break;
            case 8:
                pageReferEnum = REFER_WORTH_BUYING;
                break;
            case 9:
                pageReferEnum = REFER_LOVER_SHOW;
                break;
            case 10:
                pageReferEnum = REFER_SHOPPING_CART;
                break;
            case 11:
                pageReferEnum = REFER_ORDER;
                break;
            case 12:
                pageReferEnum = REFER_HAITAO_DETAIL;
                break;
            case 13:
                pageReferEnum = REFER_CHAT;
                break;
            case 14:
                pageReferEnum = REFER_CUSTOMER_SERVICE;
                break;
        }
        return pageReferEnum;
    }
}
