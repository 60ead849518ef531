/*
 * Shows the 'more' tile at the end of the closet scroll row. The constructor fixes a 95dp width
 * and 10dp side margins. It also registers this holder through ClickUtil on the llClosetMore view,
 * whose id is the one GLClosetGoodsViewHolder.onClickItem matches for its 'more' branch. setValue
 * stores the position and applies the width with 10dp left and right margins and 2dp top and
 * bottom margins.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 衣橱滚动“查看更多”
 */
public class GLCloseGoodsScrollMoreViewHolder extends UltimateRecyclerviewViewHolder {

    private final int mWidth;
    private final int mMargin;

    public GLCloseGoodsScrollMoreViewHolder(View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        mWidth = DeviceUtil.dp2px(95.0F);
        mMargin = DeviceUtil.dp2px(10.0F);

        LinearLayout clickMore = (LinearLayout) UiHelper.findView(itemView, R.id.llClosetMore);
        ClickUtil.setOnClickListener(clickMore, this);
    }

    public void setValue(int position) {
        this.mPosition = position;

        int margin = DeviceUtil.dp2px(2.0F);
        //设置宽度
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.leftMargin = mMargin;
        layoutParams.rightMargin = mMargin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        itemView.setLayoutParams(layoutParams);
    }
}
