/*
 * Sizes a banner row to the full screen width and to a height taken from a width-to-height ratio,
 * then hands the banner list and an ad request helper to the GLZuiInHotPosterView inside it.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.ZuiInHotBannerPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLZuiInHotPosterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLZuiInHotBannerViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;
    private final GLZuiInHotPosterView posterView;


    public GLZuiInHotBannerViewHolder(Context context, View itemView, double ratio) {
        super(itemView);
        mContext = context;
        int screenWidth = DeviceUtil.getScreenWidth();
        // A ratio of exactly 0 falls back to 15/8: on a 1080 px screen that gives 1080 / 1.875 =
        // 576 px, while a ratio of 2 gives 540 px.
        int screenheight =  (int) ( screenWidth / (ratio == 0.0d ? 15d / 8d : ratio));
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenheight;
        itemView.setLayoutParams(layoutParams);
        posterView = (GLZuiInHotPosterView) UiHelper.findView(itemView, R.id.flImageScroll);
    }

    public void bindBanner(int position, List<ZuiInHotBannerPOJO> datas) {
        mPosition = position;
        // The context kept from construction is passed together with the list on every bind.
        posterView.setPosterValue(mContext, datas);
    }

    public void setAdsHelper(AdRequestBuilder adsHelper){
        posterView.setAdsHelper(adsHelper);
    }
}
