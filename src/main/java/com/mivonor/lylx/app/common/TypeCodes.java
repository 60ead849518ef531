package com.mivonor.lylx.app.common;

/**
 * @描述:请求类型
 */

public class TypeCodes {


    /**
     * 设置密码
     */
    public static final int CODE_1001 = 1001;

    /**
     * 设置支付密码
     */
    public static final int CODE_10011 = 10011;

    /**
     * 退出登录
     */
    public static final int CODE_103 = 103;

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
    public static final int CODE_106 = 106;

    /**
     * 删除地址
     */
    public static final int CODE_107 = 107;

    /**
     * 首页
     */
    public static final int CODE_108 = 108;

    /**
     * OTA 下线 - 有赚文章link
     */
    public static final int CODE_109 = 109;

    /**
     * 领取兑换码请求接口
     */
    public static final int CODE_201 = 201;

    /**
     * 领取 / 挂失 / 拒绝 兑换券
     */
    public static final int CODE_20001 = 20001;

    /**
     * 赠送兑换券
     */
    public static final int CODE_20002 = 20002;

    /**
     * 跨店
     */
    public static final int CODE_20003 = 20003;

    /**
     * 预约核销
     */
    public static final int CODE_20004 = 20004;

    /**
     * 浏览兑换码——订单进入
     */
    public static final int CODE_20005 = 20005;

    /**
     * 分享兑换券
     */
    public static final int CODE_20006 = 20006;

    /**
     * 领取 / 挂失 / 拒绝 商家兑换券
     */
    public static final int CODE_20007 = 20007;

    /**
     * 领取红包请求接口
     */
    public static final int CODE_202 = 202;

    /**
     * 浏览兑换码——种草进入
     */
    public static final int CODE_203 = 203;

    /**
     * 免费领取商品的状态检查接口
     */
    public static final int CODE_204 = 204;

    /**
     * 会员专区入口
     */
    public static final int CODE_206 = 206;

    /**
     * 首页推荐底部帖子点击
     */
    public static final int CODE_207 = 207;

    /**
     * 自定义模块点击
     */
    public static final int CODE_208 = 208;

    /**
     * itemList 点击
     */
    public static final int CODE_209 = 209;

    /**
     * 删除白名单用户
     */
    public static final int CODE_401 = 401;
    /**
     * 发现页模块点击量
     */
    // 关注
    public static final int CODE_402 = 402;

    /**
     * 公告消息
     */
    public static final int CODE_2002 = 2002;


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
    public static final int CODE_1002 = 1002;

    /**
     * 手机号登录
     */
    public static final int CODE_1000 = 1000;

    /**
     * 回到做单界面
     */
    public static final int CODE_104 = 104;


    /**
     * Home
     */
    public static final int CODE_4 = 4;

    /**
     * 社区
     */
    public static final int CODE_5 = 5;

    /**
     * 会员
     */
    public static final int CODE_6 = 6;

    /**
     * 原返利列表
     */
    public static final int CODE_100 = 100;

    /**
     * 现金领取
     */
    public static final int CODE_101 = 101;

    /**
     * 现金绑定和继续返现
     */
    public static final int CODE_102 = 102;

}
