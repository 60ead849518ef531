/*
 * Shows the signed-in user's purchase pick items as a paged list with pull-to-refresh and
 * scroll-driven load-more, and passes a tapped item to the hosting ChooseDisplayGoodsAct. initView
 * wires the list, then the refresh header, then requests page 1. GoodsHisLoadMoreListener turns a
 * pull into a page-1 reload and a scroll-to-end into a request for the next page, both through
 * fetchData. fetchData posts the signed request and, on success, replaces or appends rows, keeps
 * or drops the footer, and sets the not-more flag. mPage and isLoadMore are shared between the
 * listener, fetchData and its callbacks, and stopRefresh clears every in-progress marker.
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
import com.mivonor.lylx.app.act.ChooseDisplayGoodsAct;
import com.mivonor.lylx.app.adapter.GLGoodsHisAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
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
 * 晒单管理-选商品界面
 */

public class GLGoodsHisListFragment extends GLParentFragment {

    /**
     * Root inflated by onCreateView; initView looks up the list and refresh layout inside it, so
     * onCreateView must have run first.
     */
    private View mView;

    /**
     * Holds the rows and the load-more footer, and is handed to the host activity on each
     * selection.
     */
    public GLGoodsHisAdapter adapter;       //适配器
    private UltimateRecyclerView urvList = null;
    private PtrFrameLayout pflRefresh;
    private GoodsHisLoadMoreListener scrollListener;

    private View mFooterView;               //加载更多
    /**
     * Page the next fetchData will request: refresh resets it to 1, and only a successful response
     * advances it, so a failed request leaves the same page to be retried.
     */
    private int mPage = 1;                  //初始页数
    private boolean isFirstLoading = false;
    /**
     * Rows from the most recent response; null and empty are both treated as empty.
     */
    private List<MqPickItemPOJO> pickItems;
    /**
     * Set by fetchData and cleared on success or by stopRefresh; only the load-more branch of the
     * listener reads it, and refresh ignores it.
     */
    private boolean isLoadMore;

    private ChooseDisplayGoodsAct chooseGoodsAct;  //父容器
    /**
     * Used only in the full-page test, where the first page needs pageSize*2 = 20 rows or more to
     * keep the footer.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_his, container, false);
        return mView;
    }

    @Override
    protected void initData() {

    }

    /**
     * Order matters: initList creates scrollListener, which the refresh handler dereferences, and
     * fetchData needs adapter and urvList in place.
     */
    @Override
    protected void initView() {

        // The cast requires the host to be ChooseDisplayGoodsAct; any other host throws
        // ClassCastException here.
        chooseGoodsAct = (ChooseDisplayGoodsAct) getActivity();
        urvList = findView(mView, R.id.urvList);            //列表
        pflRefresh = findView(mView, R.id.pflRefresh);      //刷新

        // 初始化列表
        initList();
        // 初始化刷新
        initRefresh();
        // 拉取数据
        fetchData();
    }

    // 刷新初始化
    private void initRefresh() {

        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        // A pull is always allowed to start; the check against an active refresh happens in
        // onRefreshBegin.
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // setRefresh(true) stays set until stopRefresh clears it, so a second pull during
                // a request sends no duplicate.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    // 列表初始化
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The empty view is configured once and shown only when page 1 comes back with no rows.
        final View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView imageView = findView(emptyView, R.id.ivEmptyImg);
            TextView textView = findView(emptyView, R.id.tvEmptyText);
            imageView.setImageResource(R.drawable.icon_empty);
            textView.setText("没有更多商品啦");
        }

