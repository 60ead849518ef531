/*
 * Holds the regular expressions used to check phone numbers, ID card numbers and nicknames. It
 * also re-exports the HTTPS API base address from the common constants, so callers need only this
 * class.
 */
package com.mivonor.lylx.app.constants;

import java.util.regex.Pattern;

/**
 * 输入校验用的常量（接口地址等见common.AppConstants）
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** 商城接口地址 */
    public static final String API_BASE_URL_HTTPS = com.mivonor.lylx.app.common.AppConstants.API_BASE_URL_HTTPS;

    /** 手机号：1开头的11位数字 */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /** 身份证号：15位数字，或17位数字加一位数字或X */
    public static final Pattern ID_CARD_PATTERN = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /** 昵称：中文、字母、数字、下划线和横线 */
    public static final Pattern NICKNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");
}
