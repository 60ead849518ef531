// Stand-in for the TuSDK image SDK (not served by any registry): a width and height.
package org.lasque.tusdk.core.struct;

import android.graphics.Bitmap;

public class TuSdkSize {
    public int width;
    public int height;

    public TuSdkSize() {
    }

    public TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static TuSdkSize create(Bitmap bitmap) {
        return bitmap == null ? null : new TuSdkSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public float getRatioFloat() {
        return height == 0 ? 0 : (float) width / height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
