/*
 * Sizes and wires a fixed-width "more" tile for a closet row. The constructor converts the 95dp
 * width and 10dp side margins to pixels once and registers the holder through ClickUtil on the
 * tile's layout. bindData then applies that size and those margins to the item view. It also sets
 * a plain click listener on the same layout, which opens the series recommendation for the bound
 * layout's id and proportion.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 首页更多布局
 */
public class GLHomeMoreViewHolder extends UltimateRecyclerviewViewHolder {
    private Context mContext;
    private final LinearLayout moreLayout;
    private final int mWidth;
    private final int mMargin;

    public GLHomeMoreViewHolder(View itemView, ItemClickCallback clickCallback, Context context) {
        super(itemView, clickCallback);
        mContext = context;
        mWidth = DeviceUtil.dp2px(95);
        mMargin = DeviceUtil.dp2px(10);
        moreLayout = UiHelper.findView(itemView, R.id.llClosetMore);
        ClickUtil.setNoFastClickListener(moreLayout, this);
    }

    public void bindData(int pos, final LayoutClosetPOJO layoutHomeClosetPOJO) {
        mPosition = pos;
        // Top and bottom margins are 2dp; the cast below needs the item view to sit in a
        // RecyclerView, or it throws ClassCastException.
        int verMargin = DeviceUtil.dp2px(2);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = mWidth;
        params.leftMargin = mMargin;
        params.rightMargin = mMargin;
        params.topMargin = verMargin;
        params.bottomMargin = verMargin;
        // Setting the params again makes the view lay out with the new width and margins.
        itemView.setLayoutParams(params);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GLViewPageDataModel viewPageDataModel= new GLViewPageDataModel("首页");
                ActivityRouter.openSeriesRecommend(mContext, layoutHomeClosetPOJO.getId(),
                        layoutHomeClosetPOJO.getProportion(), viewPageDataModel);
            }
        });
    }
}
