/*
 * Stores whether the guide page has been shown in the private guide preferences, using the
 * application instance as context.
 */
package com.mivonor.lylx.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivonor.lylx.app.application.ZFLApplication;

/**
 * 引导页是否已展示
 */
public class GuideHelper {

    private static final String PREFS = "guide";
    private static final String KEY_SHOWN = "guideShown";

    private GuideHelper() {
    }

    private static SharedPreferences prefs() {
        return ZFLApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 记录引导页已展示 */
    public static void markGuideShown() {
        // apply writes to disk in the background, but a read right after in the same process
        // already sees true.
        prefs().edit().putBoolean(KEY_SHOWN, true).apply();
    }

    public static boolean isGuideShown() {
        // False until markGuideShown has run, as on first launch.
        return prefs().getBoolean(KEY_SHOWN, false);
    }
}
