/*
 * Shows one coupon category, chosen by the listType argument, as a paged list inside
 * GLCouponActivity, with pull-to-refresh, loading more on scroll, and a reload view for a first
 * load that fails. mPage is advanced before each load-more request and stepped back in every error
 * callback, so after an error it again points at the last page that loaded. A page-1 success
 * clears and refills the adapter and pushes the three coupon counts to the activity's tabs; later
 * pages are appended and announced after a 500 ms delay. isFirstLoading stays true until a page-1
 * request succeeds and decides whether errors switch the reload view.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLCouponActivity;
import com.mivonor.lylx.app.adapter.GLCouponAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.CouponListPOJO;
import com.mivonor.lylx.app.pojo.CouponPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券未使用已使用已过期Fragment
 */
public class GLCouponFragment extends GLParentFragment implements ItemClickCallback {
    private View mView = null;
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    /**
     * Switched by status number: 1000 when a first load starts, 1001 after the first success, and
     * 1002 when a first load fails.
     */
    private GLReloadView llReloadView = null;

    private GLCouponAdapter adapter = null;
    private View mFooterView = null;
    private CouponLoadMoreListener loadMoreListener = null;

    /**
     * Page of the latest request; the listener changes it before the request, and the error
     * callbacks step it back.
     */
    private int mPage = 1;

    private GLCouponActivity couponActivity = null;
    /**
     * Category sent to the server; stays 1 when no argument was given.
     */
    private int listType = 1;
    /**
     * Cleared only by a successful page-1 response; while set, lazyLoad keeps fetching and errors
     * show the reload view.
     */
    private boolean isFirstLoading = true;

