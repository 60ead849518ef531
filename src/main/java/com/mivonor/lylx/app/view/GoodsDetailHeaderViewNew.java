/*
 * Shows a row of text tabs with a thin colored bar under the selected one that slides between
 * tabs. A horizontal LinearLayout built in the constructor holds the TextViews, and the bar is a
 * separate child of this FrameLayout placed at the bottom edge and moved by translationX.
 * setTabDatas clears old state through resetStatus, adds one TextView per string, and then posts a
 * task that creates the bar once the row has been laid out, sizing it from the measured width.
 * setSelectedTab moves the bar, animated when the previous position is known, and flips the
 * selected state that drives each tab's text color. The styling setters only store values that
 * setTabDatas and its posted task read, so they take effect only if called before setTabDatas.
 */
package com.mivonor.lylx.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.CollectionUtil;

import java.util.List;

/**
 * description：商品详情页TAB切换视图头部
 */
public class GoodsDetailHeaderViewNew extends FrameLayout {

    private static final int DEFAULT_INDICATOR_COLOR = 0xff333333;
    private static final int DEFAULT_NORMAL_COLOR = 0xff666666;
    private static final int DEFAULT_SELECTED_COLOR = 0xff333333;
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final float DEFAULT_INDICATOR_HEIGHT = 2f;
    private static final int DEFAULT_TAB_MARGIN = 40;

    private List<String> mTabDataList;
    private int mSelectedTab = -1;
    private OnTabClickListener mOnTabClickListener;
    private LinearLayout mTabContainer;
    private View mIndicatorView;
    private ObjectAnimator mAnimation;


    /**
     * Defaults are converted from dp once at construction; the setters below take pixel values
     * directly.
     */
    private int mTabMargin = DeviceUtil.dp2px(DEFAULT_TAB_MARGIN);
    private int mIndicatorHeight = DeviceUtil.dp2px(DEFAULT_INDICATOR_HEIGHT);
    private int mIndicatorColor = DEFAULT_INDICATOR_COLOR;
    private int mTextSelectedColor = DEFAULT_SELECTED_COLOR;
    private int mTextNormalColor = DEFAULT_NORMAL_COLOR;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels (sp).
     */
    private int mTextSize = DEFAULT_TEXT_SIZE;

    public GoodsDetailHeaderViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailHeaderViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailHeaderViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTabContainer = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTabContainer.setLayoutParams(params);
        mTabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabContainer);
    }

    public void setTabDatas(List<String> dataList) {
        mTabDataList = dataList;
        resetStatus();

        if (CollectionUtil.isCollectionEmpty(mTabDataList)) {
            return;
        }

        final int tabCount = mTabDataList.size();

        for (int i = 0; i < tabCount; i++) {
            TextView tabItemView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i < tabCount - 1) {
                layoutParams.rightMargin = mTabMargin;
            }
            tabItemView.setLayoutParams(layoutParams);
            tabItemView.setText(mTabDataList.get(i));
            tabItemView.setTextSize(mTextSize);
            // Picks the text color from the view's selected state; the first matching entry wins,
            // so the selected color must stay before the fallback entry.
            ColorStateList textColors = new ColorStateList(
                    new int[][]{
                            {android.R.attr.state_selected},
                            {0},
                    },
                    new int[]{mTextSelectedColor, mTextNormalColor});
            tabItemView.setTextColor(textColors);
            // Copies the loop index into a final local so each click listener reports its own
            // position.
            final int finalI = i;
            ClickUtil.setNoFastClickListener(tabItemView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClickListener(tabItemView, finalI);
                    }
                }
            });

            mTabContainer.addView(tabItemView);
        }

        // Posting defers the bar until the new tabs have been measured and laid out, so the
        // header's measured width and each tab's left edge are set.
        mTabContainer.post(new Runnable() {
            @Override
            public void run() {
                mIndicatorView = new View(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                        ((getMeasuredWidth() - mTabMargin * (tabCount - 1)) / tabCount, mIndicatorHeight);
                mIndicatorView.setLayoutParams(params);
                // Gravity is set on the same params object and the params are applied again so the
                // bar sits along the bottom edge.
                params.gravity = Gravity.BOTTOM;
                mIndicatorView.setLayoutParams(params);
                mIndicatorView.setBackgroundColor(mIndicatorColor);
                addView(mIndicatorView);
                // Places the bar under a tab selected before this task ran; with no selection
                // getChildAt(-1) returns null and the bar stays at the left edge.
                View selectedChild = mTabContainer.getChildAt(mSelectedTab);
                if (selectedChild != null) {
                    mIndicatorView.setTranslationX(selectedChild.getLeft());
                }
            }
        });
    }

    private void resetStatus() {
        //重置数据
        if (mIndicatorView != null) {
            // The bar is removed here and rebuilt by the task that setTabDatas posts.
            removeView(mIndicatorView);
        }
        mAnimation = null;
        mSelectedTab = -1;
        mTabContainer.removeAllViews();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
    }

    public void setTabMargin(int tabMargin) {
        mTabMargin = tabMargin;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setTextNormalColor(int textNormalColor) {
        mTextNormalColor = textNormalColor;
    }

    public void setTextSelectedColor(@ColorInt int textSelectedColor) {
        mTextSelectedColor = textSelectedColor;
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        mIndicatorColor = indicatorColor;
    }

    public void setSelectedTab(int selectedTab) {
        // Rejects negative or out-of-range indexes and repeats of the current tab; the bound is
        // the number of views actually in the row.
        if (selectedTab < 0 || selectedTab >= mTabContainer.getChildCount() || mSelectedTab == selectedTab) {
            return;
        }

        // Before the posted task has created the bar there is nothing to move, so only the
        // selected state is recorded; the task later places the bar under that tab.
        if (mIndicatorView == null) {
            selectTab(selectedTab);
            return;
        }

        // Cancels an unfinished slide so two animators do not write translationX at once.
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.cancel();
        }

        View oldChild = mTabContainer.getChildAt(mSelectedTab);
        View newChild = mTabContainer.getChildAt(selectedTab);

        // -1 marks a missing view; with no previous selection getChildAt(-1) gives null, so
        // oldLeft is -1.
        int oldLeft = oldChild == null ? -1 : oldChild.getLeft();
        int newLeft = newChild == null ? -1 : newChild.getLeft();

        // Slides the bar over 200 ms from the old tab's left edge to the new one's when both are
        // known; with only the new edge known it jumps there.
        if (oldLeft >= 0 && newLeft >= 0) {
            mAnimation = ObjectAnimator.ofFloat(mIndicatorView, "translationX", oldLeft, newLeft);
            mAnimation.setDuration(200);
            mAnimation.start();
        } else if (newLeft >= 0) {
            mIndicatorView.setTranslationX(newLeft);
        }
        selectTab(selectedTab);
    }

    private void selectTab(int selectedTab) {
        mTabContainer.getChildAt(selectedTab).setSelected(true);

        // The range check skips clearing when nothing was selected yet (-1).
        if ((mSelectedTab >= 0) && (mSelectedTab < mTabContainer.getChildCount())) {
            mTabContainer.getChildAt(mSelectedTab).setSelected(false);
        }

        mSelectedTab = selectedTab;
    }


    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public int getTabCount() {
        return mTabDataList == null ? 0 : mTabDataList.size();
    }

    public interface OnTabClickListener {
        void onTabClickListener(View view, int position);
    }
}
