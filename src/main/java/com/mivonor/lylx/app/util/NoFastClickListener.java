/*
 * Wraps a click callback so that a click less than 500 ms after the last accepted click is
 * dropped. Each instance keeps its own last-click time, so the static helper installs a new
 * wrapper for each view.
 */
package com.mivonor.lylx.app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击的点击监听：两次点击间隔小于MIN_CLICK_DELAY_TIME时忽略后一次
 */
public class NoFastClickListener implements View.OnClickListener {

    /** 两次点击的最小间隔（毫秒） */
    public static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * 非快速点击回调
     */
    public interface OnNoFastClickListener {
        void onNoFastClick(View v);
    }

    private final OnNoFastClickListener mListener;
    /** 上次点击的时间，初始值保证第一次点击有效 */
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    public NoFastClickListener(OnNoFastClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        // Only accepted clicks update the time, so clicks every 300 ms fire at 0, 600 and 1200 ms.
        mLastClickTime = now;
        mListener.onNoFastClick(v);
    }

    /**
     * 给view设置防快速点击监听，listener为null时清除监听
     */
    public static void setNoFastClickListener(View view, OnNoFastClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener == null ? null : new NoFastClickListener(listener));
    }
}
