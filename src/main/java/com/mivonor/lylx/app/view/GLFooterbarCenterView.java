/*
 * Centre button of the footer tab bar: an image with an optional caption and count badge, built
 * from one inflated layout. setCenterData picks the display mode: a local drawable id when isLike
 * is true, otherwise a network image. That image is shown at the layout's own size when there is a
 * caption, or loaded and fitted into a 60dp-wide box that keeps its aspect ratio when there is
 * none. setSelectedCenterTab swaps image, text colour and caption for the selected state and
 * reuses the caption visibility left by setCenterData, so that call must come first. Every tap on
 * the view or its parts reports onClickCenterTab.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * tabFooterbar中间按钮的自定义View
 */
public class GLFooterbarCenterView extends LinearLayout implements ClickUtil.NoFastClickListener {
    private final LayoutInflater mInflater;
    private final DisplayImageOptions mOptions;
    //控制大小的RL
    private RelativeLayout rlFooterLayoutCenter = null;
    //多tab中间的图片加载
    private ImageView ivCenterImg = null;
    //单tab中间的图片加载
    private ImageView ivCenter = null;
    //底部中间文字
    private TextView tvCenterText = null;
    //底部中间数量
    private TextView tvCenterCount = null;
    //中间的宽度
    private final int mWidth;
    //中间tab点击的监听事件
    private IFooterbarCenterTabClickListener mCenterTabClickListener = null;

    public GLFooterbarCenterView(Context context) {
        this(context, null);
    }

