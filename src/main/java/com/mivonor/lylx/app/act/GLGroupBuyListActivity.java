/*
 * Shows a paged list of group-buy offers with pull-to-refresh, load-more on scroll, a
 * newest/hottest sort toggle and jump actions from items, posters and the "my group buys" entry.
 * Every load goes through RecyclerViewScrollListener.doRequestData: a refresh resets mPage to 1
 * and a load-more increments it, then fetchData posts the page, sort order and optional context
 * ids and handles the reply on the main thread. Page 1 replaces the adapter contents and decides
 * whether load-more stays enabled. Later pages append rows or end paging. mPage, isFirstLoading
 * and the listener's refresh flag are shared by the scroll listener, the request callbacks and the
 * failure path, and stopRefresh resets them after every reply.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLGroupBuyListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLGroupBuyListDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：组团拼单列表页
 */
public class GLGroupBuyListActivity extends GLParentActivity implements ItemClickCallback, GLPosterAutoView.OnPosterItemClickListener {

    /**
     * Pull-to-refresh container; initRefresh must configure it before the scroll listener is built
     * around it in initView.
     */
    private PtrFrameLayout pflRefresh = null;

    private GLReloadView llReloadView = null;

    private RelativeLayout rlMyGroupBuy = null;

    private ImageView ivIconMyGroupbuy = null;

    private TextView tvGroupBuyCount = null;

    /**
     * Created in initView and released in onDestroy; the request callbacks use it only between
     * those two points.
     */
    private GLGroupBuyListAdapter mAdapter = null;

    /**
     * Holds the load type and the refresh and no-more flags, and is the single place that turns a
     * refresh or load-more into a page request.
     */
    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * 1-based page of the most recent request. doRequestData sets or increments it before
     * fetchData, success reads it to tell the first page from later ones, and fetchDataFailure
     * rolls it back for later pages.
     */
    private int mPage = 1;

    /**
     * Set before the initial load and before a reload-view retry, so that only the first reply
     * switches the reload view to status 1001 on success or 1002 on failure.
     */
    private boolean isFirstLoading = false;

    /**
     * Bottom progress row, attached as the load-more view only when the first page has more than 4
     * rows.
     */
    private View mFooterView = null;

    /**
     * Sort sent as orderType: 1 for the newest tab and 2 for the hottest tab, as onClickItem sets
     * them; it starts at 1.
     */
    private int mOrderType = 1;

    // 开团ID
    private long mInvitationGroupBuyId = -1;

    // 页面名称
    private String mPageName = "组团拼单页";

    // 页面ViewPage数据模型
    private GLViewPageDataModel mViewPageDataModel = null;

    // 标签布局名称
    private String mTabName = null;

