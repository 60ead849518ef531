/*
 * Shows a sectioned list of second-level categories, each section titled with its first-level
 * category name. onCreateViewHolder and onBindViewHolder build and fill the item rows, while
 * onCreateHeaderViewHolder and onBindHeaderViewHolder build and fill the section titles.
 * generateHeaderId groups the rows into sections. Item colouring reads the ScreenValues given to
 * setScreenValues, so it must be set before any row is bound. replaceData swaps the whole list and
 * redraws it.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * @description 分类页索引适配器
 **/

public class CategoryIndexAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenCategoryPOJO> {

    /**
     * Current selection, read on every item bind to decide which row is drawn red; it is only
     * assigned through setScreenValues.
     */
    private ScreenValues mScreenValues;

    private class CategoryIndexHolder extends UltimateRecyclerviewViewHolder {

        TextView indexView;

        public CategoryIndexHolder(View itemView) {
            super(itemView);
            this.indexView = (TextView) UiHelper.findView(itemView, R.id.item_index);
        }

        public void bind(int position, ScreenCategoryPOJO item) {
            // Records the adapter position on the holder, which the row-0 check in
            // CategoryItemHolder.bind relies on.
            this.mPosition = position;

            indexView.setText(item.getFirstCateName());
        }
    }
    private class CategoryItemHolder extends UltimateRecyclerviewViewHolder {

        TextView nameView;

        @SuppressWarnings("unused")
        public CategoryItemHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            this.nameView = (TextView) UiHelper.findView(itemView, R.id.itemName);
            // The holder is the click listener, so clicks go through the guard against fast clicks
            // before reaching the callback passed in.
            ClickUtil.setNoFastClickListener(itemView, this);
        }

        public void bind(int position, ScreenCategoryPOJO item) {
            this.mPosition = position;

            ViewUtil.applyAppTypeface(nameView);
            nameView.setText(item.getSecondCateName());

            boolean isNeedRed;
            // Row 0 is treated as the "all" entry: it is red only when the selected first id is
            // -1. For example, with getFirstId() returning -1, row 0 is red and every other row is
            // black.
            if (this.mPosition < 1) {
                if(-1L == mScreenValues.getFirstId()){
                    isNeedRed = true;
                } else {
                    isNeedRed = false;
                }
            } else {
                // Any other row is red only when both the first and the second category ids equal
                // the current selection, so a match on the first id alone stays black.
                if (mScreenValues.getFirstId() == item.getFirstCateId() &&
                        mScreenValues.getSecondId() == item.getSecondCateId()) {
                    isNeedRed = true;
                }else{
                    isNeedRed = false;
                }
            }

            int textColor = UiHelper.getColor(isNeedRed?R.color.standard_red:R.color.standard_text_black);
            nameView.setTextColor(textColor);
        }
    }

    public CategoryIndexAdapter(Context context,ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
    }

    /**
     * 更新数据
     *
     * @param datas
     */
    public void replaceData(List<ScreenCategoryPOJO> datas) {
        // Does nothing when either the adapter's list or the new list is null, so the new list is
        // only accepted once an initial list exists; otherwise the reference is swapped, not
        // copied.
        if (mData == null || datas == null) {
            return;
        }
        mData = datas;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void setScreenValues(ScreenValues screenValues){
        this.mScreenValues = screenValues;
    }

    // 默认holder
    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View rootView,int viewType) {
        // Fallback holder with no bound views; category rows come from onCreateViewHolder instead.
        return new UltimateRecyclerviewViewHolder(rootView);
    }

    /**
     * @return holder
     * @description 分类条目holder
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new CategoryItemHolder(view, this.mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data rows; section titles are not included.
        return mData.size();
    }

    // 以一级分类id作为section header id
    @Override
    public long generateHeaderId(int i) {
        // Rows with the same first-level category id return the same header id and therefore share
        // one section title.
        ScreenCategoryPOJO screenCategoryPOJO = mData.get(i);

        return screenCategoryPOJO.getFirstCateId();
    }

    /**
     * 绑定分类条目数据
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        ScreenCategoryPOJO brandCateItemPOJO = mData.get(position);
        final CategoryItemHolder itemHolder = (CategoryItemHolder) holder;

        itemHolder.bind(position,brandCateItemPOJO);
    }

    /**
     * @return holder
     * @description 每个section对应的section标题
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new CategoryIndexHolder(view);
    }

    /**
     * 往headerView中绑定数据
     */
    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final CategoryIndexHolder indexHolder = (CategoryIndexHolder) holder;
        ScreenCategoryPOJO item = mData.get(position);
        // A first-level id of -1 hides the title text, leaving that section without a visible
        // name.
        if (-1 == item.getFirstCateId()) {
            indexHolder.indexView.setVisibility(View.GONE);
        } else {
            indexHolder.indexView.setVisibility(View.VISIBLE);
            indexHolder.bind(position, item);
        }
    }

}
