/*
 * Shows a row of menu tags and marks the tag at mCurrentPosition with a different text color.
 * addItemList appends entries and moves the mark to the last entry flagged as recommended.
 * setCurrentPosition moves the mark and triggers a full refresh. clear() drops the items and
 * resets mCurrentPosition to -1, which means no tag is marked.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInRecommendTypeListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLZuiInTopMenuAdapter extends UltimateViewAdapter {

    /**
     * Adapter position of the marked tag. -1 means none is marked.
     */
    private int mCurrentPosition = -1;

    public GLZuiInTopMenuAdapter(final Context context, final ItemClickCallback callback) {
        super(context, callback);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously marked tag loses its color and the
     * new one gains it.
     */
    public void setCurrentPosition(final int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
        this.notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void addItem(Object item) {
        // Items that are not ZuiInRecommendTypeListPOJO cause a ClassCastException here.
        addMenuItem((ZuiInRecommendTypeListPOJO) item);
    }

    /**
     * This method calls super.addItem directly, because calling addItem would come back through
     * the override and loop.
     */
    public void addMenuItem(final ZuiInRecommendTypeListPOJO menuEntry) {
        super.addItem(menuEntry);
    }

    /**
     * The recommended index i counts within menuEntries only, so it is the right adapter position
     * only when the adapter starts empty. The last recommended entry wins. If no entry is
     * recommended, the current mark stays unchanged.
     */
    @Override
    public void addItemList(final List menuEntries) {
        if (!CollectionUtil.isCollectionEmpty(menuEntries)) {
            final int size = menuEntries.size();
            for (int i = 0; i < size; i++) {
                ZuiInRecommendTypeListPOJO menuEntry = (ZuiInRecommendTypeListPOJO) menuEntries.get(i);
                if (menuEntry.isRecommend()) {
                    mCurrentPosition = i;
                }
                addMenuItem(menuEntry);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The mark is reset after the items are cleared so that it does not refer to a removed
        // row.
        mCurrentPosition = -1;
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(final ViewGroup viewGroup) {
        return null;
    }

    public UltimateRecyclerviewViewHolder newViewHolder(final View view, final int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(final ViewGroup viewGroup) {
        return new TopMenuItemHolder(
                mInflater.inflate(R.layout.item_top_menu, viewGroup, false), mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createItemViewHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createHeaderViewHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int position) {
        return newViewHolder(view, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    /**
     * Relies on the typed getItem override below, so no cast is needed here.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        ((TopMenuItemHolder) holder).bindMenuItem(position, getItem(position));
    }

    public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    private class TopMenuItemHolder extends UltimateRecyclerviewViewHolder {

        private final TextView tagText;

        TopMenuItemHolder(final View view, final ItemClickCallback itemClickCallback) {
            super(view, itemClickCallback);
            tagText = (TextView) UiHelper.findView(view, R.id.tv_tag);
            ClickUtil.bindClick(view, this);
            ClickUtil.bindClick(tagText, this);
        }

        /**
         * Color is chosen again on each bind so that recycled holders do not keep another row's
         * mark.
         */
        public void bindMenuItem(int position, ZuiInRecommendTypeListPOJO menuEntry) {
            mPosition = position;

            final int normalColor = Color.parseColor("#333333");
            final int assistColor = Color.parseColor("#999999");
            tagText.setText(menuEntry.getTitle());
            // The marked tag uses the first color and every other tag uses the second.
            if (position == mCurrentPosition) {
                tagText.setTextColor(normalColor);
            } else {
                tagText.setTextColor(assistColor);
            }
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<ZuiInRecommendTypeListPOJO> list) {
        // This method only appends, without scanning for recommended entries. A null list is
        // ignored.
        if (list != null) {
            mData.addAll(list);
        }
    }

    /**
     * Every object in mData must be a ZuiInRecommendTypeListPOJO for this cast to succeed.
     */
    @Override
    public ZuiInRecommendTypeListPOJO getItem(int position) {
        return (ZuiInRecommendTypeListPOJO) super.getItem(position);
    }
}
