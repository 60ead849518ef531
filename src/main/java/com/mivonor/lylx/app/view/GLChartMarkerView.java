/*
 * Chart highlight bubble that shows the touched entry's value with zero decimals, using the high
 * value for candle entries. It is drawn centred horizontally above the touched point.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * 自定义气泡提示框
 */
public class GLChartMarkerView extends MarkerView {
    private TextView tvContent;

    private GLChartMarkerView(Context context) {
        this(context, 0);
    }

    public GLChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain a TextView with the id tvContent, or later text
        // updates have no target.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String content;
        if (e instanceof CandleEntry) {
            // Candle entries show their high rather than their close or open.
            content = Utils.formatNumber(((CandleEntry) e).getHigh(), 0, true);
            tvContent.setText(content);
        } else {
            content = Utils.formatNumber(e.getVal(), 0, true);
            tvContent.setText(content);
        }
    }


    @Override
    public int getXOffset(float xpos) {
        // A negative half width shifts the bubble left so it centres on the point. The negative
        // full height in getYOffset lifts it above the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }

}
