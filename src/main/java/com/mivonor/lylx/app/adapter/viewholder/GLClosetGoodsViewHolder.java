/*
 * Shows a closet module as a horizontal list of goods tiles ending in a 'more' tile, with spacing
 * below. The constructor builds the nested list once, with a horizontal LinearLayoutManager and a
 * GLClosetGoodsScrollAdapter that gets this holder as its click callback. bindModule sets the
 * bottom spacer and the list margin from the module's place among all modules, then reloads the
 * adapter. onClickItem looks up the tapped entry in the adapter and forwards it to the
 * ItemClickListener, telling goods from 'more' by the id of the clicked view.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLClosetGoodsScrollAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.model.GLClosetScrollDataItem;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 衣橱商品列表, 包括“查看更多”按钮
 */
public class GLClosetGoodsViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {

    private final ItemClickListener mClickListener;
    private final UltimateRecyclerView urvList;
    private final View viewSpace;
    private final GLClosetGoodsScrollAdapter goodsAdapter;

    public GLClosetGoodsViewHolder(Context context, View itemView, ItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
        viewSpace = UiHelper.findView(itemView, R.id.viewSpace);

        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(mLayoutManager);

        // The adapter starts with no data; bindModule fills it on each bind.
        goodsAdapter = new GLClosetGoodsScrollAdapter(context, null, this);
        urvList.setAdapter(goodsAdapter);
    }

    public void bindModule(int position, int modulePosition, int moduleCount, boolean navExist, int layoutType, ModulePOJO modulePOJO, LayoutClosetPOJO closetPOJO, List<SharePOJO> clothPOJOList) {
        this.mPosition = position;

        //显示填充
        int bottomPadding = modulePOJO.getBottomPadding();
        // The spacer shows only below the last module, when no navigation is present and the
        // module asks for bottom padding. For example, with moduleCount 3 only modulePosition 2
        // qualifies. In every other case it is hidden, so a recycled row drops an earlier spacer.
        if (!navExist && modulePosition == moduleCount - 1 && bottomPadding > 0) {
            int padding = NumberUtil.sizeToPx(bottomPadding);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
            params.height = padding;
            viewSpace.setLayoutParams(params);
            viewSpace.setVisibility(View.VISIBLE);
        } else {
            viewSpace.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) urvList.getLayoutParams();
        // The last module gets a 10dp bottom margin and every other module 20dp. Both branches
        // write the margin because the holder may be rebound to a different position.
        if (modulePosition == moduleCount -1) {
            params.bottomMargin = DeviceUtil.dp2px(10.0F);
        } else {
            params.bottomMargin = DeviceUtil.dp2px(20.0F);
        }
        urvList.setLayoutParams(params);

        goodsAdapter.clear();
        // Setting the adapter again, even the same instance, makes RecyclerView recycle its
        // current children before the new data is set. This way no tile from the previous module
        // stays on screen.
        urvList.setAdapter(goodsAdapter);
        goodsAdapter.setData(layoutType, modulePOJO, closetPOJO, clothPOJOList);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int pos, View v) {
        // getItem's result is cast to GLClosetScrollDataItem, so every entry the adapter holds
        // must be of that type. A null entry makes both branches do nothing.
        GLClosetScrollDataItem item = (GLClosetScrollDataItem) goodsAdapter.getItem(pos);
        switch (v.getId()) {
            // A goods tile reports the item's view type as the layout type, together with its
            // module and share.
            case R.id.llScrollGoodsView:
                //商品
                if (item != null) {
                    int layoutType = item.mViewType;
                    ModulePOJO modulePOJO = item.mModulePOJO;
                    SharePOJO itemPOJO = item.mItemPOJO;
                    if (mClickListener != null) {
                        mClickListener.onClick(layoutType, modulePOJO, itemPOJO);
                    }
                }
                break;

            // The 'more' tile reports the fixed code 402 with the module and closet data instead
            // of a share. Any other view id is ignored.
            case R.id.llClosetMore:
                //查看更多
                if (item != null) {
                    ModulePOJO modulePOJO = item.mModulePOJO;
                    LayoutClosetPOJO closetPOJO = item.mClosetPOJO;
                    if (mClickListener != null) {
                        mClickListener.onClick(402, modulePOJO, closetPOJO);
                    }
                }
                break;
        }
    }
}
