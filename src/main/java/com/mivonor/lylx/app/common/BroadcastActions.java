/*
 * Defines the action strings used to send and receive Android broadcasts for payment results, tab
 * refreshes, cart reloads, chat messages, photo choosing and resource updates. A receiver only
 * fires for an intent whose action equals its filter string exactly, so editing any value here
 * silently cuts off senders or receivers still using the old text. The prefixes differ, some
 * starting with module.zhefengle.cn. and others with module.zhefengle., and that difference is
 * part of the match.
 */
package com.mivonor.lylx.app.common;

/**
 * @描述:action类型
 */

public final class BroadcastActions {
    // 支付结果
    public static final String ACTION_PAY_RESULT = "module.zhefengle.on_pay_result_action";
    /**
     * Differs from ACTION_PAY_RESULT only by the request segment, so a receiver needs a separate
     * filter entry to get both.
     */
    public static final String ACTION_PAY_REQUEST_RESULT = "module.zhefengle.on_pay_request_result_action";
    // VIP支付结果
    public static final String ACTION_PAY_VIP_RESULT = "module.zhefengle.on_pay_vip_result_action";
    // 仅仅是刷新值得买TAB
    public static final String ACTION_RECEIVE_WORTH_BUY_TAB = "module.zhefengle.on_receive_worthBuyTab_action";
    // 设置觅详点赞
    public static final String ACTION_SET_WORTH_BUY_TAB = "module.zhefengle.on_receive_setworthBuyTab_action";
    //重新加载购物车
    public static final String ACTION_RELOAD_SHOP_CART = "module.zhefengle.on_receive_reloadShopCart_action";
    //收到觅圈消息
    public static final String ACTION_MEI_QUAN_MESSAGE = "module.zhefengle.on_meiQuanMessage_action";

    public static final String ACTION_CUSTOMER_SERVICE_CHAT_MSG = "module.zhefengle.on_CustomerServiceChatMsg_action";

    /**
     * Unlike most actions here this string has no _action suffix; senders and receivers must use
     * exactly the text shown, spelling included.
     */
    public static final String ACTION_CUSTOMER_SERVICE_CHANGE_TO_HUMAN = "module.zhefengle.on_CustomerServiewChangeToHuman";

    public static final String ACTION_REGISTER_SUCCESS = "module.zhefengle.on_register_success_action";

    /**
     * Separate from ACTION_CUSTOMER_SERVICE_CHAT_MSG; a filter registered for one does not receive
     * the other.
     */
    public static final String ACTION_CUSTOMER_SERVICE_CHAT_NEW_MSG = "module.zhefengle.on_customer_service_chat_new_msg";

    /**
     * 会员兑换搜索词时传
     */
    public static final String ACTION_SEARCH_INPUT = "module.zhefengle.cn.on_search_input_action";

    /**
     * 请求详情节流
     */
    public static final String ACTION_DETAIL_ACTIVE_SHARE_LIMIT = "module.zhefengle.cn.on_detailActiveShareLimit_action";
    /**
     * 停止Poster动画
     */
    public static final String ACTION_STOP_POSTER = "module.zhefengle.cn.on_stopPoster_action";
    /**
     * 聪明兔裁剪图片
     */
    public static final String ACTION_CUT_PHOTO_FOR_CLEVER = "module.zhefengle.cn.on_cutPhotoForClever_action";
    /**
     * UnSlected模板选择图片
     */
    public static final String ACTION_CHOOSE_PHOTO_FOR_UNSELECTED = "module.zhefengle.cn.on_choosePhotoForUnSlected_action";
    /**
     * 订单-我要发晒单 编辑选择图片
     */
    public static final String ACTION_CHOOSE_PHOTO_FOR_POST = "module.zhefengle.cn.on_choosePhotoForPost_action";

    /**
     * 最in返回刷新关注按钮
     */
    public static final String ACTION_ZUIIN_FOLLOW = "module.zhefengle.cn.on_zuiinFollow_action";

    /**
     * 静态资源更新
     */
    public static final String ACTION_STATIC_RESOURCE = "module.zhefengle.on_static_resource_action";

    /**
     * 行为统计上传
     */
    public static final String ACTION_RECEIVE_MESSAGE = "module.zhefengle.on_receive_message_action";

    /**
     * 我的订单
     */
    public static final String ACTION_ORDER_LIST = "module.zhefengle.on_order_list_action";
}
