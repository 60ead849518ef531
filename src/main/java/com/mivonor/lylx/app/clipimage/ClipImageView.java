/*
 * Shows an image through its own Matrix so the user can drag and pinch-zoom it, then cuts out the
 * part under a crop frame. The matrix is fitted once per bitmap in onLayout and changed by the
 * gesture listeners, and each change is pushed with setImageMatrix. clip renders the whole view
 * and crops it with findClipRect. findClipRect takes the first ClipView in the same parent and
 * moves its frame into this view's coordinates, or falls back to a centered square.
 */
package com.mivonor.lylx.app.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 待裁剪的图片：可拖动、双指缩放；clip() 截取同一父布局里 ClipView 框内的部分。
 */
public class ClipImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mInitialized;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.getValues(mValues);
                float factor = detector.getScaleFactor();
                // Only zoom-in is capped, at 8 times the matrix scale. Example: at scale 7.5 a
                // step of 1.1 would give 8.25, so that step is skipped. Returning true still
                // consumes the factor, so skipped steps do not build up.
                if (mValues[Matrix.MSCALE_X] * factor <= 8f) {
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous point minus the current one, so
                // negating them moves the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap must be fitted again, so the flag is cleared and requestLayout brings the
        // fit in onLayout.
        mInitialized = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Fits once per bitmap, after both the view and the drawable have a size. CENTER scales
        // the whole image inside the view and centers it. Example: a 2000x1000 image in a
        // 1000x1500 view is scaled by 0.5 to 1000x500 and moved down 500.
        if (!mInitialized && d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            // 初始按宽度铺满并居中
            mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(mMatrix);
            mInitialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector. Panning is skipped while a pinch is in progress,
        // so two fingers do not also drag the image.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of each touch stream coming to this view.
        return true;
    }

    /** 截取裁剪框内的图像 */
    public Bitmap clip() {
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view, not the source bitmap, captures exactly what the user sees, with the
        // current matrix applied.
        draw(new Canvas(full));
        Rect rect = findClipRect();
        // Clamps the frame to the view's bounds so the subset stays inside the full bitmap.
        rect.intersect(0, 0, getWidth(), getHeight());
        Bitmap clipped = Bitmap.createBitmap(full, rect.left, rect.top, rect.width(), rect.height());
        // Bitmap.createBitmap may return the source object itself, so the full bitmap is recycled
        // only when a separate copy came back.
        if (clipped != full) {
            full.recycle();
        }
        return clipped;
    }

    /** 裁剪框换算到本 View 的坐标；找不到 ClipView 时取居中的正方形 */
    private Rect findClipRect() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ClipView) {
                    // Copied because ClipView returns its own reused Rect.
                    Rect rect = new Rect(((ClipView) child).getClipRect());
                    // The ClipView frame is in that view's coordinates. Since both views share a
                    // parent, shifting by the difference in left and top moves it into this view's
                    // coordinates. Example: a ClipView 100px lower than this view moves the rect
                    // down 100.
                    rect.offset(child.getLeft() - getLeft(), child.getTop() - getTop());
                    return rect;
                }
            }
        }
        int size = Math.min(getWidth(), getHeight());
        // The fallback is the largest centered square. Example: a 1080x1920 view gives (0, 420,
        // 1080, 1500).
        return new Rect((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
    }
}
