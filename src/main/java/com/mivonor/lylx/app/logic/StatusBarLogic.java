/*
 * Applies one of two status bar styles to an activity through StatusBarManager. Normal pages get a
 * white bar with dark icons; pop-up style pages get a transparent one. Only the white style
 * notifies the listener.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.mivonor.lylx.app.manager.StatusBarManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarLogic {

    /**
     * 状态栏颜色变化通知
     */
    public interface NoFastClickListener {
        void onStatusBarColorChanged(int colorRes);
    }

    private final Activity mActivity;
    private final NoFastClickListener mListener;

    public StatusBarLogic(Activity activity, NoFastClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * 普通页面：白色状态栏，与标题栏同色
     */
    public void setStatusBar() {
        StatusBarManager manager = new StatusBarManager(mActivity);
        manager.setStatusBarTintEnabled(true);
        // A colour value, whereas the listener below receives a colour resource id.
        manager.setStatusBarColor(Color.WHITE);
        // 白色状态栏上用深色图标
        View decorView = mActivity.getWindow().getDecorView();
        // OR keeps the flags already set on the decor view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (mListener != null) {
            mListener.onStatusBarColorChanged(android.R.color.white);
        }
    }

    /**
     * 仿弹出对话框页面：透明状态栏
     */
    public void setPopupStatusBar() {
        StatusBarManager manager = new StatusBarManager(mActivity);
        // A fresh manager each time; no state is kept between calls.
        manager.setTransparent(true);
    }
}
