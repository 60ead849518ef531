/*
 * Wraps each information entry in a DataItem that carries a view type. This lets the list mix
 * information rows (type 0) with a trailing "no more" row (type 5). appendInformation and
 * addNoMoreItem add to mData without notifying, so the caller must refresh. getItemViewType reads
 * the type back from the DataItem. createViewHolderByType inflates the no-more layout for type 5
 * and hands every other type to the base adapter. bindItemViewHolder fills only type 0 rows with
 * data.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInInformationViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GLZuiInFollowListAdapter extends UltimateViewAdapter {

    public GLZuiInFollowListAdapter(Context context, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExtraViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createInformationViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View customHeaderView, int headerSpan) {
        return createViewHolderFromView(customHeaderView, headerSpan);
    }


    public void addNoMoreItem() {
        // The marker row holds no entry: its inInformationListPOJO stays null.
        DataItem no = new DataItem(NoMoreViewHolder.noMoreViewType);
        mData.add(no);
    }

    public void appendInformation(List<ZuiInInformationListPOJO> items) {
        // Creates the list if needed, so entries can be appended before any other data is set.
        if (mData == null) {
            mData = new ArrayList<DataItem>();
        }
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Type 0 marks an information row, and that is the only type bindItemViewHolder
                // fills with data.
                DataItem item = new DataItem(0);
                item.inInformationListPOJO = items.get(i);
                mData.add(item);
            }
        }
    }

    /**
     * 根据绑定自定义头部view
     */
    public UltimateRecyclerviewViewHolder createViewHolderFromView(View customHeaderView, int headerSpan) {
        return new UltimateRecyclerviewViewHolder(customHeaderView);
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindExtraViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }


    public UltimateRecyclerviewViewHolder createInformationViewHolder(ViewGroup parent) {
        View layoutView = mInflater.inflate(R.layout.item_zuiin_information_list, parent, false);
        // The holder gets the literal 1001 alongside the shared item click callback.
        return new GLZuiInInformationViewHolder(layoutView, 1001, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder vh = null;
        switch (viewType) {
            // Type 5 gets a plain holder around the no-more layout. It has no data and needs no
            // binding.
            case NoMoreViewHolder.noMoreViewType:
                View layoutViewNoMore = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                vh = new UltimateRecyclerviewViewHolder(layoutViewNoMore);
                break;
            default:
                // All other types go to the base onCreateViewHolder(parent, viewType).
                vh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item is expected to be a DataItem. When getItem returns null, the base adapter
        // picks the type.
        DataItem item = (DataItem) getItem(position);
        if (item != null) {
            return item.mType;
        }

        return super.getItemViewType(position);
    }


    public void bindItemViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Type 0 binds information data. Types 1 to 3 only pass through setFullSpan, and type 1 also calls
        // the empty bindExtraViewHolder. The no-more type 5 falls to default and needs no binding.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The DataItem is non-null here, because its type 0 was just read from it.
                DataItem itemInfo = (DataItem) getItem(position);
                ((GLZuiInInformationViewHolder) holder).bindItem(position, itemInfo.inInformationListPOJO);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindExtraViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;

            default:
                break;
        }
    }


    /**
     * Holds only the type constant 5, which addNoMoreItem, getItemViewType and
     * createViewHolderByType all use.
     */
    private class NoMoreViewHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, DataItem>.VIEW_TYPES {
        static final int noMoreViewType = 5;
    }


    /**
     * One row of the list. inInformationListPOJO is set only for type 0 rows.
     */
    public class DataItem implements Serializable {
        public ZuiInInformationListPOJO inInformationListPOJO;

        public int mType;

        DataItem(int type) {
            mType = type;
        }
    }

}
