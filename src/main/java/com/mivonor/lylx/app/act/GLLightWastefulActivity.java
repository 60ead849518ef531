/*
 * Shows an ordered, paged list of entries fetched from a URL passed in by the calling screen, with
 * pull-to-refresh and load-more. initData reads the URL, image ratio, title and page-tracking
 * model from the intent extras, and initView builds the list, toolbar and refresh frame, then
 * requests page 1. The scroll listener and the pull handler both go through doRequestData, which
 * turns the load type into mPage and calls fetchData. Each response either replaces the list (page
 * 1) or appends to it, and every outcome ends in stopRefresh. A failed later page steps mPage back
 * so the next load-more asks for the same page again.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLLightWastefulAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorRecLuxuryListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.UrlHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 轻奢专区聚合有序列表
 */
public class GLLightWastefulActivity extends GLParentActivity implements ItemClickCallback {

    /**
     * Static, so every new instance overwrites it in initView and puts its own back in onResume.
     * It is cleared in onDestroy when it still holds this instance's frame.
     */
    public static PtrFrameLayout pflRefresh = null;

    /**
     * The frame owned by this instance; the static pflRefresh is compared against it in onDestroy.
     */
    private PtrFrameLayout mPflRefresh = null;

    private GLLightWastefulAdapter mAdapter = null;

    private String mAPIUrl = null;
    /**
     * Passed to the adapter and to the next screen; stays 0 when the extra is missing.
     */
    private double mRatio = 0;
    private String mTitle = null;
    /**
     * Used as the page name for page tracking and when copying the page model on item clicks.
     */
    private String mPageName = "专题列表页";
    private GLViewPageDataModel mViewPageDataModel = null;  // 神策页面信息
    private String mTabName = null;
    private String mModuleName = null;
    /**
     * Current page, 1-based; reset to 1 on refresh, raised by load-more, lowered again when a
     * later page fails.
     */
    private int mPage = 1;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Inflated once in initView and attached to the adapter only when the first page has more than
     * four items.
     */
    private View mFooterView = null;

