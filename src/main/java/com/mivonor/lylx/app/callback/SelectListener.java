/*
 * Adapts the listener package's SelectListener. The inherited onSelectChanged is implemented by
 * default, boxing count into an Integer and forwarding to onSelectionChanged, so implementers
 * write only that method.
 */
package com.mivonor.lylx.app.callback;

import java.util.HashMap;

/**
 * 多选变化回调
 */
public interface SelectListener extends com.mivonor.lylx.app.listener.SelectListener {
    /**
     * @param selectedMap 选中项（shareId -> favoriteId）
     * @param count 选中数量
     */
    void onSelectionChanged(HashMap<Long, Long> selectedMap, Integer count);

    @Override
    default void onSelectChanged(HashMap<Long, Long> selectedMap, int count) {
        onSelectionChanged(selectedMap, count);
    }
}
