/*
 * Wraps a UsaGoodsItemHolder that does all the view work for a goods item; both constructors build
 * it from the same item view, the second also passing a template code, and setValue forwards the
 * data to it unchanged.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 商品模块
 */
public class GLGoodsItemViewHolder extends UltimateRecyclerviewViewHolder {

    private final UsaGoodsItemHolder itemDelegate;

    public GLGoodsItemViewHolder(View itemView, Context mContext, GLViewPageDataModel model) {
        super(itemView);
        itemDelegate = new UsaGoodsItemHolder(itemView, mContext, model);
    }
    public GLGoodsItemViewHolder(View itemView, Context mContext, GLViewPageDataModel model, String templateCode) {
        super(itemView);
        itemDelegate = new UsaGoodsItemHolder(itemView, mContext, model, templateCode);
    }

    public void setValue(USAListPOJO uSAListPOJO) {
        itemDelegate.setValue(uSAListPOJO);
    }
}
