/*
 * Hosts three tabs (categories, brands and shops) in a ViewPager, under a header with message,
 * scan and search entries. The first time the page becomes visible, it requests the category
 * condition data. On success it caches that data on a background task and hands its category,
 * brand and shop parts to the three child fragments through loadCategoryData. Later visits, and
 * recreation from a saved state, refill the children from the cache when any of them is empty, and
 * send a new request when the cache holds nothing. mIsLoaded and isFetching together keep the
 * first request from starting twice. The reload view switches to status 1001 on success and to
 * 1002 on each of the four overridden failure callbacks.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CategoryConditionPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.GLCacheCategoryUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.QrScanHelper;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.SlidingTabLayout;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GLCategoryAndSearchFragment extends GLParentFragment {

    /**
     * Log tag for the cache-save debug message.
     */
    private static final String TAG = "GLCategoryAndSearchFragment";

    private View mView = null;
    private View tipsView = null;
    private RelativeLayout msgLayout = null;
    private ImageView msgIcon = null;
    private TextView tvMsgCount = null;
    private RelativeLayout scanLayout = null;
    private ImageView scanIcon = null;
    private LinearLayout searchLayout = null;
    private TextView headerKeyword = null;
    private SlidingTabLayout stlSlidingTabs = null;
    private ViewPager vpViewPager = null;
    private GLReloadView llReloadView = null;

    /**
     * Child fragments in tab order (category, brand, shop), filled by initFragments and read by
     * the pager adapter.
     */
    private List<Fragment> mFragments = null;
    private GLCategoryFragment categoryFragment = null;
    private GLBrandFragment brandFragment = null;
    private GLShopFragment shopFragment = null;

    private String mPageName = "分类搜索页";
    /**
     * Last condition data received from the server or read from the cache on restore; exposed
     * through getCategoryConditionPOJO.
     */
    private CategoryConditionPOJO mCategoryConditionPOJO;
    /**
     * Set on the first visible call so the initial request starts only once.
     */
    private boolean mIsLoaded = false;
    /**
     * Set when the first request starts and cleared by each response callback, so onVisible cannot
     * start a second first-load while one is in flight.
     */
    private boolean isFetching = false;

    public GLCategoryAndSearchFragment() {
    }

    public static GLCategoryAndSearchFragment newInstance() {
        return new GLCategoryAndSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_category_and_search_layout, container, false);
        return mView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the bundle so onActivityCreated can tell a recreation from a fresh start.
        outState.putBoolean("saved", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the children are refilled from the cache when it has a value, and
        // otherwise from a new request.
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            mCategoryConditionPOJO = GLCacheCategoryUtils.getInstance().getCondition();
            if (mCategoryConditionPOJO == null) {
                fetchData();
            } else {
                loadCategoryData(mCategoryConditionPOJO);
            }
        }
    }

    public CategoryConditionPOJO getCategoryConditionPOJO() {
        return mCategoryConditionPOJO;
    }

    @Override
    protected void initData() {
        AnalyticsReporter.onEvent(mContext, "CategorySearchOpen");
    }

    @Override
    protected void initView() {
        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        // The reload view starts in status 1000; the reload click sets the same status again
        // before retrying.
        llReloadView.setViewByStatus(1000);
        msgLayout = (RelativeLayout) findView(mView, R.id.rlMsgLayout);
        msgIcon = (ImageView) findView(mView, R.id.ivMsg);
        tvMsgCount = (TextView) findView(mView, R.id.tvMsgCount);
        scanLayout = (RelativeLayout) findView(mView, R.id.rlScan);
        scanIcon = (ImageView) findView(mView, R.id.ivScan);
        searchLayout = (LinearLayout) findView(mView, R.id.llHeaderSearch);
        headerKeyword = (TextView) findView(mView, R.id.tvHeaderKeyword);
        stlSlidingTabs = (SlidingTabLayout) findView(mView, R.id.stlSlidingTabs);
        vpViewPager = (ViewPager) findView(mView, R.id.vpViewPager);
        tipsView = findView(mView, R.id.viewCategoryTips);
        // initFragments must run after vpViewPager is found, because findPagerChild builds its
        // tags from the pager's id. It must also run before initViewPager, whose adapter reads
        // mFragments.
        initFragments();
        initViewPager();
        // Category tips stay hidden after setup; clicking the tips hides them and clears the
        // first-run flag.
        setTipsVisible(false);
    }

    @Override
    public void onVisible() {
        // Requires the host to be GLMainActivity, which supplies the hot-search text for the
        // header. An empty value leaves the current header text unchanged.
        String hotSearch = ((GLMainActivity)getActivity()).getHotSearchString();
        if (!TextUtils.isEmpty(hotSearch)) {
            headerKeyword.setText(hotSearch);
        }

        // On the first visible call, both flags are set before loadingData shows the dialog and
        // sends the request. Later calls skip this branch and reload only when at least one child
        // fragment reports that it is empty.
        if (mIsLoaded != true && !isFetching) {
            isFetching = true;
            mIsLoaded = true;
            loadingData();
        } else if (mIsLoaded == true && (categoryFragment.isEmpty() || brandFragment.isEmpty() || shopFragment.isEmpty())) {
            // This local variable shadows the field, so a cache hit here fills the children
            // without changing mCategoryConditionPOJO.
            CategoryConditionPOJO mCategoryConditionPOJO = GLCacheCategoryUtils.getInstance().getCondition();
            if (mCategoryConditionPOJO == null) {
                fetchData();
            } else {
                loadCategoryData(mCategoryConditionPOJO);
            }
        }

        // When the category tab is current and already holds first-level data, its second-level
        // list is refreshed on each visit.
        if(vpViewPager.getCurrentItem()==0 && categoryFragment!=null && categoryFragment.isAdded()){
            if(!categoryFragment.isEmpty()){
                categoryFragment.refreshSecondCategories();
            }
        }

    }

    public void sendPageData(Context context, String mRefer) {
        SensorsDataUtil.trackPageFromRefer(context, mPageName, mRefer);
    }

    /**
     * 设置未读消息的个数
     *
     * @param count 未读消息个数
     */
    public void setMsgCount(int count) {
        ViewUtil.setBadgeCount(tvMsgCount, count);
    }

    private void setTipsVisible(boolean isVisible) {
        if (isVisible) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        String[] titles = new String[]{UiHelper.getString(R.string.tab_category),
                UiHelper.getString(R.string.tab_brand), UiHelper.getString(R.string.tab_shop)};
        // With three pages, a limit of 2 keeps all of them alive, so none is destroyed and
        // recreated when the user switches tabs.
        vpViewPager.setOffscreenPageLimit(2);
        vpViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles));
        stlSlidingTabs.setCustomTabView(R.layout.tab_layout2, R.id.tvTab);
        stlSlidingTabs.setSpace(DeviceUtil.dp2px(30.0F), DeviceUtil.dp2px(30.0F),0xfffffff7, 0);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return UiHelper.getColor(R.color.red1);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                // The selected tab's underline is 40 dp wide.
                return DeviceUtil.dp2px(40.0F);
            }
        });
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                // Selected indicator thickness of 2 with no bottom border.
                return 2;
            }
        });
        // The pager is bound last, after every style setter has run.
        stlSlidingTabs.setViewPager(vpViewPager);
    }

    private void initFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>". After recreation the existing children are found here and reused, and a
        // new instance is created only when that tag holds no fragment of the expected type. This
        // keeps the fragments the pager shows and the ones loadCategoryData fills as the same
        // objects.
        Fragment restored = findPagerChild(0);
        categoryFragment = restored instanceof GLCategoryFragment ? (GLCategoryFragment) restored : new GLCategoryFragment();
        restored = findPagerChild(1);
        brandFragment = restored instanceof GLBrandFragment ? (GLBrandFragment) restored : new GLBrandFragment();
        restored = findPagerChild(2);
        shopFragment = restored instanceof GLShopFragment ? (GLShopFragment) restored : new GLShopFragment();
        mFragments.add(categoryFragment);
        mFragments.add(brandFragment);
        mFragments.add(shopFragment);
    }

    private Fragment findPagerChild(int position) {
        // Example: pager id 123 and position 1 give the tag "android:switcher:123:1".
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + vpViewPager.getId() + ":" + position);
    }


    @Override
    protected void setListener() {
        ClickUtil.setClickListener(scanLayout, this);
        ClickUtil.setClickListener(scanIcon, this);
        ClickUtil.setClickListener(msgLayout, this);
        ClickUtil.setClickListener(msgIcon, this);
        ClickUtil.setClickListener(searchLayout, this);
        ClickUtil.setClickListener(headerKeyword, this);
        ClickUtil.setClickListener(tipsView, this);
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry from the reload view resets the status to 1000, shows the loading dialog
                // and requests again.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                fetchData();
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        // Handles the views registered with ClickUtil in setListener; the count badge, message
        // layout and icon share one branch.
        switch (v.getId()) {
            case R.id.tvMsgCount:
            case R.id.rlMsgLayout:
            case R.id.ivMsg:
                // The message entries open the customer chat only for a logged-in user; otherwise
                // the login or register screen opens.
                if (UserSessionManager.ensureLoggedIn()) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    KefuChatManager.getInstance().openKefuChat(mContext, null, viewPageDataModel);
                } else {
                    ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
                }
                break;
            case R.id.rlScan:
            case R.id.ivScan:
                QrScanHelper.startScanWithResult(mContext);
                break;
            case R.id.tvHeaderKeyword:
            case R.id.llHeaderSearch:
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                // Search opens with the host activity's headerSearchText, not the hot-search text
                // set on the header in onVisible.
                ActivityRouter.openSearchResult(mContext, ((GLMainActivity) getActivity()).headerSearchText, viewPageDataModel);
                break;
            case R.id.viewCategoryTips:
                tipsView.setVisibility(View.GONE);
                // Dismissing the tips also stores the first-run flag as false.
                FirstRunPrefs.setCategoryFirst(mContext, false);
                break;
        }
    }

    private void loadingData() {
        // Only the first load shows the dialog here; cache refills don't. Each fetch outcome hides
        // the dialog through stopRefresh.
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    private void fetchData() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Sends an empty parameter map through signParams. The call runs on the io scheduler and
        // its callbacks arrive on the main thread.
        addSubscription(ApiClient.createHttpsApi().getCategoryCondition("category/category_ext.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CategoryConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CategoryConditionPOJO> result) {
                        // Success order: clear the flag, hide the dialog, keep the model, cache it
                        // off the main thread, fill the children, then switch the reload view to
                        // 1001.
                        isFetching = false;
                        stopRefresh();
                        mCategoryConditionPOJO = result.getModel();
                        saveCategoryCacheData(mCategoryConditionPOJO);
                        loadCategoryData(mCategoryConditionPOJO);
                        llReloadView.setViewByStatus(1001);
                    }

                    @Override
                    public void failure(GsonResult<CategoryConditionPOJO> result) {
                        // Each failure callback does its own cleanup before the base handler runs:
                        // status 1002, flag cleared, dialog hidden.
                        isFetching = false;
                        llReloadView.setViewByStatus(1002);
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        llReloadView.setViewByStatus(1002);
                        isFetching = false;
                        stopRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        llReloadView.setViewByStatus(1002);
                        isFetching = false;
                        stopRefresh();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        llReloadView.setViewByStatus(1002);
                        isFetching = false;
                        stopRefresh();
                        super.requestTimeout();
                    }
                }));
    }

    private void loadCategoryData(CategoryConditionPOJO categoryConditionPOJO) {
        // A null model leaves the children untouched, and each child is null-checked on its own.
        if (categoryConditionPOJO != null) {
            if (categoryFragment != null) {
                categoryFragment.showFirstCategories(categoryConditionPOJO.getAggregationCategories());
            }
            if (brandFragment != null) {
                brandFragment.showBrands(categoryConditionPOJO.getAggregationBrands(), categoryConditionPOJO.getBrandIndexes());
            }
            if (shopFragment != null) {
                shopFragment.updateShops(categoryConditionPOJO.getAggregationShops(), categoryConditionPOJO.getShopIndexes());
            }
        }
    }

    private void saveCategoryCacheData(final CategoryConditionPOJO categoryConditionPOJO) {
        // The cache write runs as a background task on the application's data holder. The callback
        // only logs when the task returns true, and a false result is not reported.
        ZFLApplication.getInstance().getAppDataHolder().submit(new TaskRunner.BackgroundTask<Boolean>() {
                              @Override
                              public Boolean run() {
                                  // The result of request is returned, and refresh is called after
                                  // it either way.
                                  boolean isSuccess = GLCacheCategoryUtils.getInstance().request(categoryConditionPOJO);
                                  GLCacheCategoryUtils.getInstance().refresh();
                                  return isSuccess;
                              }
                          }, new FutureCallback<Boolean>() {
                              @Override
                              public void onFutureDone(TaskFuture<Boolean> future) {
                                  if (future.get()) {
                                      LogUtil.logDebug(TAG, "保存分类缓存数据成功");
                                  }
                              }
                          }
        );

    }


    private void stopRefresh() {
        // Only hides the loading dialog; this fragment has no pull-to-refresh layout to close.
        ProgressDialogUtil.hideProgress(mContext);
    }

    public void setCurrentTab(int currentTab) {
        // Index 0 is categories, 1 brands and 2 shops, matching the order of mFragments.
        this.vpViewPager.setCurrentItem(currentTab);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the list lazily if getItem runs while mFragments is still null.
            if (mFragments == null) {
                initFragments();
            }
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array: three entries, matching mFragments.
            return titles.length;
        }
    }
}
