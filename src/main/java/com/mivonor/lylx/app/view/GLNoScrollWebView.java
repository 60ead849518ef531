/*
 * Lets the web view take its content height by measuring it with an almost unbounded height, so
 * that an outer scroll container does the scrolling.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按全部内容高度测量、自身不滚动的WebView
 */
public class GLNoScrollWebView extends GLWebView {


    public GLNoScrollWebView(Context context) {
        this(context, null);
    }

    public GLNoScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLNoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Same bound as in GLNoScrollListView: the largest size a MeasureSpec holds, passed to
        // GLWebView as an AT_MOST limit, while the parent's height spec is dropped.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
