/*
 * Shows a list of currencies. Each CurrencyPOJO in mData becomes one row, built by
 * createCurrencyHolder and filled by CurrencyHolder.bindCurrency with its name, symbol and code.
 * setData swaps in the whole list and leaves the refresh to the caller. Taps on a row's
 * currency_layout are routed through ClickUtil to the holder, which was built with the item click
 * callback.
 */
package com.mivonor.lylx.app.adapter;

import java.util.List;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.CurrencyPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * Adapter listing currencies. Type 0 rows show one CurrencyPOJO each; types 1 to 3 only get setFullSpan
 * called on their view.
 */
public class GLJuntuanCurrencyAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CurrencyPOJO> {

    public GLJuntuanCurrencyAdapter(Context context, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return createDefaultHolder(view, viewType);
    }

    /**
     * Any view passed to getViewHolder gets a plain holder that has no binding of its own.
     */
    public UltimateRecyclerviewViewHolder createDefaultHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return createCurrencyHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createCurrencyHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_juntuan_currency_layout, parent, false);
        return new CurrencyHolder(view, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position shares header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Case 0 casts to CurrencyHolder, which holds as long as tag 0 rows are created by
     * createCurrencyHolder.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                CurrencyHolder currencyHolder = (CurrencyHolder) holder;
                currencyHolder.bindCurrency(position, getItem(position));
                break;
            case 1:
                setFullSpan(holder.itemView);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;

        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder headerHolder, int position) {

    }

    /**
     * View lookups happen once in the constructor, so a rebind only sets text and the stored
     * position.
     */
    private class CurrencyHolder extends UltimateRecyclerviewViewHolder {

        private View currencyLayout;
        private TextView mNameText;
        private TextView symbolText;
        private TextView ccyText;

        public CurrencyHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            currencyLayout = UiHelper.findView(itemView, R.id.currency_layout);
            mNameText = (TextView) UiHelper.findView(itemView, R.id.name_text);
            symbolText = (TextView) UiHelper.findView(itemView, R.id.symbol_text);
            ccyText = (TextView) UiHelper.findView(itemView, R.id.ccy_text);
            // The listener is set once here and not on each bind, so reusing the holder for
            // another row adds no further listeners.
            ClickUtil.setOnClickListener(currencyLayout , this);
        }

        public void bindCurrency(int position, CurrencyPOJO currencyPOJO) {
            // The holder is reused across rows, so each bind overwrites the position stored by the
            // previous one.
            mPosition = position;
            mNameText.setText(currencyPOJO.getName());
            // The symbol is wrapped in parentheses, so symbol "$" shows as "($)". Under Java
            // string concatenation, a null symbol would show as "(null)".
            symbolText.setText("(" + currencyPOJO.getSymbol() + ")");
            ccyText.setText(currencyPOJO.getCcy());
        }
    }

    /**
     * 替换数据（不刷新，由调用方通知刷新）
     */
    public void setData(List<CurrencyPOJO> list) {
        // Clearing first means a null list leaves the adapter empty. The new list's items are
        // copied into mData, which stays the same list object.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
    }
}
