/*
 * Drives the home feed screen: it loads the index tab data together with an optional banner ad,
 * turns the first tab's modules into a two-column staggered list, and pages in extra
 * recommendation items as the user scrolls. requestIndexTab and requestAds run in parallel and
 * meet in tryRenderContent, which renders only once both adsReady and tabReady are set.
 * handleIndexTab then sets the load-more state and passes the data to buildShareCache. That method
 * compares post and share ids with the comma-joined ids saved from the previous load to count new
 * items, and hands the tab to the adapter. Scroll distance drives the fading top bar, and
 * pull-to-refresh, the reload view, onJumpToPosition and a long-idle onResume each start
 * requestIndexTab again. A notice bar showing the new-item count is shown briefly after loads and
 * hidden again by a delayed Runnable.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.adapter.GLNewHomeAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.HomeCallback;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AdSwitcherPOJO;
import com.mivonor.lylx.app.pojo.AuthorAutoRecommendPOJO;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.HotSearchPOJO;
import com.mivonor.lylx.app.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.lylx.app.pojo.IndexTabInfoPOJO;
import com.mivonor.lylx.app.pojo.IndexTabPOJO;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SellerRequestPOJO;
import com.mivonor.lylx.app.pojo.SellerResponsePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.SpHelper;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.QrScanHelper;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 首页fragment
 *
 */
public class GLNewHomeFragment extends GLParentFragment implements HomeCallback ,ImageScrollCallback {
    private static final String TAG = "GLNewHomeFragment";

    /**
     * Placement id passed to AdRequestBuilder when the ad helper is first created in requestAds.
     */
    private static final String ADPO_ID = "29";

    public static boolean isShow = true;

    private View mView = null;
    private LinearLayout llTop = null;                     //导航栏
    private View viewNavLine = null;                    //导航下面的线
    private RelativeLayout rlMsgLayout = null;          //消息布局
    private ImageView ivMsg = null;                     //导航中消息
    private TextView tvMsgCount = null;                 //消息未读数
    private RelativeLayout rlScanLayout = null;         //扫描布局
    private ImageView ivScan = null;                    //扫描图片
    private LinearLayout llHeaderSearch = null;         //搜索布局
    private TextView tvHeaderKeyword = null;            //搜索框内容文本
    private LinearLayout llNotice = null;               //通知栏布局
    private TextView tvNotice = null;                   //通知栏文本
    private PtrFrameLayout pflRefresh = null;           //刷新布局
    private UltimateRecyclerView urvList = null;        //首页列表
    public GLNewHomeAdapter adapter = null;    //适配器
    private GLFloatView llFloatView = null;             //浮动按钮布局
    private HomeScrollListener scrollListener = null;   //列表滚动事件
    private AdRequestBuilder mAdsHelper;                //广告

    private View mFooterView = null;                    //加载更多底部布局

    private int mPage = 1;                              //帖子数据分页位置
    /**
     * Both maps are recreated in initView and filled in buildShareCache, keyed by share id;
     * entries are added on every load and are never removed in this class.
     */
    public static HashMap<Long, String> shareIdToTabId ;
    public static HashMap<Long, String> shareIdToDataType ;

    /**
     * Ids parsed from cachedIdsString at the start of buildShareCache; it is used only to decide
     * which fetched ids count as new.
     */
    private ArrayList<String> cachedIdList;                 //上一次请求所有帖子id
    /**
     * Comma-joined ids from the previous load, read from SpHelper under "sea" when the index tab
     * request succeeds; it is null until something has been saved.
     */
    private String cachedIdsString  ;                    //上一次请求所有帖子id字符串
    /**
     * Starts true so initList adds the footer; checkAutoRecommend recomputes it on each tab
     * render.
     */
    private boolean canLoadMore = true;                 //是否有更多数据

    /**
     * -1 means no jump is pending; onJumpToPosition sets it and renderIndexTabInfo consumes it.
     */
    private int pendingScrollPosition = -1;             //更多顶部按钮跳转位置

    private GLMainActivity mainActivity;                //MainActivity主界面
    private IndexTabPOJO indexTab;                      //主界面固定数据
    private IndexTabInfoPOJO indexTabInfo = null;       //Tab下面数据

    private String currentTabId = "";                   //Tab下面数据区分
    private boolean firstResume = true;                 //第一次
    private GLReloadView llReloadView = null;           //网络请求失败布局
    private boolean isFirstLoading = false;             //第一次加载

