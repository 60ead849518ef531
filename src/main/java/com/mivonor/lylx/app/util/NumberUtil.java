/*
 * Conversion, rounding and min/max helpers for numbers that favour fallback values over
 * exceptions. Parse failures print a stack trace and return 0, and rounding uses BigDecimal
 * half-up.
 */
package com.mivonor.lylx.app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** 
* @ClassName: NumberUtil 
* @Description: 数字转换类
*
 */ 
public class NumberUtil {

    /**
     * The cast truncates toward zero: 2.9f gives 2 and -2.9f gives -2.
     */
    public static int floatToInt(float source) {
        return (int) source;
    }

    public static double parseDouble(String source) {
        double number = 0.00;
        source = TextUtils.isEmpty(source) ? "0.00" : source;
        try {
            number = Double.valueOf(source);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return number;
    }

    /**
     * Long.valueOf rejects decimals, so "12.5" returns 0, as does null or an empty string.
     */
    public static long stringToLong(String source) {
        long number = 0;

        if (!TextUtils.isEmpty(source)) {
            try {
                number = Long.valueOf(source);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return number;
    }

    public static int parseInt(String source) {
        int number = 0;
        if (!TextUtils.isEmpty(source)) {
            try {
                number = Integer.valueOf(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    public static float roundToFloat(double target) {
        return (float) roundToTwoDecimals(target);
    }

    /**
     * Whole values drop the fraction: 3.0f gives "3", while 3.5f stays "3.5".
     */
    public static String floatToString(float target) {
        return target % 1.0f == 0.0f ? String.valueOf((long) target) : String.valueOf(target);
    }

    public static String doubleToString(double target) {
        return target % 1.0 == 0.0 ? String.valueOf((long) target) : String.valueOf(target);
    }

    /**
     * The "0.00" pattern always shows two digits, for example 2.5 gives "2.50". The separator
     * follows the default locale.
     */
    public static String formatTwoDecimals(double target) {
        double number = roundToTwoDecimals(target);
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        return numberFormat.format(number);
    }

    public static double roundToOneDecimal(double target) {
        return new BigDecimal(target).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so 1.005, stored as slightly less than
     * 1.005, rounds to 1.0 rather than 1.01.
     */
    public static double roundToTwoDecimals(double target) {
        return new BigDecimal(target).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A null target is treated as 0, giving 0.0.
     */
    public static double roundToOneDecimal(BigDecimal target) {
        BigDecimal zero = new BigDecimal(0);
        target = target == null ? zero : target;
        return target.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundToTwoDecimals(BigDecimal target) {
        BigDecimal zero = new BigDecimal(0);
        target = target == null ? zero : target;
        return target.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Computes the ceiling of dividend / divisor, with at least 1 as the result. A divisor of 0 or
     * less becomes 1. For example, (10, 25) gives 2 with remainder 5, so 3; (10, 0) gives 0, which
     * is raised to 1.
     */
    public static long ceilDivide(long divisor, long dividend) {
        divisor = divisor <= 0 ? 1 : divisor;

        long quotient = dividend / divisor;
        if (dividend % divisor != 0) {
            quotient += 1;
        }

        return quotient > 0 ? quotient : 1;
    }

    /**
     * An empty array returns Integer.MIN_VALUE.
     */
    public static int findMax(int[] numberArray) {
        int maxValue = Integer.MIN_VALUE;

        for (int number : numberArray) {
            if (number > maxValue) {
                maxValue = number;
            }
        }

        return maxValue;
    }

    /**
     * If the array is empty or every entry is -1, Integer.MAX_VALUE is returned.
     */
    public static int findMin(int[] numberArray) {
        int minValue = Integer.MAX_VALUE;

        // -1 entries are skipped
        for (int number : numberArray) {
            if (number != -1) {
                if (number < minValue) {
                    minValue = number;
                }
            }
        }

        return minValue;
    }

    /**
     * Halves the size with integer truncation before calling DeviceUtil.dp2px: 5 becomes 2.
     */
    public static int sizeToPx(int size) {
        return DeviceUtil.dp2px((int) ((size * 1.0f) / 2.0f));
    }
}
