/*
 * Shows a paged, pull-to-refresh list of followed items for the signed-in user, or a login prompt
 * when no session exists. Loads start from refreshPage (first visibility, login result, sticky
 * broadcast, reload tap, restored state) or from FollowScrollListener (pull-down or scroll to the
 * end). All of them go through fetchData, which checks the login, builds the page parameters and
 * calls loadFollowList. The subscriber then replaces the rows when mPage is 1 or appends them
 * otherwise, advances mPage on success, and clears the refresh state and isLoadMore on both
 * success and failure. mPage, isLoadMore, isFirstLoading and needsInitialLoad are shared between
 * UI callbacks and request callbacks, and observeOn delivers the request callbacks on the main
 * thread.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.adapter.GLZuiInFollowListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Passes itself as the callback to the adapter and to ClickUtil, so row taps arrive in onClickItem
 * and login or explore taps arrive in onNoFastClick.
 */
public class GLZuiInFollowListFragment extends GLParentFragment implements ItemClickCallback {

    /**
     * Static, so it is shared by every instance of this fragment, and each initView overwrites it
     * with the view most recently found.
     */
    public static LinearLayout emptyLayout = null;
    private ExploreListener exploreListener = null;

    private View mView = null;
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private LinearLayout llLogin = null;
    private TextView loginTextView = null;
    private TextView exploreTextView = null;
    private GLZuiInFollowListAdapter adapter = null;
    private FollowScrollListener scrollListener = null;
    private View mFooterView = null;
    private GLReloadView llReloadView = null;

    /**
     * Next page number to request. It is set to 1 before a full refresh and incremented after each
     * successful response, so after page 1 loads it holds 2.
     */
    private int mPage;
    /**
     * While true, responses update llReloadView. It is cleared by the first successful response
     * and set again by a reload tap.
     */
    private boolean isFirstLoading = false;
    /**
     * Consumed the first time the fragment becomes visible with a logged-in user, so the initial
     * load happens once.
     */
    private boolean needsInitialLoad;
    private boolean isLoadMore;
    private final String mPageName = "最in关注页";
    private int mJumpPosition = -1;
    /**
     * Holds only the most recent page returned, not the whole list shown. setUserVisibleHint uses
     * it to decide whether to reload.
     */
    private List<ZuiInInformationListPOJO> followList;

    public static GLZuiInFollowListFragment newInstance() {
        return new GLZuiInFollowListFragment();
    }

    public GLZuiInFollowListFragment() {
        isLoadMore = false;
    }

    public void setExploreListener(ExploreListener listener) {
        this.exploreListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_zuiin_follow_list_layout, container, false);

