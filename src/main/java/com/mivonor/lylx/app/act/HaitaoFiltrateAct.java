/*
 * Shows a product search result list and keeps its request filters, sort order and page number in
 * one ScreenValues object that is sent with every request. The starting filters come from the
 * Intent, and ScreenValues is replaced when the filter screen or the search screen returns a
 * result. dealScreenVal and setMaskInfo turn the active filters into removable chips, and each
 * chip's click handler clears its own filter and calls resetFilter. resetFilter goes through
 * onRefresh and the scroll listener's doRequestData to fetchData, which posts the parameters and
 * hands the response to setData. setData fills the two-column grid, either resetting it for page 1
 * or appending for later pages, and updates the optional collapsing banner header.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLSeriesRecommendAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BannerIntroducePOJO;
import com.mivonor.lylx.app.pojo.BrandInfoPOJO;
import com.mivonor.lylx.app.pojo.CateInfoPOJO;
import com.mivonor.lylx.app.pojo.ItemSearchExtPOJO;
import com.mivonor.lylx.app.pojo.MaskInfoPOJO;
import com.mivonor.lylx.app.pojo.ShopInfoPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.GLSearchTitleBar;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the Activity as the click target for the filter bar, popup rows, adapter footer and both
 * search title bars. Because of that, onNoFastClick and the SearchTitleBarClick callbacks are
 * where all user actions arrive.
 */
