/*
 * Lists first-level categories by name. The one at mCurrentPosition gets red text on white, and
 * the others get black text on grey. The holder reads mCurrentPosition on every bind, so
 * setCurrentPosition triggers a full refresh to move the highlight, and clear puts it back on the
 * first row. addItems appends AggregationCategoriesPOJO entries without a refresh, and getItem
 * casts stored items back to that type for binding.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.AggregationCategoriesPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLFirstCategoryAdapter extends UltimateViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createCategoryViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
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

    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int mCurrentPosition = 0;

    public GLFirstCategoryAdapter(Context context, List items, ItemClickCallback itemClickCallback) {
        super(context, items, itemClickCallback);
    }

    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        // A full refresh makes the old row lose the highlight and the new row gain it.
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        // After clearing, the highlight returns to index 0 for the next data.
        mCurrentPosition = 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void bindItem(UltimateRecyclerviewViewHolder genericViewHolder, int position) {
        // The position is used directly as the data index; no header offset is applied.
        final UltimateRecyclerviewViewHolder viewHolder = genericViewHolder;

        ((FirstCategoryViewHolder) viewHolder).bind(position, getItem(position));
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

    public UltimateRecyclerviewViewHolder createCategoryViewHolder(ViewGroup parent) {
        View juntuanView = mInflater.inflate(R.layout.item_first_category, parent, false);
        return new FirstCategoryViewHolder(juntuanView, mItemClickCallback);
    }

    private class FirstCategoryViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView nameView;

        public FirstCategoryViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);

            nameView = (TextView) UiHelper.findView(itemView, R.id.tvCategoryName);

            // Only the name text gets a click listener; the row view itself gets none here.
            ClickUtil.setNoFastClickListener(nameView, this);
        }

        public void bind(int position, AggregationCategoriesPOJO item) {
            mPosition = position;
            nameView.setText(item.getName());
            // The tag keeps the position on the clickable view.
            nameView.setTag(position);

            int textColor;
            int bgColor;
            // Colours are set in both branches so a recycled holder never keeps another row's
            // highlight. Example: with mCurrentPosition 2, row 2 gets red on white and rows 0, 1
            // and 3 get black on grey.
            if (position == mCurrentPosition) {
                textColor = UiHelper.getColor(R.color.standard_red);
                bgColor = UiHelper.getColor(R.color.standard_white);
            } else {
                textColor = UiHelper.getColor(R.color.standard_text_black);
                bgColor = UiHelper.getColor(R.color.standard_bg_grey2);
            }
            nameView.setTextColor(textColor);
            itemView.setBackgroundColor(bgColor);
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<AggregationCategoriesPOJO> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    @Override
    public AggregationCategoriesPOJO getItem(int position) {
        // Narrows the parent's return type so bindItem can pass the result straight to bind; a
        // stored item of another type throws ClassCastException here.
        return (AggregationCategoriesPOJO) super.getItem(position);
    }
}
