/*
 * Holds the string and int constants that the networking code shares: a request app id and key,
 * the status strings a response can carry, a few numeric codes, and the relative page path of each
 * server endpoint, each with its Chinese label. The class is final and has only static final
 * fields, so it works as a namespace and needs no instance. Every field is a compile-time
 * constant, so its value is copied into each class that reads it, and changing a value means
 * rebuilding those classes too. Most paths have no leading slash, but some, such as
 * GET_SHOW_PRODUCT_FOR_BOUTIQUE, MEIQUAN_TOPIC_LIST and CURRENCY_SUGGEST, begin with one.
 * MY_GROUP_BUY_PAGE and MY_GROUP_BUY hold the same string.
 */
package com.mivonor.lylx.app.util.net;

/**
 * 接口路径
 */
public final class ApiPath {
    /** 接口请求appid */
    public static final String APP_ID = "YOUR_APP_ID";
    /** 生产appkey */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /** 接口请求成功 */
    public static final String SUCCESS = "success";
    /** token过期 */
    public static final String ERROR_TOKEN_EXPIRED = "ERR_TOKEN_EXPIRED";

    /**
     * Like ERROR_TOKEN_EXPIRED above, this is plain text, so it can only equal a code held as a
     * String, and any change of case or spelling here changes what it equals.
     */
    public static final String ERROR_NOT_EXISTED = "ERR_NOT_EXISTED";

    /**
     * The code is kept as a String, not an int, so it equals the text "1001" but never the integer
     * 1001 or a boxed Integer.
     */
    public static final String CODE_1001 = "1001";

    /**
     * This is also a String, unlike TYPE_2 below, and no number parsing is involved, so "11" and
     * "011" are different values.
     */
    public static final String CODE_11 = "11";

    /**
     * This is the only int among these codes, so it suits == against int values and never equals a
     * String such as "2".
     */
    public final static int TYPE_2 = 2;

    /** 请求首页 */
    public static final String INDEX = "index.html";
    /** 进入活动页 */
    public static final String ACTIVITY_OFFICIAL_DETAIL = "activity/official/activity_official_detail.html";
    /** 手淘商品搜索 */
    public static final String ITEM_SEARCH_EXT = "search/item_search_ext.html";
    /** 热门编辑推荐 */
    public static final String HAITAO_RECOMMEND = "haitao_recommend.html";
    /** 热门编辑推荐分享详情 */
    public static final String HAITAO_RECOMMEND_SHARES_DETAIL = "detail/haitao_recommend_shares.html";
    /** 热门编辑推荐详情 */
    public static final String HAITAO_RECOMMEND_DETAIL = "detail/haitao_recommend.html";
    /** 链接 */
    public static final String LINK = "link.html";
    /** 手淘搜索条件 */
    public static final String ITEM_SEARCH_CONDITION = "search/item_search_condition.html";
    /** 手淘分类信息 */
    public static final String CATEGORY_EXT = "category/category_ext.html";
    /** 手淘详情 */
    public static final String ITEM_DETAIL = "item_detail.html";
    /** 静态资源 */
    public static final String STATIC_RESOURCES = "static_resources.html";
    /** 群组信息 */
    public static final String GROUP_BASE = "groupchat/group_base.html";
    /** 群成员信息 */
    public static final String GROUP_USER = "groupchat/group_user.html";
    /** 淘口令 */
    public static final String ITEM_TRANS = "trans/item_trans.html";

