/*
 * Holder for a blank spacer row; setValue records the position and can also paint the whole view
 * with a color looked up through UiHelper.getColor.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;

import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 空白ViewHolder
 */
public class GLHorSpaceViewHolder extends UltimateRecyclerviewViewHolder {
    private final View view;

    public GLHorSpaceViewHolder(View ret) {
        super(ret);
        view = ret;
    }

    /**
     * Leaves any color set by an earlier bind in place.
     */
    public void setValue(int pos) {
        mPosition = pos;
    }

    public void setValue(int pos, int color) {
        mPosition = pos;
        view.setBackgroundColor(UiHelper.getColor(color));
    }
}
