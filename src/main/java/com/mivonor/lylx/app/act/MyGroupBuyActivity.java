/*
 * Shows the user's group-buy list page by page from "groupbuy/my_group_buy.html", with pull-down
 * refresh and loading more rows on scroll. initView builds the list and reload view, then requests
 * page 1. Both a pull and a scroll go through RecyclerViewScrollListener.doRequestData, which sets
 * mPage and calls fetchData. The success callback replaces the adapter rows when mPage is 1 and
 * appends them otherwise. fetchDataFailure steps mPage back by one after a failed later page, and
 * stopRefresh clears the refresh flag after every response.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.MyGroupBuyAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.MyGroupBuyListResultPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.DividerItemDecoration;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 我的团购列表页面
 */
public class MyGroupBuyActivity extends GLParentActivity {

    private GLReloadView mGLReloadView; // 网络reload view
    private PtrFrameLayout mPtrFrameLayout; //可下拉刷新view
    private UltimateRecyclerView mRecyclerView; // 团购列表view
    private MyGroupBuyAdapter mGroupBuyAdapter; // 团购列表适配器

    /**
     * Created in initView after initRefresh. Holds the refresh flag, the not-more flag and the
     * mLoadType that doRequestData switches on.
     */
    private RecyclerViewScrollListener mScrollListener = null; // 可上拉加载view

    /**
     * One-based page counter shared by all callbacks. It is reset to 1 on refresh or reload,
     * raised by one on load-more, and lowered by one when a later page fails.
     */
    private int mPage = 1; //页码
    /**
     * True while the first request after opening, or after tapping reload, is pending. It decides
     * whether the reload view gets status 1001 on success or 1002 on failure.
     */
    private boolean isFirstLoading = false; // 是否第一次加载数据

    // 神策：页名称
    private String mPageName = "我的团购页";

    // 神策：模型数据
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Inflated once in initView. The adapter attaches it only when the first page holds more than
     * four items, and removes it when a later page comes back empty.
     */
    private View mFooterView;

