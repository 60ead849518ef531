/*
 * Lists brand names from ScreenBrandChildPOJO items, marking a selected item with red text and a
 * visible check icon. Index header views show each item's key and take each item's key id through
 * generateHeaderId. updateData swaps in a new list and redraws it, and row clicks reach the
 * ItemClickCallback through each holder.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ScreenBrandChildPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class BrandRecommendSimpleNewAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenBrandChildPOJO> {

    public BrandRecommendSimpleNewAdapter(Context context, List<ScreenBrandChildPOJO> data, ItemClickCallback callback) {
        super(context, data, callback);
    }

    public void updateData(List<ScreenBrandChildPOJO> data) {
        // The list is replaced only when both the current and the new list are non-null; otherwise
        // the call is ignored and nothing is redrawn.
        if (mData != null && data != null) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false; the holder also finds the check icon in this row
        // layout and registers itself as the row's click listener.
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new CheckableItemViewHolder(view, mItemClickCallback);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new IndexHeaderViewHolder(view, mItemClickCallback);
    }

    class CheckableItemViewHolder extends UltimateRecyclerviewViewHolder {
        TextView itemName;
        private final ImageView checkIcon;

        public CheckableItemViewHolder(View view, ItemClickCallback callback) {
            super(view, callback);
            itemName = UiHelper.findView(view, R.id.itemName);
            // Looked up once per holder; bind only toggles its visibility.
            checkIcon = UiHelper.findView(view, R.id.itemChecks);

            ClickUtil.setClickListener(view, this);
        }

        public void bind(int position, ScreenBrandChildPOJO screenBrandChild) {
            this.mPosition = position;
            ViewUtil.applyAppTypeface(itemName);
            itemName.setText(screenBrandChild.getBrandName());
            // Each branch sets both the color and the icon visibility because a recycled holder
            // would otherwise keep the state of its previous item.
            if (screenBrandChild.isSelect()) {
                itemName.setTextColor(UiHelper.getColor(R.color.standard_red));//字体选中、未选中的颜色
                checkIcon.setVisibility(View.VISIBLE);//是否显示对勾标志
            } else {
                itemName.setTextColor(UiHelper.getColor(R.color.standard_text_black));
                checkIcon.setVisibility(View.GONE);
            }
        }
    }

    class IndexHeaderViewHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public IndexHeaderViewHolder(View view, ItemClickCallback callback) {
            super(view, callback);
            indexText = (TextView) view.findViewById(R.id.item_index);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data items only; mData must be non-null here, while generateHeaderId checks for
        // null.
        return mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        if (mData == null) {
            return 0;
        }
        // position indexes mData directly here, without the header offset that onBindViewHolder
        // applies.
        return mData.get(position).getKeyId();
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder headerHolder, int position) {
        IndexHeaderViewHolder indexHolder = (IndexHeaderViewHolder) headerHolder;
        ScreenBrandChildPOJO data = mData.get(position);
        // A null or empty key hides the index text, because TextUtils.isEmpty treats null as
        // empty.
        if (TextUtils.isEmpty(data.getKey())) {
            indexHolder.indexText.setVisibility(View.GONE);
        } else {
            indexHolder.indexText.setVisibility(View.VISIBLE);
            indexHolder.indexText.setText(data.getKey());
        }
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder itemHolder, int position) {
        // When mCustomHeaderView is null, position must be below mData.size() and maps to the same index.
        // Otherwise positions 1 through mData.size() map to position - 1. For example, with 3
        // items, positions 1–3 bind items 0–2, and position 0 binds nothing.
        if (position < getItemCount()
                && (position <= mData.size() || mCustomHeaderView == null)
                && (position < mData.size() || mCustomHeaderView != null)
                && (position > 0 || mCustomHeaderView == null)) {
            ScreenBrandChildPOJO item = mData.get(mCustomHeaderView == null ? position : position - 1);
            CheckableItemViewHolder holder = (CheckableItemViewHolder) itemHolder;
            // bind stores the adapter position, not the data index, so with a custom header the
            // stored value is one more than the bound item's index.
            holder.bind(position, item);
        }
    }
}
