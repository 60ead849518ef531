/*
 * Shows a pull-to-refresh list of activities, loaded either page by page from a URL passed in the
 * intent or in one request built from a list of ids. initData reads the extras and fills in
 * defaults, and initView builds the list, the refresh header and the scroll listener before
 * sending the first request, so initView relies on initData having run first. Pull-down and
 * scroll-to-end both go through RecyclerViewScrollListener.doRequestData, which moves the shared
 * page counter mPage and calls fetchData or fetchDataFromActId. Each response reaches
 * MySubscriber2, which replaces the rows on page 1, appends rows on later pages, and steps mPage
 * back when a later page fails.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLMoreActiveAdapter;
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
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 海外同步活动列表
 */
public class GLMoreActiveActivity extends GLParentActivity implements ItemClickCallback{
    /**
     * Refresh container; it is also handed to the scroll listener in initView.
     */
    private PtrFrameLayout pflRefresh = null;
    private GLMoreActiveAdapter mAdapter = null;
    /**
     * 接口地址
     */
    private String mAPIUrl = null;
    /**
     * Ratio given to the adapter, and the fallback for items that carry no ratio of their own.
     */
    private double mProportion = 0;
    private String mTitle = null;
    /**
     * -1 means not given; only a positive value is ever sent as authorImageType.
     */
    private int mAuthorImageType = -1;
    private int dataType;//数据类型
    /**
     * Used only when no URL was passed; the ids are joined with commas into one request.
     */
    private List<String> mDataIds;

    /**页面名称*/
    private String mPageName = "海外同步活动列表页";
    /**
     * When present, it supplies the tab name, module name and page refer that fetchData sends.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Without a view-page model this stays 0, and since only -1 is skipped, pageRefer=0 is still
     * sent.
     */
    private int mPageRefer;
    private String mTabName = null;
    private String mModuleName = null;

    /**网络请求页数*/
    private int mPage = 1;
    /**标签id*/
    private String tabId;
    /**版块id*/
    private String moduleId;
    /**是否可分享*/
    private boolean allowShare;
    /**滚动监听监听器*/
    private RecyclerViewScrollListener mScrollListener = null;
    /**FootView*/
    private View mFooterView = null;

    @Override
    protected void initData() {
        // With no extras, every field keeps its default and the URL stays null, so the id-based
        // request path is taken.
        Bundle data = getIntent().getExtras();
        if(data != null){
            mAPIUrl = data.getString("param-value");
            // Only a URL containing "allowShare=true" enables sharing, and only then are tabId and
            // moduleId cut out of it.
            allowShare = containsUrl(mAPIUrl);
            if(allowShare){
                tabId = subTabId(mAPIUrl);
                moduleId = subMoudleId(mAPIUrl);
            }
            mProportion = data.getDouble("param-value1",0);
            mTitle = data.getString("param-value2","");
            mAuthorImageType = data.getInt("param-value3",-1);
            // getInt without a default returns 0 when the key is absent.
            dataType = data.getInt("dataType");
            mDataIds = data.getStringArrayList("dataIds");
            mViewPageDataModel = (GLViewPageDataModel) data.get("param-value-viewpage");
        }

        if(mViewPageDataModel != null){
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
        }

        // A missing extra reads as 0, so the ratio becomes 1.5; negative values are replaced the
        // same way.
        if(mProportion <= 0){
            mProportion = 1.5f;
        }
        // An empty or missing title falls back to the string resource.
        if(TextUtils.isEmpty(mTitle)){
            mTitle = UiHelper.getString(R.string.overseas_sync);
        }
    }

