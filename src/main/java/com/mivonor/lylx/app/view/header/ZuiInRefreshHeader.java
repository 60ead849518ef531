/*
 * A pull-to-refresh header that shows a fixed layout and changes nothing as the pull moves. Its
 * only work is to pass the reset and prepare stages from the PtrFrameLayout on to an optional
 * UIRefreshBeginCallback. The begin, complete and position hooks are left empty.
 */
package com.mivonor.lylx.app.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonor.lylx.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ZuiInRefreshHeader extends FrameLayout implements PtrUIHandler {
    private final LayoutInflater mInflater;

    /**
     * Stays null until set; while null, every PtrUIHandler call does nothing.
     */
    private UIRefreshBeginCallback mUIRefreshBeginCallback = null;

    public ZuiInRefreshHeader(Context context) {
        this(context, null);
    }

    public ZuiInRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZuiInRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void setUIRefreshBeginCallback(UIRefreshBeginCallback callback) {
        mUIRefreshBeginCallback = callback;
    }

    private void init() {
        // Inflated with attachToRoot false and then added, so the header holds exactly this one
        // child.
        View ptrView = mInflater.inflate(R.layout.layout_zui_in_refresh_header, this, false);
        addView(ptrView);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Passed on so the host can react when the frame returns to its rest state.
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {

    }

    /**
     * Same shape as the callback in PullRefreshHeader, but a separate type, so a listener must
     * implement this one to be set here.
     */
    public interface UIRefreshBeginCallback {
        void onUIRefreshPrepare();

        void onUIReset();
    }
}
