/*
 * Lists coupons in an UltimateViewAdapter whose data list holds CouponListPOJO objects directly.
 * bindItem maps the adapter position to a data index and hands the coupon to CouponViewHolder. The
 * holder fills the text fields and calls applyStyle to recolour the whole card by coupon status.
 * Holders are recycled, so each bind sets every colour, visibility and badge it touches in both
 * branches rather than relying on the layout defaults.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.CouponListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLCouponAdapter extends UltimateViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every row from this overload is a CouponViewHolder inflated from item_coupon_layout.
        return createCouponViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
        // bindExtra has an empty body, so header rows get nothing bound here.
        bindExtra(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createPlainViewHolder(view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    public GLCouponAdapter(Context context, List items, ItemClickCallback itemClickCallback) {
        super(context, items, itemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // All positions share header id 0.
        return 0;
    }

    public void bindItem(UltimateRecyclerviewViewHolder genericViewHolder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = genericViewHolder;
        // When hasHeaderView() is true, position is shifted down by one, so adapter position 3 reads coupon
        // 2.
        int adjPosition = hasHeaderView() ? position - 1 : position;

        switch (getItemViewType(position)) {
            // Data rows bind the coupon found at the header-adjusted index.
            case 0:
                ((CouponViewHolder) viewHolder).bind(adjPosition, (CouponListPOJO) getItem(adjPosition));
                break;
            // Types 2 and 3 are set to span the full row and receive no coupon data.
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            default:
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    public void bindExtra(UltimateRecyclerviewViewHolder extraHolder, int position) {

    }


    //----------------------------------other method----------------------------------

    public UltimateRecyclerviewViewHolder createCouponViewHolder(ViewGroup parent) {
        View inputUserLetterView = mInflater.inflate(R.layout.item_coupon_layout, parent, false);
        // The click callback is passed into the holder, which registers itself as the listener on
        // the card and the goods area.
        return new CouponViewHolder(inputUserLetterView, mItemClickCallback);
    }

    /**
     * Holds the views of one coupon card; the card background and the goods area are registered
     * through ClickUtil.setNoFastClickListener with the holder as listener.
     */
    private class CouponViewHolder extends UltimateRecyclerviewViewHolder {

        private final RelativeLayout couponBg;
        private final TextView unitView;
        private final TextView couponValueView;
        private final TextView priceLimitView;
        private final TextView couponNameView;
        private final TextView expiryDateView;
        private final TextView shareLimitView;
        private final LinearLayout goodsLayout;
        private final TextView viewGoodsView;
        private final ImageView arrowView;
        private final ImageView statusImageView;
        private final View bottomDivider;

        CouponViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            couponBg = (RelativeLayout) UiHelper.findView(itemView, R.id.rlCouponBg);
            unitView = (TextView) UiHelper.findView(itemView, R.id.tvUnit);
            couponValueView = (TextView) UiHelper.findView(itemView, R.id.tvCouponValue);
            priceLimitView = (TextView) UiHelper.findView(itemView, R.id.tvPriceLimitTip);
            couponNameView = (TextView) UiHelper.findView(itemView, R.id.tvCouponName);
            expiryDateView = (TextView) UiHelper.findView(itemView, R.id.tvExpiryDate);
            shareLimitView = (TextView) UiHelper.findView(itemView, R.id.tvShareLimitTip);
            goodsLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llSpecifiedGoodsAvailable);
            viewGoodsView = (TextView) UiHelper.findView(itemView, R.id.tvViewApplicableGoods);
            arrowView = (ImageView) UiHelper.findView(itemView, R.id.ivArrow);
            statusImageView = (ImageView) UiHelper.findView(itemView, R.id.ivCouponStatusImg);
            bottomDivider = UiHelper.findView(itemView, R.id.viewBottom);

            ClickUtil.setNoFastClickListener(couponBg, this);
            ClickUtil.setNoFastClickListener(goodsLayout, this);
        }

        public void bind(int position, CouponListPOJO item) {
            // mPosition is set to the data index, not the adapter position.
            mPosition = position;

            // Only the last coupon shows the bottom divider: with 5 coupons, index 4 shows it and
            // indices 0 to 3 hide it.
            if (position == getDataSize() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }

            // Colours and the status badge depend only on the status and the will-overdue flag.
            applyStyle(item.getStatus(), item.isWillOverdue());
            String valueStr = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(item.getCouponValue()));
            couponValueView.setText(valueStr);

            String priceLimitTip = item.getPriceLimitTip();
            // A null or empty tip hides the view; otherwise the view is made visible again, which
            // undoes the hiding left by a recycled holder.
            if (TextUtils.isEmpty(priceLimitTip)) {
                priceLimitView.setVisibility(View.GONE);
            } else {
                priceLimitView.setVisibility(View.VISIBLE);
                priceLimitView.setText(priceLimitTip);
            }

            // The name view is filled from getCouponNum.
            couponNameView.setText(item.getCouponNum());

            // The expiry_date string resource is the format pattern; start time and end time are
            // passed as its arguments, in that order.
            String expiryDate = String.format(UiHelper.getString(R.string.expiry_date), item.getStartTime(), item.getEndTime());
            expiryDateView.setText(expiryDate);

            shareLimitView.setText(item.getShareLimitTip());

            // The applicable-goods area is hidden on every bind, whatever the coupon.
            goodsLayout.setVisibility(View.GONE);
        }

        private void applyStyle(int status, boolean isWillOverdue) {
            // The badge is hidden first so a recycled holder never keeps the previous coupon's
            // badge; the branches below show it again where needed.
            statusImageView.setVisibility(View.GONE);
            // Status 1 gets the red card with white texts; every other status gets the grey card.
            if (status == 1) {
                couponBg.setBackgroundResource(R.drawable.icon_coupon_red);
                int white = UiHelper.getColor(R.color.standard_white);
                unitView.setTextColor(white);
                couponValueView.setTextColor(white);
                priceLimitView.setTextColor(white);
                couponNameView.setTextColor(white);
                expiryDateView.setTextColor(white);

                // On the red card, the share-limit and view-goods texts are red instead of white.
                int red = UiHelper.getColor(R.color.red23);
                shareLimitView.setTextColor(red);
                viewGoodsView.setTextColor(red);

                arrowView.setImageResource(R.drawable.icon_counpon_arrow_red);

                // The will-overdue badge can only appear for status 1.
                if (isWillOverdue) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.icon_will_overdue);
                }
            } else {
                couponBg.setBackgroundResource(R.drawable.icon_coupon_grey);
                int grey = UiHelper.getColor(R.color.grey14);
                unitView.setTextColor(grey);
                couponValueView.setTextColor(grey);
                priceLimitView.setTextColor(grey);
                couponNameView.setTextColor(grey);
                expiryDateView.setTextColor(grey);
                shareLimitView.setTextColor(grey);
                viewGoodsView.setTextColor(grey);

                arrowView.setImageResource(R.drawable.icon_counpon_arrow_grey);

                // Status 2 shows icon_use; any other status besides 1, such as 0 or 3, shows
                // icon_overdue, so a grey card always carries a badge.
                if (status == 2) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.icon_use);
                } else {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.icon_overdue);
                }
            }
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addData(List<CouponListPOJO> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }
}
