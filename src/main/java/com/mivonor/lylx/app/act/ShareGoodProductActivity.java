/*
 * Shows one shop's shared product posts in a two-column staggered list that loads page by page
 * from a server endpoint, with pull-to-refresh, load-more on scroll, liking and navigation from
 * each item. initView builds the views and calls refreshPage; pull-to-refresh and the scroll
 * listener's doRequestData also lead into fetchData. The success callback replaces the list when
 * mPage is 1 and appends otherwise, then onLoadingSuccess advances mPage. The shared fields mPage,
 * mHistoryRecordId, isLoadMore and isFirstLoading carry the paging state between the request, its
 * callbacks and the scroll listener.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLJunTuanListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLJunTuanListDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LoveShowPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享好物列表页
 */
public class ShareGoodProductActivity extends GLParentActivity implements ItemClickCallback{


    /**
     * 下拉框
     */
    private PtrFrameLayout pflRefresh = null;
    /**
     * 数据列表
     */
    private UltimateRecyclerView urvList = null;
    /**
     * 适配器
     */
    private GLJunTuanListAdapter mAdapter = null;

    /**
     * 滚动监听
     */
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * 列表底部布局
     */
    private View mFooterView = null;

    /**
     * 数据异常布局
     */
    private GLReloadView llReloadView = null;
    /**
     * 第一次显示页面
     */
    private boolean isFirstLoading = true;
    /**
     * 是否在加载
     */
    private boolean isLoadMore = false;

    /**
     * 页码
     */
    private int mPage;

    /**
     * 最新记录的id
     */
    private long mHistoryRecordId;

    /**
     * Id of the shop whose posts are listed, sent with every page request; getLongExtra leaves it
     * at 0 when the intent has no "shopId" extra.
     */
    private long mShopId;

    /**
     * Label handed to the adapter and to every GLViewPageDataModel built in onClickItem.
     */
    private String mPageName = "晒好物";

    /**
     * Adapter position of the item whose detail page was last opened from its image, so
     * onActivityResult can update that item; stays -1 until such a click happens.
     */
    private int mJumpPosition = -1;

    @Override
    protected void initData() {

        mShopId = getIntent().getLongExtra("shopId",0);

    }

    @Override
    protected void initView() {

        // The layout has to be set before the findViewById calls below can return its views.
        setContentView(R.layout.activity_share_good_product);

        llReloadView = (GLReloadView)findViewById(R.id.llReloadView);
        urvList = (UltimateRecyclerView)findViewById(R.id.urvList);
        pflRefresh = (PtrFrameLayout)findViewById(R.id.pflRefresh);

        // Status 1000 is set before the first request; onLoadingSuccess or onLoadingFailure moves
        // it to 1001 or 1002, but only while isFirstLoading is still true.
        llReloadView.setViewByStatus(1000);

        initHeader();

        initList();

        initRefresh();

        // Called last because the request callbacks use the adapter, the scroll listener and the
        // refresh layout set up above.
        refreshPage();
    }

