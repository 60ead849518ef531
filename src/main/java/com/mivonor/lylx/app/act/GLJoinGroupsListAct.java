/*
 * Shows a paged list of the users who joined one group buy, with pull-to-refresh and
 * scroll-to-load-more. mPage counts the pages requested: fetchData increments it before each
 * request, and every failure path decrements it again. A refresh goes through the scroll
 * listener's doRequestData, which resets mPage to 0 so the next request is page 1. A page-1
 * response replaces the adapter contents and records the first item's id as mFirstRecordId, which
 * later requests send as historyRecordId. Later pages are appended, and an empty page marks the
 * list as finished.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLGroupJoinUserAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GroupBuyUserPojo;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 参团用户列表
 *
 */
public class GLJoinGroupsListAct extends GLParentActivity implements ItemClickCallback {

    private PtrFrameLayout pflRefresh;
    private UltimateRecyclerView urvList;
    /**
     * Last page number requested: 0 before any request, 1 after the first. fetchData raises it and
     * the failure callbacks lower it.
     */
    private int mPage;
    /**
     * Starts at 0 and is set from the first item of each non-empty page-1 response. On a refresh,
     * the value from the previous page 1 is still sent with the new page-1 request, then replaced.
     */
    private long mFirstRecordId;
    private RecyclerViewScrollListener mScrollListener;
    private GLGroupJoinUserAdapter mAdapter;
    private View mFooterView;
    private long mGroupBuyId;// 团购ID

    /**
     * Intent传参--团购ID
     */
    public static final String INTENT_GROUP_BUY_ID = "groupBuyId";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mPageName = "参团用户页";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Set to -1 when the extras lack the key. It stays 0 when there are no extras at all.
            mGroupBuyId = bundle.getLong(INTENT_GROUP_BUY_ID, -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_join_groups_list);
        initHeader();

        pflRefresh = findView(R.id.pflRefresh);
        urvList = findView(R.id.urvList);

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The empty view may not exist, so its text is set only when it is present.
        if (null != urvList.getEmptyView()) {
            TextView tvEmptyText = (TextView) findView(urvList.getEmptyView(), R.id.tvEmptyText);
            tvEmptyText.setText("还没有参团人员哦");
        }

