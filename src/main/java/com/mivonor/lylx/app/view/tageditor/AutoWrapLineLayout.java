/*
 * A FlowLayoutMore subclass that passes each of the three standard view constructors straight to
 * the parent and adds nothing else, so all layout behaviour comes from FlowLayoutMore.
 */
package com.mivonor.lylx.app.view.tageditor;

import android.content.Context;
import android.util.AttributeSet;

import com.mivonor.lylx.app.view.FlowLayoutMore;

/**
 * 自动换行的标签容器（热门标签）
 */
public class AutoWrapLineLayout extends FlowLayoutMore {

    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
