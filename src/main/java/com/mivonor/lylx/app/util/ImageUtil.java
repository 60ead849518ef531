/*
 * Static front end for image display and caching. Most calls go to Universal Image Loader's
 * ImageLoader singleton, which must already be initialised, while URLs containing ".gif" are
 * routed to Glide. Overloads fill in default or rounded display options, all using one white
 * rounded-background drawable for the loading, empty and failure states, and then converge on the
 * four-argument displayImage. Cache helpers read or remove entries from ImageLoader's memory and
 * disk caches.
 */
package com.mivonor.lylx.app.util;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/** 
* @ClassName: ImageUtil 
* @Description: 加载图片的工具类
*
 */ 
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The URL is first mapped through StringUtil.getCacheKey, so the image is requested under that
     * key rather than the raw URL.
     */
    public static void displayCachedImage(String url, ImageView imageView, DisplayImageOptions imageOptions) {
        if (imageView != null) {
            String imageUri = StringUtil.getCacheKey(url);
            displayImage(imageUri, imageView, imageOptions);
        }
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, ImageOptionsUtils.createDefaultOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg));
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions imageOptions) {
        displayImage(url, imageView, imageOptions, null);
    }

    /**
     * Goes straight to ImageLoader without the GIF check, using ImageLoader's own default options.
     */
    public static void displayImage(String url, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(url, imageView, imageLoadingListener);
        }
    }

    /**
     * A null view is ignored. A null URL goes to ImageLoader, which shows the options' empty-URI
     * image.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions imageOptions, ImageLoadingListener imageLoadingListener) {
        if (imageView != null) {
            if (url == null) {
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions, imageLoadingListener);
            } else if (url.contains(".gif")) {
                // Glide.with is only called on the main thread; off the main thread, a GIF URL is
                // not loaded at all.
                if (Util.isOnMainThread()) {
                    Glide.with(imageView.getContext())
                            .load(url)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fitCenter()
                                .into(imageView);
                }
            } else {
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions, imageLoadingListener);
            }
        }
    }

    /**
     * Same defaults as displayImage, but drawn through RoundedBitmapDisplayer with a corner radius
     * of 5.
     */
    public static void displayRoundedImage(String url, ImageView imageView) {
        displayImage(url, imageView, ImageOptionsUtils.createRoundedOptions(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5)));
    }

    public static void loadDefaultImage(String url) {
        DisplayImageOptions imageOptions = ImageOptionsUtils.createDefaultOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg);
        loadImageWithOptions(url, imageOptions);
    }

    public static void loadImageWithOptions(String url, DisplayImageOptions imageOptions) {
        loadImage(url, imageOptions, null);
    }

    /**
     * Loads into ImageLoader's caches without a target view; the result is delivered only through
     * the listener.
     */
    public static void loadImage(String url, ImageLoadingListener imageLoadingListener) {
        DisplayImageOptions imageOptions =
                ImageOptionsUtils.createDefaultOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg);
        ImageLoader.getInstance().loadImage(url, imageOptions, imageLoadingListener);
    }

    public static void loadImage(String url, DisplayImageOptions imageOptions, ImageLoadingListener imageLoadingListener) {
        ImageLoader.getInstance().loadImage(url, imageOptions, imageLoadingListener);
    }

    public static DiskCache getDiskCache() {
        return ImageLoader.getInstance().getDiskCache();
    }

    /**
     * Looks the URL up as given, with no cache-key mapping. Entries stored under
     * StringUtil.getCacheKey must be queried with that key.
     */
    public static File getCachedFile(String url) {
        DiskCache diskCache = getDiskCache();
        return diskCache.get(url);
    }

    public static File getCacheDirectory() {
        DiskCache diskCache = getDiskCache();
        return diskCache.getDirectory();
    }

    /**
     * Applies the same cache-key mapping as displayCachedImage, so images shown that way are
     * evicted from both caches. Empty URLs are ignored.
     */
    public static void removeCachedImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            String imageUri = StringUtil.getCacheKey(url);
            removeFromMemoryCache(imageUri);
            removeFromDiskCache(imageUri);
        }
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().getMemoryCache().clear();
    }

    public static void removeFromMemoryCache(String uri) {
        ImageLoader.getInstance().getMemoryCache().remove(uri);
    }

    public static void removeFromDiskCache(String uri) {
        ImageLoader.getInstance().getDiskCache().remove(uri);
    }

    /**
     * The view must already have layout params, for example from inflation or being added to a
     * parent, because they are modified in place.
     */
    public static void setViewSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
        viewLayoutParams.width = width;
        viewLayoutParams.height = height;
        imageView.setLayoutParams(viewLayoutParams);
    }
}
