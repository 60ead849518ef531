/*
 * Shows an activity page: intent extras give the activity id, a fallback banner ratio and a
 * request URL, and fetchData loads the banner, description, group-buy ticker and countdown into a
 * two-column staggered list. A right-side drawer holds filter chips whose choices live in one
 * ScreenValues object, which the drawer fragments also share. Each chip tap calls initFilter to
 * re-query the filter conditions and rebuild the chips. Confirming calls getDetails, which turns
 * the price fields into bounds, rebuilds the removable tag strip, and pages search results through
 * fetchDataSea and setData, with RecyclerViewScrollListener setting mPage. A share path waits
 * until every poster, QR code, description image and goods image has finished loading, renders
 * mShareLayout to a JPEG at mSavePath, and asks the media scanner to index it.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.DescAdapter;
import com.mivonor.lylx.app.adapter.GLActiveDetailAdapter;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.fragment.ScreenBrandSeaFragment;
import com.mivonor.lylx.app.fragment.ScreenPriceSeaFragment;
import com.mivonor.lylx.app.fragment.ScreenShopSeaFragment;
import com.mivonor.lylx.app.fragment.ScreenSizeSeaFragment;
import com.mivonor.lylx.app.fragment.ScreenTypeSeaFragment;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.ActiveTimeViewBinder;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.logic.PricePopController;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TimeTaskLogic;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ActiveSharePOJO;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.BrandInfoPOJO;
import com.mivonor.lylx.app.pojo.CateInfoPOJO;
import com.mivonor.lylx.app.pojo.DescPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyUserPojo;
import com.mivonor.lylx.app.pojo.GroupGoodsPojo;
import com.mivonor.lylx.app.pojo.HotBrandListPOJO;
import com.mivonor.lylx.app.pojo.HotCategoryPOJO;
import com.mivonor.lylx.app.pojo.HotShopListPOJO;
import com.mivonor.lylx.app.pojo.ItemSearchExtPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.MaskInfoPOJO;
import com.mivonor.lylx.app.pojo.NewFiltrateConditionPOJO;
import com.mivonor.lylx.app.pojo.ScreenBrandPOJO;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.pojo.ScreenPricePOJO;
import com.mivonor.lylx.app.pojo.ScreenSexPOJO;
import com.mivonor.lylx.app.pojo.ScreenShopPOJO;
import com.mivonor.lylx.app.pojo.ShopInfoPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.UrlHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DensityUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.FlowLayout;
import com.mivonor.lylx.app.view.FlowLayoutMore;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.GLSearchTitleBar;
import com.mivonor.lylx.app.view.GoodsView;
import com.mivonor.lylx.app.view.HackDrawerLayout;
import com.mivonor.lylx.app.view.MyListView;
import com.mivonor.lylx.app.view.MyListViewGroup;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 跨境活动主界面
 */
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    /**
     * Receives a DescAdapter built from the activity's description entries each time the detail
     * response arrives.
     */
    private MyListView listView;
    /**
     * Group-buy rows; a GroupAdapter with an endless count is attached, and setRecycle scrolls it
     * one row every five seconds when there are more than three users.
     */
    private MyListViewGroup groupListView;
    /**
     * logoImageView, posterImageView and qrCodeImageView belong to the off-screen share layout
     * that saveImage renders; back_icon and title_bar_top swap visibility as the app bar
     * collapses.
     */
    private ImageView logoImageView, posterImageView, ivSeriesReccomend, qrCodeImageView, back_icon, img_price;
    /**
     * The *_list containers wrap one drawer section each and are hidden when the filter-condition
     * response has neither hot nor full entries for that section.
     */
    private LinearLayout imgTextLayout, ll_tops_banner, title_bar_top,
            ll_favour, ll_discount, ll_price, ll_trans_left, ll_shop_list, ll_brand_list, ll_category_list, ll_sexs, ll_size_us_list,
            ll_size_list, ll_price_list, ll_filters;
    private GridLayout goodsLayout;
    private RelativeLayout rlContainer, rlLeftLayout, rlLableList, rl_shop, rl_brand, rl_category, rl_size, rl_us_size;
    private FrameLayout flSeriesRecommend;
    private TextView goodsNumTextView, tv_alph, shareWarningText, tv_sure, tv_reset, tv_favour, tv_discount, tv_price;
    /**
     * Each FlowLayout first receives every hot chip; once its SizeListener reports how many chips
     * fit, the matching setHot* method hides it and rebuilds that many chips, plus selected
     * extras, in the *_more twin below.
     */
    private FlowLayout fl_shop, fl_brand, fl_category, fl_sex, fl_size, fl_us_size, fl_price;
    /**
     * Shown in place of the plain FlowLayout once the fitted chip count is known.
     */
    private FlowLayoutMore fl_shop_more, fl_brand_more, fl_size_more, fl_us_size_more;
    /**
     * Latest filter-condition model from initFilter; while it is null, onNoFastClick ignores every
     * click, including back and sort taps.
     */
    private NewFiltrateConditionPOJO modeResult;
    /**
     * Draws the positioned labels over the banner in initAuthorRec.
     */
    private LabelImageRenderer mLableViewLogic;
    private CoordinatorLayout coor_dinator;
    int shopSize;

    private TextView search_content;
    /**
     * Container for the drawer's detail fragments, made visible by the shop, brand, category and
     * size rows and hidden again by ll_trans_left.
     */
    public LinearLayout llAll;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppbarLayout;
    private HackDrawerLayout dlDrawer;
    /**
     * Created lazily on the first successful detail load and released in onDestroy.
     */
    private PricePopController mPricePopLogic;
    private TextView tv_goods_num;
    // 数据加载
    private UltimateRecyclerView urvList = null;
    /**
     * Hosts the back-to-top button; its refer is set from mPageName during initView, before
     * getDetails can rename the page.
     */
    private GLFloatView llFloatView = null;
    /**
     * Status view for the first load; setViewByStatus receives 1000 before a load, 1001 after a
     * successful first load and 1002 when the first load fails.
     */
    private GLReloadView llReloadView = null;
    /**
     * Drives pull-to-refresh and load-more through doRequestData and carries the refresh flag that
     * onRefresh and selectOrder check.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    private GLActiveDetailAdapter mAdapter = null;

    /**
     * Static, so every instance shares it; initData copies the activity id into it and onDestroy
     * nulls it, so the last instance to do either decides the value.
     */
    public static Long fromActId;
    // 活动详情，图片按比率显示
    private long mAuthorRecId = 0;
    /**
     * Fallback banner width-to-height ratio, applied when the detail response carries a ratio of
     * zero or less.
     */
    private double mProportion = 0;
    /**
     * Empty by default; decides isActivityOfficialDetail and whether fetchData requests by URL or
     * by id.
     */
    private String mRequestUrl = "";
    // 界面标识
    private String mPageName = "海外同步活动页";
    /**
     * Must be present in the intent, because initView calls copy on it without a null check.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private String mTabName = null;
    private String mModuleName = null;
    private String mPushId = null;
    /**
     * Static like fromActId: read from the intent and nulled in onDestroy.
     */
    public static String dateType;

    private View mBannerView = null;
    private LinearLayout mHeaderLayout = null;
    private GLSearchTitleBar mTitleBarBelow = null;
    private View mTitleBarSpace = null;
    private DisplayImageOptions mOptions = null;

    /**
     * One-based page of the search list; load-more increments it before requesting and every
     * failure path steps it back so the same page is retried.
     */
    private int mPage = 1;

    /**
     * True only while the initial or retried load is in flight; it decides whether the reload view
     * changes status and whether the page view is tracked.
     */
    private boolean isFirstLoading = false;
    private AuthorRecPOJO mAuthorRecPOJO = null;

    // 底部“正在加载”
    private View mFooterView = null;

    /**
     * Stays false until the first selectOrder call, so the busy-refresh guard there cannot block
     * that first sort.
     */
    private boolean initComplete = false;
    /**
     * Built lazily by initFragment in the order shop 0, category 1, brand 2, price 3 and, only
     * when sizes exist, size 4; setFragment and onNoFastClick rely on these indices.
     */
    private List<Fragment> fragments;
    /**
     * Single filter state: chips, tags, fragments and both request builders read and write this
     * object, and its params map is sent with filter-condition and search requests alike.
     */
    private ScreenValues mScreenValues;
    /**
     * Countdown task for the banner; it is cancelled before any replacement so only one ticks at a
     * time.
     */
    private TimeTaskLogic mTimerTask;

    private ScreenShopSeaFragment screenShopFragment;
    private ScreenTypeSeaFragment screenTypeFragment;
    private ScreenBrandSeaFragment screenBrandFragment;
    private ScreenPriceSeaFragment screenPriceFragment;
    private ScreenSizeSeaFragment screenSizeFragment;

    /**
     * Snapshot of mScreenValues taken on the first successful initFilter response; resets copies
     * it back.
     */
    private ScreenValues resetScreenValues;
    /**
     * True until that first snapshot is taken, so later responses don't overwrite the baseline.
     */
    private boolean isOrige = true;
    /**
     * Each share image callback appends one entry; the list sizes are compared with the expected
     * totals to know when a group is complete.
     */
    private List<Boolean> mGoodsImgLoadFinishCountList = new ArrayList<>();
    private List<Boolean> mImaTextLoadFinishCountList = new ArrayList<>();
    /**
     * All four must be true before onAllImgLoadFinish renders and saves the share image.
     */
    private boolean mIsPosterLoadFinish = false, mIsAllGoodsLoadFinish = false,
            mIsAllImgLoadFinish = false, mIsQrCodeLoadFinish = false;
    /**
     * Number of description entries with a non-null image, counted before any description load
     * starts.
     */
    private int mImgNum = 0;
    private LinearLayout mFiltrateLayout, mFiltrateScrollView;
    private View mFiltrateLine;
    private LinearLayout mShareLayout;
    /**
     * Set once per instance in initData, so every snapshot overwrites the same file and onResume
     * deletes it.
     */
    private String mSavePath = null;
    private DisplayImageOptions mAvatarOption;
    private EditText et_price_start;
    private EditText et_price_end;
    /**
     * Price sort toggle: 0 means the next tap sorts ascending, 1 means descending; each tap flips
     * it.
     */
    private int flag = 0;


    /**
     * Reads the launch extras and prepares filter state before initView runs, which needs
     * mViewPageDataModel and the ScreenValues objects set here.
     */
    @Override
    protected void initData() {
        // 获取界面标识
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default: id 0, ratio 0, empty URL.
        if (bundle != null) {
            mAuthorRecId = bundle.getLong("param-value", 0);
            mProportion = bundle.getDouble("param-value1", 0.0);
            mRequestUrl = bundle.getString("param-value2", "");
            dateType = bundle.getString("dateType", null);
            // Mirrors the id into the shared static so other screens can read the current activity
            // id.
            fromActId = mAuthorRecId;
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // Tab, module and push ids are optional and are added to requests only when non-empty.
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        }
        // Two separate instances: the working filter state and the baseline that resets later
        // restores.
        mScreenValues = new ScreenValues();
        resetScreenValues = new ScreenValues();
        // Lookup maps from chip text to shop or brand id, plus the ordered text lists used by the
        // folded chip layouts.
        hotShops = new HashMap<>();
        hotShopsString = new ArrayList<>();
        hashMapBrands = new HashMap<>();
        hotBrandStrings = new ArrayList<>();
        hotCategoryStrings = new ArrayList<>();
        euSizeStrings = new ArrayList();
        usSizeStrings = new ArrayList();
        // Path is the external storage root plus the current millis and ".jpg", so it stays the
        // same for this instance's lifetime.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Returns false because initView sets up its own Toolbar and calls setSupportActionBar itself.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Binds every view, sizes the bars for the status bar, wires the adapter and scroll listener,
     * starts the first load when the URL allows it, and requests the first filter conditions.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_series_recommend_new_layout);
        // The default avatar resource is used for all three image states of the avatar options
        // that GroupAdapter uses.
        int avatarRes = UserSessionManager.getDefaultAvatarResId();
        mAvatarOption = ImageOptionsUtils.buildOptions(avatarRes, avatarRes, avatarRes, new MarginBitmapDisplayer());
        mLableViewLogic = new LabelImageRenderer(mContext);
        mOptions = ImageOptionsUtils.getDefaultOptions();
        // 默认进入界面软键盘不启动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Status 1000 is also set by the reload button right before it re-fetches.
        llReloadView.setViewByStatus(1000);
        coor_dinator = (CoordinatorLayout) findViewById(R.id.coor_dinator);
        // 显示商品列表的Recycleview
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        // 返回顶部的button
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        title_bar_top = (LinearLayout) findView(R.id.my_title_bar_top);
        rlLeftLayout = (RelativeLayout) findView(R.id.rlLeftLayout);
        search_content = (TextView) findView(R.id.search_content);

        // 搜索标题栏
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        // 适配状态栏高度
        mTitleBarSpace = findView(R.id.title_bar_space);
        // The spacer takes the status bar height while the coordinator is padded up by the same
        // amount, so content extends under the status bar and the spacer and banner padding keep
        // the controls below it.
        ViewGroup.LayoutParams layoutParams = mTitleBarSpace.getLayoutParams();
        layoutParams.height = DeviceUtil.getStatusBarHeight();
        mTitleBarSpace.setLayoutParams(layoutParams);
        coor_dinator.setPadding(0, -DeviceUtil.getStatusBarHeight(), 0, 0);

        mBannerView = findView(R.id.filtrate_banner);
        // 适配状态栏高度
        mBannerView.setPadding(0, DeviceUtil.getStatusBarHeight(), 0, 0);

        listView = (MyListView) findViewById(R.id.list_view);
        groupListView = (MyListViewGroup) findViewById(R.id.my_list_view);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);
        ll_tops_banner = (LinearLayout) findViewById(R.id.ll_tops_banner);

        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_alph = (TextView) findView(R.id.tv_alph);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        ViewGroup.LayoutParams layoutParams3 = mToolbar.getLayoutParams();
        // Toolbar height is 40dp plus the status bar plus one pixel; for example at 3x density
        // with a 72px status bar, 120 + 72 + 1 = 193px.
        layoutParams3.height = DeviceUtil.dp2px(40) + DeviceUtil.getStatusBarHeight() + 1;
        mToolbar.setLayoutParams(layoutParams3);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        // A single space keeps the collapsing layout from drawing a visible title.
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);
        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);


        ll_favour = (LinearLayout) findView(R.id.ll_favour);
        tv_favour = (TextView) findView(R.id.tv_favour);
        ll_discount = (LinearLayout) findView(R.id.ll_discount);
        tv_discount = (TextView) findView(R.id.tv_discount);
        ll_price = (LinearLayout) findView(R.id.ll_price);
        tv_price = (TextView) findView(R.id.tv_price);
        img_price = (ImageView) findView(R.id.img_price);
        ll_filters = (LinearLayout) findView(R.id.ll_filters);
        back_icon = (ImageView) findView(R.id.back_icon);
        llAll = (LinearLayout) findView(R.id.ll_all);
        ll_trans_left = (LinearLayout) findView(R.id.ll_trans_left);
        dlDrawer = (HackDrawerLayout) findView(R.id.dlDrawer);

        ll_shop_list = (LinearLayout) findView(R.id.ll_shop_list);
        rl_shop = (RelativeLayout) findView(R.id.rl_shop);
        fl_shop = (FlowLayout) findViewById(R.id.fl_shop);
        fl_shop_more = (FlowLayoutMore) findViewById(R.id.fl_shop_more);

        ll_brand_list = (LinearLayout) findView(R.id.ll_brand_list);
        rl_brand = (RelativeLayout) findView(R.id.rl_brand);
        fl_brand = (FlowLayout) findView(R.id.fl_brand);
        fl_brand_more = (FlowLayoutMore) findViewById(R.id.fl_brand_more);

        ll_category_list = (LinearLayout) findView(R.id.ll_category_list);
        rl_category = (RelativeLayout) findView(R.id.rl_category);
        fl_category = (FlowLayout) findView(R.id.fl_category);


        fl_sex = (FlowLayout) findView(R.id.fl_sex);
        ll_sexs = (LinearLayout) findView(R.id.ll_sexs);

        ll_price_list = (LinearLayout) findView(R.id.ll_price_list);
        fl_price = (FlowLayout) findView(R.id.fl_price);
        //价格
        et_price_start = (EditText) findView(R.id.et_price_start);
        et_price_end = (EditText) findView(R.id.et_price_end);

        ll_size_list = (LinearLayout) findView(R.id.ll_size_list);
        rl_size = (RelativeLayout) findView(R.id.rl_size);
        fl_size = (FlowLayout) findView(R.id.fl_size);
        fl_size_more = (FlowLayoutMore) findViewById(R.id.fl_size_more);

        ll_size_us_list = (LinearLayout) findView(R.id.ll_size_us_list);
        rl_us_size = (RelativeLayout) findView(R.id.rl_us_size);
        fl_us_size = (FlowLayout) findView(R.id.fl_us_size);
        fl_us_size_more = (FlowLayoutMore) findViewById(R.id.fl_us_size_more);


        tv_reset = (TextView) findView(R.id.tv_reset);
        tv_sure = (TextView) findView(R.id.tv_sure);

        mFiltrateLayout = (LinearLayout) findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout) findView(R.id.filtrate_scrollview);
        mFiltrateLine = findView(R.id.filtrate_line);

        mHeaderLayout = (LinearLayout) findView(R.id.header_layout);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mHeaderLayout.getLayoutParams();
        layoutParams2.topMargin = DeviceUtil.getStatusBarHeight();
        mHeaderLayout.setLayoutParams(layoutParams2);

        // Popularity is the default sort, so its label starts active; the ll_favour handler
        // ignores taps while it stays active.
        tv_favour.setActivated(true);

        // 设定recyclerview的参数
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        mShareLayout = (LinearLayout) findView(R.id.share_layout);
        logoImageView = (ImageView) findViewById(R.id.share_avatar);
        posterImageView = (ImageView) findViewById(R.id.share_header_img);
        goodsNumTextView = (TextView) findViewById(R.id.share_goods_num);
        imgTextLayout = (LinearLayout) findViewById(R.id.share_layout_img_text);
        goodsLayout = (GridLayout) findViewById(R.id.share_layout_goods);
        qrCodeImageView = (ImageView) findViewById(R.id.share_qr_code);
        shareWarningText = (TextView) findViewById(R.id.shareWarningText);

        // The immersive status bar is configured unless the running class is one of the three
        // listed screens; popup-style activities get the popup variant.
        String classNameDetail = getClass().getName();
        // 沉侵式标题栏
        if (!(GLReviewImageActivity.class.getName().equals(classNameDetail) || GLGuideActivity.class.getName().equals(classNameDetail) || GLLaunchActivity.class.getName().equals(classNameDetail))) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
                statusBarLogic.setStatusBar();
            }
        }

        // The adapter gets its own copy named after this page and tagged with the overseas refer,
        // so later changes to mViewPageDataModel don't reach it.
        GLViewPageDataModel temp = mViewPageDataModel.copy(mPageName);
        temp.setPageRefer(GLPageReferEnum.REFER_OVERSEAS.value);
        // RecyclerView数据适配器
        mAdapter = new GLActiveDetailAdapter(mContext, 100, temp, this);

        // 设置使用StaggeredGridLayout实现“瀑布流”的布局管理器
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns without gap handling, so the layout manager does not move items
        // between spans to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(layoutManager);

        // 设置RecyclerView数据适配器，并将适配器与urvList绑定
        urvList.setAdapter(mAdapter);

        // 设置RecyclerView的滑动监听器
        mScrollListener = new RecyclerViewScrollListener(urvList);
        // The scroll listener decides when to refresh or load more and calls doRequestData in
        // RecyclerViewScrollListener.
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        // Both scroll callbacks are intentionally empty; only the back-to-top listener below
        // reacts to scrolling.
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        // 设置是否显示“返回顶部”按钮的监听器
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

        // Item spacing of 9dp both horizontally and vertically; at 3x density that is 27px.
        int interval = DeviceUtil.dp2px(9);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(interval, interval));

        // 底部“正在加载”
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        // Inflated against urvList only so its layout params resolve; the adapter owns it and
        // re-adds it when more pages exist.
        mAdapter.setFooterView(mFooterView);

        // The loading dialog and first-load flag are set before the branch, and the else branch
        // undoes both because nothing is fetched there.
        ProgressDialogUtil.showLoading(mContext);
        isFirstLoading = true;
        mPage = 1;
        // Only official-detail URLs (or an empty URL) fetch details; a recommend URL marks the
        // first load done and shows an empty page.
        if (isActivityOfficialDetail()) {
            fetchData(mPage);
        } else {
            isFirstLoading = false;
            llReloadView.setViewByStatus(1001);
            stopRefresh();
        }

        // verticalOffset is 0 when the app bar is expanded and grows negative as it collapses;
        // past half the banner height the compact top bar replaces the floating back icon. For
        // example, a 600px banner gives a -300 threshold, so -350 shows the bar.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -mBannerView.getHeight() / 2) {
                    title_bar_top.setVisibility(View.VISIBLE);
                    back_icon.setVisibility(View.GONE);
                    tv_alph.setVisibility(View.GONE);
                } else {
                    title_bar_top.setVisibility(View.GONE);
                    back_icon.setVisibility(View.VISIBLE);
                    tv_alph.setVisibility(View.VISIBLE);
                }
            }
        });

        // initFilter must run for the drawer to work, because onNoFastClick ignores clicks until
        // its response sets modeResult.
        initListener();
        initFilter();
        // Only the end-price field is watched; typing there clears the preset price chips.
        et_price_end.addTextChangedListener(new EditChangedListener());
    }

    /**
     * Each registered view reaches onNoFastClick through ClickUtil, which debounces rapid repeat
     * taps.
     */
    private void initListener() {
        ClickUtil.setNoFastClickListener(rlLeftLayout, this);
        ClickUtil.setNoFastClickListener(back_icon, this);
        ClickUtil.setNoFastClickListener(ll_trans_left, this);
        ClickUtil.setNoFastClickListener(rl_shop, this);
        ClickUtil.setNoFastClickListener(rl_brand, this);
        ClickUtil.setNoFastClickListener(rl_category, this);
        ClickUtil.setNoFastClickListener(rl_size, this);
        ClickUtil.setNoFastClickListener(rl_us_size, this);
        ClickUtil.setNoFastClickListener(tv_sure, this);
        ClickUtil.setNoFastClickListener(tv_reset, this);
        ClickUtil.setNoFastClickListener(ll_favour, this);
        ClickUtil.setNoFastClickListener(ll_discount, this);
        ClickUtil.setNoFastClickListener(ll_price, this);
        ClickUtil.setNoFastClickListener(ll_filters, this);
        ClickUtil.setNoFastClickListener(findView(R.id.filtrate_clear), this);
    }


    /**
     * Before handling any click, the drawer fragments are built or refreshed from the latest
     * conditions, so they always match the most recent initFilter response.
     */
    @Override
    public void onNoFastClick(View v) {
        if (modeResult != null) {
            if (fragments == null) {
                initFragment(modeResult);
            } else {
                changeFragment(modeResult);
            }

            switch (v.getId()) {
                case R.id.ivLeft:
                case R.id.rlLeftLayout:
                case R.id.back_icon:
                    onBackPressed();
                    break;
                case R.id.filtrate_clear:
                    // Clear-all first resets the query type and wipes the tag strip, then reloads
                    // the list, and finally restores the baseline snapshot and re-queries the
                    // conditions.
                    mScreenValues.initWithType();
                    clearFiltrate(null);
                    resetFilter();
                    resets();
                    break;
                case R.id.ll_trans_left:
                    llAll.setVisibility(View.GONE);
                    break;
                case R.id.ll_favour:  //人气排序
                    // Tapping popularity again while it is active does nothing, so no duplicate
                    // refresh is sent.
                    if (!tv_favour.isActivated()) {
                        selectOrder(MENU_STATUS.SYNTHESIS, true);
                        AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "人气");
                    }
                    break;
                case R.id.ll_discount: //折扣排序
                    selectOrder(MENU_STATUS.DISCOUNT, true);
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "折扣排序");
                    break;
                case R.id.ll_price:  //根据价格排序
                    // Alternates on each tap: with flag 0 the list sorts low-to-high and flag
                    // becomes 1; the next tap sorts high-to-low and sets it back to 0.
                    switch (flag) {
                        case 0:
                            selectOrder(MENU_STATUS.PRICE_INCR, true);
                            AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "价格由低到高");
                            img_price.setImageResource(R.drawable.icon_from_low);
                            flag = 1;
                            break;
                        case 1:
                            selectOrder(MENU_STATUS.PRICE_DECR, true);
                            AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "价格由高到低");
                            img_price.setImageResource(R.drawable.icon_from_high);
                            flag = 0;
                            break;
                    }
                    break;
                case R.id.ll_filters:
                    dlDrawer.openDrawer(Gravity.RIGHT);
                    break;
                // Reset restores the baseline filter and rebuilds the chips, but leaves the list
                // as it is until the user confirms.
                case R.id.tv_reset:
                    resets();
                    break;
                // Confirm applies the typed prices, closes the drawer and reloads results.
                case R.id.tv_sure:
                    getDetails();
                    break;
                // Each row opens its fragment by the index order fixed in initFragment; both size
                // rows open index 4 because one fragment holds EU and US sizes.
                case R.id.rl_shop:
                    llAll.setVisibility(View.VISIBLE);
                    setFragment(0);
                    break;
                case R.id.rl_brand:
                    llAll.setVisibility(View.VISIBLE);
                    setFragment(2);
                    break;
                case R.id.rl_category:
                    llAll.setVisibility(View.VISIBLE);
                    setFragment(1);
                    break;
                case R.id.rl_size:
                    llAll.setVisibility(View.VISIBLE);
                    setFragment(4);
                    break;
                case R.id.rl_us_size:
                    llAll.setVisibility(View.VISIBLE);
                    setFragment(4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the snapshot from the first initFilter success back into the working state, then
     * re-queries the conditions so the chips redraw.
     */
    private void resets() {
        mScreenValues.copyValues(resetScreenValues);
        initFilter();
    }

    /**
     * Turns the two price fields into bounds, using -1 plus a removal for a missing side, then
     * closes the drawer, rebuilds the tags and requests page 1.
     */
    private void getDetails() {
        String startString = et_price_start.getText().toString();
        String endString = et_price_end.getText().toString();
        if (!TextUtils.isEmpty(startString) && !TextUtils.isEmpty(endString)) { //有两个值
            // parseInt throws NumberFormatException on non-digit text or values beyond int range,
            // and nothing here catches it.
            int start = Integer.parseInt(startString);
            int end = Integer.parseInt(endString);
            // Reversed input is swapped: start 500 and end 100 give min 100 and max 500; equal
            // values match neither branch, so the previous bounds stay.
            if (end > start) {
                mScreenValues.setMinPrice(start);
                mScreenValues.setMaxPrice(end);
            } else if (start > end) {
                mScreenValues.setMinPrice(end);
                mScreenValues.setMaxPrice(start);
            }
        } else if (!TextUtils.isEmpty(startString) && TextUtils.isEmpty(endString)) { //只取其一
            // Only a start value gives a "from" bound: max is set to -1 and then removed from the
            // request params.
            int start = Integer.parseInt(startString);
            mScreenValues.setMinPrice(start);
            mScreenValues.setMaxPrice(-1);
            mScreenValues.removeMaxPrice();
        } else if (TextUtils.isEmpty(startString) && !TextUtils.isEmpty(endString)) {
            // Only an end value gives an "up to" bound; with both fields empty the bounds stay as
            // a price chip or an earlier search left them.
            int end = Integer.parseInt(endString);
            mScreenValues.setMaxPrice(end);
            mScreenValues.setMinPrice(-1);
            mScreenValues.removeMinPrice();
        }

        // The tags are rebuilt before the request so they reflect exactly the state being
        // searched.
        dlDrawer.closeDrawer(Gravity.RIGHT);
        dealScreenVal();
        mPage = 1;
        // Clears any stale refresh flag and hides the dialog; requestFilterData shows it again at
        // once.
        stopRefresh();
        // The new name only affects page models copied afterwards, such as FetchHander's copy.
        mPageName = "查找结果页";
        requestFilterData();
    }

    /**
     * Shows loading, then searches with the current mScreenValues and mPage.
     */
    private void requestFilterData() {
        ProgressDialogUtil.showLoading(mContext);
        fetchDataSea();
    }


    /**
     * Rebuilds the tag strip from scratch: keyword into the title bar, then shops, brands,
     * category, sex, EU sizes, US sizes, and price last.
     */
    private void dealScreenVal() {
        clearFiltrate(null);
        if (!StringUtil.isBlank(mScreenValues.getKeyword())) {
            addTitleBelow(mScreenValues.getKeyword());
        }
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            addShopSearch();
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            addBrandSearch();
        }

        if (!StringUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }
        // -1 marks an unset bound, both here and in ScreenValues, and addPriceSearch adds no tag
        // when both are -1.
        double minPrice = -1, maxPrice = -1;
        if (mScreenValues.getMinPrice() != -1) {
            minPrice = mScreenValues.getMinPrice();
        }
        if (mScreenValues.getMaxPrice() != -1) {
            maxPrice = mScreenValues.getMaxPrice();
        }
        if (mScreenValues.getSexType() != 0) {
            addSexSearch();
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            addSizeSearch("美码", mScreenValues.getUsSizeList());
        }

        addPriceSearch(minPrice, maxPrice);
    }

    /**
     * Each size becomes its own tag with 码 appended, for example "42" becomes "42码", and SizeClick
     * removes just that size.
     */
    private void addSizeSearch(String sizeType, List<String> sizeList) {
        if (!CollectionUtil.isCollectionEmpty(sizeList)) {
            for (String size : sizeList) {
                addFiltrateSearchWord(size + "码", new SizeClick(sizeType, size));
            }
        }
    }

    private void addSexSearch() {
        // The sex type indexes ScreenValues.sexContent directly; this is only called when the type
        // is not 0.
        addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()], new SexClick());
    }

    /**
     * 添加价格筛选词：以下、以上或区间
     */
    private void addPriceSearch(double minPrice, double maxPrice) {
        // Chooses the wording from which bound is set: max 300 only gives "¥300以下", min 100 only
        // gives "¥100以上", and both give "¥100~300".
        if (minPrice != -1 || maxPrice != -1) {
            String info;
            if (minPrice == -1) {
                info = "¥" + initPriceText(maxPrice) + "以下";
            } else if (maxPrice == -1) {
                info = "¥" + initPriceText(minPrice) + "以上";
            } else {
                info = "¥" + initPriceText(minPrice) + "~" + initPriceText(maxPrice);
            }
            addFiltrateSearchWord(info, new PriceClick(minPrice, maxPrice));
        }
    }

    private String initPriceText(double price) {
        // The cast truncates toward zero, so 99.9 is shown as "99".
        return String.valueOf((int) price);
    }

    /**
     * Applies one sort mode to the search params and the sort labels, optionally reloading the
     * list.
     */
    private void selectOrder(MENU_STATUS status, boolean needRefresh) {
        // 数据改变过程中点击无效
        if (mScrollListener.isRefresh() && initComplete) {
            // While a load is in flight, sort taps are ignored once initComplete is set.
            return;
        }

        // Every mode first clears the labels and both order params and sets orderType to 0, so
        // only the chosen order param is sent.
        unSelectedAllOrder();
        mScreenValues.removeParams("priceOrder");
        mScreenValues.removeParams("discountOrder");
        mScreenValues.addParams("orderType", 0);
        switch (status) {
            //综合（人气）
            case SYNTHESIS:
                // Popularity sends no extra order param; the orderType 0 set above alone stands
                // for it.
                tv_favour.setActivated(true);
                break;
            //折扣
            case DISCOUNT:
                tv_discount.setActivated(true);
                // NEW_GOOD has no case and falls to default, leaving only the cleared state.
                mScreenValues.addParams("discountOrder", 0);
                break;
            //价格由低到高
            case PRICE_INCR:
                tv_price.setActivated(true);
                mScreenValues.addParams("priceOrder", 0);
                break;
            //价格由高到低
            case PRICE_DECR:
                tv_price.setActivated(true);
                mScreenValues.addParams("priceOrder", 1);
                break;
            default:
                break;
        }

        if (needRefresh) {
            // resetFilter scrolls to the top and re-runs page 1 through onRefresh.
            resetFilter();
        }

        if (!initComplete) {
            initComplete = true;
        }
    }

    private void resetFilter() {
        // Scrolls to the top first so the refreshed first page is shown from its beginning.
        backTop();
        ProgressDialogUtil.showLoading(mContext);
        onRefresh();
    }

    private void unSelectedAllOrder() {
        // Also restores the neutral price arrow, which the price handler then replaces.
        tv_favour.setActivated(false);
        tv_discount.setActivated(false);
        tv_price.setActivated(false);
        img_price.setImageResource(R.drawable.icon_defaut);
    }

    private void setSenDataProperties(long id, String mainTitle) {
        // LinkedHashMap keeps act_id ahead of act_name in the tracked properties.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("act_id", id);
        map.put("act_name", mainTitle);
        SensorsDataUtil.trackPageView(mContext, mPageName, mViewPageDataModel, map);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * Reads the loaded activity: it takes the first share's image and id only when there are at
     * least two shares, so with one share shareId stays 0.
     */
    private void showShareBorad() {
        if (mAuthorRecPOJO == null) {
            return;
        }

        mAuthorRecId = mAuthorRecPOJO.getId();
        long shareId = 0;
        List<USAListPOJO> shareList = mAuthorRecPOJO.getShares();
        String imageUrl = "";
        if (!CollectionUtil.isCollectionEmpty(shareList)) {
            if (shareList.size() > 1) {
                USAListPOJO sharePOJO = shareList.get(0);
                imageUrl = sharePOJO.getItemImgUrl();
                shareId = sharePOJO.getShareId();
            }
        }

        // 统计参数op
        Map<String, Object> paramMap = new LinkedHashMap<>();
        // Official pages use op 12 with actId; other pages use op 8 with authorId.
        if (isActivityOfficialDetail()) {
            paramMap.put("op", 12);
            paramMap.put("actId", mAuthorRecId);
        } else {
            paramMap.put("op", 8);
            paramMap.put("authorId", mAuthorRecId);
        }
        paramMap.put("shareId", shareId);

        if (!TextUtils.isEmpty(mTabName)) {
            paramMap.put("tabName", mTabName);
        }

        if (!TextUtils.isEmpty(mModuleName)) {
            paramMap.put("fromModuleName", mModuleName);
        }

        if (!TextUtils.isEmpty(mPushId)) {
            paramMap.put("pushId", mPushId);
        }

    }

    /**
     * Asks the server for share image-text data (type 3) for the current activity; on success
     * setShareData takes over and the loading dialog stays until every image has finished.
     */
    private void getShareData() {
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramMap = new HashMap<>();
        // 生成图文分享图
        paramMap.put("type", 3);
        // Uses mAuthorRecId, which must already be the server id from a detail response.
        paramMap.put("actId", mAuthorRecId);
        addSubscription(ApiClient.getService().createImageText("link/create_image_text.html", ApiClient.buildParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ActiveSharePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ActiveSharePOJO> res) {
                        super.success(res);
                        setShareData(res.getModel());
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        // Each failure path hides the dialog, since no image loading will follow.
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void failure(GsonResult<ActiveSharePOJO> res) {
                        super.failure(res);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

    /**
     * Fills the off-screen share layout and starts four groups of image loads; each group sets its
     * flag when done and calls onAllImgLoadFinish, which renders only after all four are set.
     */
    private void setShareData(ActiveSharePOJO activeSharePOJO) {
        // Counters and flags are reset first so a second share doesn't inherit completion from the
        // first.
        mGoodsImgLoadFinishCountList.clear();
        mImaTextLoadFinishCountList.clear();
        mIsPosterLoadFinish = false;
        mIsAllGoodsLoadFinish = false;
        mIsAllImgLoadFinish = false;
        mIsQrCodeLoadFinish = false;
        mImgNum = 0;

        ViewGroup.LayoutParams layoutParams = logoImageView.getLayoutParams();
        // Height follows the logo ratio: a 1080px screen with ratio 4 gives 270px.
        layoutParams.height = (int) (DeviceUtil.getScreenWidth() / activeSharePOJO.getLogoProportion());
        logoImageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(activeSharePOJO.getShopLogo()).dontAnimate().into(logoImageView);

        goodsNumTextView.setText(activeSharePOJO.getActShareNum());

        String qrCodeUrl = activeSharePOJO.getQrCodeUrl();
        // The session token is appended with '&' unless already present, so the QR URL must
        // already carry a query string.
        if (!qrCodeUrl.contains("&token=")) {
            qrCodeUrl = qrCodeUrl + "&token=" + UserSessionManager.getToken(mContext);
        }
        // Success and failure both mark the QR code done, so a broken image cannot block the
        // snapshot.
        Glide.with(mContext).load(qrCodeUrl).dontAnimate().into(new GlideDrawableImageViewTarget(qrCodeImageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                mIsQrCodeLoadFinish = true;
                onAllImgLoadFinish();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mIsQrCodeLoadFinish = true;
                onAllImgLoadFinish();
            }
        });

        shareWarningText.setText(activeSharePOJO.getShareWarningText());

        ViewGroup.LayoutParams layoutParams1 = posterImageView.getLayoutParams();
        // Poster height is screen width divided by its ratio, for example 1080 / 2 = 540px.
        layoutParams1.height = (int) (DeviceUtil.getScreenWidth() / activeSharePOJO.getProportion());
        posterImageView.setLayoutParams(layoutParams1);
        Glide.with(mContext).load(activeSharePOJO.getImage()).dontAnimate().into(new GlideDrawableImageViewTarget(posterImageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                mIsPosterLoadFinish = true;
                onAllImgLoadFinish();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mIsPosterLoadFinish = true;
                onAllImgLoadFinish();
            }
        });

        // Old description views are removed so repeated shares don't stack content.
        imgTextLayout.removeAllViews();
        List<DescPOJO> descPOJOs = activeSharePOJO.getDescApp();
        if (!CollectionUtil.isCollectionEmpty(descPOJOs)) {
            // Images are counted before any load starts, so every callback compares against a
            // fixed total.
            for (int i = 0; i < descPOJOs.size(); i++) {
                if (descPOJOs.get(i).getImage() != null) {
                    mImgNum++;
                }
            }
            // With text-only descriptions no callback will come, so the flag is set here; the
            // other groups' callbacks run the final check.
            if (mImgNum == 0) {
                mIsAllImgLoadFinish = true;
            }

            for (int i = 0; i < descPOJOs.size(); i++) {
                DescPOJO descPOJO = descPOJOs.get(i);
                String imgUrl = descPOJO.getImage();
                if (imgUrl != null) {
                    ImageView imageView = new ImageView(mContext);
                    // Width is the screen minus 20dp of margins: 1080 - 60 = 1020px, and ratio 1.5
                    // gives 680px height.
                    int height = (int) ((DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20)) / descPOJO.getProportion());
                    ViewGroup.MarginLayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams2.bottomMargin = DeviceUtil.dp2px(10);
                    imageView.setLayoutParams(layoutParams2);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(mContext).load(imgUrl).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            // Each finished load adds one entry; when the size reaches mImgNum,
                            // the whole description group is done.
                            mImaTextLoadFinishCountList.add(true);
                            if (mImaTextLoadFinishCountList.size() == mImgNum) {
                                mIsAllImgLoadFinish = true;
                                onAllImgLoadFinish();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            mImaTextLoadFinishCountList.add(true);
                            if (mImaTextLoadFinishCountList.size() == mImgNum) {
                                mIsAllImgLoadFinish = true;
                                onAllImgLoadFinish();
                            }
                        }
                    });
                    imgTextLayout.addView(imageView);
                } else {
                    // Text entries need no loading and are not counted.
                    TextView textView = new TextView(mContext);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(mContext.getResources().getColor(R.color.standard_text_black));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setPadding(0, 0, 0, DeviceUtil.dp2px(10));
                    textView.setLineSpacing(DeviceUtil.dp2px(4), 1);
                    textView.setText(descPOJO.getText());

                    imgTextLayout.addView(textView);
                }
            }
        } else {
            // No description at all counts as done.
            mIsAllImgLoadFinish = true;
        }

        goodsLayout.removeAllViews();
        // Final so the callbacks can compare their count with the list size.
        final List<USAListPOJO> goodsList = activeSharePOJO.getShares();
        if (!CollectionUtil.isCollectionEmpty(goodsList)) {
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsView goodsView = new GoodsView(mContext);
                goodsView.setOnImgLoadFinishCallBack(new GoodsView.OnImgLoadFinishCallBack() {
                    @Override
                    public void onLoadFinish() {
                        mGoodsImgLoadFinishCountList.add(true);
                        if (mGoodsImgLoadFinishCountList.size() == goodsList.size()) {
                            mIsAllGoodsLoadFinish = true;
                            onAllImgLoadFinish();
                        }

                    }
                });
                goodsView.setValue(goodsList.get(i));
                // 每行两个商品
                int width = DeviceUtil.getScreenWidth() / 2;
                goodsView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Even-indexed (left) cells get the full 9dp on the outside and half inside, odd
                // cells the reverse; at 3x, 27px outer and 13px inner on each side.
                int padding = DeviceUtil.dp2px(9);
                if (i % 2 == 0) {
                    goodsView.setPadding(padding, 0, padding / 2, 0);
                } else {
                    goodsView.setPadding(padding / 2, 0, padding, 0);
                }
                goodsLayout.addView(goodsView);
            }
        } else {
            // With no goods there is no callback, so the group is finished and checked here.
            mIsAllGoodsLoadFinish = true;
            onAllImgLoadFinish();
        }

    }


    /**
     * Synchronized because every image callback funnels here; only when all four flags are true is
     * the dialog hidden and the render posted.
     */
    private synchronized void onAllImgLoadFinish() {
        if (mIsPosterLoadFinish && mIsAllGoodsLoadFinish && mIsAllImgLoadFinish && mIsQrCodeLoadFinish) {
            ProgressDialogUtil.hideProgress(mContext);
            // Posting to mShareLayout runs the render after pending layout, so the view has its
            // final size.
            mShareLayout.post(new Runnable() {
                @Override
                public void run() {
                    saveImage();
                    File file = new File(mSavePath);
                    if (file.exists()) {
                    }

                }
            });
        }
    }

    /**
     * Renders the share layout, writes it to mSavePath and asks the media scanner to index it;
     * nothing is saved when rendering returns null.
     */
    private void saveImage() {
        Bitmap bitmap = loadBitmapFromView(mShareLayout);
        if (bitmap != null) {
            FileUtils.saveBitmap(mSavePath, bitmap);
            notifyAlbum();
        }
    }

    private void notifyAlbum() {
        // The scan broadcast carries a URI from FileUtils.getUriForFile; onResume sends it again
        // after deleting the file.
        Uri uri = FileUtils.getUriForFile(ZFLApplication.getInstance().getApplicationContext(), new File(mSavePath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }

    /**
     * Draws the view into a bitmap the view's size: the background first, then the content.
     */
    public Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        } else {
            // RGB_565 uses two bytes per pixel and no alpha, so 1080x3000 takes about 6.5MB; a
            // view with zero width or height makes createBitmap throw, which is why the call is
            // posted.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // 抵消视图的滚动偏移
            canvas.translate(-view.getScrollX(), -view.getScrollY());

            // The view's background must be a plain ColorDrawable; any other drawable makes this
            // cast throw.
            ColorDrawable backgroundDrawable = (ColorDrawable) view.getBackground();
            backgroundDrawable.draw(canvas);

            view.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Returns false only for a recommend URL; an empty URL, an official URL or anything else
     * returns true.
     */
    private boolean isActivityOfficialDetail() {
        if (!TextUtils.isEmpty(mRequestUrl)) {
            String officialPath, recommendPath;
            // Matches the URL's leading slash: the literals have none, so the ternaries yield
            // "/activity/official/activity_official_detail.html" and
            // "/detail/haitao_recommend.html".
            if (mRequestUrl.startsWith("/")) {
                officialPath = "activity/official/activity_official_detail.html".startsWith("/") ? "activity/official/activity_official_detail.html"
                        : "/activity/official/activity_official_detail.html";
                recommendPath = "detail/haitao_recommend.html".startsWith("/") ? "detail/haitao_recommend.html"
                        : "/detail/haitao_recommend.html";
            } else {
                officialPath = "activity/official/activity_official_detail.html";
                recommendPath = "detail/haitao_recommend.html";
            }

            // Checked as prefixes, so query strings after the path still match, as in
            // "detail/haitao_recommend.html?x=1".
            if (mRequestUrl.startsWith(officialPath)) {
                return true;
            } else if (mRequestUrl.startsWith(recommendPath)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a paged URL from mRequestUrl and, when it is empty, falls back to requesting by id; 0
     * also passes the id check, and only a negative id shows the no-more footer.
     */
    private void fetchData(int page) {
        String url = StringUtil.buildPageUrl(mRequestUrl, page);
        if (!TextUtils.isEmpty(url)) {
            fetchDataByUrl(url);
        } else if (mAuthorRecId > -1) {
            fetchDataById(mAuthorRecId);
        } else {
            setNotMore();
            stopRefresh();
            mAdapter.addFooter();
            mAdapter.showNoMore();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the official detail for one id; results go to FetchHander like the URL path.
     */
    private void fetchDataById(long id) {
        // 请求数据
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("actId", id);
        // apiv 5 is sent with every detail request.
        paramMap.put("apiv",5);

        if (!TextUtils.isEmpty(mTabName)) {
            paramMap.put("tabName", mTabName);
        }

        if (!TextUtils.isEmpty(mModuleName)) {
            paramMap.put("fromModuleName", mModuleName);
        }

        if (!TextUtils.isEmpty(mPushId)) {
            paramMap.put("pushId", mPushId);
        }

        addSubscription(ApiClient.getService().getOfficialDetail("activity/official/activity_official_detail.html", ApiClient.buildParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchHander(mContext)));
    }

    /**
     * Sends the URL's own path with the app's params plus the URL's query params.
     */
    private void fetchDataByUrl(String url) {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("apiv",5);
        if (!TextUtils.isEmpty(mTabName)) {
            paramMap.put("tabName", mTabName);
        }

        if (!TextUtils.isEmpty(mModuleName)) {
            paramMap.put("fromModuleName", mModuleName);
        }

        if (!TextUtils.isEmpty(mPushId)) {
            paramMap.put("pushId", mPushId);
        }

        // putAll runs last, so a query param with the same key as an app param replaces it.
        paramMap.putAll(UrlHelper.getQueryParams(url));
        String urlPath = UrlHelper.getUrlPath(url);

        addSubscription(ApiClient.getService().getDetailByUrl(urlPath, ApiClient.buildParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchHander(mContext)));
    }

    /**
     * Handles the detail response shared by fetchDataById and fetchDataByUrl: it fills the list,
     * header, description and group-buy views, then ends the first-load state.
     */
    private class FetchHander extends ResultSubscriber<AuthorRecPOJO> {

        public FetchHander(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<AuthorRecPOJO> gsonResult) {
            super.success(gsonResult);
            // A null model skips all view updates but still ends the first-load state and the
            // refresh.
            mAuthorRecPOJO = gsonResult.getModel();
            String title = null;
            if (mAuthorRecPOJO != null) {
                mAuthorRecId = mAuthorRecPOJO.getId();
                // The page model is copied with the current page name, so after getDetails the
                // copy carries the search-results name.
                mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                title = mAuthorRecPOJO.getMainTitle();

                // 如果Banner图片比率小于0的时候，默认给它一个比率
                if (mAuthorRecPOJO.getProportion() <= 0) {
                    // A ratio of zero or less falls back to the intent's mProportion before
                    // initAuthorRec sizes the banner.
                    mAuthorRecPOJO.setProportion(mProportion);
                }
                search_content.setText(title);

                // The list is replaced, not appended, because the detail response always rebuilds
                // page 1.
                mAdapter.clear();

                mAdapter.addGroupBuyItems(mAuthorRecPOJO);

                // With no shares the no-more footer is shown at once; otherwise the loading footer
                // stays for load-more.
                if (CollectionUtil.isCollectionEmpty(mAuthorRecPOJO.getShares())) {
                    setNotMore();
                    mAdapter.addFooter();
                    mAdapter.showNoMore();
                } else {
                    mAdapter.setFooterView(mFooterView);
                }
                mAdapter.notifyDataSetChanged();
                //活动详情

                if (mAuthorRecPOJO.getDescApp() != null) {
                    listView.setAdapter(new DescAdapter(mContext, mAuthorRecPOJO.getDescApp()));
                }
                //多人拼团
                if (mAuthorRecPOJO.getGroupBuyUserList() != null && mAuthorRecPOJO.getGroupBuyUserList().size() > 0) {
                    // Height grows 55dp per user up to three rows: one user 55dp, two 110dp, three
                    // or more 165dp.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupListView.getLayoutParams();
                    if (mAuthorRecPOJO.getGroupBuyUserList() != null) {
                        if (mAuthorRecPOJO.getGroupBuyUserList().size() == 1) {
                            layoutParams.height = DeviceUtil.dp2px(55);
                        }
                        if (mAuthorRecPOJO.getGroupBuyUserList().size() == 2) {
                            layoutParams.height = DeviceUtil.dp2px(110);
                        }
                        if (mAuthorRecPOJO.getGroupBuyUserList().size() >= 3) {
                            layoutParams.height = DeviceUtil.dp2px(165);
                        }
                    }
                    groupListView.setLayoutParams(layoutParams);
                    GroupAdapter groupAdapter = new GroupAdapter(mAuthorRecPOJO.getGroupBuyUserList());
                    groupListView.setAdapter(groupAdapter);
                }


                initAuthorRec(mAuthorRecPOJO);

                // Auto-scroll starts only past three users, because three already fit in the 165dp
                // list.
                if (mAuthorRecPOJO.getGroupBuyUserList() != null && mAuthorRecPOJO.getGroupBuyUserList().size() > 3) {
                    setRecycle();
                }

            }

            // First-load work runs once: the price popup is prepared, the page view is tracked
            // with the title (null when the model was null), and the reload view leaves its
            // loading state.
            if (isFirstLoading) {
                if (mPricePopLogic == null) {
                    mPricePopLogic = new PricePopController(GLActiveDetailNewActivity.this);
                }
                mPricePopLogic.initState();

                setSenDataProperties(mAuthorRecId, title);
                isFirstLoading = false;
                llReloadView.setViewByStatus(1001);
            }

            stopRefresh();
        }

        /**
         * All four failure paths mark a failed first load, stop the refresh, and redraw later
         * pages so the footer updates, before the base handling runs.
         */
        @Override
        public void failure(GsonResult<AuthorRecPOJO> result) {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();

            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            super.failure(result);
        }

        @Override
        public void requestTimeout() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();

            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();

            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            super.tokenExpired();
        }

        @Override
        public void connectFailed() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(1002);
            }
            stopRefresh();

            if (mPage != 1 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            super.connectFailed();
        }
    }

    // 多人拼团
    private int n = 1;
    private Handler mHandler;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Starts the group-buy ticker: each message reschedules itself in 5s, then smooth-scrolls row
     * n to the top over 300ms and advances n.
     */
    private void setRecycle() {
        if (mHandler != null) {
            // Earlier messages are dropped so a second detail response doesn't run two tickers.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The no-argument Handler binds to the calling thread's looper, here the main thread,
        // because responses are observed on it.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        this.sendEmptyMessageDelayed(0,5000);

                        groupListView.smoothScrollToPositionFromTop(n, 0, 300);
                        // n is never reset; GroupAdapter reports an endless count, so rows keep
                        // scrolling forward.
                        n++;

                        break;
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0,5000);
    }

    /**
     * Sizes the banner from the activity ratio, lays out its labels and image, and starts or stops
     * the countdown.
     */
    private void initAuthorRec(AuthorRecPOJO result) {
        mTitleBarSpace.setVisibility(View.GONE);

        tv_goods_num.setText(result.getActShareNum() + "");

        double proportion = result.getProportion();
        // 计算头图高度
        int screenWidth = DeviceUtil.getScreenWidth();
        // Height is width divided by the ratio, for example 1080 / 2.0 = 540px; a ratio of zero or
        // less replaces this with 30% of content height, such as 2000 * 0.3 = 600px.
        int imageHeight = (int) (screenWidth * 1.f / proportion);
        if (proportion <= 0) {
            int topicImgPercent = 30; //默认高度占30%
            imageHeight = (int) (DeviceUtil.getContentHeight() * 1.f * ((float) topicImgPercent / 100));
        }
        // 设置中间容器的大小
        ViewGroup.LayoutParams rlContainerParams = rlContainer.getLayoutParams();
        rlContainerParams.width = screenWidth;
        rlContainerParams.height = imageHeight;
        rlContainer.setLayoutParams(rlContainerParams);

        // 设置FrameLayout的大小
        ViewGroup.LayoutParams frameLayoutParams = flSeriesRecommend.getLayoutParams();
        frameLayoutParams.width = screenWidth;
        frameLayoutParams.height = imageHeight;
        flSeriesRecommend.setLayoutParams(frameLayoutParams);

        // 设置ivSeriesReccomend的大小
        FrameLayout.LayoutParams ivSeriesReccomendParams = new FrameLayout.LayoutParams(screenWidth, imageHeight);
        ivSeriesReccomendParams.gravity = Gravity.CENTER;
        ivSeriesReccomend.setLayoutParams(ivSeriesReccomendParams);
        ImageOptionsUtils.setImageSize(screenWidth, imageHeight, ivSeriesReccomend);

        // Labels are hidden and cleared, then rebuilt for the new banner size, so repeated loads
        // don't stack them.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labelPOJOList = result.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(rlLableList, screenWidth, imageHeight, labelPOJOList);

        // The new image URL wins; with neither image the whole banner block is hidden.
        String imageNew = result.getImageNew();
        if (TextUtils.isEmpty(imageNew)) {
            imageNew = result.getImage();
        }

        if (TextUtils.isEmpty(imageNew)) {
            ll_tops_banner.setVisibility(View.GONE);
        } else {
            ll_tops_banner.setVisibility(View.VISIBLE);
            ImageUtil.displayImage(imageNew, ivSeriesReccomend, mOptions);
        }

        // A non-zero type shows a countdown: the server's current time goes to TimeUtil first, the
        // old task is cancelled, and a new binder starts for the start and end times.
        if (result.getType() != 0) {
            String starTime = result.getActivityStartTime();
            String endTime = result.getActivityEndTime();

            TimeUtil.syncServerTime(result.getNowTime());

            if (mTimerTask != null) {
                mTimerTask.cancel();
            }

            mTimerTask = new ActiveTimeViewBinder<>(screenWidth, imageHeight).bind(result, 2, ll_tops_banner, starTime, endTime, result.getRatio());
        } else if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            UiHelper.findView(ll_tops_banner, R.id.llActiveTime).setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {

        // Float-view type 1 is the back-to-top button; other types are ignored.
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int type) {
                switch (type) {
                    case 1:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry repeats the first load exactly, but calls fetchData without the
                // official-URL check used in initView.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);

                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    @Override
    public void onFooterClick(View v) {
        // Only the watch-more footer link opens the activity's advert action.
        if (v.getId() == R.id.tvWatchMore) {
            AdvertClickActionUtil.handleAdvertClick(mContext, mAuthorRecPOJO);
        }
    }

    // 上滑加载，下拉刷新的滑动监听
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * Both load types request search results with the current filters: refresh resets to page
         * 1 and scrolls up, load-more advances mPage first.
         */
        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {// 下拉加载
                mPage = 1;
                backTop();
                fetchDataSea();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {// 上拉加载
                mPage++;
                fetchDataSea();
            }
        }
    }

    /**
     * Starts a page-1 reload unless one is already running: the footer is removed, the search
     * counter restarts, and doRequestData is called directly with the refresh type.
     */
    private void onRefresh() {
        // 正在刷新时不重复请求
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();

            // fetchDataSea increments before sending, so the first request after a refresh carries
            // req 1.
            req = 0;
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * True when the first visible item is not position 0, meaning the list is scrolled.
     */
    private boolean isBackTop() {
        boolean b = false;
        if (urvList != null) {
            b = RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
        }

        return b;
    }

    /**
     * Also resets the listener's accumulated scroll so the back-to-top logic restarts from zero.
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Clears the refresh flag that onRefresh and selectOrder check, and hides any loading dialog.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * Marks the listener as exhausted so it stops asking for more pages.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Clears the shared statics and stops the countdown, the group-buy ticker and the price popup
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (fromActId != null)
            fromActId = null;
        if (dateType != null)
            dateType = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPricePopLogic != null) {
            mPricePopLogic.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 删除上次生成的分享图
        File file = new File(mSavePath);
        // Deletes the share image from a previous visit, then rescans the path so the gallery
        // drops it.
        if (file.exists() && file.isFile()) {
            file.delete();
            notifyAlbum();
        }
    }

    /**
     * Skipped when the category is the main query (type 1), since it is then shown in the title
     * bar.
     */
    private void addTypeName() {
        if (mScreenValues.getQueryType() != 1) {
            addFiltrateSearchWord(mScreenValues.getTypeName(), new TypeClick());
        }
    }

    /**
     * Skipped when a shop is the main query (type 4); otherwise each selected shop gets a
     * removable tag.
     */
    private void addShopSearch() {
        if (mScreenValues.getQueryType() != 4) {
            if (mScreenValues.getShops() != null) {
                for (String key : mScreenValues.getShops().keySet()) {
                    addFiltrateSearchWord(key, new ShopOrBrandClick(key, true));
                }
            }
        }
    }

    /**
     * Skipped when a brand is the main query (type 3); the map must be non-null, which
     * dealScreenVal and setMaskInfo check first.
     */
    private void addBrandSearch() {
        if (mScreenValues.getQueryType() != 3) {
            for (String key : mScreenValues.getBrandIds().keySet()) {
                addFiltrateSearchWord(key, new ShopOrBrandClick(key, false));
            }
        }
    }

    /**
     * Removes one shop or brand from the filter and its own tag, then reloads page 1 without
     * re-querying the drawer conditions.
     */
    private class ShopOrBrandClick implements View.OnClickListener {

        private String key;
        private boolean isShop;

        public ShopOrBrandClick(String key, boolean isShop) {
            this.key = key;
            this.isShop = isShop;
        }

        @Override
        public void onClick(View v) {
            if (isShop) {
                mScreenValues.removeShop(key);
            } else {
                mScreenValues.removeBrand(key);
            }
            clearFiltrate(v);
            resetFilter();
        }

    }

    /**
     * Clears the category and its tag, then reloads.
     */
    private class TypeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mScreenValues.removeCateInfo();
            clearFiltrate(v);
            resetFilter();
        }

    }

    /**
     * Clears one size; any type label other than the EU label is treated as US.
     */
    private class SizeClick implements View.OnClickListener {
        String sizeType;
        String sizeNum;

        public SizeClick(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @Override
        public void onClick(View v) {
            // Must match the label string dealScreenVal passes for EU sizes.
            if ("欧码（中国码)".equals(sizeType)) {
                mScreenValues.removeEuSize(sizeNum);
            } else {
                mScreenValues.removeUsSize(sizeNum);
            }
            clearFiltrate(v);
            resetFilter();
        }
    }

    /**
     * Sex type 0 means no sex filter.
     */
    private class SexClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mScreenValues.setSexType(0);
            clearFiltrate(v);
            resetFilter();
        }
    }

    /**
     * Keeps the bounds shown on the tag, so tapping it clears exactly the side or sides that tag
     * displayed.
     */
    private class PriceClick implements View.OnClickListener {
        private double min;
        private double max;


        public PriceClick(double minPrice, double maxPrice) {
            min = minPrice;
            max = maxPrice;
        }

        @Override
        public void onClick(View v) {
            // An "up to" tag clears max, a "from" tag clears min, and a range clears both.
            if (min == -1) {
                mScreenValues.setMaxPrice(-1);
            } else if (max == -1) {
                mScreenValues.setMinPrice(-1);
            } else {
                mScreenValues.setMaxPrice(-1);
                mScreenValues.setMinPrice(-1);
            }
            clearFiltrate(v);
            resetFilter();
        }
    }

    /**
     * null clears every tag; otherwise only the given tag is removed; the strip and its line hide
     * once no tags remain.
     */
    private void clearFiltrate(View view) {
        if (view != null) {
            mFiltrateScrollView.removeView(view);
        } else {
            mFiltrateScrollView.removeAllViews();
        }
        if (mFiltrateScrollView.getChildCount() == 0) {
            mFiltrateLayout.setVisibility(View.GONE);
            mFiltrateLine.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated against mFiltrateLayout for its layout params but added to mFiltrateScrollView;
     * every add makes the strip visible.
     */
    private void addFiltrateSearchWord(String strWord, View.OnClickListener listener) {
        View view = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
        TextView textView = (TextView) UiHelper.findView(view, R.id.filtrate_text);
        textView.setText(strWord);
        view.setOnClickListener(listener);
        mFiltrateScrollView.addView(view);
        mFiltrateLayout.setVisibility(View.VISIBLE);
        mFiltrateLine.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the main term in the search bar and hides the collapsing header and back icon.
     */
    private void addTitleBelow(String keyword) {
        mTitleBarBelow.setTitleText(keyword);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        back_icon.setVisibility(View.GONE);
    }


    /**
     * Lays out every hot brand as a chip, fills the name-to-id map, and installs a SizeListener
     * that later folds the chips into fl_brand_more.
     */
    private void setBrands(ArrayList<HotBrandListPOJO> hotBrandList) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        // 热门品牌
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_brand.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);
        for (int i = 0; i < hotBrandList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotBrandList.get(i).getBrandName());

            fl_brand.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty map the chip stays inactive and a loading toast shows; either
                    // way initFilter re-queries the conditions.
                    if (!textView.isActivated()) {
                        if (hashMapBrands.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeBrand(textView.getText().toString());
                        initFilter();
                    }
                }
            });
        }

        // The map is filled after the chips are built; click handlers only run later, so they see
        // it filled.
        for (int i = 0; i < hotBrandList.size(); i++) {
            hashMapBrands.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
        }

        // When the layout reports how many chips fit, the folded list is built from that count.
        fl_brand.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                brandSize = size;
                setHotBrand(hotBrandList, size);
            }
        });

        // Restores the active state for brands already in the filter.
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            for (int i = 0; i < fl_brand.getChildCount(); i++) {
                TextView tv = (TextView) fl_brand.getChildAt(i);
                if (mScreenValues.getBrandIds().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * 折叠
     *
     * @param hotBrandList
     */
    private void setHotBrand(ArrayList<HotBrandListPOJO> hotBrandList, int size) {
        // Keeps the first size hot brands and puts any selected brand missing from them at the
        // front; with hot [A,B,C,D], size 2 and D selected, the result is [D, A, B].
        hashMapBrands.clear();
        hotBrandStrings.clear();
        for (int i = 0; i < size; i++) {
            hashMapBrands.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
            hotBrandStrings.add(hotBrandList.get(i).getBrandName());
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            Set<Map.Entry<String, Long>> entrySet = mScreenValues.getBrandIds().entrySet();
            for (Map.Entry<String, Long> entry : entrySet) {
                String shopSrt = entry.getKey();
                if (!hotBrandStrings.contains(shopSrt)) {
                    hotBrandStrings.add(0, shopSrt);
                }
            }
        }
        setHotBrandMore(hotBrandStrings);
    }

    /**
     * Swaps the plain layout for its folded twin and rebuilds the chips there with the same toggle
     * logic.
     */
    private void setHotBrandMore(ArrayList<String> hotBrandList) {
        fl_brand.setVisibility(View.GONE);
        fl_brand_more.setVisibility(View.VISIBLE);
        fl_brand_more.removeAllViews();

        // 热门品牌
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_brand_more.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);
        for (int i = 0; i < hotBrandList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotBrandList.get(i));

            fl_brand_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hashMapBrands.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeBrand(textView.getText().toString());
                        initFilter();
                    }
                }
            });
        }

        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            for (int i = 0; i < fl_brand_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_brand_more.getChildAt(i);
                if (mScreenValues.getBrandIds().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Builds one toggle chip per hot EU size; each tap adds or removes the size and re-queries the
     * conditions.
     */
    private void setEuList(final ArrayList<String> hotEuSizeList) {
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_size.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < hotEuSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotEuSizeList.get(i));

            fl_size.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addEuSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeEuSize(textView.getText().toString());
                    }
                    initFilter();
                }
            });
        }

        fl_size.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                setHotEuSize(hotEuSizeList, size);
            }
        });

        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < fl_size.getChildCount(); i++) {
                TextView tv = (TextView) fl_size.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Keeps the first size entries and adds at the front only selected sizes absent from the whole
     * hot list; with list [36,37,38,39], size 2 and selected [39,45], the result is [45,36,37].
     */
    private void setHotEuSize(ArrayList<String> list, int size) {
        euSizeStrings.clear();
        for (int i = 0; i < size; i++) {
            euSizeStrings.add(list.get(i));
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int j = 0; j < mScreenValues.getEuSizeList().size(); j++) {
                if (!list.contains(mScreenValues.getEuSizeList().get(j))) {
                    euSizeStrings.add(0, mScreenValues.getEuSizeList().get(j));
                }
            }
        }
        setHotEuSizeLists(euSizeStrings);
    }

    /**
     * Shows the folded EU chips and hides the plain layout; selected sizes are re-activated at the
     * end.
     */
    private void setHotEuSizeLists(ArrayList<String> hotEuSizeList) {
        fl_size_more.setVisibility(View.VISIBLE);
        fl_size_more.removeAllViews();
        fl_size.setVisibility(View.GONE);

        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_size_more.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < hotEuSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotEuSizeList.get(i));

            fl_size_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addEuSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeEuSize(textView.getText().toString());
                    }
                    initFilter();
                }
            });
        }

        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < fl_size_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_size_more.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Same as setEuList for US sizes, writing to the US size list.
     */
    private void setUsList(final ArrayList<String> hotUsSizeList) {
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_us_size.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < hotUsSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotUsSizeList.get(i));

            fl_us_size.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addUsSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeUsSize(textView.getText().toString());
                    }
                    initFilter();
                }
            });
        }

        fl_us_size.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                setUsSizeList(hotUsSizeList, size);
            }
        });

        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < fl_us_size.getChildCount(); i++) {
                TextView tv = (TextView) fl_us_size.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Same folding rule as setHotEuSize, comparing selected US sizes with the whole hot list.
     */
    private void setUsSizeList(ArrayList<String> list, int size) {
        usSizeStrings.clear();
        for (int i = 0; i < size; i++) {
            usSizeStrings.add(list.get(i));
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int j = 0; j < mScreenValues.getUsSizeList().size(); j++) {
                if (!list.contains(mScreenValues.getUsSizeList().get(j))) {
                    usSizeStrings.add(0, mScreenValues.getUsSizeList().get(j));
                }
            }
        }
        setHotUsSizeLists(usSizeStrings);
    }

    /**
     * Folded US chips with the same toggle and re-activation as the EU version.
     */
    private void setHotUsSizeLists(ArrayList<String> hotUsSizeList) {
        fl_us_size_more.setVisibility(View.VISIBLE);
        fl_us_size.setVisibility(View.GONE);
        fl_us_size_more.removeAllViews();

        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_us_size_more.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < hotUsSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotUsSizeList.get(i));

            fl_us_size_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addUsSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeUsSize(textView.getText().toString());
                    }
                    initFilter();
                }
            });
        }

        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < fl_us_size_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_us_size_more.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }


    //存放分店的hashMap
    public HashMap<String, Long> hotShops;
    /**
     * Brand name to id for the hot brands; setHotBrand replaces it with only the fitted entries.
     */
    private HashMap<String, Long> hashMapBrands;
    private ArrayList<String> hotCategoryStrings, usSizeStrings, euSizeStrings;
    /**
     * Last visible brand count reported by fl_brand's SizeListener.
     */
    int brandSize = 0;

    /**
     * Makes the sex chips act like radio buttons: tapping an inactive chip deactivates the others
     * and sets the type from its position, and tapping the active one clears it.
     */
    private void setSexList(final ArrayList<ScreenSexPOJO> sexList) {
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_sex.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);
        for (int i = 0; i < sexList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(sexList.get(i).getTitle());
            fl_sex.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        // The child loop uses the list size, which matches the child count because
                        // initFilter clears fl_sex before calling this.
                        for (int j = 0; j < sexList.size(); j++) {
                            TextView textViewChild = (TextView) fl_sex.getChildAt(j);
                            if (!textViewChild.getText().toString().equals(textView.getText().toString())) {
                                textViewChild.setActivated(false);
                            } else {
                                textView.setActivated(true);
                                // The first entry maps to type 0, the same value as no filter, so
                                // choosing it adds no sex tag.
                                if (textView.getText().toString().equals(sexList.get(0).getTitle())) {
                                    mScreenValues.setSexType(0);
                                } else if (textView.getText().toString().equals(sexList.get(1).getTitle())) {
                                    mScreenValues.setSexType(1);
                                } else if (textView.getText().toString().equals(sexList.get(2).getTitle())) {
                                    mScreenValues.setSexType(2);
                                }
                            }
                        }
                    } else {
                        mScreenValues.setSexType(0);
                        textView.setActivated(false);
                    }

                }
            });
        }
    }

    /**
     * Preset price chips, also radio-like: choosing one sets both bounds and clears the typed
     * fields, and tapping it again removes both bounds.
     */
    private void setPriceList(ArrayList<ScreenPricePOJO> priceList) {
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_price.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < priceList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            final String title = priceList.get(i).getTitle();
            final int minPrice = priceList.get(i).getMinPrice();
            final int maxPrice = priceList.get(i).getMaxPrice();
            textView.setText(title);
            fl_price.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        for (int j = 0; j < fl_price.getChildCount(); j++) {
                            TextView textViewChild = (TextView) fl_price.getChildAt(j);
                            if (!textViewChild.getText().toString().equals(textView.getText().toString())) {
                                textViewChild.setActivated(false);
                            } else {
                                textView.setActivated(true);
                                mScreenValues.setMinPrice(minPrice);
                                mScreenValues.setMaxPrice(maxPrice);
                                // Clearing the end field leaves the chip active, because
                                // EditChangedListener ignores empty text.
                                et_price_start.setText("");
                                et_price_end.setText("");
                            }
                        }
                    } else {
                        textView.setActivated(false);
                        mScreenValues.setMinPrice(-1);
                        mScreenValues.setMaxPrice(-1);
                        mScreenValues.removeMinPrice();
                        mScreenValues.removeMaxPrice();
                        et_price_start.setText("");
                        et_price_end.setText("");
                    }
                }
            });
        }
    }


    private ArrayList<String> hotShopsString;
    private ArrayList<String> hotBrandStrings;

    // 设置分类
    private void setCategory(ArrayList<HotCategoryPOJO> mCategroyList) {

        // A chip uses the second-level name when that level exists, else the first-level name.
        hotCategoryStrings.clear();
        for (int i = 0; i < mCategroyList.size(); i++) {
            if (mCategroyList.get(i).getSecondCateId() == 0) {
                hotCategoryStrings.add(mCategroyList.get(i).getFirstCateName());
            } else {
                hotCategoryStrings.add(mCategroyList.get(i).getSecondCateName());
            }
        }

        fl_category.removeAllViews();
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_category.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        // A selected category missing from the hot list gets an extra active chip at the front
        // whose only action is clearing it.
        if (mScreenValues.getTypeName() != null) {
            final String typeName = mScreenValues.getTypeName();
            if (!"".equals(typeName) && !hotCategoryStrings.contains(typeName)) {
                final TextView textView = new TextView(mContext);
                textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
                textView.setBackgroundResource(R.drawable.shap_color_red_selector);
                textView.setTextSize(11);
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
                textView.setGravity(Gravity.CENTER);
                textView.setText(typeName);
                textView.setActivated(true);
                fl_category.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setActivated(false);
                        mScreenValues.removeCateInfo();
                        mScreenValues.setTypeName("");
                        initFilter();
                    }
                });
            }
        }
        for (int i = 0; i < mCategroyList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);


            if (mCategroyList.get(i).getSecondCateId() == 0) {
                textView.setText(mCategroyList.get(i).getFirstCateName());
            } else {
                textView.setText(mCategroyList.get(i).getSecondCateName());
            }
            fl_category.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exclusive selection: the tapped chip becomes active and the others inactive;
                    // its ids come from the first entry whose second name, then first name,
                    // matches the chip text.
                    if (!textView.isActivated()) {
                        for (int j = 0; j < fl_category.getChildCount(); j++) {
                            TextView textViewChild = (TextView) fl_category.getChildAt(j);
                            if (textViewChild.getText().toString().equals(textView.getText().toString())) {
                                textView.setActivated(true);
                                for (int p = 0; p < mCategroyList.size(); p++) {
                                    if (mCategroyList.get(p).getSecondCateName().equals(textView.getText().toString())) {
                                        mScreenValues.setCateInfo(mCategroyList.get(p).getFirstCateId(), mCategroyList.get(p).getSecondCateId());
                                        mScreenValues.setTypeName(textView.getText().toString());
                                        break;
                                    }
                                    if (mCategroyList.get(p).getFirstCateName().equals(textView.getText().toString())) {
                                        mScreenValues.setCateInfo(mCategroyList.get(p).getFirstCateId(), mCategroyList.get(p).getSecondCateId());
                                        mScreenValues.setTypeName(textView.getText().toString());
                                        break;
                                    }
                                }
                                initFilter();
                            } else {
                                textViewChild.setActivated(false);
                            }
                        }
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeCateInfo();
                        mScreenValues.setTypeName("");
                        initFilter();
                    }
                }
            });
        }
        // After rebuilding, the chip equal to the current category name is re-activated.
        if (mScreenValues.getTypeName() != null) {
            String category = mScreenValues.getTypeName();
            if (!"".equals(category)) {
                for (int i = 0; i < fl_category.getChildCount(); i++) {
                    TextView tvChild = (TextView) fl_category.getChildAt(i);
                    if (tvChild.getText().toString().equals(category)) {
                        tvChild.setActivated(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Re-queries the drawer conditions for the current filter and rebuilds every chip section; it
     * writes its params into mScreenValues, so later searches also send apiv "4".
     */
    public void initFilter() {
        // seq counts condition requests and goes out as req, the same key fetchDataSea later
        // overwrites with its own counter.
        seq += 1;
        mScreenValues.addParams("apiv", "4");
        mScreenValues.addParams("req", GLActiveDetailNewActivity.this.seq);
        mScreenValues.addParams("actId", mAuthorRecId);
        addSubscription(ApiClient.getService().getSearchCondition("search/item_search_condition.html", ApiClient.buildParams(mContext, mScreenValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NewFiltrateConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> filtrateConditionPOJOGsonResult) {
                        super.success(filtrateConditionPOJOGsonResult);
                        // Only the first success copies the state into resetScreenValues, making
                        // it the baseline for resets.
                        if (isOrige) {
                            resetScreenValues.copyValues(mScreenValues);
                            isOrige = false;

                        }
                        if (filtrateConditionPOJOGsonResult.getModel() != null) {
                            modeResult = filtrateConditionPOJOGsonResult.getModel();

                            //性别
                            if (modeResult.getSexList() != null) {
                                if (modeResult.getSexList().size() > 0) {
                                    ll_sexs.setVisibility(View.VISIBLE);
                                    fl_sex.removeAllViews();
                                    setSexList(modeResult.getSexList());
                                } else {
                                    ll_sexs.setVisibility(View.GONE);
                                }
                            }
                            //价格
                            if (modeResult.getPriceList() != null) {
                                ll_price_list.setVisibility(View.VISIBLE);
                                if (modeResult.getPriceList().size() > 0) {
                                    ArrayList<ScreenPricePOJO> sc = modeResult.getPriceList();
                                    fl_price.removeAllViews();
                                    setPriceList(sc);
                                } else {
                                    ll_price_list.setVisibility(View.GONE);
                                }
                            }

                            //热门分店
                            if (modeResult.getHotShopList() != null) {
                                ll_shop_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenShopPOJO> allShops = modeResult.getShopList();
                                if (modeResult.getHotShopList().size() <= 0 && allShops.size() <= 0) {
                                    ll_shop_list.setVisibility(View.GONE);
                                } else {
                                    final ArrayList<HotShopListPOJO> hotShopList;
                                    hotShopList = modeResult.getHotShopList();

                                    fl_shop.setVisibility(View.VISIBLE);
                                    fl_shop.removeAllViews();
                                    fl_shop_more.setVisibility(View.GONE);
                                    setShops(hotShopList);
                                }
                            }

                            //类别
                            if (modeResult.getHotCategoryList() != null) {
                                GLActiveDetailNewActivity.this.ll_category_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenCategoryPOJO> allCategroys = modeResult.getCategoryList();
                                if (modeResult.getHotCategoryList().size() <= 0 && allCategroys.size() <= 0) {
                                    ll_category_list.setVisibility(View.GONE);
                                } else {
                                    ArrayList<HotCategoryPOJO> hotCategoryList = modeResult.getHotCategoryList();
                                    fl_category.removeAllViews();
                                    setCategory(hotCategoryList);
                                }
                            }

                            //热门品牌
                            if (modeResult.getHotBrandList() != null) {
                                ll_brand_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenBrandPOJO> allBrands = modeResult.getBrandList();
                                if (modeResult.getHotBrandList().size() <= 0 && allBrands.size() <= 0) {
                                    ll_brand_list.setVisibility(View.GONE);
                                } else {
                                    final ArrayList<HotBrandListPOJO> hotBrandList;
                                    hotBrandList = modeResult.getHotBrandList();
                                    fl_brand.setVisibility(View.VISIBLE);
                                    fl_brand.removeAllViews();
                                    fl_brand_more.setVisibility(View.GONE);
                                    setBrands(hotBrandList);
                                }
                            }

                            //欧码
                            if (modeResult.getHotEuSizeList() != null) {
                                ll_size_list.setVisibility(View.VISIBLE);
                                ArrayList<String> allEuSizeList = modeResult.getEuSizeList();

                                if (modeResult.getHotEuSizeList().size() <= 0 && allEuSizeList.size() <= 0) {
                                    ll_size_list.setVisibility(View.GONE);
                                } else {
                                    final ArrayList<String> hotEuSizeList;
                                    hotEuSizeList = modeResult.getHotEuSizeList();
                                    fl_size.setVisibility(View.VISIBLE);
                                    fl_size.removeAllViews();
                                    fl_size_more.setVisibility(View.GONE);
                                    setEuList(hotEuSizeList);
                                }
                            }

                            //美码
                            if (modeResult.getHotUsSizeList() != null) {
                                ll_size_us_list.setVisibility(View.VISIBLE);
                                ArrayList<String> allUsSizeList = modeResult.getUsSizeList();
                                if (modeResult.getHotUsSizeList().size() <= 0 && allUsSizeList.size() <= 0) {
                                    ll_size_us_list.setVisibility(View.GONE);
                                } else {
                                    final ArrayList<String> hotUsSizeList;
                                    hotUsSizeList = modeResult.getHotUsSizeList();
                                    fl_us_size.setVisibility(View.VISIBLE);
                                    fl_us_size.removeAllViews();
                                    fl_us_size_more.setVisibility(View.GONE);
                                    setUsList(hotUsSizeList);
                                }
                            }
                        }

                    }

                    // Does not call super, so ResultSubscriber's default failure handling is
                    // skipped for this request.
                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> filtrateConditionPOJOGsonResult) {
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                }));
    }

    /**
     * 功能：热门分店
     *
     * @param hotShopList
     */
    private void setShops(final ArrayList<HotShopListPOJO> hotShopList) {
        // Builds every hot shop as a chip capped at 260dp wide with an end ellipsis, fills the
        // name-to-id map, and installs the folding SizeListener.
        hotShops.clear();
        hotShopsString.clear();
        // 热门分店
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_shop.removeAllViews();
        fl_shop.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < hotShopList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxWidth(DensityUtil.dp2px(mContext, 260));
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotShopList.get(i).getShopName());

            fl_shop.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {

                        if (hotShops.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setShop(textView.getText().toString(), hotShops.get(textView.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeShop(textView.getText().toString());
                        initFilter();
                    }
                }
            });
        }
        // Shop name to id, used when a chip is selected.
        for (int i = 0; i < hotShopList.size(); i++) {
            hotShops.put(hotShopList.get(i).getShopName(), hotShopList.get(i).getShopId());
        }

        fl_shop.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                setHotShop(hotShopList, size);
            }
        });

        //勾选热门分店
        if (mScreenValues != null && mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (int i = 0; i < fl_shop.getChildCount(); i++) {
                TextView tv = (TextView) fl_shop.getChildAt(i);
                if (mScreenValues.getShops().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Rebuilds the map from the first size shops and adds those names to hotShopsString, then puts
     * selected shops missing from it at the front before showing the folded layout.
     */
    private void setHotShop(ArrayList<HotShopListPOJO> hotShopList, int size) {
        hotShops.clear();
        for (int i = 0; i < size; i++) {
            hotShops.put(hotShopList.get(i).getShopName(), hotShopList.get(i).getShopId());
            hotShopsString.add(hotShopList.get(i).getShopName());
        }
        if (mScreenValues != null && mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            Set<Map.Entry<String, Long>> entrySet = mScreenValues.getShops().entrySet();
            for (Map.Entry<String, Long> entry : entrySet) {
                String shopSrt = entry.getKey();
                if (!TextUtils.isEmpty(shopSrt)) {
                    if (!hotShopsString.contains(shopSrt)) {
                        hotShopsString.add(0, shopSrt);
                    }
                }
            }
        }
        setHotShopMore(hotShopsString);
    }

    /**
     * Folded shop chips with the same toggle logic, capped at 260dp wide.
     */
    private void setHotShopMore(ArrayList<String> hotShopList) {
        fl_shop.setVisibility(View.GONE);
        fl_shop_more.setVisibility(View.VISIBLE);
        fl_shop_more.removeAllViews();
        int paddingStart = DensityUtil.dp2px(mContext, 10);
        int paddingEnd = DensityUtil.dp2px(mContext, 3);
        fl_shop_more.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);

        for (int i = 0; i < hotShopList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxWidth(DensityUtil.dp2px(mContext, 260));
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(paddingStart, paddingEnd, paddingStart, paddingEnd);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotShopList.get(i));

            fl_shop_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {

                        if (hotShops.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setShop(textView.getText().toString(), hotShops.get(textView.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeShop(textView.getText().toString());
                        initFilter();
                    }
                }
            });
        }

        //勾选热门分店
        if (mScreenValues != null && mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (int i = 0; i < fl_shop_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_shop_more.getChildAt(i);
                if (mScreenValues.getShops().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Builds the drawer fragments in index order, gives each the shared ScreenValues and its list,
     * and shows the one at the stored fragment index.
     */
    private void initFragment(NewFiltrateConditionPOJO modeResult) {
        fragments = new ArrayList<>();
        ArrayList<ScreenShopPOJO> shopsList;
        shopsList = modeResult == null ? new ArrayList<ScreenShopPOJO>() : modeResult.getShopList();
        screenShopFragment = new ScreenShopSeaFragment();
        screenShopFragment.setScreenValues(mScreenValues);
        Bundle bundleShop = new Bundle();
        bundleShop.putParcelableArrayList("list", shopsList);//传递分店list
        screenShopFragment.setArguments(bundleShop);
        fragments.add(screenShopFragment);

        ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
        //类别fragment
        screenTypeFragment = new ScreenTypeSeaFragment();
        screenTypeFragment.setScreenValues(mScreenValues);
        Bundle bundleCategory = new Bundle();
        bundleCategory.putParcelableArrayList("list", categoryList);//传递类别list
        screenTypeFragment.setArguments(bundleCategory);
        fragments.add(screenTypeFragment);


        ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
        //品牌fragment
        screenBrandFragment = new ScreenBrandSeaFragment();
        screenBrandFragment.setScreenValues(mScreenValues);
        Bundle bundleBrand = new Bundle();
        bundleBrand.putParcelableArrayList("list", brandList);//传递品牌list
        screenBrandFragment.setArguments(bundleBrand);
        fragments.add(screenBrandFragment);

        ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
        //价格fragment
        screenPriceFragment = new ScreenPriceSeaFragment();
        screenPriceFragment.setScreenValues(mScreenValues);
        Bundle bundlePrice = new Bundle();
        bundlePrice.putParcelableArrayList("list", priceList);//传递价格list
        screenPriceFragment.setArguments(bundlePrice);
        fragments.add(screenPriceFragment);

        // The size fragment exists only when EU or US sizes exist, so index 4 is present only in
        // that case.
        if (!CollectionUtil.isCollectionEmpty(modeResult.getEuSizeList()) || !CollectionUtil.isCollectionEmpty(modeResult.getUsSizeList())) {
            // 尺码
            screenSizeFragment = new ScreenSizeSeaFragment();
            screenSizeFragment.setScreenValues(mScreenValues);
            Bundle bundleSize = new Bundle();
            bundleSize.putStringArrayList("euSizeList", modeResult.getEuSizeList());
            bundleSize.putStringArrayList("usSizeList", modeResult.getUsSizeList());
            screenSizeFragment.setArguments(bundleSize);
            fragments.add(screenSizeFragment);
        }

        // commitAllowingStateLoss lets this run even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.screen_framelayout, fragments.get(mScreenValues.getFragmentId())).commitAllowingStateLoss();
    }

    /**
     * Refreshes existing fragments with new lists; arguments are replaced only for fragments not
     * yet added, and live ones get the data through their setters.
     */
    private void changeFragment(NewFiltrateConditionPOJO modeResult) {
        ArrayList<ScreenShopPOJO> shopsList = modeResult == null ? new ArrayList<ScreenShopPOJO>() : modeResult.getShopList();
        if (!screenShopFragment.isAdded()) {
            Bundle bundleShop = new Bundle();
            bundleShop.putParcelableArrayList("list", shopsList);//传递分店list
            screenShopFragment.setArguments(bundleShop);
        }
        screenShopFragment.setShops(shopsList);

        ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
        if (!screenTypeFragment.isAdded()) {
            Bundle bundleCategory = new Bundle();
            bundleCategory.putParcelableArrayList("list", categoryList);//传递类别list
            screenTypeFragment.setArguments(bundleCategory);
        }
        screenTypeFragment.setCategoryList(categoryList);

        ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
        if (!screenBrandFragment.isAdded()) {
            Bundle bundleBrand = new Bundle();
            bundleBrand.putParcelableArrayList("list", brandList);//传递品牌list
            screenBrandFragment.setArguments(bundleBrand);
        }
        screenBrandFragment.updateBrands(brandList);
        ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
        // An empty price list leaves the price fragment as it was.
        if (!CollectionUtil.isCollectionEmpty(priceList)) {
            if (!screenPriceFragment.isAdded()) {
                Bundle bundlePrice = new Bundle();
                bundlePrice.putParcelableArrayList("list", priceList);//传递价格list
                screenPriceFragment.setArguments(bundlePrice);
            }
            screenPriceFragment.updateList(priceList);
        }

        ArrayList<String> euSizeList = modeResult.getEuSizeList();
        ArrayList<String> usSizeList = modeResult.getUsSizeList();
        if (!CollectionUtil.isCollectionEmpty(euSizeList) || !CollectionUtil.isCollectionEmpty(usSizeList)) {
            // A size fragment is created late and appended when sizes first appear after the
            // initial build.
            if (screenSizeFragment == null) {
                screenSizeFragment = new ScreenSizeSeaFragment();
                screenSizeFragment.setScreenValues(mScreenValues);
                Bundle bundleSize = new Bundle();
                bundleSize.putStringArrayList("euSizeList", modeResult.getEuSizeList());
                bundleSize.putStringArrayList("usSizeList", modeResult.getUsSizeList());
                screenSizeFragment.setArguments(bundleSize);
                fragments.add(screenSizeFragment);
            } else {
                if (!screenSizeFragment.isAdded()) {
                    Bundle bundleSize = new Bundle();
                    bundleSize.putStringArrayList("euSizeList", euSizeList);
                    bundleSize.putStringArrayList("usSizeList", usSizeList);
                    screenSizeFragment.setArguments(bundleSize);
                }
                // Sizes are passed keyed by the same labels used for the tags.
                Map<String, List<String>> map = new ArrayMap<>();
                if (!CollectionUtil.isCollectionEmpty(euSizeList)) {
                    map.put("欧码（中国码)", euSizeList);
                }
                if (!CollectionUtil.isCollectionEmpty(usSizeList)) {
                    map.put("美码", usSizeList);
                }
                screenSizeFragment.setSizeData(map);
            }
        }
    }

    /**
     * 动态的切换fragment
     *
     * @param index
     */
    private void setFragment(int index) {
        // Hides the current fragment and shows the target, adding it first when needed; choosing
        // the current index does nothing.
        if (fragments != null && mScreenValues.getFragmentId() != index) {
            Fragment mCurrent = fragments.get(mScreenValues.getFragmentId()); //当前显示的fragment
            Fragment mTarget = fragments.get(index);            //从list列表里面获取fragment
            if (mTarget.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mCurrent).show(mTarget).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mCurrent).add(R.id.screen_framelayout, mTarget).commit();
            }
            mScreenValues.setFragmentId(index);
        }
    }

    /**
     * seq counts condition requests; req counts search requests since the last onRefresh.
     */
    private int seq = 0, req = 0;

    /**
     * Sends the search with the shared filter params plus page, actId and the tracking ids;
     * results go to setData.
     */
    private void fetchDataSea() {
        req += 1;
        mScreenValues.addParams("req", GLActiveDetailNewActivity.this.req);
        mScreenValues.addParams("page", mPage);
        mScreenValues.addParams("actId", mAuthorRecId);

        //统计pv参数
        if (!TextUtils.isEmpty(mTabName)) {
            mScreenValues.addParams("tabName", mTabName);
        }

        if (!TextUtils.isEmpty(mModuleName)) {
            mScreenValues.addParams("fromModuleName", mModuleName);
        }

        if (!TextUtils.isEmpty(mPushId)) {
            mScreenValues.addParams("pushId", mPushId);
        }

        addSubscription(ApiClient.getService().searchItemExt("search/item_search_ext.html", ApiClient.buildParams(mContext, mScreenValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSearchExtPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemSearchExtPOJO> extPOJOGsonResult) {
                        super.success(extPOJOGsonResult);
                        setData(extPOJOGsonResult.getModel());
                    }

                    @Override
                    public void failure(GsonResult<ItemSearchExtPOJO> result) {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        // Steps back a load-more page so it is retried: if page 3 fails, mPage
                        // returns to 2 and the next scroll asks for 3 again.
                        if (mPage > 1) mPage--;
                        super.failure(result);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        if (mPage > 1) mPage--;
                        super.connectFailed();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        if (mPage > 1) mPage--;
                        super.tokenExpired();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        mAdapter.notifyDataSetChanged();
                        if (mPage > 1) mPage--;
                        super.requestTimeout();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                }));
    }

    /**
     * Page 1 replaces the list and applies the server's mask info, while later pages append only
     * the new rows.
     */
    private void setData(ItemSearchExtPOJO pojo) {
        if (pojo == null) {
            stopRefresh();
            return;
        }
        List<USAListPOJO> list = pojo.getSearchList();
        stopRefresh();
        boolean isEmpty = CollectionUtil.isCollectionEmpty(list);
        if (mPage == 1) {
            // Mask info arrives only with page 1 and rewrites the filter state and tags.
            if (pojo.getMaskInfo() != null) {
                setMaskInfo(pojo.getMaskInfo());
            }
            mAdapter.clear();
            mAdapter.addShareItems(list, true, false);

            if (isEmpty) {
                setNotMore();
                urvList.showEmptyView();
                mAdapter.notifyDataSetChanged();
            } else {
                urvList.hideEmptyView();
                mAdapter.setFooterView(mFooterView);
                // Scrolls up only when the list is not already at the top.
                if (isBackTop()) {
                    backTop();
                }
                mAdapter.notifyDataSetChanged();
            }

            // A first load that ends here also leaves the reload view's loading state.
            if (isFirstLoading) {
                isFirstLoading = false;
                llReloadView.setViewByStatus(1001);
            }
        } else {
            if (isEmpty) {
                setNotMore();

                mAdapter.addFooter();
                mAdapter.showNoMore();
            }

            // size is the item count before the new items are added, which is the position passed
            // to notifyItemRangeInserted.
            int size = mAdapter.getItemCount();
            // With an empty page the footer becomes the no-more row and the whole list is redrawn.
            if (isEmpty) {
                size = size - 1;
            }
            // 添加数据时，只刷新新增的布局
            if (!isEmpty) {
                mAdapter.addShareItems(list, true, false);
                // For example, 20 existing items plus 10 new ones gives
                // notifyItemRangeInserted(20, 10).
                mAdapter.notifyItemRangeInserted(size, list.size());
            } else {
                mAdapter.notifyDataSetChanged();
            }
            stopRefresh();
        }
    }

    private MaskInfoPOJO mMaskInfo;

    /**
     * Copies the server's detected brand, shop and category into the filter; mainly 1, 2 and 3
     * mark category, brand or shop as the main query (types 1, 3, 4) and show it in the title bar.
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo) {
        mMaskInfo = maskInfo;
        // maskKey is dropped so it isn't sent again with later searches.
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);
        List<BrandInfoPOJO> brands = maskInfo.getBrand();
        List<ShopInfoPOJO> shops = maskInfo.getShop();
        CateInfoPOJO cate = maskInfo.getCate();
        if (!CollectionUtil.isCollectionEmpty(brands)) {
            for (BrandInfoPOJO brand : brands) {
                mScreenValues.setBrand(brand.getName(), brand.getId());
                if (maskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(3);
                    // Called per brand, so with several brands the last one stays in the title
                    // bar.
                    addTitleBelow(brand.getName());
                }
            }
            addBrandSearch();
        }

        if (!CollectionUtil.isCollectionEmpty(shops)) {
            for (ShopInfoPOJO shop : shops) {
                mScreenValues.setShop(shop.getName(), shop.getId());
                if (maskInfo.getMainly() == 3) {
                    mScreenValues.setQueryType(4);
                    addTitleBelow(shop.getName());
                }
            }
            addShopSearch();
        }

        if (cate != null) {
            mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
            // A second-level id of 0 means the category name comes from the first level.
            if (mScreenValues.getSecondId() == 0) {
                mScreenValues.setTypeName(cate.getFirstCateName());
                if (maskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(1);
                    addTitleBelow(cate.getFirstCateName());
                }
            } else {
                mScreenValues.setTypeName(cate.getSecondCateName());
                if (maskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(1);
                    addTitleBelow(cate.getSecondCateName());
                }
            }
            addTypeName();
        }
    }

    /**
     * Attached only to the end-price field: any non-empty text deactivates every preset price chip
     * but leaves the bounds unchanged until getDetails reads the fields.
     */
    public class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                for (int i = 0; i < fl_price.getChildCount(); i++) {
                    TextView textViewChild = (TextView) fl_price.getChildAt(i);
                    //把勾全部去掉
                    textViewChild.setActivated(false);
                }
            }
        }
    }

    /**
     * Endless group-buy list: the count is huge, and rows take users from a rotating index instead
     * of their position.
     */
    public class GroupAdapter extends BaseAdapter {

        private int index = 0;
        private List<GroupBuyUserPojo> groupList;

        public GroupAdapter(List<GroupBuyUserPojo> groupList) {
            this.groupList = groupList;
        }

        @Override
        public int getCount() {
            // Half of Integer.MAX_VALUE keeps the ticker from reaching the end.
            return Integer.MAX_VALUE / 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_author_group_buy_share_new, groupListView, false);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.title = (TextView) convertView.findViewById(R.id.goods_title);
                holder.time = (TextView) convertView.findViewById(R.id.buy_time);
                holder.item = (RelativeLayout) convertView.findViewById(R.id.share_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each getView call, re-binds included, takes the next user; with three users the
            // calls show 0, 1, 2, 0 and so on, so row order follows call order, not position.
            final GroupBuyUserPojo groupBuyUserPojo = groupList.get(index);
            ImageLoader.getInstance().displayImage(groupBuyUserPojo.getAvatar(), holder.avatar, mAvatarOption);
            holder.time.setText(groupBuyUserPojo.getBuyTime());
            StringBuilder stringBuilder = new StringBuilder();
            // Each user must have at least one share: the trailing comma is cut with length - 1,
            // and the item click opens the first share.
            for (GroupGoodsPojo pojo : groupBuyUserPojo.getShareList()) {
                stringBuilder.append(pojo.getItemTitle()).append(",");
            }
            // 去掉末尾的逗号
            holder.title.setText(stringBuilder.subSequence(0, stringBuilder.length() - 1));
            if (index == groupList.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openHomePageByToken(mContext, groupBuyUserPojo.getuToken(), mViewPageDataModel);
                }
            });
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openGoodsDetail(mContext, groupBuyUserPojo.getShareList().get(0).getShareId(), mViewPageDataModel);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView time;
        RelativeLayout item;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }

    /**
     * selectOrder handles the first four values; NEW_GOOD reaches its default branch and only
     * clears the sort state.
     */
    private enum MENU_STATUS {
        SYNTHESIS(0), DISCOUNT(1), PRICE_INCR(2), PRICE_DECR(3), NEW_GOOD(4);
        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
