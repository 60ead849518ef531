/*
 * Turns a list of ad entries into an image pager whose item view is the RollPagerView itself.
 * bindAds sizes the pager from the first ad's proportion, builds one image view for each ad with
 * its own tap handler, and installs a new static adapter over those views. The imageViews list is
 * shared between bindAds and the adapter it creates, so the adapter always serves the views from
 * the latest bind.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.pojo.UserCenterNewPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RollPagerViewHolder extends UltimateRecyclerviewViewHolder {
    private RollPagerView rollPagerView;
    private List<ImageView> imageViews = new ArrayList<>();

    public RollPagerViewHolder(View itemView) {
        super(itemView);
        rollPagerView = (RollPagerView) itemView;
    }

    /**
     * adInfoList must hold at least one entry, because the first element's proportion sets the
     * height for every page.
     */
    public void bindAds(int position, List<UserCenterNewPOJO.AdLinkInfoPOJO> adInfoList) {
        //排除0
        double proportion = adInfoList.get(0).getProportion();
        // The proportion is width over height: on a 1080px-wide screen a proportion of 2.0 gives a
        // height of 540px. A proportion of zero or below skips resizing, so the division never
        // runs with it, and the layout params are reassigned only when the height changes.
        if (proportion > 0) {
            int height = (int) (DeviceUtil.getScreenWidth() / proportion);
            if (height != rollPagerView.getHeight()) {
                ViewGroup.LayoutParams layoutParams = rollPagerView.getLayoutParams();
                layoutParams.height = height;
                rollPagerView.setLayoutParams(layoutParams);
            }
        }
        //删除指示点
        rollPagerView.setHintView(null);
        // The list is cleared and refilled with new views on every bind, so no page keeps an ad
        // from the previous data.
        imageViews.clear();
        for (int i = 0; i < adInfoList.size(); i++) {
            final UserCenterNewPOJO.AdLinkInfoPOJO adInfo = adInfoList.get(i);
            final ImageView imageView = new ImageView(rollPagerView.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page crops its image to fill the pager, and a tap sends that ad's own jump data
            // to the shared advert handler.
            Glide.with(rollPagerView.getContext()).load(adInfo.getImage()).into(imageView);
            ClickUtil.setNoFastClickListener(imageView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    AdvertClickActionUtil.handleAdvertClick(rollPagerView.getContext(), adInfo.getJump());
                }
            });
            imageViews.add(imageView);
        }

        //设置适配器
        rollPagerView.setAdapter(new StaticPagerAdapter() {
            @Override
            public View getView(ViewGroup viewGroup, int i) {
                // Returns the view built for page i instead of inflating one, so the pager always
                // shows the same view object for a given ad.
                return imageViews.get(i);
            }

            @Override
            public int getCount() {
                return imageViews.size();
            }
        });
    }
}
