/*
 * Shows a vertical stack that setContentData rebuilds each time: an optional title, then one
 * TextView for each newline-separated line of the content. Each line is rendered as HTML on its
 * own.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示弹窗的内容：可选的小标题和正文（正文按 HTML 显示，换行符分段）。
 */
public class GLCustomDialogContentView extends LinearLayout {

    public GLCustomDialogContentView(Context context) {
        this(context, null);
    }

    public GLCustomDialogContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCustomDialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setContentData(String title, String content) {
        // Clears the views from the previous call so the dialog content is replaced, not stacked.
        removeAllViews();
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextSize(15);
            tvTitle.setTextColor(0xff333333);
            addView(tvTitle);
        }
        if (!TextUtils.isEmpty(content)) {
            // content.split("\n") turns "a\nb" into two views. Each piece is parsed as HTML
            // separately, so a tag that spans a newline is split between two parses. Trailing
            // empty pieces are dropped by split, but an empty line in the middle still produces an
            // empty view.
            for (String paragraph : content.split("\n")) {
                TextView tv = new TextView(getContext());
                tv.setText(Html.fromHtml(paragraph));
                tv.setTextSize(13);
                tv.setTextColor(0xff666666);
                // Adds no extra spacing and multiplies the line height by 1.2.
                tv.setLineSpacing(0, 1.2f);
                addView(tv);
            }
        }
    }
}
