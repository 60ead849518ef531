/*
 * Shows a module's images as a scrolling poster carousel with an optional bottom spacer. bindData
 * sizes the spacer from the module's bottom padding and the poster from the screen width and
 * module proportion. It then passes the images, the pic value and the two callbacks given at
 * construction to GLNewHomePosterView. setAdsHelper forwards an ad request builder directly to the
 * same poster view.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLNewHomePosterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 图片滚动轮播
 */
public class GLImageScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private final GLNewHomePosterView posterView;
    private final ImageScrollCallback imageScrollCallback;
    private final ItemClickListener mClickListener;

    private final View spaceView;


    public GLImageScrollViewHolder(View view, ItemClickListener clickCallback, ImageScrollCallback imageScrollCallback) {
        super(view);
        mClickListener = clickCallback;
        this.imageScrollCallback = imageScrollCallback;
        posterView = UiHelper.findView(view, R.id.flImageScroll);
        spaceView = UiHelper.findView(view, R.id.viewSpace);
    }

    public void bindData(final int pos, int pic, ModulePOJO modulePOJO, List<LayoutBaseGridPOJO> imageScrollPOJO) {
        mPosition = pos;
        // A positive bottom padding shows the spacer at that converted height, and its params are
        // reset only when the height differs.
        int bottom = modulePOJO.getBottomPadding();
        if (bottom > 0) {
            int px = NumberUtil.sizeToPx(bottom);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            if (params.height != px) {
                params.height = px;
                spaceView.setLayoutParams(params);
            }
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }

        double ratio = modulePOJO.getProportion();
        int poWidth = DeviceUtil.getScreenWidth();
        // Height is width over proportion; for example, 1080 / 2.0 = 540. It is computed before
        // the check but applied only when the proportion is positive; otherwise the poster keeps
        // its current height.
        int poHeight = (int) (1F * poWidth / ratio);
        ViewGroup.LayoutParams params = posterView.getLayoutParams();
        if (ratio > 0 && params.height != poHeight) {
            params.height = poHeight;
            posterView.setLayoutParams(params);
        }

        // The size is set before the poster receives its data.
        posterView.setPosterValue(pic, modulePOJO, imageScrollPOJO, mClickListener, imageScrollCallback);
    }

    public void setAdsHelper(AdRequestBuilder adsHelper) {
        posterView.setAdsHelper(adsHelper);
    }
}
