/*
 * Wraps a module title row for the recycler; neither the constructor nor bind reads from or
 * changes the row's views.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;

import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 新的标题样式
 */
public class GLModuleTitleViewHolderNew extends UltimateRecyclerviewViewHolder {

    public GLModuleTitleViewHolderNew(View itemView) {
        super(itemView);
    }


    public void bind(ModulePOJO item) {

    }

}