        adapter = new GLGoodsHisAdapter(mContext, "购买记录");
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);
        urvList.hideEmptyView();

        // The base listener decides when scrolling reaches the end and then calls doRequestData
        // with LOAD_TYPE_MORE.
        scrollListener = new GoodsHisLoadMoreListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);

        // The footer is attached up front; the first successful response decides whether it stays.
        adapter.addFooterView(mFooterView);

        // Maps the tapped row to its pick item and passes it, the adapter and a count of 1 to the
        // host activity.
        adapter.setOnItemSelectListener(new GLGoodsHisAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int position) {

                // 处理选中
                MqPickItemPOJO mqPickItemPOJO = adapter.getItem(position).pickItem;
                // 单个处理iterm点击事件
                chooseGoodsAct.processItemSelected(adapter,mqPickItemPOJO,1);
            }
        });

    }

    /**
     * Routes refresh and load-more events from the base scroll listener to fetchData, using the
     * fragment's mPage and isLoadMore.
     */
    private class GoodsHisLoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public GoodsHisLoadMoreListener(ViewGroup pullRefreshView) {
            super(pullRefreshView);
        }

        @Override
        public void doRequestData() {
            // Refresh resets to page 1 and fetches even while a load-more is in flight; load-more
            // fetches only when none is.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // 下拉刷新
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // 上拉加载更多
                if (!isLoadMore) {
                    fetchData();
                }
            }
        }
    }

    // 拉取购买列表
    private void fetchData() {
        // This stays true until the request ends, so load-more requests are ignored until then.
        isLoadMore = true;
        // The dialog opened here is closed by success or, for each error callback shown, through
        // stopRefresh.
        ProgressDialogUtil.showLoading(mContext);
        long userId = UserSessionManager.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        // LinkedHashMap keeps these in insertion order op, userId, page before signParams signs
        // them.
        params.put("op", 1);
        params.put("userId", userId);
        params.put("page", mPage);
        addSubscription(ApiClient.createHttpsApi().getPickItemList("meiquan/ai_shai_pick_item.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<MqPickItemPOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<MqPickItemPOJO>> result) {
                        super.success(result);
                        pickItems = result.getModel();

                        boolean isEmpty = CollectionUtil.isCollectionEmpty(pickItems);
                        // Page 1 replaces every row, after scrolling back to the top if the list
                        // is not already there.
                        if (mPage == 1) {
                            if (isBackTop()) {
                                backTop();
                            }
                            adapter.clear();
                            if (isEmpty) {
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                adapter.appendItems(pickItems);
                                // Worked cases: 25 rows keep the footer; 12 rows call setNotMore,
                                // which removes the footer and stops further loads; 5 rows only
                                // remove the footer and leave the not-more flag unchanged.
                                if (pickItems.size() < pageSize*2) {
                                    if(mPage == 1 && pickItems.size() < 8){
                                        adapter.removeFooterView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    adapter.addFooterView(mFooterView);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // On later pages an empty result stops loading; otherwise new rows are
                            // announced as a range starting at the count before appending.
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                int lastItemIndex = adapter.getItemCount();
                                adapter.appendItems(pickItems);
                                adapter.notifyItemRangeInserted(lastItemIndex, pickItems.size());
                            }
                        }

                        ProgressDialogUtil.hideProgress(GLGoodsHisListFragment.this.mContext);
                        // Advanced only after success, so the next load-more asks for the
                        // following page.
                        mPage++;
                        isLoadMore = false;
                        stopRefresh();

                    }

                    @Override
                    public void failure(GsonResult<List<MqPickItemPOJO>> model) {
                        // mPage is left unchanged, and stopRefresh clears isLoadMore so the same
                        // page can be requested again.
                        stopRefresh();
                        super.failure(model);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Past page 1 the whole list is redrawn; a failed first load leaves the
                        // adapter untouched.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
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

    public boolean isBackTop() {
        // True when the first visible row is not position 0; false before the list view exists.
        return urvList == null ? false : RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    // 返回顶部
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // Resets the listener's scroll tally to match the jump to position 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 不更多数据
     */
    private void setNotMore() {
        // The flag stops the listener from asking for more pages; the footer is removed and the
        // list redrawn.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Clears all in-progress state: the load-more guard, the listener's refresh flag, the
        // loading dialog and the pull header.
        isLoadMore = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

}
