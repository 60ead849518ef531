/*
 * ListView that, on every intercept pass, asks its ancestors not to intercept touches, so drags
 * inside it stay with this list even inside a scrolling page.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 固定高度、由代码自动滚动的列表（拼团轮播），嵌在可滚动页面里时自己处理触摸。
 */
public class MyListViewGroup extends ListView {

    public MyListViewGroup(Context context) {
        super(context);
    }

    public MyListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This runs for each event that passes through this view, including every new down, so the
        // request is renewed for every gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
