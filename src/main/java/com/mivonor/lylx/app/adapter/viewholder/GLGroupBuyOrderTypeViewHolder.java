/*
 * Shows the two sort options, newest and hottest, and highlights the active one in red; taps on
 * either label are reported to this holder.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLGroupBuyOrderTypeViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView newestText;
    private final TextView hottestText;

    public GLGroupBuyOrderTypeViewHolder(View itemView, ItemClickCallback callback) {
        super(itemView, callback);
        newestText = (TextView) UiHelper.findView(itemView, R.id.tvNewest);
        hottestText = (TextView) UiHelper.findView(itemView, R.id.tvTheHottest);
        ClickUtil.setOnNoFastClickListener(newestText, this);
        ClickUtil.setOnNoFastClickListener(hottestText, this);
    }


    /**
     * type 1 marks newest and 2 marks hottest; any other value leaves both colors as they were,
     * which on a recycled holder is the last bound state.
     */
    public void setValue(int postion, int type) {
        this.mPosition = postion;
        if (type == 1) {
            newestText.setTextColor(UiHelper.getColor(R.color.zfl_red));
            hottestText.setTextColor(UiHelper.getColor(R.color.zfl_black));
        } else if (type == 2) {
            newestText.setTextColor(UiHelper.getColor(R.color.zfl_black));
            hottestText.setTextColor(UiHelper.getColor(R.color.zfl_red));
        }
    }

}
