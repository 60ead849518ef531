/*
 * Reads screen size, system bar heights and device strings. Most methods use the application
 * instance's display metrics and need no Context. The navigation bar, screen size and device id
 * methods use the Context passed in.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mivonor.lylx.app.application.ZFLApplication;

/**
 * 设备信息与尺寸换算
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    private static DisplayMetrics metrics() {
        return ZFLApplication.getInstance().getResources().getDisplayMetrics();
    }

    /** dp转px（截断） */
    public static int dp2px(float dp) {
        // Truncates: 1dp at density 2.625 gives 2px here, while dp2pxRounded and
        // DensityUtil.dip2px both give 3px.
        return (int) (dp * metrics().density);
    }

    /** dp转px（四舍五入） */
    public static int dp2pxRounded(float dp) {
        return Math.round(dp * metrics().density);
    }

    /** px转dp */
    public static float px2dp(float px) {
        return px / metrics().density;
    }

    /** sp转px */
    public static int sp2px(float sp) {
        // Uses scaledDensity, which includes the user's font scale, and rounds by adding 0.5.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** 屏幕宽高（px） */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    /** 可用内容高度：屏幕高度减去状态栏 */
    public static int getContentHeight() {
        // The navigation bar is not subtracted, only the status bar.
        return metrics().heightPixels - getStatusBarHeight();
    }

    /** 状态栏高度 */
    public static int getStatusBarHeight() {
        Resources res = ZFLApplication.getInstance().getResources();
        // The dimen is looked up by name in the android package. An id of 0 means it was not
        // found, and the height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 导航栏高度 */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 设备标识 */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 设备型号 */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
