/*
 * Draws a ring as two half circles in two fixed colors, a right half and a left half. onMeasure
 * makes the view square, onSizeChanged computes the drawing rectangle from the final size, and
 * onDraw strokes both arcs into it.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivonor.lylx.app.util.DeviceUtil;

/**
 * 半圆环
 */

public class HalfRingView extends View {

    /**
     * Stroke width in dp, converted to pixels for the paint.
     */
    public static final float DEFAULT_BORDER_WIDTH = 3.5f;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHalfBorder;
    private RectF mRectF;

    public HalfRingView(Context context) {
        this(context, null);
    }

    public HalfRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DeviceUtil.dp2px(DEFAULT_BORDER_WIDTH));
        // Half the stroke width, used to inset the arc rectangle.
        mHalfBorder = DeviceUtil.dp2px(DEFAULT_BORDER_WIDTH / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An exact width wins and is copied to the height; otherwise an exact height is copied to
        // the width; with neither exact, both specs pass through unchanged and the view need not
        // be square.
        if (widthMode == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centered on its path, so insetting by half its width keeps the outer edge
        // inside the view instead of clipped.
        mRectF = new RectF(mHalfBorder, mHalfBorder, w - mHalfBorder, h - mHalfBorder);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(0xff2f2520);
        // Angles start at three o'clock and run clockwise, so from -90 a 180 degree sweep covers
        // the right half, top to bottom.
        canvas.drawArc(mRectF, -90, 180, false, mPaint);

        mPaint.setColor(0xff8c5805);
        // From 90 the sweep covers the left half, bottom to top, closing the ring.
        canvas.drawArc(mRectF, 90, 180, false, mPaint);
    }
}
