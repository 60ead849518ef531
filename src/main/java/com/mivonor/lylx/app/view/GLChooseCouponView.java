/*
 * Builds a single-choice list of coupons followed by a "do not use" row. setSupportCouponList
 * inflates one row per coupon and pre-checks the row whose id equals curId. Each row is wrapped in
 * a holder that listens for taps on the outer layout, inner layout, title and checkbox. A tap
 * walks the stored holders to uncheck every coupon except the chosen one, then reports either the
 * choice or the opt-out to the listener supplied with the list. The opt-out row's holder is not
 * kept in mHolders, so that walk only touches coupon rows.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.CouponListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券
 */
public class GLChooseCouponView extends LinearLayout {
    private final LayoutInflater mInflater;
    // listener
    private IChooseCouponListener mChooseCouponListener = null;

    /**
     * Holders for the coupon rows only, in list order. They are rebuilt on each call and set to
     * null by release.
     */
    private List<CouponCheckableViewHolder> mHolders = null;

    public GLChooseCouponView(Context context) {
        this(context, null);
    }

    public GLChooseCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLChooseCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mInflater = LayoutInflater.from(context);
    }

    public void setSupportCouponList(long curId, List<CouponListPOJO> supportCoupons, IChooseCouponListener listener) {
        removeAllViews();
        this.mChooseCouponListener = listener;

        // With no coupons nothing is shown, not even the opt-out row.
        if (CollectionUtil.isCollectionEmpty(supportCoupons)) {
            return;
        }

        if (mHolders == null) {
            mHolders = new ArrayList<>();
        }

        // Holders from the previous list are dropped so that taps compare only against rows now on
        // screen.
        mHolders.clear();

        for (CouponListPOJO pojo : supportCoupons) {
            View v = mInflater.inflate(R.layout.item_choose_coupon_layout, this, false);
            LinearLayout llCouponItem = UiHelper.findView(v, R.id.llCounponItem);
            RelativeLayout rlCouponItem = UiHelper.findView(v, R.id.rlCounponItem);
            TextView tvCouponTitle = UiHelper.findView(v, R.id.tvCouponTitle);
            CheckBox cbCheckBox = UiHelper.findView(v, R.id.cbCouponCheck);
            tvCouponTitle.setText(pojo.getCouponNum());

            long id = pojo.getId();

            // A coupon row starts checked only when its id equals curId. For example, passing an
            // id that matches no coupon leaves every row unchecked.
            if (curId == id) {
                cbCheckBox.setChecked(true);
            } else {
                cbCheckBox.setChecked(false);
            }

            CouponCheckableViewHolder holder = new CouponCheckableViewHolder(pojo, cbCheckBox, false);

            // All four views share one listener, so a tap anywhere on the row has the same effect.
            ClickUtil.setOnNoFastClickListener(llCouponItem, holder.getClickListener());
            ClickUtil.setOnNoFastClickListener(rlCouponItem, holder.getClickListener());
            ClickUtil.setOnNoFastClickListener(tvCouponTitle, holder.getClickListener());
            ClickUtil.setOnNoFastClickListener(cbCheckBox, holder.getClickListener());

            mHolders.add(holder);
            addView(v);

        }

        // 添加 不使用红包类型
        View v = mInflater.inflate(R.layout.item_choose_coupon_layout, this, false);
        LinearLayout llCouponItem = UiHelper.findView(v, R.id.llCounponItem);
        RelativeLayout rlCouponItem = UiHelper.findView(v, R.id.rlCounponItem);
        TextView tvCouponTitle = UiHelper.findView(v, R.id.tvCouponTitle);
        CheckBox cbCheckBox = UiHelper.findView(v, R.id.cbCouponCheck);
        tvCouponTitle.setText(UiHelper.getString(R.string.donot_use_coupon));
        // The opt-out row starts unchecked even when no coupon matches curId.
        cbCheckBox.setChecked(false);

        // The two-argument constructor leaves the coupon null and marks this as the opt-out row.
        // The row is added to the layout but not to mHolders.
        CouponCheckableViewHolder holder = new CouponCheckableViewHolder(cbCheckBox, true);

        ClickUtil.setOnNoFastClickListener(llCouponItem, holder.getClickListener());
        ClickUtil.setOnNoFastClickListener(rlCouponItem, holder.getClickListener());
        ClickUtil.setOnNoFastClickListener(tvCouponTitle, holder.getClickListener());
        ClickUtil.setOnNoFastClickListener(cbCheckBox, holder.getClickListener());

        addView(v);

    }

    /**
     * Only drops the holder list; the rows stay in the layout and the listener stays set.
     */
    public void release() {
        if (mHolders != null) {
            mHolders.clear();
            mHolders = null;
        }
    }

    /**
     * One per row: pairs a coupon (null for the opt-out row) with its checkbox and serves as the
     * click listener for every view in that row.
     */
    private class CouponCheckableViewHolder implements ClickUtil.NoFastClickListener {
        private final CouponListPOJO mCouponListPOJO;
        private final CheckBox mCheckBox;
        private final boolean isUnChoose; // 点击，不使用类型时为 true

        CouponCheckableViewHolder(CheckBox cbCheckBox, boolean isUnChoose) {
            this(null, cbCheckBox, isUnChoose);
        }

        CouponCheckableViewHolder(CouponListPOJO pojo, CheckBox cbCheckBox, boolean isUnChoose) {
            this.mCouponListPOJO = pojo;
            this.mCheckBox = cbCheckBox;
            this.isUnChoose = isUnChoose;
        }

        CouponListPOJO getCouponListPOJO() {
            return mCouponListPOJO;
        }

        CheckBox getCheckBox() {
            return mCheckBox;
        }

        public ClickUtil.NoFastClickListener getClickListener() {

            return this;
        }

        @Override
        public void onNoFastClick(View v) {
            // 点击后，所有置为未选中；被选中项选中
            if (!CollectionUtil.isCollectionEmpty(mHolders)) {
                for (CouponCheckableViewHolder holder : mHolders) {
                    CouponListPOJO pojo = holder.getCouponListPOJO();
                    CheckBox cb = holder.getCheckBox();

                    // Choosing the opt-out row unchecks every coupon row. Choosing a coupon checks
                    // only holders whose id equals the chosen one; for example, with ids 5 and 8,
                    // tapping 8 leaves only row 8 checked.
                    if (isUnChoose) {
                        cb.setChecked(false);
                    } else {
                        if (mCouponListPOJO == null) {
                            cb.setChecked(false);
                        } else {
                            if (pojo.getId() == mCouponListPOJO.getId()) {
                                cb.setChecked(true);
                            } else {
                                cb.setChecked(false);
                            }
                        }
                    }

                }
            }

            // The listener is called only after the checkboxes are updated, so it sees the new
            // visual state.
            if (mChooseCouponListener != null) {
                if (!isUnChoose) {
                    mChooseCouponListener.onCheckedCoupon(mCouponListPOJO);
                } else {
                    mChooseCouponListener.onUnChooseCounpon();
                }
            }

        }

    }

    public interface IChooseCouponListener {
        void onCheckedCoupon(CouponListPOJO pojo);

        void onUnChooseCounpon();
    }
}
