/*
 * Shows one author recommendation record and its shared items in a two-column staggered list with
 * pull-to-refresh and load-more. initData reads the record id, a fallback proportion and the
 * view-page model from the intent, and initView builds the list, adapter, scroll listener and
 * refresh header before it shows the loading dialog and requests page 1. The scroll listener's
 * doRequestData is the one entry point for both request kinds: a refresh resets mPage to 1 and
 * calls fetchData, which replaces the adapter content, while a load-more raises mPage and calls
 * loadingMore, which appends share items. Every outcome of a request ends in stopRefresh, which
 * clears the listener's refresh flag, the dialog and the pull header. isFirstLoading marks the
 * first load or a reload, and only then does a response update the reload view and send the
 * page-view report.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLSeriesRecommendAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to the adapter as the footer click listener, so clicks on the watch-more footer
 * come back to onFooterClick.
 */
public class GLSeriesRecommendActivity extends GLParentActivity implements GLSeriesRecommendAdapter.OnFooterClickListener {
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    //浮动按钮视图
    private GLFloatView llFloatView = null;
    //网络没连接视图
    private GLReloadView llReloadView = null;
    private RecyclerViewScrollListener mScrollListener = null;
    private GLSeriesRecommendAdapter mAdapter = null;
    private String mTitle = null;   //专辑的标题
    private long mAuthorRecId = 0;  //专辑的id
    /**
     * Fallback ratio from the intent, used only when the server record reports a proportion of
     * zero or less.
     */
    private double mProportion = 0;
    private String mPageName = "专题页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;//用于埋点上报信息
    private String mModuleName = null;//用于埋点上报信息
    private String mPushId = null;//用于埋点上报信息
    /**
     * Page number sent by loadingMore: doRequestData sets it to 1 for a refresh and raises it
     * before each load-more request, and a failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * True from the start of a first load or a reload until a success clears it; while true,
     * errors set the reload view to 1002 and a success reports the page view.
     */
    private boolean isFirstLoading = false;
    private AuthorRecPOJO mAuthorRecPOJO = null;
    /**
     * Inflated once in initView and added back to the adapter after a refresh or a failed page.
     */
    private View mFooterView = null; //底部加载进度视图
    @Override
    protected void initData() {
        // Missing extras leave the id and proportion at 0 and the model at null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAuthorRecId = bundle.getLong("param-value", 0);
            mProportion = bundle.getDouble("param-value1", 0);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // Without a view-page model the three tracking fields stay null, and fetchData and
        // loadingMore then leave those keys out of the request.
        if(mViewPageDataModel != null){
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_series_recommend_layout);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        llReloadView.setViewByStatus(1000);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        initHeaderBar();
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter gets a model built from mPageName and tagged with the author-recommend
        // refer, and the record id is given to it as its refer id.
        GLViewPageDataModel pageModel = mViewPageDataModel.copy(mPageName);
        pageModel.setPageRefer(GLPageReferEnum.REFER_AUTHOR_RECOMMEND.value);
        mAdapter = new GLSeriesRecommendAdapter(mContext, 1, pageModel, this);
        mAdapter.setReferId(mAuthorRecId);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(staggeredGridLayoutManager);
        urvList.setAdapter(mAdapter);
        // The listener is given pflRefresh, and its doRequestData override (the inner class at the
        // end) issues every request after the first.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // The listener shows or hides the float view's back-to-top button as the list scrolls.
        mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollTopButtonListener() {
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }
            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
        });
        // The same 10 dp converted to pixels is used for both spacings of the decoration.
        int paddingSpace = DeviceUtil.dp2px(10.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecoration(paddingSpace, paddingSpace));
        // Inflating with urvList as parent but attachToRoot false gives the footer the list's
        // layout params and leaves its placement to the adapter.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooter(mFooterView);
        initRefresh();
        // The dialog is shown here and hidden by stopRefresh once the first request completes,
        // whatever its outcome.
        ProgressDialogUtil.showLoading(mContext);
        isFirstLoading = true;
        mPage = 1;
        fetchData();
    }


    //神策数据采集数据
    private void setSenDataProperties(long authorRecId, String autherTitle){
        //神策统计添加必要数据
        Map<String, Object> senDataExtraData = new LinkedHashMap<>();
        senDataExtraData.put("from_author_id", authorRecId);
        senDataExtraData.put("from_author_name", autherTitle);
        SensorsDataUtil.trackPageView(mContext, mPageName, mViewPageDataModel, senDataExtraData);
    }


    //初始化设置导航栏内容
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        ActivityNavigator.getInstance().goBack(GLSeriesRecommendActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showShareBorad() {
        if (mAuthorRecPOJO != null) {
            List<USAListPOJO> mList = mAuthorRecPOJO.getShares();
            long shareId =0;
            if (!CollectionUtil.isCollectionEmpty(mList) && mList.size() > 1) {
                USAListPOJO mShare = mList.get(0);
                mShare.getItemImgUrl();
                shareId = mShare.getShareId();
            }
            Map<String, Object> trackInfo = new LinkedHashMap<>();
            trackInfo.put("op", 8);
            trackInfo.put("authorId", mAuthorRecId);
            trackInfo.put("shareId", shareId);
            if(!TextUtils.isEmpty(mTabName)){
                trackInfo.put("tabName", mTabName);
            }
            if(!TextUtils.isEmpty(mModuleName)){
                trackInfo.put("fromModuleName", mModuleName);
            }
            if(!TextUtils.isEmpty(mPushId)){
                trackInfo.put("pushId", mPushId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A String argument resolves to this private overload and not to
     * Activity.setTitle(CharSequence), so the text goes to the toolbar's nav title.
     */
    private void setTitle(String title) {
        mToolbarLogic.setNavTitle(title);
    }

    private void initRefresh() {
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);
        // The header closes over 500 ms after refreshComplete is called in stopRefresh.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(pullRefreshHeader);
        pflRefresh.addPtrUIHandler(pullRefreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returns true every time, so the frame starts a refresh on a pull without asking
                // where the list is scrolled.
                return true;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    //请求数据
    private void fetchData() {
        // The "author" op requests the record itself; the params are signed with
        // ApiClient.signParams before they are sent.
        Map<String, Object> pathMap = new LinkedHashMap<>();
        pathMap.put("op", "author");
        pathMap.put("authorRecId", mAuthorRecId);
        if (!TextUtils.isEmpty(mTabName)) {
            pathMap.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            pathMap.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            pathMap.put("pushId", mPushId);
        }
        // Work runs on the io scheduler and results come back on the main thread, so the callbacks
        // below may change views.
        addSubscription(ApiClient.createHttpsApi().getAuthorDetail("detail/haitao_recommend.html", ApiClient.signParams(mContext,pathMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AuthorRecPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AuthorRecPOJO> gsonResult) {
                        super.success(gsonResult);
                        // A null model leaves the list as it was, but the first-load block and
                        // stopRefresh still run.
                        mAuthorRecPOJO = gsonResult.getModel();
                        if (mAuthorRecPOJO != null) {
                            mTitle = mAuthorRecPOJO.getMainTitle();
                            mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                            // Example: a server proportion of 0 with 1.5 in the intent makes the
                            // record's proportion 1.5; a server value of 0.8 is kept.
                            if (mAuthorRecPOJO.getProportion() <= 0) {
                                mAuthorRecPOJO.setProportion(mProportion);
                            }
                            setTitle(mTitle);
                            // The list is cleared and rebuilt with the record as its only data;
                            // onRefresh removed the progress footer, so it is added back only when
                            // the record has shares.
                            mAdapter.clear();
                            mAdapter.addAuthorRecommend(mAuthorRecPOJO);
                            // A record with no shares marks the listener as having no more pages
                            // and shows the watch-more and no-more footers in place of the
                            // progress footer.
                            if (CollectionUtil.isCollectionEmpty(mAuthorRecPOJO.getShares())) {
                                setNotMore();
                                mAdapter.addWatchMoreFooter();
                                mAdapter.setNoMoreFooter();
                            } else {
                                mAdapter.addFooter(mFooterView);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        // Runs on a first load or a reload: it sends the report once, clears the
                        // flag so a later refresh skips it, and sets the reload view to 1001.
                        if (isFirstLoading) {
                            //神策数据上报
                            setSenDataProperties(mAuthorRecId, mTitle);
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        // The four error callbacks act the same: status 1002 only during a first
                        // load, the refresh is stopped, the list is redrawn only when mPage is not
                        // 1, and the base handler runs last.
                        if (isFirstLoading) llReloadView.setViewByStatus(1002);
                        stopRefresh();
                        if(mPage != 1){
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<AuthorRecPOJO> gsonResult) {
                        if (isFirstLoading) llReloadView.setViewByStatus(1002);
                        stopRefresh();
                        if(mPage != 1){
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.failure(gsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) llReloadView.setViewByStatus(1002);
                        stopRefresh();
                        if(mPage != 1){
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) llReloadView.setViewByStatus(1002);
                        stopRefresh();
                        if(mPage != 1){
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 加载更多
     */
    private void loadingMore() {
        // Asks for one page of shares with the "authorShares" op; mPage was raised in
        // doRequestData before this call.
        Map<String, Object> pathMap = new LinkedHashMap<>();
        pathMap.put("op", "authorShares");
        pathMap.put("authorRecId", mAuthorRecId);
        pathMap.put("page", mPage);
        if (!TextUtils.isEmpty(mTabName)) {
            pathMap.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            pathMap.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            pathMap.put("pushId", mPushId);
        }
        addSubscription(ApiClient.createHttpsApi().getAuthorShares("haitao_recommend.html", ApiClient.signParams(mContext,pathMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<USAListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<USAListPOJO>> gsonResult) {
                        super.success(gsonResult);
                        List<USAListPOJO> mPojoList = gsonResult.getModel();
                        final int lastPos;
                        // An empty or null page marks the end: the listener stops paging and the
                        // watch-more and no-more footers are shown.
                        if (CollectionUtil.isCollectionEmpty(mPojoList)) {
                            setNotMore();
                            mAdapter.addWatchMoreFooter();
                            mAdapter.setNoMoreFooter();
                            lastPos = mAdapter.getItemCount();
                        } else {
                            // The row count, without the footer, is read before addShareItems, so
                            // lastPos is the position of the first appended item.
                            lastPos = mAdapter.getDataSize();
                            mAdapter.addShareItems(mPojoList, true, false, R.color.standard_white);
                        }
                        // The insert of the rows from lastPos on is reported 500 ms later. When
                        // nothing came back, lastPos is taken after the footers changed, so
                        // nothing is left to report.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemRangeInserted(lastPos, mAdapter.getDataSize() - lastPos);
                            }
                        }, 500);
                        // The refresh state is cleared at once, before the delayed insert notice
                        // runs.
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<USAListPOJO>> gsonResult) {
                        // A failed page, an error or an expired token each roll the page back
                        // through undoPage before the base handler runs.
                        undoPage();
                        super.failure(gsonResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        undoPage();
                        super.onError(e);
                    }

                    @Override
                    public void tokenExpired() {
                        undoPage();
                        super.tokenExpired();
                    }

                    private void undoPage() {
                        // After a failed page, the page number goes back so the same page is
                        // asked for again, and the progress footer is added back and the list
                        // redrawn.
                        mPage--;
                        mAdapter.addFooter(mFooterView);
                        mAdapter.notifyDataSetChanged();
                        stopRefresh();
                    }
                }));
    }

    /**
     * A pull while a request is in flight does nothing; otherwise the footer is removed, the load
     * type set to refresh and the flag raised before doRequestData resets mPage to 1 and calls
     * fetchData.
     */
    private void onRefresh() {
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    //刷新完成或出错后及时结束掉刷新动画
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 标记没有更多数据
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    private void backTop() {
        if (null != urvList) {
            // Jumps to the first item and resets the listener's scrolled total to match the new
            // position.
            urvList.scrollVerticallyToPosition(0);
        }
        if (null != mScrollListener) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void setBackTopVisibility(int vis) {
        if (null != llFloatView) {
            llFloatView.setBackTopVisibility(vis);
        }
    }

    @Override
    protected void setListener() {
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int btnType) {
                switch (btnType) {
                    //返回到顶部
                    case 1:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });

        //设置网络没连接按钮点击监听
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A reload repeats the first-load steps without resetting mPage, so the retry
                // reports the page view again.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });
    }


    @Override
    public void onFooterClick(View v) {
        switch (v.getId()) {
            case R.id.tvWatchMore:
                AdvertClickActionUtil.handleAdvertClick(mContext, mAuthorRecPOJO);

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (null != mAdapter) {
            mAdapter.release();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Turns the listener's load type into a request: refresh sets mPage to 1 and calls fetchData,
     * load-more raises mPage and calls loadingMore, and any other type is ignored.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup topViewGroup) {
            super(topViewGroup);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage++;
                loadingMore();
            }
        }
    }

}