    /**
     * setSenDataProperties passes this field to SensorsDataUtil.trackPage. If the intent has no
     * extras it stays null and is passed as null.
     */
    @Override
    protected void initData() {
        // 获取页面传递的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    /**
     * Order matters here: the views must be found before initRefresh and the adapter setup use
     * them. mScrollListener is assigned after initRefresh, but the refresh handler reads it only
     * when a pull happens, which is after this method returns.
     */
    @Override
    protected void initView() {
        // 设置内容
        setContentView(R.layout.activity_my_group_purchasing_layout);

        // 初始化控件
        mGLReloadView = (GLReloadView) findView(R.id.llReloadView);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);

        // 设置加载中状态
        mGLReloadView.setViewByStatus(1000);

        // 初始化标题
        initHeaderBar();

        // 设置神策信息
        setSenDataProperties();

        // 初始化下拉刷新
        initRefresh();

        // 初始化团购列表
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        // The empty-view text is set only when the recycler view supplies an empty view; findView
        // assumes that view contains tvEmptyText.
        View emptyView = mRecyclerView.getEmptyView();
        if (emptyView != null) {
            TextView textView = findView(emptyView, R.id.tvEmptyText);
            textView.setText("还没有参加团购");
        }

        mGroupBuyAdapter = new MyGroupBuyAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mGroupBuyAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.line_divider));

        // 初始化上拉加载更多
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // 下方菊花
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);

        // Set before the first fetch so that either result moves the reload view out of the
        // loading status set above.
        isFirstLoading = true;
        fetchData(mPage);
    }

    /**
     * 初始化标题
     */
    private void initHeaderBar() {
        // 设置标题
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector); //左面标题按钮
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.my_group_purchasing)); // 标题
        // 标题点击事件
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // Only id 10001 finishes the page; every other id is ignored.
                switch (viewId) {
                    case 10001:
                        // 左侧返回按钮
                        ActivityNavigator.getInstance().finishActivity(MyGroupBuyActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A reload tap starts over from page 1 with isFirstLoading set. Success then clears the
     * adapter, and both success and failure close the loading dialog through stopRefresh.
     */
    @Override
    protected void setListener() {
        // 设置重新加载监听器：重新加载我的团购列表数据
        mGLReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // 正在加载我的团购列表数据
                mGLReloadView.setViewByStatus(1000);

                // 加载数据
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /**
     * 设置神策数据属性
     */
    private void setSenDataProperties() {
        //页面浏览
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500); // 设置收回刷新头动画所需的时间
        mPtrFrameLayout.setHeaderView(pullRefreshHeader); // 主要用来设置头部View
        mPtrFrameLayout.addPtrUIHandler(pullRefreshHeader); // 添加刷新头状态改变的回调，更新刷新头部的View，获取刷新的状态
        // 设置刷新的总的配置，比如刷新状态变化的回调，频率等
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Pull refresh is allowed only when the list is scrolled to its top.
                return !mRecyclerView.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                onRefresh();
            }
        });
    }

    /**
     * 下拉刷新：到第一页
     */
    private void onRefresh() {
        // Skips the pull while a refresh is already pending, so overlapping page-1 requests are
        // not sent; stopRefresh clears the flag after the response.
        if (!mScrollListener.isRefresh()) {
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * 停止下拉刷新，和自动加载
     */
    private void stopRefresh() {
        // Runs after every response, success or failure. Null checks keep it usable even if views
        // or the listener were not set up. It does not reset the not-more flag.
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }

        // 关闭菊花
        ProgressDialogUtil.hideProgress(mContext);

        // 下拉停止刷新
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * 滚动加载 已到底
     */
    private void setNotMore() {
        // Once set, the scroll listener stops asking for more pages. It is set on an empty first
        // page and on an empty later page.
        if (mScrollListener != null)
            mScrollListener.setNotMore(true);
    }

    /**
     * 获取列表数据
     *
     * @param page 页码
     */
    private void fetchData(int page) {
        // 拼接请求参数
        Map<String, Object> params = new LinkedHashMap<>(); // 请求参数map集合
        // LinkedHashMap keeps insertion order, so signParams receives "page" before "apiv".
        params.put("page", page);
        params.put("apiv", 5);
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // below can touch views directly.
        addSubscription(ApiClient.createHttpsApi()
                .getMyGroupBuyList("groupbuy/my_group_buy.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<MyGroupBuyListResultPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MyGroupBuyListResultPOJO> groupBuyListResultPOJOGsonResult) {
                        super.success(groupBuyListResultPOJOGsonResult);
                        // getModel() must be non-null here. A null list is turned into an empty
                        // one so the empty-page branches handle it.
                        List<MyGroupBuyListResultPOJO.MyGroupBuyListPOJO> list = groupBuyListResultPOJOGsonResult.getModel().getMyGroupByListPojos();
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        // Reads the field mPage, not the page argument; the two match because
                        // every caller passes mPage.
                        if (mPage == 1) {
                            if (!CollectionUtil.isCollectionEmpty(list)) {
                                mRecyclerView.hideEmptyView();
                                int size = list.size();
                                // The footer appears only when the first page has more than four
                                // rows: 5 rows get the footer, 4 do not.
                                if (size > 4) {
                                    mGroupBuyAdapter.setFooterView(mFooterView);
                                }
                            } else {
                                mRecyclerView.showEmptyView();
                                setNotMore();
                            }

                            if (mGroupBuyAdapter != null) {
                                // Clears the old rows before loading, so a refresh replaces the
                                // list instead of adding to it.
                                mGroupBuyAdapter.clear();
                                mGroupBuyAdapter.loadGroupBuys(list);
                                mGroupBuyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            boolean isEmpty = CollectionUtil.isCollectionEmpty(list);
                            if (isEmpty) {
                                setNotMore();
                                mGroupBuyAdapter.removeFooterView();
                            }

                            // For a non-empty page this is the row count before appending, without
                            // the footer, which is the index where the new items start.
                            int position = mGroupBuyAdapter.getDataSize();
                            if (isEmpty) {
                                position -= 1;
                            }

                            // A non-empty page is appended and only its range is announced. For
                            // example, 10 existing rows plus 10 new ones gives
                            // notifyItemRangeInserted(10, 10).
                            if (!isEmpty) {
                                mGroupBuyAdapter.loadGroupBuys(list);
                                mGroupBuyAdapter.notifyItemRangeInserted(position, list.size());
                            } else {
                                mGroupBuyAdapter.notifyDataSetChanged();
                            }
                        }

                        // The first load leaves the loading status even when the list is empty,
                        // because the empty view then shows the message.
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            mGLReloadView.setViewByStatus(1001);
                        }

                        stopRefresh();
                    }

                    // All four error callbacks call fetchDataFailure first and then the base
                    // handler, so the page and refresh state are restored before the base class
                    // reacts.
                    @Override
                    public void failure(GsonResult<MyGroupBuyListResultPOJO> groupBuyListResultPOJOGsonResult) {
                        fetchDataFailure();
                        super.failure(groupBuyListResultPOJOGsonResult);
                    }

                    @Override
                    public void connectFailed() {
                        fetchDataFailure();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        fetchDataFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        fetchDataFailure();
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * A failed first page keeps mPage at 1 and shows status 1002 if it was the first load. A
     * failed later page steps back: if page 3 fails, mPage returns to 2 and the next load-more
     * asks for 3 again.
     */
    private void fetchDataFailure() {
        if (isFirstLoading)
            mGLReloadView.setViewByStatus(1002);
        stopRefresh();
        if (mPage != 1) {
            if (mGroupBuyAdapter != null) {
                mGroupBuyAdapter.notifyDataSetChanged();
            }
            mPage -= 1;
        }
    }

    /**
     * 团购列表滑动监听器
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        /**
         * Receives the pull-refresh layout, which the base listener takes as its view group.
         */
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * 进行数据请求
         */
        @Override
        public void doRequestData() {
            // Only the refresh and load-more types start a request; any other mLoadType does
            // nothing.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage = mPage + 1;
                fetchData(mPage);
            }
        }
    }
}
