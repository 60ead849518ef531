/*
 * Hosts a horizontally scrolling goods row whose item view is itself an UltimateRecyclerView
 * driven by its own GLGoodsScrollAdapter. The constructor sets the list up once, sharing the given
 * RecycledViewPool so item views can be reused across rows, and bindData swaps in a module's
 * items.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.lylx.app.adapter.GLGoodsScrollAdapter;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutGoodsScrollPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.NumberUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 横向滚动viewHolder
 */
public class GLGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private UltimateRecyclerView mRecyclerView;
    private GLGoodsScrollAdapter scrollAdapter = null;

    public GLGoodsScrollViewHolder(Context context, View itemView, ItemClickListener itemClickListener
            , RecyclerView.RecycledViewPool pool) {
        super(itemView);
        // The item view must be an UltimateRecyclerView, or this cast fails.
        mRecyclerView = (UltimateRecyclerView) itemView;

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setRecycledPool(pool);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts with no items; data arrives only through bindData.
        scrollAdapter = new GLGoodsScrollAdapter(context, null, itemClickListener);
        mRecyclerView.setAdapter(scrollAdapter);
    }

    /**
     * @param modulePOJO     模块数据
     * @param list           数据
     */
    public void bindData(int position, int layoutFixation, ModulePOJO modulePOJO, List<LayoutGoodsScrollPOJO> list) {
        this.mPosition = position;
        int bottomPadding = modulePOJO.getBottomPadding();
        // Only positive paddings go through NumberUtil.sizeToPx; zero or a negative value reaches
        // setPadding as is.
        if (bottomPadding > 0) {
            bottomPadding = NumberUtil.sizeToPx(bottomPadding);
        }
        mRecyclerView.setPadding(0, 0, 0, bottomPadding);

        // Clear, set module, add and notify run in this order so the adapter never mixes the
        // previous row's items with the new ones and redraws once.
        scrollAdapter.clear();
        scrollAdapter.setModule(layoutFixation, modulePOJO);
        scrollAdapter.addItems(list);
        scrollAdapter.notifyDataSetChanged();
    }
}