    /** 美圈用户关系 */
    public static final String USER_REL = "meiquan/user_rel.html";
    /** 美圈用户消息 */
    public static final String USER_MESSAGE = "meiquan/user_message.html";
    /** 美圈用户消息列表 */
    public static final String USER_MESSAGE_LIST = "meiquan/user_message_list.html";
    /** 删除晒单 */
    public static final String DELETE_SHOW_PRODUCT = "meiquan/delete_show_product.html";
    /** 举报 */
    public static final String REPORT = "meiquan/report.html";
    /** 精选晒单 */
    public static final String GET_SHOW_PRODUCT_FOR_BOUTIQUE = "/meiquan/get_show_product_for_boutique.html";
    /** 搜索店铺的晒单 */
    public static final String GET_SHOW_PRODUCT_FOR_SEARCH_SHOP = "/meiquan/get_show_product_for_search_shop.html";
    /** 关注的晒单 */
    public static final String GET_SHOW_PRODUCT_FOR_FOCUS = "/meiquan/get_show_product_for_focus.html";
    /** 搜索标签的晒单 */
    public static final String GET_SHOW_PRODUCT_FOR_SEARCH_TAG = "/meiquan/get_show_product_for_search_tag.html";
    /** 晒单详情 */
    public static final String GET_INFO_SHOW_PRODUCT = "meiquan/get_info_show_product.html";
    /** 晒单评论列表 */
    public static final String SHOW_PRODUCT_COMMENT_LIST = "meiquan/show_product_comment_list.html";
    /** 添加晒单评论 */
    public static final String INSERT_SHOW_PRODUCT_COMMENT = "meiquan/insert_show_product_comment.html";
    /** 删除晒单评论 */
    public static final String DELETE_COMMENT_SHOW_PRODUCT = "meiquan/delete_comment_show_product.html";
    /** 美圈个人主页 */
    public static final String HOME_PAGE = "meiquan/home_page.html";
    /** 发布晒单 */
    public static final String INSERT_SHOW_PRODUCT = "meiquan/insert_show_product.html";
    /** 取消晒单点赞 */
    public static final String SHOW_PRODUCT_CANCEL_ZAN = "meiquan/show_product_cancle_zan.html";
    /** 晒单点赞 */
    public static final String SHOW_PRODUCT_ZAN = "meiquan/show_product_zan.html";
    /** 美圈话题列表 */
    public static final String MEIQUAN_TOPIC_LIST = "/meiquan/topic_list.html";
    /** 美圈话题详情 */
    public static final String GET_TOPIC_DETAIL = "/meiquan/get_topic_detail.html";
    /** 热门话题 */
    public static final String GET_HOT_TOPIC = "/meiquan/get_hot_topic.html";
    /** 热门标签 */
    public static final String GET_HOT_TAG = "/meiquan/get_hot_tag.html";
    /** 话题详情生成分享链接 */
    public static final String CREATE_TOPIC_DETAIL_LINK = "/link/create_topic_detail_link.html";
    /** 晒单 */
    public static final String SHOW_PRODUCT = "/meiquan/show_product.html";

