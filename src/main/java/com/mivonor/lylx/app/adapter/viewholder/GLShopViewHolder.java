/*
 * Shows a grid of shop logos, four per row, nested inside one row of an outer list. The
 * constructor builds the inner UltimateRecyclerView with a GridLayoutManager, a GLShopLogoAdapter
 * and a divider decoration, and passes this holder to the adapter as its click callback. bindData
 * then sets the inner list's height from the item count and replaces the logos. A tap on a logo
 * therefore arrives at onClickItem, which adds the stored row position before passing it on.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLShopLogoAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.SimpleShoplistPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLShopViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {
    private final UltimateRecyclerView urvList;
    private final GLShopLogoAdapter logoAdapter;
    /**
     * 品牌列表横向显示个数
     */
    private static final int spanCount = 4;

    public GLShopViewHolder(Context context, View itemView, ItemClickCallback clickListener, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView, clickListener);

        urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
        // With fixed size on, adapter updates do not change the inner list's own size; bindData
        // sets that height explicitly before each refill.
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        //各个模块中的UltimateRecyclerView共用同一个RecycledViewPool缓存池
        urvList.setRecycledPool(recycledViewPool);

        // One spanCount value feeds both the adapter and the GridLayoutManager below, so the
        // adapter and the grid agree on the column count; the null argument is passed as is.
        logoAdapter = new GLShopLogoAdapter(context, spanCount, null, this);
        GridLayoutManager shopManager = new GridLayoutManager(context, spanCount);
        urvList.setLayoutManager(shopManager);
        urvList.setAdapter(logoAdapter);
        urvList.addItemDecoration(new GLDividerGridItemDecoration(context));
        // The item view must already carry RecyclerView.LayoutParams, or the cast fails; the row
        // gets 10 dp of margin above and below.
        int margin = DeviceUtil.dp2px(10);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        itemView.setLayoutParams(layoutParams);
    }

    public void bindData(int position, List<SimpleShoplistPOJO> datas) {
        mPosition = position;
        // The height is the value NumberUtil.ceilDivide gives for spanCount and the item count,
        // times 96 dp; the product is truncated to an int and then converted to pixels; datas must
        // be non-null here.
        int height = (int) (NumberUtil.ceilDivide(spanCount, datas.size()) * 96);
        height = DeviceUtil.dp2px(height);
        ViewGroup.LayoutParams layoutParams = urvList.getLayoutParams();
        layoutParams.height = height;
        urvList.setLayoutParams(layoutParams);
        // The grid is cleared, refilled with datas and only then notified, so it redraws once from
        // the new list.
        logoAdapter.clear();
        logoAdapter.addAll(datas);
        logoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int indexPos, View view) {
        // Only a SubItemClickCallback is told about the tap; any other callback type gets nothing.
        SubItemClickCallback subItemCallback = null;
        if (mItemClickCallback instanceof SubItemClickCallback) {
            subItemCallback = (SubItemClickCallback) mItemClickCallback;
        }

        if (null != subItemCallback) {
            subItemCallback.onClickItem(mPosition, indexPos, view);
        }
    }
}
