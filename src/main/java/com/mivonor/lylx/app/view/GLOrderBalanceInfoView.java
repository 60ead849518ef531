/*
 * Builds the order amount breakdown as label and value rows, one per settlement entry. An optional
 * insurance row can follow, with its icon and text filled by SafeInsuranceBinder. Each call clears
 * the view first, and type only changes the colour of the value text.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.OrderSettlementInfoPOJO;
import com.mivonor.lylx.app.pojo.SafeProductInsurancePOJO;
import com.mivonor.lylx.app.util.SafeInsuranceBinder;

import java.util.List;

/**
 * 订单金额明细：每行"名称 … 金额"（商品总额、运费、优惠等），可带一行保障险说明。
 * type 1 为订单详情，2 为确认订单。
 */
public class GLOrderBalanceInfoView extends LinearLayout {

    public GLOrderBalanceInfoView(Context context) {
        this(context, null);
    }

    public GLOrderBalanceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderBalanceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setBalanceInfo(int type, SafeProductInsurancePOJO safeInsurance, List<OrderSettlementInfoPOJO> infoList) {
        removeAllViews();
        // 10 dp converted to pixels; rows use half of it top and bottom, for example 30 px and 15
        // px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // A null list skips the amount rows but can still show the insurance row.
        if (infoList != null) {
            for (OrderSettlementInfoPOJO info : infoList) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setPadding(padding, padding / 2, padding, padding / 2);
                TextView tvTitle = new TextView(getContext());
                tvTitle.setText(info.getTitle());
                tvTitle.setTextSize(13);
                tvTitle.setTextColor(0xff666666);
                // The title takes weight 1 with zero width, so it fills the leftover space and
                // pushes the value to the right edge.
                row.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                TextView tvValue = new TextView(getContext());
                tvValue.setText(info.getValue());
                tvValue.setTextSize(13);
                // Type 2 draws values in a darker grey; any other type uses the same grey as the
                // titles.
                tvValue.setTextColor(type == 2 ? 0xff333333 : 0xff666666);
                row.addView(tvValue);
                addView(row);
            }
        }
        if (safeInsurance != null) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            ImageView ivIcon = new ImageView(getContext());
            row.addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView tvTitle = new TextView(getContext());
            tvTitle.setTextSize(12);
            tvTitle.setTextColor(0xff999999);
            // Only a left inset of half the base padding separates the text from the icon.
            tvTitle.setPadding(padding / 2, 0, 0, 0);
            row.addView(tvTitle);
            // The icon and text views are created empty and attached first; all their content
            // comes from SafeInsuranceBinder.
            SafeInsuranceBinder.bind(safeInsurance, ivIcon, tvTitle);
            addView(row);
        }
    }
}
