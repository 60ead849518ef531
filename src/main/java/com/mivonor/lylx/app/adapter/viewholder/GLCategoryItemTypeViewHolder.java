/*
 * Shows a group heading in the category page list. The constructor gives each row a 15dp top
 * margin once, and setValue records the position and shows the group name.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 分类页分组
 */
public class GLCategoryItemTypeViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView categoryNameView;

    public GLCategoryItemTypeViewHolder(View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        categoryNameView = (TextView) UiHelper.findView(itemView, R.id.tvCategoryName);

        //firstMargin
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The cast requires itemView to hold RecyclerView.LayoutParams, so it must have been
        // inflated with the RecyclerView as parent. The margin is set once here and stays for
        // every rebind.
        int topMargin = DeviceUtil.dp2px(15.0F);
        params.topMargin = topMargin;
        itemView.setLayoutParams(params);
    }

    public void setValue(int mPosition, String itemName) {
        this.mPosition = mPosition;
        categoryNameView.setText(itemName);
    }
}
