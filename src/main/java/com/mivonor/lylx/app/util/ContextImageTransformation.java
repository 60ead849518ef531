/*
 * Glide bitmap transformation that redraws each image with rounded corners. The radius is fixed at
 * construction from the screen density, and the output keeps the source's own size rather than
 * outWidth and outHeight.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片四角画成圆角（半径4dp）
 */
public class ContextImageTransformation extends BitmapTransformation {

    private final float mRadius;

    public ContextImageTransformation(Context context) {
        super(Glide.get(context).getBitmapPool());
        // At density 3 the radius is 12px. The radius is part of getId, so cached results made at
        // a different density are not reused.
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A pooled bitmap can come back null, in which case a fresh one is created. ARGB_8888
        // keeps the cut-off corners transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "ContextImageTransformation(radius=" + mRadius + ")";
    }
}
