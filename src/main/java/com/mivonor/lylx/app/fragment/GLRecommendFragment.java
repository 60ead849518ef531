/*
 * Shows the user's collected albums as a paged list with pull-to-refresh and scroll-to-load-more.
 * lazyLoad runs the first fetchData once; after that the pull header (onRefreshBegin) and the
 * scroll listener both go through RecommendScrollListener.doRequestData, which resets mPage to 1
 * for a refresh or asks for the next page. Each response is applied on the main thread: page 1
 * replaces the adapter's rows and later pages append, and mPage advances only on success.
 * mRequestSeq lets a newer request win over an older one, isLoadMore keeps scroll loads from
 * overlapping, and stopRefresh closes the header and dialog on every outcome.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMyCollectActivity;
import com.mivonor.lylx.app.adapter.GLCollectRecommendAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CollectDetailRecommendPOJO;
import com.mivonor.lylx.app.pojo.CollectRecommendPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.view.MyVerticalList;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
* 收藏-专辑页面
* */
public class GLRecommendFragment extends GLParentFragment {
    /**
     * Static, so each new instance of this fragment overwrites the refresh layout that any earlier
     * instance stored here, and puts its own back in onResume. It is cleared in onDestroy when it
     * still holds this instance's frame.
     */
    public static PtrFrameLayout pflRefresh;
    /**
     * The refresh layout owned by this instance; stopRefresh completes this one rather than the
     * static field, which another instance may have replaced.
     */
    private PtrFrameLayout mPflRefresh;
    private MyVerticalList listView = null;
    public static GLCollectRecommendAdapter adapter = null;
    /**
     * Page to request next; it starts at 1, is set back to 1 by a refresh, and is incremented only
     * after a successful response.
     */
    private int mPage = 1;
    /**
     * Makes lazyLoad fetch only the first time it is called.
     */
    private boolean isFirstLoading = true;
    private View mView;
    /**
     * Model of the latest applied response.
     */
    private CollectRecommendPOJO recommendData;
    /**
     * The thresholds below use pageSize * 2, so with 10 a first page needs at least 20 rows to
     * keep the loading footer.
     */
    private int pageSize = 10;
    private RecommendScrollListener scrollListener;
    private View mFooterView;
    private GLMyCollectActivity myCollectActivity;
    /**
     * True from the moment a request starts until its response or error arrives. Scroll-triggered
     * loads (mLoadType 2) are skipped while it is set.
     */
    private boolean isLoadMore = false;
    /**
     * Incremented by each fetchData; a success whose captured number no longer matches is dropped,
     * so a refresh started while a page was loading decides what is shown.
     */
    private int mRequestSeq = 0;
    private GLViewPageDataModel viewPageDataModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collect, container, false);
        return mView;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        listView = findView(mView, R.id.urvList);
        mPflRefresh = findView(mView, R.id.pflRefresh);
        pflRefresh = mPflRefresh;
        viewPageDataModel = new GLViewPageDataModel("收藏页");
        initList();
        initRefresh();
    }

    @Override
    public void lazyLoad() {
        if (isFirstLoading) {
            isFirstLoading = false;
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pflRefresh = mPflRefresh;
    }

    @Override
    public void onDestroy() {
        if (pflRefresh == mPflRefresh) {
            pflRefresh = null;
        }
        super.onDestroy();
    }

    /*
    * 获取专辑列表
    * */
    private void fetchData() {
        // Set before the request is built; every callback below clears it again.
        isLoadMore = true;
        // Captured by the callbacks and compared against mRequestSeq when the response arrives.
        final int requestSeq = ++mRequestSeq;
        // The map is signed by ApiClient.signParams before it is sent; LinkedHashMap keeps the
        // parameters in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 2);
        params.put("page", mPage);
        ProgressDialogUtil.showLoading(mContext);
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks can touch the adapter and views directly; the subscription is registered
        // through addSubscription.
        addSubscription(ApiClient.createHttpsApi()
                .getFavoriteList("favorite/favorite_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CollectRecommendPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CollectRecommendPOJO> result) {
                        super.success(result);
                        // A later fetchData has started since this one, so this response is stale
                        // and is ignored; isLoadMore and the refresh state are left to the newer
                        // request.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        recommendData = result.getModel();
                        List<CollectDetailRecommendPOJO> datas = recommendData.getDataList();
                        boolean noData = CollectionUtil.isCollectionEmpty(datas);
                        // First page (initial load or refresh): scroll back to the top if needed,
                        // then clear the old rows before the new ones are added.
                        if (mPage == 1) {
                            if (isBackTop()) {
                                backTop();
                            }
                            adapter.clear();
                            if (noData) {
                                // Empty first page: the empty view replaces the list and further
                                // loads are turned off; no no-more row is added.
                                setNotMores();
                                listView.showEmptyView();
                            } else {
                                listView.hideEmptyView();
                                adapter.addCollectItems(result.getModel());
                                // Choosing the footer for a first page: fewer than 20 rows and
                                // fewer than 2 (e.g. 1) adds the no-more row and removes the
                                // footer here, leaving scroll loading enabled; 2 to 19 rows (e.g.
                                // 15) goes through setNotMore, which does the same and also stops
                                // further loads; 20 or more keeps the loading footer so scrolling
                                // can fetch page 2.
                                if (datas.size() < pageSize * 2) {
                                    if (mPage == 1 && datas.size() < 2) {
                                        adapter.addNoMoreItem();
                                        adapter.removeLoadMoreView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    adapter.setLoadMoreView(mFooterView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A later page with no rows ends paging: the footer is swapped for the
                            // no-more row.
                            if (noData) {
                                setNotMore();
                            } else {
                                // The row count, without the footer, is read before appending, so
                                // it is the adapter position of the first new row.
                                int curCount = adapter.getDataSize();
                                adapter.addCollectItems(result.getModel());
                                adapter.notifyItemRangeInserted(curCount, adapter.getDataSize() - curCount);
                            }
                        }
                        ProgressDialogUtil.hideProgress(GLRecommendFragment.this.mContext);
                        // Advanced only here, so a failed request asks for the same page again.
                        mPage++;
                        isLoadMore = false;
                        // Hides the dialog again and completes the pull header.
                        stopRefresh();
                    }

                    // mPage is left as it is. isLoadMore and the refresh header are reset.
                    @Override
                    public void failure(GsonResult<CollectRecommendPOJO> result) {
                        isLoadMore = false;
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        isLoadMore = false;
                        stopRefresh();
                        // Only when a later page failed is the whole list notified again; a failed
                        // first page leaves the adapter untouched.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        isLoadMore = false;
                        stopRefresh();
                        // Same reset as tokenExpired before the base handling runs.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        isLoadMore = false;
                        stopRefresh();
                        // Same reset as tokenExpired before the base handling runs.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    private void initRefresh() {
        // Configured through the static field, which initView has just pointed at this instance's
        // frame.
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader mRefreshViewHeader = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(mRefreshViewHeader);
        pflRefresh.addPtrUIHandler(mRefreshViewHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returns true in every case, so the frame itself never blocks a pull.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignored while a refresh is already running; stopRefresh clears the flag.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    private void initList() {
        listView.setHasFixedSize(true);
        listView.setSaveEnabled(true);
        listView.setClipToPadding(false);
        // The empty view is optional in the layout; when present it gets the album-specific image
        // and text.
        View emptyView = listView.getEmptyView();
        if (emptyView != null) {
            ImageView imageView = findView(emptyView, R.id.ivEmptyImg);
            TextView textView = findView(emptyView, R.id.tvEmptyText);
            imageView.setImageResource(R.drawable.empty_collect_recommend);
            textView.setText("你还没有收藏任何专辑!!!");
        }
        // Assigned to the static adapter field, so that field holds the adapter of the most
        // recently initialised instance.
        adapter = new GLCollectRecommendAdapter(mContext, viewPageDataModel);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(adapter);
        listView.hideEmptyView();
        // Needs pflRefresh to be set already, as initView does before calling initList.
        scrollListener = new RecommendScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        listView.addOnScrollListener(scrollListener);
        //底部progressbar
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, listView, false);
        // The footer is inflated with listView only for its layout params and is not attached; the
        // adapter shows it as the load-more row until setNotMore or a short first page removes it.
        adapter.setLoadMoreView(mFooterView);
    }

    public boolean isBackTop() {
        // True when the first visible row is not position 0, e.g. after scrolling down; false
        // before the list view is found.
        return listView != null && RecyclerViewUtil.getFirstVisiblePosition(listView.mRecyclerView) != 0;
    }

    public void backTop() {
        if (listView != null) {
            listView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // The listener's scroll total is reset along with the jump back to position 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Ends paging: the listener stops load-more, and the adapter trades the loading footer for the
     * no-more row.
     */
    private void setNotMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
            adapter.addNoMoreItem();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used only for an empty first page: it stops load-more but leaves rows and footer to the
     * caller, which has cleared the adapter and shows the empty view; the notify happens only when
     * the listener exists.
     */
    private void setNotMores() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared end step for every outcome: clears the listener's refresh flag so the next pull is
     * accepted, hides the loading dialog and completes this instance's header.
     */
    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (mPflRefresh != null) {
            mPflRefresh.refreshComplete();
        }
    }

    /**
     * Connects the base listener to this fragment: mLoadType, set by onRefreshBegin or by the base
     * class, picks a refresh or a next-page request.
     */
    private class RecommendScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecommendScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            // A refresh is not blocked by isLoadMore; because fetchData bumps mRequestSeq, the
            // older in-flight response is dropped when it arrives.
            if(mLoadType == AppConstants.LOAD_TYPE_REFRESH){
                mPage = 1;
                fetchData();
                adapter.notifyDataSetChanged();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE && !isLoadMore) {
                fetchData();
            }
        }
    }
}
