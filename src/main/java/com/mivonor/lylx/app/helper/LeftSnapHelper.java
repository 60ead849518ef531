/*
 * Snap helper for horizontal linear lists. When scrolling settles, it scrolls the chosen item so
 * its left edge meets the list's start padding. findSnapView picks the item and
 * calculateDistanceToFinalSnap returns the pixel offset to it. Both use one lazily created
 * horizontal OrientationHelper. For non-linear or non-horizontal managers, findSnapView defers to
 * the parent class.
 */
package com.mivonor.lylx.app.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表停止滚动时，让最靠左的项对齐列表左边
 */
public class LeftSnapHelper extends LinearSnapHelper {

    private OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        int[] out = new int[2];
        // Only the x offset is ever filled; the y offset stays 0.
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Example: item start at 30 with padding 10 gives 20 pixels to scroll forward.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // 已滚到最后一项时不再对齐，否则最后一项无法完整显示
        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            // Returning null means no snap scroll takes place.
            return null;
        }
        View firstView = manager.findViewByPosition(first);
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // 第一项露出一半以上时对齐它，否则对齐下一项
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
                && helper.getDecoratedEnd(firstView) > 0) {
            // Example: an item 200 wide whose right edge is at 120 is chosen; if its edge is at
            // 80, the next item is chosen instead.
            return firstView;
        }
        // Null if the next item is not laid out, which again means no snap.
        return manager.findViewByPosition(first + 1);
    }

    /**
     * Created once and then reused; it stays bound to the first layout manager passed in.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
