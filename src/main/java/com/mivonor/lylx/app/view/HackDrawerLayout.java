/*
 * A DrawerLayout whose touch interception catches IllegalArgumentException from the base
 * implementation and treats that event as not intercepted.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * DrawerLayout 在多点触控时可能抛 IllegalArgumentException（pointerIndex out of range），这里吞掉。
 */
public class HackDrawerLayout extends DrawerLayout {

    public HackDrawerLayout(Context context) {
        super(context);
    }

    public HackDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event go on to the child views instead of being taken by
            // the drawer. The exception is not logged.
            return false;
        }
    }
}