public class HaitaoFiltrateAct extends GLParentActivity implements GLSeriesRecommendAdapter.OnFooterClickListener,
        GLSearchTitleBar.SearchTitleBarClick {

    /**
     * 排序菜单的选中状态，index 对应弹窗中的条目位置
     */
    private enum MENU_STATUS {
        /**
         * NEW_GOOD has index 4, but the popup has only four rows (0 to 3). Code that indexes the
         * popup lists must skip this status.
         */
        SYNTHESIS(0), DISCOUNT(1), PRICE_INCR(2), PRICE_DECR(3), NEW_GOOD(4);
        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide how to
     * rebuild the filters.
     */
    private final int SCREENACT = 10;
    private final int SEARCHNEARORHOTACT = 11;
    private final int SHOP_CART = 12;
    /**
     * Counter sent as the "req" parameter. It goes up on every fetch and onRefresh sets it back to
     * 0, so the first request after a refresh sends 1.
     */
    private int req = 0;
    private AppBarLayout mAppbarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mBackIcon;
    private Toolbar mToolbar;
    /**
     * Current sort choice. It starts as SYNTHESIS in initData, and selectOrder only changes the
     * request parameters when a different value is picked.
     */
    private MENU_STATUS selectedStatus;
    /**
     * selectTextView and selectImageView are parallel lists in popup row order. They are indexed
     * by MENU_STATUS.getIndex and hold four entries each once initPopupWindow has run.
     */
    private List<TextView> selectTextView;
    private List<View> selectImageView;
    private TextView synthesis = null;
    private ImageView synthesisImage;
    private TextView newGoods = null;
    public static final String INTENT_MAINLY = "mainly";
    private UltimateRecyclerView urvList = null;
    private GLSeriesRecommendAdapter mAdapter = null;
    private RecyclerViewScrollListener mScrollListener = null;
    private GLReloadView llReloadView = null;
    /**
     * True until the first successful response is shown. While it is true, failures switch the
     * reload view instead of leaving an empty list.
     */
    private boolean isFirstLoading = false;
    /**
     * Page number, starting at 1. A refresh sets it to 1, load-more adds one, and a failed
     * load-more takes it back down so the same page is asked for again.
     */
    private int mPage = 1;
    private View mFooterView = null;
    private GLFloatView llFloatView = null;
    /**
     * Set from the keyword returned by the search screen and cleared in onStop. Because it is
     * static, any code can read it while this screen is running.
     */
    public static String fromKeyword;
    /**
     * Stays false until the first sort change has been applied. After that, selectOrder ignores
     * taps while a refresh is in progress.
     */
    private boolean initComplete = false;
    //priceOrder 1:降序，0：升序
    //orderType 0：全部  1：新品
    private PopupWindow selectPopupWindow;
    private LinearLayout mFiltrateLayout;
    private LinearLayout mFiltrateScrollView;
    private View mFiltrateLine;
    private GLSearchTitleBar mTitleBarTop;
    private GLSearchTitleBar mTitleBarBelow;
    private View mTitleBarSpace;
    private View mBannerView;
    private ImageView mBannerImage;
    private ScreenValues mScreenValues;
    private ImageView mLogoImage;
    private TextView mNameText;
    private TextView mSubText;
    private TextView mIntroduceText;
    /**
     * Read from the launch Bundle and set back to null in onStop. It is static like fromKeyword.
     */
    public static String maskKey;
    /**
     * Banner header data from the last response that had one. When it is non-null, the collapsing
     * header and the back icon are shown instead of the plain title bar.
     */
    private BannerIntroducePOJO mBannerIntroduce;
    private MaskInfoPOJO mMaskInfo;
    private String mPageName = "搜索结果页";
    private GLViewPageDataModel mViewPageDataModel = null;
    //搜索请求需要附带的字段
    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;

    /**
     * Must run before initView, because initView reads mScreenValues and selectedStatus, which are
     * only assigned here. If the Intent is null, both stay unset.
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                maskKey = bundle.getString("maskKey", null);
                // The tab name, module name and push ID from this model are copied once below.
                // fetchData later attaches them to every request.
                mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            }
            if (mViewPageDataModel != null) {
                mTabName = mViewPageDataModel.getTabName();
                mModuleName = mViewPageDataModel.getModuleName();
                mPushId = mViewPageDataModel.getPushId();
            }
            AnalyticsReporter.onEvent(mContext, "SearchResultOpen");
            // With no ScreenValues extra, the screen starts from a fresh default filter object, so
            // the getters used later still have a value to read.
            if (intent.hasExtra("ScreenValues")) {
                mScreenValues = (ScreenValues) intent.getSerializableExtra("ScreenValues");
            } else {
                mScreenValues = new ScreenValues();
            }
            selectedStatus = MENU_STATUS.SYNTHESIS;
        }
    }

    /**
     * The init calls at the end run in a set order. initList must come before resetFilter because
     * onRefresh uses mScrollListener. initPopupWindow must also come first because selectOrder and
     * unSelectedAllOrder index the popup lists.
     */
    protected void initView() {
        setContentView(R.layout.haitao_filtrate);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The reload view is put into its loading state before any data exists. setData switches
        // it only after the first successful response.
        llReloadView.setViewByStatus(1000);
        isFirstLoading = true;
        synthesis = (TextView) findView(R.id.tv_synthesis);
        synthesisImage = (ImageView) findView(R.id.iv_synthesis);
        newGoods = (TextView) findView(R.id.tv_new);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        mFiltrateLayout = (LinearLayout) findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout)findView(R.id.filtrate_scrollview);
        mFiltrateLine = findView(R.id.filtrate_line);
        mTitleBarTop = (GLSearchTitleBar) findView(R.id.title_bar_top);
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        mTitleBarSpace = findView(R.id.title_bar_space);
        // Sizes the spacer above the lower title bar to the status bar height, so the bar sits
        // below the status bar when it is shown.
        ViewGroup.LayoutParams l = mTitleBarSpace.getLayoutParams();
        l.height = DeviceUtil.getStatusBarHeight();
        mTitleBarSpace.setLayoutParams(l);
        mBannerView = findView(R.id.filtrate_banner);
        mBannerImage = (ImageView)findView(R.id.banner_image);
        mBackIcon = (ImageView)findView(R.id.back_icon);
        mLogoImage = (ImageView)findView(R.id.logo_image);
        mNameText = (TextView)findView(R.id.name_text);
        mSubText = (TextView)findView(R.id.subtitle_text);
        mIntroduceText = (TextView)findView(R.id.introduce_text);
        mToolbar = (Toolbar)findView(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout)findView(R.id.collapse_toolbar);
        // A single space is set as the title so the collapsing layout does not show a default
        // title over the banner.
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);
        llFloatView.setStrPageRefer(mPageName);
        boolean isShowKefuButton = GLStaticResourceUtil.getInstance().isListShowConnect();
        boolean isshowBackTopButton = GLStaticResourceUtil.getInstance().isListShowTop();
        llFloatView.setShowKefuButton(isShowKefuButton);
        llFloatView.setShowBackTopButton(isshowBackTopButton);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The support action bar is enabled with the up button, but its icon is removed. Back
        // navigation uses mBackIcon and the title bars' own buttons instead.
        mToolbar.setNavigationIcon(null);
        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully open and becomes more negative as
                // it collapses. For example, with a 400px banner, an offset of -201 shows the top
                // title bar and hides the back icon, while -150 hides the bar again. The back icon
                // comes back only if a banner is present.
                if(verticalOffset < -mBannerView.getHeight()/2){
                    mTitleBarTop.setVisibility(View.VISIBLE);
                    mBackIcon.setVisibility(View.GONE);
                }else{
                    mTitleBarTop.setVisibility(View.GONE);
                    if(mBannerIntroduce != null){
                        mBackIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // dealScreenVal builds the chips from the starting filters. resetFilter at the end starts
        // the first page load with the loading dialog shown.
        dealScreenVal();
        initList();
        initCreateSearch();
        initPopupWindow();
        resetFilter();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * ClickUtil routes these views to onNoFastClick. The float view and reload view get their own
     * anonymous listeners.
     */
    public void setListener() {
        ClickUtil.setOnClickListener(findView(R.id.synthesis_area), this);
        ClickUtil.setOnClickListener(newGoods, this);
        ClickUtil.setOnClickListener(findView(R.id.tv_filter), this);
        ClickUtil.setOnClickListener(findView(R.id.filtrate_clear), this);
        ClickUtil.setOnClickListener(findView(R.id.ivLeft), this);
        ClickUtil.setOnClickListener(mBackIcon,this);
        mTitleBarTop.setClickListener(this);
        mTitleBarBelow.setClickListener(this);
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int status) {
                switch (status) {
                    case 1: // 回到顶部
                        backTop();
                        break;
                    case 2: // 客服
                        AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "Function", "客服");
                        break;
                    default:
                        break;
                }
            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A retry repeats the first-load setup: it sets the loading status, shows the
                // dialog, sets isFirstLoading back to true and requests page 1. fetchData is
                // called directly, so req is not reset here.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData();
            }
        });
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }


    /**
     * Chooses the lower title from the query type. Type 1 shows the category name, type 2 shows
     * the keyword in the search box, type 3 shows the brand names and type 4 shows the shop names.
     * Any other value leaves the title bars as they are.
     */
    private void initCreateSearch() {
        switch (mScreenValues.getQueryType()) {
            case 1:
                addTitleBelow(mScreenValues.getTypeName());
                break;
            case 2:
                addSearchTitle(mScreenValues.getKeyword());
                break;
            case 3:
                // Every key is followed by a space, so two brands "A" and "B" give the title "A B
                // " with a trailing space.
                StringBuilder stringBuilder = new StringBuilder();
                for(String key : mScreenValues.getBrandIds().keySet()){
                    stringBuilder.append(key).append(" ");
                }
                addTitleBelow(stringBuilder.toString());
                break;
            case 4:
                StringBuilder stringBuilder1 = new StringBuilder();
                for(String key : mScreenValues.getShops().keySet()){
                    stringBuilder1.append(key).append(" ");
                }
                addTitleBelow(stringBuilder1.toString());
                break;
        }

    }

    /**
     * Used for keyword searches. Besides showing the keyword in the search box, it hides the
     * banner header and clears the app bar's CoordinatorLayout behavior.
     */
    private void addSearchTitle(String keyword) {
        mTitleBarBelow.setSearchText(keyword);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        // The params object is changed in place. setLayoutParams is not called again after setting
        // the behavior.
        p.setBehavior(null);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
    }

    /**
     * Shows a plain title in the lower bar and hides the banner header, but leaves the app bar's
     * behavior as it is, unlike addSearchTitle.
     */
    private void addTitleBelow(String titleStr) {
        mTitleBarBelow.setTitleText(titleStr);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
    }

    /**
     * No category chip is added when the category is already the query type (1), because it is
     * shown as the title instead.
     */
    private void addTypeName(){
        if(mScreenValues.getQueryType() != 1){
            addFiltrateSearchWord(mScreenValues.getTypeName(), new TypeClick());
        }
    }

    /**
     * Uses sexType as an index into ScreenValues.sexContent. dealScreenVal calls this only when
     * sexType is non-zero.
     */
    private void addSexSearch(){
        addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()], new SexClick());

    }

    /**
     * Each shop key becomes a chip that removes that shop. None are added when shops are the query
     * type (4), since they are already in the title.
     */
    private void addShopSearch(){
        if(mScreenValues.getQueryType() != 4){
            for(String key : mScreenValues.getShops().keySet()){
                addFiltrateSearchWord(key, new ShopOrBrandClick(key, true));
            }
        }
    }

    private void addBrandSearch(){
        if(mScreenValues.getQueryType() != 3) {
            for (String key : mScreenValues.getBrandIds().keySet()) {
                addFiltrateSearchWord(key, new ShopOrBrandClick(key, false));
            }
        }
    }

    /**
     * Each chip gets its own listener, and that listener later removes the same view through
     * clearFiltrate(view). Adding a chip always makes the chip bar and its divider visible.
     */
    private void addFiltrateSearchWord(String wordStr, View.OnClickListener listener){
        // mFiltrateLayout is passed only so the inflated view gets layout params. The view is
        // attached to mFiltrateScrollView instead.
        View view = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
        TextView text = (TextView)UiHelper.findView(view, R.id.filtrate_text);
        text.setText(wordStr);
        view.setOnClickListener(listener);
        mFiltrateScrollView.addView(view);
        mFiltrateLayout.setVisibility(View.VISIBLE);
        mFiltrateLine.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes data is non-null whenever resultCode is RESULT_OK for the first two request codes,
     * because it reads extras from it without a check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCREENACT:
                if (resultCode == Activity.RESULT_OK) {
                    // 保存筛选结果并刷新列表
                    mScreenValues = (ScreenValues) data.getSerializableExtra("ScreenValues");
                    // This path calls fetchData through requestFilterData, not through
                    // resetFilter. The list is not scrolled to the top and req keeps counting.
                    dealScreenVal();
                    mPage = 1;
                    stopRefresh();
                    mPageName = "查找结果页";
                    requestFilterData();
                }
                break;
            case SEARCHNEARORHOTACT:
                if (resultCode == Activity.RESULT_OK) {
                    String keyword = data.getStringExtra("keyword");
                    fromKeyword = keyword;
                    int pageRefer = data.getIntExtra("param-value", GLPageReferEnum.REFER_SEARCH.value);
                    if (mViewPageDataModel != null) {
                        mViewPageDataModel.setPageRefer(pageRefer);
                    }

                    // Nothing happens when the same keyword comes back. Otherwise every earlier
                    // filter and the banner are dropped, and a keyword-only search (query type 2)
                    // is started on page 1.
                    if (!mScreenValues.getKeyword().equals(keyword)) {
                        mBannerIntroduce = null;
                        // A new ScreenValues object also drops any sort, paging or extra
                        // parameters added to the old one. Only the keyword and query type are
                        // carried over.
                        mScreenValues = new ScreenValues();
                        mScreenValues.setKeyword(keyword);
                        mScreenValues.setQueryType(2);
                        addSearchTitle(keyword);
                        mPage = 1;
                        clearFiltrate(null);
                        stopRefresh();
                        mPageName = "查找结果页";
                        requestFilterData();
                    }
                }
                break;
            case SHOP_CART:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.login_success));
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityRouter.openShopCart(mContext, viewPageDataModel);
                }
                break;
        }
    }

    /**
     * Removes all chips and rebuilds them from mScreenValues. Brand, shop and category chips are
     * skipped when that value is the query type, and a price chip appears only if a bound is not
     * -1.
     */
    private void dealScreenVal() {
        clearFiltrate(null);
        if(!StringUtil.isBlank(mScreenValues.getKeyword())){
            addTitleBelow(mScreenValues.getKeyword());
        }
        if (mScreenValues.getShops().size() > 0){
            addShopSearch();
        }
        if (mScreenValues.getBrandIds().size() > 0){
            addBrandSearch();
        }
        if (!StringUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }
        // -1 marks an unset price bound. It is carried through unchanged, so addPriceSearch and
        // PriceClick can tell which bounds exist.
        double minPrice = -1, maxPrice = -1;
        if (mScreenValues.getMinPrice() != -1.0) {
            minPrice = mScreenValues.getMinPrice();
        }
        if (mScreenValues.getMaxPrice() != -1.0) {
            maxPrice = mScreenValues.getMaxPrice();
        }
        if (mScreenValues.getSexType() != 0){
            addSexSearch();
        }
        if(mScreenValues.getEuSizeList().size() > 0){
            addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
        }
        if(mScreenValues.getUsSizeList().size() > 0){
            addSizeSearch("美码", mScreenValues.getUsSizeList());
        }
        addPriceSearch(minPrice, maxPrice);
    }

    /**
     * Labels the chip from whichever bounds are set. For example, min -1 and max 200.5 gives
     * "¥200以下", min 50 and max -1 gives "¥50以上", and 50 and 300 gives "¥50~300". When both are -1,
     * no chip is added.
     */
    private void addPriceSearch(double min, double max) {
        if(min != -1 || max != -1) {
            String priceStr;
            if(min == -1){
                priceStr = "¥" + initPriceText(max) + "以下";
            }else if(max == -1){
                priceStr = "¥" + initPriceText(min) + "以上";
            }else{
                priceStr = "¥" + initPriceText(min) + "~" + initPriceText(max);
            }
            addFiltrateSearchWord(priceStr, new PriceClick(min, max));
        }
    }

    /**
     * One chip per size, with "码" added to the size. The type string is stored in the click
     * handler so it can tell which list to remove the size from.
     */
    private void addSizeSearch(String type, List<String> sizeList){
        if(!CollectionUtil.isCollectionEmpty(sizeList)) {
            for (String size : sizeList) {
                addFiltrateSearchWord(size + "码", new SizeClick(type, size));
            }
        }
    }

    /**
     * Covers the filter bar, the title bar back buttons, the chip bar controls and the four sort
     * rows in the popup. Other ids fall through to default and do nothing.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.search_content:
            case R.id.filtrate_search:
                toSearchOrHot();
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "搜索");
                break;
            case R.id.filtrate_clear:
                // Resets the filter object, removes every chip and reloads the first page.
                mScreenValues.initWithType();
                clearFiltrate(null);
                resetFilter();
                break;
            case R.id.synthesis_area:
                showPopupWindow();
                break;
            case R.id.tv_new:
                selectOrder(MENU_STATUS.NEW_GOOD,true);
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "新品");
                break;

            case R.id.tv_filter:
                // Opens the filter screen with the current ScreenValues. When mask info has
                // arrived, its mainly value is sent too, and onActivityResult takes the edited
                // object back under SCREENACT.
                Intent intent = new Intent(this, FiltrateScreenAct.class);
                if(mMaskInfo != null) {
                    intent.putExtra(INTENT_MAINLY, mMaskInfo.getMainly());
                }
                intent.putExtra("ScreenValues", mScreenValues);
                startActivityForResult(intent, SCREENACT);
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "筛选");
                break;
            case R.id.ll_discount:
                selectOrder(MENU_STATUS.DISCOUNT,true);
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "折扣排序");
                break;
            case R.id.ll_synthesis:
                selectOrder(MENU_STATUS.SYNTHESIS,true);
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "综合排序");
                break;
            case R.id.ll_price_increase:
                selectOrder(MENU_STATUS.PRICE_INCR, true);
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "价格由低到高");
                break;
            case R.id.ll_price_decrease:
                selectOrder(MENU_STATUS.PRICE_DECR, true);
                AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "价格由高到低");
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the current sort row and switches the arrow to its open state before showing the
     * popup.
     */
    private void showPopupWindow() {
        if (selectPopupWindow == null)
            initPopupWindow();
        // NEW_GOOD has no row in the popup, so only the arrow is changed. Using its index 4 on the
        // four-entry lists would go out of range.
        if (selectedStatus.equals(MENU_STATUS.NEW_GOOD)) {
            synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la_top);
        } else {
            synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la_top_red);
            selectTextView.get(selectedStatus.getIndex()).setTextColor(UiHelper.getColor(R.color.standard_red));
            selectImageView.get(selectedStatus.getIndex()).setVisibility(View.VISIBLE);
        }
        // Drops the popup under the filter bar, shifted 21dp to the left.
        selectPopupWindow.showAsDropDown(findView(R.id.filtrate_container), -DeviceUtil.dp2px(21), 0);
    }

    /**
     * Makes the popup focusable and touchable outside, so a tap outside closes it. Each row's
     * click goes to onNoFastClick.
     */
    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.haitao_filtrate_pop_list, null);
        // The last constructor argument makes the popup focusable from the start. The later
        // setFocusable call only repeats this.
        selectPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(UiHelper.getDrawable(R.drawable.shape_round_border));
        selectPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        selectPopupWindow.update();
        selectPopupWindow.setTouchable(true);
        selectPopupWindow.setFocusable(true);
        selectTextView = new ArrayList<>();
        selectTextView.add((TextView) findView(view, R.id.tv_synthesis));
        selectTextView.add((TextView) findView(view, R.id.tv_discount));
        selectTextView.add((TextView) findView(view, R.id.tv_price_increase));
        selectTextView.add((TextView) findView(view, R.id.tv_price_decrease));
        selectImageView = new ArrayList<>();
        selectImageView.add(findView(view, R.id.iv_synthesis));
        selectImageView.add(findView(view, R.id.iv_discount));
        selectImageView.add(findView(view, R.id.iv_price_increase));
        selectImageView.add(findView(view, R.id.iv_price_decrease));
        ClickUtil.setOnClickListener(findView(view, R.id.ll_synthesis), this);
        ClickUtil.setOnClickListener(findView(view, R.id.ll_discount), this);
        ClickUtil.setOnClickListener(findView(view, R.id.ll_price_increase), this);
        ClickUtil.setOnClickListener(findView(view, R.id.ll_price_decrease), this);
        // On close, the arrow goes back to its closed state. It is red unless the new-goods order
        // is selected, because new-goods is highlighted on its own label.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(selectedStatus.equals(MENU_STATUS.NEW_GOOD)){
                    synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la);
                }else{
                    synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la_red);
                }
            }
        });
    }

    /**
     * Opens the search screen with the current keyword under SEARCHNEARORHOTACT. The result comes
     * back in onActivityResult.
     */
    private void toSearchOrHot() {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        ActivityRouter.openSearchResult(mContext, mScreenValues.getKeyword(), model, SEARCHNEARORHOTACT);
    }

    /**
     * Sets up a two-column vertical staggered grid with 10dp gaps. A progress footer is kept in
     * mFooterView so it can be attached again after a refresh removes it.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        GLViewPageDataModel model = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : new GLViewPageDataModel(mPageName);
        mAdapter = new GLSeriesRecommendAdapter(mContext, 2, model, this);
        mAdapter.setReferId(-1L);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so the columns are not rebalanced
        // while scrolling.
        layoutManager.setGapStrategy(0);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(urvList);
        // Load-more is turned on from the start. setNotMore turns it off when a page comes back
        // empty.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollTopButtonListener() {

            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
        });
        // The same spacing is used for both the horizontal and vertical gaps between items.
        final int spacing = DeviceUtil.dp2px(10);
        GLStaggeredSpacesItemDecoration item = new GLStaggeredSpacesItemDecoration(spacing, spacing);
        urvList.addItemDecoration(item);

        View emptyView = urvList.getEmptyView();
        // 设置无数据状态
        if (emptyView != null) {
            ((TextView) findView(emptyView, R.id.tvEmptyText)).setText(UiHelper.getString(R.string.nothing_find_goods));
        }
        // The empty view stays hidden until a first page comes back empty.
        urvList.hideEmptyView();
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setFooterView(mFooterView);
    }

    /**
     * Does nothing while a refresh is already running. Otherwise it removes the footer, resets req
     * and lets the scroll listener's doRequestData load page 1.
     */
    private void onRefresh() {
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();
            // Resetting req here means the next fetchData sends req=1.
            req = 0;
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * Only the customer-service link in the footer is handled. A logged-in user goes to the chat,
     * and anyone else goes to the login screen first.
     */
    @Override
    public void onFooterClick(View view) {
        if (view.getId() == R.id.tvKefu) {
            if (UserSessionManager.ensureLoggedIn()) {
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                KefuChatManager.getInstance().openKefuChat(mContext, null, viewPageDataModel);
            } else {
                ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
            }
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Returns true when the list is scrolled away from the top. setData uses it to decide whether
     * a new first page needs a scroll back.
     */
    private boolean isBackTop(){
        return urvList!= null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Resets the listener's accumulated scroll as well as the position, so the back-to-top button
     * logic starts again from zero.
     */
    private void backTop(){
        if(urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if(mScrollListener != null){
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Shows the loading dialog and then fetches with the current mPage. stopRefresh hides the
     * dialog again on both success and failure.
     */
    private void requestFilterData() {
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    /**
     * Posts the accumulated parameters, signed by ApiClient, on the IO scheduler and handles the
     * result on the main thread. The subscription is registered with addSubscription.
     */
    private void fetchData() {
        // Incremented before it is written, so each request carries a number one higher than the
        // last since the most recent refresh.
        req++;
        mScreenValues.addParams("req", req);
        mScreenValues.addParams("page", mPage);
        // These three values are added only when non-empty, so requests without them leave the
        // parameters untouched.
        if (!TextUtils.isEmpty(mTabName)) {
            mScreenValues.addParams("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mScreenValues.addParams("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            mScreenValues.addParams("pushId", mPushId);
        }
        // All four failure callbacks below repeat the same recovery. They show the reload view if
        // nothing has loaded yet, end the refresh, and for a later page take mPage back down
        // before calling the base handler.
        addSubscription(ApiClient.createHttpsApi().postRequest("search/item_search_ext.html", ApiClient.signParams(mContext, mScreenValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSearchExtPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemSearchExtPOJO> result) {
                        super.success(result);
                        setData(result.getModel());
                        setSenDataProperties();
                    }

                    @Override
                    public void failure(GsonResult<ItemSearchExtPOJO> result) {
                        // Only before the first success does a failure replace the screen with the
                        // reload view. Later failures leave the current list in place.
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        // A failed page 3 sets mPage back to 2, so the next load-more asks for
                        // page 3 again.
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            mPage--;
                        }
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * A null model only ends the refresh. Otherwise page 1 replaces the list and later pages
     * append to it, and the banner header is updated in both cases.
     */
    private void setData(ItemSearchExtPOJO extPOJO) {
        if (extPOJO == null) {
            stopRefresh();
        } else {
            List<USAListPOJO> searchList = extPOJO.getSearchList();
            stopRefresh();
            boolean isEmptyAllData = CollectionUtil.isCollectionEmpty(searchList);
            // A first page can carry mask info, which rewrites the filters and chips before the
            // list is rebuilt.
            if (mPage == 1) {
                if(extPOJO.getMaskInfo() != null){
                    setMaskInfo(extPOJO.getMaskInfo());
                }
                // Clears old items before the activity list and the new results are added, so a
                // refresh never mixes pages.
                mAdapter.clear();
                if(!CollectionUtil.isCollectionEmpty(extPOJO.getActivityList())){
                    mAdapter.setActivityList(extPOJO.getActivityList());
                }
                mAdapter.addShareItems(searchList, false, false, R.color.standard_bg_grey);
                if (isEmptyAllData) { // 如果返回的是空，就显示无数据提示
                    setNotMore();
                    urvList.showEmptyView();
                    mAdapter.notifyDataSetChanged();
                } else { // 如果返回的数据不为空那就增加数据
                    urvList.hideEmptyView();
                    // onRefresh removed the footer, so it is attached again whenever the first
                    // page has items.
                    mAdapter.setFooterView(mFooterView);
                    // Scrolls back only if the list is not already at the top, before the data
                    // change is announced.
                    if (isBackTop()) {
                        backTop();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                //首次加载才把页面展示出来!
                if(isFirstLoading){
                    isFirstLoading = false;
                    llReloadView.setViewByStatus(1001);
                }
            } else {    // 非第一次加载分页数据
                // With no new rows, the watch-more footer is added and load-more is stopped.
                // Otherwise the new rows are appended without an immediate notify.
                final int lastPos;
                if (isEmptyAllData) {   // 滑动到无数据
                    setNotMore();
                    mAdapter.addWatchMoreFooter();
                    mAdapter.updateFooter();
                    lastPos = mAdapter.getItemCount();
                } else {    // 有数据
                    lastPos = mAdapter.getDataSize();
                    mAdapter.addShareItems(searchList, true, false, R.color.standard_bg_grey);
                }

                // lastPos is the row count, without the footer, taken before the new page is
                // appended, so the delayed notify covers the new rows. For example, with 20 rows
                // shown it notifies from position 20. When nothing came back, the count is taken
                // after the watch-more footer is added, so nothing is left to notify.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyItemRangeInserted(lastPos, mAdapter.getDataSize() - lastPos);
                    }
                }, 500);
            }
            // This checks the banner from before this response. The header collapses only when a
            // banner was already shown, not on the response that first brings one.
            if(mBannerIntroduce != null){
                mAppbarLayout.setExpanded(false);
            }
            // A response without banner data keeps the previous banner, so the header does not
            // disappear on later pages.
            if(extPOJO.getBannerIntroduce() != null){
                mBannerIntroduce = extPOJO.getBannerIntroduce();
            }
            setBannerIntroduce();
        }
    }

    /**
     * When a banner is present, it fills the header images and text and switches from the title
     * bars to the collapsing banner layout.
     */
    private void setBannerIntroduce(){
        if(mBannerIntroduce != null){
            if(mBannerIntroduce.getMainImgRatio() > 0){
                int width = DeviceUtil.getScreenWidth();
                // The height comes from the screen width and the image ratio. For example, a
                // 1080px width with a ratio of 2.0 gives 540px. A ratio of 0 or less leaves the
                // view size unchanged.
                int height = (int) (width / mBannerIntroduce.getMainImgRatio());
                ImageUtil.setViewSize(mBannerImage, width, height);
            }
            ImageUtil.displayImage(mBannerIntroduce.getMainImg(), mBannerImage);
            ImageUtil.displayImage(mBannerIntroduce.getSubImg(), mLogoImage);
            mNameText.setText(mBannerIntroduce.getMainHead());
            mSubText.setText(mBannerIntroduce.getSubHead());
            mIntroduceText.setText(mBannerIntroduce.getIntroduce());
            mTitleBarTop.setTitleText(mBannerIntroduce.getMainHead());
            mTitleBarTop.setVisibility(View.GONE);
            mTitleBarBelow.setVisibility(View.GONE);
            mBannerView.setVisibility(View.VISIBLE);
            mTitleBarSpace.setVisibility(View.GONE);
            mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the mask's brands, shops, category and keyword into the filters and rebuilds the
     * chips. The mainly value chooses which one becomes the title: 2 for brand, 3 for shop, 1 for
     * category, 4 for keyword.
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo){
        mMaskInfo = maskInfo;
        // Removes the maskKey request parameter once its details have arrived, so later requests
        // carry the expanded filters instead.
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);
        List<BrandInfoPOJO> brand = maskInfo.getBrand();
        List<ShopInfoPOJO> shop = maskInfo.getShop();
        CateInfoPOJO cate = maskInfo.getCate();
        if(!CollectionUtil.isCollectionEmpty(brand)){
            for(BrandInfoPOJO brandInfoPOJO : brand){
                mScreenValues.setBrand(brandInfoPOJO.getName(), brandInfoPOJO.getId());
                // The query type is set before addBrandSearch runs. When mainly is 2,
                // addBrandSearch sees type 3 and adds no brand chips, because the brand is the
                // title.
                if(maskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(3);
                    addTitleBelow(brandInfoPOJO.getName());
                }
            }
            // Also called when brands are not the main filter, which gives one removable chip per
            // brand.
            addBrandSearch();
        }
        if(!CollectionUtil.isCollectionEmpty(shop)){
            for(ShopInfoPOJO shopInfoPOJO : shop){
                mScreenValues.setShop(shopInfoPOJO.getName(), shopInfoPOJO.getId());
                if(maskInfo.getMainly() == 3) {
                    mScreenValues.setQueryType(4);
                    addTitleBelow(shopInfoPOJO.getName());
                }
            }
            addShopSearch();
        }
        if(cate != null){
            mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
            // The category name comes from the second level when a second-level id is set, and
            // from the first level otherwise.
            if(mScreenValues.getSecondId() == 0){
                mScreenValues.setTypeName(cate.getFirstCateName());
                if(maskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(1);
                    addTitleBelow(cate.getFirstCateName());
                }
            }else{
                mScreenValues.setTypeName(cate.getSecondCateName());
                if(maskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(1);
                    addTitleBelow(cate.getSecondCateName());
                }
            }
            addTypeName();
        }
        // With mainly 4, the keyword is shown in the search box and becomes query type 2.
        // Otherwise it is only stored as a filter.
        if(maskInfo.getKeyword() != null){
            mScreenValues.setKeyword(maskInfo.getKeyword());
            if(maskInfo.getMainly() == 4) {
                addSearchTitle(maskInfo.getKeyword());
                mScreenValues.setQueryType(2);
            }
        }
    }


    /**
     * Resets every sort label and popup marker to the unselected style and closes the popup if it
     * is open. selectOrder then highlights the new choice.
     */
    private void unSelectedAllOrder() {
        for (int i = 0; i < selectTextView.size(); i++) {
            selectTextView.get(i).setTextColor(UiHelper.getColor(R.color.standard_black));
            selectImageView.get(i).setVisibility(View.INVISIBLE);
        }
        synthesis.setTextColor(UiHelper.getColor(R.color.standard_black));
        synthesisImage.setImageResource(R.drawable.shai_xuan_zong_he_xia_la);
        newGoods.setTextColor(UiHelper.getColor(R.color.standard_black));
        if (selectPopupWindow != null && selectPopupWindow.isShowing())
            selectPopupWindow.dismiss();
    }

    /**
     * Rewrites the order parameters for the chosen sort and reloads from the first page. Picking
     * the current sort only closes the popup.
     */
    private void selectOrder(MENU_STATUS status, boolean isNeedRefresh) {
        // Taps are ignored while a refresh is running, but only after the first sort change has
        // been applied.
        if (mScrollListener.isRefresh() && initComplete) {
            return;
        }
        // For NEW_GOOD the popup may not be showing. dismiss is still called on it.
        if (selectedStatus == status) {
            selectPopupWindow.dismiss();
        } else {
            selectedStatus = status;
            unSelectedAllOrder();
            // Each change first clears the price and discount orders and sets orderType to 0. For
            // example, PRICE_DECR ends with priceOrder=1 and orderType=0, and NEW_GOOD ends with
            // orderType=1 and no price or discount order.
            mScreenValues.removeParams("priceOrder");
            mScreenValues.removeParams("discountOrder");
            mScreenValues.addParams("orderType", 0);
            switch (status) {
                case SYNTHESIS:
                    setSynthesisArea("综合排序");
                    break;
                case DISCOUNT:
                    setSynthesisArea("按折扣排序");
                    mScreenValues.addParams("discountOrder", 0);
                    break;
                case PRICE_INCR:
                    setSynthesisArea("价格从低到高");
                    mScreenValues.addParams("priceOrder", 0);
                    break;
                case PRICE_DECR:
                    setSynthesisArea("价格从高到低");
                    mScreenValues.addParams("priceOrder", 1);
                    break;
                case NEW_GOOD:
                    newGoods.setTextColor(UiHelper.getColor(R.color.standard_red));
                    mScreenValues.addParams("orderType", 1);
                    break;
                default:
                    break;
            }
            // Reloads through resetFilter, which scrolls to the top and shows the loading dialog.
            if (isNeedRefresh) {
                resetFilter();
            }
            // Set once and never cleared, so the refresh guard above stays active from then on.
            if (!initComplete) {
                initComplete = !initComplete;
            }
        }

    }

    private void setSynthesisArea(String name) {
        synthesis.setText(name);
        synthesis.setTextColor(UiHelper.getColor(R.color.standard_red));
    }

    /**
     * Clears the listener's refresh flag so onRefresh and selectOrder accept new requests, then
     * hides the loading dialog.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Casting to int drops the fraction, so 99.9 is shown as "99".
     */
    private String initPriceText(double price) {
        return String.valueOf((int) price);
    }

    /**
     * A null view removes every chip. Either way, the chip bar and divider are hidden once no
     * chips remain.
     */
    private void clearFiltrate(View view){
        if(view != null){
            mFiltrateScrollView.removeView(view);
        }else{
            mFiltrateScrollView.removeAllViews();
        }
        if(mFiltrateScrollView.getChildCount() == 0){
            mFiltrateLayout.setVisibility(View.GONE);
            mFiltrateLine.setVisibility(View.GONE);
        }
    }

    /**
     * If a refresh is already running, onRefresh does nothing. The dialog shown here is then
     * hidden when that running request ends.
     */
    private void resetFilter() {
        backTop();//回到顶部并重置滚动距离
        ProgressDialogUtil.showLoading(mContext);
        onRefresh(); //恢复页码为默认一页，重新请求数据！
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * Clears both static values whenever this screen stops, including when another screen is
     * opened on top of it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        maskKey = null;
        fromKeyword = null;
    }

    @Override
    public void toSearch() {
        toSearchOrHot();
    }

    @Override
    public void toShare() {

    }

    /**
     * Removes the category filter and its chip, then reloads page 1.
     */
    private class TypeClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            mScreenValues.removeCateInfo();
            clearFiltrate(view);
            resetFilter();
        }
    }

    /**
     * Sets sex back to 0, the value for which dealScreenVal adds no chip.
     */
    private class SexClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            mScreenValues.setSexType(0);
            clearFiltrate(view);
            resetFilter();
        }
    }

    /**
     * Holds the name key the chip was built from. It removes that entry from the shop map or the
     * brand map, depending on isShop.
     */
    private class ShopOrBrandClick implements View.OnClickListener{
        private String key;
        private boolean isShop;

        public ShopOrBrandClick(String key, boolean isShop){
            this.key = key;
            this.isShop = isShop;
        }

        @Override
        public void onClick(View view) {
            if(isShop) {
                mScreenValues.removeShop(key);
            }else{
                mScreenValues.removeBrand(key);
            }
            clearFiltrate(view);
            resetFilter();
        }
    }

    /**
     * Holds the size type label and the size value so that one size can be removed from the right
     * list.
     */
    private class SizeClick implements View.OnClickListener{
        String sizeType;
        String sizeNum;
        public SizeClick(String type, String num){
            sizeType = type;
            sizeNum = num;
        }

        @Override
        public void onClick(View view) {
            // The label must match the literal that dealScreenVal passes for EU sizes. Any other
            // label is treated as a US size.
            if("欧码（中国码)".equals(sizeType)){
                mScreenValues.removeEuSize(sizeNum);
            }else{
                mScreenValues.removeUsSize(sizeNum);
            }
            clearFiltrate(view);
            resetFilter();
        }
    }

    /**
     * Keeps the bounds the chip was made with. It resets only the bounds that were set, using -1,
     * which is also the unset value in dealScreenVal.
     */
    private class PriceClick implements View.OnClickListener{
        private double min;
        private double max;
        public PriceClick(double min, double max){
            this.min = min;
            this.max = max;
        }
        @Override
        public void onClick(View view) {
            // min of -1 means the chip showed only an upper bound, so only the maximum is cleared.
            // The next branch does the same for a lower bound.
            if(min == -1) {
                mScreenValues.setMaxPrice(-1);
            }else if(max == -1){
                mScreenValues.setMinPrice(-1);
            }else{
                mScreenValues.setMaxPrice(-1);
                mScreenValues.setMinPrice(-1);
            }
            clearFiltrate(view);
            resetFilter();
        }
    }

    /**
     * Links the base scroll listener's refresh and load-more triggers to this screen's paging and
     * fetch.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup vGroup) {
            super(vGroup);
        }

        @Override
        public void doRequestData() {
            // A refresh always goes back to page 1 and the top of the list before fetching.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) { // 刷新
                mPage = 1;
                backTop();
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) { // 加载更多
                // The page is advanced before the request. The failure callbacks in fetchData take
                // it back down if the load fails.
                mPage++;
                fetchData();
            }
        }
    }
}
