/*
 * Hosts a three-page ViewPager of child fragments (a choice list, a topic page and a followed
 * list) under a sliding tab strip, and a search mode that swaps the pager for a two-column
 * staggered list of search results. Tapping the search icon shows the search bar; the keyboard's
 * search action runs search(), which resets paging to page 1 and calls searchProducts. That
 * response either replaces or appends adapter items and sets the LoadMoreListener's not-more
 * state. When the listener asks for more, it increments mPage and requests the next page, using
 * the last item's createTimestamp as a cursor. Back-to-top, visibility hints and some activity
 * results are forwarded to whichever child page is current, and liking a result item updates the
 * server first and then the item's local count.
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
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.mivonor.lylx.app.adapter.GLJunTuanListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLJunTuanListDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.KeyboardUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.mivonor.lylx.app.view.SlidingTabLayout;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab host and search screen: it is its own click, item-click, tag-load and poster-click callback,
 * and it receives ViewPager page changes through the tab layout.
 */
public class GLJunTuanFragment extends GLParentFragment implements ViewPager.OnPageChangeListener,
        ItemClickCallback,
        GLJunTuanListFragment.TagLoadListener,
        GLPosterAutoView.OnPosterItemClickListener {
    private View mView;
    /**
     * List type given to the first pager page and to the search adapter.
     */
    public final static int TYPE_CHOICE = 1001;//精选

    public static GLJunTuanFragment newInstance() {
        return new GLJunTuanFragment();
    }

    private boolean isFirstLoading = false;
    private String mPageName = "菌团页";

    private LinearLayout llTitle = null;
    private RelativeLayout rlRightLayout = null;
    private ImageView ivRightIcon = null;
    private RelativeLayout msgLayout = null;
    private ImageView msgIcon = null;
    private TextView tvMsgCount = null;
    private ViewPager vpPager = null;
    /**
     * Static, so it is reachable through the class from elsewhere; every initView call on any
     * instance reassigns it.
     */
    public static SlidingTabLayout slidingTabLayout = null;
    /**
     * Index matches pager position: 0 choice list, 1 topic, 2 followed list. It stays null until
     * initFragments runs.
     */
    private List<Fragment> fragments = null;

    private GLJunTuanListFragment selectedFragment = null;
    private GLJunTuanListFragment focusFragment = null;
    private GLJunTuanTopicFragment topicFragment = null;

    private View viewTips;
    private Toolbar toolbar;
    private LinearLayout searchLayout;
    private LinearLayout searchTitleLayout;
    private EditText editText;
    private ImageView inputClear;
    private TextView searchCancel;
    private View bgView;
    private LinearLayout searchListLayout;
    private UltimateRecyclerView urvList;
    private GLMainActivity mainActivity;
    /**
     * Current search text, or null when the field is empty; set by the text watcher and by
     * searchProducts.
     */
    private String keyWord;
    private GLJunTuanListAdapter mAdapter;
    private boolean tagsEmpty = true;
    private LoadMoreListener loadMoreListener;
    private View mFooterView;

    /**
     * Passed to the search adapter when initList builds it.
     */
    private int mListType = TYPE_CHOICE;
    /**
     * One-based page number of search results; load-more increments it and a failed load rolls it
     * back.
     */
    private int mPage = 1;
    /**
     * Creation timestamp of the last item received; sent as a cursor only for pages after the
     * first.
     */
    private long createTimestamp;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
        // Inflated without attaching, because the fragment manager adds the returned view itself.
        mView = paramLayoutInflater.inflate(R.layout.fragment_juntuan_layout, paramViewGroup, false);
        // The host must be a GLMainActivity, or this cast throws; the keyboard helpers use this
        // reference.
        mainActivity = (GLMainActivity) getActivity();
        return mView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // All lookups must finish before the init calls at the end of this method, which use these
        // views (initTabs needs vpPager's id to find restored children).
        toolbar = (Toolbar) findView(mView, R.id.toolbar);
        llTitle = (LinearLayout) findView(mView, R.id.llTitle);
        rlRightLayout = (RelativeLayout) findView(mView, R.id.rlRightLayout);
        ivRightIcon = (ImageView) findView(mView, R.id.ivRightIcon);
        msgLayout = (RelativeLayout) findView(mView, R.id.rlMsgLayout);
        msgIcon = (ImageView) findView(mView, R.id.ivMsg);
        tvMsgCount = (TextView) findView(mView, R.id.tvMsgCount);
        searchLayout = (LinearLayout) findView(mView, R.id.ll_search);
        searchTitleLayout = (LinearLayout) findView(mView, R.id.ll_search_title);
        editText = (EditText) findView(mView, R.id.key_word);
        inputClear = (ImageView) findView(mView, R.id.search_input_clear);
        searchCancel = (TextView) findView(mView, R.id.search_cancel);
        bgView = findView(mView, R.id.bg_view);
        searchListLayout = (LinearLayout) findView(mView, R.id.ll_search_list);
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        slidingTabLayout = (SlidingTabLayout) findView(mView, R.id.slidingTabs);
        vpPager = (ViewPager) findView(mView, R.id.vpPager);
        viewTips = findView(mView, R.id.view_tips);
        // The tip shows only while the first-run preference is still set; tapping it clears both
        // the view and the preference.
        setTipsVisible(FirstRunPrefs.isLoveShowFirst(mContext));

        editText.setHint("搜索菌团");


        // The host must be an AppCompatActivity; the toolbar becomes the action bar with title,
        // logo and home button turned off so only the custom layout shows.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }


        // The search bar stays hidden until the search icon is tapped.
        searchLayout.setVisibility(View.GONE);

        initHeaderBar();
        initList();
        initTabs();
    }


    /**
     * Reports a page view from the given referrer, under this fragment's page name.
     */
    public void trackEvent(Context paramContext, String paramString) {
        SensorsDataUtil.trackPageFromRefer(paramContext, mPageName, paramString);
    }

    /**
     * 更新角标
     */
    public void setMsgCount(int count) {
        // Writes the unread count into the badge view; the message layout is hidden by
        // initHeaderBar.
        ViewUtil.setBadgeCount(tvMsgCount, count);
    }

    /**
     * 回到顶部
     */
    public boolean isBackTop() {
        // Asks the child shown at the pager's current position; gives false when that child is
        // null or the position is outside 0 to 2.
        boolean bool = false;
        switch (vpPager.getCurrentItem()) {
            case 0:// 精选
                if (selectedFragment != null) {
                    bool = selectedFragment.isBackTop();
                }
                return bool;
            case 1:// 话题
                if (topicFragment != null) {
                    bool = topicFragment.isBackTop();
                }
                return bool;
            case 2:// 关注
                if (focusFragment != null) {
                    bool = focusFragment.isBackTop();
                }
                return bool;
        }
        return bool;
    }

    /**
     * Scrolls the current pager child to its top; does nothing for a null child or a position
     * outside 0 to 2.
     */
    public void backTop() {
        switch (vpPager.getCurrentItem()) {
            case 0:// 精选
                if (selectedFragment != null) {
                    selectedFragment.backTop();
                }
                return;
            case 1:// 话题
                if (topicFragment != null) {
                    topicFragment.backTop();
                }
                return;
            case 2:// 关注
                if (focusFragment != null) {
                    focusFragment.backTop();
                }
                return;
        }
    }

    /**
     * 打开发布页
     */
    public void openPublish() {
        // Opens the album only when ensureLogin returns true, and logs the publish event only in
        // that case.
        if (ActivityRouter.ensureLogin(mContext)) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openAlbum(mContext, 1000, dataModel);
            AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "发布");
        }

    }

    /**
     * 初始化title
     */
    private void initHeaderBar() {
        // The tab strip replaces the title; on the right only the search icon shows, while the
        // message entry is hidden.
        llTitle.setVisibility(View.GONE);
        slidingTabLayout.setVisibility(View.VISIBLE);
        rlRightLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        msgIcon.setVisibility(View.GONE);
        ivRightIcon.setVisibility(View.VISIBLE);

        ivRightIcon.setImageResource(R.drawable.icon_search);
        msgIcon.setImageResource(R.drawable.icon_message);

    }

    /**
     * Sets up the search results list, which is hidden until a search is run.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The empty view, when the list has one, is relabelled for a search with no results.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView ivEmptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.ic_search_empty);
            tvEmptyText.setText("暂无搜索结果");
        }
        mAdapter = new GLJunTuanListAdapter(this.mContext, mListType, mPageName, this, this);

        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        StaggeredGridLayoutManager stagLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        stagLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(stagLayoutManager);
        urvList.setAdapter(mAdapter);
        // Hidden at first; only a first page that comes back empty shows it.
        urvList.hideEmptyView();
        int space = DeviceUtil.dp2px(8.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(space, space));
        // Drives paging: when it asks for more, doRequestData fetches the next page.
        loadMoreListener = new LoadMoreListener(urvList);
        loadMoreListener.setCanLoadMore(true);
        loadMoreListener.setPauseOnScrollLoading(true);
        urvList.addOnScrollListener(loadMoreListener);
        // Inflated once and reused: setNotMore removes it, and a first page with more than four
        // results puts it back.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setFooterView(mFooterView);
    }

    /**
     * Builds the three pager children in position order, reusing any the child fragment manager
     * restored, so fields point at the fragments actually shown rather than new unattached ones.
     * Clearing first stops a repeat call from adding duplicates.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        Fragment restored = findPagerChild(0);
        selectedFragment = restored instanceof GLJunTuanListFragment ? (GLJunTuanListFragment) restored : GLJunTuanListFragment.newInstanceOfType(TYPE_CHOICE, mPageName);
        // Only the first page reports tags back to this fragment.
        selectedFragment.setTagLoadListener(this);
        fragments.add(selectedFragment);

        restored = findPagerChild(1);
        topicFragment = restored instanceof GLJunTuanTopicFragment ? (GLJunTuanTopicFragment) restored : GLJunTuanTopicFragment.newInstance();
        fragments.add(topicFragment);

        restored = findPagerChild(2);
        focusFragment = restored instanceof GLJunTuanListFragment ? (GLJunTuanListFragment) restored : GLJunTuanListFragment.newInstanceOfType(1002, mPageName);
        fragments.add(focusFragment);
    }

    private Fragment findPagerChild(int position) {
        // FragmentPagerAdapter registers each child under this tag (default item id equals
        // position), so this finds a child restored after recreation; it returns null on a fresh
        // start.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + vpPager.getId() + ":" + position);
    }

    private void initTabs() {
        // Fragments must exist before the adapter can ask for them.
        initFragments();
        String title[] = {UiHelper.getString(R.string.selected),
                UiHelper.getString(R.string.topic),
                UiHelper.getString(R.string.focus_on),};
        // A limit of 3 with only three pages keeps every child alive when switching tabs.
        vpPager.setOffscreenPageLimit(title.length);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), title);
        vpPager.setAdapter(pagerAdapter);
        slidingTabLayout.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        slidingTabLayout.setMargin(true);
        slidingTabLayout.setIsWeight(false);
        slidingTabLayout.setDistributeEvenly(false);
        slidingTabLayout.setIsHorizontalScrollBarEnabled(true);
        int textSize = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        int imgSize = getResources().getDimensionPixelOffset(R.dimen.dim_3dp);
        int spaceSize = getResources().getDimensionPixelOffset(R.dimen.dim_7dp);
        slidingTabLayout.setPaddingSpace(imgSize, imgSize, textSize, textSize);
        // Spacing uses 75 on one specific device model and 81 on all others.
        if ("MIX 2".equals(DeviceUtil.getDeviceModel())) {
            slidingTabLayout.setSpace(spaceSize, 75, -1, -1);
        } else {
            slidingTabLayout.setSpace(spaceSize, 81, -1, -1);

        }
        slidingTabLayout.setTextStyle(16, UiHelper.getColor(R.color.zfl_black), UiHelper.getColor(R.color.zfl_red));
        slidingTabLayout.setSelectedIndicatorColors(UiHelper.getColor(R.color.zfl_red));
        slidingTabLayout.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        // A colour value of 0 is transparent, so dividers and underlines do not show; only the
        // indicator is coloured.
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            public int getDividerColor(int paramInt) {
                return 0;
            }

            public int getIndicatorColor(int paramInt) {
                return UiHelper.getColor(R.color.standard_red);
            }

            public int getUnderlineColor(int paramInt) {
                return 0;
            }

            public int getUnderlineWidth(int paramInt) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }
        });
        // No bottom border, and a selected-indicator thickness of 2.
        slidingTabLayout.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            public int getBottomBorderThickness() {
                return 0;
            }

            public int getSelectedIndicatorThickness() {
                return 2;
            }
        });
        // The tab layout is bound after it is configured and passes page changes to this
        // fragment's onPageSelected.
        slidingTabLayout.setViewPager(vpPager);
        slidingTabLayout.setOnPageChangeListener(this);
        // Page 0 starts selected, so its icon starts red; the other two tabs show no icon.
        setFirstTabIcon(true);
        hideTabIcons();
        vpPager.setCurrentItem(0);
    }

    /**
     * Shows or removes the first-run tip; GONE means it takes no layout space.
     */
    private void setTipsVisible(boolean isVisible) {
        viewTips.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Red icon when the first tab is selected, black otherwise; does nothing until the tab layout
     * exists.
     */
    private void setFirstTabIcon(boolean isFirstTab) {
        if (slidingTabLayout != null) {
            int quanIcon = isFirstTab ? R.drawable.icon_navigation_red : R.drawable.icon_navigation_black;
            slidingTabLayout.setPageTitleImage(0, quanIcon);
        }
    }

    private void hideTabIcons() {
        if (slidingTabLayout != null) {
            slidingTabLayout.setTitleIconVisibility(1, View.GONE);
            slidingTabLayout.setTitleIconVisibility(2, View.GONE);
        }
    }

    /**
     * Called by the first pager child; the flag is set only for a null or empty list and is never
     * reset here.
     */
    @Override
    public void onTagsLoaded(List<JunTuanTagPOJO> tagPOJOList) {
        if (CollectionUtil.isCollectionEmpty(tagPOJOList)) {
            tagsEmpty = true;
        }
    }

    /**
     * Clicks on these views are handled by view id in onNoFastClick below.
     */
    @Override
    protected void setListener() {
        ClickUtil.setOnClickListener(rlRightLayout, this);
        ClickUtil.setOnClickListener(ivRightIcon, this);
        ClickUtil.setOnClickListener(msgLayout, this);
        ClickUtil.setOnClickListener(msgIcon, this);
        ClickUtil.setOnClickListener(tvMsgCount, this);

        ClickUtil.setOnClickListener(viewTips, this);
        ClickUtil.setOnClickListener(inputClear, this);
        ClickUtil.setOnClickListener(searchCancel, this);
        ClickUtil.setOnClickListener(bgView, this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field stores null, so search() treats it as no keyword, and the clear
                // button shows only while there is text.
                if (editable.toString().length() == 0) {
                    inputClear.setVisibility(View.GONE);
                    keyWord = null;
                } else {
                    inputClear.setVisibility(View.VISIBLE);
                    keyWord = editable.toString();
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
                // Returning false lets the editor go on with its default handling after the search
                // starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    /**
     * With no keyword only the progress dialog is dismissed; otherwise the pager and dim
     * background are swapped for the results list, paging restarts at 1 and the keyboard closes.
     */
    private void search() {
        if (TextUtils.isEmpty(keyWord)) {
            ProgressDialogUtil.hideProgress(mContext);
        } else {
            ProgressDialogUtil.showLoading(mContext);
            searchListLayout.setVisibility(View.VISIBLE);//搜索列表
            vpPager.setVisibility(View.GONE);//viewpager
            bgView.setVisibility(View.GONE);//背景
            mPage = 1;
            searchProducts(keyWord);
            KeyboardUtil.hideKeyboard(mainActivity);
        }
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            //点击提示
            case R.id.view_tips:
                setTipsVisible(false);
                FirstRunPrefs.setLoveShowFirst(this.mContext, false);
                break;
            //点击右上角搜索按钮
            case R.id.ivRightIcon:
            case R.id.rlRightLayout:
                // Opening search hides the toolbar but keeps its space (INVISIBLE) and shows the
                // dim background behind the search bar.
                searchLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                bgView.setVisibility(View.VISIBLE);
                KeyboardUtil.showKeyboard(editText, mContext);
                editText.requestFocus();
                break;
            //点击右上角消息按钮
            case R.id.ivMsg:
            case R.id.rlMsgLayout:
            case R.id.tvMsgCount:
                // The login check gets request code 10 when the topic page is current and -1 on
                // the other pages.
                int requestCode = vpPager.getCurrentItem() == 1 ? 10 : -1;
                if (ActivityRouter.ensureLoginWithCode(mContext, requestCode)) {
                    ActivityRouter.openRongChat(mContext, new GLViewPageDataModel(mPageName));
                }
                break;
            //取消
            case R.id.search_cancel:
                // Cancel and a tap on the background run the same steps: back to the pager and
                // toolbar. The typed text and keyWord are kept.
                searchListLayout.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                vpPager.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                KeyboardUtil.hideKeyboard(mainActivity);
                break;

            case R.id.bg_view:
                searchListLayout.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                vpPager.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                KeyboardUtil.hideKeyboard(mainActivity);

                break;
            case R.id.search_input_clear:
                // Setting empty text fires the watcher, which clears keyWord and hides this
                // button; the pager and dim background then return.
                editText.setText("");
                bgView.setVisibility(View.VISIBLE);
                vpPager.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClickItem(int pos, View view) {
        GLJunTuanListDataItem junTuanListItem = mAdapter.getItem(pos);
        ShowProductPOJO model = junTuanListItem.mShowProductPOJO;
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            //喜欢
            case R.id.tvPraiseCount:
            case R.id.ivPraise:
            case R.id.llPraise:
                //点赞
                toggleZan(model, pos);
                break;
            case R.id.ivAuthorAdvert:
            case R.id.tvUserName:
            case R.id.llAuthorAdvert:
                ActivityRouter.openHomePage(mContext, model.getUserId(), dataModel);
            break;
            case R.id.cvCardView:
            case R.id.rlImage:
            case R.id.ivImage:
                ActivityRouter.openJunTuanDetail(mContext, model.getUserId(), model.getId(), model.isFollowed(), dataModel);
                break;
        }
    }

    /**
     * Chooses the like or unlike endpoint from the item's current state and changes local state
     * only after the server succeeds. Example: isZan false with 5 likes becomes liked with 6.
     */
    private void toggleZan(final ShowProductPOJO showProductPOJO, final int postion) {
        if (checkLogin()) {
            final boolean isZan = showProductPOJO.isZaned();
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 1);
            params.put("userId", UserSessionManager.getUserId(mContext));
            params.put("spUserId", showProductPOJO.getUserId());
            params.put("spRecordId", showProductPOJO.getId());
            // The current state decides the call: not liked sends a like, liked sends an unlike.
            String url = (!isZan) ? "meiquan/show_product_zan.html" : "meiquan/show_product_cancle_zan.html";

            // The request runs on the io scheduler and the result is handled on the main thread,
            // where the adapter can be touched.
            addSubscription(ApiClient.createHttpsApi().requestMap(url, ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                @Override
                public void success(GsonResult<Map<String, Object>> result) {
                    // Uses the state captured before the request, so a second flip made during the
                    // request is not mixed in.
                    showProductPOJO.setZaned(!isZan);
                    long zanNum = showProductPOJO.getZanNum();
                    zanNum = isZan ? zanNum - 1 : zanNum + 1;
                    showProductPOJO.setZanNum(zanNum);
                    // Refreshes only the row at the position captured when the request began.
                    mAdapter.notifyItemChanged(postion);
                    AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "赞");
                }
            }));
        }
    }

    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }


    @Override
    public void onPosterItemClick(BasePageJumpPOJO basePageJumpPOJO) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards visibility to the current child; fragments is non-null only after initTabs, by
        // which time vpPager is set.
        super.setUserVisibleHint(isVisibleToUser);
        // 父fragment可见的时候，调用当前子fragment可见
        if (fragments != null) {
            Fragment currentFragment = fragments.get(vpPager.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 is forwarded, and only to the choice list (page 0) or the
        // followed list (page 2); the topic page never gets it.
        if (requestCode == 2001) {
            if (vpPager != null) {
                int currentItem = vpPager.getCurrentItem();
                if ((currentItem == 0) && selectedFragment != null) {
                    selectedFragment.onActivityResult(requestCode, resultCode, data);
                } else if ((currentItem == 2) && focusFragment != null) {
                    focusFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * ViewPager页面切换监听
     */
    @Override
    public void onPageSelected(int position) {
        // Positions 1 and 2 match their own cases, so only a position beyond 2 reaches the
        // default, which turns the first tab's icon black.
        switch (position) {
            case 0: // 精选
                setFirstTabIcon(true);
                break;
            case 1:  // 话题
                break;
            case 2:  // 关注
                break;
            default:
                setFirstTabIcon(false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Asks for 20 results per page for the keyword; the timestamp cursor is added only after page
     * 1.
     */
    private void searchProducts(final String query) {
        keyWord = query;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("limit", 20);
        params.put("keyword", keyWord);
        if (mPage > 1) {
            params.put("lastCreateTimestamp", createTimestamp);
        }
        addSubscription(ApiClient.createHttpsApi().requestShowProductList("meiquan/search_result.html", ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<ShowProductPOJO>>(mContext) {
            @Override
            public void success(GsonResult<List<ShowProductPOJO>> result) {
                List<ShowProductPOJO> model = result.getModel();
                boolean isEmpty = CollectionUtil.isCollectionEmpty(model);
                // The cursor moves to the last item of each non-empty page.
                if (!isEmpty && model.size() > 0) {
                    createTimestamp = model.get(model.size() - 1).getCreateTimestamp();
                }
                // Page 1 replaces the list; an empty page 1 ends paging and shows the empty view.
                if (mPage == 1) {
                    if (isBackTop()) {
                        backTop();
                    }
                    mAdapter.clear();
                    if (isEmpty) {
                        setNotMore();
                        urvList.showEmptyView();
                    } else {
                        // More than four results keeps the footer and lets loading go on; four or
                        // fewer, e.g. three, are taken as the last page and the footer is removed.
                        if (model.size() > 4) {
                            mAdapter.setFooterView(mFooterView);
                            loadMoreListener.setNotMore(false);
                        } else {
                            setNotMore();
                        }
                        urvList.hideEmptyView();
                        mAdapter.addProductItems(model);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A later page that comes back empty ends paging; otherwise new items are
                    // inserted after the current ones, and only that range is notified.
                    if (isEmpty) {
                        setNotMore();
                    } else {
                        int startPos = mAdapter.getItemCount();
                        mAdapter.addProductItems(model);
                        mAdapter.notifyItemRangeInserted(startPos, model.size());
                    }
                }
                ProgressDialogUtil.hideProgress(mContext);
                onLoadingSuccess();
            }

            @Override
            public void failure(GsonResult<List<ShowProductPOJO>> result) {
                // Each failure path rolls paging back before the base subscriber's own handling
                // runs.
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
     * Stops the loading state and, for pages after the first, steps mPage back so the next
     * load-more asks for the same page. Example: page 3 fails, mPage returns to 2, and the next
     * request is page 3 again.
     */
    private void onLoadingFailure() {
        stopRefresh();
        if (mPage != 1 && mAdapter != null) {
            mPage--;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the loading state after a good response.
     */
    private void onLoadingSuccess() {
        stopRefresh();
        if (isFirstLoading) {
            isFirstLoading = false;
        }
    }

    /**
     * Tells the scroll listener loading has ended and dismisses the progress dialog.
     */
    private void stopRefresh() {
        if (loadMoreListener != null) {
            loadMoreListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * Stops further load-more requests and removes the footer spinner; initList and a full first
     * page add it again.
     */
    private void setNotMore() {
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.removeFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Paging listener for the results list; mLoadType comes from the base class. Refresh does
     * nothing, and a load-more increments mPage before repeating the search with the current
     * keyWord.
     */
    private class LoadMoreListener extends GLBaseRecyclerViewScrollListener {
        public LoadMoreListener(ViewGroup paramViewGroup) {
            super(paramViewGroup);
        }

        @Override
        public void doRequestData() {
            switch (mLoadType) {
                case AppConstants.LOAD_TYPE_REFRESH:
                    break;
                case AppConstants.LOAD_TYPE_MORE:
                    mPage++;
                    searchProducts(keyWord);
                    break;
            }
        }
    }

    /**
     * Serves pages from the shared fragments list; FragmentPagerAdapter calls getItem only when no
     * child is already registered under that position's tag.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        TabPagerAdapter(FragmentManager fragmentManager, String[] titles) {
            super(fragmentManager);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the list if the adapter asks before initTabs has filled it.
            if (fragments == null) {
                initFragments();
            }
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The three titles set the page count, which must match the size of the fragments
            // list.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
