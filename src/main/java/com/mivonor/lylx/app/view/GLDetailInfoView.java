/*
 * Rebuilds one row for each DetailInfoPOJO: a grey title, a single-line detail that takes the
 * remaining width, and a ">" arrow. Clicking a row passes that row's pojo to the optional
 * listener. The whole view is hidden when the list is null or empty and shown otherwise.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.DetailInfoPOJO;

import java.util.List;

/**
 * 商详里的说明条目（如发货、税费）：每行"标题  副标题 >"，点击打开详细说明。
 */
public class GLDetailInfoView extends LinearLayout {

    public interface IClickDetailInfoListener {
        void onClickDetailInfo(DetailInfoPOJO detailInfoPOJO);
    }

    private IClickDetailInfoListener mListener;

    public GLDetailInfoView(Context context) {
        this(context, null);
    }

    public GLDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setDetailInfoListener(IClickDetailInfoListener listener) {
        mListener = listener;
    }

    public void setDetailInfo(List<DetailInfoPOJO> infoList) {
        removeAllViews();
        // Visibility is set here on every call, so callers do not need to manage it.
        if (infoList == null || infoList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // info is final so that each row's anonymous listener captures its own pojo.
        for (final DetailInfoPOJO info : infoList) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(info.getTitle());
            tvTitle.setTextSize(13);
            tvTitle.setTextColor(0xff999999);
            row.addView(tvTitle);
            TextView tvDetail = new TextView(getContext());
            tvDetail.setText(info.getDetailTitle());
            tvDetail.setTextSize(13);
            tvDetail.setTextColor(0xff333333);
            tvDetail.setSingleLine(true);
            tvDetail.setPadding(padding, 0, padding, 0);
            // Zero width with weight 1 makes the detail fill the space between the title and the
            // arrow, which keeps the arrow on the right edge. Combined with single-line mode, a
            // long detail does not wrap.
            row.addView(tvDetail, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView tvArrow = new TextView(getContext());
            tvArrow.setText(">");
            tvArrow.setTextColor(0xff999999);
            row.addView(tvArrow);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time; while it is null, taps do nothing.
                    if (mListener != null) {
                        mListener.onClickDetailInfo(info);
                    }
                }
            });
            addView(row);
        }
    }
}
