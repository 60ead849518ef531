/*
 * Pages through a list of image URLs, one full-size PhotoView per page, and passes any photo tap
 * to a single optional TapListener. With displayType 1 images load through ImageUtil.displayImage
 * and with 2 through displayCachedImage; any other value adds the view with no image. All pages
 * share one set of default display options.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.photoview.PhotoView;
import com.mivonor.lylx.app.photoview.PhotoViewCallbacks;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * @Description: 查看图片页面Adapter
 *
 */
public class AlbumPreviewPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> imageUrls;
    private int displayType;

    public interface TapListener {
        void onTap();
    }

    private TapListener tapListener = null;
    private final DisplayImageOptions mOptions;

    public AlbumPreviewPageAdapter(Context context, List<String> list, int type) {
        mContext = context;
        this.imageUrls = list;
        this.displayType = type;
        mOptions = ImageOptionsUtils.getDefaultImageOptions();
    }

    @Override
    public int getCount() {
        // A null URL list gives zero pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a new view, tagged with its position and added to the container at full
        // size; the view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        String mImageUrl = imageUrls.get(position);
        PhotoView photoView = new PhotoView(mContext);
        photoView.setOnPhotoTapListener(tapCallback);

        if (displayType == 1) {
            ImageUtil.displayImage(mImageUrl, photoView, mOptions);
        } else if (displayType == 2) {
            ImageUtil.displayCachedImage(mImageUrl, photoView, mOptions);
        }
        photoView.setTag(position);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed URL list is redrawn.
        return POSITION_NONE;
    }

    public void setOnTapListener(TapListener l) {
        tapListener = l;
    }

    /**
     * One listener serves every page; a tap is ignored when no TapListener has been set.
     */
    private PhotoViewCallbacks.PhotoTapListener tapCallback = new PhotoViewCallbacks.PhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            notifyTap();
        }
    };

    private void notifyTap() {
        if (null != tapListener)
            tapListener.onTap();
    }

}
