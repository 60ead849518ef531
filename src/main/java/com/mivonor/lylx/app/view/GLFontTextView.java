/*
 * TextView that applies the app typeface on construction and adds line spacing when it may show
 * more than one line; the setLineSpacing override only forwards to TextView.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ViewUtil;

public class GLFontTextView extends TextView {
    public GLFontTextView(Context context) {
        this(context, null);
    }

    public GLFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
        //多行时加大行间距：额外增加1.6dp，倍数为1.1
        if (getMaxLines() > 1) {
            setLineSpacing(DeviceUtil.dp2px(1.6f), 1.1f);
        }
    }

    private void setFont() {
        ViewUtil.applyAppTypeface(this);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
    }


}
