package com.mivonor.lylx.app.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {

    private RecyclerViewUtil() {

    }

    /**
     * Returns the adapter position of the first completely visible item.
     * For a staggered grid the smallest position over all spans is used.
     * Returns 0 for a null view or another kind of layout manager.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int firstVisibleItemPosition = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // This is RecyclerView.NO_POSITION (-1) when no item is fully visible.
                firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // An array sized to the span count is passed in, so the manager fills one position
                // per span.
                int[] viewArray = new int[staggeredGridLayoutManager.getSpanCount()];
                viewArray = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(viewArray);
                firstVisibleItemPosition = NumberUtil.findMin(viewArray);
            }
        }
        return firstVisibleItemPosition;
    }
}
