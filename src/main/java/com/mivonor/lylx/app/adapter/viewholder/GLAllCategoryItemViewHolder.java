/*
 * Holds one entry of a category list that shows a name; the entry's layout registers this holder
 * as its debounced click listener, and the click callback goes to the base class.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 全部 分类 Item ViewHolder
 */
public class GLAllCategoryItemViewHolder extends UltimateRecyclerviewViewHolder {
    private final LinearLayout categoryLayout;
    private final TextView categoryText;

    public GLAllCategoryItemViewHolder(View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);

        categoryLayout = UiHelper.findView(itemView, R.id.llAllCategory);
        categoryText = UiHelper.findView(itemView, R.id.tvAllCategory);

        ClickUtil.setNoFastClickListener(categoryLayout, this);
        DeviceUtil.dp2px(10);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * The position is updated on every bind because the holder is reused across positions.
     */
    public void setValue(int pos, String cname) {
        mPosition = pos;
        categoryText.setText(cname);
    }
}
