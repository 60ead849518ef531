/*
 * Shows the user's saved information items as a paged list with pull-to-refresh and loading of
 * further pages on scroll. The first load comes from lazyLoad, a pull goes through the refresh
 * handler, and scrolling goes through ConsultLoadMoreListener; every path ends in fetchData, which
 * requests page mPage from the favorite-list endpoint. The success callback replaces the rows for
 * page 1 or appends them for later pages, then advances mPage. The failure callbacks only end the
 * request state, so mPage stays put and the same page is requested again. isLoadMore blocks a
 * repeated load-more while a request is open, and the listener's refresh flag blocks a repeated
 * pull.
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
import com.mivonor.lylx.app.adapter.GLCollectInformationAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.pojo.CollectInformationPOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明 : 我的咨询Fragment
 */
public class GLConsultFragment extends GLParentFragment {

    private View mView; //根视图
    private PtrFrameLayout pflRefresh; //刷新控件
    private UltimateRecyclerView urvList = null; //列表
    /**
     * Progress row shown under the list while more pages may follow; it is inflated once in
     * initList and re-added when page 1 returns a full batch.
     */
    private View mFooterView;
    // 加载更多监听器
    private ConsultLoadMoreListener loadMoreListener;
    /**
     * Only the load-more path reads this flag; it is cleared by the success callback and by
     * stopRefresh.
     */
    private boolean isLoadMore;
    //页数
    private int mPage = 1;
    //适配器
    private GLCollectInformationAdapter adapter;
    /**
     * Model of the latest successful response; each page's rows are read from it in the success
     * callback.
     */
    private CollectInformationPOJO collectInformation;
    // 是否是首次加载
    private boolean isFirstLoading = true;
    // 分页大小
    private int pageSize = 10;



