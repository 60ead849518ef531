/*
 * Makes an abstract RecyclerView scroll listener for general lists. It asks the subclass to load
 * the next page through doRequestData when the list comes to rest on its last item and that item
 * lies beyond what fits on screen. The same four gates apply: isRefresh, which is set before each
 * request and acts as the busy flag, plus isCanLoadMore, isNotMore and the parent container's
 * refreshing state. While moving, it can pause the shared ImageLoader. It enables the refresh
 * container only at position 0, toggles a back-to-top button after two content heights of
 * scrolling, and forwards both callbacks to an optional ScrollCallback.
 */
package com.mivonor.lylx.app.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 有关recyclerView的加载更多监听
 */
public abstract class GLBaseRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * While true, no load-more starts; it is set before doRequestData, and the caller must clear
     * it with setRefresh(false) once the request finishes.
     */
    protected boolean isRefresh = false;
    private boolean isCanLoadMore = true;
    protected boolean isNotMore = false;
    protected boolean isPauseOnScrollLoading = false;
    /**
     * Holds LOAD_TYPE_MORE after a load-more starts; nothing here resets it to the refresh type.
     */
    public int mLoadType = AppConstants.LOAD_TYPE_REFRESH;

    /**
     * A running sum of dy, which goes down when the user scrolls up; it is updated only while a
     * top-button listener is set.
     */
    private int mTotalYScrolled = 0;

    private ScrollCallback mScrollListener;

    // refresh container, enabled only while the list is scrolled to the top
    private final ViewGroup parent;
    /**
     * For a 1,600 px content height, the back-to-top button shows once 3,200 px have been scrolled
     * down.
     */
    private final int m2ScreenHeight;

    public GLBaseRecyclerViewScrollListener(ViewGroup parent,ScrollCallback scrollCallback) {
        this.parent = parent;
        setScrollListener(scrollCallback);
        this.m2ScreenHeight = DeviceUtil.getContentHeight() * 2;
    }

    public GLBaseRecyclerViewScrollListener(ViewGroup parent) {
        this(parent, null);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        isCanLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return isCanLoadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        if (isRefresh) {
            isNotMore = false;
        }
    }

    public void setNotMore(boolean notMore) {
        isNotMore = notMore;
    }


    public void setPauseOnScrollLoading(boolean pauseOnScrollLoading) {
        isPauseOnScrollLoading = pauseOnScrollLoading;
    }

    /**
     * Starts the button's scroll sum again from zero and turns the refresh container back on.
     */
    public void resetTotalYScrolled() {
        mTotalYScrolled = 0;
        if (parent != null) {
            parent.setEnabled(true);
        }
    }

    /**
     * Callback method to be invoked when RecyclerView's scroll state changes.
     *
     * @param recyclerView The RecyclerView whose scroll state has changed.
     * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
     *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);

        // This pauses and resumes the single ImageLoader set up in AppInitializer, so it affects
        // every image that loader is fetching, not only this list's.
        if (isPauseOnScrollLoading) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 重新开启ImageLoader的线程池
                    ImageLoader.getInstance().resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 暂停ImageLoader的线程池，停止所有正在执行的异步加载任务和增加新的ImageRequests
                    ImageLoader.getInstance().pause();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    ImageLoader.getInstance().pause();
                    break;
                default:
                    break;
            }
        }
        // A parent that is visibly refreshing counts as busy, even when isRefresh is false.
        boolean isRefreshing = false;
        if (parent != null) {
            if (parent instanceof SwipeRefreshLayout) {
                isRefreshing = ((SwipeRefreshLayout)parent).isRefreshing();
            } else if (parent instanceof PtrFrameLayout) {
                isRefreshing = ((PtrFrameLayout) parent).isRefreshing();
            }
        }

        if (!isRefreshing && !isRefresh && isCanLoadMore && !isNotMore) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int lastVisibleItem = 0;
            int totalItemCount = 0;

            // Staggered grids use the largest fully visible position across spans, for example 3
            // spans with [27, 29, 28] give 29. Unknown layout managers keep 0 and 0 and never
            // trigger a load.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                totalItemCount = linearLayoutManager.getItemCount();

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] lastVisibleItems = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(new int[spanCount]);
                lastVisibleItem = NumberUtil.findMax(lastVisibleItems);
                totalItemCount = staggeredGridLayoutManager.getItemCount();
            }

            if ((lastVisibleItem == totalItemCount - 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                //去掉isFull时的加载更多
                if (lastVisibleItem >= layoutManager.getItemCount()-1 && (layoutManager.getItemCount() > layoutManager.getChildCount())) {
                    setRefresh(true);
                    //表示加载更多请求
                    mLoadType = AppConstants.LOAD_TYPE_MORE;
                    doRequestData();
                }
            }
        }

        // Forwarded after the load-more check, so the callback already sees the updated isRefresh
        // and mLoadType.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }


    /**
     * Callback method to be invoked when the RecyclerView has been scrolled. This will be
     * called after the scroll has completed.
     * <p>
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, dx and dy will be 0.
     *
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx           The amount of horizontal scroll.
     * @param dy           The amount of vertical scroll.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        final int firstVisibleItem = RecyclerViewUtil.getFirstVisiblePosition(recyclerView);

        if (mScrollShowTopBtnListener != null) {
            // dy adds up only while the listener is set, so the sum starts from whenever it was
            // attached or last reset.
            mTotalYScrolled += dy;

            if (mTotalYScrolled >= m2ScreenHeight) {
                mScrollShowTopBtnListener.onShow();
            } else {
                mScrollShowTopBtnListener.onHide();
            }
        }

        if (parent != null) {
            // The container is enabled only when position 0 is the first visible item.
            parent.setEnabled(firstVisibleItem == 0);
        }

        if (mScrollListener != null) {
            mScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    public interface ScrollTopButtonListener {
        void onHide();
        void onShow();
    }

    private ScrollTopButtonListener mScrollShowTopBtnListener = null;

    public void setScrollShowTopBtnListener(ScrollTopButtonListener scrollShowTopBtnListener) {
        mScrollShowTopBtnListener = scrollShowTopBtnListener;
    }

    public void setScrollListener(ScrollCallback scrollListener) {
        mScrollListener = scrollListener;
    }

    public interface ScrollCallback {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Runs with isRefresh already set and mLoadType equal to LOAD_TYPE_MORE; the subclass fetches
     * the next page and then clears isRefresh.
     */
    public abstract void doRequestData();
}
