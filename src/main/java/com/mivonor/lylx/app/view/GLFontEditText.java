/*
 * EditText that applies the app typeface on construction; the two-argument constructor passes
 * android.R.attr.editTextStyle as the default style, so the platform field look is kept while only
 * the font changes.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mivonor.lylx.app.util.ViewUtil;

public class GLFontEditText extends EditText {
    public GLFontEditText(Context context) {
        this(context, null);
    }

    public GLFontEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GLFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        ViewUtil.applyAppTypeface(this);
    }
}
