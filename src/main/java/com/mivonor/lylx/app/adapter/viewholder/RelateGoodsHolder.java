/*
 * Wraps an item view for the related-goods list by handing it to the base holder, and binds no
 * data of its own.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * describe 关联商品
 */

public class RelateGoodsHolder extends UltimateRecyclerviewViewHolder {
    public RelateGoodsHolder(View itemView, Context context, ItemClickCallback callback) {
        super(itemView);


    }

    public void setValue(){

    }
}
