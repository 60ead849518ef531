/*
 * Shows a topic detail screen: a scrolling list whose first page comes from the topic-detail
 * endpoint and whose later pages come from the information-list endpoint, inside a pull-to-refresh
 * frame, with a toolbar that fades from transparent to opaque as the list scrolls. initView wires
 * the header, list and refresh frame, then starts the first load. The scroll listener's
 * doRequestData chooses between a page-1 refresh and a load-more, and both fetch paths share
 * mPage, isLoadMore and the adapter's last-update timestamp. Success and failure callbacks end in
 * stopRefresh, which releases the refresh flag, hides the loading dialog and closes the pull
 * header. Toolbar taps go back, scroll to top or toggle following, and list taps open information
 * or topic screens with a copied page-tracking model.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInSubjectDetailAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.FollowZanManager;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.model.GLSubjectDetailDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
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
 * 最iN主题详情页
 */

public class GLZuiInSubjectDetailActivity extends GLParentActivity implements SubItemClickCallback,
        ImageScrollCallback {

    // 话题ID
    private long mTopicId = 0;
    /**
     * Label passed to mViewPageDataModel.copy on every item click, so the next screen receives a
     * copy tagged with this page.
     */
    private String mPageName = "最iN主题详情页";

    /**
     * Read from the launching intent's extras in initData; both item-click handlers call copy on
     * it.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    // 详情
    private ZuiInTopicDetailPOJO mTopicDetailPOJO = null;

    // 背景
    private RelativeLayout rlTop = null;
    // 分割线
    private View viewNavLine = null;
    // 左边
    private RelativeLayout rlLeftLayout = null;
    private ImageView ivLeft = null;
    // 中间
    private LinearLayout llTitle = null;
    private TextView tvNavTitle = null;
    // 右边
    private RelativeLayout rlRightLayout = null;
    private ImageView ivRightIcon = null;

    // 刷新
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLZuiInSubjectDetailAdapter mAdapter = null;
    /**
     * Instance of the inner subclass below; it holds the refresh and no-more flags and routes pull
     * and end-of-list events into doRequestData.
     */
    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * Progress row set as the adapter footer in initList and again whenever a first page returns
     * more than four items; setNotMore removes it.
     */
    private View mFooterView = null;

    // 是否在加载更多数据
    private boolean isLoadMore;
    /**
     * Next page to request; set to 1 on refresh and advanced only by a successful response, so a
     * failed request repeats the same page number.
     */
    private int mPage = 1;

    private GLReloadView llReloadView = null;
    // 是否首次刷新
    private boolean isFirstLoading = false;

    /**
     * Sends follow and unfollow requests and plays the follow icon animation for doFollow.
     */
    private FollowZanManager mZuiInLogic = null;

    /**
     * RecyclerView滚动过的距离
     */
    private int mDistanceY = 0;
    /**
     * 头部高度
     */
    private int mPosterHeight = 0;
    /**
     * 标题栏高度
     */
    private int mNavbarHeight = 0;
    /**
     * Stays true until setNotMore runs; an empty load-more result appends a no-more row only while
     * it is true, so that row is added at most once.
     */
    private boolean flag = true;
    /**
     * Holds the follow direction reported by the most recent follow callback.
     */
    private boolean trans;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a bundle, mTopicId stays 0 and mViewPageDataModel stays null.
            mTopicId = bundle.getLong("param-value", 0);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        mZuiInLogic = new FollowZanManager(mContext);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zuiin_subject_detail);

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Sets the status used while a load is pending; fetchData's first success or fetchFailure
        // during the first load replaces it.
        llReloadView.setViewByStatus(1000);

        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // The Toolbar stays transparent; the fading background is painted on rlTop by
        // setNavBarBgcolor.
        toolbar.setBackgroundColor(UiHelper.getColor(R.color.transparent));

        rlTop = (RelativeLayout) findView(R.id.rlTop);
        viewNavLine = findView(R.id.viewNavLine);

        rlLeftLayout = (RelativeLayout) findView(R.id.rlLeftLayout);
        ivLeft = (ImageView) findView(R.id.ivLeft);

        llTitle = (LinearLayout) findView(R.id.llTitle);
        tvNavTitle = (TextView) findView(R.id.tvNavTitle);

        rlRightLayout = (RelativeLayout) findView(R.id.rlRightLayout);
        ivRightIcon = (ImageView) findView(R.id.ivRightIcon);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);

        // Must be set before refreshPage starts the request so that its success or failure updates
        // llReloadView.
        isFirstLoading = true;

        // initList must run before initRefresh and refreshPage, because both use mScrollListener
        // and mAdapter, which it creates.
        initHeader();
        initList();
        initRefresh();
        refreshPage();

        String className = getClass().getName();
        // Status bar styling runs unless the runtime class is one of the three named activities.
        if (!GLReviewImageActivity.class.getName().equals(className)
                && !GLGuideActivity.class.getName().equals(className)
                && !GLLaunchActivity.class.getName().equals(className)) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
                statusBarLogic.setStatusBar();
            }
        }
    }

    // 刷新页面
    private void refreshPage() {
        // Resets paging and shows the blocking loading dialog; stopRefresh hides it when any
        // callback finishes.
        mPage = 1;
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // Starts in the same transparent state that setNavbarAlpha restores at the list top: no
        // divider, no title, back icon fully opaque.
        viewNavLine.setVisibility(View.GONE);

        rlLeftLayout.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);

        llTitle.setVisibility(View.GONE);
        rlRightLayout.setVisibility(View.VISIBLE);
        setLeftIcon(R.drawable.ic_back);

        // 设置透明度为0
        setNavBarBgcolor(0);
        showNavbarViewAlpha(1);
    }

    private void setTitleText(String title) {
        tvNavTitle.setText(title);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The adapter receives this activity twice, as the item-click callback and as the
        // poster-height callback that setNavbarAmin depends on.
        mAdapter = new GLZuiInSubjectDetailAdapter(mContext, this, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // Built with pflRefresh as its top bar; it must exist before initRefresh, whose handler
        // reads and sets its refresh flag.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(mScrollListener);

        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each vertical scroll delta is added to mDistanceY to drive the toolbar fade.
                setNavbarAmin(dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
            }
        });

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // Installed up front so the first page shows a progress row until fetchData decides
        // whether more pages exist.
        mAdapter.setFooterView(mFooterView);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // 默认可滑动
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips a new request while a refresh is still running; stopRefresh clears the
                // flag through setRefresh(false).
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 返回到顶部
     */
    public void backTop() {
        // Scrolls to the first item, clears both scroll totals, then applies the toolbar state for
        // offset 0, which is the transparent header.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }

        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
        mDistanceY = 0;
        setNavbarAmin(0);
    }

    /**
     * Returns true when the first visible position is anything other than 0, that is, when the
     * list is scrolled away from its top; fetchData uses it before replacing page 1.
     */
    public boolean isBackTop() {
        return urvList != null
                && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Stores the detail that doFollow and setRightIcon read; a null detail leaves the title text
     * unchanged.
     */
    private void setTopicInfo(ZuiInTopicDetailPOJO pojo) {
        mTopicDetailPOJO = pojo;
        if (mTopicDetailPOJO != null) {
            setTitleText(mTopicDetailPOJO.getTopicName());
        }
    }

    /**
     * 关注话题
     */
    private void doFollow() {
        // Registered before each request so that the callback updates the stored followed flag and
        // animates ivRightIcon only when the request succeeded.
        mZuiInLogic.setFollowListener(new FollowZanManager.FollowListener() {

            @Override
            public void onFollow(boolean follow, boolean isSuccess) {
                trans = follow;
                if (follow) {
                    if (isSuccess) {
                        mTopicDetailPOJO.setFollowed(true);
                        // 播放动画效果
                        mZuiInLogic.playFollowIconAnimation(true, ivRightIcon);

                    }
                } else {
                    if (isSuccess) {
                        mTopicDetailPOJO.setFollowed(false);

                        mZuiInLogic.playFollowIconAnimation(false, ivRightIcon);
                    }
                }

            }
        });
        if (mTopicDetailPOJO != null) {
            long topicId = mTopicDetailPOJO.getTopicId();
            // Picks follow or unfollow from the stored followed state, which the callback flips
            // only on success; while no detail is loaded the tap does nothing.
            if (mTopicDetailPOJO.isFollowed()) {
                mZuiInLogic.unfollowTopic(topicId);
            } else {
                mZuiInLogic.followTopic(topicId);
            }
            // Broadcasts the follow action with this page's topic id converted to a string.
            Intent intent = new Intent("com.vanwell.module.zhefengle.follow");
            intent.putExtra("mTopicId", mTopicId + "");
            mContext.sendBroadcast(intent);
        }
    }

    private void showShareBoard() {
    }

    /**
     * 设置状态栏返回图标
     */
    private void setLeftIcon(int iconRes) {
        ivLeft.setImageResource(iconRes);
    }

    /**
     * 设置状态栏右边的图标
     */
    private void setRightIcon(int iconRes) {
        // Shows the grey followed or red follow icon from the detail's followed state, and hides
        // the right area while no detail is loaded.
        if (mTopicDetailPOJO != null) {
            int followIcon;
            if (mTopicDetailPOJO.isFollowed()) {
                followIcon = R.drawable.icon_followed_grey;
            } else {
                followIcon = R.drawable.icon_follow_red;
            }
            ivRightIcon.setImageResource(followIcon);
            rlRightLayout.setVisibility(View.VISIBLE);
        } else {
            rlRightLayout.setVisibility(View.GONE);
        }
        setShareIcon(iconRes);
    }

    private void setShareIcon(int iconRes) {
    }

    // 标题栏ICON透明度
    private void showNavbarViewAlpha(float alpha) {
        ivLeft.setAlpha(alpha);
        ivRightIcon.setAlpha(alpha);
    }

    /**
     * 设置顶部背景色
     */
    private void setNavBarBgcolor(int alpha) {
        if (rlTop != null) {
            // alpha runs from 0 to 255 over a white colour, so only opacity changes; a null rlTop
            // is ignored.
            rlTop.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
    }

    /**
     * 设置标题回复透明状态
     */
    private void setNavbarAlpha() {
        // 设置透明度为0
        setNavBarBgcolor(0);

        llTitle.setVisibility(View.GONE);

        setLeftIcon(R.drawable.ic_back);
        showNavbarViewAlpha(1);
    }

    /**
     * 正常状态下的标题栏显示
     */
    private void setNormalNavbar() {
        // Fully opaque white bar with the plain back icon and a visible title, used once the
        // poster has scrolled past the toolbar.
        setNavBarBgcolor(255);
        setLeftIcon(R.drawable.icon_back);
        llTitle.setVisibility(View.VISIBLE);
        showNavbarViewAlpha(1);
    }

    /**
     * 改变标题栏透明度
     */
    private void setNavbarAmin(int dy) {
        // mDistanceY is a running sum of scroll deltas; backTop resets it to 0.
        mDistanceY = mDistanceY + dy;

        // Measured on the first scroll rather than in initView, when rlTop may not be laid out
        // yet; a result of 0 is measured again next time.
        if (mNavbarHeight == 0 && rlTop != null) {
            mNavbarHeight = rlTop.getBottom();
        }

        // Scrolled back to or above the top: restore the transparent header.
        if (mDistanceY <= 0) {
            setNavbarAlpha();
        } else {
            // Fades while the poster still reaches below the toolbar, e.g. poster 600, toolbar
            // 100, distance 200: 300 <= 600, so the background alpha is 300/600*255 = 127; at
            // distance 550, 650 > 600 gives the opaque bar.
            if (mDistanceY + mNavbarHeight <= mPosterHeight) {
                // 设置标题栏背景色透明度
                setNavBarBgcolor((int) ((mDistanceY + mNavbarHeight) * 1.0f
                        / mPosterHeight * 255));
                // Up to half the poster height the round back icon is shown and the title hidden;
                // past half, the plain icon and the title appear.
                if (mDistanceY <= mPosterHeight / 2) {
                    setLeftIcon(R.drawable.icon_back_round_detail);
                    llTitle.setVisibility(View.GONE);
                } else {
                    setLeftIcon(R.drawable.icon_back);
                    llTitle.setVisibility(View.VISIBLE);
                }

                // 设置标题栏文字图片透明度
                float alpha = 1 - (float) dy * 1.0f / mPosterHeight / 2.0f;
                showNavbarViewAlpha(alpha);
            } else {
                setNormalNavbar();
            }
        }
    }

    /**
     * Connects the base scroll listener to this activity: the base sets mLoadType and calls
     * doRequestData, and onRefreshBegin does the same for pull-to-refresh.
     */
    private class RecyclerViewScrollListener extends
            GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup topBar) {
            super(topBar);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {// 刷新
                // 首页
                mPage = 1;
                // Clears the adapter's stored timestamp so the page-1 request sends the reset
                // value instead of the one from the earlier load.
                mAdapter.resetLastUpdateTimeStamp();
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {// 加载更多
                // isLoadMore is true while either fetch is in flight, so reaching the list end
                // during a request starts no second request.
                if (!isLoadMore) {
                    fetchZuiinInformationList();
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private void fetchData() {
        // Marks a request in flight so doRequestData skips load-more until a result callback
        // clears it.
        isLoadMore = true;
        // The adapter's timestamp is sent with topic id, page and a limit of 20; signParams builds
        // the final parameter map from them.
        long lastUpdateTimeStamp = mAdapter.getLastUpdateTimeStamp();
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("topicId", mTopicId);
        param.put("page", mPage);
        param.put("limit", 20);
        param.put("lastUpdateTimeStamp", lastUpdateTimeStamp);

        Map<String, Object> params = ApiClient.signParams(mContext, param);

        // The request runs on the io scheduler and callbacks run on the main thread;
        // addSubscription hands the subscription to the base activity.
        addSubscription(ApiClient
                .createHttpsApi()
                .getTopicDetail("bestin/get_topic.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ZuiInTopicDetailPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ZuiInTopicDetailPOJO> result) {
                        ZuiInTopicDetailPOJO model = result.getModel();
                        List<ZuiInInformationListPOJO> informationList = model
                                .getInformationList();
                        boolean emptyList = CollectionUtil
                                .isCollectionEmpty(informationList);
                        // Only page 1 rebuilds the list; a call with a later page just finishes
                        // the refresh and advances mPage.
                        if (mPage == 1) {
                            setTopicInfo(model);

                            if (isBackTop()) {
                                backTop();
                            }

                            // Old rows go first; an empty information list then stops load-more
                            // through setNotMores and leaves the list cleared, with no no-more
                            // row.
                            mAdapter.clear();
                            if (emptyList) {
                                setNotMores();
                            } else {
                                mAdapter.addTopicDetail(model);

                                // More than four items keeps the progress footer for load-more;
                                // four or fewer, e.g. 3, end paging at once with a no-more row.
                                if (informationList.size() > 4) {
                                    // 添加底部进度条
                                    mAdapter.setFooterView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        isLoadMore = false;
                        // After page 1 succeeds, mPage becomes 2, so the next load-more asks the
                        // information-list endpoint for page 2.
                        mPage++;

                        // Only the first successful load switches the reload view out of its
                        // pending status.
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            llReloadView
                                    .setViewByStatus(1001);
                        }
                    }

                    @Override
                    public void failure(GsonResult<ZuiInTopicDetailPOJO> result) {
                        // Each failure path resets state through fetchFailure before the base
                        // subscriber's own handling.
                        fetchFailure();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        fetchFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        fetchFailure();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        fetchFailure();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 获取数据
     */
    private void fetchZuiinInformationList() {
        // Sends the same parameters as fetchData with the current mPage, but appends the results
        // to the existing rows instead of replacing them.
        isLoadMore = true;
        long lastUpdateTimeStamp = mAdapter.getLastUpdateTimeStamp();
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("topicId", mTopicId);
        param.put("page", mPage);
        param.put("limit", 20);
        param.put("lastUpdateTimeStamp", lastUpdateTimeStamp);

        Map<String, Object> params = ApiClient.signParams(mContext, param);
        addSubscription(ApiClient
                .createHttpsApi()
                .getInformationList("bestin/information_list.html", params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<ZuiInInformationListPOJO>>(
                        mContext) {

                    @Override
                    public void success(
                            GsonResult<List<ZuiInInformationListPOJO>> result) {
                        List<ZuiInInformationListPOJO> mInformationListPOJOs = result
                                .getModel();
                        if (CollectionUtil
                                .isCollectionEmpty(mInformationListPOJOs)) {
                            if (flag == true) {
                                setNotMore();
                            }
                        } else {
                            mAdapter.addInformationList(mInformationListPOJOs);
                            mAdapter.notifyDataSetChanged();
                        }
                        // mPage advances even after an empty page, so a later load-more asks for
                        // the following page number.
                        mPage++;
                        isLoadMore = false;
                        stopRefresh();
                    }

                    @Override
                    public void failure(
                            GsonResult<List<ZuiInInformationListPOJO>> result) {
                        fetchFailure();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        fetchFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        fetchFailure();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        fetchFailure();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * Shared by both fetches: changes the reload view only during the first load, clears the
     * refresh and load-more flags, and keeps mPage so a retry repeats that page; past page 1 it
     * also redraws the list.
     */
    private void fetchFailure() {
        if (isFirstLoading) {
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
        isLoadMore = false;
        if (mPage != 1 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新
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
     * Stops further load-more through the listener, swaps the progress footer for a no-more row
     * and clears flag.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            // 去掉进度条
            mAdapter.removeFooterView();
            // 设置暂无更多
            mAdapter.addNoMoreItem();
            flag = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for an empty first page: stops load-more without removing the footer or adding a
     * no-more row.
     */
    private void setNotMores() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        // Each container and its icon are both registered, so a tap on either reaches
        // onNoFastClick.
        ClickUtil.setOnClickListener(rlLeftLayout, this);
        ClickUtil.setOnClickListener(ivLeft, this);

        ClickUtil.setOnClickListener(llTitle, this);
        ClickUtil.setOnClickListener(tvNavTitle, this);

        ClickUtil.setOnClickListener(rlRightLayout, this);
        ClickUtil.setOnClickListener(ivRightIcon, this);

        // Retry re-enters first-load mode and calls fetchData with the current mPage, which is
        // still 1 while no first load has succeeded.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        // Reached through ClickUtil for the six toolbar views: back finishes the activity, the
        // title scrolls to top, the right area toggles following.
        switch (v.getId()) {
            case R.id.rlLeftLayout:
            case R.id.ivLeft:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.llTitle:
            case R.id.tvNavTitle:
                backTop();
                break;
            case R.id.rlRightLayout:
            case R.id.ivRightIcon:
                doFollow();
                break;
        }
    }

    @Override
    public void onPoserHeight(int position, int height) {
        // Reported by the adapter; until it arrives mPosterHeight is 0 and setNavbarAmin switches
        // straight to the opaque bar on any positive scroll.
        mPosterHeight = height;
    }

    @Override
    public void onClickItem(int groupPosition, View v) {
        // A tap on the row, image or title opens the information page for the row's information
        // item; a row without one does nothing.
        GLSubjectDetailDataItem item = mAdapter.getItem(groupPosition);
        ZuiInInformationListPOJO infoPojo = item.mInformationListPOJO;

        // 获取viewpage model 并更新
        GLViewPageDataModel dataModel = mViewPageDataModel
                .copy(mPageName);

        int id = v.getId();
        switch (id) {
            // 跳转到资讯页面
            case R.id.llTopicItem:// 整个item行
            case R.id.ivInformationImg:// 资讯图片
            case R.id.tvInformationTitle:// 资讯标题
                if (infoPojo != null) {
                    ActivityRouter.openZuiInInformation(mContext,
                            infoPojo.getInformationId(), dataModel);
                }
                break;
        }
    }

    @Override
    public void onClickItem(int groupPosition, int childPosition, View v) {
        // Child clicks use childPosition to index the row's topic list and open that topic's own
        // detail screen.
        GLSubjectDetailDataItem item = mAdapter.getItem(groupPosition);
        List<ZuiInTopicListPOJO> mTopicListPOJOs = item.mTopicListPOJOs;

        // 获取viewpage model 并更新
        GLViewPageDataModel dataModel = mViewPageDataModel
                .copy(mPageName);

        int id = v.getId();
        switch (id) {
            case R.id.rlTopicItem:// 话题整个item行
            case R.id.ivTopicImg:// 话题图片
            case R.id.tvTopicName:// 话题名字
                // 跳转到话题详情
                if (!CollectionUtil.isCollectionEmpty(mTopicListPOJOs)) {
                    ZuiInTopicListPOJO tempPOJO = mTopicListPOJOs
                            .get(childPosition);
                    if (tempPOJO != null) {
                        ActivityRouter.openZuiInSubject(mContext, tempPOJO.getTopicId(), dataModel);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hasToolbar() {
        // Returns false to the base class's toolbar hook; initView sets up the layout's Toolbar
        // itself.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API instance after the base teardown.
        UMShareAPI.get(this).release();
    }
}
