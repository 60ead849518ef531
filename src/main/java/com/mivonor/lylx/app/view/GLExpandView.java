/*
 * Holds one child view that can be shown or hidden on demand, and starts hidden. expand and
 * collapse keep the mExpand flag and the visibility in step, so callers can ask isExpand instead
 * of reading visibility.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可展开/收起的内容容器，初始收起。
 */
public class GLExpandView extends FrameLayout {
    private boolean mExpand;

    public GLExpandView(Context context) {
        this(context, null);
    }

    public GLExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    /**
     * Replaces any earlier content, so the container holds at most one child; the expanded state
     * is left as it was.
     */
    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void expand() {
        mExpand = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        mExpand = false;
        setVisibility(GONE);
    }
}
