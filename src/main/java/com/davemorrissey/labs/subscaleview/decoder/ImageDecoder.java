/*
 * Decodes the whole image at a Uri into one Bitmap, using the given Context, and may throw any
 * Exception.
 */
package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    /**
     * 加载完成的bitmap
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
