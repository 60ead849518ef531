/*
 * Shows one page-by-page list of the user's orders, filtered by an order status passed in the
 * arguments, with per-order actions to delete, pay, rate, confirm receipt, view details and track
 * delivery. The first lazy load, pull-to-refresh and scroll-to-bottom all lead to fetchData, which
 * posts signed parameters for page mPage, fills or extends the adapter, and starts a countdown for
 * each unpaid order. mPage and isLoadMore are shared by fetchData, stopRefresh and the inner
 * ScrollLoadListener, and together decide which page is asked for next and whether a new request
 * may start. Deleting, confirming receipt and a countdown reaching zero send an order-list
 * broadcast, which onStickyNotify handles by refreshing. Payment results also arrive as broadcasts
 * and either refresh the list or go to OrderPaymentManager. Countdowns are kept in mDownTimerMap
 * by order number and cancelled in onDestroy.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.adapter.GLOrderListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.common.GLPayResultStatusEnum;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.common.GLPaymentTypeEnum;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.OrderPaymentManager;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.OrderPOJO;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.ReceiptPOJO;
import com.mivonor.lylx.app.pojo.ShareInfoPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.DividerItemDecoration;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：订单列表
 */
public class GLOrderListFragment extends GLParentFragment implements SubItemClickCallback {
    private static final String TAG = GLOrderListFragment.class.getSimpleName();
    // 布局相关
    private View mView;
    private PtrFrameLayout pflRefresh;
    private UltimateRecyclerView urvList;
    private TextView tvGoShopping;
    private View mFooterView;
    private ScrollLoadListener scrollListener;

    // 数据相关
    private GLOrderListAdapter mAdapter;
    /**
     * Set by fetchData before each request and cleared by stopRefresh on every outcome;
     * ScrollLoadListener.doRequestData checks it before a load-more so two page requests never
     * overlap from scrolling.
     */
    private boolean isLoadMore;
    /**
     * One-based page number sent as "page"; refresh paths reset it to 1, and fetchData increments
     * it only after a non-empty page, so a failed or empty load leaves it pointing at the same
     * page.
     */
    private int mPage;
    /**
     * Status filter read from the "param-value" argument, defaulting to ORDER_ALL; it is also sent
     * in this list's broadcasts and decides which broadcast actions getStickyIntentFilter asks
     * for.
     */
    private int mOrderStatus;
    /**
     * Countdown per order number for unpaid orders, created on the first successful load; an
     * existing timer for the same order number is cancelled before a new one replaces it, and the
     * map is cancelled, cleared and set to null in onDestroy.
     */
    private LinkedHashMap<String, CountDownTimer> mDownTimerMap;
    /**
     * Passed to every GLViewPageDataModel and to the floating view as the page this screen is
     * reported as.
     */
    private String mPageName = "我的订单页";
    /**
     * Cleared on the first lazyLoad so later calls do not reload the list and show the loading
     * dialog again.
     */
    private boolean firstLoadPending = true;

    /**
     * Action codes sent in the "param-value1" extra of the order-list broadcast and switched on in
     * onStickyNotify.
     */
    private static final int ORDER_ACTION_DELETE = 1;
    private static final int ORDER_ACTION_RECEIPT = 2;
    private static final int ORDER_ACTION_TIMER_FINISH = 3;
    // 订单详情返回标识
    public static final int ORDER_DETAIL_ACTION = 4;

    /**
     * Created on the first quick pay; until then onActivityResult and the pay-result broadcast
     * skip payment handling.
     */
    private OrderPaymentManager mPaymentLogic;
    /**
     * Describes the order of the latest quick pay, kept so the pay-result broadcast can hand it to
     * onPayReturn.
     */
    private OrderTagPOJO mOrderTagPOJO;
    /**
     * Payment type value for quick pay; it stays PAY_UNKOWN until a quick-pay tag sets it or
     * doQuickPay falls back to UnionPay, and the last choice carries over to later orders.
     */
    private int mPayment;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * configuration comes only through the bundle from newInstance.
     */
    public GLOrderListFragment() {
        mPaymentLogic = null;
        mOrderTagPOJO = null;
        mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;

        isLoadMore = false;
        mAdapter = null;
        scrollListener = null;
        mPage = 1;
        mOrderStatus = GLOrderStatusEnum.ORDER_ALL.value;
        mDownTimerMap = null;
    }


