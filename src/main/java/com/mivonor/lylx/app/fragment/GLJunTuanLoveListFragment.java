/*
 * Shows a two-column staggered grid of product posts, fetched a page at a time from one of four
 * server feeds chosen by the list type. The factory methods store the type, a tag id and a target
 * user in the arguments. initData reads them back, and initView builds the grid and, for every
 * type but TYPE_USER, the pull-to-refresh header. A full reload goes through refreshPage, while
 * pull-down and scroll-to-end go through ProductListScrollListener.doRequestData. Both change
 * mPage and then call fetchData, whose subscriber callbacks fill mAdapter and finish in
 * onLoadingSuccess or onLoadingFailure. A receiver registered in onResume and removed in onDestroy
 * redraws single rows by position.
 */
package com.mivonor.lylx.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ChangeUserSummaryAct;
import com.mivonor.lylx.app.act.FansAct;
import com.mivonor.lylx.app.act.MyFocusOnAct;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.adapter.GLJunTuanListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLJunTuanListDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.HomePageInfoPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.LoveShowPOJO;
import com.mivonor.lylx.app.pojo.ShowProductListPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GLJunTuanLoveListFragment extends GLParentFragment implements ItemClickCallback, GLPosterAutoView
    .OnPosterItemClickListener {
    /**
     * The type picks the endpoint in requestProductList and whether a pull-refresh header is
     * built, since TYPE_USER gets none. It also decides whether login is required (TYPE_FOCUS
     * only) and which code sendStopPosterBroadcast sends.
     */
    public static final int TYPE_CHOICE = 1001;
    public static final int TYPE_FOCUS = 1002;
    public static final int TYPE_TAG = 1003;
    public static final int TYPE_USER = 1004;
    /**
     * One adapter per instance, built by initList; setHomeInfo, the receiver and the callbacks
     * act on this instance's list.
     */
    public GLJunTuanListAdapter mAdapter = null;
    /**
     * Read from the arguments only when the type is TYPE_TAG, and sent as tagId only with tag-feed
     * requests.
     */
    private long mTagId;
    /**自己的主页*/
    private boolean isSelf;
    /**
     * Reset to 0 on every refresh. After a non-empty first page of the product feed it holds the
     * id of that page's first item, and it is sent with each later page request.
     */
    private long mHistoryRecordId;
    /**
     * Used both as the action in the receiver's IntentFilter and as the check at the top of
     * onReceive.
     */
    private String mPackageAction = "com.mivonor.lylx.app";// 包名；
    private PtrFrameLayout pflRefresh = null;
    /**
     * Page numbers start at 1. refreshPage and a pull refresh set it to 1 and a load-more adds 1.
     * onLoadingFailure takes 1 off again when it is above 1, so the failed page is requested again
     * next time.
     */
    private int mPage;
    private UltimateRecyclerView urvList = null;
    private LinearLayout llLogin = null;
    private TextView mLoginButton = null;
    private ProductListScrollListener mScrollListener = null;
    private View mFooterView = null;
    private GLReloadView llReloadView = null;
    /**
     * True while the first load, or a load started by the retry view, is pending. Only then do the
     * result handlers switch llReloadView, to 1001 on success or 1002 on failure.
     */
    private boolean isFirstLoading = false;
    //当前类型是那种结构 比如:精选,关注,标签,详情
    private int mListType = TYPE_FOCUS;
    private String mPageName = "菌团页";
    /**
     * 目标用户ID
     */
    private long mTargetUserId = 0;
    /**
     * 目标用户token
     */
    private String mTargetUserToken = "";
    /** 用户主页信息 */
    private HomePageInfoPOJO mHomeInfo = null;
    //显示时是否需要刷新
    private boolean mNeedRefresh;
    private View mView;
    private TagListener mTagListener = null;
    private GLJunTuanLoveListFragment.InitViewListener mInitListener = null;

    /**
     * Passes -1 as the tag id. newInstanceWithId in turn passes -1 as the target user and an empty
     * token.
     */
    public static GLJunTuanLoveListFragment newInstance(int type, String pageName) {
        return newInstanceWithId(type, -1, pageName);
    }

    public static GLJunTuanLoveListFragment newInstanceWithId(int type, long tagId, String pageName) {
        return newInstanceWithArgs(type, tagId, -1, "", pageName);
    }

    /**
     * boxId goes under param-value2, which initData reads back as mTagId when the type is
     * TYPE_TAG.
     */
    public static GLJunTuanLoveListFragment newInstanceWithArgs(int type, long boxId, long targetUserId, String
            targetUserToken, String pageName) {
        GLJunTuanLoveListFragment newInstance = new GLJunTuanLoveListFragment();
        Bundle args = new Bundle();
        args.putInt("param-value", type);
        args.putString("param-value1", pageName);
        args.putLong("param-value2", boxId);
        args.putLong("param-value3", targetUserId);//用户ID
        args.putString("param-value4", targetUserToken);
        newInstance.setArguments(args);
        return newInstance;
    }

    public void setTagListener(GLJunTuanLoveListFragment.TagListener tagListener) {
        mTagListener = tagListener;
    }

    public void setInitListener(InitViewListener initListener) {
        mInitListener = initListener;
    }

    /**
     * mAdapter exists only after initView has run initList. Before that the info is only stored
     * here, for openFansPage and the header branches of onClickItem.
     */
    public void setHomeInfo(HomePageInfoPOJO homeInfo) {
        mHomeInfo = homeInfo;
        if (mAdapter != null) {
            mAdapter.addHomePageHeader(homeInfo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_juntuan_list_layout, container, false);
        return mView;
    }

    /**
     * Example: with TYPE_USER, target user 42 and logged-in user 42, isSelf becomes true. This
     * lets the user edit the summary and sends the follow count to MyFocusOnAct instead of
     * FansAct.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mListType = bundle.getInt("param-value", TYPE_CHOICE);
            mPageName = bundle.getString("param-value1", mPageName);
            if (mListType == TYPE_TAG) {
                mTagId = bundle.getLong("param-value2", -1);
            }
            if (mListType == TYPE_USER) {
                mTargetUserId = bundle.getLong("param-value3", -1);
                mTargetUserToken = bundle.getString("param-value4", "");
            }
        }
        mNeedRefresh = true;
        if (mListType == TYPE_USER) {
            long userId = UserSessionManager.getUserId(mContext);
            this.isSelf = mTargetUserId == userId;
        }
    }

    /**
     * For every type but TYPE_FOCUS the reload view gets status 1000 at once; the focus list does
     * this in setUserVisibleHint when its first load starts. Only the tag list loads here. Other
     * types wait for a visibility hint or a show* call. mInitListener is told last, after mAdapter
     * exists, so it can call setHomeInfo and get the header added.
     */
    @Override
    protected void initView() {
        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        if (mListType != TYPE_FOCUS) {
            llReloadView.setViewByStatus(1000);
        }
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        pflRefresh = (PtrFrameLayout) findView(mView, R.id.pflRefresh);
        llLogin = (LinearLayout) findView(mView, R.id.llLogin);
        mLoginButton = (TextView) findView(mView, R.id.tvLogin);
        initList();//初始化数据列表
        if (mListType != TYPE_USER) {
            initRefresh();//初始化下拉刷新控件
        }
        isFirstLoading = true;
        if (mListType == TYPE_TAG) {
            refreshPage();//刷新列表数据
        }
        if (mInitListener != null) {
            mInitListener.onInitViewSuccess();
        }
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The empty view's image and text are replaced only when the layout supplies one. It is
        // hidden until a load finds nothing.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView iv = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tv = (TextView) findView(emptyView, R.id.tvEmptyText);
            iv.setImageResource(R.drawable.icon_empty_box);
            tv.setText(UiHelper.getString(R.string.juntuan_is_empty));// 空提示语
        }
        mAdapter = new GLJunTuanListAdapter(mContext, mListType, mPageName, this, this);
        // GAP_HANDLING_NONE keeps items from being moved between the two columns after layout.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                .VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        urvList.hideEmptyView();
        // The same 10dp value is passed for both spacing arguments of the item decoration.
        int horSpacing = DeviceUtil.dp2px(10.0F);
        GLStaggeredSpacesItemDecoration decoration = new GLStaggeredSpacesItemDecoration(horSpacing,
                horSpacing);// 条目间距
        urvList.addItemDecoration(decoration);
        // The listener gets pflRefresh and starts out able to load more. Its doRequestData is what
        // a scroll to the end calls.
        mScrollListener = new ProductListScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);// 设为可以加载更多
        urvList.addOnScrollListener(mScrollListener);
        // Inflated against urvList but not attached. It is kept in mFooterView so the success
        // handlers can add it again after the adapter is cleared.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooterView(mFooterView);
    }

    /**
     * 下拉刷新控件
     */
    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is always allowed. Overlapping loads are guarded in onRefreshBegin
                // instead.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptr) {
                // A pull made while a refresh is still flagged is ignored. Otherwise the listener
                // is set to refresh mode and doRequestData loads page 1.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;//刷新类型
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Switches to TYPE_CHOICE, the boutique feed, clears the tag and reloads.
     */
    public void showFocusList() {
        mListType = TYPE_CHOICE;
        mTagId = 0;
        refreshPage();
    }

    public void showTagList(long tagId) {
        mListType = TYPE_TAG;
        mTagId = tagId;
        refreshPage();
    }

    /**
     * Keeps the target user id and token read from the arguments.
     */
    public void showUserHome() {
        mListType = TYPE_USER;
        refreshPage();
    }

    public void backTop() {
        if (null != urvList) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            // Resets the listener's scroll total, which is otherwise out of step after the jump to
            // position 0.
            mScrollListener.resetTotalYScrolled();
        }
    }

    public boolean isBackTop() {
        // True when the first visible item is not position 0, meaning the list still has to be
        // scrolled back.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    private void refreshPage() {
        // Any pending refresh is finished first. Paging and the no-more flag are then reset so the
        // list starts over from page 1. The loading dialog shown here is hidden by stopRefresh in
        // the result handlers, or by fetchData when login is missing.
        stopRefresh();
        mPage = 1;
        mHistoryRecordId = 0;
        if (mScrollListener != null) mScrollListener.setNotMore(false);
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    /**
     * 根据当前界面类型加载不同的数据
     **/
    private void fetchData() {
        // The focus feed needs a logged-in user. Without one, no request is made and the login
        // panel replaces the list.
        if (mListType == TYPE_FOCUS && !UserSessionManager.ensureLoggedIn()) {//未登录
            ProgressDialogUtil.hideProgress(mContext);//进度条隐藏
            setLoginViewVisible(true);
        } else {//已登录
            setLoginViewVisible(false);
            // These parameters are shared by both request kinds and are signed by
            // ApiClient.signParams before sending.
            Map<String, Object> args = new LinkedHashMap<>();
            args.put("page", mPage);//请求页码
            args.put("historyRecordId", mHistoryRecordId);
            args.put("limit", 20);//每页返回的最大记录数
            args.put("userId", UserSessionManager.getUserId(mContext));
            switch (mListType) {
                case TYPE_USER:
                    requestHomePage(args);//用户主页数据
                    break;
                case TYPE_CHOICE:
                case TYPE_FOCUS:
                case TYPE_TAG:
                default:
                    // Only product-feed requests carry apiv. The user home page request does not.
                    args.put("apiv", 4);
                    requestProductList(args);//商品列表
                    break;
            }
        }
    }

    /**
     * 商品列表
     **/
    private void requestProductList(Map<String, Object> args) {
        String url;
        switch (mListType) {
            case TYPE_FOCUS:
                url = "/meiquan/get_show_product_for_focus.html";//关注
                break;
            case TYPE_TAG:
                url = "/meiquan/get_show_product_for_search_tag.html";//标签
                args.put("tagId", mTagId);
                break;
            case TYPE_CHOICE:
            default:
                url = "/meiquan/get_show_product_for_boutique.html";// 精选
                break;
        }
        // Work runs on the io scheduler and results come back on the main thread, so the callbacks
        // can touch views directly.
        addSubscription(ApiClient.createHttpsApi().get(url, ApiClient.signParams(mContext, args)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LoveShowPOJO>
                (mContext) {
            @Override
            public void success(GsonResult<LoveShowPOJO> response) {
                LoveShowPOJO loveShow = response.getModel();//所有列表信息
                List<ShowProductPOJO> rsList = loveShow.getRsList();//商品信息列表
                boolean isEmpty = CollectionUtil.isCollectionEmpty(rsList);
                // On page 1 the list is scrolled to the top if needed and cleared. It then either
                // shows the empty view and stops paging, or fills in the new page.
                if (mPage == 1) {//第一页
                    if (isBackTop()) {
                        backTop();
                    }
                    mAdapter.clear();//清空列表
                    if (isEmpty) {//空数组
                        setNotMore();
                        urvList.showEmptyView();
                    } else {
                        // Tags are reported only on the first page of the choice feed.
                        if (mListType == TYPE_CHOICE && mTagListener != null) {
                            mTagListener.onTagsLoaded(loveShow.getTagList());//标签列表
                        }
                        // More than 4 items keeps the progress footer so scrolling asks for the
                        // next page. Example: 20 items re-add the footer, while 3 items call
                        // setNotMore and paging stops.
                        if (rsList.size() > 4) {//如果商品数量大于4个
                            mAdapter.addFooterView(mFooterView);//添加底部视图
                        } else {
                            setNotMore();//否则设置没有更多
                        }
                        urvList.hideEmptyView();
                        mAdapter.addLoveShowItems(loveShow);//添加数据
                        mAdapter.notifyDataSetChanged();
                        // Later page requests send this id as historyRecordId.
                        mHistoryRecordId = rsList.get(0).getId();
                    }
                } else {
                    if (isEmpty) {//空列表
                        setNotMore();
                    } else {
                        // The count is read before the add, so the insert notice covers just the
                        // new rows. Example: a count of 21 and 20 new items mark positions 21 to
                        // 40 as inserted.
                        int position = mAdapter.getItemCount();//数据数量
                        mAdapter.addProductItems(loveShow.getRsList());//添加数据
                        mAdapter.notifyItemRangeInserted(position, rsList.size());
                    }
                }
                onLoadingSuccess();
            }

            @Override
            public void failure(GsonResult<LoveShowPOJO> response) {
                // Each error path resets paging and the reload view through onLoadingFailure
                // before the base subscriber does its own handling.
                onLoadingFailure();
                super.failure(response);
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
     * 用户主页数据获取
     */
    private void requestHomePage(Map<String, Object> args) {
        //参数设置
        args.put("op", 2);
        args.put("targetUserId", mTargetUserId);
        args.put("targetUserToken", mTargetUserToken);
        String url = "meiquan/home_page.html";
        addSubscription(ApiClient.createHttpsApi().post(url, ApiClient.signParams(mContext, args)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ShowProductListPOJO>
                (mContext) {
            @Override
            public void success(GsonResult<ShowProductListPOJO> response) {
                // An empty first page adds an empty item to the adapter, built for own or other
                // page through isSelf. No empty view is shown for this feed. Any empty page stops
                // paging.
                urvList.hideEmptyView();
                ShowProductListPOJO productListPOJO = response.getModel();
                List<ShowProductPOJO> list = productListPOJO.getList();
                if (CollectionUtil.isCollectionEmpty(list)) {
                    if (mPage == 1) {
                        mAdapter.addEmptyItem(isSelf);
                        mAdapter.notifyDataSetChanged();
                    }
                    setNotMore();
                } else {
                    // Uses the same more-than-4 rule as the product feed to decide whether another
                    // page may exist.
                    if (list.size() > 4) {
                        mAdapter.addFooterView(mFooterView);
                    } else {
                        setNotMore();
                    }
                    int position = mAdapter.getItemCount();
                    mAdapter.addProductItems(list);
                    // The first page redraws the whole list and later pages announce only the
                    // inserted range.
                    if (mPage == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyItemRangeInserted(position, list.size());
                    }
                }
                onLoadingSuccess();
            }

            @Override
            public void failure(GsonResult<ShowProductListPOJO> response) {
                onLoadingFailure();
                super.failure(response);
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
     * stopRefresh runs on every success. The reload view changes only for the first or retried
     * load.
     */
    private void onLoadingSuccess() {
        stopRefresh();
        if (isFirstLoading) {
            isFirstLoading = false;
            llReloadView.setViewByStatus(1001);
        }
    }

    /**
     * On a failed later page the list is redrawn and the page number stepped back. Example: a
     * load-more that raised mPage to 3 and then failed sets it back to 2, so the next scroll asks
     * for page 3 again.
     */
    private void onLoadingFailure() {
        if (isFirstLoading) {
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
        if (mPage != 1 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mPage > 1) mPage--;
    }

    /***
     * 点赞或者取消赞
     */
    private void toggleZan(ShowProductPOJO product, int position) {
        // ActivityRouter.ensureLogin must pass before any request is made.
        if (checkLogin()) {
            ProgressDialogUtil.showLoading(mContext);
            // The liked state is captured before the request. The success handler flips it
            // relative to that state, and it also picks the like or cancel endpoint.
            final boolean isZan = product.isZaned();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("op", 1);
            map.put("userId", UserSessionManager.getUserId(mContext));
            map.put("spUserId", product.getUserId());
            map.put("spRecordId", product.getId());
            String url;
            if (isZan) {
                url = "meiquan/show_product_cancle_zan.html";
            } else {
                url = "meiquan/show_product_zan.html";
            }
            addSubscription(ApiClient.createHttpsApi().postAction(url, ApiClient.signParams(mContext, map))
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> response) {
                            // Example: a post with 7 likes that this user had not liked becomes
                            // liked with 8, and its row is redrawn.
                            product.setZaned(!isZan);//是否点赞
                            long zanCount = product.getZanNum();//点赞数量
                            zanCount = !isZan ? zanCount + 1 : zanCount - 1;
                            product.setZanNum(zanCount);
                            mAdapter.notifyItemChanged(position);
                            AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "赞");
                            ProgressDialogUtil.hideProgress(mContext);
                        }
                    }));
        }
    }

    private void setLoginViewVisible(boolean visible) {
        // llLogin is null until initView has run, and setUserVisibleHint can be called before the
        // view exists.
        if (llLogin != null) {
            llLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 检查是否已登录
     **/
    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }

    /**
     * 打开关注或者粉丝
     *
     * @param openFocus true 关注 false 粉丝
     */
    private void openFansPage(boolean openFocus) {
        // Uses the user id from mHomeInfo, so setHomeInfo must have been called before any fans or
        // follow count is tapped.
        Intent intent = new Intent(mContext, FansAct.class);
        Bundle bundle = new Bundle();
        bundle.putLong("pid", mHomeInfo.getUserId());
        bundle.putBoolean("selfHomePage", isSelf);
        bundle.putBoolean("isFocus", openFocus);
        intent.putExtras(bundle);
        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The focus list without login only shows the login panel. mNeedRefresh stays set, so
            // the first visible hint after login still loads.
            if (mListType == TYPE_FOCUS && !UserSessionManager.ensureLoggedIn()) {
                setLoginViewVisible(true);
            } else {
                setLoginViewVisible(false);
                if (mNeedRefresh) {
                    mNeedRefresh = false;
                    if (mListType == TYPE_FOCUS) {
                        llReloadView.setViewByStatus(1000);
                    }
                    refreshPage();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a login success result with request code 4, the focus list hides the login panel and
        // reloads. It clears mNeedRefresh so the next visibility hint does not load a second time.
        if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case 4:
                    if (mListType == TYPE_FOCUS) {
                        setLoginViewVisible(false);
                        mNeedRefresh = false;
                        refreshPage();
                    }
                    break;
            }
        }
    }

    @Override
    protected void setListener() {
        ClickUtil.setClickListener(mLoginButton, this);
        // A retry sets isFirstLoading again so the reload view shows the outcome of this load.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                isFirstLoading = true;
                refreshPage();//刷新网络
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // The login panel is hidden only when ensureLoginWithCode returns true. Request
                // code 9 goes with the login request.
                if (ActivityRouter.ensureLoginWithCode(mContext, 9)) {
                    setLoginViewVisible(false);
                }
                break;
        }
    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO pageJump) {
        // A poster with topic id 0 is ignored.
        if (pageJump.getTopicId() != 0) {
            GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openTopicDetail(mContext, pageJump.getTopicId(), pageDataModel);
        }
    }

    /**
     * The item and its product are looked up for every click. The header views (avatar, summary)
     * read mHomeInfo instead, and the rest act on the product at the clicked position.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClickItem(int position, View view) {
        GLJunTuanListDataItem listDataItem = mAdapter.getItem(position);
        ShowProductPOJO product = listDataItem.mShowProductPOJO;
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            case R.id.user_home_avatar: //放大查看头像
                ActivityRouter.showSingleImage(mContext, mHomeInfo.getUserAvatar());
                break;
            case R.id.ivAuthorAdvert:
            case R.id.llAuthorAdvert:
            case R.id.tvUserName://昵称
                ActivityRouter.openHomePage(mContext, product.getUserId(), dataModel);
                break;
            case R.id.ivImage:
            case R.id.cvCardView:
            case R.id.rlImage:
                ActivityRouter.openJunTuanDetail(mContext, product.getUserId(), product.getId(),
                        product.isFollowed(), dataModel, position, "2");
                break;
            case R.id.llPraise:
            case R.id.ivPraise:
            case R.id.tvPraiseCount:
                toggleZan(product, position);
                break;
            // This image belongs to the empty item. After login it opens the album picker and logs
            // a publish event.
            case R.id.ivEmptyImg:
                if (ActivityRouter.ensureLogin(mContext)) {
                    ActivityRouter.openAlbum(mContext, 1000, dataModel);
                    AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "发布");
                }
                break;
            // Only your own page can edit the summary. It is started with request code 1001 and
            // its current text as the extra.
            case R.id.user_intro:// 进入修改个人简介
                if (isSelf) {
                    Intent intent = new Intent(mContext, ChangeUserSummaryAct.class);
                    intent.putExtra("Summary", mHomeInfo.getUserSummary());
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1001);
                }
                break;
            // On your own page the follow count opens MyFocusOnAct. On another user's page it
            // opens FansAct in follow mode.
            case R.id.subscription_num: // 进入关注列表
                if (isSelf) {
                    ActivityNavigator.getInstance().startActivity(mContext, MyFocusOnAct.class, false);
                } else {// 打开关注界面
                    openFansPage(true);
                }
                break;
            case R.id.follower_num: // 进入粉丝列表
                openFansPage(false);
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onResume registered, after sending the stop-poster
        // broadcast.
        sendStopPosterBroadcast();
        mContext.unregisterReceiver(mPositionReceiver);
        super.onDestroy();
    }

    private void sendStopPosterBroadcast() {
        Intent stopPosterIntent = new Intent();
        stopPosterIntent.setAction("module.zhefengle.cn.on_stopPoster_action");
        // The code is 6 for the tag list, 5 for the focus list, -1 for the user list and 4
        // otherwise. It is sent under param-value.
        int top_type;
        switch (mListType) {
            case TYPE_TAG:
                top_type = 6;
                break;
            case TYPE_FOCUS:
                top_type = 5;
                break;
            case TYPE_USER:
                top_type = -1;
                break;
            case TYPE_CHOICE:
            default:
                top_type = 4;
                break;
        }
        stopPosterIntent.putExtra("param-value", top_type);
        mContext.sendBroadcast(stopPosterIntent);
    }

    /**
     * Clearing the listener's refresh flag lets the next pull be accepted. Both views are
     * null-checked because this can run before initView.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);//停止刷新
        }
        ProgressDialogUtil.hideProgress(mContext);//进度条停止
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();//标志刷新完成
        }
    }

    /**
     * Stops load-more in the scroll listener and swaps in the adapter's no-more footer. Only
     * refreshPage clears that flag again.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);//停止弹出更多
        }
        if (mAdapter != null) {
            mAdapter.addNoMoreFooter();//添加没有更多数据布局
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        register(false);
        // The receiver is registered on each resume and listens for the mPackageAction broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mPackageAction); // 动作
        mContext.registerReceiver(mPositionReceiver, intentFilter);// 注册广播
    }

    /**
     * Holds the last parsed position from the broadcast, or -1 when the extra is missing or not a
     * number.
     */
    int pos = -1;

    /**
     * Example: a "position" extra of "5" with 30 rows redraws row 5. "abc" or "40" leaves the list
     * as it is.
     */
    private BroadcastReceiver mPositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pos = -1;
            if (mPackageAction.equals(intent.getAction())) {
                String position = intent.getStringExtra("position");
                if (position == null) {
                    return;
                }
                try {
                    pos = Integer.parseInt(position);
                } catch (NumberFormatException e) {
                    pos = -1;
                    return;
                }
                if (mAdapter != null && pos >= 0 && pos < mAdapter.getItemCount()) {
                    mAdapter.notifyItemChanged(pos);
                }
            }
        }
    };

    /**
     * Called with the tag list from the first page of the choice feed.
     */
    interface TagListener {
        void onTagsLoaded(List<JunTuanTagPOJO> tagList);
    }

    /**
     * 视图初始化完成回调
     */
    public interface InitViewListener {
        void onInitViewSuccess();
    }

    /**
     * 列表滚动加载监听
     **/
    private class ProductListScrollListener extends GLBaseRecyclerViewScrollListener {

        public ProductListScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {// 刷新
                mPage = 1;
                mHistoryRecordId = 0;//初始化id
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {//加载更多
                mPage++;//页面更新
                fetchData();//数据更新
            }
        }
    }

}
