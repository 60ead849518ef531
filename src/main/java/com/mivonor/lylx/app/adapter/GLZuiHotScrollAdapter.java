/*
 * Builds one full ImageView per banner page and loads the banner image into it. A tap runs the
 * banner's transition action. For ad banners, the first tap also sends the click-tracking URLs
 * through the AdRequestBuilder set with setAdsHelper. createItemView reads the size fields and the
 * helper when each page is created, so the setters must run before pages are built.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.base.GLBasePagerAdapter;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.ZuiInHotBannerPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLZuiHotScrollAdapter extends GLBasePagerAdapter<ZuiInHotBannerPOJO> {
    private final DisplayImageOptions mOptions;
    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so an unset width or height fills
     * the container.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private AdRequestBuilder mAdsHelper;

    public GLZuiHotScrollAdapter(Context context, List<ZuiInHotBannerPOJO> data) {
        super(context, data, null);
        mContext = context;
        banners = data;
        mOptions = ImageOptionsUtils.defaultOptions();
    }


    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }


    @Override
    public Object createItemView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // If getItem returns null, the page is still added, but with no image and no click
        // listener.
        final ZuiInHotBannerPOJO banner = getItem(position);
        if (banner != null) {
            ImageUtil.displayImage(banner.getInformationImg(), imageView, mOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertClickActionUtil.handleAdvertClick(mContext, banner.getTransitionInfo());
                    // Navigation runs on every tap. isClicked makes sure tracking URLs go out only
                    // once per banner object.
                    if (banner.isAds() && mAdsHelper != null && !banner.isClicked()) {
                        banner.setClicked(true);
                        mAdsHelper.sendClickUrls(banner.getClick_tracking_urls());
                    }
                }
            });
        }

        // The view is added to the container and also returned as the page's key object.
        container.addView(imageView);
        return imageView;
    }

    public void setAdsHelper(AdRequestBuilder adsHelper) {
        mAdsHelper = adsHelper;
    }

    private List<ZuiInHotBannerPOJO> banners;
}
