/*
 * Runs a product search result screen. It shows a two-column product list with paging, a
 * collapsing banner for brand or shop searches, horizontal strips of hot items, activity images
 * and shared posts, sort tabs, a bar of removable filter chips and a right-side drawer of filter
 * tags. All search state lives in one ScreenValues object, whose parameter map is signed and sent
 * to the item search endpoint by fetchData and to the filter condition endpoint by initFilter.
 * Each successful search response fills the list and strips and then calls initFilter; its
 * response rebuilds the drawer tag groups and is cached for the drawer fragments. Chip, tag and
 * sort clicks edit ScreenValues and reload page 1 through resetFilter or requestFilterData.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLBrandHeaderScrollAdapter;
import com.mivonor.lylx.app.adapter.GLSeriesRecommendAdapter;
import com.mivonor.lylx.app.adapter.HorizontalImgAdapter;
import com.mivonor.lylx.app.adapter.HorizontalShareAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.ScreenBrandNewFragment;
import com.mivonor.lylx.app.fragment.ScreenPriceNewFragment;
import com.mivonor.lylx.app.fragment.ScreenShopNewFragment;
import com.mivonor.lylx.app.fragment.ScreenSizeNewFragment;
import com.mivonor.lylx.app.fragment.ScreenTypeNewFragment;
import com.mivonor.lylx.app.helper.LeftSnapHelper;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.PricePopController;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BannerIntroducePOJO;
import com.mivonor.lylx.app.pojo.BrandInfoPOJO;
import com.mivonor.lylx.app.pojo.CateInfoPOJO;
import com.mivonor.lylx.app.pojo.HotBrandListPOJO;
import com.mivonor.lylx.app.pojo.HotCategoryPOJO;
import com.mivonor.lylx.app.pojo.HotShopListPOJO;
import com.mivonor.lylx.app.pojo.ItemSearchExtPOJO;
import com.mivonor.lylx.app.pojo.MaskInfoPOJO;
import com.mivonor.lylx.app.pojo.NewFiltrateConditionPOJO;
import com.mivonor.lylx.app.pojo.ScreenBrandPOJO;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.pojo.ScreenPricePOJO;
import com.mivonor.lylx.app.pojo.ScreenSexPOJO;
import com.mivonor.lylx.app.pojo.ScreenShopPOJO;
import com.mivonor.lylx.app.pojo.SearchActivityResultPOJO;
import com.mivonor.lylx.app.pojo.SellHotListPOJO;
import com.mivonor.lylx.app.pojo.ShareProductPOJO;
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
import com.mivonor.lylx.app.util.DensityUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.DividerItemDecoration;
import com.mivonor.lylx.app.view.FlowLayout;
import com.mivonor.lylx.app.view.FlowLayoutMore;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.GLSearchTitleBar;
import com.mivonor.lylx.app.view.GLSearchTitleBarNew;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HaitaoFiltrateNewAct extends GLParentActivity implements GLSeriesRecommendAdapter.OnFooterClickListener, GLSearchTitleBar.SearchTitleBarClick,GLSearchTitleBarNew.SearchTitleBarClick {
    /**
     * Static, so every instance of this activity shares it. It is read from the "maskKey" extra,
     * sent by initFilter and passed to the recommend-more screen, and onStop sets it back to null.
     */
    public static String maskKey;
    public static final String INTENT_MAINLY = "mainly";
    /**
     * Static and set from the keyword returned by the search screen; onStop sets it back to null.
     */
    public static  String fromKeyword;
    /**
     * Request codes matched in onActivityResult. toSearchOrHot passes SEARCHNEARORHOTACT when it
     * opens the search screen, so that keyword result comes back under the matching case.
     */
    private  final int SCREENACT=10;
    private  final int SEARCHNEARORHOTACT=11;
    private  final int SHOP_CART = 12;//购物车登陆
    /**
     * fetchData increments it before each send and adds it as "req". onRefresh sets it to 0, so
     * the first request after a refresh carries 1.
     */
    private  int req;//商品列表请求序号，每次请求自增
    /** 综合 */
    private  TextView synthesis=null;
    /** 新品*/
    private  TextView newGoods=null;
    /** 商品*/
    private UltimateRecyclerView urvList= null;
    /** 商品列表适配器*/
    private GLSeriesRecommendAdapter mAdapter= null;
    /**滚动监听，处理刷新和加载更多*/
    private RecyclerViewScrollListener mScrollListener= null;
    /**是否展开*/
    private boolean mIsExpanded=false;
    /**加载类视图*/
    private GLReloadView llReloadView = null;
    /**是否第一次加载*/
    private boolean isFirstLoading = false;
    /**
     * Page numbers start at 1. Load-more increments the page before fetching. Every failure
     * callback decrements it when it is above 1, so the page that failed is requested again on the
     * next load-more.
     */
    private int mPage=1;//当前翻第几页
    /**
     * Inflated once in initList and added to the adapter again by setData whenever page 1 returns
     * ten or more items.
     */
    private View mFooterView=null;//上拉加载footer
    private GLFloatView llFloatView= null;
    /**
     * selectOrder may run while a refresh is in progress only until its first call, which sets
     * this flag to true.
     */
    private boolean initComplete =false;
    /**
     * Passed to analytics and to every GLViewPageDataModel built here. It changes to a second
     * value after a filter is confirmed or a new keyword arrives.
     */
    private String  mPageName ="搜索结果页";//页面名称

    private GLViewPageDataModel mViewPageDataModel= null;
    private String mTabName =null;
    private String mModuleName =null;
    private String mPushId =null;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Share id of the last item on the latest non-empty page. fetchData sends it only for pages
     * above 1.
     */
    private Long lastShareId;

    private LinearLayout mFiltrateLayout;   //筛选顶部布局
    private LinearLayout mFiltrateScrollView; //筛选标签容器
    private View mFiltrateLine;             // 筛选下方分割线
    private LinearLayout ll_filter_area;	//筛选入口布局
    private LinearLayout ll_price_area;	//价格排序布局

    private AppBarLayout mAppbarLayout;
    private Toolbar mToolbar; //toolbar
    private TextView mNameText;
    private TextView mSubText;
    private TextView mIntroduceText;
    private ImageView mIntroduceImage;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mBannerView;
    private GLSearchTitleBar mTitleBarTop;
    private GLSearchTitleBarNew mTitleBarBelow;

    private BannerIntroducePOJO mBannerIntroduce;
    private ImageView mBackIcon;
    private ImageView mBannerImage;
    private ImageView mLogoImage;
    private RecyclerView mHorizontalImgRecyclerView;
    private UltimateRecyclerView mHorizontalRecyclerView;
    private GLBrandHeaderScrollAdapter mHeaderAdapter;
    private HorizontalImgAdapter mHorizontalImgAdapter;
    private TextView mMoreTextView;
    private TextView mShareMoreTextView;
    private View mHorizontalHeader;
    private View mHorizontalShareHeader;
    private RecyclerView mHorizontalShareRecyclerView;
    private HorizontalShareAdapter mHorizontalShareAdapter;
    private ItemSearchExtPOJO mItemSearchExtPOJO;
    /**
     * Id of the first brand or shop in the mask info. The shared-posts title click opens the share
     * screen with it.
     */
    private long mShopOrBrandId;

    private MaskInfoPOJO mMaskInfo;
    /**
     * 0 means the next price tap sorts low to high and sets the flag to 1; 1 means the next tap
     * sorts high to low and sets it back to 0.
     */
    private int flag = 0;// 价格排序切换状态
    /************************筛选相关************************/
    private ScreenValues mScreenValues;//记录筛选参数
    /**
     * Built on the first click after a condition response arrives. The order is 0 shop, 1
     * category, 2 brand, 3 price and 4 size; the size fragment exists only when a size list is
     * non-empty. setFragment and getFragmentId use these indices.
     */
    private List<Fragment> fragments;
    private ScreenSizeNewFragment screenSizeFragment;
    private ScreenPriceNewFragment screenPriceFragment;
    private ScreenBrandNewFragment screenBrandFragment;
    private ScreenTypeNewFragment screenTypeFragment;
    private ScreenShopNewFragment screenShopFragment;

    /**
     * Latest filter condition response. It stays null until initFilter succeeds the first time,
     * and until then onNoFastClick does not build or update the drawer fragments.
     */
    private NewFiltrateConditionPOJO modeResult;
    private RelativeLayout rl_category;
    private RelativeLayout rl_brand;
    private RelativeLayout rl_size;
    private RelativeLayout rl_us_size;
    public LinearLayout llAll;
    private LinearLayout ll_trans_left;
    private LinearLayout ll_sexs;
    private LinearLayout ll_price_list;
    private LinearLayout ll_shop_list;
    private LinearLayout ll_brand_list;
    private LinearLayout ll_category_list;
    private LinearLayout ll_size_list;
    private LinearLayout ll_size_us_list;
    private EditText et_price_start;
    private EditText et_price_end;
    private FlowLayout fl_sex;
    private FlowLayout fl_price;
    private FlowLayout fl_shop;
    private FlowLayoutMore fl_shop_more;
    private FlowLayout fl_brand;
    private FlowLayoutMore fl_brand_more;
    private FlowLayout fl_category;
    private FlowLayout fl_size;
    private FlowLayoutMore fl_size_more;
    private FlowLayout fl_us_size;
    private FlowLayoutMore fl_us_size_more;
    private TextView tv_reset;
    private TextView tv_sure;
    private RelativeLayout rl_shop;
    private DrawerLayout dlDrawer;
    /**
     * Maps each shop name to its id for the tags now shown. A shop tag click looks up the id here
     * by its text. While the map is empty, selecting a tag shows a loading toast and selects
     * nothing.
     */
    public HashMap<String, Long> hotShops;
    private ArrayList<String> hotShopsString;
    /**
     * Maps brand name to brand id. Brand tag clicks use it the same way hotShops is used for
     * shops.
     */
    private HashMap<String, Long> hashMapBrands;
    private ArrayList<String> hotBrandStrings;
    private ArrayList<String> hotCategoryStrings;
    private ArrayList<String> euSizeStrings;
    private ArrayList<String> usSizeStrings;
    /**
     * Last column count that fl_brand passed to its size listener.
     */
    int brandSize = 0;
    /************重置时恢复的初始筛选参数************/
    private ScreenValues resetScreenValues;
    /**
     * True until the first successful condition response. That response copies mScreenValues into
     * resetScreenValues and clears the flag, so resets() always goes back to the filters in force
     * at that moment.
     */
    private boolean isOrige = true;
    private ImageView iv_price;
    private TextView tv_price;
    /**
     * Counter kept by initFilter, separate from req. initFilter also writes its value under the
     * "req" key through addParams, the same key fetchData uses.
     */
    private int seq = 0;//item_search_condition 请求序号
    private PricePopController mPricePopLogic;

    /**
     * Sort choices handled by selectOrder, which switches on the constant rather than on its
     * index.
     */
    private enum MENU_STATUS {
        SYNTHESIS(0),//综合
        DISCOUNT(1),//折扣
        PRICE_INCR(2),//价格由低到高
        PRICE_DECR(3),//价格由高到低
        NEW_GOOD(4);//新品

        private int index;
        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initData() {
        resetScreenValues = new ScreenValues();
        Intent intent = getIntent();

        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                maskKey = bundle.getString("maskKey",null);
                // Tab, module and push ids are copied from this model because fetchData adds each
                // one as a parameter only when it is not empty.
                mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            }
            if (null != mViewPageDataModel){
                mTabName = mViewPageDataModel.getTabName();
                mModuleName = mViewPageDataModel.getModuleName();
                mPushId = mViewPageDataModel.getPushId();
            }
            //统计
            AnalyticsReporter.onEvent(mContext, "SearchResultOpen");

            if (intent.hasExtra("ScreenValues")){
                // The incoming query type and filters decide the title setup in initCreateSearch
                // and what the first list request carries.
                mScreenValues = (ScreenValues) intent.getSerializableExtra("ScreenValues");
            }else{
                mScreenValues = new ScreenValues();
            }
            // Allocated here because the tag builders clear and refill these collections on every
            // condition response.
            hotShops = new HashMap<String,Long>();
            hotShopsString = new ArrayList<String>();
            hashMapBrands = new HashMap<String,Long>();
            hotBrandStrings = new ArrayList<String>();
            hotCategoryStrings = new ArrayList<String>();
            euSizeStrings = new ArrayList<String>();
            usSizeStrings = new ArrayList<String>();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.haitao_filtrate_new);
        llReloadView = (GLReloadView) this.findView(R.id.llReloadView);
        // Puts the reload view into the same status that the retry handler sets before fetching.
        // isFirstLoading makes the first successful page switch it to 1001.
        llReloadView.setViewByStatus(1000);
        isFirstLoading = true;
        synthesis = (TextView) this.findView(R.id.tv_synthesis);
        newGoods = (TextView) this.findView(R.id.tv_new);
        urvList= (UltimateRecyclerView) this.findView(R.id.urvList);
        llFloatView = (GLFloatView) this.findView(R.id.llFloatView);
        mFiltrateLayout = (LinearLayout) this.findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout) this.findView(R.id.filtrate_scrollview);
        mFiltrateLine = this.findView(R.id.filtrate_line);
        ll_price_area = (LinearLayout) this.findView(R.id.ll_price_area);
        iv_price = (ImageView) this.findView(R.id.iv_price);
        tv_price = (TextView) this.findView(R.id.tv_price);
        ll_filter_area = (LinearLayout) this.findView(R.id.ll_filter_area);

        mTitleBarTop = (GLSearchTitleBar) this.findView(R.id.title_bar_top);
        mTitleBarBelow = (GLSearchTitleBarNew) this.findView(R.id.title_bar_below);
        mBannerView = this.findView(R.id.filtrate_banner);
        mBannerImage = (ImageView) this.findView(R.id.banner_image);
        mBackIcon = (ImageView) this.findView(R.id.back_icon);
        mLogoImage = (ImageView) this.findView(R.id.logo_image);
        mNameText = (TextView) this.findView(R.id.name_text);
        mSubText = (TextView) this.findView(R.id.subtitle_text);
        mIntroduceText = (TextView) this.findView(R.id.introduce_text);
        mIntroduceImage = (ImageView) this.findView(R.id.img_introduce_more);
        mToolbar = (Toolbar) this.findView(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) this.findView(R.id.collapse_toolbar);
        mCollapsingToolbarLayout.setTitle(" ");
        this.setSupportActionBar(mToolbar);
        //初始化浮标控件必要参数
        llFloatView.setStrPageRefer(mPageName);
        GLStaticResourceUtil util = GLStaticResourceUtil.getInstance();
        boolean isKefuBtnDisplay = util.isListShowConnect();
        boolean isTopBtnDisplay = util.isListShowTop();
        llFloatView.setShowKefuButton(isKefuBtnDisplay);
        llFloatView.setShowBackTopButton(isTopBtnDisplay);
        //toolbar设置
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Clears the navigation icon, so the back control that shows is mBackIcon or the one in
        // the title bars.
        mToolbar.setNavigationIcon(null);

        mAppbarLayout = (AppBarLayout) this.findView(R.id.appbar);

        //banner下的图片轮播
        initImgRecyclerView();
        //热销
        initHotRecyclerView();
        //晒单部分
        initSharesRecyclerView();

        llAll = (LinearLayout) this.findView(R.id.ll_all);
        ll_trans_left = (LinearLayout) this.findView(R.id.ll_trans_left);
        dlDrawer = (DrawerLayout) findView(R.id.dlDrawer);
        // A negative top padding equal to the status bar height lifts the drawer content by that
        // amount.
        dlDrawer.setPadding(0,-DeviceUtil.getStatusBarHeight(),0,0);
        ll_shop_list = (LinearLayout) this.findView(R.id.ll_shop_list);
        rl_shop = (RelativeLayout) this.findView(R.id.rl_shop);
        fl_shop = (FlowLayout) findViewById(R.id.fl_shop);
        fl_shop_more = (FlowLayoutMore) findViewById(R.id.fl_shop_more);
        ll_brand_list = (LinearLayout) this.findView(R.id.ll_brand_list);
        rl_brand = (RelativeLayout) this.findView(R.id.rl_brand);
        fl_brand = (FlowLayout) findView(R.id.fl_brand);
        fl_brand_more = (FlowLayoutMore) findViewById(R.id.fl_brand_more);
        ll_category_list = (LinearLayout) this.findView(R.id.ll_category_list);
        rl_category = (RelativeLayout) this.findView(R.id.rl_category);
        fl_category = (FlowLayout) this.findView(R.id.fl_category);
        fl_sex = (FlowLayout) this.findView(R.id.fl_sex);
        ll_sexs = (LinearLayout) this.findView(R.id.ll_sexs);
        ll_price_list = (LinearLayout) this.findView(R.id.ll_price_list);
        fl_price = (FlowLayout) this.findView(R.id.fl_price);
        et_price_start = (EditText) this.findView(R.id.et_price_start);
        et_price_end = (EditText) this.findView(R.id.et_price_end);
        ll_size_list = (LinearLayout) this.findView(R.id.ll_size_list);
        rl_size = (RelativeLayout) this.findView(R.id.rl_size);
        fl_size = (FlowLayout) this.findView(R.id.fl_size);
        fl_size_more = (FlowLayoutMore) findViewById(R.id.fl_size_more);
        ll_size_us_list = (LinearLayout) this.findView(R.id.ll_size_us_list);
        rl_us_size = (RelativeLayout) this.findView(R.id.rl_us_size);
        fl_us_size = (FlowLayout) this.findView(R.id.fl_us_size);
        fl_us_size_more = (FlowLayoutMore)findViewById(R.id.fl_us_size_more);
        tv_reset = (TextView) this.findView(R.id.tv_reset);
        tv_sure = (TextView) this.findView(R.id.tv_sure);
        // The combined sort starts selected, which matches a request with no priceOrder or
        // discountOrder parameter.
        synthesis.setActivated(true);

        // Switches between the banner and the compact top title. For example, with a banner 400 px
        // high the threshold is -200. Offsets below -200 show mTitleBarTop and hide mBackIcon.
        // Other offsets hide mTitleBarTop and show mBackIcon, but only when banner data has been
        // received.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -mBannerView.getHeight()/2){
                    if (mTitleBarTop.getVisibility()!= View.VISIBLE){
                        mTitleBarTop.setVisibility(View.VISIBLE);
                    }
                    if (mBackIcon.getVisibility() != View.GONE){
                        mBackIcon.setVisibility(View.GONE);
                    }
                }else{
                    if (mTitleBarTop.getVisibility() != View.GONE){
                        mTitleBarTop.setVisibility(View.GONE);
                    }
                    if (mBannerIntroduce != null){
                        if (mBackIcon.getVisibility() != View.VISIBLE){
                            mBackIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Creates the list and scroll listener, sets the title for the query type, then loads page
        // 1.
        this.initList();
        this.initCreateSearch();
        this.resetFilter();
        //输入价格时取消价格标签的选中状态
        et_price_end.addTextChangedListener(new EditChangedListener());
        //设置沉浸式通知栏
        String className = getClass().getName();
        // getClass() returns this activity or a subclass, so the status bar is styled unless the
        // running class is one of the three listed.
        if (!GLReviewImageActivity.class.getName().equals(className) &&
                !GLGuideActivity.class.getName().equals(className) &&
                !GLLaunchActivity.class.getName().equals(className)){
            StatusBarLogic logic = new StatusBarLogic(this,this);
            if (isPopupActivity()){
                logic.setPopupStatusBar();
            } else{
                logic.setStatusBar();
            }
        }
    }

    /**
     * Horizontal strip of shared posts. setData shows or hides its header depending on whether the
     * response has any.
     */
    private void initSharesRecyclerView() {
        mHorizontalShareHeader = this.findView(R.id.layout_shares_hori);
        mHorizontalShareRecyclerView = (RecyclerView) this.findView(R.id.layout_shares_hori_urvList);
        mShareMoreTextView = (TextView) this.findView(R.id.shares_hori_title);
        mHorizontalShareRecyclerView.setHasFixedSize(true);
        mHorizontalShareRecyclerView.setSaveEnabled(true);
        mHorizontalShareRecyclerView.setClipToPadding(false);
        //设置水平
        mHorizontalShareRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        //设置分割线
        mHorizontalShareRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0,R.drawable.shape_divider_dp10_hori));
        mHorizontalShareAdapter = new HorizontalShareAdapter(mContext,new GLViewPageDataModel(mPageName));
        mHorizontalShareRecyclerView.setAdapter(mHorizontalShareAdapter);
    }

    /**
     * Horizontal strip of activity images. LeftSnapHelper snaps it after a scroll. setData fills
     * it only on page 1.
     */
    private void initImgRecyclerView() {
        mHorizontalImgRecyclerView = (RecyclerView) this.findView(R.id.layout_img_hori);
        mHorizontalImgRecyclerView.setHasFixedSize(true);
        mHorizontalImgRecyclerView.setSaveEnabled(true);
        //设置图片内边距,内容显示区域充满RecyclerView
        mHorizontalImgRecyclerView.setClipToPadding(false);
        //设置横向分隔线
        mHorizontalImgRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0,R.drawable.shape_divider_dp10_hori));
        mHorizontalImgRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
        mHorizontalImgAdapter = new HorizontalImgAdapter(mContext);
        mHorizontalImgRecyclerView.setAdapter(mHorizontalImgAdapter);
        LeftSnapHelper leftSnapHelper = new LeftSnapHelper();
        leftSnapHelper.attachToRecyclerView(mHorizontalImgRecyclerView);
    }

    /**
     * Horizontal strip of hot-selling items. A tap opens the item detail with a copy of the page
     * model named after this page, or a new model when none came in.
     */
    private void initHotRecyclerView() {
        mHorizontalHeader = this.findView(R.id.layout_brand_hori);
        mHorizontalRecyclerView = (UltimateRecyclerView) this.findView(R.id.layout_brand_hori_urvList);
        mMoreTextView = (TextView) this.findView(R.id.brand_top_hot);
        mHorizontalRecyclerView.setHasFixedSize(true);
        mHorizontalRecyclerView.setSaveEnabled(true);
        //设置图片内边距,内容显示区域充满RecyclerView
        mHorizontalRecyclerView.setClipToPadding(false);
        //设置水平
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mHorizontalRecyclerView.setLayoutManager(manager);
        mHeaderAdapter = new GLBrandHeaderScrollAdapter(this, null, new ItemClickCallback() {
            @Override
            public void onClickItem(int position, View v) {
                // The adapter item at the tapped position is cast to SellHotListPOJO, the type
                // setData appends through appendHotList.
                SellHotListPOJO pojo = (SellHotListPOJO) mHeaderAdapter.getItem(position);
                //处理点击事件
                GLViewPageDataModel dataModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : new GLViewPageDataModel(mPageName);
                ActivityRouter.openActiveDetail(mContext, pojo.getItemId(), dataModel);
            }
        });
        mHorizontalRecyclerView.setAdapter(mHeaderAdapter);

    }

    /**
     * Reports the page view. It runs after every successful search response, including load-more
     * pages.
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void setListener() {
        ClickUtil.setNoFastClickListener(this.findView(R.id.synthesis_area), this);
        ClickUtil.setNoFastClickListener(newGoods, this);
        ClickUtil.setNoFastClickListener(ll_price_area, this);
        ClickUtil.setNoFastClickListener(ll_filter_area, this);
        ClickUtil.setNoFastClickListener(this.findView(R.id.tv_filter), this);
        ClickUtil.setNoFastClickListener(this.findView(R.id.filtrate_clear), this);
        ClickUtil.setNoFastClickListener(this.findView(R.id.ivLeft), this);
        ClickUtil.setNoFastClickListener(mBackIcon,this);
        ClickUtil.setNoFastClickListener(mIntroduceImage,this);
        ClickUtil.setNoFastClickListener(ll_trans_left,this);
        ClickUtil.setNoFastClickListener(rl_shop,this);
        ClickUtil.setNoFastClickListener(rl_brand,this);
        ClickUtil.setNoFastClickListener(rl_category,this);
        ClickUtil.setNoFastClickListener(rl_size,this);
        ClickUtil.setNoFastClickListener(rl_us_size,this);
        ClickUtil.setNoFastClickListener(tv_sure,this);
        ClickUtil.setNoFastClickListener(tv_reset,this);
        ClickUtil.setNoFastClickListener(mMoreTextView,this);
        ClickUtil.setNoFastClickListener(mShareMoreTextView,this);
        mTitleBarTop.setClickListener(this);
        mTitleBarBelow.setClickListener(this);
        //悬浮窗控件的点击事件响应
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
                                                  @Override
                                                  public void onFloatViewClick(int status) {
                                                      // Status 1 scrolls the list to the top. Status 2
                                                      // only records an analytics event here.
                                                      switch (status) {
                                                          case 1://返回顶部
                                                              backTop();
                                                              break;
                                                          case 2://客服
                                                              AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "Function", "客服");
                                                              break;
                                                          default:
                                                              break;
                                                      }
                                                  }

                                              }

        );
        // Retry after a failed first load. It sets the page to 1 and marks the next success as the
        // first load, then calls fetchData directly without changing the refresh flag.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData();
            }
        });

    }

    /**
     * Sets the title from the query type. Types 1, 3, 4 and 6 put text into the lower title bar,
     * and type 2 puts the keyword into its search box. For brand ids {A, B} the title is "A B "
     * with a trailing space. Any other type keeps the layout defaults.
     */
    private void initCreateSearch(){
        switch (mScreenValues.getQueryType()) {
            case 1://类型
                this.addTitleBelow(mScreenValues.getTypeName());
                break;
            case 2://文本
                this.addSearchTitle(mScreenValues.getKeyword() );
                break;
            case 3://品牌
                StringBuilder bdBuilder = new StringBuilder();
                for ( String key : mScreenValues.getBrandIds().keySet() ) {
                    bdBuilder.append( key ).append( " " );
                }
                this.addTitleBelow(bdBuilder.toString() );
                break;
            case 4://店铺
                StringBuilder shBuilder = new StringBuilder();
                for ( String key : mScreenValues.getShops().keySet() ) {
                    shBuilder.append( key ).append( " " );
                }
                this.addTitleBelow(shBuilder.toString() );
                break;
            case 6://分类的图片
                this.addTitleBelow("");
                break;
        }
    }

    /**
     * Clearing the CoordinatorLayout behavior stops the app bar from scrolling with the list while
     * a keyword search box is shown. addTitleBelow does not clear the behavior.
     */
    private void addSearchTitle(String str ) {
        mTitleBarBelow.setSearchText(str);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        params.setBehavior(null);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
    }
    private void addTitleBelow(String  str) {
        mTitleBarBelow.setTitleText(str);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        mBackIcon.setVisibility(View.GONE);
    }

    /**
     * Chip click for the category filter. It drops the category from ScreenValues, removes just
     * this chip and reloads page 1. The other chip click classes follow the same steps.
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
     * For query type 1 the category is already the title, so no chip is added for it.
     */
    private void addTypeName() {
        if (mScreenValues.getQueryType() != 1) {
            String mTitleStr = mScreenValues.getTypeName();
            addFiltrateSearchWord(mTitleStr, new TypeClick());
        }
    }
    private class SexClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mScreenValues.setSexType(0);
            clearFiltrate(v);
            resetFilter();
        }
    }
    private void addSexSearch() {
        // sexType indexes the ScreenValues.sexContent array, so it must stay within that array's
        // bounds.
        String mSexStr = ScreenValues.sexContent[mScreenValues.getSexType()];
        addFiltrateSearchWord(mSexStr, new SexClick());
    }
    /**
     * One class serves shop and brand chips. isShop picks which map the key is removed from.
     */
    private class ShopOrBrandClick implements View.OnClickListener {
        private String key;
        private boolean isShop;//店铺

        public ShopOrBrandClick(String key, boolean isShop) {
            this.key = key;
            this.isShop = isShop;
        }

        @Override
        public void onClick(View v) {
            if ( isShop ) {
                mScreenValues.removeShop(key);
            } else {
                mScreenValues.removeBrand(key);
            }
            clearFiltrate(v);
            resetFilter();
        }
    }

    /**
     * For query type 4 the shops are already the title, so they get no chips.
     */
    private void addShopSearch() {
        if (mScreenValues.getQueryType() != 4) {
            for ( String key : mScreenValues.getShops().keySet() ) {//店铺
                addFiltrateSearchWord(key, new ShopOrBrandClick(key,true) );
            }
        }
    }

    private void addBrandSearch() {
        // For query type 3 the brands are already the title, so they get no chips.
        if (mScreenValues.getQueryType() != 3){
            for ( String key : mScreenValues.getBrandIds().keySet() ) {//品牌
                addFiltrateSearchWord(key, new ShopOrBrandClick(key,false));
            }
        }
    }

    /**
     * The bounds use -1 for "no bound". A chip for (-1, 200) clears only the max, one for (100,
     * -1) clears only the min, and one for (100, 200) clears both.
     */
    private class PriceClick implements View.OnClickListener {
        private double min;
        private double max;

        public PriceClick(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public void onClick(View v) {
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

    private class SizeClick implements View.OnClickListener {
        String sizeType;
        String sizeNum;

        public SizeClick(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @Override
        public void onClick(View v) {
            // The label is compared with the string that dealScreenVal passes for the EU list. Any
            // other label removes the size from the US list.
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
     * Adds one chip per size, with a fixed suffix after the number. An empty or null list adds
     * nothing.
     */
    private void addSizeSearch(String type, List<String> list) {
        if (!CollectionUtil.isCollectionEmpty(list)) {
            for (String sizeNum : list) {
                addFiltrateSearchWord(sizeNum + "码", new SizeClick(type, sizeNum));
            }
        }
    }

    /**
     * Builds the price chip text. Start 100.0 and end 300.0 give "¥100~300". With one side at -1,
     * the single bound is followed by a fixed word. Both at -1 means no chip.
     */
    private void addPriceSearch(double start, double end) {
        if (start != -1 || end != -1) {
            String str;
            if (start == -1) {
                str = "¥" + initPriceText(end) + "以下";
            } else if (end == -1) {
                str = "¥" + initPriceText(start) + "以上";
            } else {
                str = "¥" + initPriceText(start) + "~" + initPriceText(end);
            }
            addFiltrateSearchWord(str, new PriceClick(start, end));
        }
    }

    private void addFiltrateSearchWord(String str ,View.OnClickListener listener) {

        // mFiltrateLayout is passed only to supply layout params; attachToRoot is false, and the
        // view is then added to mFiltrateScrollView.
        View filtrateView = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
        TextView tv = (TextView) UiHelper.findView(filtrateView, R.id.filtrate_text);
        tv.setText(str);
        filtrateView.setOnClickListener(listener);//点击标签时移除该筛选条件
        mFiltrateScrollView.addView(filtrateView);
        mFiltrateLayout.setVisibility(View.VISIBLE);
        mFiltrateLine.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case SCREENACT://筛选页面
                if (resultCode == RESULT_OK){
                    // Replaces the whole filter state with the returned one, then dealScreenVal
                    // rebuilds every chip from it before the reload.
                    mScreenValues = (ScreenValues) data.getSerializableExtra("ScreenValues");

                    this.dealScreenVal();
                    mPage=1;//当前翻第几页
                    this.stopRefresh();
                    mPageName = "查找结果页";
                    this.requestFilterData();
                }
                break;
            case SEARCHNEARORHOTACT:
                if (resultCode == RESULT_OK){
                    String keyword = data.getStringExtra("keyword");
                    fromKeyword = keyword;
                    int pageRefer = data.getIntExtra("param-value", GLPageReferEnum.REFER_SEARCH.value);
                    if (mViewPageDataModel != null) {
                        mViewPageDataModel.setPageRefer(pageRefer);
                    }
                    // Runs only when the keyword differs from the current one, and getKeyword()
                    // must not be null here. The filters start over with query type 2, and the
                    // banner is cleared so that setBannerIntroduce does not bring back the
                    // previous banner.
                    if (!mScreenValues.getKeyword().equals(keyword)){
                        mBannerIntroduce = null;
                        mScreenValues =new ScreenValues();
                        mScreenValues.setKeyword(keyword);
                        mScreenValues.setQueryType(2);
                        this.addSearchTitle(keyword);
                        mPage=1;//当前翻第几页
                        this.clearFiltrate(null);
                        this.stopRefresh();
                        mPageName = "查找结果页";
                        this.requestFilterData();
                    }
                }
                break;

            case SHOP_CART:// 购物车登录
                // After a successful login, the cart opens with a page model named after this
                // page.
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.login_success));
                    GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                    ActivityRouter.openShopCart(mContext,model);
                }
                break;
        }
    }

    private void showShareBoard() {

    }

    /**
     * 根据筛选参数重建顶部筛选标签
     */
    private void dealScreenVal() {
        // end stays -1 unless a max price is set. Chips are added in this order: shops, brands,
        // category, sex, EU sizes, US sizes and price. A keyword goes to the title bar instead.
        double end = -1;
        clearFiltrate(null);
        if (mScreenValues.getKeyword() != null && !StringUtil.isBlank(mScreenValues.getKeyword())) {
            addTitleBelow(mScreenValues.getKeyword());
        }
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            addShopSearch();
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            addBrandSearch();
        }
        if (mScreenValues.getTypeName() != null && !StringUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }
        // Both branches give getMinPrice(), so start is the stored minimum and -1 means no lower
        // bound.
        double start = mScreenValues.getMinPrice() != -1 ? mScreenValues.getMinPrice() : -1;
        if (mScreenValues.getMaxPrice() != -1) {
            end = mScreenValues.getMaxPrice();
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
        addPriceSearch(start, end);
    }


    @Override
    public void onNoFastClick(View view) {
        // Before any click is handled, the drawer fragments are updated from the latest condition
        // response. The first click after a response arrives builds them, and later clicks update
        // them.
        if (modeResult != null){
            if (fragments == null){
              initFragment(modeResult);
            }else {
            changeFragment(modeResult);
            }
        }
            switch (view.getId()) {
                case R.id.ivLeft:
                case R.id.back_icon:
                    onBackPressed();
                    break;
                case R.id.search_content:
                case R.id.filtrate_search:
                  this.toSearchOrHot();
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "搜索");
                    break;
                case R.id.filtrate_clear:
                    // Clears the filters for the current query type, removes every chip and
                    // reloads the list. resets() then copies the saved snapshot back and reloads
                    // the conditions, so the snapshot replaces what initWithType left.
                    mScreenValues.initWithType();
                    clearFiltrate(null);
                    resetFilter();
                    this.resets();
                    break;
                case R.id.ll_trans_left:
                    llAll.setVisibility(View.GONE);
                    break;
                case R.id.synthesis_area:
                    // Tapping the combined sort when it is already active does nothing.
                    if(!synthesis.isActivated()) {
                        selectOrder(MENU_STATUS.SYNTHESIS, true);
                        AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "人气");
                    }
                    break;
                case R.id.tv_new:
                   // The tab bound to tv_new selects the DISCOUNT order.
                   selectOrder(MENU_STATUS.DISCOUNT, true);
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "折扣排序");
                    break;
                case R.id.tv_filter:
                    dlDrawer.openDrawer(Gravity.RIGHT);
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "筛选");
                    break;
                case R.id.ll_price_area:
                    // Alternates between the two price orders. From flag 0 a tap sorts low to high
                    // and sets 1; the next tap sorts high to low and sets 0 again.
                    switch (flag){
                        case 0:
                            selectOrder(MENU_STATUS.PRICE_INCR, true);
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "价格由低到高");
                            iv_price.setImageResource(R.drawable.icon_from_low);
                            flag = 1;
                            break;
                        case 1:
                            selectOrder(MENU_STATUS.PRICE_DECR, true);
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "价格由高到低");
                            iv_price.setImageResource(R.drawable.icon_from_high);
                            flag = 0;
                            break;
                    }
                    break;
                case R.id.ll_discount:
                    selectOrder(MENU_STATUS.DISCOUNT, true);
                    AnalyticsReporter.onEventWithParam(mContext, "SearchResult", "More", "折扣排序");
                    break;
                case R.id.ll_synthesis:
                    selectOrder(MENU_STATUS.SYNTHESIS, true);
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
                case R.id.img_introduce_more:
                    // Expanded shows all lines with the arrow at -90 degrees. Collapsed goes back
                    // to 2 lines at 90 degrees, the same limit setBannerIntroduce applies.
                    if (!mIsExpanded) {
                        mIntroduceImage.setRotation(-90);
                        mIntroduceText.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        mIntroduceImage.setRotation(90);
                        mIntroduceText.setMaxLines(2);
                    }
                    mIsExpanded = !mIsExpanded;
                    break;
                case R.id.brand_top_hot://推荐的点击事件
                    ActivityRouter.openRecommendMore(mContext,maskKey,mViewPageDataModel);
                    break;
                case R.id.shares_hori_title:
                    // Uses the brand or shop id that setMaskInfo stored. It is 0 until a mask with
                    // a brand or shop arrives.
                    ActivityRouter.shareGoodProduct(mContext,mShopOrBrandId);
                    break;
                case R.id.tv_reset ://重置
                    this.resets();
                    break;
                case R.id.tv_sure:
                    // Confirms the drawer. It reads the typed price range, closes the drawer and
                    // reloads page 1.
                    this.getDetails();
                    break;
                case R.id.rl_shop:
                // Shows the drawer panel and switches to the fragment index for the group. Both
                // size rows use index 4, the single size fragment.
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
            }
    }

    /**
     * Restores the snapshot taken on the first condition response, then asks for the conditions
     * again so that the drawer tags reflect it.
     */
    private void resets() {
        mScreenValues.copyValues(resetScreenValues);
        this.initFilter();
    }

    /**
     * Typed prices override the tag bounds. For example, "300" and "100" become min 100 and max
     * 300. Equal values change neither bound. With only the start filled, max becomes -1 and is
     * removed; with only the end filled, min is treated the same way.
     */
    private void getDetails() {
        String etStart = et_price_start.getText().toString();
        String etEnd = et_price_end.getText().toString();
        if (!TextUtils.isEmpty(etStart) && !TextUtils.isEmpty(etEnd)) {
            int startPri = Integer.parseInt(etStart);
            int endPri = Integer.parseInt(etEnd);
            if (endPri > startPri) {
                mScreenValues.setMinPrice(startPri);
                mScreenValues.setMaxPrice(endPri);
            } else if (startPri > endPri) {
                mScreenValues.setMinPrice(endPri);
                mScreenValues.setMaxPrice(startPri);
            }
        } else if (!TextUtils.isEmpty(etStart) && TextUtils.isEmpty(etEnd)) {
            int startPri = Integer.parseInt(etStart);
            mScreenValues.setMinPrice(startPri);
            mScreenValues.setMaxPrice(-1);
            mScreenValues.removeMaxPrice();
        } else if (TextUtils.isEmpty(etStart) && !TextUtils.isEmpty(etEnd)) {
            int endPri = Integer.parseInt(etEnd);
            mScreenValues.setMaxPrice(endPri);
            mScreenValues.setMinPrice(-1);
            mScreenValues.removeMinPrice();
        }
        // The drawer closes before the chips are rebuilt and page 1 is requested with the new
        // bounds.
        dlDrawer.closeDrawer(Gravity.RIGHT);
        //请求网络
        this.dealScreenVal();
        mPage = 1;//当前翻第几页
        this.stopRefresh();
        mPageName = "查找结果页";
        this.requestFilterData();

    }


    /**
     * Opens the search screen with the current keyword. Its result returns to onActivityResult
     * under SEARCHNEARORHOTACT.
     */
    private void toSearchOrHot() {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        ActivityRouter.openSearchResult(mContext, mScreenValues.getKeyword(),model, SEARCHNEARORHOTACT);
    }

    /**
     * Sets up a two-column staggered grid. GAP_HANDLING_NONE stops items from moving between
     * columns to fill gaps. The adapter gets a copy of the page model, or a new model when none
     * came in.
     */
    private void initList(){
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        //设置图片内边距,内容显示区域充满RecyclerView
        urvList.setClipToPadding(false);
        ///初始化适配器
        GLViewPageDataModel model = null;
        if ( mViewPageDataModel != null ) {
            model = mViewPageDataModel.copy( mPageName );
        } else {
            model = new GLViewPageDataModel();
        }
        mAdapter= new GLSeriesRecommendAdapter(mContext,2,model,this);
        mAdapter.setReferId(-1L);

        //创建布局管理器
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //设置布局管理器
        urvList.setLayoutManager(layoutManager);
        //设置适配器
        urvList.setAdapter(mAdapter);
        //设置预加载
        mScrollListener = new RecyclerViewScrollListener(urvList);
        // Load-more stays enabled until setNotMore turns it off for a short or empty page.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        //处理滑动事件
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        //处理显示回到顶部按钮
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
        //分割线
        int space = DeviceUtil.dp2px(9);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(space,space));
        //空视图
        View mEmptyView = urvList.getEmptyView();
        if(mEmptyView != null){
            TextView tvEmptyText = (TextView) findView(mEmptyView,R.id.tvEmptyText);
            tvEmptyText.setText(UiHelper.getString(R.string.nothing_find_goods));
        }
        // The empty view stays hidden until a page-1 response has no items.
        urvList.hideEmptyView();
        //加载更多footer实例化
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar,urvList,false);
        // A loading footer is attached from the start. setData and onRefresh remove it or add it
        // again as pages arrive.
        mAdapter.addFooter(mFooterView);
    }
    private void onRefresh() {
        // Does nothing while a refresh is already flagged. Otherwise it drops the footer and
        // resets req. The refresh load type then makes doRequestData set page 1, scroll to the top
        // and fetch.
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();
            req = 0;
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    @Override
    public void onFooterClick(View v) {
        int id = v.getId();
        if (R.id.tvKefu == id) {

            //点击客服处理逻辑
            if (UserSessionManager.ensureLoggedIn()) {
                GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                KefuChatManager.getInstance().openKefuChat(mContext, null, model);
            } else {
                ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
            }
        }
    }

    /**
     * 设置回到顶部按钮隐藏和显示
     * @param visibility
     */
    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * True when the first visible grid position is not 0, meaning the list has scrolled away from
     * its first item.
     */
    private boolean isBackTop() {
         //第一个可见item不是首项时需要返回顶部
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * 返回顶部按钮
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
     * Shows the loading dialog, then fetches with whatever page is set. The callers set the page
     * to 1 first.
     */
    private void requestFilterData() {
        ProgressDialogUtil.showLoading(mContext);
        this.fetchData();
    }

    private void fetchData( ){
        // Page, req and the optional tab, module and push values are all written into the
        // ScreenValues parameters before the map is read. lastShareId is added only for pages
        // above 1.
        req++;
        mScreenValues.addParams("page", mPage);
        mScreenValues.addParams("req",req);
        if(!TextUtils.isEmpty(mTabName)){
            mScreenValues.addParams("tabName",mTabName);
        }
        if (mPage > 1) {//大于1页的时候加上上一次的分享id
            mScreenValues.addParams("lastShareId", lastShareId);
        }
        if(!TextUtils.isEmpty(mModuleName)){
            mScreenValues.addParams("fromModuleName",mModuleName);
        }
        if(!TextUtils.isEmpty(mPushId)){
            mScreenValues.addParams("pushId",mPushId);
        }
        Map<String, Object> map = mScreenValues.getmParams();
        //接口版本
        map.put("apiv", 5);

        // Signs the map and posts it. The request runs on the io scheduler, and every callback
        // runs on the main thread, so views can be updated directly.
        addSubscription(ApiClient.createHttpsApi().getItemSearchExt("search/item_search_ext.html", ApiClient.signParams(mContext,map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSearchExtPOJO>(mContext){
                    @Override
                    public void success(GsonResult<ItemSearchExtPOJO> result) {
                        // A non-empty page updates lastShareId. On the first load the price popup
                        // controller is created once and initialised. The response then goes to
                        // setData, the page view is reported, and the filter conditions are
                        // requested again.
                        super.success(result);
                        mItemSearchExtPOJO = result.getModel();
                        if (mItemSearchExtPOJO != null) {
                            if (mItemSearchExtPOJO.getSearchList() != null&&mItemSearchExtPOJO.getSearchList().size()>0) {
                                lastShareId = mItemSearchExtPOJO.getSearchList().get(mItemSearchExtPOJO.getSearchList().size() - 1).getShareId();
                            }
                        }
                        if(isFirstLoading){
                            if (mPricePopLogic == null){
                                mPricePopLogic = new PricePopController(HaitaoFiltrateNewAct.this);
                            }
                            mPricePopLogic.initState();
                        }
                        setData(mItemSearchExtPOJO);
                        setSenDataProperties();
                        initFilter();
                    }

                    @Override
                    public void tokenExpired() {
                        // The four failure callbacks share these steps. On the first load the
                        // reload view gets status 1002, refresh stops, and later pages redraw the
                        // adapter and step the page back. For example, a failed page 3 sets mPage
                        // to 2, so the next load-more asks for 3 again.
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage!=1&&mAdapter!=null) mAdapter.notifyDataSetChanged();
                        if (mPage>1) mPage--;
                        super.tokenExpired();
                    }
                    @Override
                    public void failure(GsonResult<ItemSearchExtPOJO> result) {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage!=1&&mAdapter!=null) mAdapter.notifyDataSetChanged();
                        if (mPage>1) mPage--;
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage!=1&&mAdapter!=null) mAdapter.notifyDataSetChanged();
                        if (mPage>1) mPage--;
                        super.requestTimeout();
                    }
                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        if (mPage!=1&&mAdapter!=null) mAdapter.notifyDataSetChanged();
                        if (mPage>1) mPage--;

                        super.connectFailed();
                    }
                }));
    }
    private void setData( ItemSearchExtPOJO pojo) {
        // A null model only stops the refresh. The list, the strips and the banner stay as they
        // were.
        if (pojo == null ) {
            this.stopRefresh();
        } else {
            //热销处理
            List<SellHotListPOJO> sellHotList = pojo.getSellHotList();
            // The hot strip is replaced in full on every response, not only on page 1.
            if (CollectionUtil.isCollectionEmpty(sellHotList)) {
                mHorizontalHeader.setVisibility(View.GONE);
            } else {
                mHorizontalHeader.setVisibility(View.VISIBLE);
                mHeaderAdapter.clear();
                mHeaderAdapter.appendHotList(sellHotList);
                mHeaderAdapter.notifyDataSetChanged();
            }
            //晒单
            List<ShareProductPOJO> showProductList = pojo.getShowProductList();
            if (CollectionUtil.isCollectionEmpty(showProductList)) {
                mHorizontalShareHeader.setVisibility(View.GONE);
            } else {
                mHorizontalShareHeader.setVisibility(View.VISIBLE);
                mHorizontalShareAdapter.clear();
                mHorizontalShareAdapter.setData(showProductList);
                mHorizontalShareAdapter.notifyDataSetChanged();
            }



            List<USAListPOJO> list = pojo.getSearchList();
            // Refresh and the loading dialog stop before the page is applied.
            this.stopRefresh();
            boolean isListEmpty = CollectionUtil.isCollectionEmpty(list);
            if(mPage == 1) {//第一页数据
                if (pojo.getMaskInfo() != null) {
                    this.setMaskInfo(pojo.getMaskInfo());
                }
                // Page 1 replaces the grid. It also applies the mask info and rebuilds the
                // activity image strip.
                mAdapter.clear();
                List<SearchActivityResultPOJO> activityList = pojo.getActivityList();
                if(CollectionUtil.isCollectionEmpty(activityList)){
                    mHorizontalImgRecyclerView.setVisibility(View.GONE);
                }else{
                    //处理活动数据
                    List<SearchActivityResultPOJO> removeList = new ArrayList<>();
                    // Activities without an image are collected first and then removed in one
                    // call, so the list is not changed while it is being iterated.
                    for(SearchActivityResultPOJO obj:activityList){
                        if(TextUtils.isEmpty(obj.getActImg())){
                            removeList.add(obj);
                        }
                    }
                    activityList.removeAll(removeList);
                    if(CollectionUtil.isCollectionEmpty(activityList)){
                        mHorizontalImgRecyclerView.setVisibility(View.GONE);
                    }else{
                        mHorizontalImgRecyclerView.setVisibility(View.VISIBLE);
                        mHorizontalImgAdapter.setData(activityList);
                    }
                }
                mAdapter.addShareItems(list, false, false, R.color.standard_bg_grey);
                if (isListEmpty) {
                    this.setNotMore();
                    urvList.showEmptyView();
                    mAdapter.notifyDataSetChanged();//没有数据移除了footer,刷新一下
                } else {
                    urvList.hideEmptyView();
                    // For example, 3 items on page 1 show the no-more footer, 7 items turn
                    // load-more off, and 10 or more add the loading footer again so that load-more
                    // continues.
                    if (list.size()<10) {
                        if (mPage==1&&list.size()<4){
                            mAdapter.showNoMoreFooter();
                        }else {
                            this.setNotMore();
                        }
                    } else {
                        mAdapter.addFooter(mFooterView);
                    }
                    // Scrolling back to the top after a refresh lets the scroll listener hide the
                    // back-to-top button.
                    if (isBackTop()) {//每次刷新列表的时候需要滚动一下，不然悬浮控件的返回顶部按钮一直显示
                        backTop();
                    }
                    mAdapter.notifyDataSetChanged();
                }

                //首次加载处理
                if (isFirstLoading){
                    isFirstLoading = false;
                    llReloadView.setViewByStatus(1001);
                }

            }else {//不是第一页
                // An empty later page ends paging and shows the watch-more and no-more footers.
                if (isListEmpty){//没有数据
                    this.setNotMore();
                    mAdapter.addWatchMoreFooter();
                    mAdapter.showNoMoreFooter();
                    mAdapter.notifyDataSetChanged();//没有数据移除了footer,刷新一下
                }else {
                    // size is the row count, without the footer, before appending, so the insert is
                    // reported from the first new position.
                    int size = mAdapter.getDataSize();
                    mAdapter.addShareItems(list,true,false,R.color.standard_bg_grey);
                    mAdapter.notifyItemRangeInserted(size, list.size());
                }
            }
            //处理bannerInfo
            if(pojo.getBannerIntroduce()!=null){
                mBannerIntroduce = pojo.getBannerIntroduce();
            }
            this.setBannerIntroduce();

        }
    }

    private void setBannerIntroduce() {
        if (mBannerIntroduce!= null){
            //有数据
            if ( mBannerIntroduce.getMainImgRatio() > 0 ){
                int width = DeviceUtil.getScreenWidth();
                int height = (int) ( width/mBannerIntroduce.getMainImgRatio() );
                ImageUtil.setViewSize( mBannerImage, width, height);
            }
            ImageUtil.displayImage( mBannerIntroduce.getMainImg(), mBannerImage);
            ImageUtil.displayImage( mBannerIntroduce.getSubImg(), mLogoImage);
            mNameText.setText(mBannerIntroduce.getMainHead());
            mSubText.setText(mBannerIntroduce.getSubHead());
            mIntroduceText.setText(mBannerIntroduce.getIntroduce());
            // Posted so that getLineCount is read after layout. Over 2 lines shows the expand
            // arrow and collapses the text to 2 lines.
            mIntroduceText.post(new Runnable() {
                @Override
                public void run() {
                    if (mIntroduceText.getLineCount()<=2){
                        mIntroduceImage.setVisibility(View.GONE);
                    }else {
                        mIntroduceImage.setVisibility(View.VISIBLE);
                        mIntroduceText.setMaxLines(2);
                    }
                }
            });
            // The top title gets the banner heading but stays hidden until the app bar offset
            // listener shows it; the lower bar and collapsing header swap visibility.
            mTitleBarTop.setTitleText(mBannerIntroduce.getMainHead());
            mTitleBarTop.setVisibility(View.GONE);
            mTitleBarBelow.setVisibility(View.GONE);
            mBannerView.setVisibility(View.VISIBLE);
            mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Applies the server mask to the filters. mainly 2 and 3 use the first brand or shop id for
     * sharing and show the share buttons; any other value hides them. It then clears every chip
     * and rebuilds chips from the mask brands, shops, category and keyword.
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo) {
        mMaskInfo = maskInfo;
        int mainly = mMaskInfo.getMainly();
        if (mainly == 2 ) {//品牌
            if (mMaskInfo.getBrand().size() > 0) {
                mShopOrBrandId = mMaskInfo.getBrand().get(0).getId();
                mTitleBarBelow.setShareVisible(true);
                mTitleBarTop.setShareVisible(true);
            }
        } else if (mainly == 3){//店铺
            if (mMaskInfo.getShop().size() > 0) {
                mShopOrBrandId = mMaskInfo.getShop().get(0).getId();
                mTitleBarBelow.setShareVisible(true);
                mTitleBarTop.setShareVisible(true);
            }
        } else{
            mTitleBarBelow.setShareVisible(false);
            mTitleBarTop.setShareVisible(false);
        }

        // maskKey is removed from the parameters here; initFilter adds it again while the static
        // maskKey is not null.
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);
        List<BrandInfoPOJO> brand = mMaskInfo.getBrand();
        List<ShopInfoPOJO> shop = mMaskInfo.getShop();
        CateInfoPOJO cate = mMaskInfo.getCate();

        if ( !CollectionUtil.isCollectionEmpty(brand) ) {
            for (BrandInfoPOJO pojo : brand) {
                // Every brand in the mask is added to the filter. Only when mainly is 2 does the
                // query become type 3 with the brand name as the title.
                mScreenValues.setBrand(pojo.getName(),pojo.getId());
                if (mMaskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(3);
                    addTitleBelow(pojo.getName());
                }
            }
            this.addBrandSearch();
        }

        if ( !CollectionUtil.isCollectionEmpty(shop) ) {
            for (ShopInfoPOJO pojo : shop) {
                // Shops follow the same rule, with mainly 3 giving query type 4.
                mScreenValues.setShop(pojo.getName(),pojo.getId());
                if (mMaskInfo.getMainly() == 3){
                    mScreenValues.setQueryType(4);
                    this.addTitleBelow(pojo.getName());
                }
            }

            this.addShopSearch();
        }

        if ( cate != null ) {
            // A second-level id of 0 means a first-level category, so the first-level name becomes
            // the type name; otherwise the second-level name does. mainly 1 also makes it query
            // type 1 and the title.
            mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId() );
            if (mScreenValues.getSecondId() == 0) {
                mScreenValues.setTypeName(cate.getFirstCateName());
                if (mMaskInfo.getMainly() == 1) {
                    mScreenValues.setQueryType(1);
                    this.addTitleBelow(cate.getFirstCateName());
                }
            }else{
                mScreenValues.setTypeName(cate.getSecondCateName());
                if (mMaskInfo.getMainly() == 1){
                    mScreenValues.setQueryType(1);
                    this.addTitleBelow(cate.getSecondCateName());
                }
            }
            this.addTypeName();
        }
        //关键字
        if ( mMaskInfo.getKeyword() != null) {
            // Any keyword in the mask switches the title to the search box. mainly 4 also sets
            // query type 2.
            mScreenValues.setKeyword(mMaskInfo.getKeyword());
            this.addSearchTitle(mMaskInfo.getKeyword());
            if (mMaskInfo.getMainly() == 4){
                this.addSearchTitle(mMaskInfo.getKeyword());
                mScreenValues.setQueryType(2);
            }
        }
    }

    /**
     * 取消所有排序的选中状态
     */
    private void unSelectedAllOrder() {
        // Returns every sort tab to its normal state and the price arrow to its default icon
        // before selectOrder activates one.
        synthesis.setActivated(false);
        newGoods.setActivated(false);
        tv_price.setActivated(false);
        iv_price.setImageResource(R.drawable.icon_defaut);
    }

    /**
     * 选择排序方式
     * @param status 排序方式
     * @param isRefresh 是否刷新列表
     */
    private void selectOrder(MENU_STATUS status, boolean isRefresh) {
        // Runs when no refresh is in progress, or when this is the first call. Both order keys are
        // removed and orderType is set to 0 before one choice is added. For example, PRICE_DECR
        // leaves priceOrder=1 and orderType=0, while NEW_GOOD sets orderType=1 and colours the
        // text instead of activating the tab.
        if (!mScrollListener.isRefresh() || !initComplete) {
            unSelectedAllOrder();
            mScreenValues.removeParams("priceOrder");
            mScreenValues.removeParams("discountOrder");
            mScreenValues.addParams("orderType", 0);
            switch (status) {
                case SYNTHESIS:
                    synthesis.setActivated(true);
                    break;
                case DISCOUNT:
                    newGoods.setActivated(true);
                    mScreenValues.addParams("discountOrder", 0);
                    break;
                case PRICE_INCR:
                    tv_price.setActivated(true);
                    mScreenValues.addParams("priceOrder", 0);
                    break;
                case PRICE_DECR:
                    tv_price.setActivated(true);
                    mScreenValues.addParams("priceOrder", 1);
                    break;
                case NEW_GOOD:
                    newGoods.setTextColor(UiHelper.getColor(R.color.standard_red));
                    mScreenValues.addParams("orderType", 1);
                    break;
                default:
                    break;
            }
            // Applying a sort reloads from page 1 through resetFilter.
            if (isRefresh) {
                resetFilter();
            }
            if (!initComplete) {
                initComplete = true;
            }
        }
    }

    private void setSynthesisArea(String text) {
        // Changes the combined tab's label and colours it red.
        synthesis.setText(text);
        synthesis.setTextColor(UiHelper.getColor(R.color.standard_red));
    }

    private void stopRefresh() {
        // Only a refresh that is in progress is turned off, but the progress dialog is hidden in
        // every case.
        if (mScrollListener !=null && mScrollListener.isRefresh()){
            mScrollListener.setRefresh(false);
        }

        ProgressDialogUtil.hideProgress(mContext);
    }


    private void setNotMore(){
        // Turns off load-more until the listener is told otherwise.
        if (mScrollListener != null){
            mScrollListener.setNotMore(true);
        }
    }
    /**
     * 初始化报价显示format
     * @param price 价格
     * @return 处理后的格式化价格
     */
    private String initPriceText(double price){
        // The cast truncates toward zero, so 99.9 becomes "99" and -1.5 becomes "-1".
        return String.valueOf( (int) price );
    }

    /**
     * 清除筛选条件
     */

    private void clearFiltrate (View v ) {
        // A non-null view removes just that chip; null removes all chips. The bar and its line are
        // hidden once no chips remain.
        if ( v != null ) {
            mFiltrateScrollView.removeView( v);
        } else {
            mFiltrateScrollView.removeAllViews();
        }
        //没有筛选条件时隐藏筛选栏
        if (mFiltrateScrollView.getChildCount() == 0) {
            mFiltrateLayout.setVisibility(View.GONE);
            mFiltrateLine.setVisibility(View.GONE);
        }
    }
    private void resetFilter() {
        // Scrolls to the top, shows loading and refreshes page 1. If a refresh is already flagged,
        // onRefresh does nothing, but the dialog is still shown.
        this.backTop();
        ProgressDialogUtil.showLoading(mContext);
        this.onRefresh();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onStop() {
        // Clears both static values so that a later instance does not start with them.
        super.onStop();
        maskKey=null;
        fromKeyword=null;
    }

    @Override
    public void toSearch() {
        toSearchOrHot();
    }



    @Override
    public void toShare() {

    }
    /**
     * 初始化筛选条件列表
     */
    public void initFilter(){
        // Requests the drawer options for the current filters. seq goes up before sending, and the
        // current mask type and static maskKey are added when present.
        seq++;
        mScreenValues.addParams("apiv", "4");
        mScreenValues.addParams("req", seq);//标记请求的次数
        if (mMaskInfo!=null){//搜索词添加来自何种标记，例如品牌、店铺等
            mScreenValues.addParams(INTENT_MAINLY, mMaskInfo.getMainly());
        }
        if (maskKey!= null){
            mScreenValues.addParams("maskKey",maskKey);
        }
        // Uses the same parameter map as the product search, signed again, on the io scheduler,
        // with the result handled on the main thread.
        addSubscription(ApiClient.createHttpsApi().getSearchCondition("search/item_search_condition.html",ApiClient.signParams(mContext,mScreenValues.getmParams()) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NewFiltrateConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.success(result);
                        // The first success saves the current filters as the snapshot that
                        // resets() restores.
                        if (isOrige){
                            resetScreenValues.copyValues(mScreenValues);
                            isOrige  = false;
                        }
                        if (result.getModel() != null) {
                            modeResult = result.getModel();
                            // Each group is shown only when its data is present. Sex and price
                            // rows are hidden when their list is empty.
                            if (modeResult.getSexList() != null) {
                                if (modeResult.getSexList().size() > 0) {
                                    ll_sexs.setVisibility(View.VISIBLE);
                                    fl_sex.removeAllViews();
                                    setSexList(modeResult.getSexList());
                                } else {
                                    ll_sexs.setVisibility(View.GONE);
                                }
                            } else {
                                ll_sexs.setVisibility(View.GONE);
                            }
                            if (modeResult.getPriceList() != null) {
                                if (modeResult.getPriceList().size() > 0) {
                                    ll_price_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
                                    fl_price.removeAllViews();
                                    setPriceList(priceList);
                                } else {
                                    ll_price_list.setVisibility(View.GONE);
                                }
                            }
                            // The shop group shows when the hot list or the full list is
                            // non-empty, but its tags come only from the hot list. The plain
                            // layout is shown and the "more" layout hidden before the size
                            // listener may swap them.
                            if (modeResult.getHotShopList() != null) {
                                ArrayList<ScreenShopPOJO> shopList = modeResult.getShopList();
                                if (modeResult.getHotShopList().size() > 0 || shopList.size() > 0) {
                                    ll_shop_list.setVisibility(View.VISIBLE);
                                    ArrayList<HotShopListPOJO> hotShopList = modeResult.getHotShopList();
                                    fl_shop.setVisibility(View.VISIBLE);
                                    fl_shop.removeAllViews();
                                    fl_shop_more.setVisibility(View.GONE);
                                    setShops(hotShopList);
                                } else {
                                    ll_shop_list.setVisibility(View.GONE);
                                }
                            }
                            // Category, brand and both size groups follow the shop pattern. Their
                            // row is made visible first and hidden again when both lists are
                            // empty.
                            if (modeResult.getHotCategoryList() != null) {
                                ll_category_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
                                if (modeResult.getHotCategoryList().size() > 0 || categoryList.size() > 0) {
                                    ArrayList<HotCategoryPOJO> hotCategoryList = modeResult.getHotCategoryList();
                                    fl_category.removeAllViews();
                                    setCategory(hotCategoryList);
                                } else {
                                    ll_category_list.setVisibility(View.GONE);
                                }
                            }
                            if (modeResult.getHotBrandList() != null) {
                                ll_brand_list.setVisibility(View.VISIBLE);
                                ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
                                if (modeResult.getHotBrandList().size() > 0 || brandList.size() > 0) {
                                    ArrayList<HotBrandListPOJO> hotBrandList = modeResult.getHotBrandList();
                                    fl_brand.setVisibility(View.VISIBLE);
                                    fl_brand.removeAllViews();
                                    fl_brand_more.setVisibility(View.GONE);
                                    setBrands(hotBrandList);
                                } else {
                                    ll_brand_list.setVisibility(View.GONE);
                                }
                            }
                            if (modeResult.getHotEuSizeList() != null) {
                                ll_size_list.setVisibility(View.VISIBLE);
                                ArrayList<String> euSizeList = modeResult.getEuSizeList();
                                if (modeResult.getHotEuSizeList().size() > 0 || euSizeList.size() > 0) {
                                    ArrayList<String> hotEuSizeList = modeResult.getHotEuSizeList();
                                    fl_size.setVisibility(View.VISIBLE);
                                    fl_size.removeAllViews();
                                    fl_size_more.setVisibility(View.GONE);
                                    setEuList(hotEuSizeList);
                                } else {
                                    ll_size_list.setVisibility(View.GONE);
                                }
                            }
                            if (modeResult.getHotUsSizeList() != null) {
                                ll_size_us_list.setVisibility(View.VISIBLE);
                                ArrayList<String> usSizeList = modeResult.getUsSizeList();
                                if (modeResult.getHotUsSizeList().size() > 0 || usSizeList.size() > 0) {
                                    ArrayList<String> hotUsSizeList = modeResult.getHotUsSizeList();
                                    fl_us_size.setVisibility(View.VISIBLE);
                                    fl_us_size.removeAllViews();
                                    fl_us_size_more.setVisibility(View.GONE);
                                    setUsList(hotUsSizeList);
                                } else {
                                    ll_size_us_list.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Does not call super, so the base failure handling is skipped and the drawer
                    // keeps its previous content.
                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> result) {
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }
                }));

    }
    /**
     * Builds one toggle tag per hot shop, limited to 260 dp wide with an end ellipsis. Each click
     * selects or deselects the shop in ScreenValues and requests the conditions again.
     */
    private void setShops(final ArrayList<HotShopListPOJO> hotShopList) {
        hotShops.clear();
        hotShopsString.clear();
        fl_shop.removeAllViews();
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_shop.setPadding(hor,hor,hor,hor);
        for (int m = 0; m < hotShopList.size(); m++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxWidth(DensityUtil.dip2px(mContext, 260));
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotShopList.get(m).getShopName());
            fl_shop.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hotShops.size() > 0){
                            textView.setActivated(true);
                            // The id is looked up by the tag text, so the text must equal a key in
                            // hotShops. The ellipsis changes only the display, not getText().
                            mScreenValues.setShop(textView.getText().toString(), hotShops.get(textView.getText().toString()));
                        }else {
                            Toast.makeText(mContext,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeShop(textView.getText().toString());
                    }
                    HaitaoFiltrateNewAct.this.initFilter();
                }
            });
        }
        // The name-to-id map is filled after the tags are created, so a click looks up whatever
        // the map holds at that moment.
        for (int i = 0; i < hotShopList.size(); i++) {
            hotShops.put(hotShopList.get(i).getShopName(), hotShopList.get(i).getShopId());
        }
        // The layout reports an int, and setHotShop keeps that many leading hot shops before
        // switching to the "more" layout.
        fl_shop.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                setHotShop(hotShopList, size);
            }
        });
        // Tags whose name is already in the selected shops start activated.
        if (mScreenValues.getShops()!=null && mScreenValues.getShops().size()>0){
            for (int i= 0;i<fl_shop.getChildCount();i++){
                TextView chidView = (TextView) fl_shop.getChildAt(i);
                if (mScreenValues.getShops().get(chidView.getText().toString()) != null){
                    chidView.setActivated(true);
                }
            }
        }
    }
    /**
     * Rebuilds the map and the name list from the first cols shops, so cols must not exceed the
     * list size. Selected shops missing from those names are inserted at the front. For example,
     * cols 3 over [A,B,C,D] with E selected gives [E,A,B,C], while the map holds only A, B and C.
     */
    private void setHotShop(ArrayList<HotShopListPOJO> hotShopList,int cols) {
        hotShops.clear();
        hotShopsString.clear();
        for (int i=0;i<cols; i++){
            hotShops.put(hotShopList.get(i).getShopName(), hotShopList.get(i).getShopId());
            hotShopsString.add(hotShopList.get(i).getShopName());
        }
        //判断选中的店铺是否都在列表中
        if (mScreenValues.getShops()!=null  && mScreenValues.getShops().size()>0){
            for (Map.Entry<String,Long> entry: mScreenValues.getShops().entrySet()){
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    //不在列表中的选中店铺放到最前面
                    if (!hotShopsString.contains(key)) {
                        hotShopsString.add(0, key);
                    }
                }
            }
        }
        this.setHotShopMore(hotShopsString);
    }
    /**
     * Replaces the plain shop layout with the "more" layout and builds a tag for each name, with
     * the same toggle behaviour. Selected names are activated afterwards.
     */
    private void setHotShopMore(ArrayList<String> hotShopList) {
        fl_shop.setVisibility(View.GONE);
        fl_shop_more.setVisibility(View.VISIBLE);
        fl_shop_more.removeAllViews();
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_shop_more.setPadding(hor,hor,hor,hor);
        for (int m = 0; m < hotShopList.size(); m++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxWidth(DensityUtil.dip2px(mContext, 260));
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(11);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotShopList.get(m));
            fl_shop_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = textView.getText().toString();
                    if (!textView.isActivated()) {
                        if (hotShops.size() > 0){
                            textView.setActivated(true);
                            mScreenValues.setShop(key, hotShops.get(key));
                        }else {
                            Toast.makeText(mContext,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeShop(key);
                    }
                    HaitaoFiltrateNewAct.this.initFilter();
                }
            });
        }

        //标记选中的店铺
        if (mScreenValues.getShops()!=null  && mScreenValues.getShops().size()>0){
            for (int i= 0;i<fl_shop_more.getChildCount();i++){
                TextView chidView = (TextView) fl_shop_more.getChildAt(i);
                if (mScreenValues.getShops().get(chidView.getText().toString()) != null){
                    chidView.setActivated(true);
                }
            }
        }

    }
    /**
     * Brand tags work like shop tags without the width limit. A click calls initFilter in both
     * branches, including when the map was empty and nothing was selected.
     */
    private void setBrands(final ArrayList<HotBrandListPOJO> hotBrandList) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_brand.setPadding(hor,hor,hor,hor);
        for (int m = 0; m < hotBrandList.size(); m++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(11);
            textView.setText(hotBrandList.get(m).getBrandName());
            fl_brand.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hashMapBrands.size() > 0){
                            textView.setActivated(true);
                            mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
                        }else {
                            Toast.makeText(mContext,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                        HaitaoFiltrateNewAct.this.initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeBrand(textView.getText().toString());
                        HaitaoFiltrateNewAct.this.initFilter();
                    }
                }
            });
        }
        // 品牌名与品牌id存入map
        for (int i = 0; i < hotBrandList.size(); i++) {
            hashMapBrands.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
        }
        // Stores the reported count in brandSize, then rebuilds the brand tags in the "more"
        // layout.
        fl_brand.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                brandSize = size;
                setHotBrand(hotBrandList, size);
            }
        });
        // 标记选中的品牌
        if ( mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0){
            for (int i= 0;i<fl_brand.getChildCount();i++){
                TextView chidView = (TextView) fl_brand.getChildAt(i);
                if (mScreenValues.getBrandIds().get(chidView.getText().toString()) != null){
                    chidView.setActivated(true);
                }
            }
        }

    }
    /**
     * Like setHotShop, this clears both the map and the name list, so repeated size callbacks do
     * not pile up names. Selected brands missing from the kept names are put at the front.
     */
    private void setHotBrand(ArrayList<HotBrandListPOJO> hotBrandList,int cols) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        for (int i =0;i<cols;i++){
            hashMapBrands.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
            hotBrandStrings.add(hotBrandList.get(i).getBrandName());
        }
        //判断选中的品牌是否都在列表中
        if (mScreenValues.getBrandIds()!=null  && mScreenValues.getBrandIds().size()>0){
            for (Map.Entry<String,Long> entry: mScreenValues.getBrandIds().entrySet()){
                String key = entry.getKey();
                //不在列表中的选中品牌放到最前面
                if (!hotBrandStrings.contains(key)){
                    hotBrandStrings.add(0, key);
                }
            }
        }
        this.setHotBrandMore(hotBrandStrings);
    }
    /**
     * Swaps to the "more" brand layout, builds a tag per name and activates the ones already
     * selected.
     */
    private void setHotBrandMore(final ArrayList<String> hotBrandList) {
        fl_brand.setVisibility(View.GONE);
        fl_brand_more.setVisibility(View.VISIBLE);
        fl_brand_more.removeAllViews();
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_brand_more.setPadding(hor,hor,hor,hor);
        for (int m = 0; m < hotBrandList.size(); m++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotBrandList.get(m));
            fl_brand_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hashMapBrands.size() > 0){
                            textView.setActivated(true);
                            mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
                        }else {
                            Toast.makeText(mContext,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                        HaitaoFiltrateNewAct.this.initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeBrand(textView.getText().toString());
                        HaitaoFiltrateNewAct.this.initFilter();
                    }
                }
            });
        }
        //标记选中的品牌
        if ( mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0 ){
            for (int i= 0;i<fl_brand_more.getChildCount();i++){
                TextView chidView = (TextView) fl_brand_more.getChildAt(i);
                if (mScreenValues.getBrandIds().get(chidView.getText().toString()) != null){
                    chidView.setActivated(true);
                }
            }
        }
    }
    /**
     * Labels use the second-level name unless the second-level id is 0, in which case they use the
     * first-level name. A selected category missing from those labels gets an extra activated tag
     * placed first; clicking it only clears the category.
     */
    private void setCategory( final ArrayList<HotCategoryPOJO> hotCategoryList) {
        hotCategoryStrings.clear();
        for (int i = 0;i<hotCategoryList.size();i++){
            if (hotCategoryList.get(i).getSecondCateId() == 0) {
                hotCategoryStrings.add(hotCategoryList.get(i).getFirstCateName());
            } else {
                hotCategoryStrings.add(hotCategoryList.get(i).getSecondCateName());
            }
        }
        fl_category.removeAllViews();
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_category.setPadding(hor,hor,hor,hor);
        if (mScreenValues.getTypeName() != null){
            String selectedName = mScreenValues.getTypeName();
            if (!"".equals(selectedName)) {
                if (!hotCategoryStrings.contains(selectedName)) {
                    final TextView textView = new TextView(mContext);
                    textView.setPadding(hor, ver, hor, ver);
                    textView.setBackgroundResource(R.drawable.shap_color_red_selector);
                    textView.setTextColor(mContext.getResources()
                            .getColorStateList(R.color.text_tag_seletor));
                    textView.setTextSize(11);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(selectedName);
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
        }
        for (int m =0;m<hotCategoryList.size();m++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            if (hotCategoryList.get(m).getSecondCateId() == 0) {
                textView.setText(hotCategoryList.get(m).getFirstCateName());
            } else {
                textView.setText(hotCategoryList.get(m).getSecondCateName());
            }
            fl_category.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Activates the tag whose text matches and deactivates the others. The hot
                    // entry is found by its second-level name first, then by its first-level name,
                    // and its ids become the category. initFilter runs once for each child whose
                    // text matches.
                    if (!textView.isActivated() ) {
                        for (int i =0;i<fl_category.getChildCount();i++){
                            TextView chidView = (TextView) fl_category.getChildAt(i);
                            if (chidView.getText().toString().equals(textView.getText().toString())){
                                textView.setActivated(true);
                                for (int i1 = 0; i1 < hotCategoryList.size(); i1++) {
                                    if (hotCategoryList.get(i1).getSecondCateName().equals(textView.getText().toString())){
                                        mScreenValues.setCateInfo(hotCategoryList.get(i1).getFirstCateId(),hotCategoryList.get(i1).getSecondCateId());
                                        mScreenValues.setTypeName(textView.getText().toString());
                                        break;
                                    } else if (hotCategoryList.get(i1).getFirstCateName().equals(textView.getText().toString())) {
                                        mScreenValues.setCateInfo(hotCategoryList.get(i1).getFirstCateId(),hotCategoryList.get(i1).getSecondCateId());
                                        mScreenValues.setTypeName(textView.getText().toString());
                                        break;
                                    }
                                }
                                initFilter();
                            }else {
                                chidView.setActivated(false);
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

        // After the tags are built, the first one whose text equals the selected type name is
        // activated.
        if (mScreenValues.getTypeName() != null){
            String selectedName = mScreenValues.getTypeName();
            if (!"".equals(selectedName)) {
                for (int j= 0;j<fl_category.getChildCount();j++){
                    TextView chidView = (TextView) fl_category.getChildAt(j);
                    if (chidView.getText().toString().equals(selectedName)){
                        chidView.setActivated(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Price tags store their bounds at once and clear both typed fields, so getDetails keeps the
     * tag's bounds when the drawer is confirmed. Clearing the end field leaves it empty, so
     * EditChangedListener deselects nothing.
     */
    private void setPriceList(final ArrayList<ScreenPricePOJO> priceList) {
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_price.setPadding(hor,hor,hor,hor);
        for (int k= 0;k<priceList.size();k++){
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            final String title =priceList.get(k).getTitle();
            final int minP = priceList.get(k).getMinPrice();
            final int maxP = priceList.get(k).getMaxPrice();
            textView.setText(title);
            fl_price.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        for (int i =0;i<fl_price.getChildCount();i++){
                            TextView chidView = (TextView) fl_price.getChildAt(i);
                            if (chidView.getText().toString().equals(textView.getText().toString())){
                                // Only the tapped tag matches its own text, so it alone is
                                // activated and supplies the min and max.
                                textView.setActivated(true);
                                mScreenValues.setMinPrice(minP);
                                mScreenValues.setMaxPrice(maxP);
                                et_price_start.setText("");
                                et_price_end.setText("");
                            }else {
                                chidView.setActivated(false);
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
    /**
     * EU size tags toggle the size in ScreenValues and request the conditions again. The size
     * listener moves them to the "more" layout.
     */
    private void setEuList(final ArrayList<String> euSizeList) {
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_size.setPadding(hor,hor,hor,hor);
        for (int m=0;m<euSizeList.size();m++){
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(euSizeList.get(m));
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
                setHotEuSize(euSizeList,size);
            }
        });
        if (mScreenValues.getEuSizeList()!=null && mScreenValues.getEuSizeList().size()>0){
            for (int i= 0;i<fl_size.getChildCount();i++){
                TextView chidView = (TextView) fl_size.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(chidView.getText().toString())){
                    chidView.setActivated(true);
                }
            }
        }
    }
    /**
     * Keeps the first cols sizes, so cols must not exceed the list size. A selected size is moved
     * to the front only when it is absent from the full list. For example, full [36,37,38,39],
     * cols 2 and selected [39] give [36,37], while selected [42] gives [42,36,37].
     */
    private void setHotEuSize(ArrayList<String> euSizeList,int cols) {
        euSizeStrings.clear();
        for (int i=0;i<cols; i++){
            euSizeStrings.add( euSizeList.get(i));
        }
        if (mScreenValues.getEuSizeList()!=null && mScreenValues.getEuSizeList().size()>0){
            for (int i=0;i<mScreenValues.getEuSizeList().size();i++){
                if (!euSizeList.contains(mScreenValues.getEuSizeList().get(i))){
                    euSizeStrings.add( 0,mScreenValues.getEuSizeList().get(i));
                }
            }
        }
        this.setHotEuSizeLists(euSizeStrings);
    }
    /**
     * Shows the "more" EU layout in place of the plain one and activates the sizes already
     * selected.
     */
    private void setHotEuSizeLists(final ArrayList<String> euSizeList) {
        fl_size_more.setVisibility(View.VISIBLE);
        fl_size_more.removeAllViews();
        fl_size.setVisibility(View.GONE);
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_size_more.setPadding(hor,hor,hor,hor);
        for (int m=0;m<euSizeList.size();m++){
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(euSizeList.get(m));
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
        if (mScreenValues.getEuSizeList()!=null && mScreenValues.getEuSizeList().size()>0){
            for (int i= 0;i<fl_size_more.getChildCount();i++){
                TextView chidView = (TextView) fl_size_more.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(chidView.getText().toString())){
                    chidView.setActivated(true);
                }
            }
        }
    }
    /**
     * US sizes repeat the EU flow with the US list in ScreenValues.
     */
    private void setUsList(final ArrayList<String> usSizeList) {
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_us_size.setPadding(hor,hor,hor,hor);
        for (int m=0;m<usSizeList.size();m++){
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(usSizeList.get(m));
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
                setUsSizeList(usSizeList,size);
            }
        });
        if (mScreenValues.getUsSizeList()!=null && mScreenValues.getUsSizeList().size()>0){
            for (int i= 0;i<fl_us_size.getChildCount();i++){
                TextView chidView = (TextView) fl_us_size.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(chidView.getText().toString())){
                    chidView.setActivated(true);
                }
            }
        }
    }
    /**
     * Same rule as setHotEuSize. The membership check is against the full US list, and cols must
     * not exceed its size.
     */
    private void setUsSizeList(ArrayList<String> usSizeList,int cols) {
        usSizeStrings.clear();
        for (int i=0;i<cols; i++){
            usSizeStrings.add( usSizeList.get(i));
        }
        if (mScreenValues.getUsSizeList()!=null && mScreenValues.getUsSizeList().size()>0){
            for (int i=0;i<mScreenValues.getUsSizeList().size();i++){
                if (!usSizeList.contains(mScreenValues.getUsSizeList().get(i))){
                    usSizeStrings.add( 0,mScreenValues.getUsSizeList().get(i));
                }
            }
        }
        setHotUsSizeLists(usSizeStrings );
    }
    /**
     * Shows the "more" US layout in place of the plain one and activates the sizes already
     * selected.
     */
    private void setHotUsSizeLists(final ArrayList<String> usSizeList) {
        fl_us_size_more.setVisibility(View.VISIBLE);
        fl_us_size.setVisibility(View.GONE);
        fl_us_size_more.removeAllViews();
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_us_size_more.setPadding(hor,hor,hor,hor);
        for (int m=0;m<usSizeList.size();m++){
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(usSizeList.get(m));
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
        if (mScreenValues.getUsSizeList()!=null && mScreenValues.getUsSizeList().size()>0){
            for (int i= 0;i<fl_us_size_more.getChildCount();i++){
                TextView chidView = (TextView) fl_us_size_more.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(chidView.getText().toString())){
                    chidView.setActivated(true);
                }
            }
        }
    }
    /**
     * The sex type comes from the tag's position by title: a match with entry 0, 1 or 2 gives type
     * 0, 1 or 2. Deselecting a tag sets it back to 0. This click does not request the conditions
     * again.
     */
    private void setSexList(final ArrayList<ScreenSexPOJO> sexList) {
        final int hor = DensityUtil.dip2px(mContext, 10);
        final int ver = DensityUtil.dip2px(mContext, 3);
        fl_sex.setPadding(hor,hor,hor,hor);
        for (int m=0;m<sexList.size();m++){
            final TextView textView = new TextView(mContext);
            textView.setPadding(hor, ver, hor, ver);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources()
                    .getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(sexList.get(m).getTitle());
            fl_sex.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!textView.isActivated() ) {
                        // Loops over the returned list's count and uses it as a child index, so
                        // the tags in fl_sex must line up with sexList.
                        for (int i =0;i<sexList.size();i++){
                            TextView chidView = (TextView) fl_sex.getChildAt(i);
                            if (chidView.getText().toString().equals(textView.getText().toString())){
                                textView.setActivated(true);
                                if (textView.getText().toString().equals(sexList.get(0).getTitle())) {
                                    mScreenValues.setSexType(0);
                                } else if (textView.getText().toString().equals(sexList.get(1).getTitle())) {
                                    mScreenValues.setSexType(1);
                                } else if (textView.getText().toString().equals(sexList.get(2).getTitle())) {
                                    mScreenValues.setSexType(2);
                                }
                            }else {
                                chidView.setActivated(false);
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
     * Watches only the end-price field. A non-empty value deselects every price tag, so the typed
     * range and the tag do not both look selected.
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
                for ( int i = 0 ;i < fl_price.getChildCount() ;i++){
                    TextView chidView = (TextView) fl_price.getChildAt(i);
                    chidView.setActivated(false);
                }
            }
        }
    }

    /**
     * Connects the base scroll listener to this screen's paging. A refresh loads page 1 from the
     * top, and load-more steps the page forward and shows the loading dialog.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup group) {
            super(group);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {//下拉刷新
                mPage = 1;
                backTop();
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {//加载更多
                mPage++;
                ProgressDialogUtil.showLoading(mContext);
                fetchData();
            }
        }
    }

/**
 * Every fragment shares the one mScreenValues instance and gets its options under the "list" key,
 * or under two size keys. The fragment at getFragmentId() is shown with commitAllowingStateLoss.
 */
private void initFragment(NewFiltrateConditionPOJO result){
    fragments = new ArrayList<Fragment>();
    //店铺
    ArrayList<ScreenShopPOJO> shopList = result.getShopList();
    screenShopFragment = new ScreenShopNewFragment();
    screenShopFragment.setScreenValues(mScreenValues);
    Bundle shops = new Bundle();
    shops.putParcelableArrayList("list", shopList);
    screenShopFragment.setArguments(shops);
    fragments.add(screenShopFragment);
    //分类
    ArrayList<ScreenCategoryPOJO> categoryList = result.getCategoryList();
    screenTypeFragment = new ScreenTypeNewFragment();
    screenTypeFragment.setScreenValues(mScreenValues);
    Bundle categorys = new Bundle();
    categorys.putParcelableArrayList("list", categoryList);
    screenTypeFragment.setArguments(categorys);
    fragments.add(screenTypeFragment);
    //品牌
    ArrayList<ScreenBrandPOJO> brandList = result.getBrandList();
    screenBrandFragment = new ScreenBrandNewFragment();
    screenBrandFragment.setScreenValues(mScreenValues);
    Bundle brands = new Bundle();
    brands.putParcelableArrayList("list", brandList);
    screenBrandFragment.setArguments(brands);
    fragments.add(screenBrandFragment);
    //价格

    ArrayList<ScreenPricePOJO> priceList = result.getPriceList();
    screenPriceFragment = new ScreenPriceNewFragment();
    screenPriceFragment.setScreenValues(mScreenValues);
    Bundle prices = new Bundle();
    prices.putParcelableArrayList("list", priceList);
    screenPriceFragment.setArguments(prices);
    fragments.add(screenPriceFragment);
    //尺码
    if (!CollectionUtil.isCollectionEmpty(result.getEuSizeList()) || !CollectionUtil.isCollectionEmpty(result.getUsSizeList())) {
        screenSizeFragment = new ScreenSizeNewFragment();
        screenSizeFragment.setScreenValues(mScreenValues);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("euSizeList", result.getEuSizeList());
        bundle.putStringArrayList("usSizeList", result.getUsSizeList());
        screenSizeFragment.setArguments(bundle);
        fragments.add(screenSizeFragment);
    }
    //设置显示哪个fragment
    getSupportFragmentManager().beginTransaction()
            .replace(R.id.screen_framelayout, fragments.get(mScreenValues.getFragmentId())).commitAllowingStateLoss();

}
    /**
     * Fragments not yet added get fresh arguments, and added ones are updated in place. Price is
     * touched only when its list is non-empty. The size fragment is created and appended as index
     * 4 the first time size data appears.
     */
    private void changeFragment(NewFiltrateConditionPOJO result) {
        ArrayList<ScreenShopPOJO> shopList = result.getShopList();
        if ( !screenShopFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", shopList);
            screenShopFragment.setArguments(bundle);
        } else {
            screenShopFragment.setShops(shopList);
        }

        ArrayList<ScreenCategoryPOJO> categoryList = result.getCategoryList();
        if (!screenTypeFragment.isAdded()) {
            Bundle categoryBundle = new Bundle();
            categoryBundle.putParcelableArrayList("list", categoryList);
            screenTypeFragment.setArguments(categoryBundle);
        } else {
            screenTypeFragment.setCategories(categoryList);
        }

        ArrayList<ScreenBrandPOJO> brandList = result.getBrandList();
        if (!screenBrandFragment.isAdded()) {
            Bundle brandBundle = new Bundle();
            brandBundle.putParcelableArrayList("list", brandList);
            screenBrandFragment.setArguments(brandBundle);
        } else {
            screenBrandFragment.updateBrands(brandList);
        }
        ArrayList<ScreenPricePOJO> priceList = result.getPriceList();
        if( !CollectionUtil.isCollectionEmpty(priceList) ) {
            if (!screenPriceFragment.isAdded()) {
                Bundle priceBundle = new Bundle();
                priceBundle.putParcelableArrayList("list", priceList);
                screenPriceFragment.setArguments(priceBundle);
            }
            screenPriceFragment.updateList( priceList);
        }

        ArrayList<String> euSizeList = result.getEuSizeList();
        ArrayList<String> usSizeList = result.getUsSizeList();
        if ( !CollectionUtil.isCollectionEmpty(euSizeList) || !CollectionUtil.isCollectionEmpty(usSizeList) ) {
            //如果尺码 fragment 为空则新建并添加进来
            if ( screenSizeFragment == null ) {
                screenSizeFragment = new ScreenSizeNewFragment();
                screenSizeFragment.setScreenValues( mScreenValues );
                Bundle sizeBundle = new Bundle();
                sizeBundle.putStringArrayList( "euSizeList", euSizeList);
                sizeBundle.putStringArrayList( "usSizeList", usSizeList);
                screenSizeFragment.setArguments( sizeBundle);
                fragments.add(screenSizeFragment);
            }else{
                if (!screenSizeFragment.isAdded()) {
                    Bundle sizeBundle = new Bundle();
                    sizeBundle.putStringArrayList( "euSizeList", euSizeList);
                    sizeBundle.putStringArrayList( "usSizeList", usSizeList);
                    screenSizeFragment.setArguments( sizeBundle);
                }
                Map<String, List<String>> map = new ArrayMap<String, List<String>>();
                if ( !CollectionUtil.isCollectionEmpty( euSizeList ) ) {
                    map.put( "欧码（中国码)", euSizeList);
                }
                if ( !CollectionUtil.isCollectionEmpty( usSizeList) ) {
                    map.put("美码", usSizeList);
                }
                screenSizeFragment.setSizeData(map);
            }
        }

    }
/**
 * Hides the fragment now shown, then shows the target if it was added before, or adds it
 * otherwise, and records the new index. It does nothing when the index is unchanged or no
 * fragments exist yet.
 */
private void setFragment(int position){
    if(fragments!=null){
        if (mScreenValues.getFragmentId() != position){
            Fragment from = fragments.get(mScreenValues.getFragmentId());
            Fragment to = fragments.get(position);
            //根据索引选中的fragment如果没有被添加才需要添加
            if (to.isAdded()) {
                //隐藏当前Fragment显示下一个
                getSupportFragmentManager().beginTransaction()
                        .hide(from).show(to).commit();

            }else {
                getSupportFragmentManager().beginTransaction()
                        .hide(from)
                        .add(R.id.screen_framelayout, to).commit();
            }

            mScreenValues.setFragmentId(position);
        }
    }
}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the price popup controller when it was created, then releases the UMShareAPI
        // instance for this activity.
        super.onDestroy();
        if (mPricePopLogic != null) {
            mPricePopLogic.onDestroy();
        }

        UMShareAPI.get(this).release();
    }

}