    /** 蟹蟹吧话题详情生成分享链接 */
    public static final String CREATE_BEST_IN_TOPIC_LINK = "link/create_best_in_topic_link.html";
    /** 资讯详情生成分享链接 */
    public static final String CREATE_INFORMATION_LINK = "link/create_information_link.html";
    /** 进入购物车列表 */
    public static final String CART_LIST = "cart/cart_list.html";
    /** 添加购物车 */
    public static final String CART_ADD = "cart/cart_add.html";
    /** 购物车内商品详情 */
    public static final String CART_ITEM_INFO = "cart/cart_item_info.html";
    /** 编辑购物车sku */
    public static final String CART_EDIT_SHARES = "cart/cart_edit_shares.html";
    /** 编辑离线购物车sku */
    public static final String LOCAL_CART_EDIT_SHARES = "cart/local_cart_edit_shares.html";
    /** 删除购物车sku */
    public static final String CART_DEL_SHARES = "cart/cart_del_shares.html";
    /** 编辑购物车内某sku数量 */
    public static final String CART_EDIT_BUY_NUM = "cart/cart_edit_buy_num.html";
    /** 编辑购物车某个sku的状态 */
    public static final String CART_EDIT_ACT = "cart/cart_edit_act.html";
    /** 离线购物车同步到服务器 */
    public static final String CART_SYNC = "cart/cart_sync.html";
    /** 离线购物车直接修改勾选 */
    public static final String LOCAL_CART_EDIT_ACT = "cart/local_cart_edit_act.html";
    /** 购物车结算 */
    public static final String CART_SETTLEMENT = "cart/cart_settlement.html";
    /** 立即购买直接结算 */
    public static final String CART_SETTLEMENT_DIRECT = "cart/cart_settlement_direct.html";
    /** 创建订单 */
    public static final String ORDER_CREATE = "order/order_create.html";
    /** 详情产生订单 */
    public static final String ORDER_CREATE_FROM_DETAIL = "order/order_create_from_detail.html";
    /** 评论列表 */
    public static final String COMMENT_LIST_IN_SUCCESS_PAGE = "comment/comment_list_in_success_page.html";
    /** 评论详情 */
    public static final String COMMENT_DETAIL = "comment/comment_detail.html";
    /** 添加商品评论 */
    public static final String ADD_NEW_ITEM_COMMENT = "comment/add_new_item_comment.html";
    /** 追加评论 */
    public static final String ADD_ITEM_RECOMMENT = "comment/add_item_recomment.html";
    /** 宝贝详情页评论 */
    public static final String ITEM_GROUP_COMMENT_LIST = "comment/item_group_comment_list.html";
    /** 品牌详情评论列表 */
    public static final String BRAND_COMMENT_LIST = "comment/brand_comment_list.html";
    /** 评论点赞 */
    public static final String ZAN_COMMENT = "comment/zan_comment.html";
    /** 商品历史价格搜索 */
    public static final String ITEM_HIS_PRICE_SEARCH = "search/item_his_price_search.html";
    /** 阿里支付 */
    public static final String ORDER_ALI_PAY = "order/order_ali_pay.html";
    /** 微信支付 */
    public static final String ORDER_WX_PAY = "order/order_wx_pay.html";
    /** 更新收藏 */
    public static final String UPDATE_USER_FAVORITE = "favorite/update_user_favorite.html";
    /** 收藏列表 */
    public static final String FAVORITE_LIST = "favorite/favorite_list.html";
    /** 批量删除收藏 */
    public static final String BATCH_CANCEL_FAVORITE = "favorite/batch_cancel_favorite.html";
    /** 购物车批量删除 */
    public static final String CART_CLEAN = "cart/cart_clean.html";
    /** 连连支付 **/
    public final static String ORDER_LIAN_LIAN_PAY = "order/order_lian_lian_pay.html";
    /** 商品详情体验列表 **/
    public final static String EXPERIENCE_LIST = "meiquan/experience_list.html";
    /** 融云群聊信息 */
    public final static String RONG_YUN = "rongyun/rong_yun.html";
    /** 文字搜索提示 */
    public final static String TEXT_SUGGEST = "suggest/text_suggest.html";
    /** 通用搜索提示 */
    public final static String CURRENCY_SUGGEST = "/suggest/currency_suggest.html";
    /** 搜索类型提示 */
    public final static String TEXT_SEARCH_TYPE_SUGGEST = "/suggest/text_search_type_suggest.html";
    /** 聚合购店铺 */
    public static final String GET_AGG_BUY_SHOP = "order/get_agg_buy_shop.html";
    /** 团购列表 */
    public static final String GROUP_BUY_LIST = "groupbuy/group_buy_list.html";
    /** 我参与的团购列表 */
    public static final String JOIN_GROUPS_LIST = "groupbuy/join_groups_list.html";
    /** 蟹蟹吧分类 */
    public static final String RECOMMEND_TYPE_LIST = "bestin/recommend_type_list.html";
    /** 话题列表 */
    public static final String BESTIN_TOPIC_LIST = "bestin/topic_list.html";
    /** 我的关注话题和发文列表 */
    public static final String MY_FOLLOW = "bestin/my_follow.html";
    /** 添加话题关注 */
    public static final String ADD_TOPIC_FOLLOW = "bestin/add_topic_follow.html";
    /** 取消话题关注 */
    public static final String CANCEL_TOPIC_FOLLOW = "bestin/cancel_topic_follow.html";
    /** 话题详情 */
    public static final String GET_TOPIC = "bestin/get_topic.html";
    /** 资讯列表 */
    public static final String INFORMATION_LIST = "bestin/information_list.html";
    /** 资讯评论列表 */
    public static final String BESTIN_COMMENT_LIST = "bestin/comment_list.html";
    /** 添加资讯评论 */
    public static final String ADD_INFORMATION_COMMENT = "bestin/add_information_comment.html";
    /** 删除资讯评论 */
    public static final String DELETE_INFORMATION_COMMENT = "bestin/delete_information_comment.html";
    /** 资讯详情 */
    public static final String GET_INFORMATION = "bestin/get_information.html";
    /** 资讯添加点赞 */
    public static final String ADD_INFORMATION_ZAN = "bestin/add_information_zan.html";
    /** 取消资讯点赞 */
    public static final String CANCEL_INFORMATION_ZAN = "bestin/cancel_information_zan.html";
    /** 搜索结果-蟹蟹吧 */
    public static final String BESTIN_SEARCH_RESULT = "bestin/search_result.html";
    /** 搜索结果-美圈 */
    public static final String MEIQUAN_SEARCH_RESULT = "meiquan/search_result.html";
    /** 优惠券首页 */
    public static final String COUPON = "coupon/coupon.html";

    /** 注册页 */
    public static final String REGISTER = "register.html";
    /** 登陆和自动登陆 */
    public static final String LOGIN = "login.html";
    /** 校验手机接口 */
    public static final String VERIFY_MOBILE = "verify_mobile.html";
    /** 用户中心 */
    public static final String GET_USER_INFO = "user/info/get_user_info.html";

    /** 商品详情页 */
    public static final String ITEM_DETAIL_ITEM = "item/item_detail.html";
    /** 商品详情的图文详情 */
    public static final String ITEM_MORE_DETAIL = "item/item_more_detail.html";
    /** 问答列表 */
    public static final String ANSWER_AND_QUESTION = "item/answer_and_question.html";

    /** push点击确认 */
    public static final String PUSH_STAT = "stat/push_stat.html";
    /** 推荐长图生成分享链接 */
    public static final String CREATE_RECOMMEND_LIST_LINK = "link/create_recommend_list_link.html";
    /** 店铺列表生成分享链接 */
    public static final String CREATE_SHOP_LINK = "link/create_shop_link.html";
    /** 品牌精选生成分享链接 */
    public static final String CREATE_BRAND_LINK = "link/create_brand_link.html";

