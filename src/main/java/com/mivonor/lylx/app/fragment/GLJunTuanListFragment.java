/*
 * Shows a paged two-column staggered list of show products in one of four modes: choice, focus,
 * tag or a user's home page. The factory methods pack the mode, page name, tag and target user
 * into arguments, which initData reads before initView builds the product list, the horizontal tag
 * strip and pull-to-refresh. refreshPage resets paging, and fetchData picks the endpoint for the
 * current mode. Each response handler fills the adapter and ends in onLoadingSuccess or
 * onLoadingFailure. The state shared across these calls is mPage, mHistoryRecordId, isLoadMore and
 * isFirstLoading; a fetch clears isLoadMore again only when it completes.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.mivonor.lylx.app.adapter.GLTopMenuAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewHomeScrollListener;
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
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLPosterAutoView;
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
 * Acts as the item click callback and the poster click listener for the adapter, which receives
 * this instance for both roles in initList.
 */
public class GLJunTuanListFragment extends GLParentFragment implements ItemClickCallback, GLPosterAutoView.OnPosterItemClickListener {
    /**
     * The mode constants are passed as the "param-value" argument and drive the switches in
     * fetchData, requestShowProducts and sendStopPosterBroadcast.
     */
    public static final int TYPE_CHOICE = 1001;//精选
    public static final int TYPE_FOCUS = 1002;//关注
    public static final int TYPE_TAG = 1003;//标签
    public static final int TYPE_USER_HOME = 1004;//用户首页

    private View mView;
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private LinearLayout llLogin = null;
    private TextView loginTextView = null;
    private GLJunTuanListAdapter mAdapter = null;
    private LoadMoreScrollListener loadMoreListener = null;
    private View mFooterView = null;
    private GLReloadView llReloadView = null;
    /**
     * Set true by initView and by a reload click, and cleared by the first success; while true,
     * success sets reload status 1001 and failure sets 1002.
     */
    private boolean isFirstLoading = false;
    private int mListType = TYPE_CHOICE;
    private String mPageName = "菌团页";//页面名称
    /**
     * initData sets this true, and setUserVisibleHint consumes it once, so a list that is not a
     * tag list loads its first page only when it first becomes visible.
     */
    private boolean needRefreshOnVisible;
    /**
     * Read from the arguments only in TYPE_TAG mode and sent as the tagId parameter by the tag
     * endpoint; showBoutiqueList sets it back to 0.
     */
    private long tagId;
    private ScrollListener scrollListener;
    /**
     * True when the target user id equals the logged-in user's id; initData computes it only in
     * TYPE_USER_HOME mode, and it controls summary editing, the empty item and the subscription
     * count click.
     */
    private boolean isSelf;
    private long targetUserId = 0l;
    private String targetUserToken = "";
    private HomePageInfoPOJO mHomeInfo = null;
    private UltimateRecyclerView tagRecyclerView;
    private GLTopMenuAdapter tagAdapter;
    private View tagDivider;
    private TagLoadListener tagLoadListener = null;
    private InitViewListener initViewListener = null;
    /**
     * Set true the first time a response carries a non-empty tag list and never reset here, so
     * later responses without tags leave the strip visible.
     */
    private boolean hasTags = false;//是否有子标签
    /**
     * Reset to 0 on each refresh and set from the first item of a page-1 product response; later
     * pages send it as historyRecordId.
     */
    private long mHistoryRecordId;//首页第一条记录的Id值

    /**
     * Delegates with tagId -1, which newInstanceWithId then forwards with targetUserId -1 and an
     * empty token.
     */
    public static GLJunTuanListFragment newInstanceOfType(int type, String pageName) {
        return newInstanceWithId(type, -1, pageName);
    }

    public static GLJunTuanListFragment newInstanceWithId(int type, long tagId, String pageName) {
        return newInstance(type, tagId, -1l, "", pageName);
    }

