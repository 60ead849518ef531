/*
 * Shows the shopping cart as a list of shops with their goods, where the user can check goods,
 * whole shops or shop promotions, change quantities, delete goods and go to settlement. A
 * logged-in user's cart is loaded page by page from cart_list with a page number and lastestId. A
 * guest's cart is read from LocalCartManager and priced through cart_item_info, and
 * pull-to-refresh and load-more are switched off. Checked state and totals live in mShopCartLogic,
 * and the rows live in mAdapter. Each check or quantity change first updates that local state and
 * shows the "calculating" tip, then posts an edit request. Its reply, a map from shop id to
 * CartEditBuyNumPOJO, is folded back through setEditCartShare; any failed request recomputes the
 * totals locally instead.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLShopCartAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.GLShopCartLogic;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.logic.ResultData;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLLocalShopCheckedDataModel;
import com.mivonor.lylx.app.model.GLShopCartCheckedModel;
import com.mivonor.lylx.app.model.GLShopCartDataModel;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLShopCartTagModel;
import com.mivonor.lylx.app.model.GLShopCheckedDataModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.CartEditBuyNumPOJO;
import com.mivonor.lylx.app.pojo.CartListPOJO;
import com.mivonor.lylx.app.pojo.CartMacthActivityPOJO;
import com.mivonor.lylx.app.pojo.LocalAddToCartPOJO;
import com.mivonor.lylx.app.pojo.ShopCartListPOJO;
import com.mivonor.lylx.app.pojo.ShopCartPOJO;
import com.mivonor.lylx.app.pojo.SomeShopSalesActivitiesPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Implements the adapter's data-change callback and the item-click callback, so row clicks reach
 * onClickItem and footer or header clicks reach onNoFastClick.
 */
