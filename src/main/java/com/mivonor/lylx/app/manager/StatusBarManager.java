/*
 * Changes an activity window's status bar: the layout flags that let content extend under it, and
 * its background colour. setTransparent combines both. Colour changes pass through
 * setStatusBarColor, which obeys the flag set by setStatusBarTintEnabled. setTranslucent,
 * setStatusBarTintColor and setColor only forward to other methods.
 */
package com.mivonor.lylx.app.manager;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置：透明、着色
 */
public class StatusBarManager {

    private final Window mWindow;
    /** 是否允许给状态栏着色 */
    private boolean mTintEnabled = true;

    public StatusBarManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    /** 内容延伸到状态栏下面 */
    public void setStatusBarTranslucent(boolean translucent) {
        View decorView = mWindow.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Clears only these two flags and leaves any others set.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void setTranslucent(boolean translucent) {
        setStatusBarTranslucent(translucent);
    }

    /** 透明状态栏 */
    public void setTransparent(boolean transparent) {
        setStatusBarTranslucent(transparent);
        if (transparent) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent. Passing false only clears the layout flags and keeps
            // the current colour.
            mWindow.setStatusBarColor(0);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mTintEnabled = enabled;
        // Disabling only blocks later colour changes; it does not clear the flag or the colour
        // already set.
        if (enabled) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /** 状态栏颜色（颜色值，不是资源id） */
    public void setStatusBarColor(int color) {
        if (!mTintEnabled) {
            return;
        }
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(color);
    }

    public void setStatusBarTintColor(int color) {
        setStatusBarColor(color);
    }

    public void setColor(int color) {
        setStatusBarColor(color);
    }
}
