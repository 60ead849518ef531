// Stand-in for the UltimateRecyclerView library fork (not served by any registry): the view holder that reports clicks to an ItemClickCallback.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.util.ClickUtil;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder implements ClickUtil.NoFastClickListener {

    /** 绑定时记下的位置，点击时回传 */
    public int mPosition = -1;
    public ItemClickCallback mItemClickCallback;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }

    public UltimateRecyclerviewViewHolder(View itemView, ItemClickCallback callback) {
        super(itemView);
        mItemClickCallback = callback;
    }

    @Override
    public void onNoFastClick(View v) {
        if (mItemClickCallback != null) {
            mItemClickCallback.onClickItem(mPosition >= 0 ? mPosition : getAdapterPosition(), v);
        }
    }
}
