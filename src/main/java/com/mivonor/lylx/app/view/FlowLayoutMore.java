/*
 * Subclass of FlowLayout whose only change is calling setMaxLines(0) at construction. Every
 * constructor chains to the three-argument one, so the call runs whichever constructor inflation
 * or code uses.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不限行数的 FlowLayout，"更多"展开后显示全部子View。
 */
public class FlowLayoutMore extends FlowLayout {

    public FlowLayoutMore(Context context) {
        this(context, null);
    }

    public FlowLayoutMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(0);
    }
}
