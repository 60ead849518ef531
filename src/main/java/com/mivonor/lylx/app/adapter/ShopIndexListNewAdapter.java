/*
 * Lists shops under index headers keyed by each ScreenShopChildPOJO's keyId, and adds a check icon
 * to selected rows. bindHeader prints the item's key as the header text unless the key is all
 * digits. Each row shows the shop name, plus labels drawn by a LabelImageRenderer that the row
 * holder owns. A selected row turns red and shows the itemChecks icon, while other rows are black
 * with the icon gone. updateItems replaces the list and redraws, and a tap on a row goes through
 * its holder to the ItemClickCallback.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 店铺索引列表适配器,选中项显示勾选图标
 */
public class ShopIndexListNewAdapter extends UltimateViewAdapter {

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

    public ShopIndexListNewAdapter(Context context, List list, ItemClickCallback itemClickCallback) {
        super(context, list, itemClickCallback);
    }

    /**
     * Passing null leaves the current rows untouched. A non-null list becomes mData by reference,
     * and the whole list is then redrawn.
     */
    public void updateItems(List<ScreenShopChildPOJO> screenTagPOJOs) {
        if (screenTagPOJOs != null) {
            mData = screenTagPOJOs;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null mData yields an empty list rather than an error.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // The header id is the item's keyId, so neighbouring rows that share it sit under one
        // header; it is 0 while there is no data.
        return mData == null ? 0 : ((ScreenShopChildPOJO) mData.get(position)).getKeyId();
    }

    public void bindHeader(UltimateRecyclerviewViewHolder holder, int position) {
        IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        ScreenShopChildPOJO pojo = (ScreenShopChildPOJO) getItem(position);
        // Headers whose key is digits only keep their view but show no text.
        if (TextUtils.isDigitsOnly(pojo.getKey())) {
            indexViewHolder.indexText.setVisibility(View.GONE);
        } else {
            indexViewHolder.indexText.setVisibility(View.VISIBLE);
            indexViewHolder.indexText.setText(pojo.getKey());
        }
    }

    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        // Positions not below getItemCount are skipped. A non-null mCustomHeaderView moves the data index back
        // by one, so position 1 reads mData[0].
        if (position < getItemCount()) {
            ScreenShopChildPOJO shopPOJO;
            shopPOJO = (ScreenShopChildPOJO) (mCustomHeaderView == null ? mData.get(position) : mData.get(position - 1));
            ((ShopItemCheckedViewHolder) holder).bindData(position, shopPOJO);
        }
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        // Rows reuse the screen_item layout; the check icon is looked up inside it.
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ShopItemCheckedViewHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The header holder is built with the same click callback as the rows.
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new IndexViewHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int type) {
        // Views supplied by the base adapter get a plain holder that nothing binds.
        return new UltimateRecyclerviewViewHolder(view);
    }

    class IndexViewHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public IndexViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            indexText = (TextView) itemView.findViewById(R.id.item_index);
        }
    }

    class ShopItemCheckedViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView checkIcon;
        private final TextView itemName;
        private final RelativeLayout rlLableList;
        private final LabelImageRenderer mLableViewLogic;

        public ShopItemCheckedViewHolder(View view, ItemClickCallback itemClickCallback) {
            super(view, itemClickCallback);
            // The renderer is created per holder from the adapter's context.
            mLableViewLogic = new LabelImageRenderer(ShopIndexListNewAdapter.this.mContext);
            itemName = (TextView) UiHelper.findView(view, R.id.itemName);
            rlLableList = (RelativeLayout) UiHelper.findView(view, R.id.rlLableList);
            // The check icon is found once here and then toggled on every bind.
            checkIcon = (ImageView) UiHelper.findView(view, R.id.itemChecks);
            // Makes the entire row the click target, with this holder as the listener.
            ClickUtil.setOnClickListener(view, this);
        }

        public void bindData(int position, ScreenShopChildPOJO screenShopPOJO) {
            // The position is stored on the holder so the click callback can tell which row was
            // tapped.
            mPosition = position;
            itemName.setText(screenShopPOJO.getShopName());
            // Selection drives both cues together: red text with a visible check, or black text
            // with the check gone. This way a recycled row never keeps the other state.
            if (screenShopPOJO.isSelect()) {
                itemName.setTextColor(UiHelper.getColor(R.color.standard_red));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                itemName.setTextColor(UiHelper.getColor(R.color.standard_text_black));
                checkIcon.setVisibility(View.GONE);
            }
            // Label images are drawn into rlLableList again on every bind.
            mLableViewLogic.showCategoryLabels(rlLableList, screenShopPOJO.getLabels());
        }
    }
}