        return mView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marker read back in onActivityCreated to tell a restored fragment from a new one.
        outState.putBoolean("saved", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            // On restore, reloads page 1 after a 500 ms delay. This uses urvList, so initView must
            // already have assigned it.
            urvList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPage();
                }
            }, 500);
        }
    }

    @Override
    protected void initData() {
        // Only flags the load. The request itself waits until setUserVisibleHint reports the
        // fragment as visible.
        needsInitialLoad = true;
    }

    @Override
    protected void initView() {
        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        pflRefresh = (PtrFrameLayout) findView(mView, R.id.pflRefresh);
        llLogin = (LinearLayout) findView(mView, R.id.llLogin);
        loginTextView = (TextView) findView(mView, R.id.tvLogin);
        emptyLayout = (LinearLayout) findView(mView, R.id.llEmpty);
        exploreTextView = (TextView) findView(mView, R.id.tvGotoExplore);

        initList();
        initRefresh();
        // Set after the views exist, so the first response can update llReloadView.
        isFirstLoading = true;
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        adapter = new GLZuiInFollowListAdapter(mContext, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);

        // The pull-to-refresh frame is passed as the listener's parent view. The listener's
        // doRequestData override is where refresh and load-more requests enter fetchData.
        scrollListener = new FollowScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // The progress footer is present from the start. setNotMore removes it, and a first page
        // with more than 4 items adds it again.
        adapter.addFooterView(mFooterView);
    }

    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Pull-down is always allowed. Overlapping requests are blocked in onRefreshBegin
                // instead.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips the pull when the listener already reports a refresh in progress, so only
                // one refresh request is in flight. stopRefresh clears the flag.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 回到顶部
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // Resets the listener's scroll offset so it matches the jump to position 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 判断列表是否不在顶部
     */
    public boolean isBackTop() {
        // True when the list exists and its first visible row is not row 0.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    private void refreshPage() {
        // Closes any earlier pull or dialog before showing the loading dialog. The response or
        // failure path hides it again through stopRefresh.
        stopRefresh();
        this.mPage = 1;
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    private void fetchData() {
        // isLoadMore stays true from here until the request ends or no login is found. While it
        // is true, doRequestData ignores scroll-triggered loads (type 2).
        isLoadMore = true;
        // Without a session, the flags and refresh UI are reset and only the login prompt is
        // shown. No request is sent.
        if (!UserSessionManager.ensureLoggedIn()) {
            isLoadMore = false;
            stopRefresh();
            setLoginVisible(true);
            return;
        }
        setLoginVisible(false);

        // Keeps insertion order (page, limit, apiv) for the map passed to signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", this.mPage);
        // Page size requested is 20 rows.
        params.put("limit", 20);
        params.put("apiv", 1);
        this.loadFollowList(params);
    }

    private void loadFollowList(Map<String, Object> params) {

        addSubscription(ApiClient.createHttpsApi()
                .post("bestin/my_follow.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<ZuiInInformationListPOJO>>(mContext){

                    @Override
                    public void success(GsonResult<List<ZuiInInformationListPOJO>> result) {

                        GLZuiInFollowListFragment.this.followList = result.getModel();
                        boolean empty = CollectionUtil.isCollectionEmpty(followList);

                        // Page 1 replaces the list. Any other page appends to it.
                        if (mPage == 1) {
                            // Scrolls back to the top before clearing, so the new first page is
                            // shown from row 0.
                            if (isBackTop()) {
                                backTop();
                            }
                            adapter.clear();
                            if (empty) {
                                // An empty first page marks the listener as having no more pages,
                                // but leaves the footer in place and shows the empty layout.
                                setNotMores();
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                adapter.appendInformation(followList);
                                // More than 4 rows keeps the progress footer so scrolling can load
                                // more. For example, 3 rows instead get the no-more row, while 10
                                // rows keep the footer even though fewer than 20 came back.
                                if (followList.size() > 4) {
                                    adapter.addFooterView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                                emptyLayout.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (empty) {
                                setNotMore();
                            } else {
                                // Data size before appending, so the inserted range begins after
                                // the old rows. For example, 20 existing rows and 20 new ones
                                // notify positions 20 to 39.
                                int pos = adapter.getDataSize();
                                adapter.appendInformation(followList);
                                adapter.notifyItemRangeInserted(pos, followList.size());
                            }
                        }
                        stopRefresh();
                        isLoadMore = false;
                        // Incremented on every success, including an empty page, so the next
                        // load-more asks for the following page.
                        mPage++;
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            // Only the first response after initView or a reload tap changes the
                            // reload view.
                            llReloadView.setViewByStatus(1001);
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<ZuiInInformationListPOJO>> result) {
                        failed();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        failed();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        failed();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        failed();
                        super.requestTimeout();
                    }
                    // Shared by all four failure callbacks and run before each super call. It
                    // clears the loading state so later pulls and scrolls can request again. mPage
                    // is left unchanged, so the same page is requested again.
                    public void failed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        isLoadMore = false;
                        // A failure on a later page only redraws the existing rows. Failures on
                        // page 1 leave the adapter untouched.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));

    }

    /**
     * Hides the empty layout whenever llLogin exists, whether or not the prompt is being shown.
     */
    private void setLoginVisible(boolean visible) {
        if (llLogin != null) {
            llLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the login state decides between the prompt and
        // the list.
        if (isVisibleToUser) {
            if (!UserSessionManager.ensureLoggedIn()) {
                setLoginVisible(true);
            } else {
                setLoginVisible(false);

                // The first visible moment with a login triggers the initial load.
                if (needsInitialLoad) {// 首次初始化数据
                    needsInitialLoad = false;
                    llReloadView.setViewByStatus(1001);
                    adapter.notifyDataSetChanged();
                    refreshPage();
                } else {
                    // Later visits reload only when the last response was missing or empty.
                    if (followList == null || followList.size() == 0) {
                        adapter.notifyDataSetChanged();
                        refreshPage();
                        llReloadView.setViewByStatus(1001);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result with request code 4 hides the prompt and reloads.
        if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case 4:
                    setLoginVisible(false);
                    // Cleared so the next visibility change does not start a second initial load.
                    needsInitialLoad = false;
                    refreshPage();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void setListener() {
        ClickUtil.setOnClickListener(loginTextView, this);
        ClickUtil.setOnClickListener(exploreTextView, this);
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                // A reload tap sets isFirstLoading again, so the next response updates this view.
                llReloadView.setViewByStatus(1000);
                isFirstLoading = true;
                refreshPage();
            }
        });
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:// 登录
                // Hides the prompt only when ensureLoginWithCode returns true. Otherwise the
                // prompt stays until a later result or visibility change.
                if (ActivityRouter.ensureLoginWithCode(mContext, 11)) {
                    setLoginVisible(false);
                }
                break;
            case R.id.tvGotoExplore:// 发现
                // Nothing happens unless an owner has registered through setExploreListener.
                if (exploreListener != null) {
                    exploreListener.onExploreClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickItem(int position, View v) {
        // Assumes the tapped position holds a DataItem. A footer or no-more row at that position
        // would fail the cast.
        GLZuiInFollowListAdapter.DataItem item = (GLZuiInFollowListAdapter.DataItem) adapter.getItem(position);
        ZuiInInformationListPOJO pojo = item.inInformationListPOJO;
        // Carries this screen's page name to the opened screen.
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        switch (v.getId()) {
            // Taps on the row body, image or title open the item by its information id.
            case (R.id.llTopicItem):
            case (R.id.ivInformationImg):
            case (R.id.tvInformationTitle):
                ActivityRouter.openZuiInInformation(mContext, pojo.getInformationId(), model);
                break;
            // Taps on the topic name, topic area or count open the subject by its topic id.
            case (R.id.tvTopicName):
            case (R.id.llTopic):
            case (R.id.tvInformationNum):
                ActivityRouter.openZuiInSubject(mContext,pojo.getTopicId(),model);
                break;
            default:
                break;
        }
    }

    private class FollowScrollListener extends GLBaseRecyclerViewScrollListener {

        public FollowScrollListener(final ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // A pull-down always restarts from page 1 and is not blocked by isLoadMore.
            if (this.mLoadType == AppConstants.LOAD_TYPE_REFRESH) {// 下拉刷新
                mPage = 1;
                fetchData();
            } else if (this.mLoadType == AppConstants.LOAD_TYPE_MORE&&!isLoadMore) {// 上滑加载更多
                fetchData();
            }
        }
    }

    /**
     * Called on every end path (success, each failure, no login), so the listener flag, dialog and
     * pull header are never left active.
     */
    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Stops further load-more and swaps the progress footer for the no-more row.
     */
    private void setNotMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeFooterView();
            adapter.addNoMoreItem();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike setNotMore, only flags the listener and redraws. The footer is not removed and no
     * no-more row is added.
     */
    private void setNotMores() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the owner to react to the explore link shown in the empty state.
     */
    interface ExploreListener {
        void onExploreClick();
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.cn.on_zuiinFollow_action");
        return intentFilter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        // On that broadcast, the list is reloaded from page 1 with the loading dialog.
        String action = intent.getAction();
        if ("module.zhefengle.cn.on_zuiinFollow_action".equals(action)) {
            mPage=1;
            refreshPage();
        }
    }
}
