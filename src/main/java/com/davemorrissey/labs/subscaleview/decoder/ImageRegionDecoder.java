package com.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 小图加载
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder. Returns the image dimensions.
     */
    Point initialize(Context context, Uri uri) throws Exception;

    /**
     * 加载完成的bitmap
     *
     * @param sRect 可见区域
     * @param sampleSize 图片采样尺寸
     * @return bitmap 图片
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Status check.
     */
    boolean isReady();

    /**
     * 图片回收
     */
    void recycle();
}
