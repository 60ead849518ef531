/*
 * Shows a list of SellHotListPOJO entries, each inflated from item_brand_header and bound by
 * GLBrandHeaderScrollViewHolder. appendHotList grows the backing list and getAdapterItemCount
 * reports its size. bindViewHolderItem then hands the entry at each position to its holder.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLBrandHeaderScrollViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SellHotListPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLBrandHeaderScrollAdapter extends UltimateViewAdapter {
    /**
     * This adapter keeps its own inflater, built from the constructor's context; it is the one
     * used to inflate item_brand_header.
     */
    private final LayoutInflater mInflater;

    private class HeaderViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SellHotListPOJO>.VIEW_TYPES {
        static final int TYPE_HEADER = 100;
    }

    public GLBrandHeaderScrollAdapter(Context context, List dataList, ItemClickCallback itemClickCallback) {
        super(context, dataList, itemClickCallback);

        mInflater = LayoutInflater.from(context);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg) {
        // The single-argument creation hook builds a GLBrandHeaderScrollViewHolder, which the
        // type-0 bind branch casts to.
        return createHeaderViewHolder(vg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup vg) {
        return createFooterViewHolder(vg);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    public void appendHotList(List<SellHotListPOJO> sellHotList) {
        // Creates the list on first use and keeps earlier entries, so each call adds after them in
        // the given order. sellHotList must not be null, since the for-each loop dereferences it,
        // and nothing here notifies the view.
        if (mData == null) {
            mData = new ArrayList<SellHotListPOJO>();
        }
        for (SellHotListPOJO simpleBrand : sellHotList) {
            mData.add(simpleBrand);
        }
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View v, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        holder = new UltimateRecyclerviewViewHolder(v);
        return holder;
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup vg) {
        UltimateRecyclerviewViewHolder holder;
        View view = mInflater.inflate(R.layout.item_brand_header, vg, false);
        holder = new GLBrandHeaderScrollViewHolder(mContext, view, mItemClickCallback);
        return holder;
    }


    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes straight from the base class's data size, so rows added by appendHotList
        // are counted here.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    public void bindViewHolderItem(UltimateRecyclerviewViewHolder holder, int position) {
        SellHotListPOJO item = (SellHotListPOJO) getItem(position);
        // Only type 0 is bound; rows of any other type are left as created. The cast assumes a
        // type-0 holder is a GLBrandHeaderScrollViewHolder.
        switch (getItemViewType(position)) {

            case 0:
                ((GLBrandHeaderScrollViewHolder)holder).bind(position, item);

                break;

        }
    }
}
