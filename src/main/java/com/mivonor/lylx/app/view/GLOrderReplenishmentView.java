/*
 * Shows one row per replenishment item that is flagged to show. Each row has the description
 * taking the free width, a red price with a yuan sign, and a red pay button. setReplenishmentTips
 * clears and rebuilds the rows and hides the whole view when none were added. A tap on a pay
 * button passes that item's pay type and price to the listener set through setClickListener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.model.GLReplenishmentModel;
import com.mivonor.lylx.app.util.NumberUtil;

import java.util.List;

/**
 * 订单详情里的补缴项（补款、关税）：说明、金额和"去支付"按钮，只显示需要支付的项。
 */
public class GLOrderReplenishmentView extends LinearLayout {

    /**
     * Receives the pay type and the amount of the row whose button was tapped.
     */
    public interface OnReplenishmentClickListener {
        void onClick(GLPaymentPayTypeEnum payType, double money);
    }

    private OnReplenishmentClickListener mListener;

    public GLOrderReplenishmentView(Context context) {
        this(context, null);
    }

    public GLOrderReplenishmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderReplenishmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setClickListener(OnReplenishmentClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces all rows on each call. The padding is 10dp (for example 30px at density 3), with
     * half of it above and below the button text.
     */
    public void setReplenishmentTips(List<GLReplenishmentModel> list) {
        removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (final GLReplenishmentModel model : list) {
            // Hidden items produce no row, so a list in which every item is hidden leaves the view
            // GONE.
            if (!model.isShow()) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView tvDesc = new TextView(getContext());
            tvDesc.setText(model.getDesc());
            tvDesc.setTextSize(13);
            tvDesc.setTextColor(0xff333333);
            row.addView(tvDesc, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView tvPrice = new TextView(getContext());
            tvPrice.setText("\u00a5" + NumberUtil.formatTwoDecimals(model.getPrice()));
            tvPrice.setTextSize(13);
            tvPrice.setTextColor(0xffff3b30);
            tvPrice.setPadding(padding, 0, padding, 0);
            row.addView(tvPrice);
            TextView tvPay = new TextView(getContext());
            tvPay.setText("去支付");
            tvPay.setTextSize(13);
            tvPay.setTextColor(0xffffffff);
            tvPay.setBackgroundColor(0xffff3b30);
            tvPay.setPadding(padding, padding / 2, padding, padding / 2);
            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reads the model at click time, so the values are whatever the model
                        // holds then, not a copy taken when the row was built.
                        mListener.onClick(model.getPayType(), model.getPrice());
                    }
                }
            });
            row.addView(tvPay);
            addView(row);
        }
        // Visibility follows the row count. For example, three items with one shown give one row
        // and VISIBLE, while none shown gives GONE.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
