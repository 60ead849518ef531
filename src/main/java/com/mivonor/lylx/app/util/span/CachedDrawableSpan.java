/*
 * Draws a bitmap inside a line of text so that its vertical centre lines up with the centre of the
 * text. getSize sets the line's font metrics so the line height equals the image height, and it
 * returns the image width. draw moves the canvas to the computed top and paints the drawable. Both
 * methods obtain the drawable from a weakly held cache, which is rebuilt from ImageSpan's
 * getDrawable() after it has been collected.
 */
package com.mivonor.lylx.app.util.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 可缓存的DrawableSpan
 */
public class CachedDrawableSpan extends ImageSpan {

    /**
     * 资源引用
     */
    private WeakReference<Drawable> mDrawableRef;

    public CachedDrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        // getDrawable() is expected to return a non-null drawable; a null one would throw
        // NullPointerException when its bounds are read.
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

        /*
         * 通过fm的top和bottom得到实际显示上的文字高度，据此调整图片的位置使其居中。
         */
            int top = drHeight / 2 - fontHeight / 4;
            // Example: a 40 px image with a 20 px font gives top = 20 - 5 = 15 and bottom = 20 + 5
            // = 25, so the line spans from -25 to 15, which is 40 px.
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The right edge of the bounds is returned as the width the span takes up in the line.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        /*
         *y 表示文字的基准线，
         *fm.descent 表示文字基准线下方的距离，
         *fm.ascent 表示文字基准线上方的距离（负数），
         * b.getBounds().bottom 表示图片的高度,
         *transY 表示图片要绘制位置的top，使图片中心与文字中心对齐
         */
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
        // Example: baseline y = 100, ascent = -30, descent = 10 and image height 40 give transY =
        // (110 + 70) / 2 - 20 = 70. The image covers 70 to 110, centred on 90. save and restore
        // keep this translation from affecting later drawing.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * 获取缓存可画的东西
     *
     * @return
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            // The weak reference allows the drawable to be collected, and the next call creates it
            // again.
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
