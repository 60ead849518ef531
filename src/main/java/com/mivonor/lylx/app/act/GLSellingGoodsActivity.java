/*
 * Lists hot-selling goods fetched page by page from an API URL passed in the intent, with
 * pull-to-refresh and load-more. initView builds the list and requests page 1. After that, the
 * scroll listener's doRequestData picks the page number and calls fetchData. fetchData puts the
 * page into the URL, adds tab and module names, signs the parameters, and delivers the result on
 * the main thread. On success the list is replaced for page 1 or appended for later pages. On any
 * failure a later page is rolled back so it is retried. mPage is shared between the listener and
 * the result callbacks, and stopRefresh clears the loading state after every response.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLSellingGoodsAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.UrlHelper;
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

/***
 * 热销宝贝
 */
public class GLSellingGoodsActivity extends GLParentActivity {
    /**
     * 刷新视图
     */
    private PtrFrameLayout pflRefresh = null;

    /**
     * 适配器
     */
    private GLSellingGoodsAdapter mAdapter = null;

    /**
     * 接口URL
     */
    private String mAPIUrl = null;

    /***
     * 主题
     */
    private String mTitle = null;

    /**
     * 页面名称
     */
    private String mPageName = "热销宝贝页";

    /**
     * 页面属性
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * tabName
     */
    private String mTabName = null;

    /**
     * moduleName
     */
    private String mModuleName = null;

    /**
     * Tab的位置
     */
    private int mTabPosition = -1;

    /**
     * 模块的位置
     */
    private int mModulePosition = -1;

    /**
     * 当前页
     */
    private int mPage = 1;

    /**
     * 滚动监听
     */
    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * 页脚布局
     */
    private View mFooterView = null;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The URL carries an "&page=" marker that getAPIUrl fills in per request. The title
            // falls back to "" and then to a string resource in initHeaderBar.
            mAPIUrl = extras.getString("param-value");
            mTitle = extras.getString("param-value2", "");
            // 获取VIEW页面数据模型
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        // Tab and module names feed the request parameters; the positions are kept from the same
        // model.
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mTabPosition = mViewPageDataModel.getTabPosition();
            mModulePosition = mViewPageDataModel.getModulePosition();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_selling_goods);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        UltimateRecyclerView urvList = (UltimateRecyclerView) findView(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        initHeaderBar();
        initRefresh();

        // 添加VIEW页面数据模型
        GLViewPageDataModel mModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
        mAdapter = new GLSellingGoodsAdapter(mContext, null, mModel);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);

        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // Inflated once here; it is attached only when the first page has more than 4 items.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);

        // The loading dialog is hidden by stopRefresh, which every response callback calls.
        ProgressDialogUtil.showLoading(mContext);
        mPage = 1;
        fetchData(mPage);

        // 神策统计
        setSenDataProperties();
    }

    /***
     * description:添加神策的数据
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /***
     * description:初始化标题栏
     */
    private void initHeaderBar() {
        // 左上角返回
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(UiHelper.getString(R.string.selling_goods));
        }
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int nViewID) {
                switch (nViewID) {
                    case 10001: // 返回按钮
                        ActivityNavigator.getInstance().finishActivity(GLSellingGoodsActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * description:下拉刷新
     */
    private void initRefresh() {
        pflRefresh.setDurationToCloseHeader(500);
        PullRefreshHeader mPullRefreshHeader = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(mPullRefreshHeader);
        pflRefresh.addPtrUIHandler(mPullRefreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed at any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips a pull while a refresh is still running. Setting the load type before
                // doRequestData makes it reset to page 1.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /***
     * description:停止刷新
     */
    private void stopRefresh() {
        // Clears the dialog, the pull header and the refresh flag, so the next pull can start.
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * description:设置标题栏名字
     */
    private void setTitle(String title) {
        mToolbarLogic.setNavTitle(title);
    }

    /**
     * 获得请求的URL
     */
    private String getAPIUrl(int page) {
        // For a URL ending in "&page=", page 3 gives "...&page=3". An empty or null URL is
        // returned unchanged.
        return !TextUtils.isEmpty(mAPIUrl) ? mAPIUrl.replace("&page=", "&page=" + page) : mAPIUrl;
    }

    /**
     * description:设置不加载更多
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * description:拉取数据
     */
    private void fetchData(int page) {
        String mUrl = getAPIUrl(page);
        // LinkedHashMap keeps insertion order: tabName, fromModuleName, then the URL's query
        // parameters. A query key that repeats one of these replaces its value but keeps its
        // position.
        LinkedHashMap<String, Object> mParamsMap = new LinkedHashMap<String, Object>();
        if (!TextUtils.isEmpty(mTabName)) {
            mParamsMap.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mParamsMap.put("fromModuleName", mModuleName);
        }
        mParamsMap.putAll(UrlHelper.getQueryParams(mUrl));
        // Sends the path and the signed parameters on the io scheduler and handles the result on
        // the main thread. addSubscription registers the subscription with the activity.
        addSubscription(ApiClient.createHttpsApi().getListData(UrlHelper.getUrlPath(mUrl), ApiClient.signParams(mContext, mParamsMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<USAListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<USAListPOJO>> gsonResult) {
                        super.success(gsonResult);
                        List<USAListPOJO> mList = gsonResult.getModel();
                        // On page 1, a null list or one with 4 or fewer items turns load-more off;
                        // otherwise the footer spinner is added. The old items are cleared either
                        // way before the new ones are added.
                        if (mPage == 1) {
                            if (mList == null || mList.size() <= 4) {
                                setNotMore();
                            } else {
                                mAdapter.addFooterView(mFooterView);
                            }

                            if (mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.addItems(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            boolean isEmpty = CollectionUtil.isCollectionEmpty(mList);
                            // An empty later page means the end of the data, so load-more stops
                            // and the footer spinner is removed.
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.removeFooterView();
                            }

                            int startPosition = mAdapter.getItemCount();
                            if (isEmpty) {
                                startPosition -= 1;
                            }

                            if (!isEmpty) {
                                mAdapter.addItems(mList);
                                // The whole list is redrawn after the append.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // After a later page fails, the list is redrawn, and the page number steps
                        // back so the same page is requested again.
                        if (mPage != 1 && mAdapter != null) {
                            mPage -= 1;
                            mAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<List<USAListPOJO>> gsonResult) {
                        stopRefresh();
                        // Because doRequestData raised mPage before the request, a failure on page
                        // 3 sets it back to 2, and the next load-more asks for page 3 again. Page
                        // 1 is never rolled back.
                        if (mPage != 1 && mAdapter != null) {
                            mPage -= 1;
                            mAdapter.notifyDataSetChanged();
                        }
                        super.failure(gsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mPage -= 1;
                            mAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mPage -= 1;
                            mAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    /***
     * 监听滚动监听
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The layout passed in is the pull-to-refresh frame.
         */
        public RecyclerViewScrollListener(ViewGroup layout) {
            super(layout);
        }

        @Override
        public void doRequestData() {
            // 1:下拉刷新，2:加载更多
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage += 1;
                fetchData(mPage);
            }
        }
    }
}
