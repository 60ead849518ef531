/*
 * Draws one bitmap scaled into the drawable's bounds, less a fixed margin on every side. The
 * intrinsic size adds that margin back, so a view sized to it shows the bitmap at its own pixel
 * size with empty space around it.
 */
package com.mivonor.lylx.app.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 四周留出margin像素空白绘制位图的Drawable
 */
public class MarginBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final int mMargin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mDest = new RectF();

    public MarginBitmapDrawable(Bitmap bitmap, int margin) {
        mBitmap = bitmap;
        mMargin = margin;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // draw relies on this rectangle. Before any bounds are set it is all zeros, so nothing is
        // drawn. Example: bounds 0,0,100,100 with margin 8 give 8,8,92,92.
        mDest.set(bounds.left + mMargin, bounds.top + mMargin, bounds.right - mMargin, bounds.bottom - mMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, null, mDest, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Example: a 40-pixel-wide bitmap with margin 8 reports 56.
        return mBitmap.getWidth() + 2 * mMargin;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight() + 2 * mMargin;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the margin area is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
