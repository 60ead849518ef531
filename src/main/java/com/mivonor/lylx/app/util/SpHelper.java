/*
 * Stores booleans and strings in one private SharedPreferences file named by PREF_NAME, fetched
 * from the context on every call. The put methods write with commit, which writes synchronously.
 * remove goes through EditorCompat, which prefers the asynchronous apply and falls back to commit.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 一个SharedPreferences辅助类
 *
 */
public class SpHelper {

    public static final String PREF_NAME = "seaActivity";

    /**
     * 获取SharePreference值
     */
    public static boolean getBoolean2(Context context, String key, boolean defVal) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // defVal is returned when the key is absent. A key stored with another type makes
        // getBoolean throw ClassCastException.
        return sp.getBoolean(key, defVal);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static String getString2(Context context, String key, String defVal) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defVal);
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SpHelper.EditorCompat.apply(editor);
    }

    // 通过反射调用apply()，不可用时退回commit()
    private static class EditorCompat {
        /**
         * Looked up once, when remove first uses EditorCompat, and reused for every later call.
         */
        private static final Method sApplyMethod = loadApplyMethod();

        private static Method loadApplyMethod() {
            Method applyMethod = null;
            try {
                applyMethod = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // 找不到apply时返回null，由apply()退回commit()
            }

            return applyMethod;
        }

        /**
         * The return after a successful invoke prevents a second write through commit. Any
         * reflective failure falls through to commit, so the removal still happens.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            editor.commit();
        }
    }
}
