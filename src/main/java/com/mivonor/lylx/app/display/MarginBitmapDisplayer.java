/*
 * Shows a loaded image by giving its bitmap and a pixel margin to a MarginBitmapDrawable, which it
 * sets on the wrapped image view. The default constructor uses a margin of 0.
 */
package com.mivonor.lylx.app.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class MarginBitmapDisplayer implements BitmapDisplayer {

    protected final int margin;

    public MarginBitmapDisplayer() {
        this(0);
    }

    public MarginBitmapDisplayer(int marginPixels) {
        this.margin = marginPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any target that is not an ImageViewAware is rejected with an IllegalArgumentException
        // before a drawable is made.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new MarginBitmapDrawable(bitmap, margin));
    }
}
