/*
 * Measures the list at its full content height so that it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部内容高度测量、自身不滚动的ListView
 */
public class GLNoScrollListView extends ListView {

    public GLNoScrollListView(Context context) {
        super(context);
    }

    public GLNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLNoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec beside its two
        // mode bits. Under AT_MOST the ListView measures its rows and takes their summed height up
        // to that limit, and the incoming height spec is ignored.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
