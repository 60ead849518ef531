/*
 * Renders a vertical list of agreement rows, each with a check icon and link-formatted text, and
 * reports whether every row is checked. setAgreement rebuilds the rows from scratch and marks each
 * row checked in a position-keyed map. Tapping a row's icon flips that position in the map and the
 * icon, then passes the isCheckedAll result to the registered listener. The row index stored as
 * each icon's tag is what ties a click back to the map, so the map and the views are always
 * rebuilt together.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.logic.GLShopCartLogic;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLAgreementView extends LinearLayout implements ClickUtil.NoFastClickListener {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * 存放是否选中的数据
     */
    private Map<Integer, Boolean> mCheckedMap = null;

    public GLAgreementView(Context context) {
        this(context, null);
    }

    public GLAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAgreement(List<String> agreements) {
        // Old rows and their states are dropped first, so calling this again with a shorter list
        // leaves no leftover rows.
        removeAllViews();
        mCheckedMap = null;

        // An empty or missing list hides the whole view and leaves the map null.
        if (CollectionUtil.isCollectionEmpty(agreements)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        final int size = agreements.size();

        for (int i = 0; i < size; i++) {
            String content = agreements.get(i);
            View v = mInflater.inflate(R.layout.item_agreement_view, this, false);
            ImageView ivChecked = UiHelper.findView(v, R.id.ivChecked);
            TextView tvAgreement = UiHelper.findView(v, R.id.tvAgreement);

            // The index tag lets onNoFastClick find this row's entry in mCheckedMap; the text tag
            // is set as well but not read here.
            ivChecked.setTag(i);
            tvAgreement.setTag(i);

            // Every row starts checked, matching the icon set just below.
            setChecked(i, true);

            GLShopCartLogic.setCheckedIcon(true, ivChecked);
            CustomLinkLogic.setLinkText(mContext, tvAgreement, content);

            ClickUtil.setOnNoFastClickListener(ivChecked, this);

            addView(v);
        }

    }

    private void setChecked(int position, boolean isChecked) {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }

        // Removing and then putting replaces the value for an existing position; isCheckedAll does
        // not depend on the resulting key order.
        if (mCheckedMap.get(position) != null) {
            mCheckedMap.remove(position);
        }

        mCheckedMap.put(position, isChecked);
    }

    private boolean isChecked(int position) {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        return mCheckedMap.get(position);
    }

    /**
     * 是否选中全部复选框
     *
     * @return true:全选了，false:未全选
     */
    public boolean isCheckedAll() {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }

        // With no rows the loop body never runs, so an empty map counts as all checked.
        for (Boolean isChecked : mCheckedMap.values()) {
            if (!isChecked) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivChecked:
                Object obj = v.getTag();

                if (obj != null) {
                    int position = (int) obj;
                    // The new state is the inverse of the stored one. For example, a row stored as
                    // true becomes false, its icon shows unchecked, and the listener receives
                    // false.
                    boolean isChecked = !isChecked(position);

                    GLShopCartLogic.setCheckedIcon(isChecked, (ImageView) v);

                    setChecked(position, isChecked);

                    // The listener learns only the all-checked result, not which row changed.
                    if (mCheckedChangedListener != null) {
                        mCheckedChangedListener.onChecked(isCheckedAll());
                    }
                }

                break;
            default:
                break;
        }
    }

    private OnCheckedChangedListener mCheckedChangedListener = null;

    public interface OnCheckedChangedListener {
        void onChecked(boolean checkedAll);
    }

    /**
     * Replacing the listener drops the previous one; with none set, clicks still toggle rows.
     */
    public void setCheckedChangedListener(OnCheckedChangedListener checkedChangedListener) {
        this.mCheckedChangedListener = checkedChangedListener;
    }

}
