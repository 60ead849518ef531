/*
 * Shows order details as a vertical list of label-plus-value lines that the user can select.
 * setOrderPayInfo clears the view and rebuilds it in a fixed order. addLine skips any value that
 * is null or empty, so a missing field leaves no gap and no bare label.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单详情底部的订单信息：订单号、支付方式、下单时间、物流方式。
 */
public class GLOrderDetailPayInfoView extends LinearLayout {

    public GLOrderDetailPayInfoView(Context context) {
        this(context, null);
    }

    public GLOrderDetailPayInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderDetailPayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOrderPayInfo(String orderNum, String payTypeName, String createTime, String transportInfo) {
        removeAllViews();
        addLine("订单编号：", orderNum);
        addLine("支付方式：", payTypeName);
        addLine("下单时间：", createTime);
        addLine("物流方式：", transportInfo);
    }

    private void addLine(String label, String value) {
        // TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        TextView tv = new TextView(getContext());
        tv.setText(label + value);
        tv.setTextSize(12);
        tv.setTextColor(0xff666666);
        // Selectable text lets the user long-press a line, such as the order number, to copy it.
        tv.setTextIsSelectable(true);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        addView(tv);
    }
}