    /**
     * Only inflates the layout; initView later looks up its views through mView, so it needs this
     * to have run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载根视图
        mView = inflater.inflate(R.layout.fragment_collect, container, false);
        return mView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        urvList = findView(mView, R.id.urvList);
        // The list must be set up before the refresh handler can fire, because that handler uses
        // loadMoreListener, which initList creates.
        pflRefresh = findView(mView, R.id.pflRefresh);
        // 初始化列表
        initList();
        // 初始化刷新控件
        initRefresh();
    }

    @Override
    public void lazyLoad() {
        // Only the first call fetches; later calls do nothing, so further pages come only from
        // pulls and scrolling.
        if (isFirstLoading) {
            isFirstLoading = false;
            fetchData();
        }
    }

    /** 初始化刷新控件 */
    private void initRefresh() {
        // Horizontal drags are ignored by the pull-to-refresh frame, so they do not start a
        // refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after stopRefresh calls refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        // The header is both the shown view and a UI handler, so it receives the pull states it
        // draws.
        pflRefresh.addPtrUIHandler(header);
        // 设置监听器
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted at any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a running refresh is ignored; otherwise the refresh type makes
                // doRequestData reset mPage to 1 before fetching.
                if (!loadMoreListener.isRefresh()) {
                    loadMoreListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    loadMoreListener.setRefresh(true);
                    loadMoreListener.doRequestData();
                }
            }
        });
    }

    /** 初始化列表 */
    private void initList() {
        //设置固定大小
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        //不裁剪padding区域
        urvList.setClipToPadding(false);
        //为urvList设置空白页
        View emptyView = urvList.getEmptyView();
        // The empty view may be absent from the layout; when present, its image and text are set
        // once here, and showEmptyView later only toggles it.
        if (emptyView != null) {
            ImageView ivEmptyImg = findView(emptyView,R.id.ivEmptyImg);
            TextView tvEmptyText = findView(emptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.empty_collect_information);
            tvEmptyText.setText("你还没有收藏任何资讯!!!");
        }
        adapter = new GLCollectInformationAdapter(mContext, "收藏页");
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);
        //隐藏空白页
        urvList.hideEmptyView();
        // 监听列表滚动状态
        loadMoreListener = new ConsultLoadMoreListener(pflRefresh);
        // Load-more starts enabled and is switched off through setNotMore once a response shows
        // there is nothing further.
        loadMoreListener.setCanLoadMore(true);
        urvList.addOnScrollListener(loadMoreListener);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // The footer is attached before any data arrives, so the first load already has a progress
        // row at the bottom.
        adapter.addFooterView(mFooterView);
    }

    /** 加载数据*/
    private void fetchData() {
        // This is set before the request and cleared when the request ends. While it is true,
        // a scroll-triggered load (type 2) is not sent again.
        isLoadMore = true;
        // LinkedHashMap keeps the parameters in insertion order (type, then page) when they are
        // handed to signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 4);
        params.put("page", mPage);
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // so they can touch the adapter and views directly.
        addSubscription(ApiClient.createHttpsApi().getFavoriteList("favorite/favorite_list.html", ApiClient.
                signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new ResultSubscriber<CollectInformationPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CollectInformationPOJO> collectInformationPOJO) {
                        super.success(collectInformationPOJO);
                        // 取出收藏内容
                        collectInformation = collectInformationPOJO.getModel();
                        // 取出咨询列表
                        List<ZuiInInformationListPOJO> dataList = collectInformation.getDataList();
                        // 判断是否为空
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(dataList);
                        // mPage still holds the page just requested, because it is only
                        // incremented at the end of this callback.
                        if (mPage == 1) {
                            // 判断是否需要回到顶部
                            if (isBackTop()) {
                                // After a refresh made while scrolled down, the list jumps to the
                                // top before the old rows are cleared.
                                backTop();
                            }
                            // 刷新数据前清空旧数据
                            adapter.clear();
                            // An empty first page stops load-more and shows the empty view; the
                            // adapter was already cleared, so no old rows remain.
                            if (isEmpty) {
                                // 没有更多
                                setNotMores();
                                urvList.showEmptyView();
                            }else {
                                // 隐藏空白页
                                urvList.hideEmptyView();
                                adapter.addInfos(collectInformationPOJO.getModel());
                                // With pageSize 10 the cut-off is 20 rows: 25 rows keep the
                                // loading footer, 12 rows go through setNotMore, which swaps the
                                // footer for the no-more row, and 3 rows (fewer than 4) add the
                                // no-more row and drop the footer here.
                                if (dataList.size() < pageSize * 2) {
                                    if (mPage == 1 && dataList.size() < 4) {
                                        adapter.addNoMoreItem();
                                        adapter.removeFooterView();
                                    } else {
                                        // 隐藏加载过渡图片
                                        setNotMore();
                                    }
                                } else {
                                    // Re-added because setNotMore on an earlier load may have
                                    // removed it.
                                    adapter.addFooterView(mFooterView);
                                }

                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // 没有更多内容时
                            if (isEmpty) {
                                // 底部显示没有更多
                                setNotMore();
                            } else {
                                // 追加数据
                                int lastPosition = adapter.getItemCount();
                                // The old count is taken before appending, so the insert notice
                                // covers only the new rows; a count of 20 plus 20 new rows inserts
                                // positions 20 to 39.
                                adapter.addInfos(collectInformationPOJO.getModel());
                                adapter.notifyItemRangeInserted(lastPosition, dataList.size());
                            }
                        }
                        ProgressDialogUtil.hideProgress(mContext);
                        // Only a success advances the page; after page 2 loads, the next load-more
                        // asks for page 3.
                        mPage++;
                        isLoadMore = false;
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        // For a later page the list is redrawn; mPage is unchanged, so the next
                        // load-more requests the same page again.
                        stopRefresh();
                        // 非首页时刷新列表
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<CollectInformationPOJO> collectInformationPOJOGsonResult) {
                        // Unlike the other error callbacks this one does not redraw the list; it
                        // only ends the request state before the base handling.
                        stopRefresh();
                        super.failure(collectInformationPOJOGsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        // Same recovery as for an expired token, before the base timeout handling.
                        stopRefresh();
                        // 非首页时刷新列表
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        // Same recovery as for a timeout, before the base connection-failure
                        // handling.
                        stopRefresh();
                        // 非首页时刷新列表
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    /** 是否需要返回顶部 */
    public boolean isBackTop() {
        // False before the list exists; otherwise true whenever the first visible row is not
        // position 0.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }
    /** 返回顶部 */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        // 清空总Y轴滑动距离
        if (loadMoreListener != null) {
            // The listener's accumulated vertical scroll is reset to match the jump to the top.
            loadMoreListener.resetTotalYScrolled();
        }
    }
    /** 设置是否为没有更多数据状态 */
    private void setNotMore() {
        // 停止加载更多
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
        // The footer is removed before the no-more row is added, so the two never show together.
        if (adapter != null) {
            // 移除加载中视图
            adapter.removeFooterView();
            // 显示没有更多数据视图
            adapter.addNoMoreItem();
            adapter.notifyDataSetChanged();
        }
    }

    /** 设置是否为没有更多数据状态 */
    private void setNotMores() {
        // 停止加载更多
        if (loadMoreListener != null) {
            // Unlike setNotMore, the footer and no-more row are left as they are; it is used for
            // an empty first page, where the empty view takes their place.
            loadMoreListener.setNotMore(true);
            // 刷新列表
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared end of every request path: clears isLoadMore, the listener's refresh flag, any
     * progress dialog and the pull header, so either kind of request can start again.
     */
    private void stopRefresh() {
        isLoadMore = false;
        // 停止刷新动画
        if (loadMoreListener != null) {
            loadMoreListener.setRefresh(false);
        }
        // 取消加载中动画
        ProgressDialogUtil.hideProgress(mContext);
        // 刷新结束
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /** 加载更多监听器 */
    private class ConsultLoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public ConsultLoadMoreListener(ViewGroup parent) {
            // The parent passed on is the pull-to-refresh frame.
            super(parent);
        }

        @Override
        public void doRequestData() {
            // A refresh always restarts at page 1, even if a load-more is open; a load-more is
            // dropped while isLoadMore is set and leaves mPage to the success callback.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                if (!isLoadMore) {
                    fetchData();
                }
            }
        }
    }
}
