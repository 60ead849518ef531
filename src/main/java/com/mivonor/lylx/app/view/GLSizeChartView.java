/*
 * Renders a size chart as stacked horizontal rows of centered TextViews, with the first row styled
 * as the header. setSizeChart optionally adds a title and then the rows of a SizeChartPOJO, while
 * setSizeChartRow takes the rows directly and forces the view visible. Both clear the previous
 * content and go through addRows, which draws grid lines by giving each row the line color as
 * background and leaving 1px margins around its cells. The color and divider setters only affect
 * rows built after they are called.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.SizeChartCell;
import com.mivonor.lylx.app.pojo.SizeChartPOJO;
import com.mivonor.lylx.app.pojo.SizeChartRow;

import java.util.List;

/**
 * 尺码表：第一行为表头，每格按 weight 分宽。
 */
public class GLSizeChartView extends LinearLayout {
    /**
     * 0 means no divider under the header row.
     */
    private int mHeaderDividerDrawableId;
    private int mHeaderTextColor = 0xff666666;
    private int mHeaderBackgroundColor = 0xfff2f2f2;
    private int mLineColor = 0xffe5e5e5;

    public GLSizeChartView(Context context) {
        this(context, null);
    }

    public GLSizeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSizeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setHeaderDividerDrawableId(int drawableId) {
        mHeaderDividerDrawableId = drawableId;
    }

    /**
     * Takes a color resource id and resolves it right away through the view's context.
     */
    public void setHeaderCellTextColorId(int colorId) {
        mHeaderTextColor = ContextCompat.getColor(getContext(), colorId);
    }

    public void setHeaderCellBackgroundColorId(int colorId) {
        mHeaderBackgroundColor = ContextCompat.getColor(getContext(), colorId);
    }

    public void setHeaderCellLineBackgroundColorId(int colorId) {
        mLineColor = ContextCompat.getColor(getContext(), colorId);
    }

    /** showTitle 为 true 时表格上方显示"尺码表"标题（图文详情里用） */
    public void setSizeChart(boolean showTitle, SizeChartPOJO sizeChart) {
        removeAllViews();
        if (showTitle) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText("尺码表");
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(0xff333333);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tvTitle.setPadding(padding, 0, padding, padding);
            addView(tvTitle);
        }
        // A null chart leaves only the title, if one was added.
        if (sizeChart != null) {
            addRows(sizeChart.getRows());
        }
    }

    /**
     * Unlike setSizeChart, this always makes the view visible and never adds a title.
     */
    public void setSizeChartRow(List<SizeChartRow> rows) {
        removeAllViews();
        addRows(rows);
        setVisibility(VISIBLE);
    }

    private void addRows(List<SizeChartRow> rows) {
        if (rows == null) {
            return;
        }
        // Every cell gets 6dp of padding, for example 18px at density 3.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.size(); i++) {
            // Only index 0 is treated as the header, whatever its content.
            boolean header = i == 0;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // The row background shows through the 1px gaps left by the cell margins, and those
            // gaps form the grid lines.
            row.setBackgroundColor(mLineColor);
            List<SizeChartCell> cells = rows.get(i).getCells();
            // A row with null cells still adds an empty row view.
            for (int j = 0; cells != null && j < cells.size(); j++) {
                SizeChartCell cell = cells.get(j);
                TextView tv = new TextView(getContext());
                tv.setText(cell.getValue());
                tv.setTextSize(12);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, padding, padding, padding);
                tv.setTextColor(header ? mHeaderTextColor : 0xff333333);
                tv.setBackgroundColor(header ? mHeaderBackgroundColor : 0xffffffff);
                // Weights below 1 are raised to 1. For example, cells weighted 2, 0 and 1 become
                // 2, 1 and 1, taking half, a quarter and a quarter of the width.
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, Math.max(cell.getWeight(), 1));
                // The margins are raw pixels. Only the first cell gets a left margin, every cell
                // gets a right and a bottom margin, and no cell gets a top margin, so no line is
                // drawn along the chart's top edge.
                lp.setMargins(j == 0 ? 1 : 0, 0, 1, 1);
                row.addView(tv, lp);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A strip 1px high with the given drawable, added only after the header row.
            if (header && mHeaderDividerDrawableId != 0) {
                LinearLayout divider = new LinearLayout(getContext());
                divider.setBackgroundResource(mHeaderDividerDrawableId);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }
}
