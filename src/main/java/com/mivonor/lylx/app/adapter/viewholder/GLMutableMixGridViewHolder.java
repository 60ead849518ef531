/*
 * Shows a module as one full-width top image followed by a two-column grid, with an optional
 * coloured spacer underneath. bind first clears the grid view and sizes the spacer from the
 * module's bottom padding. It then walks the item list: item 0 always becomes the top image, and
 * every later item is passed to mixGridDoubleView one call at a time. The screen width is read
 * once in the constructor and reused on every bind. A tap on the top image goes to the shared
 * ItemClickListener and also records a click count under the module's name.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLMutableMixGridDoubleView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLMutableMixGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final Context mContext;
    // 屏幕的宽度
    private final int mWidth;

    // 点击事件监听器
    private final ItemClickListener mClickListener;
    private final ImageView topImageView;
    private final GLMutableMixGridDoubleView mixGridDoubleView;
    private final View spaceView;


    /**
     * The context is kept only for click statistics. The screen width is captured here, so later
     * size changes are not seen by this holder.
     */
    public GLMutableMixGridViewHolder(Context context, View itemView, ItemClickListener clickListener) {
        super(itemView);

        mContext = context;
        mClickListener = clickListener;

        // 屏幕的宽度
        mWidth = DeviceUtil.getScreenWidth();

        // 顶部图片
        topImageView = UiHelper.findView(itemView, R.id.ivMixGridTop);
        // 底部网格部分
        mixGridDoubleView = UiHelper.findView(itemView, R.id.flMixGridDoubleView);
        // 底部空白
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);
    }

    public void bind(int position, int viewType, ModulePOJO mulPOJO, List<LayoutBaseGridPOJO> list) {
        this.mPosition = position;

        // Clears the children left from an earlier bind of this recycled holder before the later
        // items are handed to the grid view again.
        mixGridDoubleView.removeAllViews();

        int paddingSize = mulPOJO.getBottomPadding();
        // A bottom padding of zero or less hides the spacer entirely.
        if (paddingSize > 0) {
            int pxHeight = NumberUtil.sizeToPx(paddingSize);
            LinearLayout.LayoutParams paramsSpace = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            // Layout params are reassigned only when the height changes, which avoids a relayout
            // when a recycled holder shows the same module again.
            if (paramsSpace.height != pxHeight) {
                paramsSpace.height = pxHeight;
                spaceView.setLayoutParams(paramsSpace);
            }
            spaceView.setVisibility(View.VISIBLE);
            // Color.parseColor throws on a malformed or null string. The failure is swallowed, so
            // the spacer keeps whatever background it already had.
            try {
                spaceView.setBackgroundColor(Color.parseColor(mulPOJO.getBottomPaddingColor()));
            } catch (Exception e) {
                // 颜色解析失败时忽略
            }
        } else {
            spaceView.setVisibility(View.GONE);
        }

        // An empty list binds nothing further.
        final int count = list.size();
        for (int index = 0; index < count; ++index) {
            LayoutBaseGridPOJO pojo = list.get(index);
            final String imageURL = pojo.getImageUrl();
            double proportion = pojo.getProportion();
            // Example: with a screen 1080 px wide and a proportion of 1.5, the top image is 1080 ×
            // 720. A proportion of zero or less falls back to WRAP_CONTENT.
            if (index == 0) {
                // 宽度设为屏幕的宽度，高度由宽度和比例计算出来
                int topImageHeight = proportion > 0
                        ? (int) (1.0f * mWidth / proportion) : LinearLayout.LayoutParams.WRAP_CONTENT;
                LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) topImageView.getLayoutParams();
                if (paramsImage.width != mWidth || paramsImage.height != topImageHeight) {
                    paramsImage.width = mWidth;
                    paramsImage.height = topImageHeight;
                    topImageView.setLayoutParams(paramsImage);
                }

                // WRAP_CONTENT is negative, so the loader size hint is set only when a real height
                // was computed.
                if (topImageHeight > 0) {
                    ImageOptionsUtils.setImageSize(mWidth, topImageHeight, topImageView);
                }
                topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.displayImage(imageURL, topImageView);
                // The listener is rebound on every bind so that it captures this bind's module and
                // item rather than a recycled holder's old ones.
                bindTopImageClick(viewType, mulPOJO, pojo);
            } else {
                mixGridDoubleView.setMutableMixGridData(viewType, mulPOJO, pojo, mClickListener);
            }
        }
    }

    /**
     * If no listener was supplied, a tap does nothing, and the click statistic is not recorded
     * either.
     */
    private void bindTopImageClick(final int viewType, final ModulePOJO mulPOJO, final LayoutBaseGridPOJO minPOJO) {
        ClickUtil.setNoFastClickListener(topImageView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(viewType, mulPOJO, minPOJO);
                    // 模块点击统计
                    SensorsDataUtil.trackClickNum(mContext, mulPOJO.getModuleName());
                }
            }
        });
    }

}
