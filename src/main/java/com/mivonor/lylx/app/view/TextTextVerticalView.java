/*
 * Two stacked, centered lines built in code: a value line that starts at "0" and is changed
 * through setDataText, and a label read once from the layout's android:text attribute.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上下两行文字：上面是数字，下面是说明（布局里的 android:text）。
 */
public class TextTextVerticalView extends LinearLayout {
    private final TextView tvData;

    public TextTextVerticalView(Context context) {
        this(context, null);
    }

    public TextTextVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvData = new TextView(context);
        tvData.setTextSize(16);
        tvData.setTextColor(0xff333333);
        tvData.setText("0");
        addView(tvData);
        TextView tvLabel = new TextView(context);
        tvLabel.setTextSize(12);
        tvLabel.setTextColor(0xff999999);
        if (attrs != null) {
            // A resource reference such as @string/x is resolved through getString; a literal text
            // gives resource 0 and is used as written. When created from code, attrs is null and
            // the label stays empty.
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            tvLabel.setText(resId != 0 ? context.getString(resId) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        // Added after tvData, so the label sits below the value.
        addView(tvLabel);
    }

    public void setDataText(String text) {
        tvData.setText(text);
    }
}
