/*
 * Formats numbers for display. Integers are padded to two digits for countdown units, and prices
 * or amounts get two decimals through NumberUtil. The other methods are aliases.
 */
package com.mivonor.lylx.app.util;

/**
 * 数字显示格式
 */
public class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    /** 两位数字，不足补0，如5为“05” */
    public static String format(long value) {
        // Only 0 to 9 get a leading zero: 5 gives "05", 12 gives "12", and -3 stays "-3".
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatNumber(long value) {
        return format(value);
    }

    /** 倒计时的时、分、秒，两位 */
    public static String formatTimeUnit(long value) {
        return format(value);
    }

    /** 价格，两位小数 */
    public static String formatPrice(double price) {
        return NumberUtil.formatTwoDecimals(price);
    }

    /** 金额，两位小数 */
    public static String formatDouble(double value) {
        return NumberUtil.formatTwoDecimals(value);
    }
}
