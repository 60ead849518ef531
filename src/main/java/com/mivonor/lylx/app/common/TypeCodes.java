package com.mivonor.lylx.app.common;

/**
 * @描述:请求类型
 */

public class TypeCodes {


    /**
     * 设置密码
     */
    public static final int SET_PASSWORD = 1001;

    /**
     * 设置支付密码
     */
    public static final int CODE_10011 = 10011;

    /**
     * 退出登录
     */
    public static final int LOGOUT = 103;

    /**
     * 重置支付密码
     */
    public static final int CODE_105 = 105;

    /**
     * 设置支付密码
     */
    public static final int CODE_501 = 501;

    /**
     * 重置支付密码
     */
    public static final int CODE_5002 = 5002;

    /**
     * OTA 上线
     */
    public static final int OTA_ONLINE = 106;

    /**
     * 删除地址
     */
    public static final int DELETE_ADDRESS = 107;

    /**
     * 首页
     */
    public static final int HOME_PAGE = 108;

    /**
     * OTA 下线 - 有赚文章link
     */
    public static final int OTA_OFFLINE_ARTICLE_LINK = 109;

    /**
     * 领取兑换码请求接口
     */
    public static final int CLAIM_REDEEM_CODE = 201;

    /**
     * 领取 / 挂失 / 拒绝 兑换券
     */
    public static final int VOUCHER_CLAIM_LOSS_REJECT = 20001;

    /**
     * 赠送兑换券
     */
    public static final int GIVE_VOUCHER = 20002;

    /**
     * 跨店
     */
    public static final int CROSS_STORE = 20003;

    /**
     * 预约核销
     */
    public static final int BOOK_REDEMPTION = 20004;

    /**
     * 浏览兑换码——订单进入
     */
    public static final int VIEW_REDEEM_CODE_FROM_ORDER = 20005;

    /**
     * 分享兑换券
     */
    public static final int SHARE_VOUCHER = 20006;

    /**
     * 领取 / 挂失 / 拒绝 商家兑换券
     */
    public static final int MERCHANT_VOUCHER_CLAIM_LOSS_REJECT = 20007;

    /**
     * 领取红包请求接口
     */
    public static final int CLAIM_RED_PACKET = 202;

    /**
     * 浏览兑换码——种草进入
     */
    public static final int VIEW_REDEEM_CODE_FROM_SEEDING = 203;

    /**
     * 免费领取商品的状态检查接口
     */
    public static final int FREE_GOODS_STATUS_CHECK = 204;

    /**
     * 会员专区入口
     */
    public static final int MEMBER_ZONE_ENTRY = 206;

    /**
     * 首页推荐底部帖子点击
     */
    public static final int HOME_RECOMMEND_POST_CLICK = 207;

    /**
     * 自定义模块点击
     */
    public static final int CUSTOM_MODULE_CLICK = 208;

    /**
     * itemList 点击
     */
    public static final int ITEM_LIST_CLICK = 209;

    /**
     * 删除白名单用户
     */
    public static final int DELETE_WHITELIST_USER = 401;
    /**
     * 发现页模块点击量
     */
    // 关注
    public static final int CODE_402 = 402;

    /**
     * 公告消息
     */
    public static final int NOTICE_MESSAGE = 2002;


    /*
       type 类型
     */
    /**
     * 再来一单 商品ID请求
     */
    public static final int TYPE_GROUP_BUY = 205;

    /**
     * 福利券中心
     */
    public static final int TYPE_COUPON_CENTER = 1002;

    /**
     * 手机号登录
     */
    public static final int TYPE_PHONE_LOGIN = 1000;

    /**
     * 回到做单界面
     */
    public static final int TYPE_BACK_TO_ORDERING = 104;


    /**
     * Home
     */
    public static final int TYPE_HOME = 4;

    /**
     * 社区
     */
    public static final int TYPE_COMMUNITY = 5;

    /**
     * 会员
     */
    public static final int TYPE_MEMBER = 6;

    /**
     * 原返利列表
     */
    public static final int TYPE_OLD_REBATE_LIST = 100;

    /**
     * 现金领取
     */
    public static final int TYPE_CASH_CLAIM = 101;

    /**
     * 现金绑定和继续返现
     */
    public static final int TYPE_CASH_BIND_AND_CONTINUE_REBATE = 102;

}
