/*
 * Lists shops under index headers. generateHeaderId groups rows by each ScreenShopChildPOJO's
 * keyId, and bindHeader shows the item's key as the header text unless the key is all digits. Each
 * row shows the shop name, in red when selected and black otherwise, plus label images drawn by
 * that row's own LabelImageRenderer. updateItems swaps in a new list and redraws, and row taps
 * reach the ItemClickCallback through the holder.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.ScreenShopChildPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 店铺索引列表适配器
 */
public class ShopIndexListAdapter extends UltimateViewAdapter {

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int type) {
        return createPlainViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    public ShopIndexListAdapter(Context context, List list, ItemClickCallback itemClickCallback) {
        super(context, list, itemClickCallback);
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the given list is kept by reference
     * as mData and every row is redrawn.
     */
    public void updateItems(List<ScreenShopChildPOJO> screenTagPOJOs) {
        if (screenTagPOJOs != null) {
            mData = screenTagPOJOs;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // With no data, the adapter reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Rows that return the same keyId fall under one index header; with no data, the id is 0.
        return mData == null ? 0 : ((ScreenShopChildPOJO) mData.get(position)).getKeyId();
    }

    public void bindHeader(UltimateRecyclerviewViewHolder holder, int position) {
        IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        ScreenShopChildPOJO pojo = (ScreenShopChildPOJO) getItem(position);
        // An all-digit key hides the header text, while the header view itself is still created.
        if (TextUtils.isDigitsOnly(pojo.getKey())) {
            indexViewHolder.indexText.setVisibility(View.GONE);
        } else {
            indexViewHolder.indexText.setVisibility(View.VISIBLE);
            indexViewHolder.indexText.setText(pojo.getKey());
        }
    }

    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        // Positions at or past getItemCount are ignored. When mCustomHeaderView is non-null the data index is
        // one less than the position, so position 1 binds mData[0].
        if (position < getItemCount()) {
            ScreenShopChildPOJO shopPOJO;
            shopPOJO = (ScreenShopChildPOJO) (mCustomHeaderView == null ? mData.get(position) : mData.get(position - 1));
            ((ShopItemViewHolder) holder).bindData(position, shopPOJO);
        }
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        // Every data row uses the screen_item layout and is tied to the constructor's click
        // callback.
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ShopItemViewHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Index headers get their own layout and holder, which share the same callback.
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new IndexViewHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int type) {
        // Views handed in by the base adapter are wrapped in a bare holder with no binding.
        return new UltimateRecyclerviewViewHolder(view);
    }

    class IndexViewHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public IndexViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            indexText = (TextView) itemView.findViewById(R.id.item_index);
        }
    }

    class ShopItemViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView itemName;
        private final RelativeLayout rlLableList;
        private final LabelImageRenderer mLableViewLogic;

        public ShopItemViewHolder(View view, ItemClickCallback itemClickCallback) {
            super(view, itemClickCallback);
            // Each row holder builds its own renderer from the adapter's context.
            mLableViewLogic = new LabelImageRenderer(ShopIndexListAdapter.this.mContext);
            itemName = (TextView) UiHelper.findView(view, R.id.itemName);
            rlLableList = (RelativeLayout) UiHelper.findView(view, R.id.rlLableList);
            // The whole row is the click target, with the holder as the listener.
            ClickUtil.setOnClickListener(view, this);
        }

        public void bindData(int position, ScreenShopChildPOJO screenShopPOJO) {
            // Records the bound position on the holder, for use when the row is clicked.
            mPosition = position;
            itemName.setText(screenShopPOJO.getShopName());
            if (screenShopPOJO.isSelect()) {
                itemName.setTextColor(UiHelper.getColor(R.color.standard_red));
            } else {
                itemName.setTextColor(UiHelper.getColor(R.color.standard_text_black));
            }
            // Labels are rendered into rlLableList again on every bind.
            mLableViewLogic.showCategoryLabels(rlLableList, screenShopPOJO.getLabels());
        }
    }
}
