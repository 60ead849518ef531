/*
 * Feature entry tile built in code: a 24 dp icon over a 12 sp title, both centered, with 10 dp
 * padding above and below. setImageUrl and setTitle fill the two parts independently.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.util.ImageUtil;

/**
 * 个人中心的功能入口：上面图标，下面标题。
 */
public class UserCenterItemView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvTitle;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // dp converted to px; for example, 10 dp at density 2.5 gives 25 px.
        int padding = (int) (10 * density);
        setPadding(0, padding, 0, padding);
        int size = (int) (24 * density);
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(size, size));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(12);
        tvTitle.setTextColor(0xff333333);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 6 dp gap between the icon and the title.
        lp.topMargin = (int) (6 * density);
        addView(tvTitle, lp);
    }

    /**
     * Loading is left to ImageUtil; the icon stays a 24 dp square whatever size the image has.
     */
    public void setImageUrl(String url) {
        ImageUtil.displayImage(url, ivIcon);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
