/*
 * Lays out a module's images as a four-column grid inside the FlowLayout that is the item view.
 * bindData rebuilds one fixed-size ImageView per list entry on every bind, spacing them so the
 * four columns and their gaps fill the screen width. A tap on an image passes i, the module and
 * the tapped entry to the click listener and records a click under the module's name.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 首页网格列表holder
 */
public class GLGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final static int COLUMN_COUNT = 4;//列数

    private final Context mContext;
    private final ItemClickListener mClickListener;

    private final DisplayImageOptions mOptions;

    private final FlowLayout gridLayout;

    private final int mMargin;
    private final int imageSize;

    public GLGridViewHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        this.mContext = context;
        this.mClickListener = itemClickListener;

        mOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(500));

        // Each image is 75dp square, and rows are separated by a 10dp bottom margin.
        imageSize = DeviceUtil.dp2px(75.0f);
        mMargin = DeviceUtil.dp2px(10.0f);

        // The item view itself must be the FlowLayout.
        gridLayout = (FlowLayout) itemView;

    }

    public void bindData(int position, final int i, final ModulePOJO modulePOJO, List<LayoutBaseGridPOJO> list) {
        this.mPosition = position;
        int bottomPadding = modulePOJO.getBottomPadding();
        // Only positive paddings go through NumberUtil.sizeToPx; zero or a negative value reaches
        // setPadding as is.
        if (bottomPadding > 0) {
            bottomPadding = NumberUtil.sizeToPx(bottomPadding);
        }
        gridLayout.setPadding(0, 0, 0, bottomPadding);
        // Views from the previous bind are dropped before the grid is rebuilt.
        if (gridLayout.getChildCount() > 0) {
            gridLayout.removeAllViews();
        }
        // The width left after four images is split into five equal gaps, one left of each image
        // and one at the right edge: with a 1080px screen and 75dp at 225px, (1080 - 900) / 5
        // gives 36px.
        float margin = ((1.0f * DeviceUtil.getScreenWidth() - imageSize * COLUMN_COUNT));
        int mHorizontalMargin = (int) (margin / (COLUMN_COUNT + 1));
        int size = list.size();
        for (int k = 0; k < size; k++) {
            final LayoutBaseGridPOJO imagePojo = list.get(k);
            ImageView imageView = new ImageView(mContext);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(imageSize,imageSize);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = mHorizontalMargin;
            layoutParams.bottomMargin = mMargin;
            imageView.setLayoutParams(layoutParams);

            ImageOptionsUtils.setImageViewSize(imageSize, imageSize, imageView);
            ImageUtil.displayImage(imagePojo.getImageUrl(), imageView, mOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click is tracked only when a listener is set, after the listener has
                    // been notified.
                    if (mClickListener != null) {
                        mClickListener.onClick(i, modulePOJO, imagePojo);
                        SensorsDataUtil.trackClickNum(mContext,modulePOJO.getModuleName());
                    }
                }
            });
            gridLayout.addView(imageView);
        }
    }
}
