/*
 * Keeps boolean first-run flags plus one tip-number string. Each flag reads true until a setter
 * stores a value. Most flags and the tip number live in the user_info SharedPreferences file,
 * which SearchHistory also uses, so all their keys share one namespace. Three flags instead go
 * through CommonVariables as plain objects. Each getter and its setter must use the same key
 * string; if only one side were renamed, the getter would keep falling back to true.
 */
package com.mivonor.lylx.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivonor.lylx.app.common.CommonVariables;

public class FirstRunPrefs {
    /**
     * Returns the same private user_info file on every call. Each getter reads it afresh, so a
     * value written by apply is seen by the next getter at once.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    // 各种类型的首次启动提示
    public static boolean isCategoryFirst(Context context) {
        return getPrefs(context).getBoolean("isCategoryFirst", true);
    }
    public static boolean isHomeFirst(Context context) {
        return getPrefs(context).getBoolean("isHomeFirst", true);
    }
    public static boolean isDetailFirst(Context context) {
        return getPrefs(context).getBoolean("isDetailFirst", true);
    }
    public static boolean isUserFirst(Context context) {
        return getPrefs(context).getBoolean("isUserFirst", true);
    }
    public static boolean isZuinFirst(Context context) {
        return getPrefs(context).getBoolean("isZuinFirst", true);
    }

    public static boolean isLoveShowFirst(Context context) {
        return getPrefs(context).getBoolean("isLoveShowFirst", true);
    }
    public static boolean isShowGoodsFirst(Context context) {
        return getPrefs(context).getBoolean("isShowGoodsFirst", true);
    }
    public static boolean isShowCarsFirst(Context context) {
        return getPrefs(context).getBoolean("isShowCarsFirst", true);
    }
    public static boolean isCustomServiceFirstPartOne(Context context) {
        return getPrefs(context).getBoolean("isCustomServiceFirstPartOne", true);
    }

    public static boolean isCustomServiceFirstPartTwo(Context context) {
        return getPrefs(context).getBoolean("isCustomServiceFirstPartTwo", true);
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background, so the
     * caller gets no result or failure report. Every setter below works the same way.
     */
    public static void setCategoryFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isCategoryFirst", isFirst);
        editor.apply();
    }

    public static void setHomeFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isHomeFirst", isFirst);
        editor.apply();
    }

    public static void setDetailFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isDetailFirst", isFirst);
        editor.apply();
    }

    public static void setUserFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isUserFirst", isFirst);
        editor.apply();
    }

    public static void setZuinFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isZuinFirst", isFirst);
        editor.apply();
    }
    public static void setLoveShowFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLoveShowFirst", isFirst);
        editor.apply();
    }

    public static void setShowGoodsFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShowGoodsFirst", isFirst);
        editor.apply();
    }

    public static void setShowCarsFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShowCarsFirst", isFirst);
        editor.apply();
    }

    public static void setCustomServiceFirstPartOne(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isCustomServiceFirstPartOne", isFirst);
        editor.apply();
    }


    public static void setCustomServiceFirstPartTwo(Context context, boolean isFirst) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isCustomServiceFirstPartTwo", isFirst);
        editor.apply();
    }




    /**
     * These three flags are held by CommonVariables rather than the prefs file, so they need no
     * Context. The stored object is cast to boolean and unboxed, so only Boolean values may be put
     * under these keys. An unset key gives the default true.
     */
    public static boolean isWorthBuyDetailFirstTips() {

        return (boolean) CommonVariables.getInstance().getObjectOrDefault("isWorthBuyDetailFirstTips", true);
    }

    public static void setWorthBuyDetailFirstTips(boolean isFirst) {

        CommonVariables.getInstance().putObject("isWorthBuyDetailFirstTips", isFirst);

    }


    public static boolean isKefuFirstTips() {

        return (boolean) CommonVariables.getInstance().getObjectOrDefault("isKefuFirstTips", true);
    }

    public static void setKefuFirstTips(boolean isFirst) {

        CommonVariables.getInstance().putObject("isKefuFirstTips", isFirst);

    }


    public static boolean isCenterTabFirstTips() {

        return (boolean) CommonVariables.getInstance().getObjectOrDefault("isCenterTabFirstTips", true);
    }

    public static void setCenterTabFirstTips(boolean isFirst) {

        CommonVariables.getInstance().putObject("isCenterTabFirstTips", isFirst);

    }



    /**
     * Stores the tip number as a string; passing null to putString removes the key instead.
     */
    public static void setTipNo(Context context, String tipNo) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tipNo", tipNo);
        editor.apply();
    }

    /**
     * Returns null when no tip number has been stored or after it was removed.
     */
    public static String getTipNo(Context context) {
        return getPrefs(context).getString("tipNo", null);
    }

}
