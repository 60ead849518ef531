/*
 * Horizontal, centred strip of coupon cards for a goods detail page, ending with a card that opens
 * the full coupon list. setCouponList rebuilds it on each call from a list of CouponListPOJO and
 * stores the listener that the final card reports to; an empty list hides the strip.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.CouponListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 商品详情页面显示的优惠券列表
 */
public class GLGoodsDetailCouponListView extends LinearLayout {
    private final LayoutInflater mInflater;

    private DetailCouponListClickListener mCouponListClickListener = null;

    public interface DetailCouponListClickListener {
        void onClickSeeAllCoupon();
    }

    public GLGoodsDetailCouponListView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailCouponListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailCouponListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCouponList(List<CouponListPOJO> couponList, DetailCouponListClickListener listener) {
        removeAllViews();
        // Replaces any earlier listener; the all-coupons card reads this field when tapped, so
        // with a null listener the tap does nothing.
        mCouponListClickListener = listener;

        //优惠券有数据的时候添加，否则不显示
        if (CollectionUtil.isCollectionEmpty(couponList)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            for (Iterator<CouponListPOJO> couponListPOJOIterator = couponList.iterator(); couponListPOJOIterator.hasNext(); ) {
                CouponListPOJO couponListPOJO = couponListPOJOIterator.next();
                View couponView = mInflater.inflate(R.layout.item_goods_detail_couponlist, this, false);
                TextView tvCouponValue = UiHelper.findView(couponView, R.id.tvCouponValue);
                TextView tvCouponDesc = UiHelper.findView(couponView, R.id.tvCouponDesc);

                // NumberUtil rounds the coupon value to two decimals before it is turned into
                // text.
                tvCouponValue.setText(NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(couponListPOJO.getCouponValue())));
                tvCouponDesc.setText(couponListPOJO.getCouponDesc());

                addView(couponView);
            }

            // Added after the loop, so it sits after every coupon card.
            addAllCouponBtn();
        }
    }

    /**
     * 添加全部优惠券按钮
     */
    private void addAllCouponBtn() {
        // Inflated with this as parent to get its layout params, then attached by the addView
        // below.
        View allCouponView = mInflater.inflate(R.layout.item_goods_detail_all_couponlist, this, false);
        ClickUtil.setNoFastClickListener(allCouponView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mCouponListClickListener != null) {
                    mCouponListClickListener.onClickSeeAllCoupon();
                }
            }
        });

        addView(allCouponView);
    }
}
