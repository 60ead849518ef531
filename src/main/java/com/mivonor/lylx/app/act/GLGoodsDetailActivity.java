/*
 * Drives a product detail screen: each load first requests SKU data and, whatever that request's
 * outcome, then requests the item detail, which is bound into a top and a bottom fragment and
 * decides which purchase buttons show and are enabled. Purchase buttons open a SKU picker for a
 * result, and onActivityResult routes the picked SKU into a cart add or a direct checkout. The
 * collapsing app bar's offset selects the header tab, toggles dragging and the back-to-top button.
 * Source-tracking strings live in static fields that initData sets, requests attach and onDestroy
 * clears.
 */
package com.mivonor.lylx.app.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.DetailCallback;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLGoodsBottomFragment;
import com.mivonor.lylx.app.fragment.GLGoodsTopFragment;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.helper.PermissionChecker;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CartAddPOJO;
import com.mivonor.lylx.app.pojo.DetailShopInfoPOJO;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.DeepLinkHandler;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.GoodsDetailHeaderView;
import com.mivonor.lylx.app.view.GoodsDetailTabView;
import com.mic.bottomsheetlib.dialog.BottomSheetDialog;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页面
 */
public class GLGoodsDetailActivity extends GLParentActivity implements DetailCallback, IUnReadMessageObserver {
    private static final String TAG = "GLGoodsDetailActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct from the others.
     */
    public static final int REQUEST_LOGIN = 10001;
    private static final int REQUEST_ADD_TO_SHOP_CART = 10002; // 加入购物车
    private static final int REQUEST_BUY = 10003; // 立即购买
    public static final int REQUEST_HISTORY_PRICE_SKU = 10004; // 选择历史价格
    public static final int REQUEST_ORG_BUY = 10005;
    public static final int REQUEST_GROUP_BUY = 10006;
    /**
     * Static, so every instance of this activity reads the same values; initData fills them from
     * the intent, several requests and the chat and checkout routes pass them on, and onDestroy
     * sets all ten back to null.
     */
    public static String spUserId;
    public static String spRecordId;
    public static String fromKeyword;
    public static String fromActId;
    public static String dateType;
    public static String fromUrl;
    public static String fromUrlTitle;
    public static String maskKey;

    public static String fromAuthorId;
    public static String fromArticleId;

    /**
     * Item id this page shows; it starts from the intent extra, is replaced by the server's id
     * after each successful detail load, and by onChangedReviewGoodsInfo when a fragment switches
     * items.
     */
    private long mShareId = 0;
    private String mRef = null;

    private AppBarLayout mAppBarLayout;
    private GoodsDetailTabView mGoodsDetailTabView;

    private FrameLayout mHeaderContainer;
    private GoodsDetailHeaderView mGoodsDetailHeaderView;

    private CoordinatorLayout mCoordinatorLayout;
    private FrameLayout mBottomFrameLayout;

    private ImageView mBackImageView;
    private ImageView mShareImageView;

    /**
     * True only while a load started from initView or the reload view is running; it limits
     * page-view tracking and reload-view status changes to that load, so reloads triggered by
     * onChangedReviewGoodsInfo leave the reload view alone.
     */
    private boolean isFirstLoading = false;
    /**
     * Null until the first detail request succeeds with a model; most click handlers check it
     * first because the buttons can be tapped before that.
     */
    private GoodsDetailPOJO mGoodsDetailPOJO = null;
    // 第一次属性选择Dialog
    public BottomSheetDialog bottomSheet;
    /**
     * SKU data from fetchItemDetail; it stays at its old value (null at first) when that request
     * does not succeed, and is passed on to the top fragment, the SKU picker and the chat goods
     * info.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    private CartAddPOJO mCartAddPOJO = null;
    /**
     * These two flags join the add-to-cart animation with the cart-add response; showSuccessTips
     * acts only when both are true and then resets both.
     */
    private boolean isAnimationEnd = false;
    private boolean isAddToShopCartEnd = false;
    private String mPageName = "商品详情页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    /**
     * Stays -1 when no view-page model came with the intent; otherwise initData fills it from that
     * model after overwriting the model's refer.
     */
    private int mPageRefer = -1;
    private String mPushId = null;
    private long mReferId = -1;
    private long mGroupBuyId = -1;
    // 购买按钮的状态
    private boolean isDisableCart = false;
    private boolean isDisableDirectBuy = false;
    private GLReloadView llReloadView = null;

    private RelativeLayout rlKefu = null;
    private ImageView ivKefu = null;
    private TextView tvKefuCount = null;
    private RelativeLayout rlShopCart = null;
    private ImageView ivShopCart = null;
    private TextView tvShopCartCount = null;
    private TextView tvAddToCart = null;
    private TextView tvPurchaseImmediately = null;
    private TextView tvOrgBuy = null;
    private TextView tvGroupBuy = null;
    private GLFloatView llFloatView = null;
    private View viewTips = null;
    private GLGoodsTopFragment mGoodsTopFragment = null;
    private GLGoodsBottomFragment mGoodsBottomFragment = null;
    private boolean mIsExpand = true; //当前是否处于展开状态
    private int mExpandCommentPosition;  //展开状态可滚动到评论的位置
    /**
     * 44dp in pixels, filled in initView; used as the header allowance when choosing the comment
     * tab and when computing the scroll distance to the comments.
     */
    private int mHeaderHeight;
    /**
     * Last offset reported by the app bar listener: 0 when fully expanded, down to minus the total
     * scroll range when collapsed.
     */
    private int mVerticalOffset;
    /**
     * Set by a comment-tab click that first has to expand the app bar; the offset listener
     * consumes it once the offset reaches 0 and then scrolls to the comments.
     */
    private boolean mIsNeedScrollToCommentPosition = false;
    private int m2ScreenHeight;
    /**
     * Read by the app bar drag callback; false only while the bar is fully collapsed, so the bar
     * cannot be dragged from that position.
     */
    private boolean mIsCanDrag = true;
    private LinearLayout llCollect;
    private ImageView ivCollect;

    private SVProgressHUD svProgressHUD;

