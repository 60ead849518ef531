/*
 * Shows a pull-to-refresh, paged list of overseas-sync activities loaded from an API address
 * passed in the intent extras, and opens an activity's detail page when a row is tapped. initData
 * reads the extras and fills defaults, and initView builds the list and fetches page 1. Later
 * pulls and scroll-to-end loads go through RecyclerViewScrollListener.doRequestData into
 * fetchData. The shared mPage counter holds the page in flight: refresh resets it to 1, load-more
 * increments it, and each failure callback steps it back. Responses are handled on the main
 * thread, where page 1 replaces the adapter's rows and later pages append to them.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLMoreOverseaActiveAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLMoreActiveDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.UrlHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 海外同步的更多入口
 */
public class GLMoreOverseaActiveActivity extends GLParentActivity implements ItemClickCallback {
    private PtrFrameLayout pflRefresh = null;
    private GLMoreOverseaActiveAdapter mAdapter = null;
    /**
     * Raw address from the extras; fetchData derives the paged URL, query parameters and request
     * path from it on every call.
     */
    private String mAPIUrl = null;          // API地址
    private double mProportion = 0;         // 比例
    private String mTitle = null;           // 标题
    private int mAuthorImageType = 0;       // 用户模块-头像模块UI类型

    /**
     * Name reported to the analytics call and passed on to detail pages through the copied view
     * page model.
     */
    private String mPageName = "海外同步活动列表页";
    private GLViewPageDataModel mViewPageDataModel = null;

    private String mTabName = null;         // 标签名称
    private String mModuleName = null;      // 上游模块英文名称
    /**
     * Sent as pageRefer unless it is -1; when no view page model arrives it keeps the int default
     * 0.
     */
    private int mPageRefer;                 // 上游页面

    @Override
    protected void initData() {
        // Extras may be absent; every field then keeps its default and the fallbacks below still
        // apply.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAPIUrl = bundle.getString("param-value");
            mProportion = bundle.getDouble("param-value1", 0);
            mTitle = bundle.getString("param-value2", "");
            mAuthorImageType = bundle.getInt("param-value3", 0);
            // Read with a cast, so a value of another type under this key throws
            // ClassCastException.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
        }
        // A missing or non-positive ratio becomes 1.5 before the adapter is built, e.g. 0 or -2
        // both turn into 1.5.
        if (mProportion <= 0) {
            mProportion = 1.5;
        }
        // An empty or null title falls back to the string resource, so the title bar never gets an
        // empty title from here.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = UiHelper.getString(R.string.overseas_sync);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oversea_active_layout);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        UltimateRecyclerView mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        // 头部
        initHeaderBar();
        // Adapter
        mAdapter = new GLMoreOverseaActiveAdapter(mContext, mProportion, null, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // 滑动监听
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        // The listener drives load-more and holds the refresh and no-more flags that stopRefresh
        // and setNotMore change.
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Inflated with the list as parent for its layout params but not attached; success
        // attaches it to the adapter only when page 1 came back long enough to suggest more pages.
        mFooterView = this.mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);

