/*
 * Shows a paged two-column grid of goods similar to the goods item passed in by intent, with that
 * item as the list header. initView sets up the toolbar, the list and pull-to-refresh, then
 * fetches page 1. The scroll listener drives later pages by setting mPage and calling
 * fetchGoodsListData, and pull-to-refresh reaches the same listener through doRefresh. Each
 * successful response either rebuilds the list (page 1) or appends to it, and every outcome ends
 * in stopRefresh, which clears the listener's refresh flag so another refresh can start. mPage is
 * shared by the activity, the listener and the failure path, which rolls it back.
 */
package com.mivonor.lylx.app.act;

import android.os.Handler;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.SimilarGoodsAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GoodsDetailMorePOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewHistorySimilarityActivity extends GLParentActivity implements ItemClickCallback {

    /**
     * Its only shown use is as the argument to copy on the page data model in initData.
     */
    private String mPageName = "找相似页面";

    private UltimateRecyclerView mRecyclerView;
    private GLRecyclerViewScrollListener mScrollListener;
    private SimilarGoodsAdapter mAdapter;

    private View mLoadingFooterView;

    //当前页码
    private int mPage = 1;
    private GLViewPageDataModel mGLViewPageDataModel;

    /**
     * Goods item read from the intent; it supplies the shareId for every request and becomes the
     * adapter's header item.
     */
    private USAListPOJO mUSAListPOJO;

    //下拉刷新
    private PtrFrameLayout mPtrFrameLayout;

    @Override
    protected void initData() {
        // Both extras must be present: the page model is dereferenced on the next lines, and the
        // goods object is read in initList and on every request.
        this.mUSAListPOJO = (USAListPOJO) getIntent().getSerializableExtra("param-value");
        this.mGLViewPageDataModel = (GLViewPageDataModel) getIntent().getSerializableExtra("param-value-viewpage");
        // The field is replaced by the result of copy called with this page's name, and that
        // result is what initList hands to the adapter.
        this.mGLViewPageDataModel = mGLViewPageDataModel.copy(mPageName);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_view_history_similarity);

        // Both views must be found before the init calls below, because initList passes
        // mPtrFrameLayout to the scroll listener and initRefresh configures it.
        this.mPtrFrameLayout = findView(R.id.pflRefresh);
        this.mRecyclerView = findView(R.id.urvList);

        //初始化信息栏
        initHeader();

        //初始化列表
        initList();

        //初始化下拉刷新
        initRefresh();

        // mPage starts at 1, so this first request asks for page 1; its success or failure
        // callback hides this loading dialog.
        ProgressDialogUtil.showLoading(mContext);
        fetchGoodsListData();
    }

    /**
     * 获取数据
     */
    private void fetchGoodsListData() {
        // LinkedHashMap keeps the keys in insertion order when they are passed to signParams. Each
        // request asks for 20 items of page mPage related to the intent's shareId, with showDetail
        // set to 0.
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("shareId", mUSAListPOJO.getShareId());
        parameters.put("page", mPage);
        parameters.put("showDetail", 0);
        parameters.put("limit", 20);

        // The request runs on the IO scheduler and each callback below is delivered on the main
        // thread, so the adapter and view calls inside them run on the UI thread.
        addSubscription(ApiClient.createHttpsApi().request("item/item_more_detail.html", ApiClient.signParams(mContext, parameters))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsDetailMorePOJO>(mContext) {

                    @Override
                    public void success(GsonResult<GoodsDetailMorePOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);

                        // Every success path ends in stopRefresh, so the pull header closes and
                        // the listener's refresh flag clears whichever page arrived.
                        final List<USAListPOJO> goodsList = result.getModel().getRecommendList();

                        final boolean isEmpty = CollectionUtil.isCollectionEmpty(goodsList);
                        // Page 1 replaces the list. The loading footer is added only when the
                        // listener allows loading more and more than 10 goods came back; for
                        // example, 8 goods mark the list as complete, while 15 add the footer.
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                if (mScrollListener.isCanLoadMore() && goodsList.size() > 10) {
                                    mAdapter.addFooterView(mLoadingFooterView);
                                } else {
                                    setNotMore();
                                }
                                //添加头信息
                                mAdapter.addHeaderAndGoods(goodsList);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // For a later page, an empty result marks the end and shows the
                            // no-more footer.
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.showNoMoreFooter();
                            }

                            // The count is taken before appending, so it is the position of the
                            // first new row. For example, 25 rows before the append gives
                            // notifyItemRangeInserted(25, n) for n new rows.
                            int itemCount = mAdapter.getItemCount();
                            if (isEmpty) {
                                itemCount = itemCount - 1;
                            }
                            final int lastPos = itemCount;

                            // The append and its notification are delayed 500 ms, the same as the
                            // refresh header's close duration. The Handler posts to the main thread,
                            // where this callback runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.addGoods(goodsList);
                                    // A non-empty page uses a ranged insert so existing rows are
                                    // not rebound; an empty page redraws the whole list so the
                                    // footer change appears.
                                    if (!isEmpty) {
                                        mAdapter.notifyItemRangeInserted(lastPos, goodsList.size());
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);
                        }

                        stopRefresh();

                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    // All four failure callbacks act the same way: each closes the dialog and
                    // calls onRequestFailed, which rolls back the page and stops the refresh.
                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        ProgressDialogUtil.hideProgress(mContext);
                        onRequestFailed();
                    }

                    @Override
                    public void failure(GsonResult<GoodsDetailMorePOJO> result) {
                        super.failure(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        onRequestFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        ProgressDialogUtil.hideProgress(mContext);
                        onRequestFailed();
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        ProgressDialogUtil.hideProgress(mContext);
                        onRequestFailed();
                    }
                }));
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.similar_goods));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int resId) {
                // Only click id 10001 is handled, and it closes this activity through the
                // navigator; any other id has no effect.
                switch (resId) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(ViewHistorySimilarityActivity.this);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initList() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        // The adapter starts with null data and gets the intent's goods as its header item; rows
        // arrive later through addHeaderAndGoods and addGoods.
        mAdapter = new SimilarGoodsAdapter(mContext, null, this);
        mAdapter.setViewPageDataModel(mGLViewPageDataModel);

        mAdapter.setHeaderGoods(mUSAListPOJO);

        // Two vertical columns; GAP_HANDLING_NONE leaves uneven columns as they are instead of
        // moving items to fill the gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.hideEmptyView();

        mScrollListener = new GLRecyclerViewScrollListener(this.mPtrFrameLayout);
        // This flag is what lets a first page with more than 10 goods keep the loading footer in
        // the success callback.
        this.mScrollListener.setCanLoadMore(true);
        mRecyclerView.addOnScrollListener(this.mScrollListener);

        //设置间隙
        int spacing = DeviceUtil.dp2px(9);
        mRecyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(spacing, spacing));

        // Inflated with attachToRoot false because the adapter, not the RecyclerView, adds this
        // footer; the same view is added again when page 1 has more goods to load.
        mLoadingFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar,
                mRecyclerView, false);
        this.mAdapter.addFooterView(mLoadingFooterView);
    }

    /**
     * 初始化下拉刷新组件
     */
    private void initRefresh() {
        // Horizontal drags never start a pull, and the header is registered both as the header
        // view and as a UI handler so it receives pull state changes.
        this.mPtrFrameLayout.disableWhenHorizontalMove(true);
        final PullRefreshHeader header = new PullRefreshHeader(this.mContext);
        this.mPtrFrameLayout.setDurationToCloseHeader(500);
        this.mPtrFrameLayout.setHeaderView(header);
        this.mPtrFrameLayout.addPtrUIHandler(header);

        this.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed at any scroll position; while a refresh is running, doRefresh
                // skips the request instead.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }
        });
    }

    private boolean doRefresh() {
        //正在刷新就不能再刷新
        boolean canDoRefresh = false;
        // isRefresh stays true from here until stopRefresh, so overlapping pulls cannot send a
        // second page-1 request.
        if (!this.mScrollListener.isRefresh()) {
            this.mPage = 1;
            //1: 刷新
            this.mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            this.mScrollListener.setRefresh(true);
            this.mScrollListener.doRequestData();
            //ptr没有停止刷新
            canDoRefresh = true;

        }
        return canDoRefresh;
    }

    @Override
    public void onClickItem(int position, View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 设置不能加载更多
     */
    private void setNotMore() {
        // The null checks let this run before initList has created the listener and the adapter;
        // it marks the end in both places.
        if (this.mScrollListener != null) {
            this.mScrollListener.setNotMore(true);
        }
        if (this.mAdapter != null) {
            this.mAdapter.showNoMoreFooter();
        }
    }

    private void onRequestFailed() {
        // Rolls back a failed later page so the next load-more asks for it again. For example, a
        // failed page 3 leaves mPage at 2, and the next load-more raises it back to 3. Page 1 is
        // never lowered.
        if (this.mPage > 1) {
            this.mPage = this.mPage - 1;
        }
        stopRefresh();
    }

    /**
     * Clearing the listener's flag is what lets doRefresh start again; refreshComplete closes the
     * pull header if it is open.
     */
    private void stopRefresh() {
        if (this.mScrollListener != null) {
            this.mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (this.mPtrFrameLayout != null) {
            this.mPtrFrameLayout.refreshComplete();
        }

    }

    /**
     * 列表滚动监听
     */
    private class GLRecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public GLRecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * doRefresh calls this with LOAD_TYPE_REFRESH. For LOAD_TYPE_MORE it advances mPage before
         * requesting, and any other load type requests nothing. Being an inner class, it changes
         * the activity's mPage directly.
         */
        @Override
        public void doRequestData() {
            //1: 刷新  2: 加载更多
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchGoodsListData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage = mPage + 1;
                fetchGoodsListData();
            }
        }
    }
}
