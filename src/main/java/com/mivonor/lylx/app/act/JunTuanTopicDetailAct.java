/*
 * Shows one topic's details and its products in a three-column staggered grid, loaded 20 at a
 * time. initView builds the list, the pull-to-refresh header and the scroll listener, then makes
 * the first request. Pulling down or scrolling to the end goes through
 * RecyclerViewScrollListener.doRequestData into fetchData. fetchData increments mPage before each
 * request, and every failure path decrements it again. stopRefresh then clears the listener's busy
 * flag, the loading dialog and the refresh header.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.JunTuanTopicDetailAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.JunTuanTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.TopicShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class JunTuanTopicDetailAct extends GLParentActivity implements ItemClickCallback {

    /**
     * Intent extra key that initData reads the topic id from.
     */
    public static final String INTENT_TOPIC_ID = "JunTuanTopicId";
    private long mTopicId;
    /**
     * Last page number requested: 0 before the first fetch, so the first request asks for page 1;
     * a refresh resets it to 0.
     */
    private int mPage;
    private PtrFrameLayout mPtrFrameLayout;
    private UltimateRecyclerView mRecyclerView;
    private JunTuanTopicDetailAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;
    private View mFooterView;
    /**
     * Stays null when the intent carries no extras, and is passed to trackPage as it is.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private String mPageName = "话题详情页";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getLong yields 0 when the key is absent, so the request is then sent with topicId 0.
            mTopicId = bundle.getLong(INTENT_TOPIC_ID);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.juntuan_topic_detail_layout);
        initHeaderBar();

        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.juntuan_frame);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);

        mAdapter = new JunTuanTopicDetailAdapter(mContext, this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        // GAP_HANDLING_NONE keeps the layout manager from moving items between the three spans to
        // close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();

        // 上拉加载
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        // The listener starts with load-more enabled; setNotMore switches it off once a short page
        // arrives.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
        GLStaggeredSpacesItemDecoration deco = new GLStaggeredSpacesItemDecoration(8, 8, 4, 4);
        mRecyclerView.addItemDecoration(deco);

        // The footer is inflated against the list for its layout params but not attached, and it
        // is kept in a field so fetchData can add it back on page 1.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.addFooterView(mFooterView);

        setSenDataProperties();
        initRefresh();

        // stopRefresh hides this dialog in every outcome of the request.
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setRightImage(R.drawable.icon_xiang_ji);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int position) {
                // Title bar codes: 10001 closes the screen, 10002 scrolls to the top and 10004
                // starts posting via doDisplay; any other code is ignored.
                switch (position) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(JunTuanTopicDetailAct.this);
                        break;
                    case 10002:
                        backTop();
                        break;
                    case 10004:
                        doDisplay();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 封装神策数据埋点相关初始化
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is at the top.
                return !mRecyclerView.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a request is running, a new pull starts nothing; refreshComplete is still
                // called when that request ends.
                if (!mScrollListener.isRefresh()) {
                    // The refresh load type makes doRequestData reset mPage to 0, so fetchData
                    // asks for page 1 and rebuilds the adapter.
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 20);
        // Pre-increment: after page 2 has loaded mPage is 2, so this request sends page 3.
        params.put("page", ++mPage);
        params.put("topicId", mTopicId);

        addSubscription(ApiClient
                .createHttpsApi()
                .getTopicDetail("/meiquan/get_topic_detail.html",
                        ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JunTuanTopicDetailPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<JunTuanTopicDetailPOJO> result) {
                        super.success(result);
                        JunTuanTopicDetailPOJO model = result.getModel();

                        // Page 1 (first load or refresh) replaces the whole content: the title
                        // comes from the model, the adapter is emptied, the footer is added again
                        // and the topic detail is set. Later pages only append their products.
                        if (mPage == 1) {
                            mToolbarLogic.setNavTitle(model.getTopicName());
                            mAdapter.clear();
                            mAdapter.addFooterView(mFooterView);
                            mAdapter.setTopicDetail(model);
                        } else {
                            mAdapter.addShowProducts(model.getShowProductList());
                        }

                        // A page shorter than the limit of 20 ends paging; for example, 13 items
                        // call setNotMore. A full page of 20 keeps load-more on, so one more
                        // request may come back empty.
                        if (model.getShowProductList().size() < 20) {
                            setNotMore();
                        }
                        mAdapter.notifyDataSetChanged();
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<JunTuanTopicDetailPOJO> result) {
                        // Rolls back the pre-increment so the next attempt asks for the same page.
                        // For a failed refresh, mPage goes 0 to 1 and back to 0.
                        mPage--;
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPage--;
                        stopRefresh();
                        super.onError(e);
                    }

                    @Override
                    public void tokenExpired() {
                        mPage--;
                        stopRefresh();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * Each step is null-checked, so this is safe to call from any request callback.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Stops the listener from requesting further pages and lets the adapter show its end-of-list
     * state.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        mAdapter.showNoMore();
    }

    private void doShare() {

    }

    /**
     * A logged-in user gets the album opened with request code 1000 and an interaction event is
     * reported; otherwise the login screen opens.
     */
    private void doDisplay() {
        if (UserSessionManager.ensureLoggedIn()) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openAlbum(mContext, 1000, dataModel);
            AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "发布");
        } else {
            ActivityRouter.startLogin(mContext);
        }
    }

    /**
     * 返回顶部
     */
    private void backTop() {
        // Resetting the listener's scrolled total keeps its running Y offset in step with the jump
        // to position 0.
        if (mRecyclerView != null) {
            mRecyclerView.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        // Dispatches on the clicked view's id. A topic image carries its TopicShowProductPOJO as
        // the view tag, which is cast here to open that record's detail.
        switch (view.getId()) {
            case R.id.topic_image:
                TopicShowProductPOJO pojo = (TopicShowProductPOJO) view.getTag();
                GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
                ActivityRouter.openJunTuanDetail(mContext, pojo.getSpUserId(), pojo.getSpRecordId(), dataModel);
                break;
            case R.id.topic_join:
                doDisplay();
                break;
        }
    }

    /**
     * Binds the shared load-more and refresh logic of the base listener to this screen's paging
     * state.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup contentView) {
            super(contentView);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 0;
            }
            fetchData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API instance held for this activity.
        UMShareAPI.get(this).release();
    }
}