        // The adapter starts with no data; fetchData fills it.
        mAdapter = new GLGroupJoinUserAdapter(mContext, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // The empty view stays hidden until a page-1 response comes back empty.
        urvList.hideEmptyView();

        // The listener gets the refresh layout and drives both refresh and load-more through
        // doRequestData.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        // The footer is inflated against the list for layout params, but attachToRoot is false so
        // the adapter alone adds it.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooterView(mFooterView);

        initRefresh();
        // The first page is requested right away. The loading dialog is hidden in stopRefresh.
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeader() {
        // left
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);

        // center
        mToolbarLogic.setNavTitle("参团用户");

        // right
        mToolbarLogic.setRightVisibility(View.GONE);

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int flag) {

                switch (flag) {

                    case 10001:
                        ActivityNavigator.getInstance().back(GLJoinGroupsListAct.this);
                        break;
                    // This flag scrolls the list back to the top.
                    case 10002:
                        backTop();
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader ptrView = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(ptrView);
        pflRefresh.addPtrUIHandler(ptrView);
        pflRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is always allowed, whatever the list's scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh flag stops a second pull from starting a request while one is
                // running. stopRefresh clears the flag when the request ends.
                if (!mScrollListener.isRefresh()) {
                    // The refresh load type makes doRequestData reset mPage to 0 before fetching.
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    private void fetchData() {
        // Returning here skips the increment, so mPage is unchanged.
        if (null == mContext)
            return;

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("historyRecordId", mFirstRecordId);
        // Pre-increment: with mPage at 0 the request asks for page 1. After the response, mPage ==
        // 1 identifies a first-page result.
        params.put("page", ++mPage);
        params.put("groupBuyId", mGroupBuyId);

        addSubscription(ApiClient.createHttpsApi()
                .postList("groupbuy/join_groups_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())        //---控制返回结果在安卓系统主线程执行
                .subscribe(new ResultSubscriber<List<GroupBuyUserPojo>>(mContext) {
                    @Override
                    public void success(GsonResult<List<GroupBuyUserPojo>> result) {
                        super.success(result);
                        List<GroupBuyUserPojo> groupListPOJOs = result.getModel();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(groupListPOJOs);
                        // Page 1 replaces everything shown, whether it comes from the first load
                        // or a refresh.
                        if (mPage == 1) {

                            mAdapter.clear();

                            if (isEmpty) {
                                // An empty first page stops further loading and shows the empty
                                // view.
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                // A new first page is shown from the top, with the scroll tracking
                                // reset.
                                backTop();

                                urvList.hideEmptyView();
                                mAdapter.addFooterView(mFooterView);
                                mAdapter.addData(groupListPOJOs);
                                mAdapter.notifyDataSetChanged();

                                // The first item's id anchors the pages that follow through
                                // historyRecordId.
                                mFirstRecordId = groupListPOJOs.get(0).getId();
                            }
                        } else {
                            if (isEmpty) {

                                // An empty later page ends loading and switches the adapter to its
                                // no-more-data state.
                                setNotMore();
                                mAdapter.setNoMoreData();
                                mAdapter.notifyDataSetChanged();
                            } else {

                                // The insert position is the data size before appending. For
                                // example, with 20 items and 15 new ones, it notifies an insert at
                                // 20 with a count of 15.
                                int insertPosition = mAdapter.getDataSize();
                                mAdapter.addData(groupListPOJOs);
                                mAdapter.notifyItemRangeInserted(insertPosition, groupListPOJOs.size());
                            }
                        }
                        // Clears the refresh flag, hides the dialog and closes the pull header
                        // after every successful response.
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<GroupBuyUserPojo>> result) {

                        // Undoes the increment so the next attempt asks for the same page. For
                        // example, if page 3 fails, mPage goes back to 2 and the retry requests
                        // page 3 again.
                        mPage--;
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {

                        // Same rollback as in failure, here for an expired token.
                        mPage--;
                        stopRefresh();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {

                        // Same rollback as in failure, here for a timeout.
                        mPage--;
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {

                        // Same rollback as in failure, here for a failed connection.
                        mPage--;
                        stopRefresh();
                        super.connectFailed();
                    }
                }));
    }

    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {

            // A refresh resets the page to 0, so fetchData requests page 1. Any other load type
            // keeps the count and requests the next page.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 0;
            }
            fetchData();
        }
    }

    private void stopRefresh() {

        // Clearing the flag lets onRefreshBegin start another refresh.
        if (null != mScrollListener) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (null != pflRefresh) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 回到顶部 始终展示在最顶部的item
     */
    private void backTop() {
        // The null checks let backTop run from the toolbar or a response even when a view is not
        // bound.
        if (null != urvList) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (null != mScrollListener) {
            // Resets the listener's accumulated scroll distance to match the jump to position 0.
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void setNotMore() {

        if (null != mScrollListener) {
            // After this the listener treats the list as finished. Only a refresh, which runs
            // fetchData directly, loads again.
            mScrollListener.setNotMore(true);
        }
    }

    @Override
    public void onClickItem(int position, View view) {

        switch (view.getId()) {

            case R.id.user_avatar:
                // The tag is cast to String, so the adapter must store the token there for avatar
                // views.
                String huanxinToken = (String) view.getTag();
                // 个人主页--
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                ActivityRouter.openHomePageByToken(mContext, huanxinToken, viewPageDataModel);
                break;
            case R.id.goods_item:
                // The tag is unboxed as a long. A tag of any other type, or a null tag, makes this
                // cast throw.
                long goodsId = (long) view.getTag();
                ActivityRouter.openGoodsDetail(mContext, goodsId, mViewPageDataModel);
                break;
        }
    }
}
