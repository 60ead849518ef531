/*
 * Fills a two-text title row in the group-buy list with a date and a state.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MyGroupBuyTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private TextView dateTextView;
    private TextView stateTextView;

    public MyGroupBuyTitleViewHolder(View contentView) {
        super(contentView);
        dateTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_title_date);
        stateTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_title_state);
    }

    /**
     * Null inputs become empty text, so a recycled title row does not keep the previous binding's
     * values.
     */
    public void bindTitle(String date, String state){
        dateTextView.setText((date == null) ? "" : date);
        stateTextView.setText((state == null) ? "" : state);
    }
}
