/*
 * Rebuilds a vertical list with one row per attribute, showing the grey name in a fixed column
 * next to the value. A null list leaves the view empty but does not hide it.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ItemAttributePOJO;

import java.util.List;

/**
 * 图文详情里的商品参数表：每行"名称  值"。
 */
public class GLDetailItemAttributesView extends LinearLayout {

    public GLDetailItemAttributesView(Context context) {
        this(context, null);
    }

    public GLDetailItemAttributesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailItemAttributesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setItemAttributes(List<ItemAttributePOJO> attributes) {
        removeAllViews();
        if (attributes == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        for (ItemAttributePOJO attribute : attributes) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Vertical padding is half the horizontal padding, which keeps the rows compact.
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView tvName = new TextView(getContext());
            tvName.setText(attribute.getName());
            tvName.setTextSize(13);
            tvName.setTextColor(0xff999999);
            // A fixed 90dp name column keeps the values aligned across rows. A longer name wraps
            // inside that width.
            row.addView(tvName, new LayoutParams((int) (90 * density), LayoutParams.WRAP_CONTENT));
            TextView tvValue = new TextView(getContext());
            tvValue.setText(attribute.getValue());
            tvValue.setTextSize(13);
            tvValue.setTextColor(0xff333333);
            // With zero width and weight 1, the value takes all the remaining width of the row.
            row.addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row);
        }
    }
}
