/*
 * Shows a single title text in a list row; the TextView is found once in the constructor, and
 * setValue records the position and replaces the text.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLZuiInInformationDetailTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView titleText;

    public GLZuiInInformationDetailTitleViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) UiHelper.findView(itemView, R.id.tvItemTitle);
    }

    public void setValue(int position, String title) {
        mPosition = position;
        titleText.setText(title);
    }
}
