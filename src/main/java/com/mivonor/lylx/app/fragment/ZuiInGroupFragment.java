/*
 * Shows a paged, pull-to-refresh list of group-buy offers under a header with a title and a total
 * count. The pull handler and the scroll listener first set mPage, resetting it to 1 or advancing
 * it, and then call fetchData. Each successful response binds the header and then either fills or
 * extends the adapter. Every failure path rolls back a load-more page increment. Every path ends
 * in stopRefresh, which clears the in-flight flag so the next pull or load-more is accepted.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ZuiInGroupAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.view.DividerItemDecoration;
import com.mivonor.lylx.app.view.header.ZuiInRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最in 拼团列表 Fragment
 */
public class ZuiInGroupFragment extends GLParentFragment {

    /**
     * Page name reported to tracking by trackEvent.
     */
    private static final String mPageName = "最in页";
    private ZuiInGroupAdapter adapter;
    private View mContentView;
    private View mFooterView = null;
    private LinearLayoutManager mLayoutManager;
    private UltimateRecyclerView mRecyclerView;
    private ZuiInGroupScrollListener scrollListener;
    private PtrFrameLayout pflRefresh;
    private TextView mTitleTextView;
    private TextView countTextView;

    /**
     * One-based page number sent to the server. doRequestData sets it before each fetch, and
     * failures roll back a load-more increment.
     */
    private int mPage = 1;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_zui_in_group, container, false);
        return mContentView;
    }

    @Override
    protected void initData() {

    }

    @Override public void lazyLoad() {
        super.lazyLoad();
        // Fetches only while the adapter holds no data, so a revisit does not reload. The parent
        // fragment can also trigger fetchData when this list is empty.
        if (isEmpty()) {
            fetchData();
        }
    }

    public void trackEvent(Context context, String refer) {
        SensorsDataUtil.trackPageFromRefer(context, mPageName, refer);
    }

    @Override protected void initView() {

        mRecyclerView = (UltimateRecyclerView) findView(mContentView, R.id.urvList);
        mTitleTextView = (TextView) findView(mContentView, R.id.zui_in_group_title);
        countTextView = (TextView) findView(mContentView, R.id.zui_in_group_count);
        pflRefresh = (PtrFrameLayout) findView(mContentView, R.id.pflRefresh);

        // Starts at zero; bindHeader replaces it with the total from each response.
        countTextView.setText(String.format(getString(R.string.count_goods_in_group), 0));
        // Clicking an item follows that item's transition info. No login check is made here.
        adapter = new ZuiInGroupAdapter(mContext, new ItemClickCallback() {
            @Override public void onClickItem(int position, View itemView) {
                Log.e("tag","+++++++++");
                AdvertClickActionUtil.handleAdvertClick(mContext,
                    ((ZuiInGroupAdapter.GroupBuyListItem) adapter.getItem(position)).groupBuyInfo.getTransitionInfo());
            }
        });

        mLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
            R.drawable.line_divider));
        mRecyclerView.hideEmptyView();
        // The listener wraps the refresh frame and calls doRequestData for load-more.
        // setCanLoadMore keeps that path open until setNotMore closes it.
        scrollListener = new ZuiInGroupScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        mRecyclerView.addOnScrollListener(scrollListener);
        initRefresh();

        // Inflated against the list for layout params but not attached. It is added as a footer
        // only when page 1 has more than four items.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);

    }

    private void initRefresh() {
        // The pull gesture ignores horizontal drags, so swiping between pager pages does not start
        // a refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        ZuiInRefreshHeader refreshHeader = new ZuiInRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        // The header is both the visible view and a UI handler receiving pull state changes. It
        // closes over 500 ms after refreshComplete.
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Every downward pull is accepted; no condition on the list's state is checked
                // here.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 如果scrollListener的加载状态是不在加载中，则进入加载状态
                if (!scrollListener.isRefresh()) {
                    // Marking the load as a refresh makes doRequestData reset mPage to 1.
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    // 防止重复刷新
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    public void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        // The page number and two fixed filter values are signed and sent. Callbacks run on the
        // main thread because they update views.
        params.put("page", mPage);
        params.put("orderType", 1);
        params.put("isFilterOfficalActivityType", 1);

        addSubscription(ApiClient.createHttpsApi().getGroupBuyList("groupbuy/group_buy_list.html",
            ApiClient.signParams(mContext, params))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ResultSubscriber<GroupBuyListPOJO>(mContext) {

                @Override
                public void success(GsonResult<GroupBuyListPOJO> result) {
                    // The title and count are rebound on every successful page.
                    super.success(result);
                    // 绑定页头View
                    bindHeader(result.getModel());
                    List<GroupBuyInfoListPOJO> groupBuyInfoList = result.getModel().getGroupBuyInfoList();

                    // Page 1 replaces the list. If it is empty, the empty view shows and paging
                    // stops. With more than four items a footer enables load-more, so 5 items show
                    // it. With 1 to 4 items paging ends at once.
                    if (mPage == 1) {
                        if (CollectionUtil.isCollectionEmpty(groupBuyInfoList)) {
                            mRecyclerView.showEmptyView();
                            setNotMore();
                        } else {
                            mRecyclerView.hideEmptyView();
                            if (groupBuyInfoList.size() > 4) {
                                adapter.addFooterView(mFooterView);
                            } else {
                                setNotMore();
                            }
                        }
                        // clear comes after the footer decision so the new page replaces the old
                        // rows rather than adding to them.
                        adapter.clear();
                        adapter.setData(groupBuyInfoList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page turns load-more off and removes the footer.
                        if (CollectionUtil.isCollectionEmpty(groupBuyInfoList)) {
                            setNotMore();
                        } else {
                            // pos is the item count before this page is added. The whole list is
                            // refreshed after the page is appended.
                            int pos = adapter.getItemCount();
                            adapter.setData(groupBuyInfoList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after both branches so the pull header closes and the in-flight flag
                    // clears in every success case.
                    stopRefresh();
                }

                @Override
                public void connectFailed() {
                    super.connectFailed();
                    // Undoes the increment from doRequestData so the next load-more retries the
                    // same page. For example, a failed page 3 leaves mPage at 2; mPage never goes
                    // below 1.
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }

                @Override
                public void tokenExpired() {
                    super.tokenExpired();
                    // An expired token rolls back the page too, so the page is requested again
                    // after the session is restored.
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }

                @Override
                public void requestTimeout() {
                    super.requestTimeout();
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }

                @Override
                public void failure(GsonResult<GroupBuyListPOJO> result) {
                    super.failure(result);
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }
            }));

    }

    public void backTop() {
        // Jumps to the first item with zero offset, without animation.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    public boolean isEmpty() {
        // Requires the adapter created in initView; ZuiInFragment.lazyLoad also calls it.
        return adapter.getDataSize() == 0;
    }

    private void stopRefresh() {
        // Clears the in-flight flag, hides any progress dialog and closes the pull header. The
        // null checks let it run before the views exist.
        if (scrollListener != null)
            scrollListener.setRefresh(false);
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    private void setNotMore() {
        if (scrollListener != null) {
            // Stops further load-more requests, removes the footer spinner and redraws the list.
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeFooterView();
            adapter.notifyDataSetChanged();
        }
    }


    private void bindHeader(GroupBuyListPOJO pojo) {
        String groupBuyText = pojo.getGroupBuyText();
        // A null title shows as empty text, and the count is the server's total, not the number of
        // rows loaded so far.
        mTitleTextView.setText(groupBuyText == null ? "" : groupBuyText);
        countTextView.setText(String.format(getString(R.string.count_goods_in_group), pojo.getTotalNum()));
    }

    /**
     * Both pull-to-refresh and load-more from scrolling end in doRequestData, which picks the page
     * from mLoadType.
     */
    private class ZuiInGroupScrollListener extends GLBaseRecyclerViewScrollListener {
        /**
         * 实例化对象
         *
         * @param ptrFrameLayout 下拉刷新控件
         */
        public ZuiInGroupScrollListener(ViewGroup ptrFrameLayout) {
            super(ptrFrameLayout);
        }

        @Override public void doRequestData() {
            // A refresh restarts at page 1 and a load-more advances one page. Any other load type
            // makes no request.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                ZuiInGroupFragment.this.fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage++;
                ZuiInGroupFragment.this.fetchData();
            }
        }
    }

}
