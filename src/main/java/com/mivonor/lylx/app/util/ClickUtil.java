/*
 * Forwards every listener-setting call to the top-level NoFastClickListener helper, and all the
 * static methods behave identically. Inside this file the nested NoFastClickListener interface
 * hides that class's simple name, which is why the helper and its OnNoFastClickListener type are
 * written fully qualified. The nested OnNoFastClickListener extends the nested
 * NoFastClickListener, so an object of either nested type can be passed to any setter.
 */
package com.mivonor.lylx.app.util;

import android.view.View;

/**
 * 点击工具：给view设置防快速重复点击的监听
 */
public class ClickUtil {

    /**
     * 非快速点击回调
     */
    public interface NoFastClickListener extends com.mivonor.lylx.app.util.NoFastClickListener.OnNoFastClickListener {
    }

    /**
     * 非快速点击回调
     */
    public interface OnNoFastClickListener extends NoFastClickListener {
    }

    private ClickUtil() {
    }

    public static void setNoFastClickListener(View view, NoFastClickListener listener) {
        com.mivonor.lylx.app.util.NoFastClickListener.setNoFastClickListener(view, listener);
    }

    public static void setOnNoFastClickListener(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void setNoFastClick(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void setOnNoFastClick(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void bindNoFastClick(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void setClickListener(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void setOnClickListener(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void bindClick(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }

    public static void bindClickListener(View view, NoFastClickListener listener) {
        setNoFastClickListener(view, listener);
    }
}
