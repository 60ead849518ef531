// Stand-in for the TuSDK image SDK (not served by any registry): what an editing component hands back.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;

public class TuSdkResult {
    public Bitmap image;
    public File imageFile;

    @Override
    public String toString() {
        return "TuSdkResult{image=" + (image == null ? "null" : image.getWidth() + "x" + image.getHeight())
                + ", imageFile=" + imageFile + "}";
    }
}
