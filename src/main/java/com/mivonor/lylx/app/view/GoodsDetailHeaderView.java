/*
 * Builds a horizontal row of tab item views, one per title string, and tracks which one is
 * selected. setTabDatas rebuilds the whole row and clears the selection. setSelectedTab then moves
 * the selected state from the old tab view to the new one. A tap on a tab only reports its view
 * and index to the registered OnTabClickListener and does not change the selection itself, so a
 * caller must call setSelectedTab to highlight the tapped tab.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：商品详情页TAB切换视图头部
 */
public class GoodsDetailHeaderView extends LinearLayout {

    /**
     * The caller's list is kept as passed, not copied, and getTabCount reads its current size.
     */
    private List<String> mTitles;

    private List<GoodsDetailHeaderTabItemView> mTabViews;
    private OnTabClickListener mOnTabClickListener;
    /**
     * -1 means no tab is selected, which is the state after construction and after every
     * setTabDatas call.
     */
    private int mSelectedTab = -1;
    private int mTabMargin;
    private static final int DEFAULT_TAB_MARGIN = 40;

    public GoodsDetailHeaderView(Context context) {
        this(context, null);
    }

    public GoodsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);

        // Reads the gap between tabs from XML; without the attribute it falls back to 40dp
        // converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetailHeaderView);
        // index 0: tab margin attribute
        mTabMargin = typedArray.getDimensionPixelOffset(0, DeviceUtil.dp2px(DEFAULT_TAB_MARGIN));
        typedArray.recycle();
    }

    public void setTabDatas(List<String> titles) {
        removeAllViews();
        // The old tab views were just removed, so a kept index would point at views that are no
        // longer shown.
        mSelectedTab = -1;
        mTitles = titles;
        if (CollectionUtil.isCollectionEmpty(mTitles)) {
            return;
        }

        mTabViews = new ArrayList<>();
        int tabCount = mTitles.size();

        boolean isSplitLineVisible;
        for (int i = 0; i < tabCount; i++) {
            // Only gaps between tabs get a right margin; with three titles, tabs 0 and 1 get
            // mTabMargin and tab 2 gets none, so no space trails the last tab.
            isSplitLineVisible = (i < (tabCount - 1));
            final GoodsDetailHeaderTabItemView tabItemView = new GoodsDetailHeaderTabItemView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (isSplitLineVisible) {
                layoutParams.rightMargin = mTabMargin;
            }
            tabItemView.setLayoutParams(layoutParams);
            tabItemView.setText(mTitles.get(i));
            // Copies the loop index into a final local so each click listener reports its own
            // position.
            final int selectedTab = i;
            ClickUtil.setNoFastClickListener(tabItemView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClickListener(tabItemView, selectedTab);
                    }
                }
            });
            mTabViews.add(tabItemView);
            addView(tabItemView);
        }
    }

    public void setSelectedTab(int selectedTab) {
        // Ignores the call when there are no titles, when the tab is already selected, or when the
        // index is past the last title.
        if (CollectionUtil.isCollectionEmpty(mTitles) || selectedTab == mSelectedTab || selectedTab >= mTitles.size()) {
            return;
        }

        // Clears the previous tab first so at most one tab shows as selected.
        if (mSelectedTab != -1) {
            mTabViews.get(mSelectedTab).setSelected(false);
        }
        mSelectedTab = selectedTab;
        mTabViews.get(mSelectedTab).setSelected(true);

    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public int getTabCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    public interface OnTabClickListener {
        void onTabClickListener(View view, int position);
    }
}
