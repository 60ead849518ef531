/*
 * Wraps MobclickAgent for event reporting and defines the event and parameter name strings that
 * callers pass to it. onResume and onPause forward screen lifecycle calls unchanged. The onEvent
 * overloads report an event id, optionally with a string map. onEventWithParam and onOrderPost
 * build that map and then delegate to the map overload, which substitutes an empty map for null.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 友盟打点统计
 */

public class AnalyticsReporter {
    /**
     * Not instantiable; every member is static.
     */
    private AnalyticsReporter() {
    }

    /**
     * 其它
     */
    public static final String BRAND = "Brand";
    public static final String CATEGORY = "Category";
    public static final String MORE = "More";
    public static final String SEX = "Sex";
    public static final String SHARE = "Share";
    public static final String GLOBAL = "Global";
    public static final String TAB = "Tab";
    public static final String SERVICE = "Service";

    /**
     * 页面名称
     */

    public static final String HOME = "Home";
    public static final String MODULE = "Module";//模块
    public static final String GOODS_DETAIL = "GoodsDetail";
    public static final String ABOUT_GOODS = "AboutGoods";
    public static final String FUNCTION = "Function"; //功能
    public static final String ADD_SHOPPING_CART = "AddShoppingCart";//添加到购物车
    public static final String BUY = "Buy"; //购买
    public static final String GOODS_DETAIL_OPEN = "GoodsDetailOpen";
    public static final String ORDER_POST = "OrderPost"; //下单数
    public static final String SEARCH_PAGE_OPEN = "SearchPageOpen";  //搜索页面打开
    public static final String CATEGORY_SEARCH_OPEN = "CategorySearchOpen";
    public static final String CATEGORY_SEARCH = "CategorySearch";
    public static final String OFFICIAL_NAME = "OfficialName"; //官方名称
    public static final String WORTH_BUY_DETAIL = "WorthBuyDetail";//值得买详情
    public static final String INTERACTION = "Interaction"; //互动
    public static final String OTHER = "Other"; //其他
    public static final String SHOPPING_CART_OPEN = "ShoppingCartOpen";
    public static final String PAY_IN_CART = "PayInCart";//购物车内支付
    public static final String FINAL_PAY = "FinalPay";//最终支付
    public static final String LOGIN_PAGE_OPEN = "LoginPageOpen";//登录页面打开
    public static final String REGISTRATION_PAGE_OPEN = "RegistrationPageOpen";//注册页面打开
    public static final String SHOW_OPEN = "ShowOpen";
    public static final String SHOW = "Show"; //文章模块点击
    public static final String SHOW_DETAIL_OPEN = "ShowDetailOpen"; //文章详情打开
    public static final String SHOW_DETAIL = "ShowDetail";//文章详情点击
    public static final String SEE_GOODS_DETAIL = "SeeGoodsDetail";//查看详情
    public static final String SEARCH_RESULT_OPEN = "SearchResultOpen";
    public static final String SEARCH_RESULT = "SearchResult";
    public static final String SCREEN = "Screen"; //筛选
    public static final String PRICE = "Price"; //价格


    /**
     * Forwards directly to MobclickAgent with no checks; onPause below does the same for the
     * paused state.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 统计指定的事件.
     *
     * @param context 调用方的上下文.
     * @param eventId 事件标识.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 统计指定事件和额外参数.
     *
     * @param context 调用方的上下文.
     * @param eventId 事件标识
     * @param params  额外参数.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        // A null params becomes an empty HashMap, so MobclickAgent always receives a map and
        // callers may pass null to send the event with no extra values.
        MobclickAgent.onEvent(context, eventId, params != null ? params : new HashMap<>());
    }

    /**
     * 统计指定事件和额外参数.
     *
     * @param context 调用方的上下文.
     * @param eventId 事件标识
     * @param paramName  一个其它参数.
     * @param paramValue  该其它参数的值.
     */
    public static void onEventWithParam(Context context, String eventId, String paramName, String paramValue) {
        // Builds a one-entry map and hands it to the map overload, so paramName and paramValue
        // reach MobclickAgent exactly as given.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(paramName, paramValue);
        onEvent(context, eventId, params);
    }

    /**
     * 统计下单数
     */
    public static void onOrderPost(Context context, long shareId, int step1FirstCateInd, int step2SecondCateInd) {
        // Every value is sent as a decimal string, and a fixed order=order entry is always added.
        // For shareId 42 with indices 1 and 3, the map is shareId=42, firstCategory=1,
        // secondCategory=3, order=order, reported under ORDER_POST.
        Map<String, String> m = new HashMap<>();
        m.put("shareId", String.valueOf(shareId));
        m.put("firstCategory", String.valueOf(step1FirstCateInd));
        m.put("secondCategory", String.valueOf(step2SecondCateInd));
        m.put("order", "order");

        onEvent(context, ORDER_POST, m);
    }
}
