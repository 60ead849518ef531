/*
 * Holder for a plain bottom line row; binding only records the adapter position in mPosition.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 底部线条holder
 */
public class GLHorLineViewHolder extends UltimateRecyclerviewViewHolder {

    public GLHorLineViewHolder(View v) {
        super(v);
    }

    public void setValue(int pos) {
        mPosition = pos;
    }

}
