/*
 * Wraps an item view whose root must be a RelativeLayout and exposes it as contentLayout; any
 * other root type makes the constructor throw ClassCastException.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLCustomViewHolder extends UltimateRecyclerviewViewHolder {
    public final RelativeLayout contentLayout;

    public GLCustomViewHolder(View view) {
        super(view);
        contentLayout = (RelativeLayout) view;
    }
}
