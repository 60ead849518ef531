// Stand-in for the UltimateRecyclerView library fork (not served by any registry): RecyclerView helpers.
package com.marshalchen.ultimaterecyclerview.uiUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LayoutManagerUtil {

    /** 列表的 LinearLayoutManager（GridLayoutManager 也是） */
    public static LinearLayoutManager getLinearLayoutManager(RecyclerView recyclerView) {
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }
}
