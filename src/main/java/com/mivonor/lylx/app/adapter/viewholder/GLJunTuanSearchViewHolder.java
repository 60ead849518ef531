/*
 * Binds one search suggestion row: the suggestion text plus a short label picked by the item's
 * type, with the whole row acting as a single click target.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 聚团搜索的ViewHolder
 */
public class GLJunTuanSearchViewHolder extends UltimateRecyclerviewViewHolder {

    private TextView searchTextView;
    private TextView searchTypeView;

    public GLJunTuanSearchViewHolder(View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        searchTextView = UiHelper.findView(itemView, R.id.search_text);
        searchTypeView = UiHelper.findView(itemView, R.id.search_type);
        // The holder is registered through ClickUtil as the listener for the entire row, so no
        // child view needs a listener of its own.
        ClickUtil.setOnNoFastClickListener(itemView, this);
    }

    public void bindData(int position, SearchItemPOJO item) {
        // Stores the adapter position on the inherited field before the texts are set.
        this.mPosition = position;

        searchTextView.setText(item.getText());

        // Only types 1 and 4 set a label. Any other type clears the label text from this view's
        // previous bind.
        switch (item.getType()) {
            case 1:
                // 品牌
                searchTypeView.setText("品牌");
                break;
            case 4:
                // 官网
                searchTypeView.setText("官网");
                break;
            default:
                searchTypeView.setText("");
                break;
        }


    }
}
