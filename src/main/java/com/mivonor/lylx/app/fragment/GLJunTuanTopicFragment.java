/*
 * Shows a paged topic list with pull-to-refresh and load-more on scroll. The first load runs once,
 * when the fragment first becomes visible. A refresh gesture or a scroll near the end goes through
 * TopicLoadMoreListener.doRequestData into fetchData, which requests the page in mPage. Its
 * callback either replaces the list (page 1) or appends to it, then advances mPage. The shared
 * isLoadMore flag is true while a request is in flight and keeps scroll-triggered loads from
 * overlapping. stopRefresh and setNotMore reset the refresh state and the footer.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.JunTuanTopicListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 话题列表
 */
public class GLJunTuanTopicFragment extends GLParentFragment implements ItemClickCallback {
    /**
     * Scroll listener that triggers both refresh and load-more. It is created in initView, so
     * every use outside that method checks it for null.
     */
    private TopicLoadMoreListener loadMoreListener;
    private UltimateRecyclerView mRecyclerView;
    private JunTuanTopicListAdapter topicAdapter;
    private View mView;
    private PtrFrameLayout mPtrFrameLayout;
    private View mFooterView;
    /**
     * Next page to request. 0 is the reset marker that fetchData turns into 1, and page 1 selects
     * the replace-list branch in the success callback.
     */
    private int mPage = 1;
    /**
     * True from the start of fetchData until the callback ends. doRequestData skips load-more
     * requests while it is set.
     */
    private boolean isLoadMore = false;
    /**
     * Set by initData so that only the first visible state triggers the initial load.
     */
    private boolean needLoad;

    public static GLJunTuanTopicFragment newInstance() {
        return new GLJunTuanTopicFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_juntuan_topic, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        needLoad = true;
    }

    @Override
    protected void initView() {
        // Requires mView, so this must run after onCreateView has inflated the layout.
        mPtrFrameLayout = findView(mView, R.id.juntuan_frame);
        mRecyclerView = findView(mView, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        if (mRecyclerView.getEmptyView() != null) {
            TextView emptyText = findView(mRecyclerView.getEmptyView(), R.id.tvEmptyText);
            emptyText.setText("还没有创建的话题");
        }
        initRefresh();
        topicAdapter = new JunTuanTopicListAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(topicAdapter);
        mRecyclerView.hideEmptyView();
        // Created after initRefresh has installed the PtrHandler, but before any refresh can fire,
        // because onRefreshBegin dereferences this listener.
        loadMoreListener = new TopicLoadMoreListener(mPtrFrameLayout);
        loadMoreListener.setCanLoadMore(true);
        loadMoreListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(loadMoreListener);

        // Bottom progress footer. It is kept in a field so a successful first-page load can
        // re-attach it after setNotMore has removed it.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        topicAdapter.setFooterView(mFooterView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before fetching, so later visibility changes never reload. mPage = 0
        // makes fetchData request page 1.
        if (isVisibleToUser && needLoad) {
            needLoad = false;
            mPage = 0;
            ProgressDialogUtil.showLoading(mContext);
            fetchData();
        }
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores a pull while a refresh is already running. Otherwise it marks the load
                // as a refresh, so doRequestData resets to page 1 whether or not a load-more is in
                // flight.
                if (!loadMoreListener.isRefresh()) {
                    loadMoreListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    loadMoreListener.setRefresh(true);
                    loadMoreListener.doRequestData();
                }
            }
        });
    }

    private void fetchData() {
        isLoadMore = true;
        // Normalises the reset marker. For example, a refresh sets mPage 0, the request asks for
        // page 1, and a successful reply leaves mPage at 2 for the next load-more.
        if (mPage == 0) {
            mPage = 1;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 20);
        params.put("page", mPage);
        params.put("orderByFields", "create_time");
        addSubscription(ApiClient.createHttpsApi().request("/meiquan/topic_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JunTuanTopicListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<JunTuanTopicListPOJO> result) {
                        super.success(result);
                        JunTuanTopicListPOJO topicListPOJO = result.getModel();
                        boolean isEmpty;
                        // A null body and an empty topic list are treated alike as "nothing
                        // returned".
                        isEmpty = (topicListPOJO == null || CollectionUtil.isCollectionEmpty(topicListPOJO.getTopicList()));

                        // First page: the list scrolls to the top and is cleared before the
                        // results are shown, so a refresh replaces the old list instead of
                        // appending to it.
                        if (mPage == 1) {
                            backTop();
                            topicAdapter.clear();
                            if (isEmpty) {
                                setNotMore();
                                mRecyclerView.showEmptyView();
                            } else {
                                mRecyclerView.hideEmptyView();
                                topicAdapter.setFooterView(mFooterView);
                                topicAdapter.addTopics(topicListPOJO.getTopicList());
                                topicAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // 如果已经是加载更多数据
                            if (isEmpty) {
                                // An empty later page ends paging and shows the no-more item
                                // instead of the progress footer.
                                setNotMore();
                            } else {
                                int index = topicAdapter.getItemCount();
                                topicAdapter.addTopics(topicListPOJO.getTopicList());
                                topicAdapter.notifyDataSetChanged();
                            }
                        }
                        stopRefresh();
                        // Runs only on success, so after a failure the same page is requested
                        // again.
                        mPage++;
                        isLoadMore = false;
                    }

                    @Override
                    public void failure(GsonResult<JunTuanTopicListPOJO> result) {
                        // Each error path resets the refresh UI and isLoadMore before delegating.
                        // If it did not, load-more would stay blocked by the flag. mPage is left
                        // unchanged.
                        stopRefresh();
                        isLoadMore = false;
                        super.failure(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefresh();
                        isLoadMore = false;
                        super.onError(e);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        isLoadMore = false;
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * 回到顶部
     */
    public void backTop() {
        if (mRecyclerView != null) {
            // Also resets the listener's scroll total, so its scroll-distance tracking starts from
            // zero again after the jump.
            mRecyclerView.scrollVerticallyToPosition(0);
        }
        if (loadMoreListener != null) {
            loadMoreListener.resetTotalYScrolled();
        }
    }

    public boolean isBackTop() {
        // True only when the list exists and its first visible item is not position 0, that is,
        // when the list is scrolled down.
        return (mRecyclerView != null && RecyclerViewUtil.getFirstVisiblePosition(mRecyclerView.mRecyclerView) != 0);
    }

    /**
     * Clears the listener's refresh flag, hides the loading dialog shown for the first load, and
     * closes the pull header. All three happen whether the request succeeded or failed.
     */
    private void stopRefresh() {
        if (loadMoreListener != null) {
            loadMoreListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Tells the listener to stop requesting more pages, then swaps the progress footer for the
     * adapter's no-more item.
     */
    private void setNotMore() {
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
        if (topicAdapter != null) {
            topicAdapter.removeFooterView();
            topicAdapter.addNoMoreItem();
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickItem(int pos, View v) {
        switch (v.getId()) {
            case R.id.topic_layout:
                // The clicked view's tag carries the topic object. The detail page receives a
                // page-tracking model labelled with the source page name.
                JunTuanTopicInfoPOJO topic = (JunTuanTopicInfoPOJO) v.getTag();// 点击话题
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("菌团页");
                ActivityRouter.openTopicDetail(mContext, topic.getTopicId(), viewPageDataModel);
                break;
        }
    }

    private class TopicLoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public TopicLoadMoreListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // A refresh restarts at page 1 even if a load-more is in flight. A load-more is
            // dropped when another request is already running.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {// 下拉刷新
                mPage = 0;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE && !isLoadMore) {// 加载更多
                fetchData();
            }
        }
    }

}
