/*
 * Lists income records in a RecyclerView through the UltimateViewAdapter base. Each data row is
 * inflated from the cash-type layout and filled by CashTypeViewHolder. The holder shows the user's
 * avatar and nickname, the order fee title and amount, the income status, and the income amount.
 * Both amounts are rounded to two decimals. There is no header holder. addItems only appends to
 * the shared data list, so whoever calls it must refresh the view afterwards.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.pojo.UserIncomeListPOJO;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 收益明细列表适配器
 */
public class GLIncomeCashTypeListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, UserIncomeListPOJO> {

    private final DisplayImageOptions mOptions;
    private final String mUnitPriceFormat;

    public GLIncomeCashTypeListAdapter(Context context, List dataList) {
        super(context, dataList);
        // The default avatar drawable is used for all three image states (the three drawable
        // arguments). RGB_565 and the margin displayer apply to every avatar in the list.
        mOptions = ImageOptionsUtils.createOptions(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new MarginBitmapDisplayer());
        // Loaded once and reused by every bind. It is a format string with one slot, filled by
        // String.format with the order price text.
        mUnitPriceFormat = UiHelper.getString(R.string.unit_price);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        // Returns a plain holder with no bound views. Only onCreateViewHolder below builds the
        // CashTypeViewHolder that type 0 rows are cast to.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View retView = mInflater.inflate(R.layout.item_cash_type_list_layout, parent, false);
        return new CashTypeViewHolder(retView);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is built. onBindHeaderViewHolder below is likewise empty.
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data rows, so any header or footer views of the base adapter are not part of
        // this number.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position returns the same header id, 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
        // When hasHeaderView() holds, adapter positions run one ahead of the data list, so pos 3 binds data
        // item 2.
        int realPosition = hasHeaderView() ? pos - 1 : pos;
        // Only type 0 rows get data. Types 2 and 3 only get setFullSpan(), and any other type is left as
        // created.
        switch (getItemViewType(pos)) {
            case 0:
                CashTypeViewHolder cashTypeViewHolder = (CashTypeViewHolder) holder;
                // The cast assumes that type 0 holders come from onCreateViewHolder(ViewGroup),
                // which returns CashTypeViewHolder.
                cashTypeViewHolder.bindData(realPosition, getItem(realPosition));
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }


    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
    }

    /**
     * 收益条目ViewHolder
     */
    private class CashTypeViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView mAvatarView;
        private final TextView mUserNameView;
        private final TextView mOrderPriceTitleView;
        private final TextView mOrderPriceAmountView;
        private final TextView mIncomeTitleView;
        private final TextView mIncomeStatusView;
        private final TextView mIncomeAmountView;

        CashTypeViewHolder(View v) {
            super(v);
            mAvatarView = UiHelper.findView(v, R.id.ivUserAvatar);
            mUserNameView = UiHelper.findView(v, R.id.tvUserName);
            mOrderPriceTitleView = UiHelper.findView(v, R.id.tvOrderPriceTitle);
            mOrderPriceAmountView = UiHelper.findView(v, R.id.tvOrderPriceAmount);
            mIncomeTitleView = UiHelper.findView(v, R.id.tvIncomeTitle);
            mIncomeStatusView = UiHelper.findView(v, R.id.tvIncomeStatus);
            mIncomeAmountView = UiHelper.findView(v, R.id.tvIncomeAmount);
        }

        public void bindData(int position, UserIncomeListPOJO item) {
            // Stores the data index, not the adapter position. When a header view is present the
            // two differ by one, as shown in onBindViewHolder.
            mPosition = position;

            ImageUtil.displayImage(item.getUserAvatar(), mAvatarView, mOptions);
            mUserNameView.setText(item.getUserNick());

            // The two title labels are passed through StringUtil.formatTitle, while the status
            // text and user nickname are shown as they arrive.
            String orderPriceTitle = StringUtil.formatTitle(item.getOrderFeeName());
            mOrderPriceTitleView.setText(orderPriceTitle);
            // The fee is rounded to two decimals, turned into text by NumberUtil, and then put
            // into the unit-price format string.
            String orderPrice = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(item.getOrderFee()));
            String orderPriceText = String.format(mUnitPriceFormat, orderPrice);
            mOrderPriceAmountView.setText(orderPriceText);

            String incomeTitle = StringUtil.formatTitle(item.getIncomeStatusDescName());
            mIncomeTitleView.setText(incomeTitle);
            mIncomeStatusView.setText(item.getIncomeStatusDesc());

            String amount = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(item.getAmount()));
            // The income amount is always shown with a leading "+", whatever the stored value.
            String incomeAmountText = String.valueOf("+" + amount);
            mIncomeAmountView.setText(incomeAmountText);
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<UserIncomeListPOJO> list) {
        // A null list is ignored. Otherwise the rows are added in their given order after the
        // current data.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
