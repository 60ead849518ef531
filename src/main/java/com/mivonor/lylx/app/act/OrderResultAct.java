/*
 * Shows the orders found by a search, filtered by the shopId and keyWord extras, in a paged list
 * with pull-to-refresh and load-more. fetchData posts the current page number to the order search
 * endpoint. Page 1 replaces the list and later pages are appended. Unpaid orders get countdown
 * timers that push remaining time into the adapter. Row taps start deleting, paying, quick pay,
 * evaluating or receipt confirmation. Sticky broadcasts for the order list and payment results
 * call doRefresh, which goes through the inner scroll listener's doRequestData. isLoadMore, the
 * listener's refresh flag and mPage are shared between fetchData, stopRefresh and the listener,
 * and keep loads from overlapping.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLOrderListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.common.GLPayResultStatusEnum;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.common.GLPaymentTypeEnum;
import com.mivonor.lylx.app.logic.OrderPaymentManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.OrderPOJO;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.ReceiptPOJO;
import com.mivonor.lylx.app.pojo.ShareInfoPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单搜索结果页
 */
public class OrderResultAct extends GLParentActivity implements SubItemClickCallback {
    private static final int ORDER_ACTION_DELETE = 1;
    private static final int ORDER_ACTION_RECEIPT = 2;
    private static final int ORDER_ACTION_TIMER_FINISH = 3;
    public static final int ORDER_DETAIL_ACTION = 4;
    /**
     * Search filters read from the launching Intent in initData and sent with every fetchData
     * request.
     */
    private String shopId;
    private String keyWord;

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private TextView tvGoShopping = null;
    private GLOrderListAdapter mAdapter = null;
    private View mFooterView = null;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * 1-based number of the page the next fetchData asks for. Refreshes reset it to 1, and a
     * successful response advances it only when it carried orders.
     */
    private int mPage = 1;
    private String mPageName = "订单结果页";
    private OrderPaymentManager mPaymentLogic = null;
    /**
     * Tag of the order last sent through quick pay, kept so the pay result broadcast can hand it
     * to onPayReturn.
     */
    private OrderTagPOJO mOrderTagPOJO = null;
    /**
     * Status filter compared in the sticky broadcast code. No code here assigns it, so it stays
     * ORDER_ALL: the filter always includes both payment actions, and a case-1 order list
     * broadcast refreshes only when it names another status.
     */
    private int mOrderStatus = GLOrderStatusEnum.ORDER_ALL.value;
    /**
     * Countdown timers keyed by order number. The map is created on the first successful fetch and
     * reused so that a refetched order's old timer is cancelled before a new one starts. onDestroy
     * cancels every timer and drops the map.
     */
    private LinkedHashMap<String, CountDownTimer> mDownTimerMap = null;
    /**
     * True while a fetch is pending; stopRefresh clears it when the request ends. Load-more
     * requests are skipped while it is set.
     */
    private boolean isLoadMore = false;
    /**
     * Payment channel used by quick pay. It is taken from the tag of the tapped llQuickPay view,
     * and doQuickPay replaces PAY_UNKOWN with PAY_UNIONPAY before paying.
     */
    private int mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;
    @Override
    protected void initData() {
        // fetchData leaves a filter out only when it equals the empty string. Any other shopId
        // goes through Long.parseLong, so it must be decimal digits.
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        keyWord = intent.getStringExtra("keyWord");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.search_order_result);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);

        // 浮动菜单
        GLFloatView glFloatView = (GLFloatView) findView(R.id.llFloatView);
        glFloatView.setStrPageRefer(mPageName);
        glFloatView.setShowKefuButton(GLStaticResourceUtil.getInstance()
                .isOrderListShowConnect());

        // initList must run before initRefresh: the pull handler calls doRefresh, which reads
        // mScrollListener, and that listener is created in initList.
        initHeader();
        initList();
        initRefresh();

        // The first page is loaded at once under a loading dialog. stopRefresh hides it whichever
        // of the handled outcomes ends the request.
        ProgressDialogUtil.showLoading(mContext);
        mPage = 1;
        fetchData();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.my_order);
        // Only action id 10001 is handled, opening the service centre; every other id is ignored.
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int actionId) {
                switch (actionId) {
                    case 10001:
                        ActivityNavigator.getInstance().openServiceCenter(
                                OrderResultAct.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The adapter starts with no data; rows come only from fetchData responses.
        mAdapter = new GLOrderListAdapter(mContext, null, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);

        // The go-shopping button exists only if the list has an empty view, which is why
        // setListener checks tvGoShopping for null.
        View view = urvList.getEmptyView();
        if (null != view) {
            tvGoShopping = (TextView) findView(view, R.id.tvGoShopping);
        }

        // Load-more is enabled and pause-on-scroll loading is off. The overridden doRequestData
        // below decides what is fetched for each load type.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        // The empty view stays hidden until the first response shows whether there are any orders.
        urvList.hideEmptyView();

        // The progress footer is inflated once against urvList without attaching it. The same view
        // is added again in fetchData whenever page 1 comes back full.
        mFooterView = LayoutInflater.from(mContext).inflate(
                R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooterView(mFooterView);
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The pull header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull is accepted at any scroll position. Overlapping loads are guarded in
                // doRefresh instead.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }
        });
    }

    /**
     * Starts a page-1 reload unless the scroll listener already marks a refresh as running.
     * Returns whether it started, which the payment broadcast handler uses to hide the dialog it
     * showed. The refresh flag it sets is cleared by stopRefresh when the request ends.
     */
    private boolean doRefresh() {
        boolean canRefresh = false;
        if (!mScrollListener.isRefresh()) {
            canRefresh = true;
            mPage = 1;
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }

        return canRefresh;
    }

    public void backTop() {
        if (null != urvList) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * Returns true when the reported first visible position is not 0, meaning the list is scrolled
     * away from the top. Returns false before urvList exists.
     */
    public boolean isBackTop() {
        boolean result = false;
        if (null != urvList) {
            if (RecyclerViewUtil.getFirstVisiblePosition(urvList
                    .mRecyclerView) != 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Creates the payment manager on first use. Until then, onActivityResult and the pay result
     * broadcast skip their payment handling. Example: a quick pay tap whose view had no tag leaves
     * mPayment at PAY_UNKOWN, so the order is paid through PAY_UNIONPAY.
     */
    private void doQuickPay(final OrderTagPOJO tagPOJO) {
        if (null == mPaymentLogic) {
            mPaymentLogic = new OrderPaymentManager(mContext);
        }

        if (mPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            mPayment = GLPaymentTypeEnum.PAY_UNIONPAY.value;
        }

        GLPaymentTypeEnum paymentTypeEnum = GLPaymentTypeEnum
                .valueOf(mPayment);
        // The pay type comes from the tag; onClickItem always sets it to PAY_ORDER.
        int payType = tagPOJO.getType();
        String orderNum = tagPOJO.getOrderNum();
        mPaymentLogic.startPay(orderNum, payType, paymentTypeEnum);
    }

    /**
     * Requests page mPage for the current user and filters. Every handled outcome calls
     * stopRefresh first, then updates the list. Success on page 1 replaces the rows. Success on a
     * later page appends rows or marks the end. Errors on a later page rebind the adapter so the
     * footer is redrawn.
     */
    private void fetchData() {
        final long userId = UserSessionManager.getUserId(mContext);
        // Marks a fetch as pending so doRequestData ignores load-more triggers until stopRefresh
        // clears it.
        isLoadMore = true;
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
        dataMap.put("userId", userId);
        dataMap.put("page", mPage);
        if (!"".equals(shopId)) {
            dataMap.put("shopId", Long.parseLong(shopId));
        }
        if (!"".equals(keyWord)) {
            dataMap.put("keyword", keyWord);
        }

        // The request runs on the io scheduler and is observed on the Android main thread, so
        // every adapter and view change in the callbacks happens on the UI thread.
        addSubscription(ApiClient.createHttpsApi()
                .orderSearch("order/order_search.html", ApiClient.signParams(mContext, dataMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<OrderPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<OrderPOJO>> result) {
                        super.success(result);

                        if (null == mDownTimerMap) {
                            mDownTimerMap = new LinkedHashMap<String, CountDownTimer>();
                        }

                        final List<OrderPOJO> models = result.getModel();

                        // Loading state is cleared before the list is touched, so a scroll during
                        // the update can already start the next load.
                        stopRefresh();

                        boolean isEmpty = CollectionUtil
                                .isCollectionEmpty(models);
                        // Page 1 always replaces the adapter contents, including on a refresh
                        // after pages were appended. Example: 25 orders keeps the loading footer;
                        // 10 orders calls setNotMore; 3 orders only shows the adapter's no-more
                        // row without calling setNotMore; 0 orders shows the empty view.
                        if (mPage == 1) {
                            mAdapter.clear();

                            mAdapter.addData(models);
                            if (isEmpty) {
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                if (models.size() < 20) {
                                    if (mPage == 1 && models.size() < 4) {
                                        mAdapter.showNoMore();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    mAdapter.addFooterView(mFooterView);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A later page with no orders ends paging: load-more is switched off
                            // and the no-more state is drawn at the position equal to the
                            // adapter's item count.
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.showNoMore();

                                int oldSize = mAdapter.getItemCount();
                                mAdapter.notifyItemChanged(oldSize);
                            } else {
                                // New orders are appended after the current items, so the insert
                                // starts at the old row count, without the footer.
                                int oldSize = mAdapter.getDataSize();
                                mAdapter.addData(models);
                                mAdapter.notifyItemRangeInserted(oldSize, models.size());
                            }
                        }

                        if (!CollectionUtil.isCollectionEmpty(models)) {
                            int size = models.size();
                            boolean isDataChanged = false;
                            for (int i = 0; i < size; i++) {
                                final OrderPOJO orderPOJO = models.get(i);
                                final String orderNum = orderPOJO.getOrderNum();
                                // A refetched order may already have a running timer. Cancelling
                                // it first keeps only one timer per order number in the map.
                                CountDownTimer countDownTimer = mDownTimerMap
                                        .get(orderNum);
                                if (null != countDownTimer) {
                                    countDownTimer.cancel();
                                }
                                final int orderStatus = orderPOJO
                                        .getOrderStatus();
                                // Only orders still in CREATE status with a parseable end time get
                                // a countdown.
                                if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE
                                        .value) {
                                    String endTime = orderPOJO.getEndTime();
                                    if (!TextUtils.isEmpty(endTime)) {
                                        Date date = TimeUtil
                                                .parseTime(endTime);
                                        if (null != date) {
                                            long currentTime = TimeUtil
                                                    .getCurrentMillis(true);
                                            // Remaining time is end time minus the current time in
                                            // ms. Example: end parses to 1,000,000 and now is
                                            // 955,000, giving 45,000 ms, so about 45 one-second
                                            // ticks.
                                            long time = date.getTime()
                                                    - currentTime;
                                            // An end time already reached switches the order to
                                            // PAY_EXPIRE locally, with no timer. The flag makes
                                            // the list rebind once after the loop.
                                            if (time <= 0) {
                                                orderPOJO
                                                        .setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE
                                                                .value);
                                                isDataChanged = true;
                                            } else {
                                                countDownTimer = new CountDownTimer(
                                                        time, 1000) {
                                                    @Override
                                                    public void onTick(
                                                            long millisUntilFinished) {
                                                        // Each tick stores the remaining time on the model
                                                        // and sends it to the adapter by order number, so
                                                        // the row updates without a full rebind.
                                                        orderPOJO
                                                                .setMillisUntilFinished(millisUntilFinished);
                                                        mAdapter.updatePayTimeout(
                                                                orderNum,
                                                                millisUntilFinished);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        // On finish the remaining time becomes 0; the order
                                                        // status itself is not changed here.
                                                        orderPOJO
                                                                .setMillisUntilFinished(0);
                                                        mAdapter.updatePayTimeout(
                                                                orderNum, 0);
                                                    }
                                                };
                                                countDownTimer.start();
                                                mDownTimerMap.put(orderNum,
                                                        countDownTimer);
                                            }
                                        }
                                    }
                                }
                            }

                            if (isDataChanged) {
                                mAdapter.notifyDataSetChanged();
                            }

                            // The page number advances only when this response held orders.
                            mPage++;
                        }
                    }

                    @Override
                    public void tokenExpired() {
                        // The loading state is cleared so later pulls and load-more can run. On
                        // later pages the list is rebound so the footer state is redrawn. The base
                        // class then handles the expired token.
                        stopRefresh();

                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }

                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<List<OrderPOJO>> result) {
                        // Same cleanup as tokenExpired, then the base failure handling.
                        stopRefresh();

                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }

                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        // Same cleanup on timeout before the base class reports it.
                        stopRefresh();

                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }

                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        // Same cleanup when the connection fails, then the base handling.
                        stopRefresh();

                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }

                        super.connectFailed();
                    }
                })
        );
    }

    /**
     * Ends any load: clears isLoadMore and the listener's refresh flag, hides the loading dialog
     * and closes the pull header. doRefresh and load-more can only start a new fetch after this
     * runs.
     */
    private void stopRefresh() {
        isLoadMore = false;
        if (null != mScrollListener) {
            mScrollListener.setRefresh(false);
        }

        ProgressDialogUtil.hideProgress(mContext);

        if (null != pflRefresh) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Tells the scroll listener there are no further pages.
     */
    private void setNotMore() {
        if (null != mScrollListener) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Only tvGoShopping is registered in setListener. It opens shopping and selects tab 0 of the
     * main activity.
     */
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tvGoShopping:
                // 去逛逛
                ActivityNavigator.getInstance().openShopping();
                GLMainActivity.getIns().setSelectedTab(0);
                break;
            default:
                break;
        }
    }

    /**
     * groupId indexes the order's sub-orders; the logistics button opens the express detail for
     * that sub-order.
     */
    @Override
    public void onClickItem(int position, int groupId, View view) {
        OrderPOJO orderPOJO = mAdapter.getItem(position);
        String orderNum = orderPOJO.getOrderNum();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(
                mPageName);
        switch (view.getId()) {
            case R.id.rlGoodsItem:
                int orderStatus = orderPOJO.getOrderStatus();
                ActivityRouter.openOrderDetail(mContext, orderNum,
                        orderStatus, viewPageDataModel);
                break;
            case R.id.tvViewLogistics:
                SubOrderPOJO subOrderPOJO = orderPOJO
                        .getItemOrders().get(groupId);
                long subOrderId = subOrderPOJO.getId();
                ActivityRouter.openExpressDetailForResult(mContext, orderNum,
                        subOrderId, 1, viewPageDataModel);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches row button taps by view id; position indexes the adapter's order list.
     */
    @Override
    public void onClickItem(int position, View view) {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(
                mPageName);
        OrderPOJO orderPOJO = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tvDelOrder:
                delOrder(position, orderPOJO);
                break;
            case R.id.tvPayment:
                String orderNum = orderPOJO.getOrderNum();
                double totalPrice = orderPOJO.getOrderFee();
                // Opens the full payment screen for a result with request code 1001, passing the
                // order's fee and the pay types it supports.
                ActivityRouter.startPaymentForResult(mContext, orderNum,
                        totalPrice, GLPaymentPayTypeEnum.PAY_ORDER,
                        1001,
                        2,
                        orderPOJO.getSupportPayTypeList(),
                        viewPageDataModel);
                break;
            case R.id.llQuickPay:
                // The quick pay view's tag holds the payment channel as an Integer. Without a tag,
                // the previous mPayment is kept.
                Object object = view.getTag();
                if (null != object) {
                    mPayment = (int) object;
                }
                // The tag is kept in a field so the on_pay_result_action broadcast can pass the
                // same order to onPayReturn.
                mOrderTagPOJO = new OrderTagPOJO();
                mOrderTagPOJO.setOrderNum(orderPOJO.getOrderNum());
                mOrderTagPOJO.setOrderFee(orderPOJO.getOrderFee());
                mOrderTagPOJO.setUserId(UserSessionManager.getUserId(mContext));
                mOrderTagPOJO
                        .setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
                mOrderTagPOJO.setEntryRequestCode(1001);

                doQuickPay(mOrderTagPOJO);
                break;
            case R.id.tvEvaluate:
                toEvaluate(orderPOJO, false);
                break;
            case R.id.tvAddEvaluate:
                toEvaluate(orderPOJO, true);
                break;
            case R.id.tvContactCustomerService:
                DialogHelper.showServiceCallDialog(mContext);
                break;
            // Confirming receipt first asks for confirmation through receipt().
            case R.id.tvConfirmReceipt:
                receipt(orderPOJO);
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleteOrder. The position is captured at tap time and used to
     * remove the row on success.
     */
    private void delOrder(final int position, final OrderPOJO orderPOJO) {
        String title = UiHelper.getString(R.string.delte_order_title);
        String message = UiHelper.getString(R.string.delte_order_msg);
        String yes = UiHelper.getString(R.string.confirm);
        DialogHelper.showTwoButtonDialog(mContext, title, message, yes,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteOrder(position, orderPOJO);
            }
        });
    }

    private void deleteOrder(final int position, final OrderPOJO orderPOJO) {
        if (null != orderPOJO) {
            ProgressDialogUtil.showLoading(mContext);
            Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
            // op 21 is sent to order.html with the order number. On success the row at the
            // captured position is removed and the list rebound. On failure a toast is shown and
            // the list is left unchanged.
            dataMap.put("userId", getUserId(orderPOJO));
            dataMap.put("orderNum", orderPOJO.getOrderNum());
            dataMap.put("op", 21);

            addSubscription(ApiClient.createHttpsApi()
                    .orderDelete("order.html", ApiClient.signParams(mContext, dataMap))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        public void success(GsonResult<String> result) {
                            super.success(result);
                            mAdapter.remove(position);
                            mAdapter.notifyDataSetChanged();
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void failure(GsonResult<String> result) {
                            ProgressDialogUtil.hideProgress(mContext);
                            ToastNetworkHelper
                                    .showShortToast(
                                            mContext,
                                            UiHelper.getString(R.string.delete_order_failed));
                        }
                    })
            );
        }
    }

    /**
     * Prefers the user id stored on the order when it is positive, else uses the session's id.
     * Example: an order with user id 0 uses the session id.
     */
    private long getUserId(OrderPOJO orderPOJO) {
        long userId = UserSessionManager.getUserId(mContext);
        if (null != orderPOJO && orderPOJO.getUserId() > 0) {
            userId = orderPOJO.getUserId();
        }

        return userId;
    }

    /**
     * Asks for confirmation before confirmReceipt sends the request.
     */
    private void receipt(final OrderPOJO orderPOJO) {
        String title = UiHelper.getString(R.string.receipt_order_title);
        String message = UiHelper.getString(R.string.receipt_order_msg);
        String yes = UiHelper.getString(R.string.confirm);
        DialogHelper.showTwoButtonDialog(mContext, title, message, yes,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmReceipt(orderPOJO);
            }
        });
    }

    private void confirmReceipt(final OrderPOJO orderPOJO) {
        if (null != orderPOJO) {
            ProgressDialogUtil.showLoading(mContext);

            Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
            dataMap.put("userId", getUserId(orderPOJO));
            dataMap.put("orderNum", orderPOJO.getOrderNum());
            // op 9 is sent to order.html. On success the response model may carry share texts,
            // which showReceiptDialog offers to the user.
            dataMap.put("op", 9);

            addSubscription(ApiClient.createHttpsApi()
                    .orderReceipt("order.html", ApiClient.signParams(mContext, dataMap))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ReceiptPOJO>(mContext) {
                        @Override
                        public void success(GsonResult<ReceiptPOJO> result) {
                            super.success(result);

                            ProgressDialogUtil.hideProgress(mContext);

                            showReceiptDialog(result.getModel());
                        }

                        @Override
                        public void failure(GsonResult<ReceiptPOJO> result) {
                            ProgressDialogUtil.hideProgress(mContext);
                            ToastNetworkHelper
                                    .showShortToast(
                                            mContext,
                                            UiHelper.getString(R.string.receipt_order_failed));
                        }
                    })
            );
        }
    }

    /**
     * Shows nothing unless the response has share info. Title, text and both button labels come
     * from the server. The confirm button opens the album through toSaiBaoBei; the other only
     * dismisses.
     */
    private void showReceiptDialog(ReceiptPOJO receiptPOJO) {
        if (null != receiptPOJO && null != receiptPOJO.getShareInfo()) {
            ShareInfoPOJO shareInfoPOJO = receiptPOJO.getShareInfo();
            String title = shareInfoPOJO.getTitle();
            String message = shareInfoPOJO.getText();
            String yes = shareInfoPOJO.getYes();
            String no = shareInfoPOJO.getNo();
            DialogHelper.showConfirmCancelDialog(mContext, title, message, yes,
                    no, new DialogInterface.OnClickListener() {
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

    private void toSaiBaoBei() {
        GLViewPageDataModel mDataModel = new GLViewPageDataModel(mPageName);
        // Opens the album with request code 1000.
        ActivityRouter.openAlbum(mContext, 1000, mDataModel);
    }

    @Override
    protected void setListener() {
        if (null != tvGoShopping) {
            ClickUtil.setNoFastClick(tvGoShopping, this);
        }
    }

    /**
     * Every result is forwarded to the payment manager regardless of request code, but only after
     * a quick pay has created it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mPaymentLogic != null) {
            // 处理返回的Intent数据
            mPaymentLogic.handleResultIntent(data);
        }
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // The order list action is always registered. The two payment actions are added only for
        // CREATE or ALL status, which holds here because mOrderStatus stays ORDER_ALL.
        intentFilter.addAction("module.zhefengle.on_order_list_action");

        if (mOrderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value
                || mOrderStatus == GLOrderStatusEnum.ORDER_ALL.value) {
            intentFilter.addAction("module.zhefengle.on_pay_request_result_action");
            intentFilter.addAction("module.zhefengle.on_pay_result_action");
        }

        return intentFilter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_order_list_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // A missing value defaults to 2, so a bare order list broadcast triggers a
                // refresh. Values 2 to 4 refresh unconditionally; case 1 refreshes only for a
                // different status.
                int actionValue = bundle.getInt("param-value1", 2);
                switch (actionValue) {
                    case 1:
                        // 如果选中tab与请求的tab一样，则不刷新，
                        // 否则重新刷新此tab的页面
                        int orderStatus = bundle.getInt("param-value",
                                GLOrderStatusEnum.ORDER_ALL.value);
                        if (mOrderStatus != orderStatus) {
                            doRefresh();
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        doRefresh();
                        break;
                    default:
                        break;
                }
            }
        } else if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                int payStatus = bundle.getInt("param-value",
                        GLPayResultStatusEnum.PAY_UNKOWN.value);
                int payType = bundle.getInt("param-value3",
                        GLPaymentPayTypeEnum.PAY_ORDER.value);
                // Only a successful order payment refreshes. The dialog shown here is hidden at
                // once if a refresh is already running; otherwise stopRefresh hides it when the
                // new fetch ends.
                if (payStatus == GLPayResultStatusEnum.PAY_SUCCESS.value
                        && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    ProgressDialogUtil.showLoading(mContext);
                    boolean canRefresh = doRefresh();
                    if (!canRefresh) {
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }
            }
        } else if ("module.zhefengle.on_pay_result_action".equals(action)) {
            // The payment result goes to the manager with the last quick pay tag. It is ignored if
            // no quick pay has created the manager.
            if (mPaymentLogic != null) {
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(
                        mPageName);
                mPaymentLogic.onPayReturn(mContext, intent, mOrderTagPOJO,
                        false, viewPageDataModel);
            }
        }

    }

    /**
     * With several sub-orders, the order success screen opens with argument 3. With exactly one,
     * that item's evaluation opens, as an additional review when isAppend is true. The order is
     * expected to have at least one sub-order.
     */
    private void toEvaluate(final OrderPOJO orderPOJO, boolean isAppend) {
        List<SubOrderPOJO> orders = orderPOJO.getItemOrders();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(
                mPageName);
        if (orders.size() > 1) {
            ActivityRouter.openOrderSuccess(mContext,
                    3, orderPOJO.getOrderNum(),
                    viewPageDataModel);
        } else if (orders.get(0) != null) {
            SubOrderPOJO subOrderPOJO = orders.get(0);
            ActivityRouter.openEvaluate(mContext, subOrderPOJO.getMainImage(),
                    subOrderPOJO.getpOrderNum(), subOrderPOJO.getSkuId(),
                    isAppend, viewPageDataModel);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every countdown so no tick reaches the adapter after the activity is destroyed.
        // Then the adapter's own timers are cleared, and super runs last.
        if (null != mDownTimerMap) {
            Iterator<Map.Entry<String, CountDownTimer>> it = mDownTimerMap
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CountDownTimer> entry = it.next();
                CountDownTimer countDownTimer = entry.getValue();
                countDownTimer.cancel();
            }

            mDownTimerMap.clear();
            mDownTimerMap = null;
        }

        if (null != mAdapter) {
            mAdapter.clearTimers();
        }

        super.onDestroy();
    }


    // 上拉加载事件
    private class RecyclerViewScrollListener extends
            GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * A refresh always fetches page 1, even while a fetch is pending. Load-more fetches the
         * next mPage only when isLoadMore shows no fetch in flight.
         */
        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE && !isLoadMore) {
                fetchData();
            }
        }
    }
}