    public GLFooterbarCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFooterbarCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        mOptions = ImageOptionsUtils.getDefaultOptions();
        setOrientation(LinearLayout.VERTICAL);
        // Fixed width of 60dp in pixels; SimpleImageLoading scales the loaded image's height to
        // match this width.
        mWidth = DeviceUtil.dp2px(60);
        initView();
    }

    public void setCenterTabClickListener(IFooterbarCenterTabClickListener centerTabClickListener) {
        mCenterTabClickListener = centerTabClickListener;
    }

    private void initView() {
        View centerView = mInflater.inflate(R.layout.item_footerbar_center_layout, this, false);
        addView(centerView);

        rlFooterLayoutCenter = UiHelper.findView(centerView, R.id.rlFooterLayoutCenter);
        LinearLayout llCenter = UiHelper.findView(centerView, R.id.llFooterCenter);
        ivCenterImg = UiHelper.findView(centerView, R.id.ivCenterImg);
        ivCenter = UiHelper.findView(centerView, R.id.ivCenter);
        tvCenterText = UiHelper.findView(centerView, R.id.tvCenterText);
        tvCenterCount = UiHelper.findView(centerView, R.id.tvCenterCount);

        // The view and each inner part get the same listener, so a tap anywhere on the button
        // reaches onNoFastClick.
        ClickUtil.setNoFastClickListener(GLFooterbarCenterView.this, this);
        ClickUtil.setNoFastClickListener(rlFooterLayoutCenter, this);
        ClickUtil.setNoFastClickListener(llCenter, this);
        ClickUtil.setNoFastClickListener(ivCenterImg, this);//中间按钮
        ClickUtil.setNoFastClickListener(ivCenter, this);//中间按钮
    }

    /**
     * 底部中间按钮数据
     */
    public void setCenterData(boolean isLike, String centerText, String imgCenter) {
        // With isLike set, imgCenter holds a drawable resource id as text, so it is parsed to an
        // int instead of being loaded as a URL.
        if (isLike) {
            //显示本地图片资源
            ivCenter.setVisibility(GONE);
            ivCenterImg.setVisibility(VISIBLE);
            int resId = NumberUtil.parseInt(imgCenter);
            ivCenterImg.setImageResource(resId);
        } else {
            //显示网络图片地址
            if (!TextUtils.isEmpty(centerText)) {
                // With a caption, the image goes into ivCenterImg at its layout size; without one,
                // ivCenter is used and SimpleImageLoading resizes the container to the image's
                // proportions.
                ivCenter.setVisibility(GONE);
                ivCenterImg.setVisibility(VISIBLE);
                ImageUtil.displayImage(imgCenter, ivCenterImg, mOptions);
            } else {
                ivCenterImg.setVisibility(GONE);
                ivCenter.setVisibility(VISIBLE);
                ImageUtil.loadImage(imgCenter, mOptions, new SimpleImageLoading(ivCenter));//中间按钮
            }
        }
        //文字显示
        if (!TextUtils.isEmpty(centerText)) {
            tvCenterText.setVisibility(VISIBLE);
            tvCenterText.setText(centerText);
        } else {
            tvCenterText.setVisibility(GONE);
        }
    }

    /**
     * 中间的tablayout的选中显示状态
     */
    public void setSelectedCenterTab(boolean isLike, boolean isSelected, int selectTextColor, int normalColor, String imgTabSelected, String imgTabNormal, String tabFooterTextNormal, String tabFooterTextSelected) {
        // Starts from the selected image and switches to the normal one only in the unselected
        // branch; a null caption leaves the current text as it is.
        String showUrl = imgTabSelected;
        if (isSelected) {
            tvCenterText.setTextColor(selectTextColor);
            if (tabFooterTextSelected != null) {
                tvCenterText.setText(tabFooterTextSelected);
            }
        } else {
            tvCenterText.setTextColor(normalColor);
            if (tabFooterTextNormal != null) {
                tvCenterText.setText(tabFooterTextNormal);

            }
            showUrl = imgTabNormal;
        }

        if (isLike) {
            //走本地
            ivCenterImg.setVisibility(VISIBLE);
            ivCenter.setVisibility(GONE);
            // As in setCenterData, the local case parses the chosen string into a resource id.
            ivCenterImg.setImageResource(NumberUtil.parseInt(showUrl));
        } else {
            //走网络下载
            if (tvCenterText.getVisibility() == VISIBLE) {
                // The caption visibility set by setCenterData selects the same image view and
                // sizing path that call used, so the two methods agree on which image view is
                // shown.
                ivCenterImg.setVisibility(VISIBLE);
                ivCenter.setVisibility(GONE);
                ImageUtil.displayImage(showUrl, ivCenterImg, mOptions);
            } else {
                ivCenterImg.setVisibility(GONE);
                ivCenter.setVisibility(VISIBLE);
                ImageUtil.loadImage(showUrl, mOptions, new SimpleImageLoading(ivCenter));//中间按钮
            }
        }
    }

    /**
     * 中间tab角标
     */
    public void setCenterTabCount(int centerTabCount) {
        //底部角标view的显示与隐藏
        if (centerTabCount <= 0) {
            // Zero or negative counts hide the badge; above 99 the text is capped, e.g. 150 shows
            // "99+" while 7 shows "7".
            tvCenterCount.setVisibility(GONE);
        } else {
            String countStr;
            countStr = centerTabCount > 99 ? "99+" : String.valueOf(centerTabCount);
            tvCenterCount.setText(countStr);
            tvCenterCount.setVisibility(VISIBLE);
        }
    }

    /**
     * Loads the bitmap for the caption-less network case and sizes the surrounding container to
     * it, rather than letting the ImageView size itself; mImageView is the view it fills.
     */
    private class SimpleImageLoading extends SimpleImageLoadingListener {
        private final ImageView mImageView;

        public SimpleImageLoading(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (loadedImage != null) {
                int mCenterImgWidth = loadedImage.getWidth();
                int mCenterImgHeight = loadedImage.getHeight();
                // Height keeps the image's aspect ratio at width mWidth: with mWidth at 180px, a
                // 120x90 bitmap gives 180 / 120 * 90 = 135px.
                int showHeight = (int) (mWidth * 1.0f / mCenterImgWidth * mCenterImgHeight);
                // The cast relies on the container's parent being a LinearLayout, since the
                // container's params come from that parent.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlFooterLayoutCenter.getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = showHeight;
                rlFooterLayoutCenter.setLayoutParams(layoutParams);

                //防止加载图片时控件大小发生跳动
                ImageOptionsUtils.setViewSize(mWidth, showHeight, mImageView);
                mImageView.setImageBitmap(loadedImage);
            }
            // Invalidated even when no bitmap arrived; in that case the sizes and the image stay
            // as they were.
            mImageView.invalidate();
        }
    }

    public interface IFooterbarCenterTabClickListener {
        void onClickCenterTab();
    }

    /**
     * 对底部中间按钮进行tab切换
     */
    @Override
    public void onNoFastClick(View v) {
        // The clicked view is not inspected, so any part of the button gives the same callback.
        if (mCenterTabClickListener != null) {
            mCenterTabClickListener.onClickCenterTab();
        }
    }
}
