/*
 * Shows a detail page for an activity or author recommendation: a header record followed by a
 * two-column staggered grid of shared items, with pull-to-refresh and paged loading. initData
 * reads the intent extras, initView builds the list and starts the first fetch, and setListener
 * wires the float and reload views. The first page comes from fetchData, which requests either the
 * passed URL or the record by id, and FetchHander stores the returned record and its share-list
 * URL. Later pages go through loadingMore against that URL, driven by RecyclerViewScrollListener,
 * which holds the refresh and no-more flags and advances mPage.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLActiveDetailAdapter;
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
import com.mivonor.lylx.app.retrofit.UrlHelper;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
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

import rx.schedulers.Schedulers;

public class GLActiveDetailActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;
    private RecyclerViewScrollListener mScrollListener = null;
    private GLActiveDetailAdapter mAdapter = null;
    /**
     * Starts from the "param-value" extra and is replaced by the fetched record's id; fetchData
     * requests by this id when no page URL is built, as long as it is above -1, so the default 0
     * is still requested.
     */
    private long mAuthorRecId = 0; //作者推荐ID
    /**
     * Fallback copied onto the fetched record only when the record's own proportion is zero or
     * negative.
     */
    private double mProportion = 0;
    private String mRequestUrl = ""; //详情
    /**
     * Filled from the fetched record in FetchHander.success; while it is empty, loadingMore shows
     * the no-more footer instead of requesting.
     */
    private String mReqShareListUrl = ""; //分享列表
    private String mPageName = "\u6d77\u5916\u540c\u6b65\u6d3b\u52a8\u9875";
    /**
     * Read as an extra; initView and FetchHander call copy on it without a null check, so the
     * extra must be present.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;
    /**
     * Page 1 is used for the first load, for refresh and for a reload click; load-more pages count
     * up from there.
     */
    private int mPage = 1;
    /**
     * True from the start of a first load, or from a reload-view click, until a detail response
     * succeeds; while it is true, failures switch the reload view to status 1002.
     */
    private boolean isFirstLoading = false;
    /**
     * Null until the first successful detail response; showShareBorad and onFooterClick read it.
     */
    private AuthorRecPOJO mAuthorRecPOJO = null;
    /**
     * Progress footer inflated once in initView and set back on the adapter whenever a fetched
     * record has shares.
     */
    private View mFooterView = null;

    /**
     * Static, so it holds the value from the most recent initData of any instance; any instance's
     * onDestroy resets it to null.
     */
    public static Long fromActId = null;

    public static String dateType = null;

    @Override
    protected void initData() {
        // With no extras, every field keeps its default, including a null mViewPageDataModel.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAuthorRecId = bundle.getLong("param-value", 0);
            mProportion = bundle.getDouble("param-value1", 0);
            mRequestUrl = bundle.getString("param-value2", "");
            dateType = bundle.getString("dateType", null);
            // The primitive id is boxed into the static Long.
            fromActId = (Long) mAuthorRecId;
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // Tab, module and push id are forwarded as optional request parameters by every fetch and
        // by the share parameters.
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_series_recommend_layout);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Status 1000 is set before the first fetch; the reload click sets the same status before
        // retrying.
        llReloadView.setViewByStatus(1000);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        initHeaderBar();

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The adapter gets the model from copy(mPageName) with its page refer set to
        // REFER_OVERSEAS, while mViewPageDataModel itself is kept for tracking and for later
        // copies.
        GLViewPageDataModel copyModel = mViewPageDataModel.copy(mPageName);
        copyModel.setPageRefer(GLPageReferEnum.REFER_OVERSEAS.value);
        mAdapter = new GLActiveDetailAdapter(mContext, 1, copyModel, this);

        // Two vertical columns; GAP_HANDLING_NONE means items are not moved between spans to close
        // gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        // The listener is built with the pull-to-refresh layout; it triggers doRequestData for
        // more pages and tells the float view when to show or hide the back-to-top button.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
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
        // 10dp is used for both spacing arguments of the item decoration.
        int padding = DeviceUtil.dp2px(10.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecoration(padding, padding));
        // Inflated with the list as parent but not attached, so it gets list layout params and is
        // only added through the adapter.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setFooterView(mFooterView);
        initRefresh();
        // Same first-load sequence as the reload click; stopRefresh hides this dialog on every
        // response path.
        ProgressDialogUtil.showLoading(mContext);
        isFirstLoading = true;
        mPage = 1;
        fetchData(mPage);
    }

    /**
     * Called only from FetchHander.success on the first load; title is null when the response
     * carried no record.
     */
    private void setSenDataProperties(long actId, String title) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("act_id", actId);
        properties.put("act_name", title);
        SensorsDataUtil.trackPageView(mContext, mPageName, mViewPageDataModel, properties);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toolbar type 10001 finishes this page through the navigator, and type 10003 goes to
     * showShareBorad.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int type) {
                switch (type) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLActiveDetailActivity.this);
                        break;
                    case 10003:
                        showShareBorad();
                        break;
                }
            }
        });
    }

    /**
     * Does nothing before a record is loaded. The first share's image and id are taken only when
     * the share list has more than one entry, otherwise shareId stays 0. Official-detail URLs use
     * op 12 with actId, others use op 8 with authorId.
     */
    private void showShareBorad() {
        if (mAuthorRecPOJO == null) {
            return;
        }
        mAuthorRecId = mAuthorRecPOJO.getId();
        String iconImageUrl = "";
        long shareId = 0;
        List<USAListPOJO> shares = mAuthorRecPOJO.getShares();
        if (!CollectionUtil.isCollectionEmpty(shares) && shares.size() > 1) {
            iconImageUrl = shares.get(0).getItemImgUrl();
            shareId = shares.get(0).getShareId();
        }
        Map<String, Object> parms = new LinkedHashMap<>();
        if (isActivityOfficialDetail()) {
            parms.put("op", 12);
            parms.put("actId", mAuthorRecId);
        } else {
            parms.put("op", 8);
            parms.put("authorId", mAuthorRecId);
        }
        parms.put("shareId", shareId);
        if (!TextUtils.isEmpty(mTabName)) {
            parms.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            parms.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            parms.put("pushId", mPushId);
        }
    }

    /**
     * Returns false only when mRequestUrl starts with the recommend path; an empty URL or any
     * other path yields true. A leading slash on the URL gives both paths a slash too, e.g.
     * "/detail/haitao_recommend.html?id=5" matches "/detail/haitao_recommend.html" and returns
     * false.
     */
    private boolean isActivityOfficialDetail() {
        String actPath;
        String recommendPath;
        if (!TextUtils.isEmpty(mRequestUrl)) {
            if (mRequestUrl.startsWith("/")) {
                if ("activity/official/activity_official_detail.html".startsWith("/")) {
                    actPath = "activity/official/activity_official_detail.html";
                } else {
                    actPath = "/activity/official/activity_official_detail.html";
                }
                if ("detail/haitao_recommend.html".startsWith("/")) {
                    recommendPath = "detail/haitao_recommend.html";
                } else {
                    recommendPath = "/detail/haitao_recommend.html";
                }
            } else {
                actPath = "activity/official/activity_official_detail.html";
                recommendPath = "detail/haitao_recommend.html";
            }
            if (mRequestUrl.startsWith(actPath)) {
                return true;
            } else if (mRequestUrl.startsWith(recommendPath)) {
                return false;
            }
        }
        return true;
    }

    private void setTitle(String title) {
        mToolbarLogic.setNavTitle(title);
    }

    /**
     * checkCanDoRefresh always allows a pull; onRefresh drops the pull if a refresh is already
     * running.
     */
    private void initRefresh() {
        PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    /**
     * When buildPageUrl gives an empty or null URL, the request falls back to the id, and when the
     * id is -1 or less the no-more footer is shown at once with no request.
     */
    private void fetchData(int page) {
        String reqUrl = StringUtil.buildPageUrl(mRequestUrl, page);
        if (!TextUtils.isEmpty(reqUrl)) {
            fetchDataByUrl(reqUrl);
        } else {
            if (mAuthorRecId > -1) {
                fetchDataById(mAuthorRecId);
            } else {
                setNotMore();
                stopRefresh();
                mAdapter.addFooter();
                mAdapter.showNoMoreView();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fixed official-detail path with apiv 4; params are signed, the call runs on the io
     * scheduler, and FetchHander receives the result on the main thread.
     */
    private void fetchDataById(long id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("actId", id);
        params.put("apiv", 4);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        addSubscription(ApiClient.createHttpsApi().getOfficialActivityDetail("activity/official/activity_official_detail.html",
                ApiClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FetchHander(mContext)));
    }

    /**
     * Uses apiv 3. The URL's own query params are put after the optional ones, so a query key with
     * the same name overwrites the tab, module or push value; the path without its query is passed
     * separately.
     */
    private void fetchDataByUrl(String reqUrl) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 3);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        params.putAll(UrlHelper.getQueryParams(reqUrl));
        String url = UrlHelper.getUrlPath(reqUrl);
        addSubscription(ApiClient.createHttpsApi().getActivityDetail(url, ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FetchHander(mContext)));
    }

    /**
     * Loads the next page of shares from mReqShareListUrl; with no URL it ends paging and shows
     * the no-more footer.
     */
    private void loadingMore(int page) {
        String reqUrl = StringUtil.buildPageUrl(mReqShareListUrl, page);
        if (TextUtils.isEmpty(reqUrl)) {
            setNotMore();
            stopRefresh();
            mAdapter.addFooter();
            mAdapter.showNoMoreView();
            mAdapter.notifyDataSetChanged();
        } else {
            Map<String, Object> params = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(mTabName)) {
                params.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                params.put("fromModuleName", mModuleName);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                params.put("pushId", mPushId);
            }
            params.putAll(UrlHelper.getQueryParams(reqUrl));
            String url = UrlHelper.getUrlPath(reqUrl);
            addSubscription(ApiClient.createHttpsApi().getShareList(url, ApiClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<List<USAListPOJO>>(mContext) {
                        @Override
                        public void success(GsonResult<List<USAListPOJO>> result) {
                            super.success(result);
                            List<USAListPOJO> reqModel = result.getModel();
                            boolean isEmpty = CollectionUtil.isCollectionEmpty(reqModel);
                            // An empty page ends paging: the no-more flag is set and the footer is
                            // added.
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.addFooter();
                                mAdapter.showNoMoreView();
                            }
                            // For a non-empty page the count before adding is the insert start,
                            // e.g. 11 rows plus 10 new shares gives inserted range (11, 10); the
                            // empty case redraws everything, so its adjusted start is not used.
                            int startPosition = mAdapter.getItemCount();
                            if (isEmpty) {
                                startPosition -= 1;
                            }
                            if (!isEmpty) {
                                mAdapter.addShareItems(reqModel, true, false);
                                mAdapter.notifyItemRangeInserted(startPosition, mAdapter.getItemCount() - startPosition);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            stopRefresh();
                        }

                        // Each failure path redraws, rolls mPage back so the next scroll retries
                        // the same page, and then lets the base class handle the error.
                        @Override
                        public void failure(GsonResult<List<USAListPOJO>> result) {
                            stopRefresh();
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                            super.failure(result);
                        }

                        @Override
                        public void connectFailed() {
                            stopRefresh();
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                            super.connectFailed();
                        }

                        @Override
                        public void tokenExpired() {
                            stopRefresh();
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                            super.tokenExpired();
                        }

                        @Override
                        public void requestTimeout() {
                            stopRefresh();
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                            super.requestTimeout();
                        }
                    }));
        }
    }

    /**
     * Handles the response of both detail requests, by URL and by id, for first load, reload and
     * pull-to-refresh.
     */
    private class FetchHander extends ResultSubscriber<AuthorRecPOJO> {

        public FetchHander(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<AuthorRecPOJO> result) {
            super.success(result);
            mAuthorRecPOJO = result.getModel();
            String title = null;
            if (mAuthorRecPOJO != null) {
                mAuthorRecId = mAuthorRecPOJO.getId();
                // The record gets its own copy of the page model, and mReqShareListUrl is taken
                // from it for later pages.
                mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                mReqShareListUrl = mAuthorRecPOJO.getReqShareListUrl();
                title = mAuthorRecPOJO.getMainTitle();
                if (mAuthorRecPOJO.getProportion() <= 0) {
                    mAuthorRecPOJO.setProportion(mProportion);
                }
                setTitle(title);
                // Clearing before adding the record makes a refresh replace the list instead of
                // appending to it.
                mAdapter.clear();
                mAdapter.addRecommendation(mAuthorRecPOJO);
                // With no shares paging ends here; otherwise the progress footer is set again,
                // since a prior empty result may have swapped in the no-more view.
                if (CollectionUtil.isCollectionEmpty(mAuthorRecPOJO.getShares())) {
                    setNotMore();
                    mAdapter.addFooter();
                    mAdapter.showNoMoreView();
                } else {
                    mAdapter.setFooterView(mFooterView);
                }
                mAdapter.notifyDataSetChanged();
            }
            // Only the first successful response records the page view and moves the reload view
            // to status 1001.
            if (isFirstLoading) {
                setSenDataProperties(mAuthorRecId, title);
                isFirstLoading = false;
                llReloadView.setViewByStatus(1001);
            }
            stopRefresh();
        }

        @Override
        public void failure(GsonResult<AuthorRecPOJO> result) {
            // On a first load the reload view goes to status 1002; the adapter is redrawn only
            // when mPage is not 1.
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.failure(result);
        }

        @Override
        public void requestTimeout() {
            // Same handling as failure, for a timed-out request.
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
            // Same handling as failure, for an expired token.
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.tokenExpired();
        }

        @Override
        public void connectFailed() {
            // Same handling as failure, for a failed connection.
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();
            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.connectFailed();
        }
    }

    /**
     * A refresh removes the footer, marks the listener as refreshing and runs doRequestData, which
     * fetches page 1 again.
     */
    private void onRefresh() {
        if (mScrollListener.isRefresh()) {
            return;
        }
        mAdapter.removeFooter();
        mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
        mScrollListener.setRefresh(true);
        mScrollListener.doRequestData();
    }

    /**
     * Clears the listener's refresh flag, hides the loading dialog and closes the pull header; all
     * response paths call it.
     */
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
     * Tells the scroll listener that no further pages exist.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * The scroll total is reset along with the jump, so back-top visibility is computed from zero
     * again.
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    @Override
    protected void setListener() {
        // Float view type 1 scrolls back to the top; other types are ignored.
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

            @Override
            public void onFloatViewClick(int type) {
                switch (type) {
                    case 1:
                        backTop();
                        break;
                }
            }
        });
        // Retrying repeats the initView first-load sequence, so the reload view again reports
        // status 1002 if this attempt fails.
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

    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup pflRefresh) {
            super(pflRefresh);
        }

        /**
         * Pull-to-refresh restarts from page 1 through fetchData; load-more goes to the share-list
         * request instead.
         */
        @Override
        public void doRequestData() {
            // 1: pull to refresh, 2: load next page
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // mPage is advanced before the request, and the loadingMore failure handlers roll
                // it back.
                mPage++;
                loadingMore(mPage);
            }
        }
    }

    /**
     * Only the watch-more view acts; it passes the loaded record, which is null before the first
     * success.
     */
    @Override
    public void onFooterClick(View v) {
        if (v.getId() == R.id.tvWatchMore) {
            AdvertClickActionUtil.handleAdvertClick(mContext, mAuthorRecPOJO);
        }
    }

    /**
     * Clears the static fields, releases the adapter, then the share API after the base cleanup.
     */
    @Override
    protected void onDestroy() {
        fromActId = null;
        dateType = null;
        if (mAdapter != null) {
            mAdapter.release();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
