/*
 * Shows the user's collected feel items (type 3 in the favourites list request) as a two-column
 * staggered grid with pull-to-refresh and paging. fetchData requests page mPage; its success
 * handler rebuilds the grid on page 1 or appends on later pages, then advances mPage.
 * FeelScrollListener's doRequestData turns a pull or a scroll into a fetch and uses isLoadMore to
 * block overlapping load-more calls. onActivityResult flips the like state of the item opened from
 * the grid when the returned screen reports a change.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLCollectFellAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.pojo.CollectFellPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLFeelFragment extends GLParentFragment {

    private View mView;
    private GLCollectFellAdapter adapter;
    private UltimateRecyclerView urvList = null;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a refresh and is incremented only
     * after a successful load, so a failed load-more repeats the same page.
     */
    private int mPage = 1;
    private View mFooterView;
    private FeelScrollListener scrollListener;
    private CollectFellPOJO collectData;
    /**
     * Lets lazyLoad fetch only on its first call.
     */
    private boolean isFirstLoading = true;
    private PtrFrameLayout pflRefresh;
    private int pageSize = 10;
    /**
     * True from the start of fetchData until its request ends; while it is set, load-more
     * requests are dropped.
     */
    private boolean isLoadMore = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate( R.layout.fragment_collect, container, false);

        return mView;

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        urvList = findView( mView, R.id.urvList);
        pflRefresh = findView( mView, R.id.pflRefresh);
        // initList runs first because it creates scrollListener, which the pull handler set up by
        // initRefresh calls into.
        initList();
        initRefresh();
    }
    @Override
    public void lazyLoad() {
        // Only the first call loads page 1; later loads come from a refresh or from scrolling.
        if (isFirstLoading) {
            isFirstLoading = false;
            fetchData();
        }
    }
    private void initRefresh() {
        // 拦截事件传递
        pflRefresh.disableWhenHorizontalMove(true);

        final PullRefreshHeader header = new PullRefreshHeader(mContext);

        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skipped while a refresh is already running. Otherwise the load is marked as a
                // refresh, so doRequestData resets mPage to 1.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });

    }
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // On empty values in collection view to set the content
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView emptyImage = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView emptyText = (TextView) findView(emptyView, R.id.tvEmptyText);

            emptyImage.setImageResource(R.drawable.empty_collect_fell);
            emptyText.setText("你还没有收藏任何心得!!!");
        }

        adapter = new GLCollectFellAdapter(mContext, "收藏页");
        // Two vertical columns with no gap handling, so items keep the column they were first laid
        // out in.
        int columnNum = 2;
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(columnNum,
                StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(manager);
        urvList.setAdapter(adapter);

        urvList.hideEmptyView();
        // 8 dp converted to pixels, used as both spacing values of the decoration.
        int space = DeviceUtil.dp2px(8.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationJun( space,  space));
        scrollListener = new FeelScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // The loading footer is attached before the first page arrives; the page-1 result then
        // keeps it or removes it.
        adapter.setLoadMoreView(mFooterView);
    }
    private void fetchData() {
        // Cleared by stopRefresh, which each callback below calls.
        isLoadMore=true;
        Map<String, Object> param=new LinkedHashMap<String, Object>();
        // Only type and page are sent; the success handler still treats fewer than 20 items as the
        // last page.
        param.put("type",3);
        param.put("page",mPage);
        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi().getFavoriteFeels("favorite/favorite_list.html",ApiClient.signParams(mContext,param))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CollectFellPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<CollectFellPOJO> result) {
                        collectData = result.getModel();
                        List<ShowProductPOJO> dataList = collectData.getDataList();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(dataList);

                        // 刷新
                        if (mPage == 1) {
                            if (isBackTop()) {
                                backTop();
                            }
                            // A page-1 result replaces the whole grid, so old items are cleared
                            // before the new ones are added.
                            adapter.clear();
                            if (isEmpty) {
                                setNotMores();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                adapter.addData(result.getModel());
                                // For example, 20 items keep the loading footer and 10 items go
                                // through setNotMore. With 3 items (under 4), the no-more footer
                                // is added directly, without setNotMore's call to the listener.
                                if (dataList.size() < 20) {
                                    if (mPage == 1 && dataList.size() < 4) {
                                        adapter.addNoMoreFooter();
                                        adapter.removeLoadMoreView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    adapter.setLoadMoreView(mFooterView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // 加载更多
                        else {
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                // The notified range is the adapter's growth. For example, a count
                                // of 20 before and 26 after notifies 6 positions starting at 20.
                                int insertPosition = adapter.getItemCount();
                                adapter.addData(result.getModel());
                                adapter.notifyItemRangeInserted(insertPosition,
                                        adapter.getItemCount() - insertPosition);
                            }
                        }
                        ProgressDialogUtil.hideProgress(mContext);
                        // mPage advances only after a success, so the next load-more asks for the
                        // following page.
                        mPage++;
                        isLoadMore=false;
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Only later pages trigger a rebind; a failed page 1 leaves the grid as it
                        // was.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<CollectFellPOJO> result) {
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
}
    /**
     * Maps the listener's load type to a request. A refresh resets mPage to 1 and always fetches;
     * a load-more fetches only when no fetch is running.
     */
    private class FeelScrollListener extends GLBaseRecyclerViewScrollListener {

        public FeelScrollListener(ViewGroup container) {
            super(container);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // 刷新
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE&&!isLoadMore) {
                // 加载更多
                fetchData();
            }
        }
    }
    /**
     * Also resets the listener's scroll total, so its tracked offset matches the grid at the top.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }
    /**
     * Clears isLoadMore and the listener's refresh flag, hides the loading dialog and closes the
     * pull header.
     */
    private void stopRefresh() {
        isLoadMore = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }

        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }
    /**
     * Stops further load-more and replaces the loading footer with the no-more footer.
     */
    private void setNotMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
            adapter.addNoMoreFooter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for an empty page 1: it stops load-more but adds no footer, so the empty view stands
     * alone.
     */
    private void setNotMores() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * True when the grid is scrolled so that its first visible item is not position 0.
     */
    public boolean isBackTop() {
        if (urvList != null && RecyclerViewUtil.getFirstVisiblePosition( urvList.mRecyclerView) != 0) {
            return true;
        }

        return false;
    }
    // Sync the like state of the item opened from this list
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2002 is handled, using the item at the position the adapter recorded
        // as its jump position.
        if (requestCode == 2002 && adapter != null) {

            GLCollectFellAdapter.ListItem item =
                    adapter.getItem(adapter.getJumpPosition());

            // Nothing changes unless the result carries isChanged set to true.
            if (item != null && data.getBooleanExtra("isChanged", false) ) {
                boolean isPre = item.product.isZaned();
                long oldCount = item.product.getZanNum();

                item.product.setZaned(!isPre);
                // Toggles the state locally instead of refetching. A liked item with 5 likes
                // becomes unliked with 4; an unliked item with 5 becomes liked with 6.
                item.product.setZanNum(!isPre ? (oldCount + 1) : oldCount - 1);
                adapter.notifyItemChanged(adapter.getJumpPosition());
            }
        }
    }
}
