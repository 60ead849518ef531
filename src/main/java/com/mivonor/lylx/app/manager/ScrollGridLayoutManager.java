/*
 * Grid layout manager that refuses vertical scrolling, so a grid inside a scrolling parent leaves
 * all vertical scrolling to that parent.
 */
package com.mivonor.lylx.app.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不自己滚动的网格布局（放在可滚动的父布局里，由父布局滚动）
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