    @Override
    protected void initView() {
        // The layout must provide pflRefresh and urvList, which are looked up right after.
        setContentView(R.layout.activity_oversea_active_layout);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        UltimateRecyclerView mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        // Runs after initData, so the title and share flag are already set.
        initHeaderBar();
        /*初始化mAdapter*/
        mAdapter = new GLMoreActiveAdapter(mContext,mProportion,null,this);
        /*设置页面数据模型*/
        mAdapter.setViewPageDataModel(mViewPageDataModel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        /*添加滚动监听监听器*/
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
        /*初始化FootView*/
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar,mRecyclerView,false);
        // Must come after mScrollListener is created, because the refresh handler calls into it.
        initRefresh();
        // The loading dialog is hidden again by stopRefresh, which every MySubscriber2 callback
        // calls.
        ProgressDialogUtil.showLoading(mContext);
        if (mAPIUrl != null) {
            // Load-more is enabled only for URLs that carry a page parameter; any other URL is
            // treated as a single page.
            if (mAPIUrl.contains("page=")) {
                mScrollListener.setCanLoadMore(true);
            } else {
                mScrollListener.setCanLoadMore(false);
            }
            //如果在Url地址指定了开始页码,则按照指定的页码开始请求数据
            if (mAPIUrl.contains("page=")) {
                // For "list.html?a=1&page=3&size=10" the segment "page=3" splits into "page" and
                // "3", giving mPage 3; "page=" yields one part and "page=x" throws, and both give
                // 1.
                String[] arr = mAPIUrl.split("&");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].contains("page=")) {
                        String[] arr2 = arr[i].split("=");
                        if (arr2.length > 1) {
                            try {
                                mPage = Integer.parseInt(arr2[1]);
                            } catch (Exception e) {
                                mPage = 1;
                            }
                        } else {
                            mPage = 1;
                        }
                        break;
                    }
                }
            } else {
                mPage = 1;
            }
            // The first request uses the page taken from the URL, not always 1.
            fetchData(mPage);
        } else {
            // Id-based requests have no paging, so load-more stays off.
            mScrollListener.setCanLoadMore(false);
            fetchDataFromActId();
        }
        // Page-view tracking runs once, when the view is built.
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext,mPageName,mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(mTitle);
        if (allowShare) {
        }
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    // A click reported with id 10001 opens the share flow; any other id is
                    // ignored.
                    case 10001:
                        ActivityNavigator.getInstance().share(GLMoreActiveActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        // Horizontal drags do not start a pull-down.
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);

        //设置更新事件
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A refresh may start from any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The refresh flag blocks a second request while one is running; stopRefresh
                // clears it when a response arrives.
                if (!mScrollListener.isRefresh()) {
                    // The load type tells doRequestData to restart from page 1.
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 停止刷新操作
     */
    private void stopRefresh() {
        //关闭对话框
        ProgressDialogUtil.hideProgress(mContext);
        //停止刷新
        if (pflRefresh != null) {
            // Closes the header, which takes the 500 ms set in initRefresh.
            pflRefresh.refreshComplete();
        }
        if(mScrollListener != null){
            // Clearing the flag lets the next pull-down start a request.
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * 没有更多了
     */
    private void setNotMore() {
        if(mScrollListener != null){
            // Marks the list as ended so the listener stops asking for more pages.
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * 获取指定页数据
     *
     * @param page 需要请求的页码
     */
    private void fetchData(int page) {
        // The request URL for the given page is derived from mAPIUrl; an empty result ends loading
        // without sending anything.
        final String apiUrl = StringUtil.buildPageUrl(mAPIUrl, page);
        containsUrl(apiUrl);
        // With no URL, the spinner and refresh state are cleared and the list is redrawn as it is.
        if(TextUtils.isEmpty(apiUrl)){
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            return;
        }else{
            int authorImageTypeIndex = apiUrl.indexOf("authorImageType");
            Map<String,Object> params = new LinkedHashMap<>();
            // For example, with mAuthorImageType 2 and a URL without authorImageType,
            // authorImageType=2 is added; if the URL already has it, the URL's value is kept.
            if(mAuthorImageType > 0 && authorImageTypeIndex == -1){
                params.put("authorImageType",mAuthorImageType);
            }
            if (!TextUtils.isEmpty(mTabName)) {
                params.put("tabName",mTabName);
            }
            if(!TextUtils.isEmpty(mModuleName)){
                params.put("fromModuleName",mModuleName);
            }
            if (mPageRefer != -1) {
                params.put("pageRefer",mPageRefer);
            }
            // Query parameters from the URL are added last, so any of them with the same key
            // replace the values put above.
            params.putAll(UrlHelper.getQueryParams(apiUrl));
            // Posts to the URL's path with signed parameters, runs the call on the IO scheduler
            // and delivers the result on the main thread to a new MySubscriber2.
            addSubscription(ApiClient.createHttpsApi()
                    .post(UrlHelper.getUrlPath(apiUrl),ApiClient.signParams(mContext,params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber2(mContext)));
        }
    }

    /**
     * 获取数据
     */
    private void fetchDataFromActId() {
        // Joins the ids with commas, for example ["7", "9"] becomes "7,9"; mDataIds must be
        // non-null on this path.
        StringBuilder builder = new StringBuilder();
        for (int i=0,length=mDataIds.size();i<length;i++){
            builder.append(mDataIds.get(i));
            if(i < length - 1){
                builder.append(",");
            }
        }
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("dataType",dataType);
        params.put("dataIds",builder.toString());
        // The id-based list always goes to the same fixed path, whatever mPage is.
        addSubscription(ApiClient.createHttpsApi()
            .post("index/author_activity_list.html",ApiClient.signParams(mContext,params))
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber2(mContext)));
    }

    @Override
    public void onClickItem(int position, View v){
        // Only taps on the container or the picture open the detail page.
        switch (v.getId()){
            case R.id.flView:
            case R.id.ivOvserseaActivePic:
                // The item at the position is expected to be a GLMoreActiveDataItem.
                GLMoreActiveDataItem dataItem = (GLMoreActiveDataItem) mAdapter.getItem(position);
                AuthorRecActivityListPOJO authorRecActivityListPOJO = dataItem.mActivityListPOJO;
                String targetUrl = authorRecActivityListPOJO.getRequestUrl();
                double proportion = authorRecActivityListPOJO.getProportion();
                // Items without a request URL ignore the tap.
                if(!TextUtils.isEmpty(targetUrl)){
                    // An item ratio of 0 or less falls back to this page's ratio.
                    if(proportion <= 0){
                        proportion = mProportion;
                    }
                    // The model is copied with this page's name passed in, so the shared model
                    // itself is not handed on.
                    GLViewPageDataModel viewPageDataModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
                    ActivityRouter.openActiveDetail(mContext,authorRecActivityListPOJO.getActId(),proportion,targetUrl, viewPageDataModel);
                }
                break;
        }
    }

    /**
     * 分享事件统计
     */
    private void doShare(){
        Map<String,String> map = new LinkedHashMap<>();
        map.put("tabId",tabId);
        map.put("moduleId",moduleId);
        AnalyticsReporter.onEventWithParam(mContext,"ShowDetail","Interaction","分享");
    }

    private void showShareBoard(){
    }

    /**
     * 判断url是否允许分享
     * @param params 分享url
     */
    private boolean containsUrl(String params) {
        // A plain substring test, so the flag can appear anywhere in the string.
        if(params != null && params.contains("allowShare=true")){
            return true;
        }
        return false;
    }

    /** 获取标签id */
    private String subTabId(String params) {
        // For "a?tabId=12&moduleId=5" the split gives "12&moduleId=5", and the part before "&" is
        // "12"; with no tabId it returns null.
        String[] strings = params.split("tabId=");
        if(strings != null && strings.length >= 2){
            return strings[1].split("&")[0];
        }
        return null;
    }

    /** 获取版块id */
    private String subMoudleId(String params) {
        // Same extraction as subTabId, for "moduleId=".
        String[] strings = params.split("moduleId=");
        if(strings != null && strings.length >= 2) {
            return strings[1].split("&")[0];
        }
        return null;
    }

    /**
     * 滚动加载
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener{

        /**
         * The view group passed in is the refresh layout.
         */
        public RecyclerViewScrollListener(ViewGroup viewGroup){
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // 1: 下拉刷新, 2: 加载更多
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                if (mAPIUrl != null) {
                    fetchData(mPage);
                } else {
                    fetchDataFromActId();
                }
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // The page is advanced before the request; the failure callbacks in MySubscriber2
                // step it back.
                mPage++;
                if (mAPIUrl != null) {
                    fetchData(mPage);
                }else{
                    fetchDataFromActId();
                }
            }
        }
    }

    /**
     * 请求回调
     */
    private class MySubscriber2 extends ResultSubscriber<List<AuthorRecActivityListPOJO>> {

        public MySubscriber2(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<List<AuthorRecActivityListPOJO>> result) {
            // The base handling runs before the list is updated.
            super.success(result);
            List<AuthorRecActivityListPOJO> model = result.getModel();
            if (mPage == 1) {
                // A footer is shown only when page 1 returns more than 4 items from a paged URL;
                // for example 5 items add it, and 4 items end paging.
                if (model != null && model.size() > 4 && mAPIUrl != null && mAPIUrl.contains("page=")) {
                    mAdapter.addFooter(mFooterView);
                }else{
                    setNotMore();
                }
                // Clearing before appending makes a refresh replace the old rows instead of adding
                // to them.
                if(mAdapter != null){
                    mAdapter.clear();
                    mAdapter.appendActivities(model);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page ends paging and removes the loading footer.
                boolean isEmpty = CollectionUtil.isCollectionEmpty(model);
                if (isEmpty) {
                    setNotMore();
                    mAdapter.removeFooter();
                }
                // The position is the row count without the footer, read before appending, so when
                // rows are added it points at the first new row. When the model is empty, the
                // position is not used, because the whole list is redrawn.
                int position = mAdapter.getDataSize();
                if (isEmpty) {
                    position--;
                }
                if(!isEmpty){
                    mAdapter.appendActivities(model);
                    // For example, with 10 rows and 10 new ones, rows 10 to 19 are announced as
                    // inserted.
                    mAdapter.notifyItemRangeInserted(position, mAdapter.getDataSize() - position);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Runs for every successful response, whichever branch was taken.
            stopRefresh();
        }

        @Override
        public void tokenExpired() {
            stopRefresh();
            // Steps back a later page that failed, so the next load-more asks for the same page
            // again; for example, a failed page 3 sets mPage to 2, and the next scroll brings it
            // back to 3.
            if (mPage != 1) {
                mPage--;
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
            super.tokenExpired();
        }

        @Override
        public void failure(GsonResult<List<AuthorRecActivityListPOJO>> result) {
            // Same rollback as for an expired token.
            stopRefresh();
            if (mPage != 1) {
                mPage--;
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
            super.failure(result);
        }

        @Override
        public void requestTimeout() {
            // Same rollback as for an expired token.
            stopRefresh();
            if (mPage != 1) {
                mPage--;
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
            super.requestTimeout();
        }

        @Override
        public void connectFailed() {
            // Same rollback as for an expired token.
            stopRefresh();
            if (mPage != 1) {
                mPage--;
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
            super.connectFailed();
        }
    }

    @Override
    protected void onDestroy() {
        if(mAdapter != null){
            // The adapter is released before the base class tears down the activity.
            mAdapter.release();
        }
        super.onDestroy();
        // The share API instance for this activity is released after the base teardown.
        UMShareAPI.get(this).release();
    }
}