    private void initHeader(){

        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("晒好物");

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId){
                    // A click reported with view id 10001 finishes this activity through
                    // ActivityNavigator; any other id is ignored.
                    case 10001:{
                        ActivityNavigator.getInstance().finishActivity(ShareGoodProductActivity.this);
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }
        });
    }

    private void initList(){

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // 设置EmptyView
        View emptyView = urvList.getEmptyView();

        if (emptyView != null) {
            ImageView ivEmpty = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmpty = (TextView) findView(emptyView, R.id.tvEmptyText);
            ivEmpty.setImageResource(R.drawable.icon_empty_box);
            tvEmpty.setText(UiHelper.getString(R.string.juntuan_is_empty));
        }
        // Passing this as the click callback routes item view clicks to onClickItem below.
        mAdapter = new GLJunTuanListAdapter(mContext,1001,mPageName,this,null);
        mAdapter.setSelfPage(false);

        StaggeredGridLayoutManager layoutManager =  new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered layout from moving items between the two columns
        // to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(layoutManager);

        urvList.setAdapter(mAdapter);

        // The empty view stays hidden until the first page comes back with no items.
        urvList.hideEmptyView();


        // The same 9dp spacing, converted to pixels, is passed as both arguments of the
        // decoration.
        int space = DeviceUtil.dp2px(9.0f);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(space, space));

        // The listener drives load-more through the overridden doRequestData; setCanLoadMore(true)
        // lets it start such loads until setNotMore switches them off.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(true);

        urvList.addOnScrollListener(mScrollListener);



        // 列表底部View
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        //底部可加载更多
        mAdapter.setFooterView(mFooterView);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);

        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);

        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(pullRefreshHeader);
        pflRefresh.addPtrUIHandler(pullRefreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the inner RecyclerView cannot scroll further
                // up, i.e. it is already at its top; otherwise the gesture scrolls the list.
                return !urvList.mRecyclerView.canScrollVertically(-1);
            }

            // 下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The isRefresh guard keeps a second pull from sending another request while one
                // is in flight; stopRefresh clears the flag on success or failure.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshPage(){
        // stopRefresh clears any pending refresh state and completes the pull header before the
        // loading dialog is shown.
        stopRefresh();
        // Page 1 with history id 0 makes the success callback clear the adapter instead of
        // appending.
        mPage = 1;
        mHistoryRecordId=0;
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    /**
     * 返回顶部
     */
    public void backTop() {
        if (urvList != null){
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null){
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 判断当前是否不在顶部
     */
    public boolean isBackTop() {
       // True when the first visible position is not 0; the page-1 success path uses it to scroll
       // back before clearing.
       return (urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0);
    }

    /**
     * 设置不能加载更多
     */
    private void setNotMores() {
        // Unlike setNotMore, this leaves the footer in place and adds no no-more item; it is used
        // when the first page is empty.
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置不能加载更多
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null){
            mAdapter.removeFooterView();
            mAdapter.addNoMoreItem();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求某页数据
     */
    private void fetchData() {
        // Set before the request goes out; doRequestData skips load-more requests while this is
        // true, and onLoadingSuccess or onLoadingFailure clears it.
        isLoadMore = true;
        // LinkedHashMap keeps the parameters in the order they are put before they go to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("page", mPage);
        params.put("historyRecordId",mHistoryRecordId);
        params.put("shopId",mShopId);
        // At most 20 posts are asked for per page.
        params.put("limit",20);
        params.put("userId", UserSessionManager.getUserId(mContext));


        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can update the views directly.
        addSubscription(ApiClient.createHttpsApi().requestLoveShow("/meiquan/get_show_product_for_search_shop.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<LoveShowPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<LoveShowPOJO> result) {
                        LoveShowPOJO loveShowPOJO = result.getModel();
                        List<ShowProductPOJO> showProductPOJOList = loveShowPOJO.getRsList();
                        boolean isEmptyNeed = CollectionUtil.isCollectionEmpty(showProductPOJOList);
                        // Page 1 means a fresh load or pull-to-refresh, which replaces the list;
                        // any later page is appended.
                        if (mPage == 1) {
                            // 下拉刷新
                            if (isBackTop()) {
                                backTop();
                            }
                            mAdapter.clear();
                            if (isEmptyNeed) {
                                setNotMores();
                                urvList.showEmptyView();

                            } else {
                                urvList.hideEmptyView();
                                mAdapter.addTitleImageItems(loveShowPOJO);
                                // More than 4 items keeps the loading footer for further pages;
                                // with 4 or fewer, e.g. 3, setNotMore drops the footer, adds a
                                // no-more item and stops load-more.
                                if(showProductPOJOList.size()>4){
                                    mAdapter.setFooterView(mFooterView);
                                }else{
                                    setNotMore();
                                }

                                mAdapter.notifyDataSetChanged();

                                // The id of the first item of page 1 is kept and sent as
                                // historyRecordId with every later page until the next refresh
                                // resets it to 0.
                                mHistoryRecordId = showProductPOJOList.get(0).getId();
                            }

                        } else {
                            // 上拉加载更多
                            if (isEmptyNeed) {
                                setNotMore();
                            } else {
                                // Size before appending, so only the new range is announced: with
                                // 25 items and 20 appended, 20 items are inserted starting at
                                // position 25.
                                int preParentNum = mAdapter.getDataSize();
                                mAdapter.addProductItems(loveShowPOJO.getRsList());
                                mAdapter.notifyItemRangeInserted(preParentNum, mAdapter.getDataSize() - preParentNum);
                            }
                        }
                        // mPage only advances here, so a failed load-more retries the same page
                        // next time.
                        onLoadingSuccess();
                    }

                    @Override
                    public void failure(GsonResult<LoveShowPOJO> data) {
                        // Every failure path calls onLoadingFailure before the base handling so
                        // isLoadMore and the refresh state are cleared; otherwise doRequestData
                        // would keep skipping load-more.
                        onLoadingFailure();
                        super.failure(data);
                    }

                    @Override
                    public void connectFailed() {
                        onLoadingFailure();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        onLoadingFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        onLoadingFailure();
                        super.requestTimeout();
                    }
                }));

    }

    /**
     * 成功的回调
     */
    private void onLoadingSuccess() {
        stopRefresh();
        // After page 1 succeeds mPage becomes 2, which the next load-more request sends.
        mPage++;
        isLoadMore = false;
        // The status switch to 1001 happens once, on the first successful load only.
        if (isFirstLoading) {
            isFirstLoading = false;
            llReloadView.setViewByStatus(1001);

        }
    }

    /**
     * 停止刷新动作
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
     * 失败的回调
     */
    private void onLoadingFailure() {
        // Status 1002 is shown only when no load has yet succeeded; later failures leave the
        // existing list on screen.
        if (isFirstLoading) {
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
        isLoadMore = false;
        // After a failed load-more the list is redrawn; a failed first page skips this.
        if (mPage != 1 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 内部类，滚动监听
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewHomeScrollListener {

        public RecyclerViewScrollListener(ViewGroup pullToRefreshLayout) {
            super(pullToRefreshLayout);
        }

        /***
         * 请求数据
         */
        @Override
        public void doRequestData() {
            // A refresh resets the paging state and fetches without checking isLoadMore; a
            // load-more fetches only when no other request is outstanding.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                mHistoryRecordId=0;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                if (!isLoadMore) {
                    fetchData();
                }
            }
        }

    }

    @Override
    public void onClickItem(int position, View view) {
        GLJunTuanListDataItem showModel = mAdapter.getItem(position);
        ShowProductPOJO showProductPOJO = showModel.mShowProductPOJO;
        // A fresh page model carrying mPageName is built on every click and passed to the screen
        // being opened.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);

        switch (view.getId()) {

            // Any of the three praise views toggles the like for this post.
            case R.id.llPraise://赞
            case R.id.tvPraiseCount:
            case R.id.ivPraise: {
                toggleZan(showProductPOJO,position);
                break;
            }
            case R.id.llAuthorAdvert://用户头像
            case R.id.ivAuthorAdvert:
            case R.id.tvUserName: {
                ActivityRouter.openRecommendMore(mContext, String.valueOf(showProductPOJO.getUserId()),viewPageDataModel);
                break;
            }

            case R.id.rlImage://图片
            case R.id.ivImage:{
                // The position is stored before opening the detail page with request code 2001 so
                // the result can be matched back to this item.
                mJumpPosition = position;
                ActivityRouter.openJunTuanDetail(mContext,showProductPOJO.getUserId(),showProductPOJO.getId(),showProductPOJO.isFollowed(),viewPageDataModel,2001);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 切换赞
     * @param showProductPOJO 实体类
     * @param position 位置
     */
    private void toggleZan(final ShowProductPOJO showProductPOJO,final int position) {
        // Nothing is sent unless checkLogin returns true.
        if (checkLogin()) {

            // The like state at click time is captured so the endpoint choice and the success
            // update both use it, even if the item changes before the reply.
            final boolean isZan = showProductPOJO.isZaned();
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("op", 1);
            params.put("userId", UserSessionManager.getUserId(mContext));
            params.put("spUserId", showProductPOJO.getUserId());
            params.put("spRecordId", showProductPOJO.getId());

            String createZanUrl;
            // A liked post goes to the cancel endpoint and an unliked one to the like endpoint;
            // "op" is 1 in both cases.
            if (isZan) {
                createZanUrl = "meiquan/show_product_cancle_zan.html";
            } else {
                createZanUrl = "meiquan/show_product_zan.html";
            }
            addSubscription(ApiClient.createHttpsApi().requestMapResult(createZanUrl, ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> data) {

                            // The local state changes only after the server succeeds: liked with
                            // 12 likes becomes unliked with 11, unliked with 12 becomes liked with
                            // 13.
                            showProductPOJO.setZaned(!isZan);
                            long zanNum = showProductPOJO.getZanNum();
                            long curZanNum =isZan?(zanNum-1):(zanNum+1);
                            showProductPOJO.setZanNum(curZanNum);

                            // The item is redrawn at the position captured when it was clicked.
                            mAdapter.notifyItemChanged(position);

                            AnalyticsReporter.onEventWithParam(mContext, "Show","Interaction", "赞");

                        }
                    }));
        }
    }
    /**
     * 验证登录
     */
    private boolean checkLogin() {
        // Returns exactly the result of ensureLogin.
        if (ActivityRouter.ensureLogin(mContext)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2001 are handled; the method returns early on null data, a
        // null adapter or a null item.
        if(requestCode==2001){
            if(data==null){
                return;
            }
            if(mAdapter==null){
                return;
            }
            GLJunTuanListDataItem shopItem = mAdapter.getItem(mJumpPosition);
            if(shopItem==null){
                return;
            }
            // 详情页中赞状态有变化时同步列表项
            boolean isChange = data.getBooleanExtra("isChanged",false);
            // When the detail page reports a change, the like state is flipped and the count moved
            // by one the same way as in toggleZan: liked with 7 becomes unliked with 6.
            if(isChange){
                boolean isZaned = shopItem.mShowProductPOJO.isZaned();
                long zanNum = shopItem.mShowProductPOJO.getZanNum();
                boolean curIsZaned = isZaned?false:true;
                long curZanNum = isZaned? (zanNum-1):(zanNum+1);
                shopItem.mShowProductPOJO.setZaned(curIsZaned);
                shopItem.mShowProductPOJO.setZanNum(curZanNum);
                mAdapter.notifyItemChanged(mJumpPosition);
            }

        }
    }
}
