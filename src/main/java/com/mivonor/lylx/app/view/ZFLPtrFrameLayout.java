/*
 * Gives the pull-to-refresh frame the setting that stops horizontal drags from starting a pull, so
 * horizontally scrolling children keep those gestures. Every constructor applies it through init.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ZFLPtrFrameLayout extends PtrFrameLayout {
    public ZFLPtrFrameLayout(Context context) {
        super(context);
        init();
    }

    public ZFLPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZFLPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        disableWhenHorizontalMove(true);
    }
}
