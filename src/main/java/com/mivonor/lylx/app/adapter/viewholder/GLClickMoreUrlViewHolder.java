/*
 * Shows a full-width 'more' image for a module and reports taps on it. bindData gives the image an
 * optional coloured bottom padding and sets its height from the screen width and the module's
 * image ratio. It then loads the image with center-crop scaling and registers a ClickUtil
 * NoFastClickListener. Taps go to the ItemClickListener with the view type, the module and the
 * layout type; with no listener they are ignored.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 专场更多按钮
 */
public class GLClickMoreUrlViewHolder extends UltimateRecyclerviewViewHolder {

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_ALTERNATE = 2;

    private Context mContext;
    private final int mScreenWidth = DeviceUtil.getScreenWidth();
    private final ItemClickListener mClickListener;
    private final ImageView moreMenuImageView;

    public GLClickMoreUrlViewHolder(Context context, View itemView, ItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;

        // itemView must itself be an ImageView, or this cast fails.
        moreMenuImageView = (ImageView) itemView;
    }

    public void bindData(int position, final int layoutType, final int viewType, final ModulePOJO modulePOJO) {
        this.mPosition = position;

        //底部是否有空白
        int bottomPadding = modulePOJO.getBottomPadding();
        // Only a positive bottom padding is converted with NumberUtil.sizeToPx and paints the
        // background. With zero, the bottom padding is reset to zero, so a recycled view drops a
        // previous module's padding.
        if (bottomPadding > 0) {
            bottomPadding = NumberUtil.sizeToPx(modulePOJO.getBottomPadding());
            String padingColorHex = modulePOJO.getBottomPaddingColor();
            int padingColor;
            if (padingColorHex != null) {
                // Color.parseColor throws IllegalArgumentException on an unknown colour string.
                // Both that case and a null colour fall back to #f5f5f5.
                try {
                    padingColor = Color.parseColor(padingColorHex);
                }catch (Exception e){
                    padingColor = Color.parseColor("#f5f5f5");
                }
            } else {
                padingColor = Color.parseColor("#f5f5f5");
            }
            moreMenuImageView.setBackgroundColor(padingColor);
        }
        moreMenuImageView.setPadding(0, 0, 0, bottomPadding);

        //设置宽度和高度
        float imageAspect = modulePOJO.getMoreMenuImageProportion();
        // The height keeps the image's width-to-height ratio at full screen width. For example,
        // 1080px wide with a ratio of 2.0 gives 540px.
        int viewHeigh = (int) (mScreenWidth * 1.0f / imageAspect);
        ViewGroup.LayoutParams params = moreMenuImageView.getLayoutParams();
        // Layout params are written only when they change, which avoids a relayout request on
        // every rebind.
        if (params.width != mScreenWidth || params.height != viewHeigh) {
            params.width = mScreenWidth;
            params.height = viewHeigh;
            moreMenuImageView.setLayoutParams(params);
        }

        //设置显示图片大小
        ImageOptionsUtils.setImageSize(mScreenWidth, viewHeigh, moreMenuImageView);
        moreMenuImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageUtil.displayImage(modulePOJO.getMoreMenuImage(), moreMenuImageView);

        ClickUtil.setOnClickListener(moreMenuImageView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(viewType, modulePOJO, layoutType);
                }
            }
        });
    }

}