    /**
     * The bundle is expected to carry the order status under "param-value", which initData reads.
     */
    public static GLOrderListFragment newInstance(Bundle bundle) {
        GLOrderListFragment fragment = new GLOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView because initView looks up every child view through it.
        mView = inflater.inflate(
                R.layout.fragment_order_list_layout, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        // 获取参数信息
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "param-value" keeps the list on all orders.
            mOrderStatus = bundle.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);
        }
    }

    @Override
    protected void initView() {
        // The refresh layout is found first because initList hands it to ScrollLoadListener.
        pflRefresh = (PtrFrameLayout) findView(mView, R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);

        // 悬浮视图
        GLFloatView mFloatView = (GLFloatView) findView(mView, R.id.llFloatView);
        mFloatView.setStrPageRefer(mPageName);
        // The customer-service button on the floating view is shown or hidden by a flag from the
        // static resource settings.
        mFloatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderListShowConnect());

        // initList must run before initRefresh, since the pull handler calls doRefresh, which uses
        // the scroll listener created in initList.
        initList();
        initRefresh();
    }


    /**
     * 描述：实现懒加载
     */
    @Override
    public void lazyLoad() {
        if (firstLoadPending) {
            firstLoadPending = false;
            // The loading dialog shown here is hidden by stopRefresh, which every result callback
            // of fetchData calls.
            ProgressDialogUtil.showLoading(mContext);
            mPage = 1;
            fetchData();
        }
    }

    /**
     * 描述：初始化列表
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // Starts with no data; this fragment is the click callback, so the adapter reports button
        // taps to the two onClickItem methods.
        mAdapter = new GLOrderListAdapter(mContext, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        urvList.addItemDecoration(new DividerItemDecoration(mContext,
                LinearLayoutManager.VERTICAL, R.drawable.shape_divider_dp8_grey));

        // 查找空视图
        View emptyView = urvList.getEmptyView();
        // When the list has no empty view, tvGoShopping stays null and setListener skips it.
        if (emptyView != null) {
            tvGoShopping = (TextView) findView(emptyView, R.id.tvGoShopping);
        }

        // 设置滚动监听
        scrollListener = new ScrollLoadListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        scrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(scrollListener);

        // 默认隐藏空视图
        urvList.hideEmptyView();

        // 尾部视图等待条目
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setFooterView(mFooterView);
    }


    /**
     * 描述：初始化刷新视图
     */
    private void initRefresh() {
        // The header is both the header view and a UI handler, so it follows the pull and refresh
        // states.
        PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed at any scroll position; doRefresh itself ignores
                // pulls while a refresh is running.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The result of doRefresh is not needed here because the pull always ends through
                // stopRefresh or the running refresh.
                doRefresh();
            }
        });
    }

    /**
     * 描述：执行列表刷新
     */
    private boolean doRefresh() {
        // Returns false without doing anything when the scroll listener already marks a refresh as
        // running, so a caller knows no new request was made.
        boolean isSuccess = true;
        if (!scrollListener.isRefresh()) {
            mPage = 1;
            // With the refresh load type, doRequestData reloads page 1 without checking
            // isLoadMore, so a refresh can start while a load-more is still in flight.
            scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            scrollListener.setRefresh(true);
            scrollListener.doRequestData();
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * 描述：回到列表顶部
     */
    public void backTop() {
        // Null until initView has run, so a call before the view exists does nothing.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * 描述：返回列表是否不在顶部
     */
    public boolean isBackTop() {
        // True only when the list exists and its first visible row is not row 0, that is, when it
        // is scrolled away from the top.
        return (urvList != null) && (RecyclerViewUtil
                .getFirstVisiblePosition(urvList.mRecyclerView) != 0);
    }


    /**
     * 描述：快速支付处理
     */
    private void doQuickPay(OrderTagPOJO tagPOJO) {
        // Created once and reused, so the same manager later handles the activity result and the
        // pay-result broadcast.
        if (mPaymentLogic == null) {
            mPaymentLogic = new OrderPaymentManager(mContext);
        }

        // 默认银联方式
        if (mPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            mPayment = GLPaymentTypeEnum.PAY_UNIONPAY.value;
        }

        // 获取支付方式
        GLPaymentTypeEnum glPaymentType = GLPaymentTypeEnum.valueOf(mPayment);

        // 获取支付类型
        int payType = tagPOJO.getType();

        // 调用客户端支付流程处理
        mPaymentLogic.startPay(tagPOJO.getOrderNum(), payType, glPaymentType);
    }


    /**
     * 描述：列表点击事件处理
     */
    @Override
    public void onClickItem(int parentPosition, View view) {
        // parentPosition indexes the adapter's orders; each button id maps to one action on that
        // order.
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
        OrderPOJO orderPOJO = mAdapter.getItem(parentPosition);
        switch (view.getId()) {
            case R.id.tvDelOrder:
                delOrder(parentPosition, orderPOJO);
                break;
            case R.id.tvPayment:
                // 统一支付方式
                String orderNum = orderPOJO.getOrderNum();
                double orderFee = orderPOJO.getOrderFee();
                // Opens the payment screen with the order number, fee and the order's supported
                // pay types, using request code 1001, the same code quick pay records.
                ActivityRouter.startPaymentForResult(mContext, orderNum, orderFee,
                        GLPaymentPayTypeEnum.PAY_ORDER, 1001,
                        2, orderPOJO.getSupportPayTypeList(), dataModel);
                break;
            case R.id.llQuickPay:
                // The quick-pay view's tag, when set, must hold an Integer payment type; without a
                // tag the previous or default type is used.
                Object obj = view.getTag();
                if (obj != null) {
                    mPayment = (int) obj;
                }

                // A fresh tag is built for each quick pay and kept in the field for onPayReturn.
                mOrderTagPOJO = new OrderTagPOJO();
                mOrderTagPOJO.setOrderNum(orderPOJO.getOrderNum());
                mOrderTagPOJO.setOrderFee(orderPOJO.getOrderFee());
                // Uses the session user id, unlike getUserId, which prefers the order's own id.
                mOrderTagPOJO.setUserId(UserSessionManager.getUserId(mContext));
                mOrderTagPOJO.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);

                // 设置跳转接受code
                mOrderTagPOJO.setEntryRequestCode(1001);
                doQuickPay(mOrderTagPOJO);
                break;
            case R.id.tvEvaluate:
                // false opens the first rating; the add-rating button below passes true.
                toEvaluate(orderPOJO, false);
                break;
            case R.id.tvAddEvaluate:
                toEvaluate(orderPOJO, true);
                break;
            case R.id.tvContactCustomerService:
                // Offers the customer-service call dialog; nothing else on the order is touched.
                DialogHelper.showServiceCallDialog(mContext);
                break;
            case R.id.tvConfirmReceipt:
                receipt(orderPOJO);
                break;
        }
    }

    /**
     * 描述：前往订单评价操作
     */
    private void toEvaluate(OrderPOJO orderPOJO, boolean hasComment) {
        // Example: an order with two sub-orders opens the order-success screen for the whole
        // order, while an order with one sub-order opens the rating screen for that item's image,
        // parent order number and SKU.
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
        // 分单记录
        if (orderPOJO.getItemOrders().size() > 1) {
            ActivityRouter.openOrderSuccess(mContext, 3,
                    orderPOJO.getOrderNum(), dataModel);
        } else {
            if (orderPOJO.getItemOrders().get(0) != null) {
                // 单子
                SubOrderPOJO subOrderPOJO = orderPOJO.getItemOrders().get(0);
                ActivityRouter.openEvaluate(mContext, subOrderPOJO.getMainImage(), subOrderPOJO.getpOrderNum(),
                        subOrderPOJO.getSkuId(), hasComment, dataModel);
            }
        }
    }


    /**
     * 描述：列表点击事件处理
     */
    @Override
    public void onClickItem(int parentPosition, int childPosition, View view) {
        // childPosition indexes the tapped order's sub-orders; parentPosition indexes the
        // adapter's orders.
        OrderPOJO orderPOJO = mAdapter.getItem(parentPosition);
        String orderNum = orderPOJO.getOrderNum();
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);

        switch (view.getId()) {
            case R.id.rlGoodsItem:
                // 开启订单详情
                int orderStatus = orderPOJO.getOrderStatus();
                // The current status is passed so the detail screen opens for this order's state.
                ActivityRouter.openOrderDetail(mContext, orderNum, orderStatus, dataModel);
                break;
            case R.id.tvViewLogistics:
                // 查看物流
                SubOrderPOJO subOrderPOJO = orderPOJO.getItemOrders().get(childPosition);
                long subOrderId = subOrderPOJO.getId();
                ActivityRouter.openExpressDetailForResult(mContext, orderNum, subOrderId, 1, dataModel);
                break;
        }
    }

    /**
     * 描述：前进晒晒宝贝
     */
    private void toSaiBaoBei() {
        // Reached only from the confirm button of showReceiptDialog; opens the photo album with
        // request code 1000.
        GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
        ActivityRouter.openAlbum(mContext, 1000, dataModel);
    }


    /**
     * 描述：订单删除操作处理
     */
    private void delOrder(final int position, final OrderPOJO orderPOJO) {
        // The position is captured at tap time and used after the server confirms, to remove that
        // row.
        String title = UiHelper.getString(R.string.delte_order_title);
        String msg = UiHelper.getString(R.string.delte_order_msg);
        String confirm = UiHelper.getString(R.string.confirm);
        // Only confirming deletes the order; the request starts after the dialog is dismissed.
        DialogHelper.showTwoButtonDialog(mContext, title, msg, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteOrder(position, orderPOJO);
            }
        });
    }


    /**
     * 描述：确认收货处理
     */
    private void receipt(final OrderPOJO orderPOJO) {
        // Confirming receipt changes nothing locally; the list is refreshed by the broadcast sent
        // on success.
        String title = UiHelper.getString(R.string.receipt_order_title);
        String msg = UiHelper.getString(R.string.receipt_order_msg);
        String confirm = UiHelper.getString(R.string.confirm);
        DialogHelper.showTwoButtonDialog(mContext, title, msg, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmReceipt(orderPOJO);
            }
        });
    }


    /**
     * 描述：列表加载数据
     */
    private void fetchData() {
        long userId = UserSessionManager.getUserId(mContext);

        // Marks a page request as in flight, and the scroll listener skips load-more while this is
        // true. stopRefresh clears it when the request ends.
        isLoadMore = true;
        // LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("op", 5);
        params.put("orderStatus", mOrderStatus);
        params.put("page", mPage);
        params.put("apiv", 4);

        // The request runs on an IO thread and its callbacks run on the main thread, where they
        // update the adapter and views.
        Subscription subscription = ApiClient.createHttpsApi()
                .getOrderList("order.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<OrderPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<OrderPOJO>> result) {
                        super.success(result);

                        // Created on the first successful response rather than in the constructor.
                        if (mDownTimerMap == null) {
                            mDownTimerMap = new LinkedHashMap<>();
                        }

                        List<OrderPOJO> modeList = result.getModel();
                        // Called before the list is updated, ending the pull spinner and loading
                        // dialog and clearing isLoadMore for every success, empty or not.
                        stopRefresh();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(modeList);

                        // Page 1 replaces the whole list, both on first load and on refresh.
                        if (mPage == 1) {
                            mAdapter.clear();
                            mAdapter.addData(modeList);

                            // 加载类型处理
                            if (isEmpty) {
                                // 说明加载结果为空
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                // Example: 3 orders switch the adapter to its no-more view; 7
                                // orders call setNotMore so scrolling stops asking for pages; 10
                                // or more put the loading footer back so the next page can be
                                // loaded.
                                if (modeList.size() < 10) {
                                    if (mPage == 1 && modeList.size() < 4) {
                                        // 改变备用视图类型
                                        mAdapter.showNoMoreView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    mAdapter.setFooterView(mFooterView);
                                }
                            }

                            // A full redraw is needed because the old rows were cleared.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // 加载类型处理
                            if (isEmpty) {
                                // 说明加载结果为空
                                setNotMore();
                                // An empty later page ends paging and switches the footer to the
                                // no-more view.
                                mAdapter.showNoMoreView();
                                // 再次刷新覆盖最后数据
                                int position = mAdapter.getItemCount();
                                mAdapter.notifyItemChanged(position);
                            } else {
                                // New orders are appended after the current row count, without the
                                // footer, which is taken before adding.
                                int prePos = mAdapter.getDataSize();
                                mAdapter.addData(modeList);
                                // Example: with 20 orders loaded and 10 returned, rows 20 to 29
                                // are announced as inserted.
                                mAdapter.notifyItemRangeInserted(prePos, modeList.size());
                            }
                        }

                        // 判断并执行等待支付超时事件
                        if (!CollectionUtil.isCollectionEmpty(modeList)) {
                            int orderSize = modeList.size();
                            boolean isTimeup = false;
                            for (int i = 0; i < orderSize; i++) {
                                final OrderPOJO orderPOJO = modeList.get(i);
                                final String orderNum = orderPOJO.getOrderNum();
                                // 释放旧的定时器资源
                                CountDownTimer cacheDownTimer = mDownTimerMap.get(orderNum);
                                if (cacheDownTimer != null) {
                                    cacheDownTimer.cancel();
                                }

                                // 待支付状态且存在剩余时间条件启动
                                if (orderPOJO.getOrderStatus() == GLOrderStatusEnum.ORDER_STATUS_CREATE.value) {
                                    if (!TextUtils.isEmpty(orderPOJO.getEndTime())) {
                                        Date endDate = TimeUtil.parseDate(orderPOJO.getEndTime());
                                        if (endDate != null) {
                                            long curTime = TimeUtil.getCurrentTimeMillis(true);
                                            // Example: an end time 90 seconds from now gives
                                            // leftTime 90000, so the timer ticks about once per
                                            // second for 90 seconds; a zero or negative value
                                            // marks the order payment-expired at once and starts
                                            // no timer.
                                            long leftTime = endDate.getTime() - curTime;
                                            if (leftTime <= 0) {
                                                orderPOJO.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value);
                                                // Expired orders change their status in place, so
                                                // the loop ends with one full redraw instead of one
                                                // per order.
                                                isTimeup = true;
                                            } else {
                                                CountDownTimer downTimer = new CountDownTimer(leftTime, 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        // The remaining time is stored on the order and sent
                                                        // to the adapter by order number, so the update
                                                        // needs no row position.
                                                        orderPOJO.setMillisUntilFinished(millisUntilFinished);
                                                        mAdapter.updatePayTimeout(orderNum, millisUntilFinished);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        orderPOJO.setMillisUntilFinished(0);
                                                        mAdapter.updatePayTimeout(orderNum, 0);
                                                        // Reaching zero sends TIMER_FINISH, and
                                                        // onStickyNotify refreshes on it so the order's new
                                                        // status comes from the server.
                                                        sendOrderListAction(ORDER_ACTION_TIMER_FINISH);
                                                    }
                                                };
                                                downTimer.start();
                                                // Stored so a later load or onDestroy can cancel it.
                                                mDownTimerMap.put(orderNum, downTimer);
                                            }
                                        }
                                    }
                                }
                            }

                            if (isTimeup) {
                                mAdapter.notifyDataSetChanged();
                            }

                            // Advanced only after a non-empty page, so the next load-more asks for
                            // the page after this one.
                            mPage++;
                        }
                    }

                    @Override
                    public void tokenExpired() {
                        // Each error path ends the refresh first and redraws only on later pages;
                        // mPage is not advanced, so the next scroll asks for the same page again.
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();

                    }

                    @Override
                    public void failure(GsonResult<List<OrderPOJO>> result) {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                });
        addSubscription(subscription);
    }


    /**
     * 描述：获取用户身份
     */
    private long getUserId(OrderPOJO orderPOJO) {
        // Prefers the order's own user id when it is positive and falls back to the session user
        // id.
        long userId = UserSessionManager.getUserId(mContext);
        if (orderPOJO != null && orderPOJO.getUserId() > 0) {
            userId = orderPOJO.getUserId();
        }
        return userId;
    }

    /**
     * 描述：删除订单操作
     */
    private void deleteOrder(final int position, OrderPOJO orderPOJO) {
        // A null order makes this do nothing, with no dialog and no request.
        if (orderPOJO != null) {
            ProgressDialogUtil.showLoading(mContext);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", getUserId(orderPOJO));
            params.put("orderNum", orderPOJO.getOrderNum());
            params.put("op", 21);

            Subscription subscription = ApiClient.createHttpsApi()
                    .deleteOrder("order.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        public void success(GsonResult<String> result) {
                            super.success(result);
                            // Removes the row at the position captured when the delete button was
                            // tapped, then redraws the list.
                            mAdapter.remove(position);
                            mAdapter.notifyDataSetChanged();

                            // Lists showing other statuses refresh on this broadcast; this list
                            // and others with the same status ignore it, since the row is already
                            // removed here.
                            sendOrderListAction(ORDER_ACTION_DELETE);
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void failure(GsonResult<String> result) {
                            // A server-reported failure hides the dialog and shows a toast; the
                            // list is left as it was.
                            ProgressDialogUtil.hideProgress(mContext);
                            ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.delete_order_failed));
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 描述：确认收货接口调用
     */
    private void confirmReceipt(OrderPOJO orderPOJO) {
        if (orderPOJO != null) {
            ProgressDialogUtil.showLoading(mContext);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", getUserId(orderPOJO));
            params.put("orderNum", orderPOJO.getOrderNum());
            params.put("op", 9);

            Subscription subscription = ApiClient.createHttpsApi()
                    .confirmReceipt("order.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ReceiptPOJO>(mContext) {
                        @Override
                        public void success(GsonResult<ReceiptPOJO> result) {
                            super.success(result);

                            // Every list that gets this broadcast refreshes, this one included, so
                            // the order shows its new status.
                            sendOrderListAction(ORDER_ACTION_RECEIPT);

                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void failure(GsonResult<ReceiptPOJO> result) {
                            ProgressDialogUtil.hideProgress(mContext);
                            ToastNetworkHelper.showShortToast(mContext,
                                    UiHelper.getString(R.string.receipt_order_failed));
                        }
                    });
            addSubscription(subscription);
        }
    }


    /**
     * 描述：发送订单列表广播
     */
    private void sendOrderListAction(int action) {
        // The extras carry this list's status as "param-value" and the action code as
        // "param-value1", which onStickyNotify reads back.
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value", mOrderStatus);
        intent.putExtra("param-value1", action);
        mContext.sendBroadcast(intent);
    }


    /**
     * 描述：晒晒宝贝提示弹框
     */
    private void showReceiptDialog(ReceiptPOJO receiptPOJO) {
        // Shown only when the result has share info; its title, text and button labels come from
        // the server, confirm opens the album and cancel only closes the dialog.
        if (receiptPOJO != null && receiptPOJO.getShareInfo() != null) {
            ShareInfoPOJO shareInfoPOJO = receiptPOJO.getShareInfo();
            String title = shareInfoPOJO.getTitle();
            String text = shareInfoPOJO.getText();
            String yes = shareInfoPOJO.getYes();
            String no = shareInfoPOJO.getNo();
            DialogHelper.showConfirmCancelDialog(mContext, title, text,
                    yes, no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            toSaiBaoBei();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 描述：停止刷新
     */
    private void stopRefresh() {
        // Called at the end of every fetchData outcome; clearing isLoadMore and the listener's
        // refresh flag is what lets doRefresh and load-more start again.
        isLoadMore = false;
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }

        // Also ends any loading dialog shown by lazyLoad or the pay-result refresh.
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 描述：设置为无更多
     */
    private void setNotMore() {
        if (scrollListener != null) {
            // Stops the scroll listener from requesting further pages until it is set back.
            scrollListener.setNotMore(true);
        }
    }


    @Override
    protected void setListener() {
        // The empty view may lack this button, so the click handler is attached only when it was
        // found.
        if (tvGoShopping != null) {
            ClickUtil.setOnNoFastClickListener(tvGoShopping, this);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvGoShopping:
                // Returns to the main screen and selects its first tab; an exception from either
                // call is caught and ignored, so the tap then has no effect.
                try {
                    ActivityNavigator.getInstance().backToMain();
                    GLMainActivity.getIns().setSelectedTab(0);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Timers are cancelled so onTick and onFinish no longer update the adapter or send
        // broadcasts once the fragment is destroyed.
        if (mDownTimerMap != null) {
            for (Map.Entry<String, CountDownTimer> entry : mDownTimerMap.entrySet()) {
                entry.getValue().cancel();
            }
            mDownTimerMap.clear();
            mDownTimerMap = null;
        }

        if (mAdapter != null) {
            // The adapter's own timers are cleared as well.
            mAdapter.clearTimers();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a fragment that has started a quick pay forwards the result to the payment manager.
        if (mPaymentLogic != null) {
            mPaymentLogic.handleResultIntent(data);
        }
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        // Example: a list for shipped orders gets only the order-list action, while the all-orders
        // and awaiting-payment lists also get both payment actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_order_list_action");
        if (mOrderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value
                || mOrderStatus == GLOrderStatusEnum.ORDER_ALL.value) {
            filter.addAction("module.zhefengle.on_pay_request_result_action");
            filter.addAction("module.zhefengle.on_pay_result_action");
        }
        return filter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_order_list_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A broadcast without the action extra counts as 2, the receipt code, and so
                // triggers a refresh.
                int actionType = bundle.getInt("param-value1", 2);
                switch (actionType) {
                    case ORDER_ACTION_DELETE:
                        // Example: a delete sent by the all-orders list refreshes the
                        // awaiting-payment list, but not another all-orders list.
                        int orderStatus = bundle.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);
                        // 删除来自其他状态的列表时刷新
                        if (mOrderStatus != orderStatus) {
                            doRefresh();
                        }
                        break;
                    case ORDER_ACTION_RECEIPT:
                    case ORDER_ACTION_TIMER_FINISH:
                    case ORDER_DETAIL_ACTION:
                        doRefresh();
                        break;
                }
            }
        } else if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only a successful payment of an order refreshes; other results, or payments of
                // other types, are ignored.
                int payRequestStatus = bundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                // 类型分支处理
                int payType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
                if (payRequestStatus == GLPayResultStatusEnum.PAY_SUCCESS.value
                        && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    ProgressDialogUtil.showLoading(mContext);
                    // When a refresh is already running doRefresh starts no request, so the dialog
                    // shown just above is hidden here.
                    boolean isSuccess = doRefresh();
                    if (!isSuccess) {
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }
            }
        } else if ("module.zhefengle.on_pay_result_action".equals(action)) {
            // Passes the pay result to the manager with the tag of the latest quick pay; it is
            // skipped when no quick pay was started here.
            if (mPaymentLogic != null) {
                GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
                mPaymentLogic.onPayReturn(mContext, intent, mOrderTagPOJO, false, dataModel);
            }
        }
    }


    // 内部类：滚动监听
    private class ScrollLoadListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The refresh view is passed to the base scroll listener.
         */
        public ScrollLoadListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            // A refresh always reloads page 1; a load-more fetches page mPage only when no request
            // is in flight; any other load type does nothing.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // 恢复默认
                mPage = 1;
                fetchData();

            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                if (!isLoadMore) {
                    fetchData();
                }
            }
        }
    }

}
