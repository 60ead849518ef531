/*
 * A Glide bitmap transformation that crops the largest centred square from an image. It takes the
 * smaller side as the square's size and centres the crop along the longer side. When the bitmap
 * pool has a bitmap of that size, it draws into it; otherwise it copies the region into a new
 * bitmap.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 将图片居中裁剪为正方形
 */
public class SquareCropTransformation implements Transformation<Bitmap> {

    private BitmapPool pool;
    /**
     * Crop offsets from the most recent transform call. getId reads them too.
     */
    private int mWidth;
    private int mHeight;

    public SquareCropTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public SquareCropTransformation(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // For a 400x300 source: size is 300, mWidth (400-300)/2 = 50, mHeight 0, so columns 50 to
        // 349 are kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        mWidth = (source.getWidth() - size) / 2;
        mHeight = (source.getHeight() - size) / 2;

        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmapRecycled = pool.get(size, size, config);
        if (bitmapRecycled == null) {
            bitmapRecycled = Bitmap.createBitmap(source, mWidth, mHeight, size, size);
        } else {
            // Drawing at negative offsets shifts the source so the centred square lands at the
            // pooled bitmap's origin.
            new Canvas(bitmapRecycled).drawBitmap(source, -mWidth, -mHeight, null);
        }

        return BitmapResource.obtain(bitmapRecycled,pool);
    }

    @Override
    public String getId() {
        // The id is built from the offsets left by the last transform, so it reads width=0,
        // height=0 before any transform has run.
        return "CropSquareTransformation(width=" + mWidth + ", height=" + mHeight + ")";
    }
}
