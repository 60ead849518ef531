/*
 * Base for dialog-style activities: no toolbar, no swipe-back layout, popup mode on, and the theme
 * from the manifest kept.
 */
package com.mivonor.lylx.app.base;

import com.mivonor.lylx.app.R;

// 对话框样式Activity的父类：不设置主题（用清单里的对话框主题），不带侧滑回退
public abstract class GLParentDiaActivity extends GLParentActivity {

    /**
     * 父类给不带侧滑回退的页面设置NormalTheme，对话框页面不用，保留清单里的对话框主题
     */
    @Override
    public void setTheme(int resid) {
        // Only NormalTheme is dropped; any other theme id still reaches the parent.
        if (resid != R.style.NormalTheme) {
            super.setTheme(resid);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * 是否使用类似对话框效果
     */
    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    /**
     * 对话框页面不使用侧滑回退
     */
    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }
}
