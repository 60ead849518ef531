/*
 * Gathers the app's shared compile-time constants: API and mobile web base addresses, debug
 * switches, paging sizes, and role, gender, route, request and result codes, plus directory names,
 * ad-slot keys and share-source codes. Every member is a public static final primitive or String
 * in a final class, so javac copies each value into the classes that read it, and a changed value
 * only takes effect in callers that are recompiled. Several groups reuse the same integers, so a
 * number only has meaning together with the field it is compared against.
 */
package com.mivonor.lylx.app.common;

/**
 * @描述:常量
 */
public final class AppConstants {

    // 请求方式部分
    /**
     * none涉及到http请求的类型
     */
    public static final int NONE = 0;

    /**
     * TAB1涉及到http请求的类型
     */
    public static final int TAB1 = 0;

    /**
     * TAB2涉及到http请求的类型
     */
    public static final int TAB2 = 1;

    // 请求部分结束

    public static final String API_BASE_URL_HTTPS = "https://api.shop.example/";

    /**
     * API http 基准地址
     */
    public static final String API_BASE_URL_HTTP = "http://api.shop.example/";
    /**
     * 开发测试开关
     */
    public static final boolean ENABLE_LOG = false; // 是否启用调试信息
    /**
     * Like ENABLE_LOG, this switch and ENABLE_STRICT_MODE and ENABLE_DEBUG_MODE below are
     * compile-time false, so javac treats code inside an if on one of them as conditional
     * compilation and can leave it out of the class file; turning one on needs a rebuild, not a
     * runtime setting.
     */
    public static final boolean ENABLE_CRASH_REPORT = false; // 是否启用错误报告
    public static final boolean ENABLE_STRICT_MODE = false; // 是否启用严格模式
    public static final String DEFAULT_EMPTY_TEXT = ""; // 默认空文本
    public static final boolean ENABLE_DEBUG_MODE = false; // 是否启用调试模式

    /**
     * The sentinel -1 sits outside every positive range used by the role, gender, route and code
     * constants here, so it can mark "no value" in an int field without clashing with them.
     */
    public final static int INVALID_VALUE = -1; // 无效值

    /**
     * 用户角色：普通用户
     */
    public final static int ROLE_NORMAL = 1;

    /**
     * 用户角色：卖家
     */
    public final static int ROLE_SELLER = 2;

    /**
     * 大型分页页面数
     */
    public final static int PAGE_SIZE_LARGE = 99;

    /**
     * 限流请求时重试的次数
     */
    public final static int REQUEST_RETRY_LIMIT = 4;

    /**
     * 列表页面大小 // 10
     */
    public final static int LIST_PAGE_SIZE = 10;

    /**
     * 路由：登录或注册
     */
    public static final int REQUEST_LOGIN_OR_REGISTER = 4;

    public static final String MOBILE_WEB_BASE_URL = "http://m.shop.example/#/";

    /**
     * Gender values 1 and 2 are the same numbers as ROLE_NORMAL and ROLE_SELLER, so which meaning
     * applies depends on the field being compared.
     */
    public static final int GENDER_MALE = 1;

    public static final int GENDER_FEMALE = 2;

    public static final int MAX_TEXT_LENGTH = 140;
    /**
     * 1024 KB equals 1,048,576 bytes (1024 × 1024), the figure to use when a size is held in
     * bytes.
     */
    public static final int MAX_IMAGE_SIZE_KB = 1024; // 最大图片的大小，单位为KB

    /**
     * 默认字符编码
     */
    public static final String CHARSET_NAME = "UTF-8";

    /**
     * 应用目录名
     */
    public static final String APP_DIR_NAME = "zfl";

    /**
     * 临时目录名
     */
    public static final String TEMP_DIR_NAME = "temp";

    /**
     * 临时文件过滤目录名
     */
    public static final String TEMP_FILTER_DIR_NAME = "tempFilter";

    /**
     * HTML资源目录名
     */
    public static final String HTML_RES_DIR_NAME = "htmlRes";

    /**
     * 首页tab广告位Key值
     */
    public static final String PARAM_VALUE_KEY = "param-value";
    /**
     * 活动tab广告位Key值
     */
    public static final String PARAM_VALUE1_KEY = "param-value1";
    /**
     * 省钱tab广告位Key值
     */
    public static final String PARAM_VALUE2_KEY = "param-value2";
    /**
     * 社区tab广告位Key值
     */
    public static final String PARAM_VALUE3_KEY = "param-value3";

    /**
     * 社区tab广告位key值
     */
    public static final String PARAM_VALUE4_KEY = "param-value4";

    /**
     * 轮播广告
     */
    public static final String PARAM_VALUE_VIEWPAGE_KEY = "param-value-viewpage";

    /**
     * Starts with "&", so it extends a URL that already has a query string: "list?type=1" +
     * "&page=" + 2 gives "list?type=1&page=2".
     */
    public static final String PAGE_QUERY_SUFFIX = "&page=";

    /**
     * 默认分页大小
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * 255 is 2^8 − 1, the largest value an unsigned 8-bit byte holds.
     */
    public static final int MAX_BYTE_VALUE = 255;

    /**
     * 最大标签数
     */
    public static final int MAX_TAG_COUNT = 10;

    /**
     * GridView列数
     */
    public static final int GRID_COLUMN_COUNT = 4;

