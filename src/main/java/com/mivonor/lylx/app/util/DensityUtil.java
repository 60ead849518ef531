/*
 * Converts dp to pixels for a given context, rounding by adding 0.5 before truncation: 3dp at
 * density 1.5 gives 4.5 + 0.5 = 5px.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;

/**
 * dp转px
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