    /**
     * Set in initView and refreshed in onResume whenever a time-based reload fires.
     */
    private Long lastRequestTime;                       //页面初始化时间(秒)
    /**
     * Running sum of every dy from the scroll callback, so it tracks the list offset only while no
     * other code scrolls; backTop resets it to 0.
     */
    private int mDistanceY = 0;                         //滚动距离
    /**
     * Zero until onPoserHeight supplies it; while zero, setNavbarAmin treats any positive scroll
     * as past the poster.
     */
    private int mPosterHeight = 0;                      //海报高度
    /**
     * Read lazily from llTop.getBottom() on the first scroll event, because layout may not have
     * run when initView executes.
     */
    private int mNavbarHeight = 0;                      //导航栏高度
    private boolean navbarVisible = true;               //导航栏是否可见
    /**
     * Set in initView so that renderIndexTabInfo schedules the notice on the first render; cleared
     * when that happens.
     */
    private boolean firstLoadPending = false;           //刚发送第一次请求
    private boolean isLoadingMore;                      //是否正在加载更多
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * fragment; it runs only the notice-hide Runnable.
     */
    private Handler handler = new Handler();
    /**
     * Hides the notice bar when the 3-second timer from scheduleNoticeHide expires.
     */
    private Runnable hideNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            dismissNoticeTimer();
        }
    };

    /**
     * adsReady and tabReady form a join: each request sets its own flag and calls
     * tryRenderContent, and only the call that finds both true renders.
     */
    private boolean adsReady;
    private boolean tabReady;

    /**
     * Set when a tab render has data; consumed either by the first render or by the end of the
     * next navbar show animation.
     */
    private boolean noticePending = false;

    /**
     * Ad cell built by requestAds, reset to null at the start of each ad request so a failed
     * request leaves nothing to insert.
     */
    LayoutBaseGridPOJO adsLayout;
    /**
     * Count of ids in this load that are absent from the previous load's id list; reset to 0 by
     * each requestIndexTab.
     */
    int newItemCount;

    public static GLNewHomeFragment newInstance() {
        return new GLNewHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_home_layout, container, false);
        mainActivity = (GLMainActivity) getActivity();
        return mView;
    }

    @Override
    protected void initData() {}

    @Override
    protected void initView() {
        // The static share maps are replaced here, so any entries from an earlier fragment
        // instance are dropped.
        shareIdToTabId = new HashMap<>();
        shareIdToDataType = new HashMap<>();

        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        // The same status value is set again by the reload view's click handler before a retry;
        // 1002 is set on a failed first load and 1001 after the first successful render.
        llReloadView.setViewByStatus(1000);

        pflRefresh = (PtrFrameLayout) findView(mView, R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        llFloatView = (GLFloatView) findView(mView, R.id.llFloatView);

        llTop = (LinearLayout) findView(mView, R.id.llTop);
        viewNavLine = findView(mView, R.id.viewNavLine);
        rlMsgLayout = (RelativeLayout) findView(mView, R.id.rlMsgLayout);
        ivMsg = (ImageView) findView(mView, R.id.ivMsg);
        tvMsgCount = (TextView) findView(mView, R.id.tvMsgCount);
        rlScanLayout = (RelativeLayout) findView(mView, R.id.rlScan);
        ivScan = (ImageView) findView(mView, R.id.ivScan);
        llHeaderSearch = (LinearLayout) findView(mView, R.id.llHeaderSearch);
        tvHeaderKeyword = (TextView) findView(mView, R.id.tvHeaderKeyword);
        llNotice = (LinearLayout) findView(mView, R.id.llNotice);
        tvNotice = (TextView) findView(mView, R.id.tvNotice);
        llFloatView.setStrPageRefer("首页");

        // Whether the service button and the back-to-top button appear comes from the shared
        // static resource settings.
        GLStaticResourceUtil staticResourceUtil = GLStaticResourceUtil.getInstance();
        boolean showKefu = staticResourceUtil.isHomeShowConnect();
        boolean showTopBtn = staticResourceUtil.isListShowTop();
        llFloatView.setShowKefuButton(showKefu);
        llFloatView.setShowBackTopButton(showTopBtn);
        ivMsg.setImageResource(R.drawable.icon_message_white);
        viewNavLine.setVisibility(View.GONE);
        mainActivity.viewTips.setVisibility(View.GONE);

        // initList must run before the requests below, because their callbacks use adapter,
        // scrollListener and mFooterView.
        initList();

        lastRequestTime = currentTimeSeconds();
        isFirstLoading = true;
        navbarVisible = true;
        firstLoadPending = true;
        // The loading dialog is closed by stopRefresh, which every outcome of requestIndexTab
        // reaches.
        ProgressDialogUtil.showLoading(mContext);
        // Only the first render uses the reload view's status, so isFirstLoading is set before the
        // request that reads it.
        requestIndexTab();
        requestHotSearch();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Re-reads the keyword held by the activity each time the fragment becomes visible; it
        // does not request new keywords.
        updateHotSearchText();
    }

    /**
     * 请求热门搜索关键字
     */
    private void requestHotSearch() {
        Map<String, Object> params = new HashMap<>();
        params.put("apiv", 3);

        // On success the keyword list goes to the activity first, so updateHotSearchText can read
        // it right away; failures are ignored and the search box keeps its current text.
        addSubscription(ApiClient.createHttpsApi().getHotKeyword("search/hot_keyword.html",
                ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<HotSearchPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<HotSearchPOJO> gsonResult) {
                        super.success(gsonResult);
                        HotSearchPOJO hotSearchPOJO = gsonResult.getModel();
                        if(hotSearchPOJO != null) {
                            mainActivity.setHotSearchList(hotSearchPOJO.getDefaultKeywords());
                            updateHotSearchText();  //更新搜索内容
                            CommonVariables.getInstance().putObject("hotSearch", hotSearchPOJO);
                        }
                    }

                    @Override
                    public void failure(GsonResult<HotSearchPOJO> gsonResult) {
                    }
                }));
    }

    /**
    * 判断是否有更多数据
    *
    * @param newHomeTabInfo
    */
    private void checkAutoRecommend(IndexTabInfoPOJO newHomeTabInfo) {
        // Stores the tab for buildShareCache and derives canLoadMore: the show flag decides unless
        // an autoRecommend object exists, in which case a non-empty list decides. Example: flag
        // true with an empty list gives false; null tab gives false.
        indexTabInfo = newHomeTabInfo;
        canLoadMore = false;
        if (indexTabInfo != null) {
            canLoadMore = indexTabInfo.isShowAutoRecommend();
            //更多推荐
            AuthorAutoRecommendPOJO autoRecommend = indexTabInfo.getAutoRecommend();
            if (autoRecommend != null) {
                canLoadMore = !CollectionUtil.isCollectionEmpty(autoRecommend.getAutoRecommends());
            }
        }
    }

    /**
     * 记录从首页跳转的统计
     *
     * @param ctx
     * @param jumpTo
     */
    public void jumpToPage(Context ctx, String jumpTo) {
        // Records a page-from-referrer event with "首页" as the referrer; it performs no navigation
        // itself.
        SensorsDataUtil.trackPageFromRefer(ctx, "首页", jumpTo);
    }

    /**
     * 设置未读消息数量
     *
     * @param count
     */
    public void setMsgCount(int count) {
        ViewUtil.setBadgeCount(tvMsgCount, count);
    }

    /**
     * 导航栏背景透明度
     *
     * @param scrollY
     */
    private void setNavBarBgcolor(int scrollY) {
        // scrollY is used as the alpha channel of a white background, so 0 is fully transparent
        // and 255 is opaque.
        if (llTop != null) {
            llTop.setBackgroundColor(Color.argb(scrollY, 0xff, 0xff, 0xff));
        }
    }

    /**
     * 搜索框背景透明度
     *
     * @param scrollY
     */
    private void setHeaderSearchAlpha(int scrollY) {
        if (llHeaderSearch != null) {
            // The cast requires the search layout's background to be a GradientDrawable; only its
            // fill colour alpha changes, so its shape is kept.
            GradientDrawable gradientDrawable = (GradientDrawable) llHeaderSearch.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setColor(Color.argb(scrollY, 0xEF, 0xEF, 0xEF));
                llHeaderSearch.setBackground(gradientDrawable);
            }
        }
    }

    /**
     * 设置消息image的透明度
     *
     * @param alpha
     */
    private void setMsgIconAlpha(float alpha) {
        if(ivMsg != null) {
            ivMsg.setAlpha(alpha);
        }
    }

    /**
     * 显示导航条
     */
    private void showNavBar() {
        // Skips the animation when the bar is already flagged and shown, so repeated resets do not
        // restart the fade or reschedule the notice.
        if (navbarVisible && llTop.getVisibility() == View.VISIBLE) {
            return;
        }
        // The notice waiting from a render is scheduled only when the fade-in ends, so it appears
        // after the bar is back.
        navbarVisible = true;
        AlphaAnimation showNavbarAnimation = new AlphaAnimation(0.0f, 1.0f);
        showNavbarAnimation.setDuration(300);
        showNavbarAnimation.setFillAfter(true);
        showNavbarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.setVisibility(View.VISIBLE);
                if (noticePending) {
                    noticePending = false;
                    scheduleNoticeHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llTop.setVisibility(View.VISIBLE);
        llTop.startAnimation(showNavbarAnimation);
    }

    /**
     * 隐藏导航条
     */
    private void hideNavBar() {
        // Called when a pull starts; the bar stays hidden until onUIReset calls showNavBar.
        navbarVisible = false;
        AlphaAnimation hideNavbarAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideNavbarAnimation.setDuration(300);
        hideNavbarAnimation.setFillAfter(true);
        hideNavbarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llTop.setVisibility(View.GONE);
        llTop.startAnimation(hideNavbarAnimation);
    }

    /**
     * 3秒后隐藏通知栏
     */
    private void scheduleNoticeHide() {
        // The bar is shown only when this load found new ids, but the hide timer is armed either
        // way. Removing the earlier callback first keeps just one pending hide, so the bar stays
        // up 3 seconds after the latest call.
        if (newItemCount > 0) {
            showNoticeBar();
        }
        handler.removeCallbacks(hideNoticeRunnable);
        handler.postDelayed(hideNoticeRunnable, 3000);
    }

    /**
     * 重置Runnable，隐藏通知栏
     *
     */
    private void dismissNoticeTimer() {
        // Cancels a pending timer so a manual dismiss and the delayed one cannot both run the hide
        // animation.
        handler.removeCallbacks(hideNoticeRunnable);
        hideNoticeBar();
    }

    /**
     * 显示通知栏
     *
     */
    private void showNoticeBar() {
        // The visibility check keeps a second call from restarting the fade while the bar is
        // already up.
        if (llNotice.getVisibility() == View.VISIBLE) {
            return;
        }
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(500);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llNotice.setVisibility(View.VISIBLE);
                // The text uses newItemCount as it stands when the animation ends, not when the
                // show was requested.
                tvNotice.setText(newItemCount + "场海外同步活动已更新，点击查看>>");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llNotice.setVisibility(View.VISIBLE);
        llNotice.startAnimation(showAnimation);
    }

    /**
     * 隐藏通知栏
     *
     */
    private void hideNoticeBar() {
        // Returns early when the bar is not visible, so the hide Runnable and the pull-refresh
        // callback can call this freely.
        if (llNotice.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(500);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llNotice.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llNotice.setVisibility(View.GONE);
        llNotice.startAnimation(hideAnimation);
    }

    /**
     * Configures the list, its scroll listener, spacing and footer, then pull-to-refresh; it needs
     * pflRefresh and urvList to be found first.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        RecyclerView.RecycledViewPool recycledViewPool = urvList.getRecycledPool();
        // Raises the recycled-view cap for these three adapter view types so fast scrolling reuses
        // cells instead of inflating new ones.
        recycledViewPool.setMaxRecycledViews(501,10);
        recycledViewPool.setMaxRecycledViews(209,5);
        recycledViewPool.setMaxRecycledViews(0,20);
        adapter = new GLNewHomeAdapter(mContext, this, this);
        // Two vertical columns whose cells may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


        urvList.setLayoutManager(staggeredGridLayoutManager);
        urvList.setAdapter(adapter);
        // The listener is built around the refresh layout and is also the object that issues both
        // refresh and load-more requests through doRequestData.
        scrollListener = new HomeScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);
        scrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewHomeScrollListener.ScrollTopButtonListener() {
            @Override
            public void onShow() {
                GLNewHomeFragment.this.setBackTopVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                GLNewHomeFragment.this.setBackTopVisibility(View.GONE);
            }
        });
        scrollListener.setScrollListener(new GLBaseRecyclerViewHomeScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                setNavbarAmin(dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The reset runs once scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止后，重置urvList.setShouldScroll()
                    urvList.setShouldScroll();
                }
            }
        });
        // Uses the same 8dp gap both ways between cells.
        int space = DeviceUtil.dp2px(8.0f);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(space, space));

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // canLoadMore is still its initial true here, so the footer is always added at setup;
        // later renders add or remove it.
        if (canLoadMore) {
            adapter.addFooterView(mFooterView);
        }
        initRefresh();
    }

    /**
     * Maps the accumulated scroll offset to three bar styles: transparent at or above the top, a
     * fade while the bar's bottom edge is still inside the poster, and opaque beyond it.
     */
    private void setNavbarAmin(int dy) {
        mDistanceY += dy;
        // 0 is treated as not yet measured, so the height is read once llTop has been laid out.
        if (mNavbarHeight == 0 && llTop != null) {
            mNavbarHeight = llTop.getBottom();
        }
        // A zero or negative offset counts as the top, which also covers backTop's call with 0.
        if (mDistanceY <= 0) {  //顶部
            setNavbarAlpha();
        } else if (mDistanceY + mNavbarHeight <= mPosterHeight)  { //在海报区域(不包括海报最后一个位置)
            // Alpha grows with how far the bar's bottom edge has moved into the poster. Example:
            // poster 600, bar 100, offset 200 gives (200+100)/600*255 = 127.5, cast to 127. This
            // branch needs mPosterHeight above zero, so the division is safe.
            float percent = mDistanceY *1.0f + mNavbarHeight;
            float alpha = (percent/mPosterHeight)* 255;
            setNavBarBgcolor((int) alpha);
            // Within the first half of the poster the search box keeps alpha 234 and the white
            // icon; past the half it follows the bar alpha with the dark icon. Example: offset 400
            // with poster 600 gives alpha 212 and the dark icon.
            if (mDistanceY <= mPosterHeight/2) {
                setHeaderSearchAlpha(234);
                ivMsg.setImageResource(R.drawable.icon_message_white);
            } else {
                setHeaderSearchAlpha((int) alpha);
                ivMsg.setImageResource(R.drawable.icon_message);
            }
            // Uses only this event's dy, not the running total. Example: dy 60 with poster 600
            // gives 1 - 0.05 = 0.95, and the next event overwrites it.
            setMsgIconAlpha(1 - dy*1.0f/mPosterHeight/2);

            viewNavLine.setVisibility(View.GONE);
        } else {
            // Reached also while mPosterHeight is still 0, so before the poster reports its height
            // any downward scroll shows the opaque bar.
            setNavbarOpaque();
        }
    }

    /**
     * Top-of-list style: clear bar, search box at alpha 234, white icon at full opacity, separator
     * hidden.
     */
    private void setNavbarAlpha() {
        setNavBarBgcolor(0);
        setHeaderSearchAlpha(234);
        if (viewNavLine != null) {
            viewNavLine.setVisibility(View.GONE);
            ivMsg.setImageResource(R.drawable.icon_message_white);
            setMsgIconAlpha(1);
        }
    }

    /**
     * Fully scrolled style: also used when the notice is tapped, so the bar is solid before the
     * list jumps.
     */
    private void setNavbarOpaque() {
        setNavBarBgcolor(0xff);
        setHeaderSearchAlpha(0xff);
        ivMsg.setImageResource(R.drawable.icon_message);
        viewNavLine.setVisibility(View.VISIBLE);
        setMsgIconAlpha(1);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Horizontal drags do not start a pull, which keeps sideways gestures inside list cells
        // from triggering refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        header.setUIRefreshBeginCallback(new PullRefreshHeader.UIRefreshBeginCallback() {
            @Override
            public void onUIRefreshPrepare() {
                // Hides both bars while the header is pulled so they do not cover it.
                hideNavBar();
                hideNoticeBar();
            }

            @Override
            public void onUIReset() {
                // Showing the bar again also runs any pending notice schedule once its fade-in
                // finishes.
                showNavBar();
            }
        });
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed at any scroll position; the layout itself decides when the
                // content is at its top.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh flag blocks a second refresh until stopRefresh clears it.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 主界面的主要数据请求
     *
     */
    private void requestIndexTab() {
        // When the banner switch is off the ad side counts as done at once, so tryRenderContent
        // waits only for the tab request.
        AdSwitcherPOJO stringAdSwitch = GLStaticResourceUtil.getInstance().getAdSwitch();  //广告开关
        if (stringAdSwitch != null && stringAdSwitch.isIndex_banner()) {
            adsReady = false;
            requestAds();
        } else {
            adsReady = true;
        }
        // Resetting both here means a reload recounts new items and cannot render on stale tab
        // data.
        newItemCount = 0;
        tabReady = false;

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 14);
        // Parameter order is kept by LinkedHashMap before signing.
        addSubscription(ApiClient.createHttpsApi().getIndexTab("index/index_tab.html",
                ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<IndexTabPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<IndexTabPOJO> gsonResult) {
                        // Read before rendering because buildShareCache compares against these
                        // saved ids and then saves the new list.
                        cachedIdsString = SpHelper.getString2(mContext, "sea", null);    //用来判断新增

                        indexTab = gsonResult.getModel();
                        tabReady = true;
                        tryRenderContent();
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<IndexTabPOJO> gsonResult) {
                        // Only the first load shows the failure status; later failures keep the
                        // list already on screen. Every failure path also calls stopRefresh to
                        // close the dialog and pull header.
                        if(isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.failure(gsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        if(isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        if(isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        if(isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.tokenExpired();
                    }
                }));
    }


    /**
     * Requests one banner ad and turns the first usable ad into a grid cell for the adapter; every
     * outcome sets adsReady and calls tryRenderContent.
     */
    private void requestAds() {
        // The helper is made once per fragment and shared with the adapter, so later requests
        // reuse it.
        if (mAdsHelper == null) {
            mAdsHelper = new AdRequestBuilder(mContext, ADPO_ID);
            adapter.setAdsHelper(mAdsHelper);
        }
        adsLayout = null;
        Map<String, Object> headers = mAdsHelper.buildHeaders();
        SellerRequestPOJO sellerRequestPOJO = mAdsHelper.buildRequest();
        addSubscription(ApiClient.createAdsApi(false).fetchAds(headers, sellerRequestPOJO)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SellerResponsePOJO>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        adsReady = true;
                        tryRenderContent();
                    }

                    @Override
                    public void onNext(SellerResponsePOJO pojo) {
                        // A response without success still marks the ad side ready below, so the
                        // tab render is not held back.
                        if(pojo.isSuccess()){
                            List<SellerResponsePOJO.AdsPOJO> ads = pojo.getAds();
                            if (!CollectionUtil.isCollectionEmpty(ads)) {
                                // Only the first ad is used, and only when it has creative
                                // elements with a non-empty image.
                                SellerResponsePOJO.AdsPOJO adsPOJO = ads.get(0);
                                SellerResponsePOJO.AdsPOJO.CreativeElements creative_elements = adsPOJO.getCreative_elements();
                                if (creative_elements != null) {
                                    String image = creative_elements.getImage();
                                    if (!TextUtils.isEmpty(image)) {
                                        adsLayout = new LayoutBaseGridPOJO();
                                        adsLayout.setAds(true);
                                        adsLayout.setImageUrl(image);
                                        adsLayout.setClick_tracking_urls(adsPOJO.getClick_tracking_urls());   //点击曝光
                                        adsLayout.setImp_tracking_urls(adsPOJO.getImp_tracking_urls());       //印象

                                        // The click-through URL is preferred; site_url is used
                                        // only when it is empty. The chosen URL is also stored on
                                        // the helper.
                                        BasePageJumpPOJO basePageJumpPOJO = new BasePageJumpPOJO(3);
                                        String site_url = adsPOJO.getSite_url();
                                        String click_through_url = adsPOJO.getClick_through_url();
                                        if (!TextUtils.isEmpty(click_through_url)) {
                                            basePageJumpPOJO.setH5Url(click_through_url);
                                            mAdsHelper.setExtraInfo(click_through_url);
                                        } else {
                                            basePageJumpPOJO.setH5Url(site_url);
                                            mAdsHelper.setExtraInfo(site_url);
                                        }
                                        basePageJumpPOJO.setH5Title(creative_elements.getTitle());
                                        adsLayout.setTransitionInfo(basePageJumpPOJO);
                                    }
                                }
                            }
                            // Called for every successful response, whether or not an ad cell was
                            // built.
                            mAdsHelper.reportLaunch();
                        }
                        adsReady = true;
                        tryRenderContent();
                    }
                }));
    }

    /**
     * Join point of the ad and tab requests: the second one to finish does the render, so the ad
     * cell is set on the adapter before the tab modules are added.
     */
    public void tryRenderContent() {
        if(adsReady && tabReady) {
            if (adsLayout != null) {
                adapter.setAdGridPojo(adsLayout);
            }
            handleIndexTab(indexTab);
            // After the first successful render the reload view is switched to 1001 and later
            // failures no longer change it.
            if(isFirstLoading) {
                isFirstLoading = false;
                llReloadView.setViewByStatus(1001);
            }
        }
    }

    /**
     * 统计新增帖子、缓存帖子id并渲染列表
     *
     * @param indexTab
     */
    private void buildShareCache(IndexTabInfoPOJO indexTab) {
        // Counts new ids against the previous load, rebuilds the saved id string and the static
        // share maps, then renders the tab or, when there is none, starts a pull refresh.
        StringBuilder ids = new StringBuilder();
        cachedIdList = new ArrayList<>();

        if (cachedIdsString != null) {
           cachedIdList.clear();
            if (cachedIdList.size() > 0) {
                cachedIdList.clear();
            }
            // The saved string ends in a comma, and String.split drops trailing empty strings.
            // Example: "12,34," becomes [12, 34].
            String[] split = cachedIdsString.split(",");
            for (int i = 0; i < split.length; i++) {
                cachedIdList.add(split[i]);
            }
        }
        // autoRefresh goes through onRefreshBegin, which calls requestIndexTab again.
        if (indexTab == null) {
            pflRefresh.autoRefresh();   //自动出触发onRefreshBegin刷新
        } else {
            if (indexTab.getModules() != null) {
                List<ModulePOJO> modules = indexTab.getModules();
                for (int i = 0; i < modules.size(); i++) {
                    if (modules.get(i).getListJson() != null) {
                        List<LayoutClosetPOJO> closetPOJOList = JsonUtils.fromJson(modules.get(i).getListJson(), new TypeToken<List<LayoutClosetPOJO>>() {
                        });
                        if (!CollectionUtil.isCollectionEmpty(closetPOJOList)) {
                            for (int d = 0; d < closetPOJOList.size(); d++) {
                                LayoutClosetPOJO posts = closetPOJOList.get(d);
                                // With no previous ids nothing is counted, so the first ever load
                                // never shows the notice. Posts and shares are checked against one
                                // combined list.
                                if(cachedIdList.size()>0){
                                    if(!cachedIdList.contains(posts.getId()+"")){
                                        ++newItemCount;
                                    }
                                }
                                // Post ids and their share ids are appended in list order, each
                                // followed by a comma. Example: post 1 with share 5 then post 3
                                // gives "1,5,3,".
                                ids.append(posts.getId() + "");  //动态tabId
                                ids.append(",");
                                if (posts.getShares() != null) {
                                    List<SharePOJO> childShare = posts.getShares();
                                    for (int k = 0; k < childShare.size(); k++) {
                                        if(cachedIdList.size()>0){
                                            if(!cachedIdList.contains(childShare.get(k).getShareId()+"")){
                                                ++newItemCount;
                                            }
                                        }
                                        // Each share id maps to its post's id and data type as
                                        // strings; a share id seen again overwrites the earlier
                                        // entry.
                                        shareIdToTabId.put(childShare.get(k).getShareId(), posts.getId() + "");
                                        shareIdToDataType.put(childShare.get(k).getShareId(), posts.getDataType() + "");   //动态dataType
                                        ids.append(childShare.get(k).getShareId() + "");
                                        ids.append(",");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Saved before rendering, so the next load compares against this load's ids. Example:
            // saved "1,2," and fetched post 1 with share 5, then post 3, gives newItemCount 2.
            SpHelper.putString2(mContext, "sea", ids.toString());
            updateLoadMoreState();
            renderIndexTabInfo(indexTab);
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Keeps the listener's load-more flag and the footer in step with canLoadMore; it does nothing
     * without a listener.
     */
    private void updateLoadMoreState() {
        if (scrollListener != null) {
            scrollListener.setCanLoadMore(canLoadMore);
            if (adapter != null) {
                if (canLoadMore) {   //有更多时添加底部布局
                    adapter.addFooterView(mFooterView);
                } else {
                    adapter.removeFooterView();
                }
            }
        }
    }

    /**
     * Rebuilds the adapter contents from the tab, so each reload replaces the list rather than
     * appending to it.
     */
    private void renderIndexTabInfo(IndexTabInfoPOJO indexTabInfo) {
        if (adapter != null) {
            adapter.clear();
            adapter.addTabModules(indexTabInfo);
            // -1 means no jump is pending, so the whole list is redrawn. Otherwise the whole list
            // is redrawn as well and the list scrolls to the target item. The marker is then
            // cleared so later reloads redraw normally.
            if (pendingScrollPosition == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                if (urvList != null) {
                    urvList.scrollVerticallyToPosition(pendingScrollPosition);
                }
                pendingScrollPosition = -1;
            }
            // Only the first render schedules the notice directly; later renders rely on
            // showNavBar after a pull, since noticePending stays set.
            if (firstLoadPending && noticePending) {
                firstLoadPending = false;
                scheduleNoticeHide();
            }
        }
    }

    /**
     * Fetches one page of recommendations for currentTabId and appends them; isLoadingMore blocks
     * overlapping requests until some outcome clears it.
     */
    private void requestAutoRecommend() {
        isLoadingMore = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tabId", currentTabId);
        params.put("page", mPage);
        addSubscription(ApiClient.createHttpsApi().getAutoRecommendList("index/auto_recommend_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<IndexAuthorRecComplexPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<IndexAuthorRecComplexPOJO>> gsonResult) {
                        super.success(gsonResult);
                        List<IndexAuthorRecComplexPOJO> authorRecComplexPOJOS = gsonResult.getModel();
                        // An empty or null page marks the end: no more loads and the footer
                        // removed before items are counted.
                        boolean setEnd = CollectionUtil.isCollectionEmpty(authorRecComplexPOJOS);
                        if (setEnd){
                            setNotMore();
                            adapter.removeFooterView();
                        }
                        // Insert position for the new items. Example: 20 items before and 26 after
                        // gives notifyItemRangeInserted(20, 6); the end case redraws everything,
                        // so its adjusted count is not used.
                        int itemCount = adapter.getItemCount();
                        if (setEnd){
                            itemCount = itemCount - 1;
                        }
                        adapter.addAuthorShares(authorRecComplexPOJOS, true);
                        if (!setEnd) {
                            adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
                        } else {
                            adapter.notifyDataSetChanged();  //没数据刷新所有
                        }
                        stopRefresh();
                        // The page advances after any success, including the empty last page;
                        // refresh and jump reset it to 1.
                        ++mPage;
                        isLoadingMore = false;
                    }

                    @Override
                    public void failure(GsonResult<List<IndexAuthorRecComplexPOJO>> gsonResult) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        isLoadingMore = false;
                        super.failure(gsonResult);
                    }

                    @Override
                    public void requestTimeout() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        isLoadingMore = false;
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        isLoadingMore = false;
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        isLoadingMore = false;
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * 列表滑动监听实现逻辑
     *
     */
    private class HomeScrollListener extends GLBaseRecyclerViewHomeScrollListener {

        public HomeScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * Dispatches on the load type set on the listener: refresh restarts paging and reloads the
         * tab, load-more fetches the next page unless one is in flight.
         */
        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                ProgressDialogUtil.showLoading(mContext);
                requestIndexTab();
                // Only re-reads the activity's keyword; the hot keyword request itself runs only
                // from initView.
                updateHotSearchText();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                if(!isLoadingMore) {
                    requestAutoRecommend();
                }
            }
        }
    }

    /**
     * 更新顶栏搜索框文本内容
     */
    public void updateHotSearchText() {
        // headerSearchText is static on the activity and is what a tap on the search box submits,
        // so it is updated together with the text.
        String hotSearchKeyword = mainActivity.getHotSearchString();
        if (hotSearchKeyword != null) {    //更新HeaderKeyword的值
            GLMainActivity.headerSearchText = hotSearchKeyword;
            tvHeaderKeyword.setText(hotSearchKeyword);
        }
    }

    /**
     * 搜索框说明语接受
     *
     * @param str
     */
    private void applySearchKeyword(String str) {
        // An empty argument falls back to the stored "searchInput" value; if both are empty
        // nothing changes.
        String searchHint = (String) CommonVariables.getInstance().getObjectOrDefault("searchInput", "");
        if (TextUtils.isEmpty(str)) {
            str = searchHint;
        }
        if (!TextUtils.isEmpty(str)) {
           LogUtil.logDebug(TAG, "设置搜索框提示语：" + str);
            tvHeaderKeyword.setHint(str);
            tvHeaderKeyword.setText(str);
            // The broadcast is sent only when the text differs from the stored value, or none is
            // stored, and the new text is stored first. Example: stored "a", argument "b" stores
            // "b" and broadcasts it.
            if (TextUtils.isEmpty(searchHint) || !str.equals(searchHint)) {
                CommonVariables.getInstance().putObject("searchInput", str);
                Intent intent = new Intent();
                intent.setAction("module.zhefengle.cn.on_search_input_action");
                intent.putExtra("param-value", str);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * 页面首次主要请求时候的部分数据处理
     *
     * @param indexTab
     */
    private void handleIndexTab(IndexTabPOJO indexTab) {
        // Uses only the first entry of tabInfos in the map's iteration order to set currentTabId
        // and canLoadMore, then renders that tab via buildShareCache.
        if (indexTab != null) {
            // Server time comes from every tab response, before any tab checks.
            TimeUtil.setServerTime(indexTab.getNowTime());
            Map<String, IndexTabInfoPOJO> tabInfos = indexTab.getTabInfos();
            if (tabInfos != null && !tabInfos.isEmpty()) {
                int loopCount = 0;
                // The loop breaks on its second pass, so only one tab entry is ever read.
                for (Map.Entry<String, IndexTabInfoPOJO> stringIndexTabInfoPOJOEntry : tabInfos.entrySet()) {
                    if (loopCount > 0) {     //每次只能是一个值
                        break;
                    }
                    currentTabId = stringIndexTabInfoPOJOEntry.getKey();
                    checkAutoRecommend(stringIndexTabInfoPOJOEntry.getValue());
                    ++loopCount;
                }
                // Marks that a notice may be shown; whether it appears depends on newItemCount at
                // scheduling time.
                noticePending = true;
                if (canLoadMore) {   //有更多时添加底部布局
                    adapter.addFooterView(mFooterView);
                } else {
                    adapter.removeFooterView();
                }
                // The listener gets the same flag so the footer and load-more triggering agree.
                scrollListener.setCanLoadMore(canLoadMore);
            } else {
                setNotMore();
            }
            // Passes the field set by checkAutoRecommend; when no entry was read on this call it
            // holds whatever an earlier call left, and null leads to autoRefresh.
            buildShareCache(indexTabInfo);
        } else {
            //没有数据，没有下拉刷新
            setNotMore();
        }
    }

    /**
     * 回到顶部
     */
    public void backTop() {
        // Resetting mDistanceY and the listener's total keeps the bar fade in step with the jump,
        // since both are tracked by summing dy.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
        mDistanceY = 0;
        // A dy of 0 with a zero offset takes the top branch, restoring the transparent bar.
        setNavbarAmin(0);

        AnalyticsReporter.onEventWithParam(mContext, "Home", "More", "返回顶部");
    }

    public void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Closes every loading indicator: clears the listener's refresh flag so the next pull can
     * request, hides the dialog and completes the pull header.
     */
    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);    //加载圈
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 没有更多，不再加载
     */
    private void setNotMore() {
        // Tells the listener not to trigger further load-more requests.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
    }

    /**
     * Reloads the whole tab starting at page 1; renderIndexTabInfo scrolls to the stored position
     * after the redraw.
     */
    @Override
    public void onJumpToPosition(int position) { //跳到指定位置
        pendingScrollPosition= position;
        ProgressDialogUtil.showLoading(mContext);
        mPage = 1;
        requestIndexTab();
    }

    /**
     * Only the poster height is kept; the distance argument is not used.
     */
    @Override
    public void onPoserHeight(int distance, int mPosterHeight) {
        this.mPosterHeight = mPosterHeight;
    }

    /**
     * Routes taps through ClickUtil's no-fast-click wrapper, so rapid repeat taps reach
     * onNoFastClick once.
     */
    @Override
    protected void setListener() {
        ClickUtil.setNoFastClickListener(rlScanLayout, this);
        ClickUtil.setNoFastClickListener(ivScan, this);
        ClickUtil.setNoFastClickListener(rlMsgLayout, this);
        ClickUtil.setNoFastClickListener(ivMsg, this);
        ClickUtil.setNoFastClickListener(llHeaderSearch, this);
        ClickUtil.setNoFastClickListener(tvHeaderKeyword, this);
        ClickUtil.setNoFastClickListener(llNotice, this);

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                // Setting isFirstLoading again lets a failed retry show the failure status once
                // more.
                isFirstLoading = true;
                requestIndexTab();
            }
        });
        //浮动按钮点击监听
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int type) {
                // Type 1 scrolls to the top; type 2 only records an analytics event here.
                switch (type) {
                    case 1:
                        backTop();
                        break;

                    case 2:
                        AnalyticsReporter.onEventWithParam(mContext, "Home", "More", "客服");
                        break;
                }
            }
        });
    }

    /**
     * Both the layout and its child ids share each case, so a tap on either part of a control acts
     * the same.
     */
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.rlMsgLayout:
            case R.id.tvMsgCount:
            case R.id.ivMsg:
                // A logged-in user opens the chat screen; otherwise the login or register screen
                // is started instead.
                if (UserSessionManager.ensureLoggedIn()) {
                    GLViewPageDataModel pageDataModel = new GLViewPageDataModel("首页");
                    KefuChatManager.getInstance().openKefuChat(mContext, null, pageDataModel);
                    //统计
                    AnalyticsReporter.onEventWithParam(mContext, "Home", "More", "消息");
                } else {
                    ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
                }
                break;

            // Jumps to the position the adapter reports as the end of its group-buy data, with the
            // bar made opaque first, and dismisses the notice at once.
            case R.id.llNotice:
                if (adapter != null) {
                    int groupBuyDataEnd = adapter.getGroupBuyDataEnd();
                    if (urvList != null) {
                        setNavbarOpaque();
                        // Requires both adapter and list; without either the tap does nothing.
                        urvList.smoothMoveToPosition(groupBuyDataEnd);
                        dismissNoticeTimer();
                    }
                }
                break;

            case R.id.llHeaderSearch:
            case R.id.tvHeaderKeyword: {
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel("首页");
                // Submits the static keyword last written by updateHotSearchText, not the view's
                // current text.
                ActivityRouter.openSearchResult(mContext, GLMainActivity.headerSearchText, pageDataModel);
                //统计
                AnalyticsReporter.onEventWithParam(mContext, "Home", "More", "搜索");
                break;
            }

            case R.id.rlScan:
            case R.id.ivScan:
                QrScanHelper.startScanWithResult(mContext);
                //统计
                AnalyticsReporter.onEventWithParam(mContext, "Home", "More", "扫一扫");
                break;
        }
    }

    /**
     * Runs chat setup at most once per fragment and reloads the tab when enough seconds have
     * passed since the last request time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // firstResume is cleared only inside the logged-in branch, so chat setup waits for the
        // first resume with a logged-in user and then only if the chat switch equals 1.
        if (UserSessionManager.ensureLoggedIn()) {
            if (firstResume) {
                firstResume = false;
                //融云
                if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                    RongCloudUtil.getInstance(mContext).setupRongIM();
                }
            }
        }
        // Compared in whole seconds. Example: last request at 1000 and now 4701 gives 3701, above
        // 3700, so it reloads and stores 4701.
        Long currentTime = currentTimeSeconds();
        //超过多少分钟重新请求一次首页数据
        if (currentTime - lastRequestTime > 3700) {
            lastRequestTime = currentTime;
            mPage = 1;
            requestIndexTab();
        }
    }

    @Override
    public void onDestroy() {
        CustomLinkLogic.clear();
        super.onDestroy();
    }

    /**
     * Whole seconds since the epoch, truncated by integer division.
     */
    public Long currentTimeSeconds(){
        return System.currentTimeMillis() / 1000;
    }

}
