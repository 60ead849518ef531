/*
 * Button that applies the app typeface through ViewUtil.applyAppTypeface; the shorter constructors
 * chain to the three-argument one with a default style attribute of 0, so the font is set
 * whichever constructor is used.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivonor.lylx.app.util.ViewUtil;

/**
 * 自定义字体的按钮
 */
public class GLFontButton extends Button {
    public GLFontButton(Context context) {
        this(context, null);
    }

    public GLFontButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        ViewUtil.applyAppTypeface(this);
    }

}
