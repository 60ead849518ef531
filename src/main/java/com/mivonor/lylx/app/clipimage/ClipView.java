/*
 * Draws a crop frame over an image: a semi-transparent dark mask over the whole view with a hole
 * for the frame, then a white outline. getClipRect computes that frame and is read both here and
 * by ClipImageView, so the hole drawn and the area cropped always match. Setters change the shape
 * or ratio and call invalidate.
 */
package com.mivonor.lylx.app.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框：框外半透明遮罩，框内透明。矩形框按 lineWidth:lineHeight 的比例，圆形框为内切圆。
 */
public class ClipView extends View {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mClipRect = new Rect();
    private final int mMargin;
    private boolean mRound;
    private int mLineWidth = 1;
    private int mLineHeight = 1;
    private int mRoundWidth;
    private int mRoundHeight;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 20dp margin kept between the frame and the view edges, in pixels. Example: at density
        // 3 it is 60px.
        mMargin = (int) (20 * getResources().getDisplayMetrics().density);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xffffffff);
        mBorderPaint.setStrokeWidth(2);
        // The layer is software so that the path clip with a circular hole is drawn where hardware
        // path clipping is unsupported.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setRound(boolean round) {
        mRound = round;
        invalidate();
    }

    /** 圆形框所在区域的宽高（一般为本 View 的宽高） */
    public void setRoundArea(int width, int height) {
        mRoundWidth = width;
        mRoundHeight = height;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        // The ratio parts are kept at least 1, so getClipRect never divides by zero.
        mLineWidth = Math.max(lineWidth, 1);
        invalidate();
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = Math.max(lineHeight, 1);
        invalidate();
    }

    /** 裁剪框在本 View 中的位置 */
    public Rect getClipRect() {
        int width = getWidth();
        int height = getHeight();
        if (mRound) {
            // A zero area size, the default, falls back to the view's own width or height.
            int areaWidth = mRoundWidth > 0 ? mRoundWidth : width;
            int areaHeight = mRoundHeight > 0 ? mRoundHeight : height;
            // Example: a 1080x1920 area at density 3 gives radius 540 - 60 = 480 and, in a view of
            // the same size, the rect (60, 480, 1020, 1440).
            int radius = Math.min(areaWidth, areaHeight) / 2 - mMargin;
            mClipRect.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        } else {
            int frameWidth = width - 2 * mMargin;
            // Starts from the full width minus margins and derives the height from the ratio. The
            // long cast keeps the product from overflowing int.
            int frameHeight = (int) ((long) frameWidth * mLineHeight / mLineWidth);
            // If the ratio makes the frame too tall, the height is capped and the width derived
            // from it instead. Example: a 1920x1080 view, margin 60, ratio 1:1: width 1800 gives
            // height 1800, which exceeds 960, so the frame becomes 960x960 at (480, 60, 1440,
            // 1020).
            if (frameHeight > height - 2 * mMargin) {
                frameHeight = height - 2 * mMargin;
                frameWidth = (int) ((long) frameHeight * mLineWidth / mLineHeight);
            }
            mClipRect.set((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2);
        }
        return mClipRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getClipRect();
        mPath.reset();
        // With EVEN_ODD, the area inside both the full-view rect and the frame counts as outside.
        // Clipping to this path therefore paints the mask everywhere but the frame.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mRound) {
            mPath.addCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, Path.Direction.CW);
        } else {
            mPath.addRect(new RectF(rect), Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mPath);
        // Only the clipped region is filled, with semi-transparent black. save and restore keep
        // that clip from affecting the outline drawn next.
        canvas.drawColor(0xaa000000);
        canvas.restore();
        if (mRound) {
            canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, mBorderPaint);
        } else {
            canvas.drawRect(rect, mBorderPaint);
        }
    }
}
