/*
 * Draws one dot for each page of a ViewPager's adapter, centred horizontally, plus a white filled
 * dot over the current page. setViewPager registers the indicator as the pager's page-change
 * listener. The scroll callbacks then update mCurrentPage and mPageOffset and request a redraw.
 * Without snap, the filled dot slides between dots in step with the swipe. With snap, it jumps
 * only when onPageSelected fires.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器，当前页为实心白点。
 */
public class GLCycleCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The defaults set in the constructor are a 3dp radius and a 9dp distance between dot centres.
     */
    private float mRadius;
    private float mSpace;
    private boolean mSnap;
    private int mCurrentPage;
    private float mPageOffset;

    public GLCycleCirclePageIndicator(Context context) {
        this(context, null);
    }

    public GLCycleCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCycleCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpace = 9 * density;
        mFillPaint.setColor(0xffffffff);
        mPagePaint.setColor(0x80ffffff);
    }

    /** true 时只在翻页完成后移动圆点 */
    public void setSnap(boolean snap) {
        mSnap = snap;
    }

    /** 相邻圆点中心的间距(px) */
    public void setPadding(float space) {
        // This float overload is separate from View.setPadding(int, int, int, int) and leaves the
        // view's real padding untouched. onDraw also ignores the view padding.
        mSpace = space;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so that it no longer moves this indicator. The new
        // viewPager must not be null, because it is dereferenced on the next line.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centres the whole row of dots. For example, width 300, count 5 and space 27 give start =
        // (300 - 108) / 2 = 96, so the dots sit at x = 96, 123, 150, 177 and 204.
        float start = (getWidth() - (count - 1) * mSpace) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * mSpace, cy, mRadius, mPagePaint);
        }
        // Without snap, page 1 with offset 0.4 puts the filled dot at start + 1.4 * space, between
        // the second and third dots.
        float offset = mSnap ? 0 : mPageOffset;
        canvas.drawCircle(start + (mCurrentPage + offset) * mSpace, cy, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // In snap mode scroll events are ignored entirely. The dot then moves only through
        // onPageSelected, which also zeroes the offset.
        if (!mSnap) {
            mCurrentPage = position;
            mPageOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Runs in both modes, so the selected page always ends with the dot centred on it.
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
