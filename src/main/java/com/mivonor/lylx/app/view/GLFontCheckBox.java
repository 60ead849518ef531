/*
 * CheckBox that applies the app typeface on construction; the two-argument constructor passes
 * android.R.attr.checkboxStyle as the default style, so the platform checkbox look is kept while
 * only the font changes.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.mivonor.lylx.app.util.ViewUtil;

public class GLFontCheckBox extends CheckBox {
    public GLFontCheckBox(Context context) {
        this(context, null);
    }

    public GLFontCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public GLFontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        ViewUtil.applyAppTypeface(this);
    }
}
