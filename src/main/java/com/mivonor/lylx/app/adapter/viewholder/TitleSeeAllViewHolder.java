/*
 * Row holder that shows a title and an optional see-all link. The listener is fixed at
 * construction. setValue is not involved; instead setSeeAllVisible both toggles the link and
 * registers its click handler through ClickUtil.setNoFastClick, so no click is forwarded until
 * that method has been called.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class TitleSeeAllViewHolder extends UltimateRecyclerviewViewHolder{

    private TextView mTitleTextView;
    private TextView seeAllTextView;

    private OnSeeAllClickListener seeAllListener;

    public TitleSeeAllViewHolder(View itemView, OnSeeAllClickListener listener) {
        super(itemView);
        seeAllListener = listener;
        mTitleTextView = (TextView) itemView.findViewById(R.id.title);
        seeAllTextView = (TextView) itemView.findViewById(R.id.see_all);

    }

    public void setTitle(String title){
        mTitleTextView.setText(title);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the link keeps its space. The handler captures
     * visible, so when it is false no click reaches the listener, and each call replaces the
     * handler set by the previous call.
     */
    public void setSeeAllVisible(final boolean visible){
        if(!visible){
            seeAllTextView.setVisibility(View.INVISIBLE);
        }else{
            seeAllTextView.setVisibility(View.VISIBLE);
        }
        ClickUtil.setNoFastClick(seeAllTextView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if(seeAllListener != null && visible){
                    seeAllListener.onSeeAllClick(v);
                }
            }
        });
    }

    public interface OnSeeAllClickListener{
        void onSeeAllClick(View seeAllView);
    }
}
