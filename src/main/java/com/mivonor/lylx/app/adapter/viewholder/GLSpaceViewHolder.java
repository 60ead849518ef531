/*
 * Holds a blank row that fills the parent's width and is one pixel high, replacing whatever layout
 * params the inflated view had; setValue only records the position.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLSpaceViewHolder extends UltimateRecyclerviewViewHolder {
    public GLSpaceViewHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setValue(int position) {
        mPosition = position;
    }
}
