/*
 * Hosts a three-tab pager of topic lists and a search overlay that queries a paged search endpoint
 * and shows the results in a recycler list. initView looks up the views and installs the toolbar.
 * It then builds the result list and the tabs, reusing tab fragments that the child fragment
 * manager already holds. The keyboard search action or a scroll-triggered load calls search, which
 * swaps the pager for the result list and fetches page mPage. mPage, the scroll listener's refresh
 * and no-more flags, and the footer view are shared state that the success, failure and paging
 * paths all update. Row taps come back through the adapter callbacks and either open detail
 * screens or toggle a topic follow.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.adapter.GLZuiInSearchAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.FollowZanManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.model.GLZuiinSearchDataItem;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInRecommendTypeListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInSearchResultPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.KeyboardUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.SlidingTabLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the callback interfaces of its three child tabs so they can report back here, and
 * SubItemClickCallback so the search adapter can pass row taps to the two onClickItem methods.
 */
public class GLZuiInFragment extends GLParentFragment implements ViewPager.OnPageChangeListener,
        SubItemClickCallback, GLZuiInFollowListFragment.ExploreListener, GLZuiInHotListFragment.ListCallback, GLZuiInListFragment.OnRecommendTypeLoadListener {

    /**
     * Statistics model created in onCreateView; each click handler copies it under mPageName
     * before handing it to the router.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private FollowZanManager mZuiInLogic = null;
    private View mView = null;
    /**
     * Page name used for statistics, passed to two child tabs and used for the chat screen's data
     * model.
     */
    private String mPageName = "最in页";

    private LinearLayout llTitle = null;
    private RelativeLayout rlRightLayout = null;
    private ImageView ivRightIcon = null;
    private RelativeLayout msgLayout = null;
    /**
     * Static, so it is reachable without an instance; each initView overwrites it with the view
     * from this instance's layout.
     */
    public static ImageView msgIcon = null;
    private TextView tvMsgCount = null;
    private ViewPager vpPager = null;

    /**
     * Pager pages in tab order, filled by initFragments and read by TabPagerAdapter.getItem and
     * refreshHotList.
     */
    private List<Fragment> fragments = null;
    private GLZuiInListFragment listFragment = null;
    private GLZuiInFollowListFragment followFragment = null;
    private GLZuiInHotListFragment hotFragment = null;
    /**
     * Starts true; onRecommendTypes sets it to true when the recommend tab reports no types.
     */
    private boolean recommendEmpty = true;

    private LinearLayout searchLayout;
    private Toolbar toolbar;
    private TextView cancelText;
    private View bgView;
    private LinearLayout searchTitleLayout;
    private LinearLayout searchListLayout;
    private EditText editText;
    private ImageView inputClear;
    private GLMainActivity mainActivity;
    private UltimateRecyclerView urvList;
    private GLZuiInSearchAdapter mAdapter;
    private View mFooterView;
    /**
     * One-based page of the search request: reset to 1 by a new search or pull refresh, raised by
     * load-more and lowered again by fetchFailure.
     */
    private int mPage = 1;
    /**
     * Last non-empty text from the search field; afterTextChanged never writes an empty value into
     * it.
     */
    private String keyWord;
    private SearchScrollListener scrollListener;
    private boolean isFirstLoading;

    public static GLZuiInFragment newInstance() {
        return new GLZuiInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView, the root that every findView call in initView searches, so initView must
        // run after this.
        mView = inflater.inflate(R.layout.fragment_zuiin_layout, container, false);
        // The cast requires the host to be GLMainActivity, otherwise it throws ClassCastException;
        // the reference is later used to hide the soft keyboard.
        mainActivity = (GLMainActivity) getActivity();

        // 数据统计
        mViewPageDataModel = new GLViewPageDataModel(mPageName);

        return mView;
    }

    @Override
    protected void initData() {
        // Single follow manager shared by every follow tap in the search results; doFollow
        // installs a fresh listener on it for each tap.
        mZuiInLogic = new FollowZanManager(mContext);
    }

    @Override
    protected void initView() {
        toolbar = findView(mView, R.id.toolbar);
        llTitle = findView(mView, R.id.llTitle);
        rlRightLayout = findView(mView, R.id.rlRightLayout);
        ivRightIcon = findView(mView, R.id.ivRightIcon);
        msgLayout = findView(mView, R.id.rlMsgLayout);
        msgIcon = findView(mView, R.id.ivMsg);
        tvMsgCount = findView(mView, R.id.tvMsgCount);
        searchLayout = findView(mView, R.id.ll_search);
        searchTitleLayout = findView(mView, R.id.ll_search_title);
        editText = findView(mView, R.id.key_word);
        inputClear = findView(mView, R.id.search_input_clear);
        cancelText = findView(mView, R.id.search_cancel);
        bgView = findView(mView, R.id.bg_view);
        searchListLayout = findView(mView, R.id.ll_search_list);
        urvList = findView(mView, R.id.urvList);
        // tabLayout is assigned here and used by initHeaderBar and initTabs below, so this lookup
        // must come before both.
        tabLayout = findView(mView, R.id.slidingTabs);
        vpPager = findView(mView, R.id.vpPager);
        // Makes the toolbar the support action bar and turns off its title, logo and home button,
        // so only the layout's own header views show.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
        // The search overlay starts hidden; onNoFastClick shows it when the search icon is tapped.
        searchLayout.setVisibility(View.GONE);
        initHeaderBar();
        initList();
        isFirstLoading = true;
        // initTabs comes after the vpPager lookup because initFragments builds fragment tags from
        // the pager's id.
        initTabs();
    }

    /**
     * Sends a page-view statistic for this page, naming mForm as where the user came from.
     */
    public void openPage(Context context, String mForm) {
        SensorsDataUtil.trackPageFromRefer(context, mPageName, mForm);
    }

    /**
     * Writes count into the badge view, which sits inside the message area that initHeaderBar
     * hides.
     */
    public void setMsgCount(int count) {
        ViewUtil.setBadgeCount(tvMsgCount, count);
    }

    /**
     * 返回顶部
     */
    public void backTop() {
        // Does nothing until initView has set the pager; indexes follow the add order in
        // initFragments, and any other index is ignored.
        if (vpPager != null) {
            switch (vpPager.getCurrentItem()) {
                case 0:
                    if (hotFragment != null) {
                        hotFragment.backTop();
                    }
                    break;
                case 1:
                    if (listFragment != null) {
                        listFragment.backTop();
                    }
                    break;
                case 2:
                    if (followFragment != null) {
                        followFragment.backTop();
                    }
                    break;
            }
        }
    }

    /**
     * The header shows only the tabs and the search icon; the title and message area stay hidden,
     * although the message icon still gets its image.
     */
    private void initHeaderBar() {
        llTitle.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        rlRightLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        msgIcon.setVisibility(View.GONE);
        ivRightIcon.setVisibility(View.VISIBLE);
        ivRightIcon.setImageResource(R.drawable.icon_search);
        msgIcon.setImageResource(R.drawable.icon_message);
    }

    /**
     * Sets up the search result list once: empty state, adapter, paging listener and footer.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The empty view may be absent, so its image and text are set only when it exists;
        // fetchData shows it when page 1 has neither topics nor articles.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = findView(emptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.ic_search_empty);
            tvEmptyText.setText("暂无搜索结果");
        }

        // Passing this fragment as the callback routes row taps back to the two onClickItem
        // methods.
        mAdapter = new GLZuiInSearchAdapter(mContext, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);

        // No footer container is passed; the adapter footer mFooterView serves as the loading row
        // instead.
        scrollListener = new SearchScrollListener(null);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);

        // Attached from the start; fetchData keeps or removes it depending on how many articles
        // page 1 returns.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setFooterView(mFooterView);
    }

    @Override
    public void onClickItem(int group, int childPosition, View view) {
        GLZuiinSearchDataItem item = mAdapter.getItem(group);
        List<ZuiInTopicListPOJO> mTopicListPOJOs = item.mTopicListPOJOs;
        // Each navigation gets its own copy of the page model.
        GLViewPageDataModel model = mViewPageDataModel.copy(mPageName);
        switch (view.getId()) {
            case R.id.rlTopicItem:
            case R.id.ivTopicImg:
            case R.id.tvTopicName:
                // Nothing happens when the item carries no topics.
                if (!CollectionUtil.isCollectionEmpty(mTopicListPOJOs)) {
                    ZuiInTopicListPOJO mTZuiInTopicListPOJO = mTopicListPOJOs.get(childPosition);
                    ActivityRouter.openZuiInSubject(mContext, mTZuiInTopicListPOJO.getTopicId(), model);
                }
                break;
            case R.id.ivRecommentFollow:
                if (!CollectionUtil.isCollectionEmpty(mTopicListPOJOs)) {
                    ZuiInTopicListPOJO mZuiInTopicListPOJO = mTopicListPOJOs.get(childPosition);
                    if (mZuiInTopicListPOJO != null) {
                        // The tapped view is the follow icon that the result animation plays on.
                        doFollow(mZuiInTopicListPOJO, (ImageView) view);
                    }
                }
                break;
        }
    }

    /**
     * Installs a listener on the shared manager that records the outcome on this topic and
     * animates this icon, then chooses follow or unfollow from the topic's current flag.
     */
    private void doFollow(final ZuiInTopicListPOJO mZuiInTopicListPOJO, final ImageView ivFollow) {
        mZuiInLogic.setFollowListener(new FollowZanManager.FollowListener() {
            @Override
            public void onFollow(boolean isSuccess, boolean isFollow) {
                // Only results with isFollow true change anything. A success marks the topic
                // followed and plays the followed animation, and a failure marks it not followed
                // and plays the reverse. A result with isFollow false leaves the flag and the icon
                // as they are.
                if (isSuccess) {
                    if (isFollow) {
                        mZuiInTopicListPOJO.setFollowed(true);
                        mZuiInLogic.playFollowIconAnimation(true, ivFollow);
                    }
                } else {
                    if (isFollow) {
                        mZuiInTopicListPOJO.setFollowed(false);
                        mZuiInLogic.playFollowIconAnimation(false, ivFollow);
                    }
                }
            }
        });
        long topicId = mZuiInTopicListPOJO.getTopicId();
        // Example: a topic whose isFollowed is true sends unfollowTopic with its id, and one whose
        // flag is false sends followTopic.
        if (mZuiInTopicListPOJO.isFollowed()) {
            mZuiInLogic.unfollowTopic(topicId);
        } else {
            mZuiInLogic.followTopic(topicId);
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        GLZuiinSearchDataItem item = mAdapter.getItem(position);
        ZuiInInformationListPOJO inInformationListPOJO = item.mInformationListPOJO;
        GLViewPageDataModel model = mViewPageDataModel.copy(mPageName);
        switch (view.getId()) {
            case R.id.llTopicItem:
            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
                if (inInformationListPOJO != null) {
                    ActivityRouter.openZuiInInformation(mContext, inInformationListPOJO.getInformationId(), model);
                }
                break;
        }
    }

    private void search() {
        // With no keyword, any loading dialog is closed and no request is sent.
        if (TextUtils.isEmpty(keyWord)) {
            ProgressDialogUtil.hideProgress(mContext);
            return;
        }
        ProgressDialogUtil.showLoading(mContext);
        // Results replace the pager and the dim background before the request starts, so the
        // loading dialog shows over the result list.
        searchListLayout.setVisibility(View.VISIBLE);
        vpPager.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        fetchData(keyWord);
        KeyboardUtil.hideSoftInput(mainActivity);
    }

    /**
     * Requests page mPage of results for the keyword, 20 rows per page.
     */
    private void fetchData(String keyWord) {
        // LinkedHashMap keeps the parameters in insertion order when they are handed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("keyword", keyWord);
        params.put("limit", 20);
        // The request runs on the io scheduler and its callbacks arrive on the Android main
        // thread, where the adapter and views can be touched.
        addSubscription(ApiClient.createHttpsApi()
                .searchZuiIn("bestin/search_result.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ZuiInSearchResultPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ZuiInSearchResultPOJO> result) {
                        ZuiInSearchResultPOJO mZuiInSearchResultPOJO = result.getModel();
                        List<ZuiInInformationListPOJO> inInformationListPOJOs = mZuiInSearchResultPOJO.getInformationList();
                        List<ZuiInTopicListPOJO> topicListPOJOs = mZuiInSearchResultPOJO.getTopicList();
                        boolean informationEmpty = CollectionUtil.isCollectionEmpty(inInformationListPOJOs);
                        boolean topicEmpty = CollectionUtil.isCollectionEmpty(topicListPOJOs);
                        // Page 1 rebuilds the list from scratch with topics and articles; later
                        // pages append only articles and do not use their topic list.
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (informationEmpty && topicEmpty) {
                                // Nothing found: paging stops and the empty view appears.
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                // More than 4 articles keeps the footer for load-more. Five
                                // articles keep it, while 4 or fewer, or topics alone, end paging.
                                if (!informationEmpty && inInformationListPOJOs.size() > 4) {
                                    mAdapter.setFooterView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                                urvList.hideEmptyView();
                                mAdapter.addSearchResult(mZuiInSearchResultPOJO);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends paging, and the rows already shown stay.
                            if (informationEmpty) {
                                setNotMore();
                            } else {
                                // Read before adding, without the footer, so itemCount is the index
                                // where the new rows begin.
                                final int itemCount = mAdapter.getDataSize();
                                mAdapter.addInformationList(inInformationListPOJOs);
                                mAdapter.notifyItemRangeInserted(itemCount, inInformationListPOJOs.size());
                            }
                        }
                        // Runs after both first and later pages so the scroll listener can request
                        // again.
                        stopRefresh();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void failure(GsonResult<ZuiInSearchResultPOJO> result) {
                        // Each failure kind runs fetchFailure before the base handler, so refresh
                        // state and mPage are restored whatever the cause.
                        fetchFailure();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        fetchFailure();
                        super.connectFailed();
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
                }));
    }

    /**
     * Ends the refresh state on every failure kind. Only a failed page after the first redraws the
     * list, so the footer shown during load-more is refreshed, and steps the page back, so the
     * next load-more asks for the failed page again.
     */
    private void fetchFailure() {
        stopRefresh();
        if (mPage != 1 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Example: page 3 fails, so mPage goes back to 2 and the next load-more requests 3 again;
        // page 1 is never lowered.
        if (mPage > 1) mPage--;
    }

    /**
     * Clears the listener's refresh flag so scrolling can trigger another request, and closes the
     * loading dialog.
     */
    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * Marks the listener as having no more pages, then drops the footer and redraws the list.
     */
    private void setNotMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.removeFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the inherited mLoadType to decide between a fresh search and the next page.
     */
    private class SearchScrollListener extends GLBaseRecyclerViewScrollListener {

        public SearchScrollListener(ViewGroup footerContainer) {
            super(footerContainer);
        }

        @Override
        public void doRequestData() {
            // 1: refresh from the first page, 2: load the next page
            if (this.mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // Refresh restarts at page 1 and resets the adapter's timestamp and article id
                // markers before searching, the same steps the keyboard search action takes.
                mPage = 1;
                mAdapter.resetLastUpdateTimeStamp();
                mAdapter.resetInformationId();
                search();
            } else if (this.mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // Load-more raises the page first; fetchFailure lowers it again if the request
                // fails.
                mPage++;
                search();
            }
        }
    }

    /**
     * The order of adds fixes the tab indexes that backTop, refreshHotList and onNoFastClick rely
     * on: 0 hot, 1 list, 2 follow. Each call clears the list and replaces all three fragment
     * references, taking the pager's restored children when there are any.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        Fragment restored = findPagerChild(0);
        // Reusing the restored fragment matters because FragmentPagerAdapter does not call getItem
        // for a position whose tagged fragment already exists. A new instance made here would
        // therefore never be shown, and calls through this reference would miss the visible tab.
        hotFragment = restored instanceof GLZuiInHotListFragment ? (GLZuiInHotListFragment) restored : GLZuiInHotListFragment.newInstance(1000, mPageName);
        // Callbacks are set on reused fragments too, so they point at this fragment instance.
        hotFragment.setListCallback(this);
        fragments.add(hotFragment);
        restored = findPagerChild(1);
        listFragment = restored instanceof GLZuiInListFragment ? (GLZuiInListFragment) restored : GLZuiInListFragment.newInstance(1001, mPageName);
        listFragment.setOnDataListener(this);
        fragments.add(listFragment);
        restored = findPagerChild(2);
        followFragment = restored instanceof GLZuiInFollowListFragment ? (GLZuiInFollowListFragment) restored : GLZuiInFollowListFragment.newInstance();
        followFragment.setExploreListener(this);
        fragments.add(followFragment);
    }

    /**
     * Builds the tag FragmentPagerAdapter gives to the fragments it adds, so fragments restored by
     * the child manager are found here. It needs vpPager to be looked up already.
     */
    private Fragment findPagerChild(int position) {
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + vpPager.getId() + ":" + position);
    }

    /**
     * Static like msgIcon; initView reassigns it from the layout each time the view is created.
     */
    public static SlidingTabLayout tabLayout = null;

    private void initTabs() {
        // Fragments must exist before the adapter is set, because getItem reads the list.
        initFragments();
        String[] titles = new String[]{UiHelper.getString(R.string.zuiin_hot), UiHelper.getString(R.string.recommend), UiHelper.getString(R.string.focus_on)};
        // Both calls set a limit of 3, and with three pages every tab stays instantiated while the
        // user switches between them.
        vpPager.setOffscreenPageLimit(titles.length);
        vpPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles));
        vpPager.setOffscreenPageLimit(3);
        tabLayout.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);

        tabLayout.setMargin(true);
        tabLayout.setIsWeight(false);
        tabLayout.setDistributeEvenly(false);

        tabLayout.setIsHorizontalScrollBarEnabled(true);
        int defaultPadding = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        int heightPadding = getResources().getDimensionPixelOffset(R.dimen.dim_3dp);
        int widthPadding = getResources().getDimensionPixelOffset(R.dimen.dim_7dp);
        tabLayout.setPaddingSpace(heightPadding, heightPadding, defaultPadding, defaultPadding);
        // This device model gets a different second spacing argument, and all other models use 81.
        if ("MIX 2".equals(DeviceUtil.getDeviceModel())) {
            tabLayout.setSpace(widthPadding, 75, -1, -1);
        } else {
            tabLayout.setSpace(widthPadding, 81, -1, -1);
        }
        tabLayout.setTextStyle(16, UiHelper.getColor(R.color.zfl_black), UiHelper.getColor(R.color.zfl_red));

        tabLayout.setSelectedIndicatorColors(UiHelper.getColor(R.color.zfl_red));
        tabLayout.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        // The indicator uses the standard red, while dividers and underlines get colour 0 and
        // underline width 0.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return UiHelper.getColor(R.color.standard_red);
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
                return 0;
            }
        });
        // No bottom border, and the selected-tab indicator is 2 thick.
        tabLayout.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {

            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }
        });
        tabLayout.setViewPager(vpPager);
        // The listener is registered through the tab layout, so page changes reach the three empty
        // onPage methods below.
        tabLayout.setOnPageChangeListener(this);
        hideTabIcon();
        // Opens on the hot tab, index 0.
        vpPager.setCurrentItem(0);
    }


    /**
     * Hides the title icon of tab 1 only, and skips this if tabLayout was never found.
     */
    private void hideTabIcon() {
        if (tabLayout != null) {
            tabLayout.setTitleIconVisibility(1, View.GONE);
        }
    }

    /**
     * Pager adapter over the shared fragments list; titles and fragments must have the same
     * length, three here, or getItem reads past the list.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the list if the pager asks for a page before initFragments has run.
            if (fragments == null) {
                initFragments();
            }
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Page changes are not used here; these methods exist to satisfy the listener interface.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRecommendTypes(List<ZuiInRecommendTypeListPOJO> typeListPOJOs) {
        if (CollectionUtil.isCollectionEmpty(typeListPOJOs)) {
            recommendEmpty = true;
        }
    }

    @Override
    public void onExploreClick() {
        if (vpPager != null) {
            vpPager.setCurrentItem(0);
        }
    }

    @Override
    protected void setListener() {
        // Clicks go through ClickUtil to onNoFastClick.
        ClickUtil.setOnClickListener(rlRightLayout, this);
        ClickUtil.setOnClickListener(ivRightIcon, this);
        ClickUtil.setOnClickListener(msgLayout, this);
        ClickUtil.setOnClickListener(msgIcon, this);
        ClickUtil.setOnClickListener(tvMsgCount, this);
        ClickUtil.setOnClickListener(inputClear, this);
        ClickUtil.setOnClickListener(cancelText, this);
        ClickUtil.setOnClickListener(bgView, this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the clear button only while there is text. keyWord is updated only for
            // non-empty text, so clearing the field leaves the previous keyword in place.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    inputClear.setVisibility(View.GONE);
                } else {
                    inputClear.setVisibility(View.VISIBLE);
                    keyWord = s.toString();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search, from page 1 with the adapter's
                // paging markers reset; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPage = 1;
                    mAdapter.resetLastUpdateTimeStamp();
                    mAdapter.resetInformationId();
                    search();
                }
                return false;
            }
        });
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.rlRightLayout:
            case R.id.ivRightIcon:
                // Opening search shows the overlay and the dim background, hides the toolbar and
                // focuses the field with the keyboard up.
                searchLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                bgView.setVisibility(View.VISIBLE);
                KeyboardUtil.showSoftInput(editText, mContext);
                editText.requestFocus();
                break;
            case R.id.rlMsgLayout:
            case R.id.ivMsg:
            case R.id.tvMsgCount:
                // the second tab opens the chat with its own request code
                int requestCode = -1;
                if (vpPager.getCurrentItem() == 1) {
                    requestCode = 12;
                }
                // The chat opens only when ensureLoginWithCode returns true.
                if (ActivityRouter.ensureLoginWithCode(mContext, requestCode)) {
                    ActivityRouter.openRongChat(mContext, new GLViewPageDataModel(mPageName));
                }
                break;
            case R.id.search_input_clear:
                // Emptying the field hides the clear button through the text watcher, but keyWord
                // and the result list's visibility stay as they are.
                editText.setText("");
                bgView.setVisibility(View.VISIBLE);
                vpPager.setVisibility(View.VISIBLE);
                break;
            // Tapping the dim background and pressing cancel run the same steps: hide the results
            // and the overlay, show the pager and toolbar, and close the keyboard.
            case R.id.bg_view:
                searchListLayout.setVisibility(View.GONE);
                vpPager.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                KeyboardUtil.hideSoftInput(mainActivity);
                break;
            case R.id.search_cancel:
                searchListLayout.setVisibility(View.GONE);
                vpPager.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                KeyboardUtil.hideSoftInput(mainActivity);
                break;
        }
    }

    /**
     * Asks the hot tab to load only when it is the current page and still attached; fragments must
     * already be filled by initTabs.
     */
    public void refreshHotList() {
        if (vpPager.getCurrentItem() == 0) {
            GLZuiInHotListFragment fragment = (GLZuiInHotListFragment) fragments.get(0);
            if (fragment != null && fragment.isAdded()) {
                fragment.loadIfNeeded();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        register(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (followFragment != null) {
            followFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