    /**
     * The category is stored under "param-value", where initData reads it back; the arguments
     * Bundle is kept by the framework when the fragment is recreated.
     */
    public static GLCouponFragment newInstance(int listType) {
        GLCouponFragment fragment = new GLCouponFragment();
        Bundle args = new Bundle();
        args.putInt("param-value", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_coupon_layout, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        // The host must be a GLCouponActivity, or this cast throws ClassCastException.
        couponActivity = (GLCouponActivity) getActivity();
        Bundle bundle = getArguments();
        if (null != bundle) {
            listType = bundle.getInt("param-value", 1);
        }
    }

    @Override
    protected void initView() {
        llReloadView = findView(mView, R.id.llReloadView);
        // Status 1000 is set before any request is made.
        llReloadView.setViewByStatus(1000);
        pflRefresh = findView(mView, R.id.pflRefresh);
        urvList = findView(mView, R.id.urvList);
        initList();
        initRefresh();
    }

    @Override
    public void lazyLoad() {
        // Every call while the flag is set shows the loading dialog and requests page 1 again,
        // since only a successful first page clears the flag.
        if (isFirstLoading) {
            ProgressDialogUtil.showLoading(mContext);
            mPage = 1;
            fetchData(mPage);
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        adapter = new GLCouponAdapter(mContext, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);
        // The listener is given the refresh frame as its parent.
        loadMoreListener = new CouponLoadMoreListener(pflRefresh);
        loadMoreListener.setCanLoadMore(true);
        urvList.addOnScrollListener(loadMoreListener);
        urvList.hideEmptyView();

        // Inflated here but attached only when page 1 brings more than 4 coupons.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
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
                // The pull is handled by doRefresh; its return value is not used here.
                doRefresh();
            }
        });
    }

    /**
     * 外部触发刷新
     */
    public boolean doRefresh() {
        // Returns false without a request when a refresh is already running, so an outside caller
        // can tell whether its refresh started; mPage is reset here and again in doRequestData.
        boolean isDoFlag = true;
        if (!loadMoreListener.isRefresh()) {
            mPage = 1;
            loadMoreListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            loadMoreListener.setRefresh(true);
            loadMoreListener.doRequestData();
        } else {
            isDoFlag = false;
        }
        return isDoFlag;
    }

    /**
     * 返回顶部
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * 是否需要回到顶部
     */
    public boolean isBackTop() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * 设置选项卡标题
     *
     * @param unusedAmount  未使用
     * @param usedAmount    已使用
     * @param overdueAmount 已过期
     */
    private void setTabTitles(int unusedAmount, int usedAmount, int overdueAmount) {
        // Tabs 0, 1 and 2 get the unused, used and overdue counts; nothing is set if the host
        // activity was not found.
        if (null != couponActivity) {
            couponActivity.setTabTitle(0, unusedAmount);
            couponActivity.setTabTitle(1, usedAmount);
            couponActivity.setTabTitle(2, overdueAmount);
        }
    }

    /**
     * 请求数据
     *
     * @param page 当前页
     */
    private void fetchData(int page) {
        long userId = UserSessionManager.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        // Each request sends page, user id, category and a fixed limit of 20 per page, in
        // insertion order.
        params.put("page", page);
        params.put("userId", userId);
        params.put("listType", listType);
        params.put("limit", 20);

        addSubscription(ApiClient.createHttpsApi().getCouponList("coupon/coupon.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CouponPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CouponPOJO> couponPOJOGsonResult) {
                        super.success(couponPOJOGsonResult);
                        CouponPOJO model = couponPOJOGsonResult.getModel();
                        List<CouponListPOJO> couponList = model.getCouponList();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(couponList);
                        // mPage already holds the requested page, because the listener changed it
                        // before calling fetchData.
                        if (mPage == 1) {
                            // Tab counts are only refreshed from page-1 responses.
                            setTabTitles(model.getUnusedAmount(), model.getUsedAmount(), model.getOverdueAmount());
                            // 刷新数据前清空旧数据
                            adapter.clear();
                            adapter.addData(couponList);
                            if (isEmpty) {
                                // 如果数据为空，没有更多视图
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                // For example, 15 coupons with load-more enabled attach the
                                // footer, while 3 coupons (4 or fewer) end paging at once.
                                if (loadMoreListener.isCanLoadMore() && couponList.size() > 4) {
                                    adapter.addFooterView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Status 1001 is set once, on the first success; later refreshes leave
                            // the reload view alone.
                            if (isFirstLoading) {
                                isFirstLoading = false;
                                llReloadView.setViewByStatus(1001);
                            }
                        } else {
                            if (isEmpty) {
                                // An empty later page stops paging and drops the footer; mPage
                                // keeps that page's number until a refresh resets it.
                                setNotMore();
                                adapter.removeFooterView();
                            }
                            // For a non-empty page the new rows are announced from the old count;
                            // 20 rows plus 20 new ones inserts positions 20 to 39.
                            int itemCount = adapter.getItemCount();
                            int lastPos = isEmpty ? itemCount - 1 : itemCount;
                            adapter.addData(couponList);
                            // The change notice runs 500 ms later on a Handler built on the main
                            // thread; an empty page triggers a full redraw instead.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isEmpty) {
                                        adapter.notifyItemRangeInserted(lastPos, couponList.size());
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);
                        }
                        // Called right away, before the delayed notice runs.
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<CouponPOJO> couponPOJOGsonResult) {
                        // A failed later page redraws the list and steps mPage back: a load-more
                        // from page 2 raises it to 3, this returns it to 2, and the next scroll
                        // asks for 3 again.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Page 1 is never stepped back below 1.
                        if (mPage != 1) {
                            mPage--;
                        }
                        // Only while no first page has loaded does an error show the reload view
                        // with status 1002.
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.failure(couponPOJOGsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        // Same recovery as in failure, before the base timeout handling.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        // Same recovery as in failure, before the base connection-failure
                        // handling.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        // Same recovery as in failure, before the base expired-token handling.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (mPage != 1) {
                            mPage--;
                        }
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // 停止刷新动画
        if (loadMoreListener != null) {
            // Ends the refresh flag, the dialog and the pull header, but does not touch the
            // footer, which the success path handles.
            loadMoreListener.setRefresh(false);
        }
        // 取消加载中动画
        ProgressDialogUtil.hideProgress(mContext);
        // 刷新结束
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 设置没有更多状态
     */
    private void setNotMore() {
        // Only flags the listener; callers decide whether the footer is removed.
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
    }

    @Override
    protected void setListener() {
        // Retry from the reload view: marks the first load as pending again and restarts from page
        // 1 with the loading dialog.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.rlCouponBg:
                // position is used directly as the adapter item index; the coupon's jump target is
                // opened only when it has one.
                CouponListPOJO couponListPOJO = (CouponListPOJO) adapter.getItem(position);
                BasePageJumpPOJO jump = couponListPOJO.getJump();
                if (null != jump) {
                    AdvertClickActionUtil.handleAdvertClick(mContext, jump);
                }
                break;
            case R.id.llSpecifiedGoodsAvailable:
                // The applicable-goods button only shows a toast.
                ToastNetworkHelper.showShortToast(mContext, "查看适用商品");
                break;
        }
    }

    /**
     * 加载更多监听器
     */
    private class CouponLoadMoreListener extends GLBaseRecyclerViewScrollListener {
        public CouponLoadMoreListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // A refresh restarts at page 1; a load-more advances mPage before requesting, and the
            // error callbacks undo that step.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage++;
                fetchData(mPage);
            }
        }
    }
}