    // 模块名称
    private String mModuleName = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to -1 when the extra is absent; fetchData then leaves invitationGroupBuyId
            // out of the request.
            mInvitationGroupBuyId = bundle.getLong("param-value", -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // Without a page model the tab and module names stay null, so the request omits tabName
        // and fromModuleName.
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_group_buy_list_layout);
        llReloadView = findView(R.id.llReloadView);
        // Status 1000 is set before any request; a reply moves it to 1001 or 1002 only while
        // isFirstLoading is true.
        llReloadView.setViewByStatus(1000);
        pflRefresh = findView(R.id.pflRefresh);
        UltimateRecyclerView urvList = findView(R.id.urvList);
        rlMyGroupBuy = findView(R.id.rlMyGroupBuy);
        ivIconMyGroupbuy = findView(R.id.ivIconMyGroupbuy);
        tvGroupBuyCount = findView(R.id.tvGroupBuyCount);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        initHeaderBar();
        initRefresh();
        mAdapter = new GLGroupBuyListAdapter(mContext, this,this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // 滑动到底部监听
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        // Load-more is enabled up front; the first reply turns it off through setNotMore when
        // there are 4 rows or fewer.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // Inflated with the list as parent but not attached (false), so the adapter decides
        // whether and where it appears.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        // 设置状态栏
        String currentClassName = this.getClass().getName();
        // 这几个页面不需要设置状态栏
        if (!GLReviewImageActivity.class.getName().equals(currentClassName) &&
                !GLGuideActivity.class.getName().equals(currentClassName) &&
                !GLLaunchActivity.class.getName().equals(currentClassName)) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            // 弹窗页面使用单独的状态栏设置
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
                statusBarLogic.setStatusBar();
            }
        }
        // Must be set before loadingData so that the first reply updates the reload view.
        isFirstLoading = true;
        loadingData();
        setSenDataProperties();
    }

    /**
     * 请求数据
     */
    private void loadingData() {
        // The loading dialog is hidden again by stopRefresh, which every success and failure path
        // reaches.
        ProgressDialogUtil.showLoading(mContext);
        onRefresh();
    }

    /**
     * 执行下拉刷新操作
     */
    private void onRefresh() {
        // A refresh already in flight makes this a no-op, so a pull gesture, a sort change and the
        // initial load never start two page-1 requests at once.
        if (!mScrollListener.isRefresh()) {
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * 设置神策属性数据
     */
    private void setSenDataProperties() {
        // Reports the page view under mPageName together with the incoming page model, which may
        // be null.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 初始化主框架
     */
    private void initHeaderBar() {
        // 设置左边按钮
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        // 设置导航标题
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.group_buy_list_title));
        // Only id 10001 is handled; it finishes this screen through the navigator rather than
        // calling finish directly.
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:// 左边按钮
                        ActivityNavigator.getInstance().finishActivity(GLGroupBuyListActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置下拉刷新属性
     */
    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        // The refresh header takes 500 ms to close after refreshComplete is called in stopRefresh.
        pflRefresh.setDurationToCloseHeader(500);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull gesture is always allowed; the guard against overlapping refreshes is
                // in onRefresh.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Routes the pull gesture through the same guarded refresh path as the initial
                // load.
                onRefresh();
            }
        });
    }

    @Override
    protected void setListener() {
        // 设置点击事件
        ClickUtil.setOnClickListener(rlMyGroupBuy, this);
        ClickUtil.setOnClickListener(ivIconMyGroupbuy, this);
        // 设置页面重加载提示回调接口
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A retry from the reload view calls fetchData(1) directly instead of going
                // through onRefresh, so it is not blocked by the refresh flag, and it resets mPage
                // and isFirstLoading itself.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Called after every reply. It hides the dialog, closes the pull header and clears the
        // refresh flag so that the next onRefresh can run.
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * 设置没有更多数据
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            // After this the scroll listener stops asking for more pages until the flag is
            // cleared.
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * 功能：设置组团拼单个数
     */
    public void setGroupBuyCount(int count) {
        // Called from outside this class, for example by the adapter, to show the badge count on
        // the "my group buys" entry.
        ViewUtil.setBadgeCount(tvGroupBuyCount,count);
    }

    /**
     * 获取列表数据
     */
    private void fetchData(final int page) {
        // LinkedHashMap keeps the parameters in insertion order before they go to
        // ApiClient.signParams.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("page", page);
        map.put("orderType", mOrderType);
        // -1 is the "no invitation id" default from initData, so that value is never sent.
        if (mInvitationGroupBuyId != -1) {
            map.put("invitationGroupBuyId", mInvitationGroupBuyId);
        }
        if(!TextUtils.isEmpty(mTabName)){
            map.put("tabName", mTabName);
        }
        if(!TextUtils.isEmpty(mModuleName)){
            map.put("fromModuleName", mModuleName);
        }
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // where they touch the adapter and views.
        addSubscription(ApiClient.createHttpsApi()
                .postRequest("groupbuy/group_buy_list.html", ApiClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GroupBuyListPOJO>(this.mContext) {
                    @Override
                    public void success(GsonResult<GroupBuyListPOJO> result) {
                        super.success(result);
                        GroupBuyListPOJO model = result.getModel();
                        List<GroupBuyInfoListPOJO> groupBuyInfoList = model.getGroupBuyInfoList();
                        // Branches on the field mPage, not on the page argument, so it relies on
                        // mPage not changing while a request is in flight.
                        if (mPage == 1) {
                            // 基准时间
                            TimeUtil.setServerTime(model.getSystemTime());
                            // More than 4 rows (5 or more) shows the footer and keeps load-more
                            // on; 0 to 4 rows, or a null list, turns load-more off for this page
                            // set.
                            if(!CollectionUtil.isCollectionEmpty(groupBuyInfoList)&&groupBuyInfoList.size()>4){
                                // 数据足够时显示加载更多的底部视图
                                mAdapter.setLoadMoreView(mFooterView);
                            }else{
                                // 数据不足以滚动，直接不让它滚动
                                setNotMore();
                            }
                            // Page 1 clears the adapter before adding rows, so a refresh or sort
                            // change replaces the list instead of appending to it.
                            if (mAdapter != null) {
                                mAdapter.clear();
                                // 设置顶部数据
                                mAdapter.addHeaderItems(model,mOrderType);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends paging and removes the footer. The page
                            // counter stays at that page, so the no-more flag is what stops
                            // further requests.
                            boolean isEmpty = CollectionUtil.isCollectionEmpty(groupBuyInfoList);
                            if (isEmpty) {// 数据结束了
                                setNotMore();
                                // 将底部显示的样式去掉
                                mAdapter.removeLoadMoreView();
                            }
                            // The row count, without the footer, is taken before the new rows are
                            // added, so it is the position of the first inserted row; with 12 rows
                            // the insert is reported at 12.
                            int itemCount = mAdapter.getDataSize();
                            // Only the inserted range is reported for a non-empty page; an empty
                            // page needs a full refresh because the footer was removed.
                            if (!isEmpty) {
                                // 添加组团拼单的数据
                                mAdapter.addGroupBuyItems(model);
                                mAdapter.notifyItemRangeInserted(itemCount, mAdapter.getDataSize() - itemCount);
                            } else {// 数据结束了，停止滚动
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Cleared on the first successful reply, so later replies leave the reload
                        // view alone.
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                        // 停止刷新
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GroupBuyListPOJO> result) {
                        // Every failure callback runs the local rollback first and then the base
                        // class handling.
                        fetchDataFailure();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        fetchDataFailure();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        fetchDataFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        fetchDataFailure();
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * 获取数据失败
     */
    private void fetchDataFailure() {
        // Status 1002 is shown only when the failed request was a first load or a retry; a failed
        // refresh or load-more keeps the list already shown.
        if (isFirstLoading) {
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
        // Undoes the increment made by doRequestData for load-more: if page 3 fails, mPage returns
        // to 2 and the next scroll asks for page 3 again. Page 1 is never decremented.
        if (mPage != 1) {
            mPage--;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        GLViewPageDataModel viewPageDataModelTemp = null;
        switch (v.getId()) {
            case R.id.rlMyGroupBuy:
            case R.id.ivIconMyGroupbuy:
                // The page model is copied with this page's name before it is passed on; without a
                // page model null is passed.
                viewPageDataModelTemp = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
                ActivityRouter.openGroupBuy(mContext, viewPageDataModelTemp);
                break;
            default:
                break;
        }
    }

    /**
     * Poster jumps carry -1 as the group-buy id because they are not tied to a list item.
     */
    @Override
    public void onPosterItemClick(BasePageJumpPOJO pageJumpPOJO) {
        // 跳转海报
        setBaseJumpData(-1,pageJumpPOJO);
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onClickItem(int index, View view) {
        // The index comes from the adapter callback and is cast to the list row type; the header
        // and the group-buy rows both report through here.
        GLGroupBuyListDataItem item = (GLGroupBuyListDataItem)mAdapter.getItem(index);
        switch (view.getId()) {
            case R.id.flGroupBuyImg: // 组团拼单图片
            case R.id.ivGroupBuyImg: // 组团拼单图片
                toGroupBuyJump(item.mGroupBuyInfoList);
                break;
            case R.id.tvGoToTheGroup: // 去开团
                // 当前团购进行跳转
                toGroupBuyJump(item.mGroupBuyInfoList);
                break;
            case R.id.tvNewest: // 最新
                // Changing the sort writes it to the clicked item as well, so the header can show
                // the selected tab, then reloads from page 1 with the loading dialog.
                mOrderType = 1;
                item.mOrderType = mOrderType;
                loadingData();
                break;
            case R.id.tvTheHottest: // 最热
                mOrderType = 2;
                item.mOrderType = mOrderType;
                loadingData();
                break;
            default:
                break;
        }
    }

    /**
     * 设置组团拼单的跳转
     */
    private void toGroupBuyJump(GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
        // Nothing happens when the row has no group-buy data.
        if(groupBuyInfoListPOJO!=null) {
            setBaseJumpData(groupBuyInfoListPOJO.getId(),groupBuyInfoListPOJO.getTransitionInfo());
        }
    }

    /**
     * 设置基础跳轉數據
     */
    private void setBaseJumpData(long groupBuyId,BasePageJumpPOJO basePageJumpPOJO){
        // A missing jump object is replaced with an empty one so that the page model and group-buy
        // id can still be attached. A non-null object from a list row is changed in place.
        if(basePageJumpPOJO==null){
            basePageJumpPOJO = new BasePageJumpPOJO();
        }
        GLViewPageDataModel viewPageDataModelTemp = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
        // Each jump gets its own copy of the page model, renamed with mPageName, so this screen's
        // model is not passed on directly.
        basePageJumpPOJO.setViewPageDataModel(viewPageDataModelTemp);
        basePageJumpPOJO.setGroupBuyId(groupBuyId);
        AdvertClickActionUtil.handleAdvertClick(mContext,basePageJumpPOJO);
    }

    /**
     * 功能：显示分享信息
     */
    private void showShareBorad(GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
        if (groupBuyInfoListPOJO != null) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("groupBuyId", groupBuyInfoListPOJO.getId());
            if(!TextUtils.isEmpty(mTabName)){
                map.put("tabName", mTabName);
            }
            if(!TextUtils.isEmpty(mModuleName)){
                map.put("fromModuleName", mModuleName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
    * 描述：滑動到底部加載數據
    */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup groupView) {
            super(groupView);
        }

        /**
         * 这是模版方法，只需要实现这个方法就行了。正在需要加载数据就行
         */
        @Override
        public void doRequestData() {
            // A refresh always restarts at page 1. Load types other than refresh and load-more
            // issue no request.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // Increments before the request; fetchDataFailure decrements again if the page
                // fails.
                mPage++;
                fetchData(mPage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 通知停止海报
        Intent intent = new Intent();
        // Sends a broadcast with the stop-poster action and param-value 1 to signal that posters
        // should stop.
        intent.setAction("module.zhefengle.cn.on_stopPoster_action");
        intent.putExtra("param-value", 1);
        sendBroadcast(intent);
        if (mAdapter != null) {
            mAdapter.release();
        }
        // The adapter is released before super.onDestroy, and the share API is released after it.
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
