/*
 * Supplies pages to an image-viewer pager. Each page inflates a PhotoView with a progress bar,
 * shows a thumbnail if one is already cached, then loads the full image into the view. For http
 * URLs the thumbnail address comes from the thumbUrls list at the same position or, failing that,
 * from the image URL with a fixed size suffix; other paths are turned into file URIs. Photo taps
 * and taps beside the photo both reach the one OnImageTapListener, and the long-click listener is
 * attached when each page is created.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLBasePagerAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.photoview.PhotoView;
import com.mivonor.lylx.app.photoview.PhotoViewCallbacks;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器的图片数据适配器
 *
 */
public class GLReviewImageAdapter extends GLBasePagerAdapter<String> {

    private static final String TAG = "GLReviewImageAdapter";

    /**
     * Chosen once in the constructor from picType and used for both the thumbnail and the
     * full-image loads.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Read when a page is created, so setLongClickListener affects only pages created after the
     * call; earlier pages keep the listener, or null, they were given.
     */
    private View.OnLongClickListener longClickListener = null;
    /**
     * Read at tap time, so setting it later still reaches pages that already exist.
     */
    private OnImageTapListener tapListener = null;
    /**
     * Own copy of the thumbnail URLs, matched to the image URLs by index; it is final and never
     * null.
     */
    private final List<String> thumbUrls = new ArrayList<>();

    private int mPicType;

    /**
     * Both tap listeners route to onImageTapped and ignore the tap coordinates.
     */
    private PhotoViewCallbacks.PhotoTapListener photoTapListener = new PhotoViewCallbacks.PhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            onImageTapped();
        }
    };

    private PhotoViewCallbacks.ViewTapListener viewTapListener = new PhotoViewCallbacks.ViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            onImageTapped();
        }
    };


    /**
     * 构造函数
     */
    public GLReviewImageAdapter(Context context,
                                List<String> imgUrls,
                                List<String> thumbUrls,
                                int picType,
                                ItemClickCallback itemClickCallback) {
        super(context, imgUrls, itemClickCallback);
        // A null or empty thumbnail list leaves the copy empty, so every page falls back to the
        // suffixed URL.
        if (!CollectionUtil.isCollectionEmpty(thumbUrls)) {
            this.thumbUrls.addAll(thumbUrls);
        }
        mPicType = picType;
        if (mPicType == 10001) {
            //加载的是默认头像
            mOptions = ImageOptionsUtils.buildOptions(
                    0, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar);
        } else {
            //大图
            mOptions = ImageOptionsUtils.getDefaultOptions();
        }
    }

    /**
     * Returns null for any position outside the list. Example: with two thumbnails, position 3
     * gets null, and createItemView builds the thumbnail address from the image URL.
     */
    private String getThumbUrl(int position) {
        if (thumbUrls != null && position >= 0 && position < thumbUrls.size()) {
            return thumbUrls.get(position);
        }
        return null;
    }

    @Override
    public void clear() {
        // Clears the thumbnails as well, so both lists are emptied together.
        super.clear();
        if(thumbUrls != null) {
            thumbUrls.clear();
        }
    }

    @Override
    public Object createItemView(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.item_review_image_layout, container, false);

        PhotoView pvImage = (PhotoView) view.findViewById(R.id.pvImage);
        ProgressBar pbProgress = (ProgressBar) view.findViewById(R.id.pbDownProgress);
        pvImage.setOnPhotoTapListener(photoTapListener);
        pvImage.setOnViewTapListener(viewTapListener);
        pvImage.setOnLongClickListener(longClickListener);

        String imgeUrl = getItem(position);
        // Only http URLs get the thumbnail step; local paths go straight to the full load.
        if (StringUtil.isHttpUrl(imgeUrl)) {
            String thumb = getThumbUrl(position);
            if (TextUtils.isEmpty(thumb)) {
                thumb = imgeUrl + "/w/120/h/120";
            }
            // The thumbnail is used only if it is already on disk; without a cached file nothing
            // is shown until the full image arrives.
            File file = ImageUtil.getCachedFile(thumb);
            if (file != null) {
                Bitmap bitmap = ImageOptionsUtils.decodeBitmap(file.getPath(), 2);
                if (bitmap != null) {
                    //先显示已缓存的缩略图
                    pvImage.setImageBitmap(bitmap);
                } else {
                    // When the cached file cannot be decoded, the thumbnail is requested again
                    // with no target view, so this page still waits for the full image.
                    ImageUtil.loadImageWithOptions(thumb, mOptions);
                }
            }
        } else {
            imgeUrl = StringUtil.toFileUri(imgeUrl);
        }
        // Runs in every case after the thumbnail step; the listener shows the progress bar while
        // loading and hides it on completion, failure or cancel.
        ImageUtil.displayImage(imgeUrl, pvImage, mOptions,
                new ProgressImageLoadingListener(pbProgress));

        // Added at child index 0 of the container; the same view is returned as the page object.
        container.addView(view, 0);
        return view;
    }

    private void onImageTapped() {
        if (tapListener != null) {
            tapListener.onTap();
        }
    }

    public void setTapListener(OnImageTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnImageTapListener {
        void onTap();
    }

    private class ProgressImageLoadingListener implements ImageLoadingListener {

        private ProgressBar mProgressBar = null;

        public ProgressImageLoadingListener(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // 加载失败时清除内存缓存和该图片的磁盘缓存
            ImageUtil.clearMemoryCache();
            ImageUtil.removeFromDiskCache(imageUri);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
