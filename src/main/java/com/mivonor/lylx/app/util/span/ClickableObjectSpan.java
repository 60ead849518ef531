/*
 * Adds a click listener to the coloured span: a click passes the object stored in the span,
 * together with the clicked view, to the listener. The short constructor uses the colour resource
 * R.color.transparent for the pressed text colour and for both background colours.
 */
package com.mivonor.lylx.app.util.span;

import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.OnSpanClickListener;
import com.mivonor.lylx.app.util.UiHelper;

/**
 * 可点击的Span
 */
public class ClickableObjectSpan extends ColoredClickableSpan {

    /**
     * 点击接口
     */
    private OnSpanClickListener clickListener = null;

    public ClickableObjectSpan(Object object, int normalTextColor, int pressedTextColor, int pressedBackgroundColor, int normalBackgroundColor, OnSpanClickListener clickListener) {
        super(object, normalTextColor, pressedTextColor, pressedBackgroundColor, normalBackgroundColor);
        this.clickListener = clickListener;
    }

    public ClickableObjectSpan(Object object, int normalTextColor, OnSpanClickListener clickListner) {
        this(object, normalTextColor, UiHelper.getColor(R.color.transparent), UiHelper.getColor(R.color.transparent), UiHelper.getColor(R.color.transparent), clickListner);
    }

    /**
     * When no listener is set, the click is ignored.
     */
    @Override
    public void onClick(View widget) {
        if (null != clickListener) {
            /**
             * 点击具体的子Object
             */
            clickListener.onSpanClick(getObject(), widget);
        }
    }
}
