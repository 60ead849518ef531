/*
 * Pager adapter that shows one ImageView per image URL and reports taps with the page index.
 * createItemView sizes each view to the width and height given at construction and loads the URL
 * through ImageUtil with ARGB_8888 display options. It also stores the position in the view's tag,
 * which onNoFastClick reads back to call the item click callback.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.base.GLBasePagerAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLDetailImgAdapter extends GLBasePagerAdapter<String> implements ClickUtil.NoFastClickListener {
    /**
     * Built once in the constructor and shared by every page.
     */
    private final DisplayImageOptions mOptions;

    private final int mWidth;
    private final int mHeight;

    public GLDetailImgAdapter(Context context, int width, int height, List<String> imgUrls, ItemClickCallback itemClickCallback) {
        super(context, imgUrls, itemClickCallback);
        mOptions = ImageOptionsUtils.getDisplayImageOptions(Bitmap.Config.ARGB_8888);

        mWidth = width;
        mHeight = height;
    }

    @Override
    public Object createItemView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setAdjustViewBounds(true);

        imageView.setMaxWidth(mWidth);
        imageView.setMaxHeight(mHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(mWidth, mHeight);

        // The tag carries the page index, which onNoFastClick casts back to int.
        imageView.setTag(position);
        String item = getItem(position);

        ImageUtil.displayImage(item, imageView, mOptions);

        // The view is inserted at index 0 of the container and returned as the page object.
        container.addView(imageView, 0);
        ClickUtil.setNoFastClickListener(imageView, this);
        return imageView;
    }

    @Override
    public void onNoFastClick(View v) {
        // Taps are ignored when no callback was given.
        if (mItemClickCallback != null) {
            int position = (int) v.getTag();
            mItemClickCallback.onClickItem(position, v);
        }
    }
}
