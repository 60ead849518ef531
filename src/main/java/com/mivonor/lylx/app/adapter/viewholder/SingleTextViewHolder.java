/*
 * Recycler view holder whose whole item view is one TextView. Both constructors cast the item view
 * directly, so the layout root must be a TextView, and setText writes straight into it.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class SingleTextViewHolder  extends UltimateRecyclerviewViewHolder{


    private TextView mTextView;

    public SingleTextViewHolder(View itemView) {
        super(itemView);

        mTextView = (TextView) itemView;

    }

    public SingleTextViewHolder(View itemView, ItemClickCallback callback) {
        super(itemView,callback);

        mTextView = (TextView) itemView;

    }

    public void setText(String text) {
        mTextView.setText(text);
    }

}
