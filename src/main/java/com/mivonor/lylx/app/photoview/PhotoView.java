/*
 * ImageView that draws through its own matrix, built from a base matrix that fits the drawable
 * centred in the view and a supplementary matrix holding the user's zoom and pan. Touch events go
 * to a scale detector for pinch zoom and to a gesture detector for drag, double tap and taps.
 * Every change goes into the supplementary matrix, and applyMatrix then clamps it so the image
 * stays centred or edge to edge and sets base times supplementary as the image matrix. Scale is
 * read from the supplementary matrix only, so 1 always means fit to the view. A new drawable or a
 * size change resets the zoom.
 */
package com.mivonor.lylx.app.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大、拖动的图片；点击时回调点在图片上还是 View 上。
 */
public class PhotoView extends ImageView {
    /**
     * Limits of the supplementary scale: 1 is fit to the view, double tap toggles between 1 and 2,
     * and pinch zoom stops at 3.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    /**
     * mDrawMatrix is scratch space recomputed by getDisplayRect, and mRect and mValues are reused
     * buffers, so a returned rect is overwritten by the next call.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private PhotoViewCallbacks.PhotoTapListener mPhotoTapListener;
    private PhotoViewCallbacks.ViewTapListener mViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because the override below ignores every scale type; MATRIX is
        // required for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Zooms in only below the maximum and zooms out only above the minimum; for
                // example, at scale 3 a spreading pinch with factor 1.1 is ignored while a
                // pinch-in is applied.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the factor so the new scale stays within 1 to 3: at scale 2.8 a
                    // factor of 1.2 becomes 3/2.8 ≈ 1.07, giving exactly 3.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit scale there is nothing to pan, so the scroll is still consumed but moves
                // nothing.
                if (getScale() > MIN_SCALE) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    // distanceX is the last position minus the current one, so a positive value
                    // means the finger moved left and the view of the image moves toward its right
                    // edge. While the image can still move that way the parent is blocked from
                    // intercepting; at the edge the parent may take over and page.
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(distanceX > 0 ? 1 : -1));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: below 2 it goes to 2, otherwise back to 1. For example, at 1.5
                // the factor is 2/1.5 ≈ 1.33 about the tap point.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed single taps arrive here, so the first tap of a double tap does
                // not fire a tap callback.
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // A photo tap reports fractions of the displayed image from 0 to 1: a tap 50
                    // px right of the left edge of an image shown 200 px wide gives 0.25.
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // Taps outside the image, or any tap when no photo listener is set, go to the view
                // listener in view pixels.
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Passes long presses to the standard long-click listener, because onTouchEvent
                // consumes every event itself.
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewCallbacks.PhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewCallbacks.ViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 缩放由矩阵控制，忽略外部设置
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView 的构造函数里也会调用到这里，那时矩阵还没创建
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size change resets the zoom; a relayout with the same frame keeps the user's
        // zoom and pan.
        if (changed && mSuppMatrix != null) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, normal ImageView touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Blocks the parent from intercepting while zoomed or during multi-touch, so a pager does
        // not page during a pinch or a pan. At fit scale with one finger the parent may intercept,
        // and onScroll can change this again mid-gesture.
        getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true for every event, including the first down, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        // At fit scale the view never claims horizontal scrolling, which leaves swipes to the
        // parent.
        if (rect == null || getScale() <= MIN_SCALE) {
            return false;
        }
        // A one-pixel tolerance stops float rounding after clamping from counting as scrollable: a
        // right edge at width + 0.5 reports false.
        return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only scale X is read; X and Y scale stay equal because every scale here uses the same
        // factor on both axes and no rotation is applied.
        return mValues[Matrix.MSCALE_X];
    }

    /** 图片当前在 View 里的显示区域 */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The intrinsic size mapped through base and then supplementary gives the on-screen rect;
        // for example, 1000x500 in a 500x500 view fits as 500x250 with its top at 125.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    /** 图片按 FIT_CENTER 居中作为基准，缩放归位 */
    private void resetMatrix() {
        Drawable d = getDrawable();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Skipped before layout and for drawables without an intrinsic size, such as colours,
        // which report -1; the base matrix then stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // Applied even when the matrices are identity, so the image matrix is refreshed after
        // every reset.
        applyMatrix();
    }

    /** 限制拖动范围：图片比 View 小时居中，大时不露出边缘 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            // Per axis, an image smaller than the view is centred, and a larger one has any gap at
            // its leading or trailing edge pulled back. For example, in a 500 wide view a 400 wide
            // image at left 30 gets dx = 50 − 30 = 20, and a 1000 wide image at left 20 gets dx =
            // −20.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
            // Recomputes mDrawMatrix from the corrected supplementary matrix; only this side
            // effect is needed, not the returned rect.
            getDisplayRect();
        }
        // Hands the combined matrix to ImageView, which draws with it because the scale type is
        // MATRIX.
        setImageMatrix(mDrawMatrix);
    }
}
