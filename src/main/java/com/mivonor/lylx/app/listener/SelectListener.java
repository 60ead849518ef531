/*
 * Callback that receives the selected map and a count whenever a multi-selection changes.
 */
package com.mivonor.lylx.app.listener;

import java.util.HashMap;

/**
 * 多选变化监听
 */
public interface SelectListener {
    void onSelectChanged(HashMap<Long, Long> selectedMap, int count);
}
