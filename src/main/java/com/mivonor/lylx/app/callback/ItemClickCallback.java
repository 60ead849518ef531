package com.mivonor.lylx.app.callback;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface ItemClickCallback {
    /**
     * @param position 点击的位置
     * @param view 点击的view
     */
    void onClickItem(int position, View view);
}
