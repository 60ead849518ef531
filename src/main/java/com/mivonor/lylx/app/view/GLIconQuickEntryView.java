/*
 * Lays out quick-entry icons as a grid. Every column items start a new horizontal row, and each
 * cell takes an equal weighted share of it. A cell shows an icon with an optional name underneath,
 * and a click hands the tapped grid item to the listener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 首页快捷入口：每行 column 个图标（图片加名称），点击回调对应的格子。
 */
public class GLIconQuickEntryView extends LinearLayout {

    public interface OnItemClickListener {
        void onCellItemClick(LayoutBaseGridPOJO item);
    }

    public GLIconQuickEntryView(Context context) {
        this(context, null);
    }

    public GLIconQuickEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLIconQuickEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setCellData(int column, List<LayoutBaseGridPOJO> icons, final OnItemClickListener listener) {
        removeAllViews();
        if (icons == null || icons.isEmpty()) {
            return;
        }
        // A column count of zero or less is treated as one, which also prevents a modulo by zero
        // below.
        column = Math.max(column, 1);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (44 * density);
        int padding = (int) (8 * density);
        LinearLayout row = null;
        for (int i = 0; i < icons.size(); i++) {
            // Rows break on the index: with column 4 and 10 icons, indexes 0, 4 and 8 open rows,
            // giving rows of 4, 4 and 2.
            if (i % column == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // Setting weightSum to column keeps cells in a short last row as wide as those in
                // full rows instead of stretching them; the last 2 of 4 fill half the row.
                row.setWeightSum(column);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final LayoutBaseGridPOJO item = icons.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, padding, 0, padding);
            ImageView ivIcon = new ImageView(getContext());
            ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(ivIcon, new LayoutParams(iconSize, iconSize));
            ImageUtil.displayImage(item.getImageUrl(), ivIcon);
            // Cells without a name show only the icon and are therefore shorter than named cells.
            if (item.getStaticName() != null) {
                TextView tvName = new TextView(getContext());
                tvName.setText(item.getStaticName());
                tvName.setTextSize(12);
                tvName.setTextColor(0xff333333);
                tvName.setGravity(Gravity.CENTER);
                cell.addView(tvName);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCellItemClick(item);
                    }
                }
            });
            // row is never null here, because index 0 always opens a row first.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
