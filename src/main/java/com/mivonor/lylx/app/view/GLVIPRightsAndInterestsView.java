/*
 * Shows a vertical, centered list of VIP benefits, with one inflated row per entry holding an
 * image and two titles. Each call clears the old rows, and an empty list hides the view. Each
 * image is a fixed 100 dp wide, and its height follows the entry's width-to-height proportion.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.VipEquityPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * VIP权益及介绍，外边只要传过来数据即可
 */

public class GLVIPRightsAndInterestsView extends LinearLayout {
    /**
     * 图片宽度
     */
    private final int mImageWidth;

    /**
     * 布局加载
     */
    private final LayoutInflater mInflater;

    /**
     * 图片加载属性
     */
    private final DisplayImageOptions mOptions;

    public GLVIPRightsAndInterestsView(Context context) {
        this(context, null);
    }

    public GLVIPRightsAndInterestsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVIPRightsAndInterestsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        mImageWidth = DeviceUtil.dp2px(100f);
        // RGB_565 decodes bitmaps without alpha at two bytes per pixel.
        mOptions = ImageOptionsUtils.createOptions(Bitmap.Config.RGB_565);
    }

    /**
     * VIP权益及介绍
     *
     * @param vipEquityList VIP权益集合
     */
    public void setVIPRightsAndInterests(List<VipEquityPOJO> vipEquityList) {
        // Old rows are removed first so repeated calls replace the list rather than append to it.
        removeAllViews();
        if (CollectionUtil.isCollectionEmpty(vipEquityList)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int size = vipEquityList.size();
            for (int i = 0; i < size; i++) {
                VipEquityPOJO data = vipEquityList.get(i);
                // Inflating against this without attaching gives the row LinearLayout params,
                // which the margin cast below needs.
                View view = mInflater.inflate(R.layout.view_rights_andinterests_layout, this, false);
                // Rows after the first are placed 27 dp below the one above.
                if (i != 0) {
                    LayoutParams params = (LayoutParams) view.getLayoutParams();
                    params.topMargin = DeviceUtil.dp2px(27f);
                    view.setLayoutParams(params);
                }

                ImageView imageView = (ImageView) UiHelper.findView(view, R.id.ivImage);
                TextView tvFirstTitle = (TextView) UiHelper.findView(view, R.id.tvFirstTitle);
                TextView tvSecondTitle = (TextView) UiHelper.findView(view, R.id.tvSecondTitle);

                // Height is the width divided by the proportion, e.g. 300 px wide at proportion
                // 1.5 gives 200 px.
                int image_height = (int) (mImageWidth * 1f / data.getImageProportion());
                // The cast requires the image's parent in the row layout to produce LinearLayout
                // params.
                LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                params.width = mImageWidth;
                params.height = image_height;
                imageView.setLayoutParams(params);

                // The loader is given the same width and height the view was sized to.
                ImageOptionsUtils.setViewSize(mImageWidth, image_height, imageView);
                ImageUtil.displayImage(data.getImage(), imageView, mOptions);

                tvFirstTitle.setText(data.getFirstTitle());
                tvSecondTitle.setText(data.getSecondTitle());

                addView(view);
            }
        }
    }

}
