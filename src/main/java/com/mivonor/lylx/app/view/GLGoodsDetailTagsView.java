/*
 * Shows a single horizontal row of tag labels, each starting with a check mark, and hides itself
 * completely when there are no tags.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 商详标签行（如"正品保障"、"包税"），每个标签前带一个勾。
 */
public class GLGoodsDetailTagsView extends LinearLayout {

    public GLGoodsDetailTagsView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // Null and empty lists are treated alike: the children are cleared and the view is set to
        // GONE, so it takes no space.
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Visibility is restored here because an earlier empty call may have hidden the view.
        setVisibility(VISIBLE);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText("\u2713 " + tag);
            tv.setTextSize(12);
            tv.setTextColor(0xff666666);
            // Only the 10 dp left padding separates tags, and the row never wraps, so a long list
            // may not fit on one line.
            tv.setPadding(padding, padding / 2, 0, padding / 2);
            addView(tv);
        }
    }
}
