/*
 * A padded strip on a pale yellow background that holds one TextView. setTipsData hides the strip
 * for empty tips and otherwise shows the text parsed as HTML, in red for replenishment tips and
 * orange for all others.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单提示条；有待补缴费用时用醒目颜色。
 */
public class GLOrderTipsView extends LinearLayout {
    private final TextView tvTips;

    public GLOrderTipsView(Context context) {
        this(context, null);
    }

    public GLOrderTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xfffff8e1);
        tvTips = new TextView(context);
        tvTips.setTextSize(12);
        addView(tvTips);
    }

    /**
     * Null or empty tips hide the view but leave the previous text and color in place. A later
     * non-empty call makes it visible again.
     */
    public void setTipsData(String tips, boolean isReplenishment) {
        if (TextUtils.isEmpty(tips)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Tags in tips are rendered as styled text rather than shown literally.
        tvTips.setText(Html.fromHtml(tips));
        tvTips.setTextColor(isReplenishment ? 0xffff3b30 : 0xffff8a00);
    }
}
