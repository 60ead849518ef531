/*
 * Lays out a horizontal strip of square thumbnails, one per URL, each cropped to fill its square
 * and loaded through ImageUtil.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 物流详情顶部的商品缩略图一排
 */
public class GLExpressItemImageListView extends LinearLayout {

    public GLExpressItemImageListView(Context context) {
        this(context, null);
    }

    public GLExpressItemImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressItemImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each call clears the strip first. Thumbnails are 60 dp with a 5 dp right gap, so at density
     * 2 each takes 120 px plus 10 px. Nothing here wraps the strip or limits how many images it
     * holds.
     */
    public void setItemImageList(List<String> imageList) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (60 * density);
        int margin = (int) (5 * density);
        for (String url : imageList) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = margin;
            addView(iv, lp);
            ImageUtil.displayImage(url, iv);
        }
    }
}
