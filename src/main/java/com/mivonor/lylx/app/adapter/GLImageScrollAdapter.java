/*
 * Shows a row of pages, one image per page. Each page is an ImageView that loads its item's image
 * URL. It gets a click listener that ignores rapid repeats, then passes the view type, module and
 * item to the listener set in setItemClickInfo. It also counts the click and, for ad items, sends
 * the ad's click-tracking URLs once. The page size is read when a page is built, while the
 * listener, module, view type and ad helper are read only at click time, so setting them after
 * pages exist still takes effect.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.base.GLBasePagerAdapter;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 滚动图片适配器
 */
public class GLImageScrollAdapter extends GLBasePagerAdapter<LayoutBaseGridPOJO> {

    /**
     * Read only when a page is built, so a later setWidth or setHeight does not resize pages that
     * already exist.
     */
    private int mWidth;
    private int mHeight;
    /**
     * While this is null, a click does nothing at all: no listener call, no click counts and no ad
     * tracking.
     */
    private ItemClickListener mClickListener = null;
    private int mViewType;
    private ModulePOJO mModulePOJO = null;
    private final DisplayImageOptions mOptions;
    /**
     * Only used to send ad click-tracking URLs. When it is null, ad clicks are still passed to the
     * listener and counted, but no tracking URLs are sent.
     */
    private AdRequestBuilder mAdsHelper;

    public GLImageScrollAdapter(Context context, List<LayoutBaseGridPOJO> data) {
        super(context, data, null);
        mContext = context;
        mOptions = ImageOptionsUtils.getDefaultOptions();
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setItemClickInfo(int viewType, ModulePOJO modulePOJO, ItemClickListener clickListener) {
        mViewType = viewType;
        mModulePOJO = modulePOJO;
        this.mClickListener = clickListener;
    }

    @Override
    public Object createItemView(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        // These params size the page to mWidth by mHeight, and setMaxWidth and setMaxHeight below
        // cap the view at those same values.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, mHeight);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        iv.setAdjustViewBounds(true);
        iv.setMaxWidth(mWidth);
        iv.setMaxHeight(mHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(mWidth, mHeight);
        // A null item still yields a page, added to the container, but with no image and no click
        // listener.
        final LayoutBaseGridPOJO item = getItem(position);
        if (item != null) {
            ImageUtil.displayImage(item.getImageUrl(), iv, mOptions);
            //添加点击事件监听
            ClickUtil.setClickListener(iv, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, item);
                        // Ad items are all counted under one fixed name, other items under their
                        // own static name; the module name is then counted as a second event.
                        SensorsDataUtil.trackClickNum(mContext, item.isAds()?"adxingbanner":item.getStaticName());
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                        // The clicked flag is stored on the data item, not the view, so a page
                        // that is destroyed and rebuilt for the same item does not send the
                        // tracking URLs a second time.
                        if (item.isAds() && mAdsHelper != null && !item.isClicked()) {
                            item.setClicked(true);
                            mAdsHelper.sendClickUrls(item.getClick_tracking_urls());

                        }

                    }
                }
            });
        }
        // addView(child, width, height) puts new layout params on the view with MATCH_PARENT (-1)
        // width and WRAP_CONTENT (-2) height, in place of the mWidth by mHeight params set above.
        // The max width and height still cap the result.
        container.addView(iv, -1, -2);
        return iv;
    }

    public void setAdsHelper(AdRequestBuilder adsHelper) {
        mAdsHelper = adsHelper;
    }
}
