// Stand-in for the UltimateRecyclerView library fork (not served by any registry): even spacing between the cards of a staggered or grid list.
package com.marshalchen.ultimaterecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 两个参数：列间距（两侧边缘同宽）和卡片下方的行间距；占满整行的条目不加间距。
 * 四个参数：每张卡片左、上、右、下各自的间距。
 */
public class GLStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;
    private final int[] mEach;

    public GLStaggeredSpacesItemDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
        mEach = null;
    }

    public GLStaggeredSpacesItemDecoration(int left, int top, int right, int bottom) {
        mHorizontal = 0;
        mVertical = 0;
        mEach = new int[]{left, top, right, bottom};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int spanCount;
        int spanIndex;
        if (params instanceof StaggeredGridLayoutManager.LayoutParams
                && parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            if (lp.isFullSpan()) {
                return;
            }
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = lp.getSpanIndex();
        } else if (params instanceof GridLayoutManager.LayoutParams
                && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (lp.getSpanSize() >= spanCount) {
                return;
            }
            spanIndex = lp.getSpanIndex();
        } else {
            spanCount = 1;
            spanIndex = 0;
        }
        if (mEach != null) {
            outRect.set(mEach[0], mEach[1], mEach[2], mEach[3]);
            return;
        }
        spanIndex = Math.max(0, spanIndex);
        outRect.left = mHorizontal - spanIndex * mHorizontal / spanCount;
        outRect.right = (spanIndex + 1) * mHorizontal / spanCount;
        outRect.bottom = mVertical;
    }
}