    @Override
    protected void initData() {
        // 获取上级页面传回的参数
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, the URL, title and model stay null and the ratio stays 0.
        if (null != bundle) {
            mAPIUrl = bundle.getString("param-value");
            mRatio = bundle.getDouble("param-value1", 0);
            mTitle = bundle.getString("param-value2", "");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // Tab and module names are sent as extra POST parameters in fetchData.
        if (null != mViewPageDataModel) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lightwasteful_layout);
        mPflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        // Publishes this instance's frame through the static field; onResume and onDestroy keep it
        // pointing at the screen in front.
        pflRefresh = mPflRefresh;
        UltimateRecyclerView urvView = (UltimateRecyclerView) findView(R.id.urvList);
        // The refresh frame starts out disabled.
        pflRefresh.setEnabled(false);
        urvView.setHasFixedSize(true);
        urvView.setSaveEnabled(true);
        urvView.setClipToPadding(false);

        initHeaderBar();
        initRefresh();

        // The adapter starts with no items; this activity receives its item clicks through
        // onClickItem.
        mAdapter = new GLLightWastefulAdapter(mContext, mRatio, null, this, mViewPageDataModel);
        urvView.setLayoutManager(new LinearLayoutManager(mContext));
        urvView.setAdapter(mAdapter);
        // The listener drives load-more and pull-refresh; doRequestData below turns its load type
        // into a page request.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvView.addOnScrollListener(mScrollListener);

        // Passing urvView with attachToRoot false gives the footer the list's layout params
        // without adding it yet.
        mFooterView = mInflater.inflate(com.mivonor.lylx.app.R.layout.bottom_progressbar, urvView, false);

        // The status bar is styled unless the runtime class is one of the three activity classes
        // named below.
        String className = this.getClass().getName();
        boolean equals = GLReviewImageActivity.class.getName().equals(className);
        boolean equalsGeneralWebView = GLGuideActivity.class.getName().equals(className);
        boolean equalsHomeActivity = GLLaunchActivity.class.getName().equals(className);
        if (!equals && !equalsGeneralWebView && !equalsHomeActivity) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
                statusBarLogic.setStatusBar();
            }
        }

        // The loading dialog shown here is hidden by stopRefresh when the first response arrives,
        // whatever its outcome.
        ProgressDialogUtil.showLoading(mContext);
        mPage = 1;
        fetchData(mPage);

        setSenDataProperties();
    }

    /**
     * 配置神策的数据
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        // Title click id 10001 goes back through ActivityNavigator; other ids are ignored.
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        // 标题 显示时优先使用传递的标题名称.如果为空的话 再使用模块的默认名称
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(UiHelper.getString(R.string.light_luxury_area));
        }
        // 点击监听事件
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                final int viewId = id;
                switch (viewId) {
                    case 10001: {
                        ActivityNavigator.getInstance().goBack(GLLightWastefulActivity.this);
                        break;
                    }
                }
            }
        });
    }

    private void initRefresh() {
        // Horizontal drags do not start a pull, so sideways swipes inside the list are not taken
        // as a refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.setDurationToCloseHeader(500);

        /** 下拉头 - 下拉头默认样式 */
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is at its top.
                return !((UltimateRecyclerView) content).mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips the request while a refresh is already marked in progress; the flag is
                // cleared again in stopRefresh.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    // 停止刷新
    private void stopRefresh() {
        // Called at the end of every response path in fetchData, so the dialog, the refresh header
        // and the refresh flag are always reset together.
        ProgressDialogUtil.hideProgress(mContext);
        if (null != mPflRefresh) {
            mPflRefresh.refreshComplete();
        }
        if (null != mScrollListener) {
            mScrollListener.setRefresh(false);
        }
    }

    private void setTitle(String title) {
        mToolbarLogic.setNavTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the static field to this instance's frame when the screen comes back after
        // another instance replaced it.
        pflRefresh = mPflRefresh;
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only while it still holds this frame, so a newer instance's
        // frame is not dropped.
        if (pflRefresh == mPflRefresh) {
            pflRefresh = null;
        }
        super.onDestroy();
    }

    private String getAPIUrl(int page) {
        // String.replace rewrites every "&page=", e.g. "...&page=" with page 2 becomes
        // "...&page=2"; a URL without that text, or an empty or null one, is returned unchanged.
        return !TextUtils.isEmpty(mAPIUrl) ? mAPIUrl.replace("&page=", "&page=" + page) : mAPIUrl;
    }

    private void setNotMore() {
        if (null != mScrollListener) {
            mScrollListener.setNotMore(true);
        }
    }

    private void fetchData(int page) {
        String APIUrl = getAPIUrl(page);

        // Insertion order keeps tabName and fromModuleName first; putAll then overwrites them if
        // the URL query has the same keys.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        // post 方法 url中的参数信息 需放入到map中
        if (!TextUtils.isEmpty(mTabName)) {
            map.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            map.put("fromModuleName", mModuleName);
        }

        // The query parameters go into the POST body, and only the URL path is used as the
        // endpoint.
        map.putAll(UrlHelper.getQueryParams(APIUrl));

        addSubscription(ApiClient.createHttpsApi()
                .post(UrlHelper.getUrlPath(APIUrl), ApiClient.signParams(mContext, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AuthorRecLuxuryListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<AuthorRecLuxuryListPOJO>> result) {
                        super.success(result);
                        List<AuthorRecLuxuryListPOJO> list = result.getModel();
                        // Reads the field mPage as it is when the response arrives, not the page
                        // argument of this call.
                        if (mPage == 1) {
                            // Five or more items show the loading footer; four or fewer mark the
                            // list as complete, e.g. a page of 4 stops load-more at once.
                            if (list != null && list.size() > 4) {
                                mAdapter.setFooterView(mFooterView);
                            } else {
                                setNotMore();
                            }
                            if (null != mAdapter) {
                                mAdapter.clear();
                                mAdapter.addItems(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or null later page ends load-more and switches the adapter
                            // to its no-more state.
                            boolean isEmpty = CollectionUtil.isCollectionEmpty(list);
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.showNoMore();
                            }
                            // startPosition is the row count without the footer. When the page is
                            // empty, it drops by one, and the whole list is redrawn instead of
                            // announcing an insert.
                            int startPosition = mAdapter.getDataSize();
                            if (isEmpty) {
                                startPosition = startPosition - 1;
                            }
                            if (!isEmpty) {
                                mAdapter.addItems(list);
                                // Announces the insert from its start position for every added item.
                                mAdapter.notifyItemRangeInserted(startPosition, list.size());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<AuthorRecLuxuryListPOJO>> result) {
                        stopRefresh();
                        // Undoes the increment made by load-more, e.g. page 3 failing leaves mPage
                        // at 2 so the next load-more asks for 3 again; page 1 has nothing to roll
                        // back.
                        if (mPage != 1 && mAdapter != null) {
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }

                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Same page rollback as failure, for an expired token.
                        if (mPage != 1 && mAdapter != null) {
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }

                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        // Same page rollback as failure, for a timeout.
                        if (mPage != 1 && mAdapter != null) {
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }

                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        // Same page rollback as failure, for a failed connection.
                        if (mPage != 1 && mAdapter != null) {
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }

                        super.connectFailed();
                    }
                })
        );
    }

    @Override
    public void onClickItem(int position, View view) {
        // The position is used directly as an adapter item index.
        AuthorRecLuxuryListPOJO data = mAdapter.getItem(position);
        /**
         * 神策统计
         */
        GLViewPageDataModel viewPageDataModel = null != mViewPageDataModel ? mViewPageDataModel.copy(mPageName) : null;
        ActivityRouter.openSeriesRecommend(mContext, data.getAuthorRecId(), mRatio, viewPageDataModel);
    }

    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // Refresh restarts from page 1 and load-more asks for the next page; any other load
            // type sends no request.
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
