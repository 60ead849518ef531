/*
 * Two fixed tabs from a layout resource, index 0 for the image-and-text detail tab and index 1 for
 * the question tab, with one selected at a time. Both tabs route taps through onNoFastClick, which
 * maps the tapped view's id to an index and calls setSelectedTab. setSelectedTab updates both
 * tabs' selected states and notifies the OnTabChangedListener whenever the index changes, whether
 * by a tap or by code.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;

/**
 * description：商品详情页TAB切换视图头部
 */
public class GoodsDetailTabView extends LinearLayout implements ClickUtil.NoFastClickListener {

    public interface OnTabChangedListener {
        void onTabChanged(int selectedTab);
    }

    private int mSelectedTab = -1;

    private TextView mImageTextDetailTextView;
    private TextView mQuestionTextView;

    private OnTabChangedListener mOnTabChangedListener;

    public GoodsDetailTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_tab, this);

        mImageTextDetailTextView = (TextView) findViewById(R.id.img_txt_detail_tab);
        mQuestionTextView = (TextView) findViewById(R.id.question_tab);

        ClickUtil.setNoFastClickListener(mImageTextDetailTextView, this);
        ClickUtil.setNoFastClickListener(mQuestionTextView, this);

        // Runs before any listener can be registered, so the initial selection of tab 0 is never
        // reported.
        setSelectedTab(0);
    }

    public void setTabData(String imgTxtDetailTitle, String questionTitle) {
        // Empty or null titles leave the text from the layout in place.
        if (!TextUtils.isEmpty(imgTxtDetailTitle)) {
            mImageTextDetailTextView.setText(imgTxtDetailTitle);
        }
        if (!TextUtils.isEmpty(questionTitle)) {
            mQuestionTextView.setText(questionTitle);
        }
    }

    public void setSelectedTab(int selectedTab) {
        // Selecting the current tab again is ignored and not reported.
        if (selectedTab == mSelectedTab) {
            return;
        }
        mSelectedTab = selectedTab;
        // Each tab's state comes from the index, so any index other than 0 or 1 leaves both tabs
        // unselected and still notifies the listener.
        mImageTextDetailTextView.setSelected(mSelectedTab == 0);
        mQuestionTextView.setSelected(mSelectedTab == 1);
        if (mOnTabChangedListener != null) {
            mOnTabChangedListener.onTabChanged(mSelectedTab);
        }
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        mOnTabChangedListener = onTabChangedListener;
    }

    @Override
    public void onNoFastClick(View v) {
        // Ids other than the two tab views are ignored.
        switch (v.getId()) {
            case R.id.img_txt_detail_tab:
                setSelectedTab(0);
                break;
            case R.id.question_tab:
                setSelectedTab(1);
                break;
        }
    }
}
