/*
 * Static helpers that show short or long toasts and check or open network settings. Toasts are
 * skipped for a null context or empty text and are built on the application context. The network
 * check reads the active network from the system connectivity service, and the settings shortcut
 * starts the wireless settings screen.
 */
package com.mivonor.lylx.app.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示与网络状态
 */
public class ToastNetworkHelper {

    /**
     * Private constructor, so callers use the static methods only.
     */
    private ToastNetworkHelper() {
    }

    /** 短提示，空文字不提示 */
    public static void showShortToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 长提示，空文字不提示 */
    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /** 当前是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when no network is active, and also when the active one exists but is not
        // connected yet, for example while it is still connecting.
        return info != null && info.isConnected();
    }

    /** 打开系统网络设置 */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK is required when starting an activity from a context that is not an activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
