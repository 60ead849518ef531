/*
 * A Dialog built entirely in code: no title bar, and a centred, translucent black vertical panel
 * holding a spinner above a message line. The window background is made transparent so that only
 * the panel is drawn. setProgressMsg can change the message after construction, and it hides the
 * message line when the text is empty.
 */
package com.mivonor.lylx.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字。
 */
public class GLCustomProgressDialog extends Dialog {
    private final TextView tvMsg;

    public GLCustomProgressDialog(Context context, String msg) {
        super(context);
        // Android requires requestWindowFeature to be called before setContentView, so this line
        // must stay ahead of the content setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // The 0xcc alpha makes the panel roughly 80 percent opaque black.
        content.setBackgroundColor(0xcc000000);
        content.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(13);
        tvMsg.setGravity(Gravity.CENTER);
        content.addView(tvMsg);
        setContentView(content);
        Window window = getWindow();
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setProgressMsg(msg);
    }

    public void setProgressMsg(String msg) {
        tvMsg.setText(msg);
        // A null or empty message hides the TextView, which leaves the spinner alone in the panel.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
