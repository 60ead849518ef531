/*
 * Shows a single title string in a detail list row; setValue records the position and sets the
 * text, and the row has no click handling.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLJuntuanDetailItemTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView titleView;

    public GLJuntuanDetailItemTitleViewHolder(View itemView) {
        super(itemView);

        titleView = UiHelper.findView(itemView, R.id.tvItemTitle);
    }

    /**
     * Called on every bind; the text replaces whatever the recycled row showed before.
     */
    public void setValue(int position, String text) {
        this.mPosition = position;

        titleView.setText(text);

    }
}
