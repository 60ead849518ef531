/*
 * Rebuilds a vertical list from a grey title followed by one clickable text for each
 * ShopSalesPromotionPOJO. Clicking a promotion passes that promotion to the optional listener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ShopSalesPromotionPOJO;

import java.util.List;

/**
 * 商详的店铺促销栏：标题加各条促销，点击某条按其跳转信息打开。
 */
public class GLDetailSaleActiveView extends LinearLayout {

    public interface IClickSaleActiveListener {
        void onClickSaleActive(ShopSalesPromotionPOJO shopSalesPromotionPOJO);
    }

    private IClickSaleActiveListener mListener;

    public GLDetailSaleActiveView(Context context) {
        this(context, null);
    }

    public GLDetailSaleActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailSaleActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnClickSaleActiveListener(IClickSaleActiveListener listener) {
        mListener = listener;
    }

    public void setSalesPromotions(String title, List<ShopSalesPromotionPOJO> promotions) {
        removeAllViews();
        // Converts 10dp to pixels; at density 2 this gives 20 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        tvTitle.setTextColor(0xff999999);
        // The title has no bottom padding, so the first promotion's top padding alone separates
        // the two.
        tvTitle.setPadding(padding, padding, padding, 0);
        addView(tvTitle);
        // The title is added before this check, so a null list still leaves the title on its own.
        if (promotions == null) {
            return;
        }
        for (final ShopSalesPromotionPOJO promotion : promotions) {
            TextView tv = new TextView(getContext());
            tv.setText(promotion.getTitle());
            tv.setTextSize(13);
            tv.setTextColor(0xff333333);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(padding, padding, padding, padding);
            // Each listener captures its own promotion and reads mListener at click time. While
            // mListener is null, taps are ignored.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickSaleActive(promotion);
                    }
                }
            });
            addView(tv);
        }
    }
}
