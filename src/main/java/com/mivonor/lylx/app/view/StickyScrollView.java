/*
 * ScrollView that passes every scroll position change to one optional listener, after the base
 * class has handled it.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置回调出去的 ScrollView
 */
public class StickyScrollView extends ScrollView {

    public interface IOnScrollListener {
        /**
         * Arguments are pixel scroll offsets: new x, new y, old x, old y.
         */
        void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy);
    }

    private IOnScrollListener mOnScrollListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single listener; setting a new one replaces the previous one, and null stops
     * callbacks.
     */
    public void setOnScrollListener(IOnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, and the values are forwarded unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
