package com.mivonor.lylx.app.common;

/**
 * @描述:不区分请求返回的状态码
 */

public class ResultCodes {


    /**
     * 登录
     */
    public static final int LOGIN = 1000;

    /**
     * 收货地址
     */
    public static final int CODE_SECOND = 1001;

    /**
     * 收货地址
     */
    public static final int CODE_THIRD = 1002;
    /**
     * 领取红包
     */
    public static final int CLAIM_RED_PACKET = 1003;

}