    /**
     * Appended to an image URL, so ".../a.jpg" becomes ".../a.jpg/w/120/h/120", the 120 by 120
     * size named in the path.
     */
    public static final String IMAGE_THUMB_SUFFIX = "/w/120/h/120";//缩略图后缀
    /**
     * Route values run 1 to 12 with no ROUTE_4; the value 4 is held by REQUEST_LOGIN_OR_REGISTER,
     * which is also documented as a route.
     */
    public static final int ROUTE_1 = 1;
    public static final int ROUTE_2 = 2;
    public static final int ROUTE_3 = 3;
    public static final int ROUTE_5 = 5;
    public static final int ROUTE_6 = 6;
    public static final int ROUTE_7 = 7;
    public static final int ROUTE_8 = 8;
    public static final int ROUTE_9 = 9;
    public static final int ROUTE_10 = 10;
    public static final int ROUTE_11 = 11;
    public static final int ROUTE_12 = 12;
    /**
     * Twenty consecutive request codes from 1001 to 1020; RESULT_CODE_1001 to 1005 below reuse
     * 1001 to 1005, so a handler must test request and result codes against their own parameters.
     */
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;
    public static final int REQUEST_CODE_1003 = 1003;
    public static final int REQUEST_CODE_1004 = 1004;
    public static final int REQUEST_CODE_1005 = 1005;
    public static final int REQUEST_CODE_1006 = 1006;
    public static final int REQUEST_CODE_1007 = 1007;
    public static final int REQUEST_CODE_1008 = 1008;
    public static final int REQUEST_CODE_1009 = 1009;
    public static final int REQUEST_CODE_1010 = 1010;
    public static final int REQUEST_CODE_1011 = 1011;
    public static final int REQUEST_CODE_1012 = 1012;
    public static final int REQUEST_CODE_1013 = 1013;
    public static final int REQUEST_CODE_1014 = 1014;
    public static final int REQUEST_CODE_1015 = 1015;
    public static final int REQUEST_CODE_1016 = 1016;
    public static final int REQUEST_CODE_1017 = 1017;
    public static final int REQUEST_CODE_1018 = 1018;
    public static final int REQUEST_CODE_1019 = 1019;
    public static final int REQUEST_CODE_1020 = 1020;

    public static final int LOAD_TYPE_REFRESH = 1;
    public static final int LOAD_TYPE_MORE = 2;
    public static final int RESULT_CODE_1001 = 1001;
    public static final int RESULT_CODE_1002 = 1002;
    public static final int RESULT_CODE_1003 = 1003;
    public static final int RESULT_CODE_1004 = 1004;
    public static final int RESULT_CODE_1005 = 1005;
    /**
     * Action types start at 2; no ACTION_TYPE_1 is defined.
     */
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_4 = 4;


    /*
    精选
 */
    //新人专区
    public static final int FEATURED_NEW_USER = 1;
    //且慢精选
    public static final int FEATURED_PICKS = 2;
    //精选大牌
    public static final int FEATURED_BRANDS = 3;
    //值得买
    public static final int FEATURED_WORTH_BUY = 4;
    /*
        值得买
     */
    //值得买分享至App
    public static final String WORTH_BUY_DETAIL_URL = "https://m.shop.example/#/worth/detail&";
    //商品分享至App链接
    public static final String DETAIL_URL = "https://m.shop.example/#/detail&";


    /*
        cloud
     */
    public static final int CLOUD_TYPE_1 = 1;
    /**
     * Together with CLOUD_TYPE_1 the defined values are 1, 2, 3, 5 and 3000; no constant holds 4.
     */
    public static final int CLOUD_TYPE_2 = 2;
    public static final int CLOUD_TYPE_3 = 3;
    public static final int CLOUD_TYPE_5 = 5;
    public static final int CLOUD_TYPE_3000 = 3000;

    /*
        成为赚客接口地址
     */
    public static final String INCOME_ROLE_PATH = "user/incomeRole";


    /**
     * 预售详情—— 库存状态
     */
    //1: 正常    2:缺货
    public static final int STOCK_NORMAL = 1;
    public static final int STOCK_OUT = 2;

    /**
     * 分享朋友圈来源
     */
    //用户
    public static final int SHARE_SOURCE_USER = 1000;
    //晒单
    public static final int SHARE_SOURCE_SHOW_ORDER = 1001;
    //值得买（美圈）
    public static final int SHARE_SOURCE_WORTH_BUY = 1002;
    //值得买详情
    public static final int SHARE_SOURCE_WORTH_BUY_DETAIL = 1003;
    //穿搭晒图
    public static final int SHARE_SOURCE_OUTFIT = 2001;
    //好物来了
    public static final int SHARE_SOURCE_GOOD_THINGS = 2002;
    //其他
    public static final int SHARE_SOURCE_OTHER = 2003;

    //地址json路径
    public static final String ADDRESS_JSON_FILE = "address.json";

    public static final int IDENTITY_TYPE_1 = 1;
    public static final int IDENTITY_TYPE_2 = 2;
    public static final int IDENTITY_TYPE_3 = 3;
    /**
     * type
     */
    //非用户或晒单详情分享
    public static final int SHARE_TYPE_OTHER = 1000;
    //用户晒单详情分享
    public static final int SHARE_TYPE_USER_POST = 1001;

}
