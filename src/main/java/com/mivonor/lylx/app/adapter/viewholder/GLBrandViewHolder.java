/*
 * Shows a block of brand logos as a nested four-column grid inside one row of an outer list. The
 * constructor builds the inner list once, with its adapter, grid manager and dividers, and gives
 * the row 10dp top and bottom margins. bindBrands stores the outer position, sets the inner list's
 * height to fit all logo rows and replaces the adapter's data. This holder is handed to the inner
 * adapter as its click callback, so onClickItem can report both the outer position and the tapped
 * logo's index.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLBrandLogoAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.SimpleBrandListPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 品牌列表模块，包括Logo
 */
public class GLBrandViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {

    //Logo列数目
    private static final int COLUMN_COUNT = 4;
    private final UltimateRecyclerView urvList;
    private final GLBrandLogoAdapter logoAdapter;

    public GLBrandViewHolder(Context context, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter starts with no data and gets this holder as its click callback. The same
        // COLUMN_COUNT goes to the adapter and to the GridLayoutManager, so both agree on the
        // number of columns.
        logoAdapter = new GLBrandLogoAdapter(context, COLUMN_COUNT, null, this);
        urvList.setLayoutManager(new GridLayoutManager(context, COLUMN_COUNT));
        urvList.setAdapter(logoAdapter);
        urvList.addItemDecoration(new GLDividerGridItemDecoration(context));

        //设置布局属性
        int space = DeviceUtil.dp2px(10.0F);
        // The cast assumes itemView already carries RecyclerView.LayoutParams, which holds only if
        // it was inflated against the outer RecyclerView; otherwise this line throws.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.topMargin = space;
        layoutParams.bottomMargin = space;
        itemView.setLayoutParams(layoutParams);
    }

    public void bindBrands(int position, List<SimpleBrandListPOJO> simpleBrandList) {
        // mPosition is the outer row position that onClickItem later reports alongside the logo
        // index.
        mPosition = position;

        // The height is set by hand from the row count at 96dp per row, so the nested list is tall
        // enough for all its rows. For example, a rowCount of 3 gives DeviceUtil.dp2px(288).
        long rowCount = NumberUtil.ceilDivide(COLUMN_COUNT, simpleBrandList.size());
        //每行高度96dp
        int totalHeight = DeviceUtil.dp2px((int) (rowCount * 96L));
        ViewGroup.LayoutParams layoutParams = urvList.getLayoutParams();
        layoutParams.height = totalHeight;
        urvList.setLayoutParams(layoutParams);

        // Old logos are cleared before the new list is added, so a recycled holder never shows the
        // previous block's brands. notifyDataSetChanged then redraws the whole grid.
        logoAdapter.clear();
        logoAdapter.addData(simpleBrandList);
        logoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int brandPosition, View v) {
        // Clicks are forwarded only when mItemClickCallback implements SubItemClickCallback. Any other callback, or
        // null, silently drops the click.
        SubItemClickCallback subItemCallback = null;
        if (this.mItemClickCallback instanceof SubItemClickCallback) {
            subItemCallback = (SubItemClickCallback) this.mItemClickCallback;
        }

        if (subItemCallback != null) {
            subItemCallback.onClickItem(mPosition, brandPosition, v);
        }
    }

}
