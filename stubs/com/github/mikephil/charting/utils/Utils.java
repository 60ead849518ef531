// Stand-in for the MPAndroidChart library 2.x (not served by any registry): number formatting.
package com.github.mikephil.charting.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Utils {

    /**
     * 格式化数字：保留 digitCount 位小数，小数点用 ','，separateThousands 时每三位用 '.' 分隔（与图表库一致）。
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        // In this stub, zero keeps its decimals ("0,00" for two digits), while MPAndroidChart
        // returns a plain "0" for zero.
        StringBuilder pattern = new StringBuilder("0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int n = 0; n < digitCount; n++) {
                pattern.append('0');
            }
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat format = new DecimalFormat(pattern.toString(), symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(separateThousands);
        format.setGroupingSize(3);
        return format.format(number);
    }
}
