package com.mivonor.lylx.app.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the image with rounded corners, then optionally fades it in depending on where it was
 * loaded from.
 */
public class FadeInRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

    private final int durationMillis;

    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    /**
     * This constructor animates for network, disk-cache and memory-cache loads alike.
     */
    public FadeInRoundedBitmapDisplayer(int roundedPixels, int durationMillis) {
        this(roundedPixels, durationMillis, true, true, true);
    }

    /**
     * Animates appearing of displayed image by fading it from 0 to 1
     *
     * @param durationMillis       Duration of image appearing
     * @param animateFromNetwork   Whether to animate when loaded from network
     * @param animateFromDisk      Whether to animate when loaded from disk cache
     * @param animateFromMemory    Whether to animate when loaded from memory cache
     */
    public FadeInRoundedBitmapDisplayer(int roundedPixels, int durationMillis, boolean animateFromNetwork, boolean animateFromDisk,
                                        boolean animateFromMemory) {
        super(roundedPixels);
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The drawable is set first; the fade then only changes the view's alpha, from 0 to 1 over
        // durationMillis.
        super.display(bitmap, imageAware, loadedFrom);
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animate(imageAware.getWrappedView(), durationMillis);
        }
    }

    private static void animate(View imageView, int durationMillis) {
        // getWrappedView() can return null once the view is gone; in that case the image is shown
        // without animation.
        if (imageView != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(fadeImage);
        }
    }
}
