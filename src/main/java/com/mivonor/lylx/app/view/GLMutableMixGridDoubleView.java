/*
 * Lays out images from a list of grid items in a wrapping flow layout. Each image is half the
 * screen wide so that two fit per row, and its height comes from the item's width-to-height
 * proportion. Tapping an image calls the given ItemClickListener and records a click count for the
 * module.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;

import java.util.List;

public class GLMutableMixGridDoubleView extends org.apmem.tools.layouts.FlowLayout {
    private static final int COLNUM = 2;
    private final Context mContext;
    private final int mWidth;

    public GLMutableMixGridDoubleView(Context context) {
        this(context, null);
    }

    public GLMutableMixGridDoubleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLMutableMixGridDoubleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // 0: 水平排列
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The division is done in integers before the float cast, so a screen 1081 pixels wide
        // gives 540.
        mWidth = (int) (1.0f * (DeviceUtil.getScreenWidth() / COLNUM));
    }

    /**
     * Replaces all images; a null or empty list leaves the view empty.
     */
    public void setMutableMixGridData(final int viewType, final ModulePOJO modulePOJO, List<LayoutBaseGridPOJO> list, final ItemClickListener clickListener) {

        removeAllViews();
        if (CollectionUtil.isCollectionEmpty(list)) {
            return;
        }

        for (LayoutBaseGridPOJO pojo : list) {
            setMutableMixGridData(viewType, modulePOJO, pojo, clickListener);
        }

    }


    /**
     * Appends one image without clearing, and null items add nothing. Height is width divided by
     * proportion, so width 540 with proportion 2.0 gives 270, and FIT_XY stretches the image to
     * that box.
     */
    public void setMutableMixGridData(final int viewType, final ModulePOJO modulePOJO, final LayoutBaseGridPOJO mutableMinGridPOJO, final ItemClickListener clickListener) {

        if (mutableMinGridPOJO == null) {
            return;
        }

        int itemHeight = (int) (1.0f * mWidth / mutableMinGridPOJO.getProportion());

        LayoutParams params = new LayoutParams(mWidth, itemHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView ivImg = new ImageView(mContext);
        ivImg.setLayoutParams(params);
        ImageOptionsUtils.setImageSize(mWidth, itemHeight, ivImg);
        ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtil.displayImage(mutableMinGridPOJO.getImageUrl(), ivImg);

        ClickUtil.setNoFastClickListener(ivImg, new ClickUtil.NoFastClickListener() {

            @Override
            public void onNoFastClick(View v) {

                // The click is counted only when a listener is set.
                if (clickListener != null) {
                    clickListener.onClick(viewType, modulePOJO, mutableMinGridPOJO);
                    SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                }
            }
        });

        addView(ivImg);
    }
}
