/*
 * onMeasure walks the visible children and wraps to a new line when the next child would pass the
 * available width. It stops at the first child that would open a line beyond mMaxLines and stores
 * that child's index in mFitCount. onLayout repeats the same wrapping to place the children,
 * collapses every child from that index on, and posts the index once to the SizeListener. Children
 * must carry MarginLayoutParams, which the layout-params overrides at the end guarantee.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子View从左到右排列、一行放不下就换行的布局。最多显示 mMaxLines 行，
 * 放不下时通过 SizeListener 告知前几行能放下的子View个数。
 */
public class FlowLayout extends ViewGroup {

    public interface SizeListener {
        void setSize(int size);
    }

    private SizeListener mSizeListener;
    private int mMaxLines = 2;
    /**
     * Index of the first child that does not fit, or -1 when all fit. onMeasure writes it and
     * onLayout reads it, so layout depends on the measure pass that came before it.
     */
    private int mFitCount = -1;
    /** 当前这组子View的放不下个数是否已经回调过，增删子View后重置 */
    private boolean mSizeReported;
    /** 子View之间的横向、纵向间距 */
    private final int mSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spacing is 10 dp in pixels.
        mSpacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setSizeListener(SizeListener sizeListener) {
        mSizeListener = sizeListener;
    }

    /** 最多显示的行数，0 为不限 */
    protected void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child goes on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, usedWidth = 0, lines = 1;
        int fit = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that starts a line is placed even if it is wider than the limit. Example
            // with a 300 px limit, 10 px spacing and three 120 px children: the line grows to 120,
            // then 250, and the third child would make it 380, which is over 300, so it wraps.
            // With mMaxLines at 1, that third child's index, 2, becomes the fit count instead.
            if (lineWidth > 0 && lineWidth + mSpacing + cw > maxWidth) {
                if (mMaxLines > 0 && lines >= mMaxLines) {
                    // This is a child index, so GONE children before it are counted too.
                    fit = i;
                    break;
                }
                height += lineHeight + mSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                lines++;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Adds the height of the last line, which has no spacing below it.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        mFitCount = fit;
        // The width fills an EXACTLY spec; otherwise it is the widest line plus the horizontal
        // padding.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right limit in the layout's own coordinates. Because x starts at the left
        // padding, the check below matches the width test in onMeasure, so lines break before the
        // same children.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        int count = mFitCount >= 0 ? mFitCount : getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= count) {
                // Children from the fit index on get an empty rect, so they draw nothing while
                // staying attached.
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > getPaddingLeft() && x + mSpacing + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            } else if (x > getPaddingLeft()) {
                x += mSpacing;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // Reported once per set of children. Posting delays the callback until after this layout
        // pass, so the listener can change the children outside of layout.
        if (mFitCount >= 0 && mSizeListener != null && !mSizeReported) {
            mSizeReported = true;
            final int size = mFitCount;
            post(new Runnable() {
                @Override
                public void run() {
                    mSizeListener.setSize(size);
                }
            });
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding or removing a child lets the fit count be reported again.
        mSizeReported = false;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mSizeReported = false;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted by generateLayoutParams(LayoutParams), so the
        // MarginLayoutParams casts in measuring and layout always hold.
        return p instanceof MarginLayoutParams;
    }
}