    /** 热门资讯列表 */
    public static final String HOT_INFORMATION_LIST = "bestin/hot_information_list.html";
    /** 地区地址 */
    public static final String AREA_ADDRESS = "area/address/area_address.html";
    /** 晒单列表 */
    public static final String SHARE_SALES_STATUS_LIST = "salesstatus/share_sales_status_list.html";
    /** 我的足迹 */
    public static final String MY_TRACK_LIST = "user/track/my_track_list.html";
    /** 删除我的足迹 */
    public static final String DELETE_TRACK = "user/track/delete_track.html";
    /** 清除我的足迹 */
    public static final String CLEAR_MY_TRACK = "user/track/clear_my_track.html";
    /** 图文生成详情 */
    public static final String CREATE_IMAGE_TEXT = "link/create_image_text.html";
    /** 获取用户信息和资源 */
    public static final String GET_USER_INFO_AND_RESOURCE = "user/info/get_user_info_and_resource.html";
    /** 推荐列表 */
    public static final String RECOMMEND_LIST = "user/recommend/recommend_list.html";
    /** 我的拼团列表 */
    public static final String MY_GROUP_BUY_PAGE = "groupbuy/my_group_buy.html";
    /** 提现 */
    public static final String WITHDRAW_INCOME = "income/withdraw_income.html";

    /** 我的拼团 */
    public static final String MY_GROUP_BUY = "groupbuy/my_group_buy.html";
    /** 我的收货地址 */
    public static final String ADDRESS = "address.html";
    /** 发布 */
    public static final String RELEASE = "release.html";
    /** 订单详情 */
    public static final String ORDER_DETAIL = "order/order_detail.html";
    /** 个人中心 */
    public static final String USER_INFO = "user_info.html";
    /** 砍价团活动列表 */
    public static final String BARGAIN_ACTIVITY_LIST = "bargaingroup/bargain_activity_list.html";
    /** 银联卡支付 */
    public static final String ORDER_UNION_PAY = "order/order_union_pay.html";

    /** 首页的tab */
    public static final String INDEX_TAB = "index/index_tab.html";
    /** 自动推荐列表的推荐商品 */
    public static final String AUTO_RECOMMEND_LIST = "index/auto_recommend_list.html";
    /** ai晒图选款-选中图片 */
    public static final String AI_SHAI_PICK_ITEM = "meiquan/ai_shai_pick_item.html";
    /** 小提示接口 */
    public static final String TIPS = "tips.html";
    /** 启动接口 */
    public static final String BOOT = "boot.html";
    /** 获取环信账号 */
    public static final String GET_ACCOUNT = "easemob/get_account.html";

    /** 购物车数量 */
    public static final String CART_NUM = "cart/cart_num.html";

    /** 订单分享收益 */
    public static final String ORDER_SHARE_INCOME = "order/order_share_income.html";
    /** 可提现佣金 */
    public static final String QUERY_INCOME = "income/query_income.html";
    /** 提现记录流水 */
    public static final String INCOME_LIST = "income/income_list.html";

    /** 获取vip信息接口 */
    public static final String GET_VIP_INFO = "vip/get_vip_info.html";
    /** 获取vip套餐接口 */
    public static final String GET_VIP_PACKAGE = "vip/get_vip_package.html";
    /** 创建VIP购买订单接口 */
    public static final String VIP_ORDER_CREATE = "vip/order/vip_order_create.html";

    /** 购物车立即购买跳转订单确认页 */
    public static final String ORDER_CREATE_QUICK_PAY = "order/order_create_quick_pay.html";
    /** 详情立即购买跳转订单确认页 */
    public static final String ORDER_CREATE_QUICK_PAY_FOR_DETAIL = "order/order_create_quick_pay_for_detail.html";
    /** 团购生成分享链接 */
    public static final String CREATE_GROUP_BUY_LINK = "link/create_group_buy_link.html";
    /** 群聊公告 */
    public static final String GET_GROUP_CHAT_NOTICE = "/groupchat/get_group_chat_notice.html";

    /** 查询快递信息 */
    public static final String ORDER_EXPRESS_DETAIL = "order/order_express_detail.html";
    /** 关注码 */
    public static final String ACT_FAVO_CODE = "user/favocode/act_favo_code.html";
    /** url转html */
    public static final String URL_TO_HTML = "transform/url_to_html.html";

    /** 订单页 */
    public static final String ORDER = "order.html";
    /** 订单搜索 */
    public static final String ORDER_SEARCH = "order/order_search.html";

    /** 热门搜索词 */
    public static final String HOT_KEYWORD = "search/hot_keyword.html";

    /** 首页弹框 */
    public static final String POP_BOX = "index/pop_box.html";

}
