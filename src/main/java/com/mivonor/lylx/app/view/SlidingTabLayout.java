/*
 * Horizontal tab bar tied to a ViewPager. setViewPager builds one tab per adapter page inside the
 * inner TabStrip and registers InternalPageListener. That listener copies the pager's position and
 * scroll fraction into mSelected and mOffset, recolors titles, scrolls the bar, and forwards each
 * callback to the listener set through setOnPageChangeListener. TabStrip.onDraw reads the same two
 * fields to slide the indicator between tabs. Tab-building options (layout, padding, margin,
 * distribution, text size) apply only when set before setViewPager, because tabs are built there.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（setCustomTabView 指定的布局），选中标签下画指示条，可横向滚动。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** 指示条、分隔线、底线的颜色 */
    public interface TabColorizer {
        /**
         * When a colorizer is set, this replaces mIndicatorColors.
         */
        int getIndicatorColor(int position);

        /**
         * Queried for every tab except the last; the divider is drawn at that tab's right edge, 1
         * dp wide.
         */
        int getDividerColor(int position);

        /**
         * True draws dividers the full strip height; false trims a quarter of the height at both
         * top and bottom.
         */
        boolean isFillVerticalLineFull();

        /**
         * Queried with the selected position, so the bottom border may change color with the
         * selection.
         */
        int getUnderlineColor(int position);

        /** 指示条宽度(px)，0 表示与标签同宽 */
        int getUnderlineWidth(int position);
    }

    /** 底线和指示条的粗细(dp) */
    public interface TabDividerThickenssizer {
        /**
         * A value of 0 draws no border, and the border is drawn only when a TabColorizer is also
         * set.
         */
        int getBottomBorderThickness();

        /**
         * Without a TabDividerThickenssizer, the indicator is 2 dp thick.
         */
        int getSelectedIndicatorThickness();
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * 0 means no custom layout, so each tab is a plain TextView.
     */
    private int mTabViewLayoutId;
    /**
     * 0 means the tab itself must be the title TextView.
     */
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private boolean mIsWeight;
    private boolean mMargin;
    /**
     * -1 marks padding as unset. Only mPadLeft is checked, and it is also reused as the tab
     * margin.
     */
    private int mPadLeft = -1, mPadRight = -1, mPadTop = -1, mPadBottom = -1;
    /**
     * Indicator insets in px; they are ignored when the colorizer supplies a fixed indicator
     * width.
     */
    private int mSpaceLeft, mSpaceRight, mSpaceBottom;
    private int mTextSize = 14;
    private int mTextColor = 0xff333333;
    private int mSelectedTextColor = 0xffff0000;
    /**
     * Cycled by position modulo its length, so it must hold at least one color; with three colors,
     * tab 4 gets the color at index 1.
     */
    private int[] mIndicatorColors = {0xffff0000};
    private TabColorizer mColorizer;
    private TabDividerThickenssizer mThickenssizer;
    /**
     * While paging, this is the left page of the two visible ones, and mOffset is the 0 to 1
     * progress toward the next page.
     */
    private int mSelected;
    private float mOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the bar's width, so weighted tabs can divide the whole
        // bar.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Has an effect only together with setIsWeight(true).
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setIsWeight(boolean isWeight) {
        mIsWeight = isWeight;
    }

    /** 标签之间是否留出左右间距 */
    public void setMargin(boolean margin) {
        mMargin = margin;
    }

    public void setIsHorizontalScrollBarEnabled(boolean enabled) {
        setHorizontalScrollBarEnabled(enabled);
    }

    /** 标签文字的内边距：左、右、上、下 */
    public void setPaddingSpace(int left, int right, int top, int bottom) {
        mPadLeft = left;
        mPadRight = right;
        mPadTop = top;
        mPadBottom = bottom;
    }

    /** 指示条相对标签的左右缩进，以及离底部的距离（负数不生效） */
    public void setSpace(int left, int right, int top, int bottom) {
        mSpaceLeft = left;
        mSpaceRight = right;
        // A negative bottom is clamped to 0, and the top argument is not used.
        mSpaceBottom = Math.max(bottom, 0);
        mTabStrip.invalidate();
    }

    public void setTextStyle(int textSizeSp, int textColor, int selectedTextColor) {
        mTextSize = textSizeSp;
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        // Recolors existing tabs at once; the text size reaches only tabs built later.
        updateTextColors();
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        mColorizer = colorizer;
        mTabStrip.invalidate();
    }

    public void setCustomTabDivider(TabDividerThickenssizer thickenssizer) {
        mThickenssizer = thickenssizer;
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first lets a later call rebuild the tabs instead of appending to them; a null
        // pager leaves the bar empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageListener());
            populateTabStrip();
        }
    }

    /** 标签文字左边显示图标 */
    public void setPageTitleImage(int position, int resId) {
        TextView tv = getTabTextView(position);
        if (tv != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    public void setTitleIconVisibility(int position, int visibility) {
        TextView tv = getTabTextView(position);
        if (tv != null && visibility != View.VISIBLE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void updateTitleView(int position, String title) {
        TextView tv = getTabTextView(position);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * Looks for the child with mTabViewTextViewId inside the tab first, then the tab itself if it
     * is a TextView; otherwise returns null, as for an out-of-range position.
     */
    private TextView getTabTextView(int position) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return null;
        }
        View tv = mTabViewTextViewId != 0 ? tab.findViewById(mTabViewTextViewId) : null;
        if (tv instanceof TextView) {
            return (TextView) tv;
        }
        return tab instanceof TextView ? (TextView) tab : null;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            if (mTabViewLayoutId != 0) {
                // Inflated against the strip but not attached, so the root gets LinearLayout
                // params that are reused below.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            }
            if (tabView == null) {
                tabView = new TextView(getContext());
            }
            mTabStrip.addView(tabView);
            TextView tv = getTabTextView(i);
            if (tv != null) {
                tv.setText(adapter.getPageTitle(i));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                tv.setGravity(android.view.Gravity.CENTER);
                // Padding is applied only when set, so otherwise the layout's own padding is kept.
                if (mPadLeft >= 0) {
                    tv.setPadding(mPadLeft, mPadTop, mPadRight, mPadBottom);
                }
            }
            LinearLayout.LayoutParams lp = tabView.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) tabView.getLayoutParams()
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 splits the strip equally, for example 300 px per tab for 3
            // tabs on a 900 px bar with no margins. Either flag alone keeps natural widths.
            if (mDistributeEvenly && mIsWeight) {
                lp.width = 0;
                lp.weight = 1;
            } else {
                lp.width = LayoutParams.WRAP_CONTENT;
            }
            if (mMargin) {
                // The left text padding doubles as the margin on both sides, so neighbouring tabs
                // sit 2×mPadLeft apart; unset padding gives 0.
                int margin = mPadLeft > 0 ? mPadLeft : 0;
                lp.leftMargin = margin;
                lp.rightMargin = margin;
            }
            tabView.setLayoutParams(lp);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
        // Starting from the pager's current item highlights the right tab before any scroll
        // callback arrives.
        mSelected = mViewPager.getCurrentItem();
        updateTextColors();
    }

    private void updateTextColors() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tv = getTabTextView(i);
            if (tv != null) {
                tv.setTextColor(i == mSelected ? mSelectedTextColor : mTextColor);
                tv.setSelected(i == mSelected);
            }
        }
    }

    private void scrollToTab(int position, int offset) {
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Centers the tab in the bar: for a left edge of 600, a width of 200, a bar of 800 and
            // offset 0, 600 - 300 = 300. The left end is clamped at 0 here.
            int target = selected.getLeft() + offset - (getWidth() - selected.getWidth()) / 2;
            scrollTo(Math.max(target, 0), 0);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Text colors are not changed here, only in onPageSelected.
            mSelected = position;
            mOffset = positionOffset;
            mTabStrip.invalidate();
            View tab = mTabStrip.getChildAt(position);
            // Progress becomes pixels of the current tab's width, so 0.5 of a 200 px tab scrolls
            // 100 px further and the bar follows the finger.
            scrollToTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelected = position;
            // Zeroing the offset snaps the indicator fully under the new tab.
            mOffset = 0f;
            updateTextColors();
            mTabStrip.invalidate();
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** 放标签的横向容器，画底线、分隔线和选中指示条 */
    private class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final float mDensity;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so without this call no lines would be drawn.
            setWillNotDraw(false);
            mDensity = context.getResources().getDisplayMetrics().density;
        }

        private int indicatorColor(int position) {
            if (mColorizer != null) {
                return mColorizer.getIndicatorColor(position);
            }
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int count = getChildCount();
            // Thicknesses come in dp and become px here; for example, the default 2 dp indicator
            // is 4 px at density 2.
            int borderThickness = (int) ((mThickenssizer != null ? mThickenssizer.getBottomBorderThickness() : 0) * mDensity);
            int indicatorThickness = (int) ((mThickenssizer != null ? mThickenssizer.getSelectedIndicatorThickness() : 2) * mDensity);
            if (count == 0) {
                return;
            }
            // Clamped so that a stale mSelected past the last tab still maps to an existing tab.
            View selected = getChildAt(Math.min(mSelected, count - 1));
            int left = selected.getLeft();
            int right = selected.getRight();
            // Interpolates toward the next tab: a current tab at 0..200, a next tab at 200..500
            // and offset 0.5 give 100..350.
            if (mOffset > 0f && mSelected < count - 1) {
                View next = getChildAt(mSelected + 1);
                left = (int) (mOffset * next.getLeft() + (1f - mOffset) * left);
                right = (int) (mOffset * next.getRight() + (1f - mOffset) * right);
            }
            int lineWidth = mColorizer != null ? mColorizer.getUnderlineWidth(mSelected) : 0;
            // A fixed width centers the indicator on the interpolated span, so center 225 and
            // width 60 give 195..255; the insets are then ignored.
            if (lineWidth > 0) {
                int center = (left + right) / 2;
                left = center - lineWidth / 2;
                right = center + lineWidth / 2;
            } else {
                left += mSpaceLeft;
                right -= mSpaceRight;
            }
            mPaint.setColor(indicatorColor(mSelected));
            // The indicator's bottom edge sits mSpaceBottom px above the strip's bottom, and it
            // grows upward from there.
            canvas.drawRect(left, height - mSpaceBottom - indicatorThickness, right, height - mSpaceBottom, mPaint);
            // Border and dividers need a colorizer. The border is drawn after the indicator, so it
            // covers the indicator wherever the two overlap.
            if (mColorizer != null) {
                if (borderThickness > 0) {
                    mPaint.setColor(mColorizer.getUnderlineColor(mSelected));
                    canvas.drawRect(0, height - borderThickness, getWidth(), height, mPaint);
                }
                boolean full = mColorizer.isFillVerticalLineFull();
                int top = full ? 0 : height / 4;
                for (int i = 0; i < count - 1; i++) {
                    View child = getChildAt(i);
                    mPaint.setColor(mColorizer.getDividerColor(i));
                    canvas.drawRect(child.getRight(), top, child.getRight() + mDensity, height - top, mPaint);
                }
            }
        }
    }
}