        // 刷新
        initRefresh();
        // 刷新数据
        ProgressDialogUtil.showLoading(mContext);
        // The first load calls fetchData directly instead of doRequestData, so the refresh flag is
        // not set for it; stopRefresh still hides the loading dialog shown above.
        mPage = 1;
        mScrollListener.setCanLoadMore(true);
        fetchData(mPage);
        // 设置神策属性
        setSenDataProperties();
    }

    /**
     * 设置神策属性
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 初始化标题栏
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(mTitle);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        // Only id 10001 from the title bar is handled; it finishes this screen
                        // through ActivityNavigator, and other ids are ignored.
                        ActivityNavigator.getInstance().finishActivity(GLMoreOverseaActiveActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // After refreshComplete the header takes 500 ms to close.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        // Also registered as a UI handler, so the header view follows the frame's pull and refresh
        // state changes.
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning true lets a pull start regardless of the list's scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Skipped while a refresh is already running, so repeated pulls do not send a
                // second page-1 request until stopRefresh clears the flag.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH; // 刷新
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Ends every loading state at once: hides the dialog from initView, closes the pull header and
     * clears the refresh flag so the next pull is accepted. Every response callback in fetchData
     * and its empty-URL path call it.
     */
    private void stopRefresh() {
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * Tells the listener no further pages exist; used when page 1 is short or a later page comes
     * back empty.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // 1: 刷新，2: 加载更多
            if (this.mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // A refresh restarts from page 1, and success then clears the adapter before
                // appending.
                mPage = 1;
                fetchData(mPage);
            } else if (this.mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // Load-more advances first; a failure callback decrements it again so the same
                // page is retried. Any other load type falls through and sends no request.
                mPage++;
                fetchData(mPage);
            }
        }
    }

    private View mFooterView = null;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Page of the request in flight; success compares it with 1 to choose between replacing and
     * appending rows.
     */
    private int mPage = 1;

    /**
     * 获取数据
     */
    private void fetchData(int page) {
        // If no usable URL comes back, no request is sent and only the loading state is ended.
        String url = StringUtil.buildPageUrl(mAPIUrl, page);

        if (TextUtils.isEmpty(url)) {
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // 处理其他参数
        int index = url.indexOf("authorImageType");
        // LinkedHashMap keeps the insertion order of the parameters handed to signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        // 模块头像模块属性
        if (mAuthorImageType >= 0 && index == -1) {
            params.put("authorImageType", mAuthorImageType);
        }
        // 标签名称
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        // 上游模块英文名称
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != -1) {
            params.put("pageRefer", mPageRefer);
        }
        // 解析地址自带参数，并合并
        params.putAll(UrlHelper.getQueryParams(url));
        // The URL's query values sit in params, and putAll above lets them replace tabName,
        // fromModuleName or pageRefer under the same key; only the path is passed as the request
        // address.
        String urlPath = UrlHelper.getUrlPath(url);
        // Work runs on the io scheduler and the callbacks run on the Android main thread, where
        // the adapter and views may be touched.
        addSubscription(ApiClient.createHttpsApi().getAuthorRecActivityList(urlPath, ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AuthorRecActivityListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<AuthorRecActivityListPOJO>> result) {
                        super.success(result);
                        List<AuthorRecActivityListPOJO> model = result.getModel();
                        // Page 1 covers both the first load and a pull refresh.
                        if (mPage == 1) {
                            // The footer spinner is added only when more than 4 rows arrive, e.g.
                            // 5 rows add it, while 4 rows or a null model mark the list as
                            // complete.
                            if (mScrollListener.isCanLoadMore() && model != null && model.size() > 4) {
                                mAdapter.setFooterView(mFooterView);
                            } else {
                                setNotMore();
                            }
                            if (mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.appendActivities(model);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            boolean isEmpty = CollectionUtil.isCollectionEmpty(model);
                            // An empty later page ends paging: the listener stops asking and the
                            // footer spinner is removed.
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.removeFooterView();
                            }
                            int itemCount = mAdapter.getDataSize();
                            if (isEmpty) {
                                itemCount--;
                            }
                            if (!isEmpty) {
                                // New rows are announced starting at the row count, without the
                                // footer, from before the append.
                                mAdapter.appendActivities(model);
                                mAdapter.notifyItemRangeInserted(itemCount, mAdapter.getDataSize() - itemCount);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs after the adapter update in every branch, so the refresh flag stays
                        // set until the rows are in place.
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Only later pages redraw the list; a failed page 1 leaves the current
                        // rows untouched.
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage > 1) {
                            // Steps back the failed page, e.g. a failed load of page 3 leaves
                            // mPage at 2, so the next load-more asks for page 3 again.
                            mPage--;
                        }
                        // The base handling runs after the local state has been reset.
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<List<AuthorRecActivityListPOJO>> result) {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage > 1) {
                            // Same rollback as in tokenExpired.
                            mPage--;
                        }
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage > 1) {
                            // Same rollback as in tokenExpired.
                            mPage--;
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mPage > 1) {
                            // Same rollback as in tokenExpired.
                            mPage--;
                        }
                        super.connectFailed();
                    }
                }));
    }

    @Override
    public void onClickItem(int position, View clickView) {
        // The cast requires every item at a clickable position to be a GLMoreActiveDataItem.
        GLMoreActiveDataItem item = (GLMoreActiveDataItem) mAdapter.getItem(position);
        AuthorRecActivityListPOJO activityListPOJO = item.mActivityListPOJO;
        String requestUrl = activityListPOJO.getRequestUrl();
        double proportion = activityListPOJO.getProportion();
        // Rows without a request URL do nothing when tapped.
        if (!TextUtils.isEmpty(requestUrl)) {
            if (proportion <= 0) {
                // An item ratio of 0 or less falls back to the page ratio, e.g. 0 with a page
                // ratio of 1.5 opens the detail page at 1.5.
                proportion = mProportion;
            }
            // The detail page gets a copy built with this page's name instead of the shared model,
            // or null when no model was passed in.
            GLViewPageDataModel viewPageDataModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
            ActivityRouter.openActiveDetail(mContext, activityListPOJO.getActId(), proportion, requestUrl, viewPageDataModel);
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            // The adapter is released before the base teardown runs.
            mAdapter.release();
        }
        super.onDestroy();
    }
}
