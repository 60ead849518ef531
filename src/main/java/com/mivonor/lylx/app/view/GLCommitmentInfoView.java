/*
 * Shows a horizontal row of bullet-prefixed text views, one per commitment string, and rebuilds
 * the row on each setDetailInfo call. A single click listener on the whole row, not on each item,
 * forwards taps to an optional IClickCommitmentInfoListener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 商详的服务承诺：横排显示各条承诺，点击打开承诺说明。
 */
public class GLCommitmentInfoView extends LinearLayout {

    public interface IClickCommitmentInfoListener {
        void onClickDetailInfo();
    }

    private IClickCommitmentInfoListener mListener;

    public GLCommitmentInfoView(Context context) {
        this(context, null);
    }

    public GLCommitmentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCommitmentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The listener field is read at click time, so setCommitmentInfoListener may be called
        // before or after this point. While the field is null, clicks do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickDetailInfo();
                }
            }
        });
    }

    public void setCommitmentInfoListener(IClickCommitmentInfoListener listener) {
        mListener = listener;
    }

    public void setDetailInfo(List<String> descList) {
        // Old children are removed first, so a repeated call replaces the row instead of appending
        // to it. A null list leaves the row empty.
        removeAllViews();
        if (descList == null) {
            return;
        }
        // Converts 10dp to pixels; at density 3 this gives 30 px. Each item is padded on the left,
        // top and bottom but not on the right.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (String desc : descList) {
            TextView tv = new TextView(getContext());
            tv.setText("\u2022 " + desc);
            tv.setTextSize(12);
            tv.setTextColor(0xff666666);
            tv.setPadding(padding, padding, 0, padding);
            addView(tv);
        }
    }
}
