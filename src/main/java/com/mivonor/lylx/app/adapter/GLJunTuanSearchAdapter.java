/*
 * Binds search results into a RecyclerView. Each SearchItemPOJO in mData becomes one row, built
 * from item_juntuan_search_layout by the single-argument onCreateViewHolder and filled in bindItem
 * through GLJunTuanSearchViewHolder. The owner appends each page of results with addAll and then
 * notifies the adapter.
 */
package com.mivonor.lylx.app.adapter;

import java.util.List;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLJunTuanSearchViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * Adapter for search result rows. Only type 0 rows carry data; types 1 to 3 only get setFullSpan called on
 * their view.
 */
public class GLJunTuanSearchAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SearchItemPOJO> {

    public GLJunTuanSearchAdapter(Context context, ItemClickCallback itemClickCallback) {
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
        return createSearchHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createSearchHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_juntuan_search_layout, parent, false);
        // Each search holder is given the item click callback when it is created, not when it is
        // bound.
        return new GLJunTuanSearchViewHolder(view, mItemClickCallback);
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
     * The cast in case 0 holds only as long as tag 0 rows are created by createSearchHolder. The
     * item at the same position is passed unchanged to the holder.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                GLJunTuanSearchViewHolder junTuanSearchViewHolder = (GLJunTuanSearchViewHolder) holder;
                junTuanSearchViewHolder.bindData(position, getItem(position));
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
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addAll(List<SearchItemPOJO> list) {
        // A null list is ignored. New items go after the existing ones in their own order,
        // duplicates included.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
