/*
 * An EditText that clears its text when a touch is released over its right-hand compound drawable;
 * every other touch goes to the normal EditText handling.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧图标（drawableRight）点击即清空内容的输入框
 */
public class XEditText extends EditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable,
        // and it is null when none is set.
        Drawable right = getCompoundDrawables()[2];
        // Only ACTION_UP is caught, so DOWN and MOVE still reach super; the hit zone is x > width
        // − right padding − icon width, e.g. 500 − 20 − 40 means x above 440.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
