/*
 * Adds setNextItem, which steps forward one page and wraps to page 0 when recycle mode is on. Also
 * adds a flag that stops the pager from reacting to touch at all.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播用的 ViewPager：setNextItem 翻到下一页，最后一页之后回到第一页；可关闭手势滑动。
 */
public class CycleViewPager extends ViewPager {
    private boolean mCanScroll = true;
    private boolean mRecycleMode = true;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /** 是否循环：到最后一页后 setNextItem 回到第一页 */
    public void setRecycleMode(boolean recycleMode) {
        mRecycleMode = recycleMode;
    }

    public void setNextItem() {
        // With no adapter or only one page, there is nothing to advance to.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example: with 3 pages and the current page at 2, next is 3, which reaches the count. In
        // recycle mode the pager jumps to 0 without animation; otherwise it stays where it is.
        if (next >= getAdapter().getCount()) {
            if (!mRecycleMode) {
                return;
            }
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, super is never called and false is returned. The pager then
        // neither intercepts nor handles touches, and they stay with its children or its parent.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
