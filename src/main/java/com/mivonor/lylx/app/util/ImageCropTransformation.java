/*
 * Glide transformation that scales a bitmap to cover a fixed pixel size and crops the overflow
 * equally from both sides. It ignores the outWidth and outHeight that Glide passes in.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片居中裁剪为固定的宽高（px）
 */
public class ImageCropTransformation extends BitmapTransformation {

    private final int mWidth;
    private final int mHeight;

    public ImageCropTransformation(Context context, int width, int height) {
        super(Glide.get(context).getBitmapPool());
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // An exact size match is returned as is, without drawing a copy.
        if (toTransform.getWidth() == mWidth && toTransform.getHeight() == mHeight) {
            return toTransform;
        }
        // The larger ratio makes the image cover the target. For a 200x100 source and a 100x100
        // target: scale = max(0.5, 1.0) = 1.0, dx = (100 - 200) / 2 = -50 and dy = 0, so 50px are
        // cut from each side.
        float scale = Math.max((float) mWidth / toTransform.getWidth(), (float) mHeight / toTransform.getHeight());
        float dx = (mWidth - toTransform.getWidth() * scale) / 2f;
        float dy = (mHeight - toTransform.getHeight() * scale) / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(mWidth, mHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(mWidth, mHeight, config);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "ImageCropTransformation(width=" + mWidth + ", height=" + mHeight + ")";
    }
}