    @Override
    protected void initData() {
        // Every extra has a default, so a missing key leaves the field at null, 0 or -1, and a
        // null bundle leaves all fields unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShareId = bundle.getLong("shareId", 0);
            mRef = bundle.getString("ref", "");
            maskKey = bundle.getString("maskKey", null);
            fromKeyword = bundle.getString("fromKeyword", null);
            spRecordId = bundle.getString("spRecordId", null);
            spUserId = bundle.getString("spUserId");
            fromActId = bundle.getString("fromActId", null);
            dateType = bundle.getString("dateType", null);
            fromUrl = bundle.getString("fromUrl", null);
            fromUrlTitle = bundle.getString("fromUrlTitle", null);
            fromAuthorId = bundle.getString("fromAuthorId", null);
            fromArticleId = bundle.getString("fromArticleId", null);
            href = bundle.getString("href", null);
            // The group-buy id arrives under the generic key "param-value"; -1 means absent, and
            // the detail and cart requests then omit groupBuyId.
            mGroupBuyId = bundle.getLong("param-value", -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // The model's refer is overwritten with this page's refer and the share id before it is
        // read back, so mPageRefer and mReferId hold those new values, and the same changed model
        // is later handed to both fragments.
        if (mViewPageDataModel != null) {
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HAITAO_DETAIL.value);
            mViewPageDataModel.setReferId(mShareId);
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
            mReferId = mViewPageDataModel.getReferId();
            mPushId = mViewPageDataModel.getPushId();
        }
        // An empty or missing "ref" extra falls back to the ref source saved by DeepLinkHandler.
        if (TextUtils.isEmpty(mRef)) {
            mRef = DeepLinkHandler.getSavedRefSource(mContext);
        }
        AnalyticsReporter.onEvent(mContext, "GoodsDetailOpen");
        //商品详情页2个屏的滚动距离
        m2ScreenHeight = mAppHeight * 2;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_goods_detail);
        svProgressHUD = new SVProgressHUD(mContext);
        llReloadView = findView(R.id.llReloadView);
        // Status 1000 is set before the first load, 1001 after its success and 1002 after its
        // failure; the reload view's click listener sets 1000 again and restarts the load.
        llReloadView.setViewByStatus(1000);
        mBackImageView = (ImageView) findViewById(R.id.goods_detail_back);
        mShareImageView = (ImageView) findViewById(R.id.goods_detail_share);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.goods_detail_appBar);
        mGoodsDetailTabView = (GoodsDetailTabView) findViewById(R.id.goods_detail_sticky_tab);
        mHeaderContainer = (FrameLayout) findViewById(R.id.goods_detail_header_container);
        mGoodsDetailHeaderView = (GoodsDetailHeaderView) findViewById(R.id
                .goods_detail_header_tabs);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.goods_detail_coordinator);
        mBottomFrameLayout = (FrameLayout) findViewById(R.id.fragment_bottom_container);

        // For example, at a density of 3 this is 132 pixels.
        mHeaderHeight = DeviceUtil.dp2px(44);

        llCollect = findView(R.id.llCollect);
        ivCollect = findView(R.id.ivCollect);

        rlKefu = findView(R.id.rlKefu);
        ivKefu = findView(R.id.ivKefu);
        tvKefuCount = findView(R.id.tvKefuCount);
        rlShopCart = findView(R.id.rlShopCart);
        ivShopCart = findView(R.id.ivShopCart);
        tvShopCartCount = findView(R.id.tvShopCartCount);
        tvAddToCart = findView(R.id.tvAddToCart);
        tvPurchaseImmediately = findView(R.id.tvPurchaseImmediately);
        tvOrgBuy = findView(R.id.tvOrgBuy);
        tvGroupBuy = findView(R.id.tvGroupBuy);
        viewTips = findView(R.id.viewTips);
        llFloatView = findView(R.id.llFloatView);
        llFloatView.setShowKefuButton(View.GONE);
        initFragment();

        // All four purchase buttons start disabled and grey; only a successful detail load enables
        // them, so no SKU picker opens before the detail is known.
        setAddToCartEnabled(false);
        setPurchaseImmediatelyEnabled(false);
        setOrgBuyEnabled(false);
        setGroupBuyEnabled(false);
        ProgressDialogUtil.showLoading(mContext);
        // Marks this as a first load so the success or failure branches update the reload view and
        // send the page-view event exactly once.
        isFirstLoading = true;
        // 获取商品信息
        fetchDetail(mShareId);
    }

    private void onRightSlidingToImageAndText() {
        toGoodsDetail();
    }

    private void initFragment() {
        mGoodsTopFragment = GLGoodsTopFragment.newInstance(mShareId, mViewPageDataModel);
        mGoodsTopFragment.setGoodsCallback(this);
        mGoodsBottomFragment = GLGoodsBottomFragment.newInstance(mShareId, mViewPageDataModel);
        mGoodsBottomFragment.setDetailCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_top_container,
                mGoodsTopFragment).show(mGoodsTopFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_bottom_container,
                mGoodsBottomFragment).show(mGoodsBottomFragment).commit();
    }

    private void setSenDataProperties() {
        Map<String, Object> stringObjectMap = new LinkedHashMap<>();
        if (mGoodsDetailPOJO != null) {
            stringObjectMap.put("product_id", mGoodsDetailPOJO.getShareId());
            stringObjectMap.put("product_name", mGoodsDetailPOJO.getItemTitle());
            stringObjectMap.put("first_category_id", mGoodsDetailPOJO.getFirstCategory());
            stringObjectMap.put("second_category_id", mGoodsDetailPOJO.getSecondCategory());
            stringObjectMap.put("brand_id", mGoodsDetailPOJO.getBrandId());
            stringObjectMap.put("brand_name", mGoodsDetailPOJO.getBrandName());
        }
        SensorsDataUtil.trackPageView(mContext, mPageName, mViewPageDataModel, stringObjectMap);
    }

    /**
     * 获取商品详情
     */
    private void fetchDetail(long shareId) {
        // Timers in the top fragment are released before every load, so a reload for another item
        // does not leave the old item's timers running.
        if (mGoodsTopFragment != null) {
            mGoodsTopFragment.releaseTimers();
        }
        // 获取商详
        fetchItemDetail(shareId);
    }

    /**
     * Set from the "href" extra; when non-null the detail request sends it as uToken in front of
     * shareId.
     */
    private String href;

    /**
     * Requests the full item detail and, on success, binds it into both fragments, the header
     * tabs, the favorite icon and the bottom buttons. Only fetchItemDetail's callbacks call this,
     * so mItemSkuPOJO already holds the newest SKU result, or its previous value, when the top
     * fragment is bound.
     */
    private void fetchGoodsDetail(long shareId) {
        Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        if (href != null) {
            paramsMap.put("uToken", href);
            paramsMap.put("shareId", shareId);
        } else {
            paramsMap.put("shareId", shareId);
        }
        paramsMap.put("apiv", 12);
        if (mGroupBuyId != -1) {
            paramsMap.put("groupBuyId", mGroupBuyId);
        }
        paramsMap.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            paramsMap.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            paramsMap.put("fromModuleName", mModuleName);
        }
        if (fromUrl != null) {
            paramsMap.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            paramsMap.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            paramsMap.put("maskKey", maskKey);
        }
        if (fromKeyword != null) {
            paramsMap.put("fromKeyword", fromKeyword);
        }
        // These strings must hold decimal numbers, since Long.parseLong throws
        // NumberFormatException on anything else, including an empty string.
        if (spRecordId != null) {
            paramsMap.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (spUserId != null) {
            paramsMap.put("fromShowUserId", Long.parseLong(spUserId));
        }
        // With dateType "1" the value of fromActId is sent under fromAuthorId instead of
        // fromActId; if fromAuthorId is also set, the next put replaces that value, because a map
        // keeps one value per key.
        if (fromActId != null) {
            if ("1".equals(dateType)) {
                paramsMap.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                paramsMap.put("fromActId", Long.parseLong(fromActId));
            }
        }
        if (fromAuthorId != null) {
            paramsMap.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }
        if (fromArticleId != null) {
            paramsMap.put("fromArticleId", Long.parseLong(fromArticleId));
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            paramsMap.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            paramsMap.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            paramsMap.put("referId", mReferId);
        }

        // The request runs on the IO scheduler and its callbacks on the main thread, so they may
        // touch views; addSubscription keeps the subscription with the activity.
        addSubscription(ApiClient.createHttpsApi().getGoodsDetail("item/item_detail" +
                ".html", ApiClient.signParams(mContext, paramsMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsDetailPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsDetailPOJO> result) {
                        super.success(result);
                        // The model can be null even on success; then the favorite icon shows
                        // unselected and the top fragment is bound with null, while tabs, buttons
                        // and mShareId stay unchanged.
                        mGoodsDetailPOJO = result.getModel();
                        if (mGoodsDetailPOJO != null && mGoodsDetailPOJO.isFavorite()) {
                            ivCollect.setBackgroundResource(R.drawable.ic_goods_selected);
                        } else {
                            ivCollect.setBackgroundResource(R.drawable.ic_goods_select);
                        }
                        // 绑定商品上半部分：轮播图，商品名等。
                        mGoodsTopFragment.bindGoodsDetail(mGoodsDetailPOJO, mItemSkuPOJO);
                        // The chat goods info is built only here, after a detail exists, because
                        // createGoodsInfo reads mGoodsDetailPOJO without a null check.
                        if (mGoodsDetailPOJO != null) {
                            // 在线咨询所要的商品信息
                            mGoodsTopFragment.setGoodsPojo(createGoodsInfo());

                            setHeaderTab(mGoodsDetailPOJO);
                        }
                        if (mGoodsDetailPOJO != null) {
                            // The server's share id replaces the local one, so later reloads,
                            // shares and the reload view use the id the server returned.
                            mShareId = mGoodsDetailPOJO.getShareId();
                            // 设置Title:图文详情、专家问答Fragment，如果有服务端返回的title,
                            // 则使用同一的title值。
                            String aqTabTitle = mGoodsDetailPOJO.getAqTabTitle();
                            String graphicTabTitle = mGoodsDetailPOJO.getGraphicTabTitle();
                            mGoodsDetailTabView.setTabData(graphicTabTitle, aqTabTitle);

                            if (mGoodsBottomFragment != null) {
                                mGoodsBottomFragment.setShareId(mGoodsDetailPOJO.getShareId());
                                mGoodsBottomFragment.setItemId(mGoodsDetailPOJO.getItemId());
                                // The fragment transaction is committed asynchronously in
                                // initFragment, so the fragment may not be attached yet; its
                                // setters still take the ids, but refreshing waits until it is
                                // added.
                                if (mGoodsBottomFragment.isAdded()) {
                                    mGoodsBottomFragment.refreshImageText();
                                }
                            }
                            // Sold out disables every button; otherwise the cart and direct-buy
                            // buttons each follow their own flag. For example, an item that is not
                            // sold out but has disableDirectBuy set ends with cart enabled, direct
                            // buy disabled and both group buttons enabled.
                            boolean soldOut = mGoodsDetailPOJO.isSoldOut();
                            if (soldOut || mGoodsDetailPOJO.isDisableCartBuy()) {
                                isDisableCart = true;
                            }
                            if (soldOut || mGoodsDetailPOJO.isDisableDirectBuy()) {
                                isDisableDirectBuy = true;
                            }
                            setAddToCartEnabled(!isDisableCart);
                            setPurchaseImmediatelyEnabled(!isDisableDirectBuy);
                            setOrgBuyEnabled(!soldOut);
                            setGroupBuyEnabled(!soldOut);

                            // Share type 1 swaps the cart and buy-now pair for the original-price
                            // and group-buy pair; any other type shows the pair of cart and
                            // buy-now.
                            if (mGoodsDetailPOJO.getShareType() == 1) {
                                // 团购（原价购买和拼团）
                                tvAddToCart.setVisibility(View.GONE);
                                tvPurchaseImmediately.setVisibility(View.GONE);

                                tvOrgBuy.setVisibility(View.VISIBLE);
                                tvGroupBuy.setVisibility(View.VISIBLE);

                                List<String> buttonList = mGoodsDetailPOJO.getActivityButtons();
                                // Without server labels the two buttons show formatted prices: the
                                // current price for the original-price button and the group price
                                // for the group button.
                                if (CollectionUtil.isCollectionEmpty(buttonList)) {
                                    String detail_org_buy = String.format(UiHelper.getString(R.string
                                            .detail_org_buy), mGoodsDetailPOJO.getItemCurPrice());
                                    tvOrgBuy.setText(detail_org_buy);
                                    String detail_group_buy = String.format(UiHelper.getString(R
                                            .string.detail_group_buy), mGoodsDetailPOJO
                                            .getGroupBuyPrice());
                                    tvGroupBuy.setText(detail_group_buy);
                                } else {
                                    // Server labels fill buttons by position: the first to the
                                    // original-price button, the second to the group button, and
                                    // any further entries are skipped; a list of one entry leaves
                                    // the group button's text as it was.
                                    int index = 0;
                                    for (String button : buttonList) {
                                        if (index == 0) {
                                            tvOrgBuy.setText(button);
                                        } else if (index == 1) {
                                            tvGroupBuy.setText(button);
                                        }
                                        index++;
                                    }
                                }
                            } else {
                                tvAddToCart.setVisibility(View.VISIBLE);
                                tvPurchaseImmediately.setVisibility(View.VISIBLE);

                                tvOrgBuy.setVisibility(View.GONE);
                                tvGroupBuy.setVisibility(View.GONE);
                            }
                        }
                        // Sending the page view here means it carries the loaded product's
                        // properties; clearing the flag stops reloads from sending it again.
                        if (isFirstLoading) {

                            setSenDataProperties();
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                        // Hides the loading dialog shown by initView, the reload view or
                        // onChangedReviewGoodsInfo; every callback of this request except success
                        // with a later exception reaches it.
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GoodsDetailPOJO> result) {
                        // Only a failed first load switches the reload view to its retry status; a
                        // failed later reload keeps the current content on screen.
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        // Unlike the other failure callbacks, an expired token does not change the
                        // reload view.
                        super.tokenExpired();
                        stopRefresh();
                    }
                }));
    }

    /**
     * Builds the header tabs: product always first, comments only when the detail has chosen
     * comments, details always last, so the count is 2 or 3 and index 1 means comments only when
     * there are 3 tabs.
     */
    private void setHeaderTab(GoodsDetailPOJO goodsDetailPOJO) {
        List<String> tabList = new ArrayList<>();
        tabList.add("商品");
        // A null comment info or an empty chosen-comments list both leave out the comment tab.
        if (!(goodsDetailPOJO.getSimpleItemCommentInfo() == null || (CollectionUtil
                .isCollectionEmpty(goodsDetailPOJO.getSimpleItemCommentInfo().getChosenComments
                        ())))) {
            tabList.add("评论");
        }
        tabList.add("详情");

        mGoodsDetailHeaderView.setTabDatas(tabList);
        mGoodsDetailHeaderView.setOnTabClickListener(new GoodsDetailHeaderView.OnTabClickListener
                () {
            @Override
            public void onTabClickListener(View view, int tabIndex) {
                // Product tab: the bottom list scrolls to top and the app bar expands with
                // animation, which brings the offset to 0.
                if (tabIndex == 0) {
                    // 商品
                    mGoodsBottomFragment.backTop();
                    mAppBarLayout.setExpanded(true, true);
                } else {
                    // The comment tab exists only with more than two tabs; with two tabs index 1
                    // is details and falls through to the details branch.
                    if (tabIndex == 1 && mGoodsDetailHeaderView.getTabCount() > 2) {
                        // 评论
                        int currentIndex = mGoodsDetailHeaderView.getSelectedTab();
                        // From the details tab the bar is expanded without animation and the
                        // scroll is deferred through mIsNeedScrollToCommentPosition, because the
                        // comment position is only read once the offset listener reports 0.
                        if (currentIndex == 2) {
                            mGoodsBottomFragment.backTop();
                            mAppBarLayout.setExpanded(true, false);
                            mIsNeedScrollToCommentPosition = true;
                        } else if (currentIndex == 1) {
                            //当前在评论Tab，滚动评论到对应位置
                            mAppBarLayout.setExpanded(true, false);
                            mIsNeedScrollToCommentPosition = true;
                        } else {
                            // 商品
                            scrollToCommentPosition();
                        }
                    } else {
                        // 详情
                        mGoodsBottomFragment.backTop();
                        // Details: collapsing the app bar fully makes the offset listener select
                        // the last tab and show the back-to-top button.
                        mAppBarLayout.setExpanded(false, true);
                    }
                }
            }
        });
    }

    /**
     * First step of each load: requests SKU data, and each outcome, success, failure, expired
     * token, timeout or connection failure, then starts fetchGoodsDetail with the same id. Only
     * success stores the result, so on failure the previous SKU data remains.
     */
    public void fetchItemDetail(final long shareId) {
        Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        paramsMap.put("shareId", shareId);
        paramsMap.put("op", "sku");
        paramsMap.put("apiv", 3);
        paramsMap.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            paramsMap.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            paramsMap.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            paramsMap.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            paramsMap.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            paramsMap.put("referId", mReferId);
        }
        addSubscription(ApiClient.createHttpsApi().getItemSku("item_detail.html", ApiClient.signParams
                        (mContext, paramsMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSkuPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemSkuPOJO> result) {
                        super.success(result);
                        // The bottom fragment gets the new SKU data before the detail request
                        // starts.
                        mItemSkuPOJO = result.getModel();
                        if (mGoodsBottomFragment != null) {
                            mGoodsBottomFragment.setItemSku(mItemSkuPOJO, true);
                        }
                        fetchGoodsDetail(shareId);
                    }

                    @Override
                    public void failure(GsonResult<ItemSkuPOJO> result) {
                        fetchGoodsDetail(shareId);
                    }

                    @Override
                    public void tokenExpired() {
                        fetchGoodsDetail(shareId);
                    }

                    @Override
                    public void requestTimeout() {
                        fetchGoodsDetail(shareId);
                    }

                    @Override
                    public void connectFailed() {
                        fetchGoodsDetail(shareId);
                    }
                }));
    }

    /**
     * 获取购物车中的商品的数量
     */
    private void fetchCartNum() {
        // Any user id of 0 or below counts as logged out, and the badge then shows the locally
        // cached cart count with no request.
        long userId = UserSessionManager.getUserId(mContext);
        // 用户未登录时，统计缓存购物车的数量.
        if (userId <= 0) {
            int count = LocalCartManager.getLocalCartCount();
            setShopCartCount(count);
        } else {
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("pageType", 1);
            if (!TextUtils.isEmpty(mTabName)) {
                paramsMap.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                paramsMap.put("fromModuleName", mModuleName);
            }
            if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
                paramsMap.put("pageRefer", mPageRefer);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                paramsMap.put("pushId", mPushId);
            }
            if (mReferId != -1) {
                paramsMap.put("referId", mReferId);
            }

            addSubscription(
                    ApiClient.createHttpsApi().getCartNum("cart/cart_num.html", ApiClient.signParams
                                    (mContext,
                                            paramsMap))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<Integer>(mContext) {
                                @Override
                                public void success(GsonResult<Integer> result) {
                                    super.success(result);
                                    Integer model = result.getModel();
                                    // A null count leaves the badge unchanged, and failures are
                                    // ignored, so the badge keeps its previous number.
                                    if (model != null) {
                                        setShopCartCount(model);
                                    }
                                }

                                @Override
                                public void failure(GsonResult<Integer> result) {
                                }
                            }));
        }
    }

    private void setTipHaitaoDetailVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        viewTips.setVisibility(visible);
    }

    /**
     * Each of these four setters enables or disables one button and sets matching background and
     * text color; disabled buttons share one grey background and grey text.
     */
    private void setAddToCartEnabled(boolean isEnabled) {
        tvAddToCart.setEnabled(isEnabled);
        if (isEnabled) {
            tvAddToCart.setBackgroundResource(R.drawable.btn_black_selector);
            tvAddToCart.setTextColor(UiHelper.getColor(R.color.standard_white));
        } else {
            tvAddToCart.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvAddToCart.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    private void setPurchaseImmediatelyEnabled(boolean isEnabled) {
        tvPurchaseImmediately.setEnabled(isEnabled);
        if (isEnabled) {
            tvPurchaseImmediately.setBackgroundResource(R.drawable.btn_red_selector);
            tvPurchaseImmediately.setTextColor(UiHelper.getColor(R.color.standard_white));
        } else {
            tvPurchaseImmediately.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvPurchaseImmediately.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    private void setOrgBuyEnabled(boolean isEnabled) {
        tvOrgBuy.setEnabled(isEnabled);
        if (isEnabled) {
            tvOrgBuy.setBackgroundResource(R.drawable.btn_black_selector);
            tvOrgBuy.setTextColor(UiHelper.getColor(R.color.standard_white));
        } else {
            tvOrgBuy.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvOrgBuy.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    private void setGroupBuyEnabled(boolean isEnabled) {
        tvGroupBuy.setEnabled(isEnabled);
        if (isEnabled) {
            tvGroupBuy.setBackgroundResource(R.drawable.btn_red_selector);
            tvGroupBuy.setTextColor(UiHelper.getColor(R.color.standard_white));
        } else {
            tvGroupBuy.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvGroupBuy.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    /**
     * 设置未读消息数量
     */
    private void setKefuMsgCount(int count) {
        ViewUtil.setBadgeCount(tvKefuCount, count);
    }

    /**
     * 设置购物车编辑数量
     */
    private void setShopCartCount(int count) {
        ViewUtil.setBadgeCount(tvShopCartCount, count);
    }

    /**
     * 显示分享Dialog
     */
    private void showShareBoard() {
        if (mGoodsDetailPOJO != null) {
            Map<String, Object> stringObjectMap = new LinkedHashMap<>();
            stringObjectMap.put("shareId", mGoodsDetailPOJO.getShareId());
            stringObjectMap.put("op", 8);
            stringObjectMap.put("pageType", 1);
            if (!TextUtils.isEmpty(mTabName)) {
                stringObjectMap.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                stringObjectMap.put("fromModuleName", mModuleName);
            }
            if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
                stringObjectMap.put("pageRefer", mPageRefer);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                stringObjectMap.put("pushId", mPushId);
            }
            if (mReferId != -1) {
                stringObjectMap.put("referId", mReferId);
            }

            double income = NumberUtil.roundToTwoDecimals(mGoodsDetailPOJO.getIncome());
            String shareFormat = String.format(UiHelper.getString(R.string.share_detail_income),
                    NumberUtil.doubleToString(income));
        }
    }

    /**
     * 登录且客服开关打开时监听客服未读消息数量
     */
    private void getKefuUnreadCount() {
        // Registers only for logged-in users with the chat switch at 1; otherwise the chat badge
        // is left as it is.
        if (UserSessionManager.getUserId(mContext) <= 0 || GLStaticResourceUtil.getInstance()
                .getChatSwitch() != 1) {
            return;
        }
        // Runs on every onResume, and onDestroy removes this observer again under the chat-switch
        // condition; counts arrive in onCountChanged.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation
                .ConversationType.CUSTOMER_SERVICE);
    }

    /**
     * Receives customer-service unread counts from the observer registered in getKefuUnreadCount
     * and shows them on the chat badge.
     */
    @Override
    public void onCountChanged(int count) {
        setKefuMsgCount(count);
    }

    /**
     * 是否可以继续新人购买,需要先LoginIn才能判断是否新人购买
     */
    private boolean checkNewOwn() {
        // Returns false when not logged in or before the detail is loaded. For a logged-in user
        // with a loaded detail, only a new-user-only item bought by someone who is not a new user
        // is blocked, with a toast; everything else returns true.
        if (UserSessionManager.ensureLoggedIn()
                && mGoodsDetailPOJO != null) {
            if (mGoodsDetailPOJO.isNewOwn()
                    && !UserSessionManager.isNewPeople(this)) {
                // 非新人，提示
                if (mGoodsDetailPOJO.isNewOwn()
                        && !UserSessionManager.isNewPeople(this)) {
                    ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string
                            .new_own_tips));
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 商详和sku站过期
     */
    private boolean checkActiveShareLimitOver() {
        // Shows a toast and returns true when the top fragment reports the active share limit as
        // over; callers then skip opening the SKU picker.
        if (isActiveShareLimitOver()) {
            ToastNetworkHelper.showShortToast(mContext,
                    UiHelper.getString(R.string.detal_is_over_tips));
            return true;
        }
        return false;
    }

    /**
     * Before the top fragment exists this returns false, so the purchase buttons are not blocked
     * by it.
     */
    private boolean isActiveShareLimitOver() {
        return mGoodsTopFragment != null && mGoodsTopFragment.isActiveShareLimitOver();
    }

    /**
     * 加入购物车
     */
    private void addToShopCart(Intent data, long groupId) {
        // The SKU picker's result intent carries skuId, buyNum and up to two attribute name and
        // value pairs; a missing buyNum reads as 0 and is rejected below.
        long skuId = data.getLongExtra("skuId", 0);
        int buyNum = data.getIntExtra("buyNum", 0);
        // Zero or negative quantities stop here with a toast, before the animation or any request.
        if (buyNum <= 0) {
            ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.buy_count_error));
            return;
        }
        // The animation starts before the cart request, so the image flies to the cart while the
        // request runs; showSuccessTips waits for both to finish.
        startAddtoShopcartAnimation();

        long shareId = 0;
        if (mGoodsDetailPOJO != null) {
            shareId = mGoodsDetailPOJO.getShareId();
        }

        // Logged-out users get the item in the local cart only; no request is sent and
        // isAddToShopCartEnd is not set, so showSuccessTips shows no toast on this path.
        if (!UserSessionManager.ensureLoggedIn()) {
            // 没有登录时，加入到本地购物车中
            LocalCartManager.addToLocalCart(shareId, skuId, buyNum, groupId);
        } else {
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("userId", UserSessionManager.getUserId(mContext));
            paramsMap.put("aName", data.getStringExtra("aName"));
            paramsMap.put("aVal", data.getStringExtra("aVal"));
            paramsMap.put("bName", data.getStringExtra("bName"));
            paramsMap.put("bVal", data.getStringExtra("bVal"));
            paramsMap.put("buyNum", buyNum);
            paramsMap.put("shareId", shareId);
            paramsMap.put("skuId", skuId);
            // A group id of -1 marks a plain cart add and leaves groupBuyId out of the request.
            if (groupId != -1) {
                paramsMap.put("groupBuyId", groupId);
            }
            paramsMap.put("pageType", 1);
            if (!TextUtils.isEmpty(mTabName)) {
                paramsMap.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName)) {
                paramsMap.put("fromModuleName", mModuleName);
            }
            if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
                paramsMap.put("pageRefer", mPageRefer);
            }
            if (!TextUtils.isEmpty(mPushId)) {
                paramsMap.put("pushId", mPushId);
            }
            if (mReferId != -1) {
                paramsMap.put("referId", mReferId);
            }
            if (fromUrl != null) {
                paramsMap.put("fromUrl", fromUrl);
            }
            if (fromUrlTitle != null) {
                paramsMap.put("fromUrlTitle", fromUrlTitle);
            }
            if (maskKey != null) {
                paramsMap.put("maskKey", maskKey);
            }
            if (fromKeyword != null) {
                paramsMap.put("fromKeyword", fromKeyword);
            }
            if (spRecordId != null) {
                paramsMap.put("fromShowId", Long.parseLong(spRecordId));
            }
            if (spUserId != null) {
                paramsMap.put("fromShowUserId", Long.parseLong(spUserId));
            }
            if (fromActId != null) {
                if ("1".equals(dateType)) {
                    paramsMap.put("fromAuthorId", Long.parseLong(fromActId));
                } else {
                    paramsMap.put("fromActId", Long.parseLong(fromActId));
                }
            }
            if (fromAuthorId != null) {
                paramsMap.put("fromAuthorId", Long.parseLong(fromAuthorId));
            }
            if (fromArticleId != null) {
                paramsMap.put("fromArticleId", Long.parseLong(fromArticleId));
            }

            addSubscription(
                    ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams
                                    (mContext, paramsMap))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<CartAddPOJO>(mContext) {
                                @Override
                                public void success(GsonResult<CartAddPOJO> result) {
                                    super.success(result);
                                    mCartAddPOJO = result.getModel();
                                    // Marks the network half done; if the animation already ended,
                                    // showSuccessTips shows the toast now, otherwise the
                                    // animation's end will.
                                    isAddToShopCartEnd = true;
                                    showSuccessTips();
                                    Intent intent = new Intent();
                                    // Other screens can reload their cart by listening for this
                                    // broadcast action after each successful add.
                                    intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                                    sendBroadcast(intent);
                                }

                                @Override
                                public void failure(GsonResult<CartAddPOJO> result) {
                                    super.failure(result);
                                }
                            }));
            // 统计
            makeShoppingCart();
        }
    }

    /**
     * 加入购物车动画效果的开始
     */
    private void startAddtoShopcartAnimation() {
        // Needs a loaded detail, since mGoodsDetailPOJO is read without a check; with an empty
        // thumbnail URL no animation runs and isAnimationEnd stays false.
        String imageUrl = mGoodsDetailPOJO.getItemMainThumbImgUrl();

        if (!TextUtils.isEmpty(imageUrl)) {
            int size = DeviceUtil.dp2px(50);
            Point point = DeviceUtil.getScreenSize(mContext);
            final int[] startLocation = new int[2];// 开始位置
            // The image starts a little left of the screen center and one image size above it. For
            // example, on a 1080 by 1920 screen with size 150, x = 540 - 50 = 490 and y = 960 -
            // 150 = 810.
            startLocation[0] = (int) (point.x * 1.0f / 2 - size * 1.0f / 3);
            startLocation[1] = (int) (point.y * 1.0f / 2 - size);
            final ImageView imageGoods = new ImageView(mContext);
            imageGoods.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            ImageOptionsUtils.setImageViewSize(size, size, imageGoods);

            // The animation starts only after the image finishes loading, so a failed image load
            // means no animation.
            ImageUtil.displayImage(imageUrl, imageGoods, ImageOptionsUtils.getDisplayOptions(Bitmap.Config
                    .RGB_565), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setAnim(imageGoods, startLocation);
                }
            });
        }
    }

    /**
     * 加入购物车动画效果的具体实现
     */
    private void setAnim(final View v, final int[] startLocation) {
        // 动画效果的父布局
        createAnimLayout().addView(v);
        // Each call adds a new full-screen transparent layer to the window's decor view and places
        // the image in it by margins at the start location.
        final View view = addViewToAnimLayout(v, startLocation);

        // Scales from half to full size around the view's top-left corner over 300 ms, then starts
        // the flight to the cart when it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTranslateAnimation(startLocation, v, view);
            }
        });
        view.startAnimation(scaleAnimation);
    }

    /**
     * 开始位移动画
     */
    private void startTranslateAnimation(int[] startLocation, final View v, View view) {
        // The target is the cart icon's window position, so the translation equals the cart
        // position minus the start. For example, a cart at (120, 1800) and a start of (490, 810)
        // give endX = -370 and endY = 990.
        int[] endLocation = new int[2];
        rlShopCart.getLocationInWindow(endLocation);
        int endX = endLocation[0] - startLocation[0];
        int endY = endLocation[1] - startLocation[1];
        // X moves at a constant rate while Y accelerates, so the image travels along a curve that
        // drops into the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0); // 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Passing false keeps each child's own interpolator, while the set's 800 ms duration
        // applies to both translations.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view at the end and marking the animation done lets showSuccessTips
                // fire if the cart response already arrived.
                v.setVisibility(View.GONE);
                isAnimationEnd = true;
                showSuccessTips();
            }
        });
        view.startAnimation(set);
    }

    /**
     * 显示加入购物车成功的提示，动画完毕并且网络成功以后才显示添加成功
     */
    private void showSuccessTips() {
        // Both the animation end and the network success call this; only the second caller passes,
        // so the toast appears once per cart add.
        if (!isAnimationEnd || !isAddToShopCartEnd) {
            return;
        }
        // Both flags are reset before the toast, so the next add starts from a clean state.
        isAnimationEnd = false;
        isAddToShopCartEnd = false;

        // 修改购物车数量
        if (mCartAddPOJO != null) {
            setShopCartCount(mCartAddPOJO.getCount());
        }
        ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.add_to_shopcart_success));
    }

    //****************************************获取view动画的辅助方法******************************************//

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The layer is added straight to the decor view, so it covers the whole window above the
        // activity's own layout.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将view添加到动画层
     */
    private View addViewToAnimLayout(final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins place the view's top-left corner at the start location inside the
        // full-screen layer.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 结束刷新
     */
    private void stopRefresh() {
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * 返回顶部
     */
    private void backTop() {
        // The bottom list scrolls to its top and the app bar expands with animation, after which
        // the offset listener hides the back-to-top button again.
        mGoodsBottomFragment.backTop();
        mAppBarLayout.setExpanded(true, true);
        //埋点
        AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail",
                "AboutGoods", "返回顶部");
    }

    /**
     * 返回顶部按钮
     */
    private void setBackTopVisibility(int visibility) {
        // Safe to call before initView finds the float view, since a null view is skipped.
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    private void pop() {
        ActivityNavigator.getInstance().finishActivity(this);
    }

    /**
     * 跳转登录页面
     */
    private void toLoginAct() {
        // The result comes back under REQUEST_LOGIN, and a successful login refreshes the cart
        // badge.
        Intent intent = new Intent(mContext, UserLoginOrRegisterAct.class);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_LOGIN);
    }

    /**
     * 打开属性选择页面
     */
    private void toGoodsDetailSkuAct(int type, int requestCode) {
        // Does nothing before the detail loads. The type, 1 for cart, 2 for buy now, 3 for
        // original price and 4 for group buy, tells the picker which button opened it, and the
        // request code tells onActivityResult how to use its result.
        if (mGoodsDetailPOJO != null) {
            // -1 is sent when the top fragment does not exist yet.
            int activeShareLimitStatus = -1;
            if (mGoodsTopFragment != null) {
                activeShareLimitStatus = mGoodsTopFragment.getActiveShareLimitStatus();
            }

            Intent intent = new Intent(this, GLDetailSkuPopupActivity.class);
            intent.putExtra("itemSku", mItemSkuPOJO);
            intent.putExtra("shareId", mGoodsDetailPOJO.getShareId());
            intent.putExtra("hasSizeChart", mGoodsDetailPOJO.isHasSizeChart());
            intent.putExtra("sizeChart", mGoodsDetailPOJO.getSizeChart());
            intent.putExtra("strPromptText", mGoodsDetailPOJO.getPromptText());
            intent.putExtra("type", type);
            intent.putExtra("isNewOwn", mGoodsDetailPOJO.isNewOwn());
            intent.putExtra("intentLimitNum", mGoodsDetailPOJO.getLimitNum());
            intent.putExtra("intentLimitNumText", mGoodsDetailPOJO.getLimitNumText());
            intent.putExtra("intentActiveStatus", activeShareLimitStatus);
            intent.putExtra("intentIsDisableCart", isDisableCart);
            intent.putExtra("intentIsDisableDirectBuy", isDisableDirectBuy);
            intent.putExtra("itemMainThumbImgUrl", mGoodsDetailPOJO
                    .getItemMainThumbImgUrl());
            intent.putExtra("mGoodsDetailPOJO", mGoodsDetailPOJO);
            ActivityNavigator.getInstance().startActivityForResultWithAnim(mContext, intent, requestCode,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
        }
    }

    /**
     * 直接进入结算
     */
    private void toOrderPayAct(Intent data, long groupId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0);
        int buyNum = data.getIntExtra("buyNum", 0);
        // Like the cart path, a zero or negative quantity stops here, shown through the progress
        // HUD instead of a toast.
        if (buyNum <= 0) {
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.buy_count_error));
            return;
        }

        long shareId = 0;
        if (mGoodsDetailPOJO != null) {
            shareId = mGoodsDetailPOJO.getShareId();
        }

        // A group id of -1 marks a plain purchase, the same marker the cart path uses.
        GLCartSettlementDirectModel model = new GLCartSettlementDirectModel();
        model.setShareId(shareId);
        model.setSkuKey1(aName);
        model.setSkuValue1(aVal);
        model.setSkuKey2(bName);
        model.setSkuValue2(bVal);
        model.setBuyNum(buyNum);
        model.setSkuId(skuId);
        model.setGroupBuyId(groupId);
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // Checkout gets a fresh view-page model named after this page, plus every static source
        // field.
        ActivityRouter.openDirectSettlement(mContext, model, viewPageDataModel, maskKey, fromKeyword,
                spRecordId, spUserId, fromActId, dateType,
                fromUrl, fromUrlTitle, fromAuthorId, fromArticleId);

        // 统计
        makeBuyNow();
    }

    /**
     * 在线咨询所需的商品信息
     */
    private GoodsPojo createGoodsInfo() {
        GoodsPojo goodsPojo = new GoodsPojo();

        goodsPojo.setImgUrl(mGoodsDetailPOJO.getItemMainThumbImgUrl());
        goodsPojo.setShareId(mGoodsDetailPOJO.getShareId());

        DetailShopInfoPOJO shopInfo = mGoodsDetailPOJO.getShopInfo();
        if (shopInfo != null) {
            goodsPojo.setShopName(shopInfo.getShopName());
        }

        goodsPojo.setShopId(mGoodsDetailPOJO.getItemH5Url());
        goodsPojo.setItemTitle(mGoodsDetailPOJO.getItemTitle());
        goodsPojo.setPrice(mGoodsDetailPOJO.getItemCurPrice());

        goodsPojo.setGoodsDetail(mGoodsDetailPOJO);
        goodsPojo.setItemSku(mItemSkuPOJO);

        // A copy of the intent's model is used when present, so the chat side gets its own
        // instance renamed to this page.
        GLViewPageDataModel model = mViewPageDataModel != null
                ? mViewPageDataModel.copy(mPageName) : new GLViewPageDataModel(mPageName);
        goodsPojo.setViewPageDataModel(model);
        return goodsPojo;
    }

    /**
     * 加入购物车的统计
     */
    private void makeShoppingCart() {
        Map<String, String> makeMap = getMakeMap();
        if (makeMap != null) {
            AnalyticsReporter.onEvent(mContext, "ShoppingCart", makeMap);
            // 加入购物车的统计
            AnalyticsReporter.onEvent(mContext, "AddShoppingCart", makeMap);
        }
    }

    /**
     * 立即购买的统计
     */
    private void makeBuyNow() {
        Map<String, String> makeMap = getMakeMap();
        if (makeMap != null) {
            AnalyticsReporter.onEvent(mContext, "BuyNow", makeMap);
            // 立即购买的统计
            AnalyticsReporter.onEvent(mContext, "Buy", makeMap);
        }
    }

    /**
     * 统计的辅助Map
     */
    private Map<String, String> getMakeMap() {
        // Returns null before the detail loads, and both statistics callers then send nothing.
        Map<String, String> map = null;
        if (mGoodsDetailPOJO != null) {
            map = new HashMap<>();
            map.put("shareId", String.valueOf(mGoodsDetailPOJO.getShareId()));
            map.put("firstCategory", String.valueOf(mGoodsDetailPOJO.getFirstCategory()));
            map.put("secondCategory", String.valueOf(mGoodsDetailPOJO.getSecondCategory()));
        }
        return map;
    }

    @Override
    public void onChangedReviewGoodsInfo(long shareId) {
        // Called by a fragment through DetailCallback to switch items; isFirstLoading is not set,
        // so this reload neither tracks a page view nor changes the reload view.
        mShareId = shareId;
        ProgressDialogUtil.showLoading(mContext);
        fetchDetail(shareId);
    }

    @Override
    public void toHaitaoDetailLoginAct() {
        toLoginAct();
    }

    @Override
    public void onRightSliding() {
        // Sliding right in a fragment jumps to the graphic detail by collapsing the app bar.
        onRightSlidingToImageAndText();
    }

    @Override
    protected void setListener() {
        // All click targets route to onNoFastClick, which dispatches on the view id.
        ClickUtil.setOnNoFastClickListener(mBackImageView, this);
        ClickUtil.setOnNoFastClickListener(mShareImageView, this);
        ClickUtil.setOnNoFastClickListener(rlKefu, this);
        ClickUtil.setOnNoFastClickListener(ivKefu, this);
        ClickUtil.setOnNoFastClickListener(rlShopCart, this);
        ClickUtil.setOnNoFastClickListener(ivShopCart, this);
        ClickUtil.setOnNoFastClickListener(tvAddToCart, this);
        ClickUtil.setOnNoFastClickListener(tvPurchaseImmediately, this);
        ClickUtil.setOnNoFastClickListener(tvOrgBuy, this);
        ClickUtil.setOnNoFastClickListener(tvGroupBuy, this);
        ClickUtil.setOnNoFastClickListener(viewTips, this);
        ClickUtil.setOnNoFastClickListener(llCollect, this);

        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int action) {
                // Action 1 is the back-to-top button; other actions are ignored.
                switch (action) {
                    case 1:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });

        mGoodsDetailTabView.setOnTabChangedListener(new GoodsDetailTabView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index) {
                checkTab(index);
            }
        });

        // Retry restarts the first-load sequence: loading status, dialog, flag and the full
        // SKU-then-detail chain.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                // 获取商品信息
                fetchDetail(mShareId);
            }
        });

        // The behavior may be null if the layout gives the app bar none; then dragging follows the
        // default rules.
        AppBarLayout.Behavior behavior = getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull final AppBarLayout appBarLayout) {
                    return mIsCanDrag;
                }
            });
        }

        // The offset runs from 0 when expanded to minus the total scroll range when collapsed, and
        // drives header fade, tab selection, dragging and the back-to-top button.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
                // The header fades in over the first 190dp of scroll. For example, at density 3 an
                // offset of -285 gives 285 / 570 = 0.5; past 190dp the value goes above 1.
                float alpha = Math.abs(verticalOffset * 1.0f) / DeviceUtil.dp2px(190);
                mHeaderContainer.setAlpha(alpha);
                boolean isMultiTab = mGoodsDetailHeaderView.getTabCount() > 2;
                // Fully expanded: dragging is allowed, the product tab is selected and the comment
                // position is read from the top fragment, then any scroll deferred by a
                // comment-tab click runs.
                if (verticalOffset == 0) {
                    //商品处于展开位置
                    mIsCanDrag = true;
                    mIsExpand = true;
                    setBackTopVisibility(View.GONE);
                    mGoodsDetailHeaderView.setSelectedTab(0);
                    mExpandCommentPosition = mGoodsTopFragment.getCommentOffsetY();
                    if (mIsNeedScrollToCommentPosition) {
                        mIsNeedScrollToCommentPosition = false;
                        scrollToCommentPosition();
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //商品处于收缩位置（到底部）
                    mIsCanDrag = false;
                    // Fully collapsed: dragging stops and the last tab is selected, index 1 with
                    // two tabs and index 2 with three.
                    mIsExpand = false;
                    setBackTopVisibility(View.VISIBLE);
                    mGoodsDetailHeaderView.setSelectedTab(!isMultiTab ? 1 : 2);
                } else {
                    //不在顶部或者底部
                    mIsCanDrag = true;
                    setBackTopVisibility(View.GONE);
                    // With two tabs the product tab is reselected only when coming from the
                    // collapsed state.
                    if (!isMultiTab) {
                        //非多Tab
                        if (!mIsExpand) {
                            mGoodsDetailHeaderView.setSelectedTab(0);
                        }
                    } else {
                        //多Tab
                        if (mGoodsTopFragment.getCommentOffsetY() <= mHeaderHeight) {
                            // With three tabs the comment tab is chosen once the comments' offset
                            // in the top fragment is within the header height, e.g. 132 pixels or
                            // less at density 3.
                            mGoodsDetailHeaderView.setSelectedTab(1);
                        } else {
                            mGoodsDetailHeaderView.setSelectedTab(0);
                        }
                    }
                }
            }
        });
    }

    private void scrollToCommentPosition() {
        AppBarLayout.Behavior behavior = getBehavior();
        if (behavior != null) {
            // Distance from the current offset to the comments, less the header height. For
            // example, a comment position of 900, an offset of -200 and a header of 132 give 900 -
            // 200 - 132 = 568 pixels.
            int reallyScrollDis = mExpandCommentPosition + mVerticalOffset - mHeaderHeight;
            // Feeding the distance as a nested pre-scroll makes the behavior move the app bar as
            // if the bottom container had scrolled it.
            behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, mBottomFrameLayout, 0,
                    reallyScrollDis, new int[]{0, 0}, 0);
        }
    }

    private AppBarLayout.Behavior getBehavior() {
        // The app bar's layout params must be CoordinatorLayout params and its behavior an
        // AppBarLayout.Behavior, or these casts throw.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout
                .getLayoutParams();
        if (params != null) {
            return (AppBarLayout.Behavior) params.getBehavior();
        } else {
            return null;
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail_back:
                pop();
                break;
            case R.id.rlKefu:
            case R.id.ivKefu: {
                // Chat needs a login; logged-out users go to the login page, and logged-in users
                // are ignored until the detail has loaded.
                if (UserSessionManager.ensureLoggedIn()) {
                    if (mGoodsDetailPOJO != null) {
                        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                        KefuChatManager.getInstance().openKefuChatWithExtras(mContext,
                                createGoodsInfo(), model, maskKey, fromKeyword, spRecordId,
                                spUserId, fromActId, dateType, fromUrl, fromUrlTitle, fromAuthorId);
                        AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail", "Function", "客服");
                    }
                } else {
                    toLoginAct();
                }
                break;
            }
            case R.id.rlShopCart:
            case R.id.ivShopCart: {
                GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                ActivityRouter.openShopCart(mContext, model);
                AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail",
                        "Function", "购物车");
                break;
            }
            case R.id.tvAddToCart:
                // Each purchase button first checks the active share limit; when it is over, a
                // toast shows and no picker opens.
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(1, REQUEST_ADD_TO_SHOP_CART);
                    AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail",
                            "Function", "加入购物车");
                }
                break;
            case R.id.tvPurchaseImmediately: {
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(2, REQUEST_BUY);
                    AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail",
                            "Function", "立即购买");
                }
                break;
            }
            case R.id.tvOrgBuy:
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(3, REQUEST_ORG_BUY);
                }
                break;
            case R.id.tvGroupBuy:
                if (!checkActiveShareLimitOver()) {
                    toGoodsDetailSkuAct(4, REQUEST_GROUP_BUY);
                }
                break;
            case R.id.goods_detail_share:
                if (mGoodsDetailPOJO != null) {
                    PermissionChecker checker = new PermissionChecker(mContext);
                    // Sharing needs both storage permissions; if either is denied only a toast
                    // appears.
                    if (checker.hasDeniedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ToastNetworkHelper.showShortToast(mContext, "请打开读写存储的权限");
                    } else {
                        // The detail image URL list is copied into a new list, so it must not be
                        // null.
                        ArrayList<String> selectedImages = new ArrayList<String>(mGoodsDetailPOJO
                                .getItemDetailImgUrls());
                        ActivityRouter.shareMultiImages(mContext, selectedImages, mGoodsDetailPOJO
                                .getItemTitle(), mShareId);
                    }
                }
                break;
            case R.id.viewTips:
                // 详情引导区域
                setTipHaitaoDetailVisible(false);
                // Hiding the guide also stores that it was seen, so it is not shown as a first-run
                // guide again.
                FirstRunPrefs.setDetailFirst(mContext, false);
                break;
            // These ids are not among the views registered in setListener; they select a page in
            // the bottom fragment when their clicks reach this handler.
            case R.id.img_txt_detail_tab: {
                checkTab(0);
                break;
            }
            case R.id.question_tab: {
                checkTab(1);
                break;
            }
            case R.id.llCollect: {
                toCollect();
                break;
            }
            default:
                break;
        }
    }

    private void checkTab(int index) {
        // Before the bottom fragment is attached the page change is dropped.
        if (mGoodsBottomFragment.isAdded()) {
            mGoodsBottomFragment.setCurrentItem(index);
        }
    }

    /**
     * 收藏商品
     */
    private void toCollect() {
        if (mGoodsDetailPOJO != null && checkLogin()) {
            ProgressDialogUtil.showLoading(mContext);
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("userId", UserSessionManager.getUserId(mContext));
            paramsMap.put("type", 1);
            paramsMap.put("dataId", mGoodsDetailPOJO.getItemId());
            //isFavorite 0:不收藏 1:收藏
            paramsMap.put("isFavorite", mGoodsDetailPOJO.isFavorite() ? 0 : 1);
            // The request asks for the opposite of the current state: 0 to remove a favorite, 1 to
            // add one.
            addSubscription(ApiClient.createHttpsApi().updateUserFavorite("favorite/update_user_favorite" +
                    ".html", ApiClient.signParams(mContext, paramsMap))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> result) {
                            // The local flag is flipped only after success, so the icon and toast
                            // match the server's new state.
                            boolean favorite = mGoodsDetailPOJO.isFavorite();
                            mGoodsDetailPOJO.setFavorite(!favorite);
                            if (favorite) {
                                ivCollect.setBackgroundResource(R.drawable.ic_goods_select);
                                svProgressHUD.showSuccessWithStatus("取消收藏成功");
                            } else {
                                ivCollect.setBackgroundResource(R.drawable.ic_goods_selected);
                                svProgressHUD.showSuccessWithStatus("收藏成功");
                            }
                            ProgressDialogUtil.hideProgress(mContext);
                        }
                    }));
        }
    }

    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result needs its own request code; purchase results only count when the picker
        // returns RESULT_CODE_SELECTED.
        switch (requestCode) {
            case REQUEST_LOGIN:
                // Only a successful login refreshes the cart badge; the count then comes from the
                // server for the new user.
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    fetchCartNum();
                }
                break;
            case REQUEST_ADD_TO_SHOP_CART:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    addToShopCart(data, -1);
                    // 加入购物车的统计
                    AnalyticsReporter.onEvent(mContext, "AddShoppingCart");
                }
                break;
            case REQUEST_BUY:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    // Direct buy continues to checkout only if checkNewOwn allows it, which also
                    // requires a logged-in user and a loaded detail.
                    if (checkNewOwn()) {
                        toOrderPayAct(data, -1);
                    }
                }
                break;
            case REQUEST_HISTORY_PRICE_SKU:
                // The chosen SKU arrives under the "param-value" extra and is handed to the bottom
                // fragment; a missing intent or bundle is ignored.
                if (data != null) {
                    Bundle mBundle = data.getExtras();
                    if (mBundle != null) {
                        ItemSkuPOJO.ItemSku itemSku = (ItemSkuPOJO.ItemSku) mBundle.get
                                ("param-value");
                        if (mGoodsBottomFragment != null) {
                            mGoodsBottomFragment.setSelectedSku(itemSku);
                        }
                    }
                }
                break;
            case REQUEST_ORG_BUY:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    // The picker reports its pressed button: 1001 adds to the cart, 1002 goes to
                    // checkout, and the default 1000 or any other value does nothing.
                    int btnType = data.getIntExtra("btnType", 1000);
                    if (btnType == 1001) {
                        addToShopCart(data, -1);
                    } else if (btnType == 1002) {
                        if (checkNewOwn()) {
                            toOrderPayAct(data, -1);
                        }
                    }
                }
                break;
            case REQUEST_GROUP_BUY:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    int btnType = data.getIntExtra("btnType", 1000);
                    // The group id comes from the loaded detail, which exists because the picker
                    // only opens after the detail loads.
                    long groupId = mGoodsDetailPOJO.getGroupBuyId();
                    if (btnType == 1001) {
                        addToShopCart(data, groupId);
                    } else if (btnType == 1002) {
                        if (checkNewOwn()) {
                            toOrderPayAct(data, groupId);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the first-run guide is showing, the back key dismisses it through its own
                // click handler instead of leaving the page.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (viewTips.getVisibility() == View.VISIBLE) {
                        viewTips.performClick();
                        return true;
                    }
                }
                break;
            // The menu key is consumed and does nothing.
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新购物车角标数目
        fetchCartNum();
        // Runs on each resume so the cart badge and chat badge catch up with changes made on other
        // screens.
        getKefuUnreadCount();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static source fields so a later detail page does not send this page's
        // source data.
        if (maskKey != null) {
            maskKey = null;
        }
        if (fromKeyword != null) {
            fromKeyword = null;
        }
        if (spRecordId != null) {
            spRecordId = null;
        }
        if (spUserId != null) {
            spUserId = null;
        }
        if (fromActId != null) {
            fromActId = null;
        }
        if (dateType != null) {
            dateType = null;
        }
        if (fromUrl != null) {
            fromUrl = null;
        }
        if (fromArticleId != null) {
            fromArticleId = null;
        }
        if (fromUrlTitle != null) {
            fromUrlTitle = null;
        }
        if (fromAuthorId != null) {
            fromAuthorId = null;
        }
        // Stops the top fragment's timers before the activity is destroyed.
        if (mGoodsTopFragment != null) {
            mGoodsTopFragment.releaseTimers();
        }
        // Removes the unread-count observer under the same chat-switch condition used for adding
        // it.
        if (GLStaticResourceUtil.getInstance()
                .getChatSwitch() == 1 && io.rong.imkit.RongIM.getInstance() != null) {
            io.rong.imkit.RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        }
        super.onDestroy();
    }

    /**
     * 加载图文详情信息
     */
    public void toGoodsDetail() {
        // Selects the first bottom tab and collapses the app bar, which the offset listener then
        // marks as the last header tab.
        mGoodsDetailTabView.setSelectedTab(0);
        mAppBarLayout.setExpanded(false, true);
    }

}
