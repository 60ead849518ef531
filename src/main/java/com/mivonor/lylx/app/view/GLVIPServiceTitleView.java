/*
 * Shows a VIP section title in one of two forms. It is plain text from an inflated layout by
 * default, or a screen-wide image whose height follows a given proportion when an image URL and a
 * positive proportion are supplied. Each call removes the previous content, so only one form is
 * shown at a time.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;

/**
 * VIP服务标题
 */

public class GLVIPServiceTitleView extends FrameLayout {
    private final Context mContext;

    /**
     * 当前屏幕的宽度值
     */
    private final int mScreenWidth;

    /**
     * 标题文本
     */
    private TextView tvTitle = null;

    public GLVIPServiceTitleView(Context context) {
        this(context, null);
    }

    public GLVIPServiceTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVIPServiceTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mScreenWidth = DeviceUtil.getScreenWidth();
    }

    /**
     * 初始化新的视图
     */
    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_vip_service_title_layout, this, false);
        tvTitle = (TextView) UiHelper.findView(view, R.id.tvTitle);
        addView(view);
    }

    /**
     * VIP服务标题
     *
     * @param title          标题
     * @param url            网络图片地址
     * @param imageProportion 标题图片宽高比
     */
    public void setVIPServiceTitle(String title, String url, double imageProportion) {
        // Clears the previous title or image before choosing again.
        removeAllViews();
        // An empty URL or a proportion of zero or below falls back to text, which also keeps the
        // division below from dividing by zero.
        if (TextUtils.isEmpty(url) || imageProportion <= 0) {
            // tvTitle is only set by initView, so initView must run before setText.
            initView();
            tvTitle.setText(title);
        } else {
            ImageView imageView = new ImageView(mContext);
            // For example, a 1080 px screen at proportion 4.5 gives a 240 px tall image.
            int imageHeight = (int) (mScreenWidth * 1f / imageProportion);
            FrameLayout.LayoutParams params = new LayoutParams(mScreenWidth, imageHeight);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            // Center crop fills the box and trims whatever overflows it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.displayImage(url, imageView);
            addView(imageView);
        }

    }

}
