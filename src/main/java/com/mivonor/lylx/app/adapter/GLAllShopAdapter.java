/*
 * Shows shop entries in a list grouped under index headers, built on UltimateViewAdapter. setData
 * swaps in a new list. generateHeaderId returns each entry's key id, so rows with the same id
 * share a header that displays the entry's key. Rows show only the shop name and its category
 * labels, with no image. Both the header and row holders bind clicks to themselves and record
 * their adapter position in mPosition.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.ShopIndexInnerPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLAllShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopIndexInnerPOJO> {

    public GLAllShopAdapter(Context context, List data, ItemClickCallback callback) {
        super(context, data, callback);
    }



    /**
     * Null input is ignored and keeps the current rows; otherwise the caller's list is used as is,
     * not copied, and the whole list is redrawn.
     */
    public void setData(List<ShopIndexInnerPOJO> data) {
        if(data != null){
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // position indexes mData directly, with no shift for a custom header view.
        return mData == null ? 0 : mData.get(position).getKeyId();
    }


    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Rows share the screen_item layout; this holder fills only its name and label views.
        View v = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ShopItemHolder(v, mItemClickCallback);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // With mCustomHeaderView set, data index = position - 1. For example, position 3 binds mData.get(2).
        if(position < getItemCount()){
            int index = position;
            if(mCustomHeaderView != null){
                index = position - 1;
            }
            ShopIndexInnerPOJO brand = mData.get(index);
            ShopItemHolder itemHolder = (ShopItemHolder) holder;
            itemHolder.bindItem(position, brand);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new ShopHeaderHolder(v, mItemClickCallback);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        ShopHeaderHolder headerHolder = (ShopHeaderHolder) holder;
        // No header offset is applied here, whereas onBindViewHolder subtracts one when
        // mCustomHeaderView is set.
        ShopIndexInnerPOJO data = getItem(position);
        headerHolder.bindHeader(position, data);

    }






    private class ShopHeaderHolder extends UltimateRecyclerviewViewHolder {
        private final TextView indexView;

        public ShopHeaderHolder(View contentView, ItemClickCallback clickCallback) {
            super(contentView, clickCallback);
            indexView = UiHelper.findView(contentView, R.id.item_index);
            // Unlike the brand list's header, this header also routes its clicks to the holder.
            ClickUtil.bindClick(itemView,this);
        }

        /**
         * There is no null check, so a null entry from getItem throws on getKey().
         */
        public void bindHeader(int position, ShopIndexInnerPOJO brandIndex) {
            mPosition = position;
            indexView.setText(brandIndex.getKey());
        }
    }


    private class ShopItemHolder extends UltimateRecyclerviewViewHolder {
        private final TextView itemNameView;
        private final LabelImageRenderer mLableViewLogic;
        private final RelativeLayout rlLableList;

        public ShopItemHolder(View contentView, ItemClickCallback clickCallback) {
            super(contentView, clickCallback);
            // Each row holder gets its own renderer built on the adapter's context.
            mLableViewLogic = new LabelImageRenderer(mContext);
            itemNameView = UiHelper.findView(contentView, R.id.itemName);
            rlLableList = UiHelper.findView(contentView, R.id.rlLableList);
            ClickUtil.bindClick(contentView, this);
        }

        /**
         * Only the name and labels are set, so each bind overwrites everything this holder shows.
         */
        public void bindItem(int position, ShopIndexInnerPOJO brand) {
            mPosition = position;
            itemNameView.setText(brand.getShopName());
            mLableViewLogic.showCategoryLabels(rlLableList, brand.getLabels());
        }
    }
}