    /**
     * The "param-value" to "param-value4" keys must match the keys read back in initData.
     */
    public static GLJunTuanListFragment newInstance(int type, long tagId, long targetUserId, String targetUserToken, String pageName) {
        GLJunTuanListFragment fragment = new GLJunTuanListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("param-value", type);
        bundle.putString("param-value1", pageName);
        bundle.putLong("param-value2", tagId);
        bundle.putLong("param-value3", targetUserId);
        bundle.putString("param-value4", targetUserToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTagLoadListener(TagLoadListener tagLoadListener) {
        this.tagLoadListener = tagLoadListener;
    }

    public void setInitViewListener(InitViewListener initViewListener) {
        this.initViewListener = initViewListener;
    }

    /**
     * When the adapter already exists the header is added at once; otherwise the value is only
     * stored for openFansPage and the avatar, summary and count clicks.
     */
    public void setHomeInfo(HomePageInfoPOJO homeInfo) {
        mHomeInfo = homeInfo;
        if (mAdapter != null) {
            mAdapter.addHomePageHeader(mHomeInfo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_juntuan_list_layout, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        // Without arguments the fragment keeps TYPE_CHOICE and the default page name.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mListType = bundle.getInt("param-value", TYPE_CHOICE);
            mPageName = bundle.getString("param-value1", mPageName);
            // tagId and the target user fields are read only for their own mode, so the other
            // modes keep the field defaults of 0 and the empty token.
            if (mListType == TYPE_TAG) {
                tagId = bundle.getLong("param-value2", -1);
            }
            if (mListType == TYPE_USER_HOME) {
                targetUserId = bundle.getLong("param-value3", -1);
                targetUserToken = bundle.getString("param-value4", "");
            }
        }
        needRefreshOnVisible = true;
        if (mListType == TYPE_USER_HOME) {
            long userId = UserSessionManager.getUserId(mContext);
            isSelf = targetUserId == userId;
        }
    }

    @Override
    protected void initView() {
        llReloadView = findView(mView, R.id.llReloadView);
        // A focus list skips this initial status here and sets it instead when it becomes visible
        // and starts its first refresh.
        if (mListType != TYPE_FOCUS) {
            llReloadView.setViewByStatus(1000);
        }
        urvList = findView(mView, R.id.urvList);
        tagRecyclerView = findView(mView, R.id.urvList_horizon);
        pflRefresh = findView(mView, R.id.pflRefresh);
        llLogin = findView(mView, R.id.llLogin);
        loginTextView = findView(mView, R.id.tvLogin);
        tagDivider = findView(mView, R.id.views);
        initList();
        initTagList();
        // The user home list gets no pull-to-refresh handler, so it reloads only through
        // refreshPage and load-more.
        if (mListType != TYPE_USER_HOME) {
            initRefresh();
        }
        isFirstLoading = true;
        if (mListType == TYPE_TAG) {//若是标签列表页面需要立即请求数据，否则等页面显示时再去请求数据
            refreshPage();
        }
        // Called last, after every view and adapter exists, so the listener may safely call
        // methods such as showTagList.
        if (initViewListener != null) {
            initViewListener.onInitViewSuccess();
        }
    }

    /**
     * 初始化标签列表view
     */
    private void initTagList() {
        // A horizontal strip whose clicks go to TagClickListener, which switches the product list
        // between the boutique list and tag lists.
        tagRecyclerView.setHasFixedSize(false);
        tagRecyclerView.setSaveEnabled(true);
        tagRecyclerView.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        tagAdapter = new GLTopMenuAdapter(mContext, new TagClickListener());
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /**
     * 初始化列表view
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The empty view is filled in once here; success handlers show or hide it later depending
        // on whether page 1 came back empty.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = findView(emptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.icon_empty_box);//空提示框图标设置
            tvEmptyText.setText(UiHelper.getString(R.string.juntuan_is_empty));//空提示语
        }

        // The adapter receives the mode and page name, and setSelfPage relies on isSelf having
        // been computed by initData before this runs.
        mAdapter = new GLJunTuanListAdapter(mContext, mListType, mPageName, this, this);
        mAdapter.setSelfPage(isSelf);
        // Two vertical spans; GAP_HANDLING_NONE keeps items in their span instead of moving them
        // to fill gaps after data changes.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(staggeredGridLayoutManager);
        urvList.setAdapter(mAdapter);
        urvList.hideEmptyView();
        // 9 dp converted to pixels is used for both spacing values of the decoration.
        int spacing = DeviceUtil.dp2px(9.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(spacing, spacing));
        // The load-more listener is built around the refresh layout and starts with load-more
        // enabled; the base class decides when to call doRequestData.
        loadMoreListener = new LoadMoreScrollListener(pflRefresh);
        loadMoreListener.setCanLoadMore(true);
        loadMoreListener.setPauseOnScrollLoading(true);
        urvList.addOnScrollListener(loadMoreListener);

        // The footer is inflated once and reused; response handlers add it again whenever a page
        // brings more than four items.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooterView(mFooterView);
    }

    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // canScrollVertically(-1) is false only when the list is at its top, so a pull
                // starts a refresh only from there.
                return !urvList.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh stays true until stopRefresh clears it, so a second pull during a
                // running refresh starts no second request.
                if (!loadMoreListener.isRefresh()) {
                    // Setting the refresh type makes doRequestData take its refresh branch, which
                    // resets mPage and mHistoryRecordId before fetching.
                    loadMoreListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;//刷新
                    loadMoreListener.setRefresh(true);
                    loadMoreListener.doRequestData();
                }
            }
        });
    }

    //展示精品列表
    public void showBoutiqueList() {
        // Switching to the boutique list clears tagId so that no stale tag remains, then reloads
        // from page 1.
        mListType = TYPE_CHOICE;
        tagId = 0;
        refreshPage();
    }

    //展示标签列表
    public void showTagList(long tagId) {
        mListType = TYPE_TAG;
        this.tagId = tagId;
        refreshPage();
    }

    //查看用户个人主页
    public void showUserHomeList() {
        // Only the mode changes here; the request uses the targetUserId and token that initData
        // read from the arguments.
        mListType = TYPE_USER_HOME;
        refreshPage();
    }

    /**
     * Besides scrolling to position 0, this resets the total scroll distance tracked by the
     * load-more listener, which follows the list position.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (loadMoreListener != null) {
            loadMoreListener.resetTotalYScrolled();
        }
    }

    /**
     * Returns true when the first visible position is not 0; for example, position 6 gives true,
     * and the page-1 success handler then scrolls back up. Without a list it returns false.
     */
    public boolean isBackTop() {
        int firstVisibleItemPosition = 0;
        if (urvList != null) {
            firstVisibleItemPosition = RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView);
        }
        return firstVisibleItemPosition != 0;
    }

    /**
     * Set at the start of every fetch and cleared when the fetch completes; doRequestData skips
     * load-more requests while it is true.
     */
    private boolean isLoadMore = false;
    private int mPage;
    /**
     * stopRefresh runs first to end any earlier pull or dialog; then page 1 and history id 0 make
     * the request fetch a fresh first page.
     */
    private void refreshPage() {
        stopRefresh();
        mPage = 1;
        mHistoryRecordId = 0;
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    private void fetchData() {
        // Cleared in onLoadingSuccess and onLoadingFailure. Until then, mLoadType 2 load-more calls are skipped,
        // but a refresh (mLoadType 1) still fetches.
        isLoadMore = true;
        // A focus list without login hides the loading dialog and shows the login tip instead of
        // sending a request.
        if (mListType == TYPE_FOCUS && !UserSessionManager.ensureLoggedIn()) {
            ProgressDialogUtil.hideProgress(mContext);
            setLoginTipVisible(true);
        } else {
            setLoginTipVisible(false);
            // A LinkedHashMap keeps insertion order, so the parameters reach signParams in the
            // order they are put here.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("page", mPage);
            params.put("historyRecordId", mHistoryRecordId);
            // Pages are requested 20 items at a time; userId is the logged-in user, while the home
            // page request adds the target user separately.
            params.put("limit", 20);
            params.put("userId", UserSessionManager.getUserId(mContext));//用户Id值
            switch (mListType) {
                case TYPE_USER_HOME:
                    requestHomePage(params);
                    break;
                default:
                    // Every mode except user home shares the product endpoints, shows the divider
                    // and adds apiv 4.
                    tagDivider.setVisibility(View.VISIBLE);
                    params.put("apiv", 4);
                    requestShowProducts(params);
                    break;
            }
        }
    }

    private void requestShowProducts(Map<String, Object> params) {
        String url;
        switch (mListType) {
            case TYPE_FOCUS:
                url = "/meiquan/get_show_product_for_focus.html";//接口
                break;
            case TYPE_TAG:
                url = "/meiquan/get_show_product_for_search_tag.html";//接口
                // Only the tag endpoint receives tagId; the focus and boutique endpoints get the
                // common parameters only.
                params.put("tagId", tagId);//标签Id值
                break;
            default:
                url = "/meiquan/get_show_product_for_boutique.html";//接口
                break;
        }
        // The request is subscribed on the io scheduler and delivers its callbacks on the Android
        // main thread, so adapter and view changes in the callbacks happen on the UI thread;
        // addSubscription registers it with the base fragment.
        addSubscription(ApiClient.createHttpsApi().post(url, ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LoveShowPOJO>(mContext) {
            @Override
            public void success(GsonResult<LoveShowPOJO> result) {
                LoveShowPOJO loveShowPOJO = result.getModel();
                List<ShowProductPOJO> list = loveShowPOJO.getRsList();
                boolean isEmpty = CollectionUtil.isCollectionEmpty(list);

                // Page 1 replaces the whole list: it scrolls back to the top if needed, clears the
                // adapter, then fills it or shows the empty view.
                if (mPage == 1) {//刷新加载

                    if (isBackTop()) {
                        backTop();
                    }

                    mAdapter.clear();

                    if (isEmpty) {//说明为空
                        // An empty first page stops load-more without adding the no-more item that
                        // setNotMore would place under the empty view.
                        setNotMores();//停止加载
                        urvList.showEmptyView();
                    } else {
                        urvList.hideEmptyView();
                        mAdapter.addLoveShowItems(loveShowPOJO);
                        //如果返回有标签就更新标签view
                        if (loveShowPOJO.getTagList() != null) {
                            if (loveShowPOJO.getTagList().size() > 0) {
                                hasTags = true;
                                tagRecyclerView.setVisibility(View.VISIBLE);
                                tagDivider.setVisibility(View.VISIBLE);
                                tagAdapter.clear();
                                tagAdapter.addTagList(loveShowPOJO.getTagList());
                            } else {
                                if (!hasTags) {
                                    tagRecyclerView.setVisibility(View.GONE);
                                    tagDivider.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (!hasTags) {
                                tagRecyclerView.setVisibility(View.GONE);
                                tagDivider.setVisibility(View.GONE);
                            }
                        }
                        // More than four items keeps the loading footer; for example, 3 items call
                        // setNotMore while 20 items add the footer back.
                        if (list.size() > 4) {
                            mAdapter.addFooterView(mFooterView);
                        } else {
                            setNotMore();
                        }
                        mAdapter.notifyDataSetChanged();
                        // The id of the first item becomes the history record id sent with every
                        // following page until the next refresh.
                        mHistoryRecordId = list.get(0).getId();
                    }
                } else {
                    if (isEmpty) {
                        setNotMore();//停止加载
                    } else {
                        // For later pages only the new range is announced; if the adapter held 21
                        // entries and 20 arrive, the insert starts at position 21 with count 20.
                        int oldListSize = mAdapter.getItemCount();
                        mAdapter.addProductItems(loveShowPOJO.getRsList());
                        mAdapter.notifyItemRangeInserted(oldListSize, list.size());
                    }
                }

                // Reached for empty and non-empty pages alike, so mPage advances after every
                // successful response.
                onLoadingSuccess();
            }

            @Override
            public void failure(GsonResult<LoveShowPOJO> result) {
                // Each failure path clears the loading state first, then lets the base subscriber
                // handle the result.
                onLoadingFailure();
                super.failure(result);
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
     * The home page request adds op 2 and the target user id and token, hides the divider and
     * posts as JSON rather than using post.
     */
    private void requestHomePage(Map<String, Object> params) {
        params.put("op", 2);
        params.put("targetUserId", targetUserId);//用户Id值
        params.put("targetUserToken", targetUserToken);//用户令牌
        tagDivider.setVisibility(View.GONE);
        addSubscription(ApiClient.createHttpsApi().postJson("meiquan/home_page.html", ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ShowProductListPOJO>(mContext) {
            @Override
            public void success(GsonResult<ShowProductListPOJO> result) {
                urvList.hideEmptyView();
                ShowProductListPOJO productListPOJO = result.getModel();
                List<ShowProductPOJO> list = productListPOJO.getList();
                // An empty list or a page beyond the total ends the list; for example, with total
                // 3 a request for mPage 4 takes this branch.
                if (CollectionUtil.isCollectionEmpty(list) || mPage > productListPOJO.getTotal()) {
                    if (mPage == 1) {
                        // An empty first page adds a placeholder item that depends on isSelf
                        // instead of showing the list's empty view.
                        mAdapter.addEmptyItem(isSelf);
                        mAdapter.notifyDataSetChanged();
                        setNotMores();
                    } else {
                        setNotMore();//停止加载更多
                    }
                } else {
                    int oldListSize = mAdapter.getItemCount();
                    mAdapter.addProductItems(list);
                    if (list.size() > 4) {
                        mAdapter.addFooterView(mFooterView);//显示加载View
                    } else {
                        setNotMore();//停止加载更多
                    }
                    // The first page needs a full notify; later pages announce only the range
                    // appended after oldListSize.
                    if (mPage == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyItemRangeInserted(oldListSize, list.size());
                    }
                }
                onLoadingSuccess();
            }

            @Override
            public void failure(GsonResult<ShowProductListPOJO> result) {
                onLoadingFailure();
                super.failure(result);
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
     * Each success moves paging forward, for example from mPage 1 to 2, and allows the next
     * load-more request; only the first load after initView or a reload click sets reload status
     * 1001.
     */
    private void onLoadingSuccess() {
        stopRefresh();
        mPage += 1;
        isLoadMore = false;
        if (isFirstLoading) {
            isFirstLoading = false;
            llReloadView.setViewByStatus(1001);
        }
    }

    /**
     * mPage is not advanced, so the next load-more asks for the same page again; on page 1, or
     * without an adapter, the method returns without redrawing.
     */
    private void onLoadingFailure() {

        if (isFirstLoading) {
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
        isLoadMore = false;

        if (mPage == 1 || mAdapter == null) {
            return;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The like state is read before the request so the response handler can reverse it: a liked
     * item goes to the cancel endpoint, and on success it turns unliked with its count lowered,
     * for example from 12 to 11. Failures change nothing locally. cell is the adapter position
     * passed from onClickItem.
     */
    private void toggleZan(final ShowProductPOJO poi, final int cell) {
        if (checkLogin()) {
            final boolean isZan = poi.isZaned();
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 1);
            params.put("userId", UserSessionManager.getUserId(mContext));
            params.put("spUserId", poi.getUserId());
            params.put("spRecordId", poi.getId());
            String url = "";
            if (isZan) {
                url = "meiquan/show_product_cancle_zan.html";
            } else {
                url = "meiquan/show_product_zan.html";
            }
            addSubscription(ApiClient.createHttpsApi().postForm(url, ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                @Override
                public void success(GsonResult<Map<String, Object>> result) {
                    poi.setZaned(!isZan);
                    long num = poi.getZanNum();
                    long newNum = isZan ? num - 1 : num + 1;
                    poi.setZanNum(newNum);
                    mAdapter.notifyItemChanged(cell);
                    AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "赞");
                }
            }));
        }
    }

    /**
     * The null check lets this run before initView has found the login layout.
     */
    private void setLoginTipVisible(boolean visible) {
        if (llLogin != null) {
            llLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }

    /**
     * Reads the user id from mHomeInfo, so setHomeInfo must have been called before a count is
     * clicked; isFocus picks which list the fans screen opens.
     */
    private void openFansPage(boolean isFocus) {
        Intent intent = new Intent(mContext, FansAct.class);
        Bundle bundle = new Bundle();
        bundle.putLong("pid", mHomeInfo.getUserId());
        bundle.putBoolean("selfHomePage", isSelf);
        bundle.putBoolean("isFocus", isFocus);
        intent.putExtras(bundle);
        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The login check for the focus list repeats every time the page becomes visible,
            // while the refresh happens only on the first visible call.
            if (mListType == TYPE_FOCUS && !UserSessionManager.ensureLoggedIn()) {
                setLoginTipVisible(true);
            } else {
                setLoginTipVisible(false);
                if (needRefreshOnVisible) {
                    needRefreshOnVisible = false;
                    if (mListType == TYPE_FOCUS) {
                        // The focus list sets its initial reload status here, the step initView
                        // skipped for it.
                        llReloadView.setViewByStatus(1000);
                    }
                    refreshPage();
                }
            }
        }
    }

    /**
     * Set when an item's image opens the detail screen with request code 2001, so the 2001 result
     * can update that same item.
     */
    private int mJumpPosition = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login success with request code 4 refreshes the focus list and clears
        // needRefreshOnVisible, so becoming visible afterwards does not load again.
        if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case 4:
                    if (mListType == TYPE_FOCUS) {
                        setLoginTipVisible(false);
                        needRefreshOnVisible = false;
                        refreshPage();
                    }
                    break;
            }
        } else if (requestCode == 2001 && data != null) {
            if (mAdapter != null) {
                GLJunTuanListDataItem junTuanListDataItem = mAdapter.getItem(mJumpPosition);
                if (junTuanListDataItem != null) {
                    // When the detail screen reports "isChanged", the like flag flips and the
                    // count moves by one locally, the same way toggleZan updates an item, without
                    // another request.
                    boolean isUpdateIcon = data.getBooleanExtra("isChanged", false);
                    if (isUpdateIcon) {
                        boolean isZaned = junTuanListDataItem.mShowProductPOJO.isZaned();
                        long zanNum = junTuanListDataItem.mShowProductPOJO.getZanNum();
                        junTuanListDataItem.mShowProductPOJO.setZaned(!isZaned);
                        junTuanListDataItem.mShowProductPOJO.setZanNum(isZaned ? zanNum - 1 : zanNum + 1);
                        mAdapter.notifyItemChanged(mJumpPosition);
                    }
                }
            }

        }
    }

    @Override
    protected void setListener() {
        // ClickUtil routes the login text clicks to onNoFastClick.
        ClickUtil.setOnClickListener(loginTextView, this);
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A reload click resets the status and isFirstLoading, so the result of this
                // refresh sets the reload view again.
                llReloadView.setViewByStatus(1000);
                isFirstLoading = true;
                refreshPage();
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // The login tip hides only when ensureLoginWithCode returns true.
                if (ActivityRouter.ensureLoginWithCode(mContext, 9)) {
                    setLoginTipVisible(false);
                }
                break;
        }
    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO poster) {
        // Posters with a topic id of 0 are ignored; the others open that topic's detail tagged
        // with this page name.
        if (poster.getTopicId() != 0) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openTopicDetail(mContext, poster.getTopicId(), dataModel);
        }
    }

    /**
     * Forwards the alpha and color to the tab layout that GLJunTuanFragment holds in a static
     * field.
     */
    private void updateParentTitle(int bgAlpha, String color) {
        GLJunTuanFragment.slidingTabLayout.updateTitleView(bgAlpha, color);
    }


    @Override
    public void onClickItem(int position, View view) {
        // A single callback serves all item views, and the clicked view's id decides the action;
        // the header ids depend on mHomeInfo being set.
        GLJunTuanListDataItem dataItem = mAdapter.getItem(position);
        ShowProductPOJO poi = dataItem.mShowProductPOJO;
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            case R.id.ivPraise:
            case R.id.tvPraiseCount:
            case R.id.llPraise:
                toggleZan(poi, position);
                break;
            case R.id.tvUserName:
            case R.id.ivAuthorAdvert:
            case R.id.llAuthorAdvert:
                ActivityRouter.openHomePage(mContext, poi.getUserId(), dataModel);
                break;
            case R.id.rlImage:
            case R.id.ivImage:
                mJumpPosition = position;
                ActivityRouter.openJunTuanDetail(mContext, poi.getUserId(), poi.getId(), poi.isFollowed(), dataModel, 2001);
                break;
            case R.id.ivEmptyImg:
                if (ActivityRouter.ensureLogin(mContext)) {
                    ActivityRouter.openAlbum(mContext, 1000, dataModel);
                    AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "发布");
                }
                break;
            case R.id.user_home_avatar:
                ActivityRouter.showSingleImage(mContext, mHomeInfo.getUserAvatar());
                break;
            case R.id.user_intro:
                // Only the user's own home page opens summary editing, using request code 1001.
                if (isSelf) {
                    Intent intent = new Intent(mContext, ChangeUserSummaryAct.class);
                    intent.putExtra("Summary", mHomeInfo.getUserSummary());
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1001);
                }
                break;
            case R.id.subscription_num:
                // On the user's own page the subscription count opens the user's focus list; on
                // another user's page it opens the fans screen in focus mode.
                if (isSelf) {
                    ActivityNavigator.getInstance().startActivity(mContext, MyFocusOnAct.class, false);
                } else {
                    openFansPage(true);
                }
                break;
            case R.id.follower_num:
                // 粉丝数点击
                openFansPage(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The stop-poster broadcast is sent before the base class is destroyed, while mContext is
        // still used to send it.
        sendStopPosterBroadcast();
        super.onDestroy();
    }

    private void sendStopPosterBroadcast() {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.cn.on_stopPoster_action");
        int postType;
        // Each list mode maps to its own postType value in the broadcast; user home sends -1.
        switch (mListType) {
            case TYPE_FOCUS:
                postType = 5;
                break;
            case TYPE_TAG:
                postType = 6;
                break;
            case TYPE_USER_HOME:
                postType = -1;
                break;
            default:
                postType = 4;
        }
        intent.putExtra("param-value", postType);
        mContext.sendBroadcast(intent);
    }

    /**
     * Every step is null-checked, so this can run from refreshPage before initView has created the
     * listener or the refresh layout; it also always hides the loading dialog.
     */
    private void stopRefresh() {
        if (loadMoreListener != null) {
            loadMoreListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Stops load-more and replaces the loading footer with a no-more item; this is used when a
     * later page is empty or a page is short.
     */
    private void setNotMore() {
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.hideLoadingFooter();
            mAdapter.addNoMoreItem();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops load-more and redraws without touching the footer, used when page 1 itself is empty.
     */
    private void setNotMores() {
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showTagNameTip(JunTuanTagPOJO poi) {
        if (poi != null && TextUtils.isEmpty(poi.getTagName()) && poi.isBoutique()) {
            UiHelper.getString(R.string.selected);
        }
    }

    /**
     * The callback type stored by setTagLoadListener.
     */
    interface TagLoadListener {
        void onTagsLoaded(List<JunTuanTagPOJO> tagPOJOList);
    }

    /**
     * Clicking the tag that is already selected does nothing; any other tag becomes selected and
     * reloads the list as the boutique list or as that tag's list.
     */
    private class TagClickListener implements ItemClickCallback {

        @Override
        public void onClickItem(int position, View view) {
            JunTuanTagPOJO poi = (JunTuanTagPOJO) tagAdapter.getItem(position);
            if (position != tagAdapter.getCurrentPosition()) {
                showTagNameTip(poi);
                tagAdapter.setCurrentPosition(position);
                if (poi != null) {
                    if (poi.isBoutique()) {
                        showBoutiqueList();
                    } else {
                        showTagList(poi.getTagId());//跳到不同的标签
                    }
                }
            }
        }
    }

    /**
     * The base scroll listener sets mLoadType and calls doRequestData; this subclass maps those
     * calls onto the fragment's paging state.
     */
    private class LoadMoreScrollListener extends GLBaseRecyclerViewHomeScrollListener {

        public LoadMoreScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // A refresh always fetches from page 1, while load-more is skipped whenever a fetch is
            // still running, so one page is never requested twice at the same time.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {//刷新
                mPage = 1;
                mHistoryRecordId = 0;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE && !isLoadMore) {//加载更多
                fetchData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The base class handles the scroll first; then dy goes to the external listener, if
            // one is set.
            super.onScrolled(recyclerView, dx, dy);
            if (scrollListener != null) {
                scrollListener.onScrolled(dy);
            }
        }
    }

    /**
     * Only one external scroll listener is kept; setting a new one replaces the old one.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrolled(int dy);
    }

    /**
     * Its single callback runs at the end of initView, once every view and adapter has been set
     * up.
     */
    public interface InitViewListener {
        void onInitViewSuccess();
    }

}
