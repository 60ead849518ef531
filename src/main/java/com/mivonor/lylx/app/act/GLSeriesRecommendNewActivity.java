/*
 * Shows a recommendation topic page with a collapsing banner header, an author card, a description
 * list and a two-column staggered grid of shares. initData reads the id, aspect ratio and page
 * context from the intent extras. initView builds the views, the adapter and the scroll listener,
 * then calls fetchData. When fetchData succeeds it fills the header, the grid and the favorite
 * icons. After that, the scroll listener's doRequestData sends a refresh back to fetchData with
 * page 1, and a load-more to loadingMoreChange after stepping mPage up. mPage, isFirstLoading and
 * mAuthorRecPOJO are shared by these callbacks. initView calls copy on mViewPageDataModel without
 * a null check, so it needs initData to have found that extra.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.DescAdapter;
import com.mivonor.lylx.app.adapter.GLSeriesRecommendNewAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.logic.PricePopController;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.AuthroRecommendPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.GLSearchTitleBar;
import com.mivonor.lylx.app.view.MyListView;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系列推荐页(专题页)
 */
public class GLSeriesRecommendNewActivity extends GLParentActivity implements GLSeriesRecommendNewAdapter.FooterClickListener {
    /**
     * 是否可以左右滑动
     */
    public static boolean canHorizonSliding = false;
    /**
     * The share grid, configured in initView with a staggered layout manager, item spacing and a
     * load-more footer.
     */
    private UltimateRecyclerView urvList = null;
    /**
     * Drives paging: its mLoadType decides in doRequestData whether a refresh or a next page is
     * requested, and stopRefresh clears its refresh flag after each response.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Holds the shares and the footer; it is cleared and refilled on every successful fetchData,
     * and appended to by loadingMoreChange.
     */
    private GLSeriesRecommendNewAdapter mAdapter = null;

    private String mTitle = null;
    /**
     * Read from the "param-value" extra, defaulting to 0; sent as authorRecId in every request, as
     * dataId in favorite updates, and given to the adapter as its refer id.
     */
    private long mAuthorRecId = 0;
    /**
     * Width-to-height ratio from the "param-value1" extra; fetchData uses it only when the
     * server's proportion is not positive.
     */
    private double mProportion = 0;

    /**
     * Page name handed to the float view, stamped onto copies of the view page model and used as
     * the tracked page name.
     */
    private String mPageName = "专题页";

    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;

    /**
     * Taken from the "param-value-viewpage" extra; initView and fetchData call copy on it without
     * checking for null.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Tab, module and push ids are copied from the view page model; every request adds each one
     * only when it is non-empty.
     */
    private String mTabName = null;

    private String mModuleName = null;

    private String mPushId = null;

    /** 页数 */
    private int mPage = 1;

    /** 是否首次加载 */
    private boolean isFirstLoading = false;

    /**
     * Created lazily by the first successful load and released in onDestroy.
     */
    private PricePopController mPricePopLogic;

    /**
     * 自定义顶部标题
     */
    private GLSearchTitleBar mTitleBarBelow;

    /**
     * 标题状态栏占位
     */
    private View mTitleBarSpace;

    /**
     * The banner container, the label overlay, the frame and the banner image; initAuthorRec sizes
     * them to the same width and height.
     */
    private RelativeLayout rlContainer;
    private RelativeLayout rlLableList;
    private FrameLayout flSeriesRecommend;
    private ImageView ivSeriesReccomend;

    /**
     * Places positioned labels over the banner in initAuthorRec.
     */
    private LabelImageRenderer mLableViewLogic;

    /**
     * Two vertical columns.
     */
    private StaggeredGridLayoutManager layoutManager;

    private RelativeLayout  rlLeftLayout;
    private RelativeLayout  rlRightCollect;
    private TextView search_content;
    private ImageView imgBack;

    /**
     * Shows the confirmation text after a favorite change made from the banner icon.
     */
    private SVProgressHUD svProgressHUD;

    private LinearLayout ll_tops_banner , title_bar_top;

    private TextView tv_authro_content ,tv_authro_name ,tv_authro_goods_num,tv_goods_content,tv_alph ;
    private ImageView img_authro, ivCollect ,icon_collect_recommend;

