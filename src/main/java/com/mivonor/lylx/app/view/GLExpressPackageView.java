/*
 * Shows a row of equally wide tabs, one per package, and tracks which one is highlighted.
 * setExpressPackages rebuilds the tabs, then at once selects the first and reports it to the
 * listener, so the caller receives a package without any tap. Later taps take the same path:
 * select restyles every tab before the listener fires.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ExpressPOJO;

import java.util.List;

/**
 * 多包裹时的包裹切换条：每个包裹一个标签，选中的标红；设置数据后默认选中第一个并回调。
 */
public class GLExpressPackageView extends LinearLayout {

    public interface IPackageClickListener {
        void onClickItem(ExpressPOJO expressPOJO);
    }

    public GLExpressPackageView(Context context) {
        this(context, null);
    }

    public GLExpressPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setExpressPackages(final List<ExpressPOJO> packages, final IPackageClickListener listener) {
        removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // The loop index is copied into a final local so that each click handler keeps its own tab
        // position.
        for (int i = 0; i < packages.size(); i++) {
            final ExpressPOJO express = packages.get(i);
            final TextView tv = new TextView(getContext());
            tv.setText(express.getTitle());
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onClickItem(express);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly; three packages each take a third.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With an empty list no tab exists and the listener is never called.
        if (!packages.isEmpty()) {
            select(0);
            if (listener != null) {
                listener.onClickItem(packages.get(0));
            }
        }
    }

    private void select(int index) {
        // The cast holds because setExpressPackages adds nothing but TextViews. Every tab is
        // restyled, so exactly one shows as selected.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setSelected(i == index);
            tv.setTextColor(i == index ? 0xffff3b30 : 0xff333333);
        }
    }
}
