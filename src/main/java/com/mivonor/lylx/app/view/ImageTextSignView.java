/*
 * Builds an entry tile in code: a fixed-size icon box with a count badge pinned to its top-right
 * corner, and a centered title below it. setSignPOJO fills all three from one ImageTextSignPOJO
 * and decides on each call whether the badge shows.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ImageTextSignPOJO;
import com.mivonor.lylx.app.util.ImageUtil;

/**
 * 图文入口：图标右上角带数量角标，下面是名称。
 */
public class ImageTextSignView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvCount;
    private final TextView tvTitle;

    public ImageTextSignView(Context context) {
        this(context, null);
    }

    public ImageTextSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes below are in dp and become pixels by multiplying by density; for example, 26 dp at
        // density 3 gives 78 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout iconLayout = new FrameLayout(context);
        int iconSize = (int) (26 * density);
        ivIcon = new ImageView(context);
        // FrameLayout draws children in the order they are added, so the badge, added after the
        // icon, is drawn on top of it.
        iconLayout.addView(ivIcon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        tvCount = new TextView(context);
        tvCount.setTextSize(9);
        tvCount.setTextColor(0xffffffff);
        tvCount.setBackgroundColor(0xffff3b30);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        // The badge starts hidden, so a tile that has not been filled shows no count.
        tvCount.setVisibility(GONE);
        iconLayout.addView(tvCount, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // The 40x32 dp box is larger than the 26 dp centered icon, which leaves a margin around
        // the icon for the top-right badge.
        addView(iconLayout, new LayoutParams((int) (40 * density), (int) (32 * density)));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(12);
        tvTitle.setTextColor(0xff333333);
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvTitle);
    }

    /**
     * signPOJO must not be null. Each call sets badge visibility afresh, so a reused view does not
     * keep an old count.
     */
    public void setSignPOJO(ImageTextSignPOJO signPOJO) {
        ImageUtil.displayImage(signPOJO.getIcon(), ivIcon);
        tvTitle.setText(signPOJO.getTitle());
        int count = signPOJO.getCount();
        // Zero or negative counts hide the badge. Counts above 99 are capped: 150 shows "99+",
        // while 7 shows "7".
        if (count > 0) {
            tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
            tvCount.setVisibility(VISIBLE);
        } else {
            tvCount.setVisibility(GONE);
        }
    }
}
