/*
 * Reads and writes strings in one private SharedPreferences file named "installment_pay", looked
 * up again on every call.
 */
package com.jalrevio.installmentpay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The installment module's own preferences file.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "installment_pay";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