    private View mBannerView;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppbarLayout;
    private CoordinatorLayout coor_dinator;
    private ImageView back_icon;
    private LinearLayout mHeaderLayout;
    private MyListView listView;
    /**
     * Latest header model from fetchData; it stays null until the first success, and the favorite
     * handlers return early while it is null.
     */
    private AuthorRecPOJO mAuthorRecPOJO = null;
    /**
     * Inflated once in initView and set back on the adapter after a successful header load that
     * has shares, or after a failed page load.
     */
    private View mFooterView = null;
    private DisplayImageOptions mOptions;
    /**
     * Options for the author avatar, with the default avatar resource in all three resource slots.
     */
    private DisplayImageOptions mHeaderOptions;



    /**
     * Without extras, the id and ratio stay 0 and the view page model stays null.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAuthorRecId = bundle.getLong("param-value", 0);
            mProportion = bundle.getDouble("param-value1", 0);
            // bundle.get returns Object, so the extra must be a GLViewPageDataModel or absent for
            // this cast to pass.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();
        }

    }

    @Override
    protected void initView() {
        // The layout must be set before any findView call below, or those lookups find nothing.
        setContentView(R.layout.activity_series_recommend_layout_change);
        svProgressHUD = new SVProgressHUD(mContext);
        mLableViewLogic = new LabelImageRenderer(mContext);
        mOptions = ImageOptionsUtils.getDefaultOptions();
        int defaultHeader = UserSessionManager.getDefaultAvatarResId();
        mHeaderOptions = ImageOptionsUtils.buildOptions(defaultHeader, defaultHeader, defaultHeader, Bitmap.Config.RGB_565, new MarginBitmapDisplayer());
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Reload view states in this file: 1000 here and on retry, 1001 after the first success,
        // 1002 after a failed first load.
        llReloadView.setViewByStatus(1000);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        title_bar_top = (LinearLayout) findView(R.id.my_title_bar_top);
        rlLeftLayout = (RelativeLayout) findView(R.id.rlLeftLayout);
        imgBack = (ImageView) findView(R.id.ivLeft);
        search_content = (TextView)findView(R.id.search_content);
        coor_dinator = (CoordinatorLayout) findView(R.id.coor_dinator);
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        mTitleBarSpace = findView(R.id.title_bar_space);
        rlContainer = (RelativeLayout) findView(R.id.rlContainer);
        // The spacer gets exactly the status bar height so content below it starts under the
        // status bar.
        android.view.ViewGroup.LayoutParams layoutParams2 = mTitleBarSpace.getLayoutParams();
        layoutParams2.height = DeviceUtil.getStatusBarHeight();
        mTitleBarSpace.setLayoutParams(layoutParams2);
        mBannerView = findView(R.id.filtrate_banner);
        listView = (MyListView) findViewById(R.id.list_view);
        img_authro =  (ImageView) findView(R.id.img_authro);
        tv_authro_content = (TextView)findView(R.id.tv_authro_content);
        tv_authro_name = (TextView)findView(R.id.tv_authro_name);
        tv_authro_goods_num = (TextView)findView(R.id.tv_authro_goods_num);
        tv_goods_content = (TextView)findView(R.id.tv_goods_content);

        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);
        ll_tops_banner = (LinearLayout) findViewById(R.id.ll_tops_banner);
        rlRightCollect = (RelativeLayout) findViewById(R.id.rlRightCollect);
        ivCollect = (ImageView)findViewById(R.id.ivCollect);
        icon_collect_recommend = (ImageView)findViewById(R.id.icon_collect_recommend);
        // The banner row is pushed down by the status bar height.
        android.view.ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_tops_banner.getLayoutParams();
        layoutParams.topMargin = DeviceUtil.getStatusBarHeight();
        ll_tops_banner.setLayoutParams(layoutParams);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        // Toolbar height is the status bar plus 40dp; for example, at density 3 with a 72px status
        // bar this is 72 + 120 = 192px.
        android.view.ViewGroup.LayoutParams layoutParams1 = mToolbar.getLayoutParams();
        layoutParams1.height = DeviceUtil.getStatusBarHeight()+DeviceUtil.dp2px(40.0f);
        mToolbar.setLayoutParams(layoutParams1);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);
        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);
        tv_alph = (TextView)findView(R.id.tv_alph);

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        back_icon = (ImageView) findView(R.id.back_icon) ;
        mHeaderLayout = (LinearLayout) findView(R.id.header_layout) ;
        // The header layout also starts below the status bar.
        ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams) mHeaderLayout.getLayoutParams();
        layoutParams5.topMargin = DeviceUtil.getStatusBarHeight();
        mHeaderLayout.setLayoutParams(layoutParams5);

        // The back icon and the banner collect icon sit 10dp below the status bar; at density 3
        // with a 72px status bar, that is a 102px top margin.
        ViewGroup.MarginLayoutParams layoutParams6 = (ViewGroup.MarginLayoutParams) back_icon.getLayoutParams();
        layoutParams6.topMargin = DeviceUtil.getStatusBarHeight() + DeviceUtil.dp2px(10.0f);
        back_icon.setLayoutParams(layoutParams6);

        ViewGroup.MarginLayoutParams layoutParams7 = (ViewGroup.MarginLayoutParams) icon_collect_recommend.getLayoutParams();
        layoutParams7.topMargin = DeviceUtil.getStatusBarHeight() + DeviceUtil.dp2px(10.0f);
        icon_collect_recommend.setLayoutParams(layoutParams7);
        // 设置toolbar上没有任何东西
        mToolbar.setNavigationIcon(null);
        // 设置状态栏以下
        coor_dinator.setPadding(0, -DeviceUtil.getStatusBarHeight(),0,0);
        // The adapter gets its own copy, tagged with this page name and the author-recommend refer
        // value; a null mViewPageDataModel throws here.
        GLViewPageDataModel copyModel = mViewPageDataModel.copy(mPageName);
        copyModel.setPageRefer(GLPageReferEnum.REFER_AUTHOR_RECOMMEND.value);
        mAdapter = new GLSeriesRecommendNewAdapter(mContext, 1, copyModel, this);
        // Items in the adapter carry this id as their refer id.
        mAdapter.setReferId(mAuthorRecId);
        // 瀑布流
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 当给定的span item占用多个spans时，这个执行怎样的布局 设置模式 防止布局diss
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The layout manager must be set before the adapter so the grid can lay out its first
        // items.
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        // Page loading is left on while scrolling; the callback below is required by
        // setScrollListener but does nothing.
        mScrollListener = new RecyclerViewScrollListener(urvList);
        mScrollListener.setPauseOnScrollLoading(false);
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollCallback() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView view, int x, int y) {
            }
        });
        // The listener only sees scroll events once it is added; its show and hide callbacks
        // toggle the float view's back-to-top button.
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

        // AppBarLayout reports 0 when fully expanded and negative values while collapsing; with a
        // 600px banner the threshold is -300, so at -301 the compact title bar replaces the back
        // icon, the overlay text and the banner collect icon.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset < -(ivSeriesReccomend.getHeight()/2)){
                    title_bar_top.setVisibility(View.VISIBLE);
                    back_icon.setVisibility(View.GONE);
                    tv_alph.setVisibility(View.GONE);
                    icon_collect_recommend.setVisibility(View.GONE);

                }else {
                    title_bar_top.setVisibility(View.GONE);
                    back_icon.setVisibility(View.VISIBLE);
                    tv_alph.setVisibility(View.VISIBLE);
                    icon_collect_recommend.setVisibility(View.VISIBLE);
                }
            }
        });

        // For an instance of this class none of the three class names match, so the status bar
        // logic runs; popup activities get the popup variant.
        if (!GLReviewImageActivity.class.getName().equals(getClass().getName()) &&
                !GLGuideActivity.class.getName().equals(getClass().getName()) &&
                !GLLaunchActivity.class.getName().equals(getClass().getName())) {
            StatusBarLogic logic = new StatusBarLogic(GLSeriesRecommendNewActivity.this, this);
            if (isPopupActivity()) {
                logic.setPopupStatusBar();
            } else {
                logic.setStatusBar();
            }
        }

        // 9dp spacing is applied both horizontally and vertically between grid items.
        int space = DeviceUtil.dp2px(9.0f);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(space, space));
        // Inflated with urvList as parent only for layout params; attachToRoot is false, so the
        // adapter alone places it.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setLoadMoreFooter(mFooterView);

        // The loading dialog shown here is hidden by stopRefresh in the response callbacks;
        // isFirstLoading makes those callbacks update the reload view, and the page starts at 1.
        ProgressDialogUtil.showLoading(mContext);
        isFirstLoading = true;
        mPage = 1;
        fetchData();
        // Listeners are attached after the first request is issued; clicks arrive in
        // onNoFastClick.
        initListener();

    }


    private void initListener() {
        // Each view passes this activity as its listener, so every click is dispatched by view id
        // in onNoFastClick.
        ClickUtil.setNoFastClickListener(rlLeftLayout, this);
        ClickUtil.setNoFastClickListener(back_icon, this);
        ClickUtil.setNoFastClickListener(rlRightCollect, this);
        ClickUtil.setNoFastClickListener(icon_collect_recommend, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Back ids go to onBackPressed; the toolbar collect view uses toCollect and the banner
        // collect icon uses toCollectWhite.
        switch (v.getId()) {
            case R.id.ivLeft:
            case R.id.rlLeftLayout:
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.rlRightCollect:
                toCollect();
                break;
            case R.id.icon_collect_recommend:
                toCollectWhite();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent until the header model is loaded and ensureLogin succeeds. The request asks
     * for the opposite of the current state: 1 to add when not a favorite, 0 to remove. Compared
     * with toCollect, only the feedback differs: a progress HUD here, a Toast there.
     */
    private void toCollectWhite() {
        if (mAuthorRecPOJO == null || !checkLogin())
            return;
        ProgressDialogUtil.showLoading(mContext);
        // The state is captured before the request, so the success callback flips it relative to
        // the state at the time of the click.
        final boolean favorite = mAuthorRecPOJO.isFavorite();
        Map<String, Object> paramsInclude = new LinkedHashMap<>();
        paramsInclude.put("userId",UserSessionManager.getUserId(mContext));
        paramsInclude.put("type",2);
        paramsInclude.put("dataId",mAuthorRecId);
        if (favorite){
            paramsInclude.put("isFavorite",0);
        }else {
            paramsInclude.put("isFavorite",1);
        }
        // The request runs on the io scheduler and its result is delivered on the main thread;
        // addSubscription registers the subscription with the activity.
        addSubscription(ApiClient.createHttpsApi().updateUserFavorite("favorite/update_user_favorite.html", ApiClient.signParams(mContext, paramsInclude))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        // Example: favorite is true, so 0 was sent; on success both icons change
                        // to their uncollected drawables and the model flag becomes false.
                        if (favorite){
                            icon_collect_recommend.setBackgroundResource(R.drawable.ic_collect_recommend);
                            ivCollect.setBackgroundResource(R.drawable.icon_collect);
                            mAuthorRecPOJO.setFavorite(favorite ? false : true);
                            svProgressHUD.showSuccessWithStatus("取消收藏成功");
                        }else{
                            icon_collect_recommend.setBackgroundResource(R.drawable.icon_collected);
                            ivCollect.setBackgroundResource(R.drawable.icon_collected);
                            mAuthorRecPOJO.setFavorite(favorite ? false : true);
                            svProgressHUD.showSuccessWithStatus("收藏成功");
                        }
                        // The loading dialog shown above is hidden only inside this success
                        // callback.
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                })
        );
    }


    /**
     * Sends the same favorite update as toCollectWhite and keeps both collect icons and the model
     * flag in step, but confirms with a Toast.
     */
    private void toCollect() {
        if (mAuthorRecPOJO == null || !checkLogin())
            return;
        ProgressDialogUtil.showLoading(mContext);
        final boolean favorite = mAuthorRecPOJO.isFavorite();
        Map<String, Object> paramsInclude = new LinkedHashMap<>();
        paramsInclude.put("userId",UserSessionManager.getUserId(mContext));
        paramsInclude.put("type",2);
        paramsInclude.put("dataId",mAuthorRecId);
        if (favorite){
            paramsInclude.put("isFavorite",0);
        }else {
            paramsInclude.put("isFavorite",1);
        }
        addSubscription(ApiClient.createHttpsApi().updateUserFavorite("favorite/update_user_favorite.html", ApiClient.signParams(mContext, paramsInclude))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        //翻转收藏状态
                        if (favorite) {
                            // Both icons are updated, so the toolbar and banner views stay
                            // consistent whichever one was tapped.
                            ivCollect.setBackgroundResource(R.drawable.icon_collect);
                            icon_collect_recommend.setBackgroundResource(R.drawable.ic_collect_recommend);
                            mAuthorRecPOJO.setFavorite(favorite ? false : true);
                            Toast.makeText(mContext,"取消成功",Toast.LENGTH_LONG).show();
                        } else {
                            ivCollect.setBackgroundResource(R.drawable.icon_collected);
                            icon_collect_recommend.setBackgroundResource(R.drawable.icon_collected);
                            mAuthorRecPOJO.setFavorite(favorite ? false : true);
                            Toast.makeText(mContext,"收藏成功",Toast.LENGTH_LONG).show();
                        }
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                })
        );

    }

    private boolean checkLogin() {
        // Login status is delegated to ActivityRouter; a false result stops the favorite update
        // before any request.
        return ActivityRouter.ensureLogin(mContext);
    }

    /**
     * Tracks the page view with the author id and a name; fetchData passes mTitle, which is still
     * null if the response had no model.
     */
    private void setSenDataProperties(long authorRecId, String tabName) {
        Map<String, Object> paramsInclude = new LinkedHashMap<>();
        paramsInclude.put("from_author_id", authorRecId);
        paramsInclude.put("from_author_name", tabName);
        SensorsDataUtil.trackPageView(mContext, mPageName, mViewPageDataModel, paramsInclude);
    }

    /**
     * 是否显示工具栏
     */
    @Override
    protected boolean hasToolbar() {
        // The layout provides its own Toolbar, which initView installs with setSupportActionBar.
        return false;
    }

    private void showShareBorad() {
        if (mAuthorRecPOJO != null) {
            long shareId = 0;
            List<USAListPOJO> shares = mAuthorRecPOJO.getShares();
            String itemImgUrl = null;
            if (!CollectionUtil.isCollectionEmpty(shares) && shares.size() > 1) {
                USAListPOJO usaListPOJO = shares.get(0);
                itemImgUrl = usaListPOJO.getItemImgUrl();
                shareId = usaListPOJO.getShareId();
            }
            Map<String, Object> paramsInclude = new LinkedHashMap<>();
            paramsInclude.put("op", 8);
            paramsInclude.put("authorId", mAuthorRecId);
            paramsInclude.put("shareId", shareId);

            if (!TextUtils.isEmpty(mTabName)) {
                paramsInclude.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                paramsInclude.put("fromModuleName", mModuleName);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                paramsInclude.put("pushId", mPushId);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the parent, so its result handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the header model together with the first shares (op "author", apiv 5). It is used for
     * the first load, the reload button and a refresh from the scroll listener.
     */
    private void fetchData() {
        Map<String, Object> paramsInclude = new LinkedHashMap<>();
        paramsInclude.put("op", "author");
        paramsInclude.put("apiv", 5);
        paramsInclude.put("authorRecId", mAuthorRecId);

        if (!TextUtils.isEmpty(mTabName)) {
            paramsInclude.put("tabName", mTabName);

        }
        if (!TextUtils.isEmpty(mModuleName)) {
            paramsInclude.put("fromModuleName", mModuleName);

        }
        if (!TextUtils.isEmpty(mPushId)) {
            paramsInclude.put("pushId", mPushId);

        }

        addSubscription(ApiClient.createHttpsApi().getAuthorRecommend("detail/haitao_recommend.html", ApiClient.signParams(mContext, paramsInclude))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe
                        (new ResultSubscriber<AuthorRecPOJO>
                                (
                                        mContext

                                )
                        {
                            @Override
                            public void success(GsonResult<AuthorRecPOJO> result) {
                                // The parent's success handling runs before the page state is
                                // updated.
                                super.success(result);
                                mAuthorRecPOJO = result.getModel();
                                if (mAuthorRecPOJO != null) {
                                    mTitle = mAuthorRecPOJO.getMainTitle();
                                    search_content.setText(mTitle);
                                    // The model gets a fresh copy of the page context named with
                                    // mPageName.
                                    mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                                    // Server proportion wins when positive; otherwise the intent
                                    // value is used, and if that is also 0 initAuthorRec falls
                                    // back to 30% of the content height.
                                    if (mAuthorRecPOJO.getProportion() <= 0)
                                    {
                                        mAuthorRecPOJO.setProportion(mProportion);
                                    }
                                    // Clearing before appending makes a refresh replace the grid
                                    // instead of adding to it.
                                    mAdapter.clear();
                                    mAdapter.appendShares(mAuthorRecPOJO);
                                    // With no shares, paging is closed and a related footer
                                    // replaces the load-more footer. Otherwise the load-more
                                    // footer is set again so scrolling can request page 2.
                                    if (CollectionUtil.isCollectionEmpty(mAuthorRecPOJO.getShares())) //如果列表没有数据，就不显示更多按钮
                                    {
                                        setNotMore();
                                        mAdapter.addRelatedFooter(mAuthorRecPOJO);//添加底部按钮
                                        mAdapter.setNoMoreData();
                                    }else{
                                        mAdapter.setLoadMoreFooter(mFooterView);
                                    }
                                    // The icons follow the server's favorite flag, so they are
                                    // correct even before any tap.
                                    if (mAuthorRecPOJO.isFavorite()){
                                        ivCollect.setBackgroundResource(R.drawable.icon_collected);
                                        icon_collect_recommend.setBackgroundResource(R.drawable.icon_collected);
                                    }else{
                                        ivCollect.setBackgroundResource(R.drawable.icon_collect);
                                        icon_collect_recommend.setBackgroundResource(R.drawable.ic_collect_recommend);
                                    }

                                    mAdapter.notifyDataSetChanged();

                                    // The description list is only given an adapter when the model
                                    // has description entries.
                                    if (mAuthorRecPOJO.getDescApp()!=null){
                                        listView.setAdapter(new DescAdapter(mContext , mAuthorRecPOJO.getDescApp()));
                                    }

                                    // Banner sizing and the author card are rebuilt from this
                                    // model on every successful load.
                                    initAuthorRec(mAuthorRecPOJO);
                                    initAuth(mAuthorRecPOJO);
                                }
                                // Runs once per first load or retry: the price pop controller is
                                // created if needed and reset, the page view is tracked, and the
                                // flag is cleared so later refreshes skip this block.
                                if (isFirstLoading) {
                                    if (mPricePopLogic == null) {
                                        mPricePopLogic = new PricePopController(GLSeriesRecommendNewActivity.this);
                                    }
                                    mPricePopLogic.initState();
                                    setSenDataProperties(mAuthorRecId, mTitle);
                                    isFirstLoading = false;
                                    llReloadView.setViewByStatus(1001);
                                }
                                // Clears the refresh flag and hides the loading dialog on every
                                // success, including when the model is null.
                                stopRefresh();
                            }

                            @Override
                            public void failure(GsonResult<AuthorRecPOJO> result) {
                                // failure, tokenExpired, requestTimeout and connectFailed share
                                // these steps. isFirstLoading stays true here, so a later
                                // successful retry still runs the first-load block. The adapter is
                                // redrawn only when mPage is not 1.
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
                        })
        );
    }

    /**
     * Fills the author card from the model: title, author name, share count in two wordings, and
     * the avatar loaded with mHeaderOptions.
     */
    private void initAuth(AuthorRecPOJO mAuthorRecPOJO) {
        String name = mAuthorRecPOJO.getMainTitle();
        tv_authro_content.setText(name);
        tv_authro_name.setText(mAuthorRecPOJO.getAuthorName());
        // The count is concatenated as text; a count of 12 shows "12款商品" here and "共12款商品" below.
        tv_authro_goods_num.setText(mAuthorRecPOJO.getActShareNum()+"款商品");
        ImageUtil.displayImage(mAuthorRecPOJO.getUserAvatar(),img_authro,mHeaderOptions);
        tv_goods_content.setText("共"+mAuthorRecPOJO.getActShareNum()+"款商品");
    }

    /**
     * Banner height is the screen width divided by the proportion; for example, a width of 1080
     * and a proportion of 1.5 give 720. When the proportion is not positive it is 30% of the
     * content height, so 2000 gives 600.
     */
    private void initAuthorRec(AuthorRecPOJO mAuthorRecPOJO) {
        mTitleBarSpace.setVisibility(View.GONE);
        double proportion = mAuthorRecPOJO.getProportion();
        int screenWidth = DeviceUtil.getScreenWidth();
        int popViewHeight;
        if (proportion <= 0) {//当proportion<=0时，默认为高为0.3个屏幕高
            popViewHeight = (int) (DeviceUtil.getContentHeight() * 1.0f * 0.3f);
        } else {
            popViewHeight = (int) (1.0f * screenWidth / proportion);
        }
        // The container, frame and image all get the same width and height so the image fills the
        // banner exactly.
        ViewGroup.LayoutParams containerLp = rlContainer.getLayoutParams();
        containerLp.width = screenWidth;
        containerLp.height = popViewHeight;
        rlContainer.setLayoutParams(containerLp);
        ViewGroup.LayoutParams sizeLayoutParams = flSeriesRecommend.getLayoutParams();
        sizeLayoutParams.width = screenWidth;
        sizeLayoutParams.height = popViewHeight;
        flSeriesRecommend.setLayoutParams(sizeLayoutParams);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivSeriesReccomend.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = screenWidth;
        lp.height = popViewHeight;
        ivSeriesReccomend.setLayoutParams(lp);
        // The image loader is told the target size so it can decode the image at the banner's
        // dimensions.
        ImageOptionsUtils.setImageViewSize(screenWidth, popViewHeight, ivSeriesReccomend);
        // The label overlay is hidden and emptied so labels from an earlier load do not remain
        // before the renderer places the new list.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labelPOJOList = mAuthorRecPOJO.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(rlLableList, screenWidth, popViewHeight, labelPOJOList);
        String url = mAuthorRecPOJO.getImageNew();
        // An empty URL leaves the image view as it was.
        if (!android.text.TextUtils.isEmpty(url)) {
            ImageUtil.displayImage(url, ivSeriesReccomend, mOptions);
        }
        if (mAuthorRecPOJO.getType() == 0) {
        }

    }

    private void loadingMore()// 加载更多
    {
        Map<String, Object> paramsInclude = new LinkedHashMap<>();
        paramsInclude.put("op", "authorShares");
        paramsInclude.put("authorRecId", mAuthorRecId);
        paramsInclude.put("page", mPage);

        if (!TextUtils.isEmpty(mTabName)) {
            paramsInclude.put("tabName", mTabName);

        }
        if (!TextUtils.isEmpty(mModuleName)) {
            paramsInclude.put("fromModuleName", mModuleName);

        }
        if (!TextUtils.isEmpty(mPushId)) {
            paramsInclude.put("pushId", mPushId);

        }

        addSubscription(ApiClient.createHttpsApi().getAuthorShares("haitao_recommend.html", ApiClient.signParams(mContext, paramsInclude))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe
                        (new ResultSubscriber<List<USAListPOJO>>
                                (
                                        mContext
                                )
                        
                        {
                            @Override
                            public void success(GsonResult<List<USAListPOJO>> result) {
                                super.success(result);
                                List<USAListPOJO> model = result.getModel();
                                //如果没有新数据了
                                final int lastPositon;
                                if (CollectionUtil.isCollectionEmpty(model)) {
                                    setNotMore();
                                    mAdapter.addFooterIfMissing();
                                    mAdapter.setNoMoreData();
                                    lastPositon = mAdapter.getItemCount();
                                } else {
                                    lastPositon = mAdapter.getItemCount();
                                    mAdapter.addShares(model, true, false, R.color.standard_white);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyItemInserted(lastPositon);
                                    }
                                }, 500);
                                stopRefresh();
                            }

                            @Override
                            public void failure(GsonResult<List<USAListPOJO>> result) {
                                mAdapter.setLoadMoreFooter(mFooterView);
                                mAdapter.notifyDataSetChanged();
                                stopRefresh();
                                super.failure(result);
                            }
                        })
        );

    }

    /**
     * Requests page mPage of shares (op "authorShares", apiv 5). It is only called from
     * doRequestData after mPage has been increased, so a failure must step the page back.
     */
    private void loadingMoreChange() {
        Map<String, Object> paramsInclude = new LinkedHashMap<>();
        paramsInclude.put("op", "authorShares");
        paramsInclude.put("authorRecId", mAuthorRecId);
        paramsInclude.put("page", mPage);
        paramsInclude.put("apiv", 5);

        if (!TextUtils.isEmpty(mTabName)) {
            paramsInclude.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            paramsInclude.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            paramsInclude.put("pushId", mPushId);
        }

        addSubscription(ApiClient.createHttpsApi().getAuthorRecommendShares("detail/haitao_recommend_shares.html", ApiClient.signParams(mContext, paramsInclude))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe
                        (new ResultSubscriber<AuthroRecommendPOJO>
                                (
                                        mContext
                                )
                        {
                            @Override
                            public void success(GsonResult<AuthroRecommendPOJO> result) {
                                super.success(result);
                                // The page arrives wrapped in a model whose data list holds the
                                // new shares.
                                AuthroRecommendPOJO model = result.getModel();
                                List<USAListPOJO> dataList = model.getDataList();
                                // The insert position is the row count, without the footer, read
                                // before appending, so it indexes the first new row. When nothing
                                // came back, it is the count after the footers changed, so nothing
                                // is left to notify.
                                final int lastPositon;
                                if (CollectionUtil.isCollectionEmpty(dataList)) {
                                    setNotMore();
                                    mAdapter.addRelatedFooter(mAuthorRecPOJO);
                                    mAdapter.setNoMoreData();
                                    lastPositon = mAdapter.getItemCount();
                                } else {
                                    lastPositon = mAdapter.getDataSize();
                                    mAdapter.addShares(dataList, true, false, R.color.standard_white);
                                }
                                // The notification for the rows from lastPositon on is posted
                                // 500 ms later on the looper of the thread running this callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyItemRangeInserted(lastPositon, mAdapter.getDataSize() - lastPositon);
                                    }
                                }, 500);
                                stopRefresh();
                            }

                            // failure, onError and tokenExpired all go through undoPage before the
                            // parent's handling runs.
                            @Override
                            public void failure(GsonResult<AuthroRecommendPOJO> result) {
                                undoPage();
                                super.failure(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                undoPage();
                                super.onError(e);
                            }

                            @Override
                            public void tokenExpired() {
                                undoPage();
                                super.tokenExpired();
                            }

                            private void undoPage() {
                                // On failure the load-more footer comes back so the user can retry
                                // by scrolling. The page counter is stepped back so the same page
                                // is requested again.
                                mPage--;
                                mAdapter.setLoadMoreFooter(mFooterView);
                                mAdapter.notifyDataSetChanged();
                                stopRefresh();
                            }
                        })

        );

    }

    private void onRefresh() {
        if (!mScrollListener.isRefresh()) {
            mAdapter.removeFooter();
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }

    /**
     * Null-checked because the listener is only created partway through initView; the loading
     * dialog is hidden in every case.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    private void setNotMore() {
        // Marks the scroll listener with setNotMore(true); this file only ever sets the flag to
        // true.
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * 回顶部
     */
    private void backTop() {
        // Scrolls to the first item and resets the listener's total scrolled distance so it counts
        // from the top again.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    @Override
    protected void setListener() {
        // Only float view type 1 is handled, by scrolling back to the top; other types are
        // ignored.
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int type) {
                switch (type) {
                    case 1:
                        backTop();
                        break;
                }
            }
        });

        // A retry puts the reload view back to 1000, shows the loading dialog and sets
        // isFirstLoading again, so the success callback redoes the first-load block.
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

    /**
     * Only the tvWatchMore footer is handled, by passing the header model to
     * AdvertClickActionUtil.
     */
    @Override
    public void onFooterClick(View footer) {
        int resID = footer.getId();
        switch (resID) {
            case R.id.tvWatchMore:
                AdvertClickActionUtil.handleAdvertClick(mContext, mAuthorRecPOJO);
                break;
        }

    }

    /**
     * Inner class, so doRequestData can read and change mPage and call the activity's request
     * methods.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup container) {
            super(container);
        }

        @Override
        public void doRequestData() {
            // A refresh resets to page 1 and reloads everything through fetchData. A load-more
            // increments first: with page 1 shown, mPage becomes 2 and page 2 is requested, and on
            // failure undoPage returns it to 1.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage++;
                loadingMoreChange();
            }
        }

    }

    /**
     * The adapter and the price pop controller are released before the parent's teardown; the
     * share API is released after it.
     */
    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (mPricePopLogic != null) {
            mPricePopLogic.onDestroy();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards all keys to the parent unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