public class GLShopCartActivity extends GLParentActivity implements
        GLShopCartAdapter.OnDataChangeListener, ItemClickCallback {
    /**
     * Scratch list of promotion ids that the last edit reply reported as matched;
     * setEditCartShare(Map, long) clears and refills it on every reply.
     */
    private ArrayList<Long> actId;
    /**
     * Bottom bar holding the total, the settle button and the discount tip; it is hidden when the
     * first page comes back empty.
     */
    private LinearLayout ll_footer;

    /**
     * Request code passed when doBalance or the login link opens the login screen for a result.
     */
    public static final int REQUEST_CODE_LOGIN = 0x01;

    /** 清空提示栏 */
    private LinearLayout llTop = null;
    /** 全部清空按钮 */
    private TextView tvClear = null;
    /**
     * Close icon on the clear-disabled-goods banner; tapping it runs setCloseTips.
     */
    private ImageView ivClose = null;
    /** 下拉刷新 */
    private PtrFrameLayout pflRefresh = null;
    /**
     * The cart list; its built-in empty view carries the "go shopping" button.
     */
    private UltimateRecyclerView urvList = null;
    /** 空页面“去逛逛”按钮 */
    private TextView tvGoShopping = null;

    /**
     * Header "check all" row; both it and ivCheckedAll toggle the same isCheckedAll flag in
     * onNoFastClick.
     */
    private LinearLayout llCheckedAll = null;
    /**
     * Icon drawn by GLShopCartLogic.setCheckedIcon from isCheckedAll.
     */
    private ImageView ivCheckedAll = null;
    /**
     * Shows either the formatted total from setTotalPrice or the calculating tip from
     * setTotalPriceTips while a price request is running.
     */
    private TextView tvTotalPrice = null;
    /**
     * Settle button; its text also carries the checked item count from setBalance.
     */
    private TextView tvBalance = null;

    /**
     * Shows the discount from the last edit reply, or the default cart tip when there is no
     * discount.
     */
    private TextView cart_footer_tip = null;

    /** 游客登录显示 */
    private LinearLayout llLogin = null;
    /**
     * Link that opens login for a result; its parent llLogin is only visible to guests (see
     * onResume).
     */
    private TextView tvLoginOrRegist = null;

    /** 当前购物车的店铺列表 */
    private List<ShopCartPOJO> shopCartPOJOs;
    /** 购物车列表适配器 */
    private GLShopCartAdapter mAdapter = null;
    /** 上拉刷新 */
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Progress footer, inflated once in initList and attached only when the first page suggests
     * more pages exist.
     */
    private View mFooterView = null;

    /**
     * Mirrors the header check-all icon; setCheckedAll and setUncheckedAll are the only places
     * besides resetData that change it.
     */
    private boolean isCheckedAll = false;
    /**
     * Holds every checked flag, promotion choice and running total; created in initData, so it
     * must exist before initView calls resetData.
     */
    private GLShopCartLogic mShopCartLogic = null;

    /** 当前页名称 */
    private String mPageName = "购物车页";
    /** 传递的来源参数 */
    private GLViewPageDataModel mViewPageDataModel = null;

    /** 当前页 */
    private int mPage = 1;
    /** 下一页 */
    private int mNextPage = 1;
    /** 最后一个唯一ID，上拉加载更多用 */
    private long mLastestId = 0;

    @Override
    protected void initData() {
        // Created here because initView, which runs resetData against this object, depends on it.
        mShopCartLogic = new GLShopCartLogic(mContext);

        // The optional source-page model is only used for page tracking in setSenDataProperties.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // Reports the cart-open event once per creation of this screen.
        AnalyticsReporter.onEvent(mContext, "ShoppingCartOpen");
    }

    @Override
    protected void initView() {
        // Layout must be set before initHeader and the findView calls below, which look views up
        // in it.
        setContentView(R.layout.activity_shopcart_layout);
        initHeader();
        actId = new ArrayList<>();
        llTop = findView(R.id.llTop);
        tvClear = findView(R.id.tvClear);
        ivClose = findView(R.id.ivClose);
        urvList = findView(R.id.urvList);
        pflRefresh = findView(R.id.pflRefresh);
        llCheckedAll = findView(R.id.llCheckedAll);
        ivCheckedAll = findView(R.id.ivCheckedAll);
        tvTotalPrice = findView(R.id.tvTotalPrice);
        tvBalance = findView(R.id.tvBalance);
        cart_footer_tip = findView(R.id.cart_footer_tip);
        ll_footer = findView(R.id.ll_footer);
        llLogin = findView(R.id.llLogin);
        tvLoginOrRegist = findView(R.id.tvLoginOrRegist);

        // Puts the footer to a zero total, a zero count and an unchecked header before any data
        // arrives, and empties the logic state.
        resetData();

        // tvGoShopping is taken from the list's empty view, so it stays null when that view is
        // missing; setListener checks for that.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            tvGoShopping = findView(emptyView, R.id.tvGoShopping);
        }

        // Applies the status bar styling unless the running class is one of the three named
        // screens; for this class the check always passes.
        String currentActivityName = this.getClass().getName();
        if (!GLReviewImageActivity.class.getName().equals(currentActivityName)
                && !GLGuideActivity.class.getName().equals(currentActivityName)
                && !GLLaunchActivity.class.getName().equals(currentActivityName)) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
            	statusBarLogic.setStatusBar();
            }
        }

        initList();
        initRefresh();
        // The loading dialog is hidden by stopRefresh after the first list reply, or directly in
        // fetchCartDataFromLocal when the guest cart is empty.
        ProgressDialogUtil.showLoading(mContext);

        // Starting from page 1 with lastestId 0 makes CartListSubscriber treat the first reply as
        // a full rebuild.
        mPage = 1;
        mNextPage = 1;
        mLastestId = 0;
        setSenDataProperties();
        // Logged-in users page from the server; guests get no paging or pull-to-refresh and are
        // priced from the locally stored cart.
        if (UserSessionManager.ensureLoggedIn()) {
            fetchShopCartList();
        } else {
            mScrollListener.setCanLoadMore(false);
            pflRefresh.setPullToRefresh(false);
            fetchCartDataFromLocal();
        }
    }

    /**
     * Guest load: sends the locally stored cart lines to cart_item_info and lets
     * CartListSubscriber build the list from the reply. With an empty local cart nothing is
     * requested, only the loading dialog is hidden, and the list keeps whatever it showed before.
     * Since mPage is 1 here, the reply always rebuilds the list from scratch.
     */
    private void fetchCartDataFromLocal() {
        // 获取本地数据库中的cartData
        List<LocalAddToCartPOJO> localCartPOJOs = LocalCartManager.getLocalCart();
        if (CollectionUtil.isCollectionEmpty(localCartPOJOs)) {
            ProgressDialogUtil.hideProgress(mContext);
        } else {
            Map<String, Object> requestParams = new LinkedHashMap<>();
            requestParams.put("jsonParam", localCartPOJOs);
            addSubscription(ApiClient.createHttpsApi().getCartList(
                    "cart/cart_item_info.html",
                    ApiClient.signParams(mContext, requestParams))
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CartListSubscriber(mContext)));
        }
    }

    /**
     * Sets up the list once; must run before initRefresh and the first fetch, because both use
     * mScrollListener.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // Starts with no data; the same activity is passed as the data-change listener and as the
        // item-click callback.
        mAdapter = new GLShopCartAdapter(mContext, null, this, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        urvList.hideEmptyView();

        // The scroll listener is bound to the pull-to-refresh frame, and its doRequestData drives
        // both refresh and load-more.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(mScrollListener);

        // Inflated without attaching (false), so the adapter decides when it is added as the
        // footer.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
    }

    /**
     * 设置数据绑定的属性值
     */
    private void setSenDataProperties() {
        // Sends the page name plus the source-page model that initData read from the intent
        // extras, if any.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeader() {
        // 左边按钮
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        // 中间文字
        mToolbarLogic.setNavTitleRes(R.string.shopping_cart);
        // 右边按钮
        mToolbarLogic.setRightVisibility(View.GONE);
        // Click id 10001 closes this screen through ActivityNavigator, and 10002 scrolls the list
        // back to the top.
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case 10001:
                        // 返回
                        ActivityNavigator.getInstance().finishActivity(GLShopCartActivity.this);
                        break;
                    case 10002:
                        backTop();
                        break;
                }
            }
        });
    }

    /**
     * Wires pull-to-refresh to the scroll listener so that both paths fetch through doRequestData.
     */
    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader mRefreshHeader = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete is called in stopRefresh.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(mRefreshHeader);
        pflRefresh.addPtrUIHandler(mRefreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                // Refresh is always allowed by content position; guests are blocked instead by
                // setPullToRefresh(false).
                return true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // 正在刷新时不重复请求
                if (!mScrollListener.isRefresh()) {
                    // Marking the load type as refresh makes doRequestData reset to page 1 and
                    // lastestId 0 before fetching.
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Hides the clear banner, restarts the disabled-deletion counter at zero and stores the close
     * time. It also clears the adapter's all-checked flag, which is the flag setClearTipsShow
     * reads, so the banner stays hidden until four more disabled goods are deleted.
     */
    private void setCloseTips() {
        // 隐藏清空提示
        setClearTipsHide();
        // 重新清零，再次显示
        GLShopCartLogic.resetTipsShownCount();
        // The time passed to TimeUtil.getCurrentTime(true) is stored through
        // GLShopCartLogic.setTipsCloseTime.
        long closeTime = TimeUtil.getCurrentTime(true);
        GLShopCartLogic.setTipsCloseTime(closeTime);
        if (mAdapter != null) {
            mAdapter.setAllChecked(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the clear-disabled-goods banner only when the adapter's all-checked flag is set;
     * otherwise it hides the banner at once. delCartShares sets that flag after four disabled
     * deletions, and onDataChange calls this method after every data change.
     */
    private void setClearTipsShow() {
        if (mAdapter != null) {
            if (mAdapter.isAllChecked()) {
                // A 0.5 s fade-in; fillAfter keeps the banner fully opaque once the animation
                // ends.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(500);  // animation duration  
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llTop.setVisibility(View.VISIBLE);
                    }
                });
                // Made visible before the fade starts, because an animation on a GONE view would
                // not be seen.
                llTop.setVisibility(View.VISIBLE);
                llTop.startAnimation(anim);
            } else {
                llTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades the banner out over 0.5 s and only sets it to GONE when the animation ends, so the
     * fade can still be seen.
     */
    private void setClearTipsHide() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);  // animation duration  
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.setVisibility(View.GONE);
            }
        });
        llTop.startAnimation(anim);
    }

    /**
     * Zeroes the footer total and count, unchecks the header and clears all checked state in the
     * logic; CartListSubscriber calls it on every page-1 reply.
     */
    private void resetData() {
        setTotalPrice(0);
        setBalance(0);
        isCheckedAll = false;
        GLShopCartLogic.setCheckedIcon(isCheckedAll, ivCheckedAll);
        mShopCartLogic.clear();
    }

    /**
     * Builds the total text from the total_price string, a yuan sign and the price formatted by
     * NumberUtil.formatTwoDecimals. The first three characters are colored #333333, so the label
     * string's length decides how much of the text takes that color.
     */
    private void setTotalPrice(double totalPrice) {
        String price = UiHelper.getString(R.string.total_price)
                + "\u00A5" + NumberUtil.formatTwoDecimals(totalPrice);
        SpannableString spannableString = new SpannableString(price);
        // 前3个字设置为#333333
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(spannableString);
    }

    /**
     * Replaces the total with the calculating tip while a price request is in flight;
     * setCheckedCountAndPrice writes the real total back.
     */
    private void setTotalPriceTips() {
        String tip = UiHelper.getString(R.string.preferential_calculation);
        tvTotalPrice.setText(tip);
    }

    /**
     * A negative count is shown as 0; for example, -2 is clamped to 0 before it is formatted into
     * balance_count.
     */
    private void setBalance(long balanceCount) {
        if (balanceCount < 0) {
            balanceCount = 0;
        }
        // balance_count is used as a format string whose placeholder receives the long count.
        String count = String.format(UiHelper.getString(R.string.balance_count), balanceCount);
        tvBalance.setText(count);
    }

    /**
     * 请求我的购物车列表
     */
    private void fetchShopCartList() {
        // Re-checks login, because the sticky broadcast and the clear-cart reply can call this for
        // a guest; a guest only gets the loading dialog hidden.
        if (!UserSessionManager.ensureLoggedIn()) {
            ProgressDialogUtil.hideProgress(mContext);
            return;
        }
        long userId = UserSessionManager.getUserId(mContext);

        // Insertion-ordered map, so the parameters reach signParams in the order they are put.
        Map<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("userId", userId);
        requestParams.put("apiv", 1);
        requestParams.put("page", mPage);
        // lastestId is only sent for later pages; page 1 is always requested without it.
        if (mPage > 1) {
            requestParams.put("lastestId", mLastestId);
        }

        // Runs on the IO scheduler and delivers to the main thread, so CartListSubscriber can
        // touch views directly.
        addSubscription(ApiClient.createHttpsApi().getCartList(
                "cart/cart_list.html", ApiClient.signParams(mContext, requestParams))
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CartListSubscriber(mContext)));
    }

    /**
     * 删除购物车商品
     */
    private void delCartShares(final int position, final GLShopCartDataModel dataModel) {
        // Deletes one cart line: the server is asked first for logged-in users, and guests are
        // handled locally at once. Rows are only removed from the adapter in deleteGoods, after
        // the server succeeds, so a failed request leaves the row in place.
        ProgressDialogUtil.showLoading(mContext);
        List<Long> shoppingCartIds = new ArrayList<Long>();
        ShopCartListPOJO shopCartListPOJO = dataModel.getShopCartListPOJO();
        shoppingCartIds.add(shopCartListPOJO.getShoppingCartId());
        // 删除失效商品时累计次数，用于显示清空提示
        if (shopCartListPOJO.isDisabled()) {
            GLShopCartLogic.incrementTipsShownCount();
        }

        // Guest path: the loading dialog shown above is hidden again, and the row is removed
        // without any network call.
        if (!UserSessionManager.ensureLoggedIn()) {
            ProgressDialogUtil.hideProgress(mContext);
            if (GLShopCartLogic.getTipsShownCount() >= 4) {
                if (mAdapter != null) {
                    mAdapter.setAllChecked(true);
                }
                setClearTipsShow();
            }
            deleteGoods(position, dataModel);
            return;
        }

        // The server expects the id list as a JSON array string; with one id it holds a single
        // element.
        String requestParams = new Gson().toJson(shoppingCartIds);
        Map<String, Object> requestParameters = new LinkedHashMap<>();
        requestParameters.put("shoppingCartIds", requestParams);
        addSubscription(ApiClient.createHttpsApi().deleteCartShares(
                "cart/cart_del_shares.html", ApiClient.signParams(mContext, requestParameters))
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> gsonResult) {
                        super.success(gsonResult);
                        ProgressDialogUtil.hideProgress(mContext);
                        // The banner check runs only after the server confirms, so a failed delete
                        // neither shows the banner nor removes the row.
                        if (GLShopCartLogic.getTipsShownCount() >= 4) {
                            if (mAdapter != null) {
                                mAdapter.setAllChecked(true);
                            }
                            setClearTipsShow();
                        }
                        deleteGoods(position, dataModel);
                    }

                    @Override
                    public void failure(GsonResult<Boolean> gsonResult) {
                        // The dialog is hidden before super.failure, which is left to report the
                        // error.
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(gsonResult);
                    }
                }));
    }

    /**
     * 修改购买数量
     *
     * @param shopCartPOJO
     * @param shopCartListPOJO
     */
    private void editCartBuyNum(final ShopCartPOJO shopCartPOJO,
                                final ShopCartListPOJO shopCartListPOJO) {
        // Sends a quantity change after setIncreaseData or setDecreaseData has already updated the
        // row and the local totals. Guests post only when the row is checked, because unchecked
        // rows do not affect the total. Logged-in users always post the line's new buyNum and
        // properties, together with the shop's checked ids and promotions.
        final long shopId = shopCartPOJO.getShopId();
        final long groupBuyId = shopCartPOJO.getGroupBuyId();

        if (!UserSessionManager.ensureLoggedIn()) {
            if (shopCartListPOJO.isCheckByGoods()) {
                setTotalPriceTips();
                checkedEditCartShares(groupBuyId);
            }
        } else {
            // The calculating tip stays until the reply or one of the failure handlers calls
            // setCheckedCountAndPrice.
            setTotalPriceTips();

            // Starts from the userId, the shop's checked cart ids and its chosen promotion ids,
            // then adds the edited line.
            Map<String, Object> requestParameters = getCartBuyNumRequestParams(shopId, groupBuyId);
            requestParameters.put("editShoppingCardId", shopCartListPOJO.getShoppingCartId());
            requestParameters.put("buyNum", shopCartListPOJO.getBuyNum());
            requestParameters.put("aName", shopCartListPOJO.getaPropertyName());
            requestParameters.put("aVal", shopCartListPOJO.getaProper());
            requestParameters.put("bName", shopCartListPOJO.getbPropertyName());
            requestParameters.put("bVal", shopCartListPOJO.getbProper());
            requestParameters.put("apiv", 2);
            addSubscription(ApiClient.createHttpsApi().editCartBuyNum(
                    "cart/cart_edit_buy_num.html", ApiClient.signParams(mContext, requestParameters))
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Map<Long, CartEditBuyNumPOJO>>(
                    mContext) {
                @Override
                public void success(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
                    super.success(gsonResult);

                    // Only this shop's entry is used for the price; it may be null, and
                    // setEditCartShare then just recomputes the totals locally.
                    CartEditBuyNumPOJO editBuyNum = gsonResult.getModel().get(shopId);
                    setEditCartShare(shopId, groupBuyId, editBuyNum);
                    //更新已优惠
                    double reducePrice = mShopCartLogic.calculateReduce(gsonResult.getModel());
                    setReducePrice(reducePrice);
                }

                @Override
                public void failure(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
                    // Each failure path restores the real total over the calculating tip by
                    // recomputing it from local state.
                    setCheckedCountAndPrice();
                    super.failure(gsonResult);
                }

                @Override
                public void tokenExpired() {
                    setCheckedCountAndPrice();
                    super.tokenExpired();
                }

                @Override
                public void requestTimeout() {
                    setCheckedCountAndPrice();
                    super.requestTimeout();
                }

                @Override
                public void connectFailed() {
                    setCheckedCountAndPrice();
                    super.connectFailed();
                }
            }));
        }
    }

    /**
     * 设置已优惠价格和样式
     */
    private void setReducePrice(double reducePrice) {
        // Zero or a negative value shows the default grey tip; a positive value, say 8.5, shows
        // the discount text with the price formatted to two decimals in red.
        if (reducePrice <= 0) {
            cart_footer_tip.setText(R.string.shop_cart_tips);
            cart_footer_tip.setTextColor(getResources().getColor(R.color.grey5));
        } else {
            cart_footer_tip.setText("已优惠:\u00A5" + NumberUtil.formatTwoDecimals(reducePrice));
            cart_footer_tip.setTextColor(getResources().getColor(R.color.standard_red));
        }
    }

    /**
     * 购物车的多个商品进行批量编辑
     */
    private void checkedEditCartShares(final long groupBuyId) {
        // Posts the checked state of the whole cart so the server can reprice it. Logged-in users
        // send every shop's checked model with their userId; guests send local checked models to
        // the local endpoint. Both replies go to CheckGoodsSubscriber, which passes groupBuyId on
        // to setEditCartShare.
        Map<String, Object> requestParameters = new LinkedHashMap<>();
        if (UserSessionManager.ensureLoggedIn()) {
            List<GLShopCheckedDataModel> shoppingCartList = mShopCartLogic.getCheckedShopModels();
            // A null list is replaced by an empty one so Gson writes an empty JSON array instead
            // of null.
            if (shoppingCartList == null) {
                shoppingCartList = new ArrayList<GLShopCheckedDataModel>();
            }

            setTotalPriceTips();

            String shoppingCartListParams = new Gson().toJson(shoppingCartList);
            requestParameters.put("userId", UserSessionManager.getUserId(mContext));
            requestParameters.put("shoppingCartList", shoppingCartListParams);
            requestParameters.put("apiv", 2);

            // Only the logged-in path shows the loading dialog; CheckGoodsSubscriber hides it in
            // every outcome.
            ProgressDialogUtil.showLoading(mContext);
            addSubscription(ApiClient
                    .createHttpsApi()
                    .editCartShares("cart/cart_edit_shares.html",
                            ApiClient.signParams(mContext, requestParameters))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CheckGoodsSubscriber(mContext, groupBuyId))
            );
        } else {
            List<GLLocalShopCheckedDataModel> shoppingCartList = mShopCartLogic.getLocalCheckedShopModels();
            if (shoppingCartList == null) {
                shoppingCartList = new ArrayList<>();
            }
            setTotalPriceTips();
            String localShoppingCartListParams = new Gson().toJson(shoppingCartList);
            requestParameters.put("shoppingCartShareList", localShoppingCartListParams);
            addSubscription(ApiClient
                    .createHttpsApi()
                    .editCartShares("cart/local_cart_edit_shares.html",
                            ApiClient.signParams(mContext, requestParameters))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CheckGoodsSubscriber(mContext, groupBuyId))
            );
        }

    }

    /**
     * 修改商品优惠折扣
     */
    private void checkedEditCartAct(final boolean actStatus, final long shopId, final long groupBuyId,
                                    final SomeShopSalesActivitiesPOJO activity) {
        // Posts a promotion toggle for one shop. When the shop has no checked goods, no request is
        // made and only the totals are recomputed, since a promotion cannot change an empty
        // selection. actStatus is the promotion's new checked state, taken from
        // setCheckedShopSales before the flip.
        if (!UserSessionManager.ensureLoggedIn()) {
            GLLocalShopCheckedDataModel localShopCartPOJO = mShopCartLogic.buildLocalCheckedShopModel(shopId, groupBuyId);
            // Guests are checked by their local share parameters; logged-in users by their checked
            // cart ids, in the branch below.
            if (CollectionUtil.isCollectionEmpty(localShopCartPOJO.getLocalCartShareInfoParams())) {
                setCheckedCountAndPrice();
            } else {
                setTotalPriceTips();

                ProgressDialogUtil.showLoading(mContext);

                Map<String, Object> requestParameters = new LinkedHashMap<>();
                String shoppingCartJson = new Gson().toJson(localShopCartPOJO);
                requestParameters.put("shoppingCart", shoppingCartJson);
                // The activity is dereferenced here, so a null promotion model would throw before
                // any request is sent.
                requestParameters.put("actIdNew", activity.getActId());
                requestParameters.put("actStatus", actStatus);
                // 本地购物车修改活动
                addSubscription(ApiClient
                        .createHttpsApi()
                        .editCartAct("cart/local_cart_edit_act.html",
                                ApiClient.signParams(mContext, requestParameters))
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CheckActivitySubscriber(mContext, groupBuyId))
                );
            }
        } else {
            GLShopCheckedDataModel shopCartPOJO = mShopCartLogic.buildCheckedShopModel(shopId, groupBuyId);
            List<Long> shoppingCartIds = shopCartPOJO.getShoppingCartIds();
            if (CollectionUtil.isCollectionEmpty(shoppingCartIds)) {
                setCheckedCountAndPrice();
            } else {
                setTotalPriceTips();

                ProgressDialogUtil.showLoading(mContext);

                Map<String, Object> requestParameters = new LinkedHashMap<>();
                requestParameters.put("userId", UserSessionManager.getUserId(mContext));
                String shoppingCartJson = new Gson().toJson(shopCartPOJO);
                requestParameters.put("shoppingCart", shoppingCartJson);
                requestParameters.put("actIdNew", activity.getActId());
                requestParameters.put("actStatus", actStatus);
                addSubscription(ApiClient
                        .createHttpsApi()
                        .editCartAct("cart/cart_edit_act.html",
                                ApiClient.signParams(mContext, requestParameters))
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CheckActivitySubscriber(mContext, groupBuyId))
                );
            }
        }
    }

    /**
     * 去结算
     */
    private void doBalance() {
        // GLShopCartLogic builds the settlement list from the checked goods; a failure result
        // carries the message that is shown as a toast.
        ResultData<ArrayList<GLShopCartSettlementModel>> result = mShopCartLogic.getSettlementData();
        if (result.isSuccess()) {
            ArrayList<GLShopCartSettlementModel> settlementModels = result.getData();
            // Nothing checked gives an empty list and a toast; settlement opens only with at least
            // one entry.
            if (CollectionUtil.isCollectionEmpty(settlementModels)) {
                ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.balance_empty_tips));
            } else {
                if (UserSessionManager.ensureLoggedIn()) {
                    GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityRouter.openSettlement(mContext, settlementModels, pageDataModel);
                    AnalyticsReporter.onEvent(mContext, "PayInCart");
                } else {
                    // A guest with checked goods is sent to login instead of settlement.
                    ActivityRouter.startLoginForResult(mContext, REQUEST_CODE_LOGIN);
                }
            }
        } else {
            ToastNetworkHelper.showShortToast(mContext, result.getMessage());
        }
    }

    /**
     * 修改购物车的商品数量参数和商品优惠折扣
     *
     * @param shopId
     * @param groupBuyId
     * @return
     */
    private Map<String, Object> getCartBuyNumRequestParams(final long shopId, final long groupBuyId) {
        Map<String, Object> requestParameters = new LinkedHashMap<>();
        requestParameters.put("userId", UserSessionManager.getUserId(mContext));
        GLShopCheckedDataModel shopCartPOJO = mShopCartLogic.buildCheckedShopModel(shopId, groupBuyId);
        List<Long> shoppingCartIds = shopCartPOJO.getShoppingCartIds();
        if (!CollectionUtil.isCollectionEmpty(shoppingCartIds)) {
            requestParameters.put("shopId", shopId);
            String shoppingCartJson = new Gson().toJson(shoppingCartIds);
            requestParameters.put("shoppingCartIds", shoppingCartJson);
        }
        List<Long> actIds = shopCartPOJO.getActIds();
        if (!CollectionUtil.isCollectionEmpty(actIds)) {
            String actJson = new Gson().toJson(actIds);
            requestParameters.put("actIds", actJson);
        }
        return requestParameters;
    }

    /**
     * 修改购物车的商品数量和商品优惠折扣
     *
     * @param shopId
     * @param groupBuyId
     * @param editBuyNumPOJO
     */
    private void setEditCartShare(final long shopId, final long groupBuyId,
                                  final CartEditBuyNumPOJO editBuyNumPOJO) {
        // Applies one shop's quantity-edit reply. Every promotion the server marks as not matching
        // is removed from the shop's model, and only the last such promotion's message is kept for
        // the toast. A positive price for a shop without a group buy overwrites that shop's price
        // in the logic. Zero or negative prices, and group buys, fall back to the locally summed
        // totals.
        if (editBuyNumPOJO != null) {
            boolean isMismatched = false;
            String alterMsg = "";
            double price = editBuyNumPOJO.getPrice();

            List<CartMacthActivityPOJO> macthActivitys = editBuyNumPOJO.getMacthActivity();
            if (!CollectionUtil.isCollectionEmpty(macthActivitys)) {
                for (CartMacthActivityPOJO macthActivity : macthActivitys) {
                    if (!macthActivity.isMatch()) {
                        isMismatched = true;
                        alterMsg = macthActivity.getAlterMsg();
                        mShopCartLogic.removeShopSales(shopId, groupBuyId, macthActivity.getActId());
                    }
                }
            }

            // For example, price 0 or groupBuyId 7 uses the local sum, while price 59.9 with
            // groupBuyId 0 takes the server price for that shop.
            if (price <= 0) {
                setCheckedCountAndPrice();
            } else if (groupBuyId > 0) {
                setCheckedCountAndPrice();
            } else {
                setCheckedCountAndPrice(shopId, groupBuyId, price);
            }

            if (isMismatched) {
                // The rows are only redrawn when a promotion was dropped, because only then has
                // the shop's displayed state changed.
                mAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(alterMsg)) {
                    ToastNetworkHelper.showShortToast(mContext, alterMsg);
                }
            }
        } else {
            setCheckedCountAndPrice();
        }
    }

    /**
     * 修改购物车的商品数量和商品优惠折扣
     *
     * @param editBuyNum
     * @param groupBuyId
     */
    private void setEditCartShare(final Map<Long, CartEditBuyNumPOJO> editBuyNum,
    	final long groupBuyId) {
        // Applies a multi-shop reply from a check or promotion edit. Matched promotion ids are
        // collected into actId and then marked checked in the shopCartPOJOs snapshot, which
        // onClickItem or onNoFastClick refresh from the adapter before any request starts.
        // Unmatched ones are removed from the logic. A null or empty reply only recomputes totals.
        actId.clear();
        if (editBuyNum != null && !editBuyNum.isEmpty()) {
            boolean isMismatched = false;
            String alterMsg = "";
            // Each entry is one shop id with its repriced data; groupBuyId is the caller's value
            // and is shared by every entry.
            for (Map.Entry<Long, CartEditBuyNumPOJO> entry: editBuyNum.entrySet()) {
                // 计算价格
                long shopId = entry.getKey();
                CartEditBuyNumPOJO editBuyNumPOJO = entry.getValue();
                double price = editBuyNumPOJO.getPrice();

                List<CartMacthActivityPOJO> macthActivitys = editBuyNumPOJO.getMacthActivity();
                if (!CollectionUtil.isCollectionEmpty(macthActivitys)) {
                    for (CartMacthActivityPOJO macthActivity : macthActivitys) {
                        if (!macthActivity.isMatch()) {
                            isMismatched = true;
                            alterMsg = macthActivity.getAlterMsg();
                            // 在shopCartModel中删除该优惠活动
                            mShopCartLogic.removeShopSales(shopId, groupBuyId, macthActivity.getActId());
                        } else {
                            // actId is not cleared between entries, so later shops are also
                            // matched against promotion ids collected from earlier shops.
                            actId.add(macthActivity.getActId());
                        }
                    }
                }

                // The marking pass runs inside the entry loop, once per reply entry, over every
                // shop in the snapshot.
                for (int i=0;i<shopCartPOJOs.size();i++){
                    if (shopCartPOJOs.get(i).getSomeShopSalesActivitys()!=null && shopCartPOJOs.get(i).getSomeShopSalesActivitys().size() > 0){
                        for (int j = 0 ;j< shopCartPOJOs.get(i).getSomeShopSalesActivitys().size();j++){
                            if (actId.contains(shopCartPOJOs.get(i).getSomeShopSalesActivitys().get(j).getActId())){
                                shopCartPOJOs.get(i).getSomeShopSalesActivitys().get(j).setCheckShopSales(true);
                            }
                        }
                    }
                }

                // 重新计算已选中商品的价格和数量
                if (price <= 0) {
                    setCheckedCountAndPrice();
                } else {
                    // A positive price is stored as this shop's price; the totals shown are only
                    // refreshed once after the loop.
                    mShopCartLogic.updateGroupPrice(shopId, groupBuyId, price);
                }
            }
            if (isMismatched && !TextUtils.isEmpty(alterMsg)) {
                ToastNetworkHelper.showShortToast(mContext, alterMsg);
            }
            // Redrawn after every non-empty reply, so promotion check marks changed above become
            // visible.
            mAdapter.notifyDataSetChanged();

            // Final recompute after all shops' prices are stored, so the footer reflects the whole
            // reply.
            setCheckedCountAndPrice();
        } else {
            setCheckedCountAndPrice();
        }
    }

    /**
     * Clears the listener's refreshing flag so a new pull or load-more can start, hides the
     * loading dialog and closes the pull header.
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
     * Stops further load-more requests and removes the progress footer.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.removeFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds paging to this screen: a pull sets the load type to refresh, and reaching the bottom
     * presumably sets it to load-more, after which doRequestData fetches the matching page.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup, new ScrollCallback() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Any scroll state change closes the swiped-open row, so at most one delete
                    // button is visible.
                    mAdapter.setOpenedSwipeLayout((SwipeLayout) null);
                }
            });
        }

        @Override
        public void doRequestData() {
            // Refresh restarts at page 1 with lastestId 0, which makes CartListSubscriber rebuild
            // the list.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // 刷新
                mPage = 1;
                mNextPage = 1;
                mLastestId = 0;
                fetchShopCartList();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // 加载更多
                mPage = mNextPage;
                fetchShopCartList();
            }
        }
    }

    /**
     * Login may happen on another screen, so paging and the sign-in prompt follow it on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserSessionManager.ensureLoggedIn()) {
        	mScrollListener.setCanLoadMore(true);
        	pflRefresh.setPullToRefresh(true);
        	llLogin.setVisibility(View.GONE);
        } else {
        	mScrollListener.setCanLoadMore(false);
        	pflRefresh.setPullToRefresh(false);
        	llLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Restarting the disabled-deletion counter here means the banner count begins again on the
        // next visit to the cart.
        GLShopCartLogic.resetTipsShownCount();
        // Releases the logic object before the parent's teardown.
        mShopCartLogic.release();
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // No-fast-click listeners debounce taps and route every tap to onNoFastClick.
        ClickUtil.setOnNoFastClickListener(llCheckedAll, this);
        ClickUtil.setOnNoFastClickListener(ivCheckedAll, this);
        ClickUtil.setOnNoFastClickListener(tvBalance, this);
        ClickUtil.setOnNoFastClickListener(tvLoginOrRegist, this);
        // tvGoShopping is only present when the list's empty view contains it.
        if (tvGoShopping != null) {
            ClickUtil.setOnNoFastClickListener(tvGoShopping, this);
        }
        ClickUtil.setOnNoFastClickListener(tvClear, this);
        ClickUtil.setOnNoFastClickListener(ivClose, this);
    }

    public void backTop() {
        if (urvList != null) {
            // Scrolls to row 0 and resets the listener's accumulated scroll distance, so
            // scroll-based state starts again from the top.
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    public boolean isBackTop() {
        // True when the list is scrolled away from its first row.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    @Override
    public void onDataChange(boolean isEmpty) {
        if (isEmpty && isCheckedAll) {
            if (mShopCartLogic.isAllChecked(mAdapter.getShopCartPOJOs())) {
                setCheckedAll();
            } else {
                setUncheckedAll();
            }
        }
        setClearTipsShow();
        stopRefresh();
    }

    @Override
    public void onClickItem(final int position, View view) {
    	// Refreshes the snapshot that setEditCartShare(Map, long) later walks when marking matched
    	// promotions.
    	shopCartPOJOs = null;
    	shopCartPOJOs = mAdapter.getShopCartPOJOs();
        final GLShopCartDataModel shopCartDataModel = mAdapter.getItem(position);
        final ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
        final ShopCartListPOJO shopCartListPOJO = shopCartDataModel.getShopCartListPOJO();
        SomeShopSalesActivitiesPOJO actPOJO = shopCartDataModel.getSomeShopSalesActivitiesPOJO();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // Any row tap first closes the swiped-open row.
        mAdapter.setOpenedSwipeLayout((SwipeLayout) null);
        switch (view.getId()) {
            case R.id.llSlidevDelete:
            case R.id.tvDelete:
                // Swipe delete closes the row, then falls through to the same confirmation dialog
                // as the delete icon.
                mAdapter.closeItem(position);
                mAdapter.setOpenedSwipeLayout((SwipeLayout) null);
                // 继续弹出删除确认框
            case R.id.ivDelete:
            case R.id.llDelete:
                // 删除购物车
                String msg = UiHelper.getString(R.string.shopping_cart_del_tips);
                DialogHelper.showTipsWithCancelDialog(mContext, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delCartShares(position, shopCartDataModel);
                    }
                });
                // 成功清空数据后才可删除数据，deleteGoods()
                break;
            // Tapping a disabled line's checkbox asks to delete it instead of checking it;
            // setCheckSingleGoods returns false for such lines, so nothing is repriced.
            case R.id.ivSelectedGoods:
                // 单选，可能点到失效商品
                if (shopCartListPOJO.isDisabled()) {
                    String tips = UiHelper.getString(R.string.has_expired_to_delete);
                    DialogHelper.showTipsWithCancelDialog(mContext, tips, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            delCartShares(position, shopCartDataModel);
                        }
                    });
                } else {
                    boolean checkResult = setCheckSingleGoods(shopCartDataModel, shopCartListPOJO);
                    if (checkResult) {
                        mAdapter.notifyDataSetChanged();
                        // The line's groupBuyId chooses between local totals and a server reprice
                        // in fetchPrice.
                        fetchPrice(shopCartListPOJO.getGroupBuyId());
                    }
                }
                break;
            case R.id.llGoodsItem:
                // 到达商品详情页
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOPPING_CART.value);
                // A fromAuthorId of 0 opens the ordinary goods detail; any other value opens the
                // author's goods detail.
                if (shopCartListPOJO.getFromAuthorId() == 0) {
                    ActivityRouter.openGoodsDetail(mContext, shopCartListPOJO.getShareId(), viewPageDataModel);
                } else {
                    ActivityRouter.openAuthorGoodsDetail(shopCartListPOJO.getFromAuthorId(), mContext,
                            shopCartListPOJO.getShareId(), viewPageDataModel);
                }
                break;
            case R.id.tvShopName:
            case R.id.tvShopDesc:
                // 店铺下的所有商品列表，type=4；设置到达页面的来源为“购物车”页面
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOPPING_CART.value);
                // Opens the filtered list with mode 4 and this shop's name and id; the other
                // numeric arguments are passed as zeros and the text argument as empty.
                ActivityRouter.openFiltrate(mContext, 4, 0L, 0,
                        0, 0, "", shopCartPOJO.getShopName(), shopCartPOJO.getShopId(),
                        viewPageDataModel);
                break;
            case R.id.ivIncrease:
                // The view tag carries the row's quantity widgets; a null tag makes the handler do
                // nothing.
                setIncreaseData(shopCartPOJO, shopCartListPOJO, (GLShopCartTagModel) view.getTag());
                break;
            case R.id.ivDecrease:
                setDecreaseData(shopCartPOJO, shopCartListPOJO, (GLShopCartTagModel) view.getTag());
                break;
            case R.id.tvSalesPromotions:
                int type = shopCartDataModel.getType();
                // Row type 5 opens the promotion detail by its actId; type 6 hands the shop's
                // transition info to the advert click handler, and only if it is present.
                if (type == 5) {
                    // 促销详情页面
                    long actId = actPOJO.getActId();
                    ActivityRouter.openActiveDetail(mContext, actId, viewPageDataModel);
                } else if (type == 6) {
                    BasePageJumpPOJO adPOJO = shopCartPOJO.getTransitionInfo();
                    if (adPOJO != null) {
                        adPOJO.setViewPageDataModel(viewPageDataModel);
                        AdvertClickActionUtil.handleAdvertClick(mContext, adPOJO);
                    }
                }
                break;
            case R.id.ivSelectedActive:
                // Flips the promotion locally, posts it through checkedEditCartAct, and redraws at
                // once without waiting for the reply.
                setCheckedShopSales(shopCartDataModel, actPOJO);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ivSelectedShopAll:
                ImageView ivSelectedShopAll = (ImageView) view;
                long shopId = shopCartPOJO.getShopId();
                long groupBuyId = shopCartPOJO.getGroupBuyId();
                // The shop's current flag decides the direction: an unchecked shop becomes fully
                // checked, a checked one fully unchecked.
                if (!shopCartPOJO.isCheckAllByShop()) {
                    // 表示全选
                    shopCartPOJO.setCheckAllByShop(true);
                    GLShopCartLogic.setCheckedIcon(true, ivSelectedShopAll);
                    setCheckAllGoods(true, shopId, shopCartPOJO, shopCartPOJO.getShoppingCartListPOJOs());

                    // 所有店铺都被选中时，改变总图标为选中状态
                    if (mShopCartLogic.isAllChecked(mAdapter.getShopCartPOJOs())) {
                        setCheckedAll();
                    }
                } else {
                    // 表示取消选中
                    shopCartPOJO.setCheckAllByShop(false);
                    GLShopCartLogic.setCheckedIcon(false, ivSelectedShopAll);
                    setCheckAllGoods(false, shopId, shopCartPOJO, shopCartPOJO.getShoppingCartListPOJOs());

                    setUncheckedAll();
                }
                mAdapter.notifyDataSetChanged();

                // The shop's groupBuyId decides whether fetchPrice only sums locally or asks the
                // server.
                fetchPrice(groupBuyId);
                break;
            default:
                break;
        }
    }

    /**
     * Recounts the chosen shop promotions first, then reprices. A positive groupBuyId only updates
     * the footer from local state; 0 posts the whole checked cart through checkedEditCartShares.
     * The header toggle always passes 0, so it always posts.
     */
    private void fetchPrice(final long groupBuyId) {
        mShopCartLogic.countCheckedShopSales();

        if (groupBuyId > 0) {
            setCheckedCountAndPrice();
        } else {
            checkedEditCartShares(groupBuyId);
        }
    }

    /**
     * Removes a deleted line. When removeCartItem in the logic returns false, the row is removed
     * from the adapter by position instead. The shop's check-all state and the footer totals are
     * recomputed afterwards, since the removed line may have been the only unchecked or checked
     * one.
     */
    private void deleteGoods(final int position, final GLShopCartDataModel shopCartDataModel) {
        if (!mShopCartLogic.removeCartItem(shopCartDataModel, mAdapter.getList())) {
            mAdapter.remove(position);
        }

        ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
        long shopId = shopCartPOJO.getShopId();
        setIsCheckedAll(shopId, shopCartPOJO);

        mAdapter.notifyDataSetChanged();
        setCheckedCountAndPrice();
    }

    /**
     * Toggles one shop promotion in both the model and the logic, then posts the new state; the
     * reply's repricing arrives through CheckActivitySubscriber.
     */
    private void setCheckedShopSales(final GLShopCartDataModel shopCartDataModel,
                                     final SomeShopSalesActivitiesPOJO salesPOJO) {
        ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
        long shopId = shopCartPOJO.getShopId();
        long groupBuyId = shopCartPOJO.getGroupBuyId();
        boolean isCheckedShopSales = salesPOJO.isCheckShopSales();
        if (!isCheckedShopSales) {
            salesPOJO.setCheckShopSales(true);
            mShopCartLogic.updateShopSales(shopId, groupBuyId, true, salesPOJO);
        } else {
            salesPOJO.setCheckShopSales(false);
            mShopCartLogic.updateShopSales(shopId, groupBuyId, false, salesPOJO);
        }
        /*异步请求网络*/
        checkedEditCartAct(!isCheckedShopSales, shopId, groupBuyId, salesPOJO);
    }

    /**
     * Footer from the logic's current checked totals, with the price rounded to two decimals
     * before it is formatted.
     */
    private void setCheckedCountAndPrice() {
        GLShopCartCheckedModel totals = mShopCartLogic.getCheckedTotals();
        setBalance(totals.getTotalCount());
        setTotalPrice(NumberUtil.roundToTwoDecimals(totals.getTotalPrice()));
    }

    /**
     * Stores the server price for one shop, then shows the totals returned by updateGroupPrice.
     */
    private void setCheckedCountAndPrice(final long shopId, final long groupBuyId, final double price) {
        GLShopCartCheckedModel totals = mShopCartLogic.updateGroupPrice(shopId, groupBuyId, price);
        setBalance(totals.getTotalCount());
        setTotalPrice(NumberUtil.roundToTwoDecimals(totals.getTotalPrice()));
    }

    /**
     * 已选中所有商品的条件为：每个店铺的商品都需被选中或店铺全选选中
     *
     * @param shopId
     * @param shopCartPOJO
     * @return
     */
    private boolean setIsCheckedAll(final long shopId, final ShopCartPOJO shopCartPOJO) {
        // The shop counts as fully checked when every selectable line is checked; only then can
        // the header turn on, and only if all shops agree. The result is returned, though the
        // callers here ignore it.
        boolean isAllSelectableChecked = mShopCartLogic.isAllSelectableChecked(shopId,
        		shopCartPOJO.getGroupBuyId(), shopCartPOJO.getShoppingCartListPOJOs());
        if (isAllSelectableChecked) {
            shopCartPOJO.setCheckAllByShop(true);
            if (mShopCartLogic.isAllChecked(mAdapter.getShopCartPOJOs())) {
                setCheckedAll();
            }
        } else {
            shopCartPOJO.setCheckAllByShop(false);
        }
        return isAllSelectableChecked;
    }

    /**
     * 在购物车的某个店铺内，单选商品动作
     *
     * @param shopCartDataModel
     * @param shopCartListPOJO
     * @return
     */
    private boolean setCheckSingleGoods(final GLShopCartDataModel shopCartDataModel,
                                        final ShopCartListPOJO shopCartListPOJO) {
        // Toggles one line and keeps the shop and header flags consistent. Checking may complete
        // the shop and, in turn, the header. Unchecking always clears both, and once the shop's
        // last checked line is gone its promotions are unchecked too. Returns false only for
        // disabled lines, which are left untouched.
        ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
        long shopId = shopCartPOJO.getShopId();
        boolean isCheckAll = true;
        if (!shopCartListPOJO.isDisabled()) {//非失效的
            if (!shopCartListPOJO.isCheckByGoods()) {
                // 没有选中的商品作选中处理
                shopCartListPOJO.setCheckByGoods(true);
                mShopCartLogic.updateCheckedGoods(shopId, true, shopCartListPOJO);

                // 判断当前店铺的全选是否选中
                setIsCheckedAll(shopId, shopCartPOJO);
            } else {
                // 已经选中的，做取消选中的（一个未选中，店铺全选就取消）
                shopCartPOJO.setCheckAllByShop(false);
                shopCartListPOJO.setCheckByGoods(false);
                setUncheckedAll();
                mShopCartLogic.updateCheckedGoods(shopId, false, shopCartListPOJO);

                // For example, unchecking the single checked line leaves 0 checked, so the shop's
                // promotions are dropped.
                int checkedGoods = mShopCartLogic.countCheckedGoods(shopCartPOJO.getShoppingCartListPOJOs());
                if (checkedGoods <= 0) {
                    mShopCartLogic.uncheckShopSales(shopId, shopCartPOJO.getGroupBuyId(),
                            shopCartPOJO.getSomeShopSalesActivitys());
                }
            }
        } else {
            isCheckAll = false;
        }
        return isCheckAll;
    }

    /**
     * 购物车中，当某个店铺的全选是被选中的，那么，店铺内所有商品，商品复选框需被选中
     *
     * @param isAllChecked
     * @param shopId
     * @param shopCartPOJO
     * @param shopCartListPOJOs
     */
    private void setCheckAllGoods(final boolean isAllChecked, final long shopId,
                                  final ShopCartPOJO shopCartPOJO, final List<ShopCartListPOJO> shopCartListPOJOs) {
        // Applies a shop-level toggle to its lines. Disabled lines are skipped and counted. When
        // checking, only lines not already checked are passed to updateCheckedGoods; when
        // unchecking, every enabled line is. Unchecking also drops the shop's promotions. If every
        // line is disabled, for example 3 of 3, the shop is marked all-disabled and left
        // unchecked; an empty list also matches, since 0 equals 0.
        int goodsTotalCount = shopCartListPOJOs.size();
        int disabledCount = 0;
        for (ShopCartListPOJO shopCartListPOJO : shopCartListPOJOs) {
            if (shopCartListPOJO.isDisabled()) {//失效的
                disabledCount++;
            } else if (!isAllChecked || !shopCartListPOJO.isCheckByGoods()) {
                shopCartListPOJO.setCheckByGoods(isAllChecked);
                mShopCartLogic.updateCheckedGoods(shopId, isAllChecked, shopCartListPOJO);
            }
        }

        if (!isAllChecked) {
            mShopCartLogic.uncheckShopSales(shopId, shopCartPOJO.getGroupBuyId(),
                    shopCartPOJO.getSomeShopSalesActivitys());
        }

        // 店铺内商品全部失效时，取消店铺全选
        if (disabledCount == goodsTotalCount) {
            shopCartPOJO.setAllDisabled(true);
            shopCartPOJO.setCheckAllByShop(false);
        }
    }

    private void setDecreaseData(final ShopCartPOJO shopCartPOJO,
                                 final ShopCartListPOJO shopCartListPOJO, GLShopCartTagModel tagModel) {
        // Lowers the quantity by one when it is above 1. The plus button is re-enabled, the minus
        // state is checked again for the new value, and guests have their local cart updated. The
        // row, the totals and finally the server request follow. For example, buyNum 2 becomes 1
        // and the minus button is disabled.
        long buyNum = shopCartListPOJO.getBuyNum();
        if (tagModel != null) {
            ImageView ivDecrease = tagModel.getIvDecrease();
            ImageView ivIncrease = tagModel.getIvIncrease();
            if (isDecrease(buyNum, ivDecrease, ivIncrease)) {
                GLShopCartLogic.setPlusButtonState(true, ivIncrease);
                buyNum = buyNum - 1;
                // 减1后，判断是否还可减少
                isDecrease(buyNum, ivDecrease, ivIncrease);
                shopCartListPOJO.setBuyNum(buyNum);
                if (!UserSessionManager.ensureLoggedIn()) {
                    // Guests keep quantities in local storage, keyed by share id and SKU id.
                    LocalCartManager.updateLocalCartBuyNum(shopCartListPOJO.getShareId(),
                            shopCartListPOJO.getSkuId(), buyNum);
                }
                // 更新数量显示
                setBuyNum(tagModel.getTvBuyNum(), buyNum);
                // Local totals change by one unit before the request, so the footer can already
                // move while the reply is pending.
                mShopCartLogic.updateCartTotals(shopCartPOJO.getShopId(),
                        shopCartPOJO.getGroupBuyId(), false, 1, shopCartListPOJO);

                //修改商品数量
                editCartBuyNum(shopCartPOJO, shopCartListPOJO);
            }
        }
    }

    private void setIncreaseData(final ShopCartPOJO shopCartPOJO,
                                 final ShopCartListPOJO shopCartListPOJO, GLShopCartTagModel tagModel) {
        // Raises the quantity by one when isIncrease allows it; a stored value of 0 or 1 is first
        // treated as 1, so 0 becomes 2. The plus state is re-checked for the new value. For
        // example, limit 3, stock 10 and buyNum 2 give 3, after which plus is disabled.
        final long buyNum = shopCartListPOJO.getBuyNum();
        if (tagModel != null) {
            long stock = shopCartListPOJO.getStock();
            int limitNum = shopCartListPOJO.getLimitNum();

            ImageView ivIncrease = tagModel.getIvIncrease();
            ImageView ivDecrease = tagModel.getIvDecrease();

            if (isIncrease(buyNum, stock, limitNum, ivDecrease, ivIncrease)) {
                GLShopCartLogic.setMinusButtonState(true, ivDecrease);
                long num = buyNum;
                if (num <= 1) {
                    num = 1;
                }
                num++;

                isIncrease(num, stock, limitNum, ivDecrease, ivIncrease);
                shopCartListPOJO.setBuyNum(num);
                if (!UserSessionManager.ensureLoggedIn()) {
                    LocalCartManager.updateLocalCartBuyNum(shopCartListPOJO.getShareId(),
                            shopCartListPOJO.getSkuId(), num);
                }
                // 更新数量显示
                setBuyNum(tagModel.getTvBuyNum(), num);
                /*总数、价格相关*/
                mShopCartLogic.updateCartTotals(shopCartPOJO.getShopId(),
                        shopCartPOJO.getGroupBuyId(), true, 1, shopCartListPOJO);
                /*请求网络*/
                editCartBuyNum(shopCartPOJO, shopCartListPOJO);
            }
        }
    }

    private void setBuyNum(final TextView tvBuyNum, long buyNum) {
        // Never displays less than 1; for example, 0 is shown as 1.
        tvBuyNum.setText(String.valueOf(buyNum <= 0 ? 1 : buyNum));
        tvBuyNum.invalidate();
    }

    /**
     * Returns true only when num is above 1; at 1 or below, minus is disabled and plus enabled.
     */
    private boolean isDecrease(long num, final ImageView ivDecrease,
                               final ImageView ivIncrease) {
        boolean isDecrease = false;
        if (num <= 1) {
            GLShopCartLogic.setMinusButtonState(false, ivDecrease);
            GLShopCartLogic.setPlusButtonState(true, ivIncrease);
        } else {
            isDecrease = true;
        }
        return isDecrease;
    }

    /**
     * With a positive limit, plus stops once num reaches either the limit or the stock, for
     * example limit 5 and stock 3 stop at 3. With no limit, plus stops only when num equals the
     * stock exactly, for example stock 5 and num 5.
     */
    private boolean isIncrease(long num, long stock, int limitNum,
                               final ImageView ivDecrease, final ImageView ivIncrease) {
        boolean isIncrease = false;
        if (limitNum > 0) {
            if (num >= limitNum || num >= stock) {
                GLShopCartLogic.setPlusButtonState(false, ivIncrease);
                GLShopCartLogic.setMinusButtonState(true, ivDecrease);
            } else {
                isIncrease = true;
            }
        } else {
            if (num == stock) {
                GLShopCartLogic.setPlusButtonState(false, ivIncrease);
                GLShopCartLogic.setMinusButtonState(true, ivDecrease);
            } else {
                isIncrease = true;
            }
        }

        return isIncrease;
    }

    /**
     * Sets the header flag and icon together, so the two never disagree.
     */
    private void setCheckedAll() {
        isCheckedAll = true;
        GLShopCartLogic.setCheckedIcon(isCheckedAll, ivCheckedAll);
    }

    private void setUncheckedAll() {
        isCheckedAll = false;
        GLShopCartLogic.setCheckedIcon(isCheckedAll, ivCheckedAll);
    }

    @Override
    public void onNoFastClick(final View v) {
    	shopCartPOJOs = null;
    	// Refreshes the snapshot walked by setEditCartShare(Map, long) before any request this
    	// click starts.
    	shopCartPOJOs = mAdapter.getShopCartPOJOs();
        switch (v.getId()) {
            case R.id.ivClose:
                setCloseTips();
                break;
            case R.id.tvClear:
                showClearDialog();
                break;
            case R.id.llCheckedAll:
            case R.id.ivCheckedAll:
                List<GLShopCartDataModel> dataList = mAdapter.getList();
                // The flag flips first, and setCheckAll then applies the new value to every row;
                // the rows are only redrawn and repriced when it returns true.
                if (!isCheckedAll) {
                    setCheckedAll();
                } else {
                    setUncheckedAll();
                }

                if (mShopCartLogic.setCheckAll(isCheckedAll, dataList)) {
                    mAdapter.notifyDataSetChanged();
                    fetchPrice(0);
                }
                break;
            case R.id.tvBalance:
                // 去结算
                doBalance();
                break;
            case R.id.tvLoginOrRegist:
                ActivityRouter.startLoginForResult(mContext, REQUEST_CODE_LOGIN);
                break;
            case R.id.tvGoShopping:
                // Returns to the main screen and selects its first tab.
                ActivityNavigator.getInstance().backToMain();
                GLMainActivity.getIns().setSelectedTab(0);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before clearing disabled goods; the dialog's positive action runs
     * clearDisableGoods.
     */
    private void showClearDialog() {
        String msg = UiHelper.getString(R.string.clear_dialog_content);
        DialogHelper.showTipsWithCancelDialog(mContext, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mAdapter != null) {
                    clearDisableGoods();
                }
            }
        });
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_receive_reloadShopCart_action");
        return filter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("module.zhefengle.on_receive_reloadShopCart_action".equals(action)) {
            // Re-requests with the current mPage; when it is 1, the reply rebuilds the whole list.
            fetchShopCartList();
        }
    }

    @Override
    public boolean needUserLogin() {
        // Declares that this screen needs a logged-in user; guests still reach the local-cart path
        // here.
        return true;
    }

    // 清除失效商品
    public void clearDisableGoods() {
        // Guests have disabled goods removed from local storage and the cart reloaded through
        // cart_item_info. Logged-in users call cart_clean and refetch on success; failures are
        // left to ResultSubscriber, so the loading dialog shown here is not hidden by this code on
        // that path.
        if (!UserSessionManager.ensureLoggedIn()) {
            LocalCartManager.removeDisabledFromLocalCart(mAdapter.getShopCartPOJOs());
            fetchCartDataFromLocal();
        } else {
            ProgressDialogUtil.showLoading(mContext);
            LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
            addSubscription(ApiClient
                    .createHttpsApi()
                    .cleanCart("cart/cart_clean.html", ApiClient
                            .signParams(mContext, paramsMap))
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> gsonResult) {
                            fetchShopCartList();
                        }
                    }));
        }
    }

    /**
     * 刷新购物车
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login enables paging and pull-to-refresh and loads the server cart.
        if (requestCode == AppConstants.REQUEST_LOGIN_OR_REGISTER && resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
            // 只有登录状态下，才允许添加下拉刷新和上拉加载更多功能
            pflRefresh.setPullToRefresh(true);
            mScrollListener.setCanLoadMore(true);
            fetchShopCartList();
        }
    }

    /**
     * Handles checkedEditCartShares replies: it hides the dialog, folds the map into the cart with
     * the caller's groupBuyId and shows the whole reply's discount. Every failure path restores
     * the real total over the calculating tip.
     */
    private class CheckGoodsSubscriber extends ResultSubscriber<Map<Long, CartEditBuyNumPOJO>> {
        private long groupBuyId;

        public CheckGoodsSubscriber(Context context, final long groupBuyId) {
            super(context);
            this.groupBuyId = groupBuyId;
        }

        @Override
        public void success(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            super.success(gsonResult);

            ProgressDialogUtil.hideProgress(mContext);

            Map<Long, CartEditBuyNumPOJO> editBuyNums = gsonResult.getModel();
            setEditCartShare(editBuyNums, groupBuyId);
            double reducePrice = mShopCartLogic.calculateReduce(gsonResult.getModel());
            setReducePrice(reducePrice);
        }

        @Override
        public void failure(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.failure(gsonResult);
        }

        @Override
        public void tokenExpired() {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.tokenExpired();
        }

        @Override
        public void requestTimeout() {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.requestTimeout();
        }

        @Override
        public void connectFailed() {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.connectFailed();
        }
    }

    /**
     * Same reply handling as CheckGoodsSubscriber, used for promotion toggles from
     * checkedEditCartAct.
     */
    private class CheckActivitySubscriber extends ResultSubscriber<Map<Long, CartEditBuyNumPOJO>> {
        private long mGroupBuyId;

        public CheckActivitySubscriber(Context context, long groupId) {
            super(context);
            mGroupBuyId = groupId;
        }

        @Override
        public void success(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            super.success(gsonResult);

            ProgressDialogUtil.hideProgress(mContext);

            Map<Long, CartEditBuyNumPOJO> editBuyNum = gsonResult.getModel();
            setEditCartShare(editBuyNum, mGroupBuyId);
            double reducePrice = mShopCartLogic.calculateReduce(gsonResult.getModel());
            setReducePrice(reducePrice);
        }

        @Override
        public void failure(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.failure(gsonResult);
        }

        @Override
        public void tokenExpired() {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.tokenExpired();
        }

        @Override
        public void requestTimeout() {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.requestTimeout();
        }

        @Override
        public void connectFailed() {
            ProgressDialogUtil.hideProgress(mContext);
            setCheckedCountAndPrice();
            super.connectFailed();
        }
    }

    /**
     * Builds the list from a cart_list or cart_item_info reply. Page 1 resets the totals and
     * rebuilds the list, while later pages append. nextPage and lastestId are stored from every
     * successful reply for the next load-more. Failures only redraw later pages, to drop the
     * footer state, and end the refresh.
     */
    private class CartListSubscriber extends ResultSubscriber<CartListPOJO> {
        public CartListSubscriber(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<CartListPOJO> gsonResult) {
            // The model is read before the null checks, so a reply without a model would throw on
            // the next line.
            CartListPOJO cartListPOJO = gsonResult.getModel();
            if (urvList != null && mAdapter != null) {
                // 更新下一页页号
                mNextPage = cartListPOJO.getNextPage();
                // 最后一个店铺的唯一ID
                mLastestId = cartListPOJO.getLastestId();
                List<ShopCartPOJO> cartList = cartListPOJO.getList();
                boolean isEmpty = CollectionUtil.isCollectionEmpty(cartList);
                // 页号重置为1，表示刷新
                if (mPage == 1) {
                    resetData();
                    mAdapter.setOpenedSwipeLayout((SwipeLayout) null);
                    mAdapter.clear();
                    // 如果第一页数据为空，显示emptyView
                    if (isEmpty) {
                        setNotMore();
                        urvList.showEmptyView();
                        ll_footer.setVisibility(View.GONE);
                    } else {
                        urvList.hideEmptyView();
                        ll_footer.setVisibility(View.VISIBLE);
                        // Starts from the shop count and adds each shop's line count, stopping
                        // once the sum passes 4. For example, 2 shops with 3 lines each give 2 + 3
                        // = 5, which stops the loop.
                        int size = cartList.size();
                        for (ShopCartPOJO shopCartPOJO : cartList) {
                            List<ShopCartListPOJO> shoppingCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                            if (shoppingCartListPOJOs != null) {
                                size = size + shoppingCartListPOJOs.size();
                            }
                            if (size > 4) {
                                break;
                            }
                        }
                        // 判断显示加载进度条，还是到底的提示语
                        if (!mScrollListener.isCanLoadMore() || size <= 10) {
                            setNotMore();
                        } else {
                            mAdapter.addFooterView(mFooterView);
                        }
                    }
                    mAdapter.updateData(cartList, false, isEmpty, 0);
                } else {
                    // 如果本页数据为空，联网状态设置为没有更多数据
                    if (isEmpty) {
                        setNotMore();
                        mAdapter.removeFooterView();
                    }
                    // 触底性刷新获取新数据的FooterView位置
                    int position = mAdapter.getItemCount();
                    if (isEmpty) {
                        position--;
                    }
                    mAdapter.updateData(cartList, true, isEmpty, position);
                }
            }

        }

        @Override
        public void tokenExpired() {
            // On later pages the adapter is redrawn before stopRefresh, so a partly loaded footer
            // state is cleared.
            if (mPage != 1) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            stopRefresh();
            super.tokenExpired();
        }

        @Override
        public void failure(GsonResult<CartListPOJO> gsonResult) {
            if (mPage != 1) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            stopRefresh();
            super.failure(gsonResult);
        }

        @Override
        public void requestTimeout() {
            if (mPage != 1) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            stopRefresh();
            super.requestTimeout();
        }

        @Override
        public void connectFailed() {
            if (mPage != 1) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            stopRefresh();
            super.connectFailed();
        }
    }
}
