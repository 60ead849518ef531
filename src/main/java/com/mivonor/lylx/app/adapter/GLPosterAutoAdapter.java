/*
 * Builds one ImageView page per BasePageJumpPOJO for a pager carousel. Each page loads its image
 * from a URL and reports taps to the ItemClickCallback with the page position. Page size bounds
 * come from setWidth and setHeight, so those should be called before pages are created.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.base.GLBasePagerAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 自动轮播海报、活动等类型
 */
public class GLPosterAutoAdapter extends GLBasePagerAdapter<BasePageJumpPOJO> {

    private int mWidth;
    private int mHeight;
    /**
     * Default image loader options shared by every page.
     */
    private final DisplayImageOptions mOptions;

    public GLPosterAutoAdapter(Context c, List<BasePageJumpPOJO> data, ItemClickCallback callback) {
        super(c, data, callback);
        mContext = c;
        mOptions = ImageOptionsUtils.getDefaultOptions();
    }

    public void setWidth(int w) {
        this.mWidth = w;
    }

    public void setHeight(int h) {
        this.mHeight = h;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView img = new ImageView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mWidth, mHeight);
        img.setLayoutParams(lp);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setAdjustViewBounds(true);
        // mWidth and mHeight stay 0 until their setters run, and here they cap the image's size.
        img.setMaxWidth(mWidth);
        img.setMaxHeight(mHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(mWidth, mHeight);
        BasePageJumpPOJO item = getItem(position);
        // A null item still yields an empty ImageView added to the container, with no image and no
        // click handler.
        if (item != null) {
            ImageUtil.displayImage(item.getImageUrl(), img, mOptions);
            ClickUtil.setOnNoFastClickListener(img, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mItemClickCallback != null) {
                        mItemClickCallback.onClickItem(position, v);
                    }
                }
            });
        }
        // This addView overload applies MATCH_PARENT width and WRAP_CONTENT height, replacing the
        // LayoutParams built from mWidth and mHeight above. The returned view is the page's key
        // object.
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return img;
    }
}
