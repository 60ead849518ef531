package com.mivonor.lylx.app.callback;

import android.view.View;

/**
 * 带子位置的列表项点击回调
 */
public interface SubItemClickCallback extends ItemClickCallback {
    /**
     * @param position 行位置
     * @param subPosition 行内子项位置
     * @param view 点击的view
     */
    void onClickItem(int position, int subPosition, View view);
}
