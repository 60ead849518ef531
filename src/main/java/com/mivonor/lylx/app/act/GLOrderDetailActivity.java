/*
 * Shows one order's detail screen. It reads the order number from the launching intent, fetches
 * the order from the server, and fills the status, receiver, goods, payment, balance, remark,
 * total and ad sections from the returned OrderOfShopPOJO. fetchData is the single loader. It runs
 * on first display, on pull-to-refresh, on the reload view's retry and after a successful
 * order-payment broadcast, and its success path stores mOrderOfShopPOJO, which the click handlers
 * then read. setOrderStatus picks which action buttons appear for the order's status; delete and
 * confirm-receipt ask for confirmation in a dialog first. Payment results come back through
 * onActivityResult and sticky broadcasts, which are handed to the OrderPaymentManager that quick
 * pay creates lazily.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.GLPayResultStatusEnum;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.common.GLPaymentTypeEnum;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.logic.GLShopSalesLogic;
import com.mivonor.lylx.app.logic.OrderPaymentManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.model.GLReplenishmentModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AdvertisementPOJO;
import com.mivonor.lylx.app.pojo.OrderOfShopPOJO;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.ReceiptPOJO;
import com.mivonor.lylx.app.pojo.ShopOfOrderPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLOrderBalanceInfoView;
import com.mivonor.lylx.app.view.GLOrderDetailPayInfoView;
import com.mivonor.lylx.app.view.GLOrderGoodsItemView;
import com.mivonor.lylx.app.view.GLOrderReplenishmentView;
import com.mivonor.lylx.app.view.GLOrderTipsView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.StickyScrollView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLOrderDetailActivity extends GLParentActivity {
    private PtrFrameLayout pflRefresh = null;
    private StickyScrollView svScroll = null;
    private GLOrderReplenishmentView llReplenishmentView = null;
    private GLOrderTipsView llDescTips = null;
    private TextView tvOrderTime = null;
    private TextView tvOrderStatus = null;
    private TextView tvOrderReceiver = null;
    private TextView tvAddress = null;
    private GLOrderGoodsItemView llGoodsItemView = null;
    private GLOrderDetailPayInfoView llOrderPayInfoView = null;
    private GLOrderBalanceInfoView llBalanceInfoView = null;
    private TextView tvOrderMsg = null;
    private LinearLayout mAdLayout;
    private TextView tvTotalPrice = null;
    private TextView tvDelOrder = null;
    private LinearLayout llPayment = null;
    private TextView tvPayment = null;
    private LinearLayout llQuickPay = null;
    private ImageView ivQuickPayImage = null;
    private TextView tvQuickPayName = null;
    private TextView tvPayExpire = null;
    private TextView tvEvaluate = null;
    private TextView tvAddEvaluate = null;
    private TextView tvContactCustomerService = null;
    private TextView tvConfirmReceipt = null;
    private GLReloadView llReloadView = null;
    /**
     * Set true before the initial load and before a retry from the reload view, and cleared only
     * by a successful fetch. It decides whether fetch results switch the reload view and send
     * page-view tracking. A later pull-to-refresh failure therefore leaves the already rendered
     * order in place.
     */
    private boolean isFirstLoading = false;
    /**
     * Filled from the "param-value" extra and sent unchanged in every detail request. It stays ""
     * when the activity starts without extras, and becomes null when extras exist but lack that
     * key.
     */
    private String mOrderNum = "";
    /**
     * Order from the latest successful detail request, or null until the first success. Each fetch
     * replaces it wholesale. setOrder and confirmReceipt also change its status in place.
     */
    private OrderOfShopPOJO mOrderOfShopPOJO = null;
    private GLShopSalesLogic mShopSalesLogic = null;
    /** 支付类型 **/
    private int mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;
    /**
     * Created by the first quick pay and reused afterwards. While it is null, onActivityResult and
     * the pay-return broadcast do nothing with payment results.
     */
    private OrderPaymentManager mPaymentLogic = null;
    /**
     * Rebuilt by each quick pay and passed to onPayReturn, so pay-return handling always sees the
     * tag from the most recent quick pay.
     */
    private OrderTagPOJO mOrderTagPOJO = null;
    /**
     * Used as the float view's page refer, as the tracked page name, and as the page name of every
     * GLViewPageDataModel built here.
     */
    private String mPageName = "订单详情页";
    /**
     * View-page model supplied by the caller; null when absent. It is forwarded to page tracking
     * and to the order-success screen after receipt confirmation.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private SVProgressHUD svProgressHUD;

    @Override
    protected void initData() {
        // Extras can be null when the activity is started without any; the order number then stays
        // "" and the view-page model null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mOrderNum = bundle.getString("param-value");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // Handed to the goods item view on every render and released in onDestroy.
        mShopSalesLogic = new GLShopSalesLogic(mContext);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Puts the reload view in state 1000 before the first request. fetchData moves it to 1001
        // on a first success or to 1002 on a first failure.
        llReloadView.setViewByStatus(1000);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        svScroll = (StickyScrollView) findView(R.id.svScroll);
        llReplenishmentView = (GLOrderReplenishmentView) findView(R.id.llReplenishmentView);
        llDescTips = (GLOrderTipsView) findView(R.id.llDescTips);
        tvOrderTime = (TextView) findView(R.id.tvOrderTime);
        tvOrderStatus = (TextView) findView(R.id.tvOrderStatus);
        tvOrderReceiver = (TextView) findView(R.id.tvOrderReceiver);
        tvAddress = (TextView) findView(R.id.tvAddress);
        llGoodsItemView = (GLOrderGoodsItemView) findView(R.id.llGoodsItemView);
        llOrderPayInfoView = (GLOrderDetailPayInfoView) findView(R.id.llOrderPayInfoView);
        llBalanceInfoView = (GLOrderBalanceInfoView) findView(R.id.llBalanceInfoView);
        tvOrderMsg = (TextView) findView(R.id.tvOrderMsg);
        mAdLayout = (LinearLayout) findView(R.id.layout_ad);
        tvTotalPrice = (TextView) findView(R.id.tvTotalPrice);
        tvDelOrder = (TextView) findView(R.id.tvDelOrder);
        llPayment = (LinearLayout) findView(R.id.llPayment);
        tvPayment = (TextView) findView(R.id.tvPayment);
        llQuickPay = (LinearLayout) findView(R.id.llQuickPay);
        ivQuickPayImage = (ImageView) findView(R.id.ivQuickPayImage);
        tvQuickPayName = (TextView) findView(R.id.tvQuickPayName);
        tvPayExpire = (TextView) findView(R.id.tvPayExpire);
        tvEvaluate = (TextView) findView(R.id.tvEvaluate);
        tvAddEvaluate = (TextView) findView(R.id.tvAddEvaluate);
        tvContactCustomerService = (TextView) findView(R.id.tvContactCustomerService);
        tvConfirmReceipt = (TextView) findView(R.id.tvConfirmReceipt);

        GLFloatView llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        // Whether the floating customer-service button shows comes from a global static resource
        // setting, not from the order.
        llFloatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderDetailShowConnect());

        initHeaderBar();

        initRefresh();

        // The initial load shows the loading dialog and raises isFirstLoading. Each of fetchData's
        // five result callbacks hides the dialog through stopRefresh.
        ProgressDialogUtil.showLoading(mContext);
        isFirstLoading = true;
        fetchData();
    }

    /***
     * 发送神策数据
     */
    private void setSenDataProperties() {
        // 订单神策数据
        Map<String, Object> senDataProperty = new LinkedHashMap<String, Object>();
        // The order number is tracked as a long, so it is parsed from the string the POJO holds.
        // Without a loaded order, only the page name and view-page model are sent.
        if (null != mOrderOfShopPOJO) {
            senDataProperty.put("order_num", Long.parseLong(mOrderOfShopPOJO.getOrderNum()));
        }

        // Called from fetchData only on the first successful load, so refreshes and reloads do not
        // log the page view again.
        SensorsDataUtil.trackPageView(mContext, mPageName, mViewPageDataModel,
                senDataProperty);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    /**
     * Every action button shares this activity as its no-fast-click listener, so onNoFastClick
     * dispatches by view id.
     */
    @Override
    protected void setListener() {
        /** 删除订单 **/
        ClickUtil.setOnNoFastClickListener(tvDelOrder, this);
        /** 立即支付 **/
        ClickUtil.setOnNoFastClickListener(tvPayment, this);
        /** 快速支付 **/
        ClickUtil.setOnNoFastClickListener(llQuickPay, this);
        /** 去评论 **/
        ClickUtil.setOnNoFastClickListener(tvEvaluate, this);
        /** 追评 **/
        ClickUtil.setOnNoFastClickListener(tvAddEvaluate, this);
        /** 联系客服 **/
        ClickUtil.setOnNoFastClickListener(tvContactCustomerService, this);
        /** 确认收货 **/
        ClickUtil.setOnNoFastClickListener(tvConfirmReceipt, this);

        // Pull-to-refresh is enabled only while the scroll view is at its top (scrollY 0).
        // Dragging down inside scrolled content therefore scrolls instead of starting a refresh.
        svScroll.setOnScrollListener(new StickyScrollView.IOnScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                float topPadding = svScroll.getScrollY();
                pflRefresh.setEnabled(topPadding <= 0f);
            }
        });

        llGoodsItemView.setDetailGoodsItemClickListner(new GLOrderGoodsItemView.IDetailGoodsItemClickListner() {

            @Override
            public void onSubItemClick(View v, SubOrderPOJO subOrder) {
                // Each click gets a fresh page model. Only the goods-item branch also sets the
                // refer to REFER_ORDER.
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                switch (v.getId()) {
                    case R.id.rlGoodsItem: {
                        viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_ORDER.value);
                        ActivityRouter.openGoodsDetail(mContext, subOrder.getShareId(),
                                viewPageDataModel);
                    }
                    break;
                    case R.id.tvRefundStatusBtn: {
                        // The refund-status button shows the order-level return text, not anything
                        // taken from the clicked sub order.
                        DialogHelper.showTitledMessageDialog(mContext, "",
                                mOrderOfShopPOJO.getReturnText());
                    }
                    break;

                    case R.id.tvViewLogistics: {
                        // Logistics are opened for this order's number together with the clicked
                        // sub order's id.
                        long skuId = subOrder.getId();
                        ActivityRouter.openExpressDetailForResult(mContext,
                                mOrderOfShopPOJO.getOrderNum(), skuId, 1, viewPageDataModel);
                    }
                    break;
                    default:
                        break;
                }
            }

            // Shop-level clicks are ignored on this screen.
            @Override
            public void onShopItemClick(View v, ShopOfOrderPOJO shopOfOrder) {

            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                // A retry repeats the first-load sequence from initView: state 1000, loading
                // dialog, isFirstLoading raised, then fetch.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });

        llReplenishmentView.setClickListener(new GLOrderReplenishmentView.OnReplenishmentClickListener() {
            @Override
            public void onClick(GLPaymentPayTypeEnum payType, double money) {
                // The order number is read when the click happens, so it comes from the latest
                // loaded order.
                String orderNo = mOrderOfShopPOJO.getOrderNum();

                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);

                // Starts payment for the fee type and amount the replenishment view reports, with
                // request code 1002. It passes no supported-pay-type list, unlike the main pay
                // button.
                ActivityRouter.startPayment(mContext, orderNo, money,
                        payType, 1002, null,
                        viewPageDataModel);
            }
        });
    }

    /**
     * Renders the whole page from mOrderOfShopPOJO and does nothing while it is null. fetchData
     * calls it after every successful request.
     */
    private void setOrder() {
        if (null != mOrderOfShopPOJO) {
            setReplenishment();

            String tips = mOrderOfShopPOJO.getExtraOrderDesc();

            // A non-empty promotion text takes precedence over the extra order description. For
            // example, an empty promotion text leaves the extra description as the tip.
            String promoDesc = mOrderOfShopPOJO.getPreferentialPriceText();
            tips = TextUtils.isEmpty(promoDesc) ? tips : promoDesc;

            // The tips view is told whether either a supplementary fee or a tariff is still
            // payable.
            boolean isReplentishment = false;
            if (mOrderOfShopPOJO.isExtraFeePay() || mOrderOfShopPOJO.isTariffPay()) {
                isReplentishment = true;
            }
            llDescTips.setTipsData(tips, isReplentishment);

            // 订单状态
            int orderStatus = mOrderOfShopPOJO.getOrderStatus();
            //支付超时
            String endTime = mOrderOfShopPOJO.getEndTime();
            // Only unpaid orders that carry an end time are checked. For example, an end time of
            // 10:00 checked at 10:01 gives a negative timeOut, so the order is treated as expired;
            // zero also counts as expired. An end time that fails to parse leaves the status
            // unchanged.
            if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value
                    && !TextUtils.isEmpty(endTime)) {
                Date endDate = TimeUtil.parseDate(endTime);
                if (null != endDate) {
                    long endTimeMillis = endDate.getTime();
                    long currentTime = TimeUtil.getCurrentTimeMillis(true);
                    long timeOut = endTimeMillis - currentTime;
                    if (timeOut <= 0) {
                        // The status is rewritten on the POJO itself, so later reads such as
                        // sendOrderBroadcast see the expired value.
                        mOrderOfShopPOJO.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE
                                .value);
                        // 更新order status
                        orderStatus = mOrderOfShopPOJO.getOrderStatus();
                    }
                }
            }

            // The enum is derived after the expiry check, so it drives the buttons with the
            // possibly updated status.
            GLOrderStatusEnum orderStatusEnum = GLOrderStatusEnum.valueOf(orderStatus);
            setOrderInfo();
            // An expired order still shows the unpaid label as its status text, while its buttons
            // follow the expired case in setOrderStatus.
            if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value) {
                tvOrderStatus.setText(GLOrderStatusEnum.ORDER_STATUS_CREATE.readableName());
            } else {
                tvOrderStatus.setText(orderStatusEnum.readableName());
            }

            llGoodsItemView.setAllowClickItem(true);
            // The goods sections come from the order's shop list, with the shared shop sales
            // logic.
            llGoodsItemView.setGoodsItem(2,
                    mShopSalesLogic, mOrderOfShopPOJO.getShopOfOrderPOJOs());
            llOrderPayInfoView.setOrderPayInfo(mOrderOfShopPOJO.getOrderNum(),
                    mOrderOfShopPOJO.getPayTypeName(),
                    mOrderOfShopPOJO.getCreateTime(),
                    mOrderOfShopPOJO.getTransportInfo());
            llBalanceInfoView.setBalanceInfo(
                    1,
                    mOrderOfShopPOJO.getSafeProductInsurance(),
                    mOrderOfShopPOJO.getOrderSettlementInfoList());
            setOrderMsg();
            setOrderPrice();
            // Runs after the sections above; for some statuses it hides the tips view that
            // setTipsData filled earlier.
            setOrderStatus(orderStatusEnum);

            // 滚动
            svScroll.smoothScrollTo(0, 0);
        }
    }

    /***
     * 设置订单信息
     */
    private void setOrderInfo() {
        // Each line fills a string resource with order fields. The phone number is prefixed with
        // four spaces to separate it from the receiver name.
        String orderTimeText = String.format(
                UiHelper.getString(R.string.order_create_time),
                mOrderOfShopPOJO.getCreateTime());
        tvOrderTime.setText(orderTimeText);

        String orderReceiver = String.format(
                UiHelper.getString(R.string.order_receiver),
                mOrderOfShopPOJO.getReceiver(),
                "    " + mOrderOfShopPOJO.getPhone());

        tvOrderReceiver.setText(orderReceiver);

        String orderAddress = String.format(
                UiHelper.getString(R.string.order_address),
                mOrderOfShopPOJO.getLocation());
        tvAddress.setText(orderAddress);
    }

    /***
     * 订单备注
     */
    private void setOrderMsg() {
        String orderRemark = mOrderOfShopPOJO.getOrderDesc();
        // TextUtils.isEmpty treats null and "" alike, so both show the "nothing" resource.
        if (!TextUtils.isEmpty(orderRemark)) {
            tvOrderMsg.setText(orderRemark);
        } else {
            tvOrderMsg.setText(UiHelper.getString(R.string.nothing));
        }
    }

    /***
     * 设置补缴信息
     */
    private void setReplenishment() {
        // Always builds two models, the supplementary fee first and then the tariff. Each is
        // marked shown by its own pay flag, and the replenishment view decides what to display.
        List<GLReplenishmentModel> list = new ArrayList<GLReplenishmentModel>();
        GLReplenishmentModel replenishmentModel = new GLReplenishmentModel(GLPaymentPayTypeEnum.PAY_REPLENISHMENT);
        replenishmentModel.setDesc(mOrderOfShopPOJO.getExtraFeeDesc());
        replenishmentModel.setPrice(mOrderOfShopPOJO.getExtraFee());
        replenishmentModel.setShow(mOrderOfShopPOJO.isExtraFeePay());
        list.add(replenishmentModel);

        replenishmentModel = new GLReplenishmentModel(GLPaymentPayTypeEnum.PAY_TARIFF);
        replenishmentModel.setDesc(mOrderOfShopPOJO.getTariffDesc());
        replenishmentModel.setPrice(mOrderOfShopPOJO.getTariff());
        replenishmentModel.setShow(mOrderOfShopPOJO.isTariffPay());
        list.add(replenishmentModel);

        llReplenishmentView.setReplenishmentTips(list);
    }

    /***
     * 设置订单价格
     */
    private void setOrderPrice() {
        // The bottom total is the order fee exactly as the server returned it, prefixed with the
        // yuan sign. The digit formatting is left to NumberUtil.
        String orderPrice = "¥"
                + NumberUtil.formatTwoDecimals(mOrderOfShopPOJO.getOrderFee());
        tvTotalPrice.setText(orderPrice);
    }

    /***
     * 设置订单状态
     * 
     * @param orderStatus
     */
    private void setOrderStatus(GLOrderStatusEnum orderStatus) {
        // The delete button's layout params are fetched once and changed per case before being
        // written back.
        LinearLayout.LayoutParams deleParams = (LinearLayout.LayoutParams) tvDelOrder.getLayoutParams();
        // 默认隐藏所有操作按钮
        tvDelOrder.setVisibility(View.GONE);
        llPayment.setVisibility(View.GONE);
        tvPayment.setVisibility(View.GONE);
        llQuickPay.setVisibility(View.GONE);
        tvPayExpire.setVisibility(View.GONE);
        tvEvaluate.setVisibility(View.GONE);
        tvAddEvaluate.setVisibility(View.GONE);
        tvContactCustomerService.setVisibility(View.GONE);
        tvConfirmReceipt.setVisibility(View.GONE);
        switch (orderStatus) {
            // 未支付
            case ORDER_STATUS_CREATE:
                tvDelOrder.setVisibility(View.VISIBLE);
                llPayment.setVisibility(View.VISIBLE);
                tvPayment.setVisibility(View.VISIBLE);
                llQuickPay.setVisibility(View.VISIBLE);
                // bindPaymentView fills both the pay button and the quick-pay area from the
                // order's button title and pay type list. It returns the quick-pay type, which is
                // kept for doQuickPay.
                mPayment = OrderPaymentManager.bindPaymentView(100, tvPayment, llQuickPay,
                        ivQuickPayImage, tvQuickPayName,
                        mOrderOfShopPOJO.getButtonTitle(), mOrderOfShopPOJO.getPayTypeList());

                LinearLayout.LayoutParams payLayoutParams = (LinearLayout.LayoutParams) tvPayment.getLayoutParams();
                // With no quick-pay type, delete and pay split the width equally (weight 1, width
                // 0). Otherwise both are fixed at 75dp with weight 0.
                if (mPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
                    deleParams.weight = 1;
                    deleParams.width = 0;

                    payLayoutParams.weight = 1;
                    payLayoutParams.width = 0;

                } else {
                    deleParams.width = DeviceUtil.dp2px(75);
                    deleParams.weight = 0;

                    payLayoutParams.width = DeviceUtil.dp2px(75);
                    payLayoutParams.weight = 0;
                }

                tvDelOrder.setLayoutParams(deleParams);

                tvPayment.setLayoutParams(payLayoutParams);
                break;
            // 支付超时
            case ORDER_STATUS_PAY_EXPIRE:
                // An expired order offers only delete, stretched by weight, next to the expiry
                // notice.
                deleParams.weight = 1;
                deleParams.width = 0;
                tvDelOrder.setLayoutParams(deleParams);
                tvDelOrder.setVisibility(View.VISIBLE);
                tvPayExpire.setVisibility(View.VISIBLE);
                break;

            // 未配货
            case ORDER_STATUS_WAIT_SEND:
                tvContactCustomerService.setVisibility(View.VISIBLE);
                break;
            // 运输
            case ORDER_STATUS_WAIT_CONFIRM:
                // In transit, only confirm-receipt is offered and the tips view is hidden.
                tvConfirmReceipt.setVisibility(View.VISIBLE);
                llDescTips.setVisibility(View.GONE);
                break;

            // 关闭
            case ORDER_STATUS_CLOSE:
                tvDelOrder.setVisibility(View.VISIBLE);
                llDescTips.setVisibility(View.GONE);
                // For closed orders the delete button is restyled with the red background and
                // white text.
                tvDelOrder.setBackgroundResource(R.drawable.button_red);
                tvDelOrder.setTextColor(UiHelper
                        .getColor(R.color.standard_white));

                deleParams.weight = 1;
                deleParams.width = 0;
                tvDelOrder.setLayoutParams(deleParams);
                break;

            // 交易成功
            case ORDER_STATUS_FINISH:
                tvDelOrder.setVisibility(View.VISIBLE);
                llDescTips.setVisibility(View.GONE);
                // Review buttons depend on the comment status. Any value other than 0, 1 or 2
                // leaves both hidden by the earlier reset.
                switch (mOrderOfShopPOJO.getOrderCommentStatus()) {
                    // 未评价
                    case 0: {
                        tvEvaluate.setVisibility(View.VISIBLE);
                        tvAddEvaluate.setVisibility(View.GONE);
                    }
                    break;
                    // 可追评
                    case 1: {
                        tvEvaluate.setVisibility(View.GONE);
                        tvAddEvaluate.setVisibility(View.VISIBLE);
                    }
                    break;
                    // 已完成
                    case 2: {
                        tvEvaluate.setVisibility(View.GONE);
                        tvAddEvaluate.setVisibility(View.GONE);
                    }
                    break;
                    default:
                        break;
                }

                deleParams.weight = 1;
                deleParams.width = 0;
                tvDelOrder.setLayoutParams(deleParams);
                break;
            // Statuses without a case keep every action button hidden.
            default:
                break;
        }

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.order_detail));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // 左侧返回按钮
                    case 10001:
                        // Closing goes through ActivityNavigator, the same path used after a
                        // successful delete.
                        ActivityNavigator.getInstance().finishActivity(GLOrderDetailActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header closes over 500 ms. It is registered both as the header view and as a UI
        // handler so it receives pull progress.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh reuses fetchData but shows no loading dialog and does not raise
                // isFirstLoading.
                fetchData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always allowed here, because the scroll listener already disables the layout
                // whenever the content is scrolled.
                return true;
            }
        });
    }

    /***
     * 获取数据
     */
    private void fetchData() {
        // The request carries the session user id and the order number, signed through
        // ApiClient.signParams.
        long userId = UserSessionManager.getUserId(mContext);

        final Map<String, Object> paramsPro = new LinkedHashMap<String, Object>();
        paramsPro.put("userId", userId);
        paramsPro.put("orderNum", mOrderNum);

        // The subscription is handed to addSubscription. The request runs on the io scheduler and
        // the callbacks run on the main thread, where the view updates must happen.
        addSubscription(ApiClient.createHttpsApi()
                .requestOrderDetail("order/order_detail.html", ApiClient.signParams(mContext, paramsPro))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<OrderOfShopPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<OrderOfShopPOJO> result) {
                        super.success(result);
                        // The returned model replaces the stored order before setOrder renders it.
                        // Ads are built afterwards from the same model.
                        mOrderOfShopPOJO = result.getModel();
                        setOrder();

                        setAdInfo(mOrderOfShopPOJO.getAdLinks());

                        stopRefresh();

                        // Only the first successful load sends tracking and moves the reload view
                        // to 1001.
                        if (isFirstLoading) {
                            // 进入页面，获取数据成功，开始统计
                            setSenDataProperties();
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                    }

                    @Override
                    public void tokenExpired() {
                        // Each failure callback follows the same order: stop the refresh and
                        // dialog, show state 1002 only during the initial load, then defer to the
                        // superclass handler.
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<OrderOfShopPOJO> result) {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.connectFailed();
                    }
                }));
    }

    private void setAdInfo(final List<AdvertisementPOJO> adLinks) {
        // An empty ad list hides the container and skips building any views.
        if (CollectionUtil.isCollectionEmpty(adLinks)) {
            mAdLayout.setVisibility(View.GONE);
            return;
        }
        mAdLayout.setVisibility(View.VISIBLE);
        // Old ad views are removed first because every refresh calls this again.
        mAdLayout.removeAllViews();
        // Each image is the screen width minus 20dp wide, with height = width / proportion. For
        // example, a width of 1000px and a proportion of 2.5 give a height of 400px.
        int width = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
        for (final AdvertisementPOJO adLink : adLinks) {
            ImageView imageView = new ImageView(mContext);
            int height = (int) (width / adLink.getProportion());
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width,
                    height);
            layoutParams.topMargin = DeviceUtil.dp2px(10.0F);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to exactly the computed box.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(adLink.getImage())
                    .into(imageView);

            ClickUtil.setOnNoFastClickListener(imageView,
                    new ClickUtil.NoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            // adLink is final per iteration, so each image opens its own jump.
                            AdvertClickActionUtil.handleAdvertClick(mContext, adLink.getJump());
                        }
                    });
            mAdLayout.addView(imageView);
        }


    }

    /**
     * 订单所属用户id，缺省为当前登录用户
     */
    private long getOrderUserId() {
        long userId = UserSessionManager.getUserId(mContext);

        // The order's own user id wins only when it is positive; zero or a negative value falls
        // back to the session user.
        if (mOrderOfShopPOJO != null && mOrderOfShopPOJO.getUserId() > 0) {
            userId = mOrderOfShopPOJO.getUserId();
        }

        return userId;
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Does nothing until an order has loaded.
        if (mOrderOfShopPOJO != null) {
            ProgressDialogUtil.showLoading(mContext);
            final Map<String, Object> paramsPro = new LinkedHashMap<String, Object>();

            // 用户id get
            paramsPro.put("userId", getOrderUserId());
            // 订单号 get
            paramsPro.put("orderNum", mOrderOfShopPOJO.getOrderNum());
            // 操作标识
            paramsPro.put("op", 21);
            addSubscription(ApiClient.createHttpsApi()
                    .requestDeleteOrder("order.html", ApiClient.signParams(mContext, paramsPro))
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {

                        @Override
                        public void success(GsonResult<String> result) {
                            super.success(result);
                            // On success the order-list broadcast goes out, the dialog is hidden
                            // and the screen closes.
                            sendOrderBroadcast();
                            ProgressDialogUtil.hideProgress(mContext);
                            ActivityNavigator.getInstance().finishActivity(GLOrderDetailActivity.this);
                        }

                        @Override
                        public void failure(GsonResult<String> result) {
                            // On failure the screen stays open and an error HUD shows the
                            // delete-failed text.
                            ProgressDialogUtil.hideProgress(mContext);
                            svProgressHUD.showErrorWithStatus(
                                    UiHelper.getString(R.string.delete_order_failed));
                        }
                    }));
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        ProgressDialogUtil.showLoading(mContext);
        final Map<String, Object> paramsPro = new LinkedHashMap<String, Object>();

        // 用户id get
        paramsPro.put("userId", getOrderUserId());
        // 订单号 get
        paramsPro.put("orderNum", mOrderOfShopPOJO.getOrderNum());
        // 操作标识
        paramsPro.put("op", 9);
        addSubscription(ApiClient.createHttpsApi()
                .requestConfirmReceipt("order.html", ApiClient.signParams(mContext, paramsPro))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ReceiptPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<ReceiptPOJO> result) {
                        super.success(result);
                        sendOrderBroadcast();
                        ProgressDialogUtil.hideProgress(mContext);

                        // On success the status is set to FINISH locally and the buttons are laid
                        // out again without a refetch. The order-success screen then opens.
                        GLOrderStatusEnum orderStatus = GLOrderStatusEnum.ORDER_STATUS_FINISH;
                        mOrderOfShopPOJO
                                .setOrderStatus(orderStatus.value);
                        setOrderStatus(orderStatus);

                        toOrderSuccess(result.getModel());
                    }

                    @Override
                    public void failure(GsonResult<ReceiptPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        svProgressHUD.showErrorWithStatus(
                                UiHelper.getString(R.string.receipt_order_failed));
                    }
                }));
    }

    private void toOrderSuccess(ReceiptPOJO receiptModel) {
        // The page type comes from the receipt response, and the caller's view-page model is
        // passed on rather than a new one.
        ActivityRouter.openOrderSuccess(mContext, receiptModel.getPageType(),
                mOrderOfShopPOJO.getOrderNum(), mViewPageDataModel);
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh() {
        // Hides the loading dialog as well as ending the pull refresh, so every fetch path closes
        // both.
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    @Override
    public void onNoFastClick(View v) {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);

        // The order number is read before the switch, from the order the last fetch stored.
        String orderNo = mOrderOfShopPOJO.getOrderNum();
        switch (v.getId()) {
            case R.id.tvDelOrder: {
                delOrder();
            }
            break;
            // 立即支付
            case R.id.tvPayment: {
                // The main pay button pays the full order fee as an order payment with request
                // code 1002, limited to the order's supported pay types.
                double totalMoney = mOrderOfShopPOJO.getOrderFee();
                ActivityRouter.startPayment(mContext, orderNo, totalMoney,
                        GLPaymentPayTypeEnum.PAY_ORDER, 1002,
                        mOrderOfShopPOJO.getSupportPayTypeList(), viewPageDataModel);
            }
            break;
            // 快速支付
            case R.id.llQuickPay:
                doQuickPay();
                break;
            // 去评价
            case R.id.tvEvaluate: {
                // false opens a first review and true a follow-up review.
                toEvaluate(false);
            }
            break;
            case R.id.tvAddEvaluate: {
                toEvaluate(true);
            }
            break;
            // 联系客服
            case R.id.tvContactCustomerService: {
                DialogHelper.showServiceCallDialog(mContext);
            }
            break;
            // 确认收货
            case R.id.tvConfirmReceipt: {
                receipt();
            }
            break;
            default:
                break;
        }
    }

    /***
     * 去评价或追评
     */
    private void toEvaluate(boolean isAdd) {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // With more than one goods item, the order-success page with type 3 opens instead of a
        // single review. Otherwise the first sub order of the first shop is reviewed.
        if (mOrderOfShopPOJO.getGoodsCount() > 1) {
            ActivityRouter.openOrderSuccess(mContext, 3, mOrderOfShopPOJO.getOrderNum(),
                    viewPageDataModel);
        } else {
            // Returns without navigating when that first sub order entry is null.
            if (mOrderOfShopPOJO.getShopOfOrderPOJOs().get(0).getItemOrders().get(0) == null) {
                return;
            }
            SubOrderPOJO singleSubOrder = mOrderOfShopPOJO.getShopOfOrderPOJOs().get(0).getItemOrders().get(0);
            ActivityRouter.openEvaluate(mContext, singleSubOrder.getMainImage(),
                    singleSubOrder.getpOrderNum(),
                    singleSubOrder.getSkuId(),
                    isAdd, viewPageDataModel);
        }
    }

    /*** 快速支付 **/
    private void doQuickPay() {
        String tradeNum = mOrderOfShopPOJO.getOrderNum();

        // Each quick pay builds a new tag holding the order number, fee, session user id, order
        // pay type and request code 1002. Request code 1002 is the one onStickyNotify checks.
        mOrderTagPOJO = new OrderTagPOJO();
        mOrderTagPOJO.setOrderNum(tradeNum);
        mOrderTagPOJO.setOrderFee(mOrderOfShopPOJO.getOrderFee());
        mOrderTagPOJO.setUserId(UserSessionManager.getUserId(mContext));
        mOrderTagPOJO.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
        mOrderTagPOJO.setEntryRequestCode(1002);

        // 支付
        if (mPaymentLogic == null) {
            mPaymentLogic = new OrderPaymentManager(mContext);
        }

        // mPayment holds the quick-pay type bound by the last render of an unpaid order.
        GLPaymentTypeEnum type = GLPaymentTypeEnum.valueOf(mPayment);
        int typeCode = mOrderTagPOJO.getType();
        mPaymentLogic.startPay(tradeNum, typeCode, type);
    }

    private void delOrder() {
        String title = UiHelper.getString(R.string.delte_order_title);
        String msg = UiHelper.getString(R.string.delte_order_msg);
        String yesMsg = UiHelper.getString(R.string.confirm);

        // Only the confirm button deletes; the dialog is dismissed before the request starts.
        DialogHelper.showTwoButtonDialog(mContext, title, msg, yesMsg,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder();
                    }
                });
    }

    private void receipt() {
        String title = UiHelper.getString(R.string.receipt_order_title);
        String msg = UiHelper.getString(R.string.receipt_order_msg);
        String yesMsg = UiHelper.getString(R.string.confirm);

        // Same confirmation flow as delOrder, but the confirm button runs confirmReceipt.
        DialogHelper.showTwoButtonDialog(mContext, title, msg, yesMsg,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmReceipt();
                    }
                });
    }

    private void sendOrderBroadcast() {
        Intent intent = new Intent();
        // Sends the order's current status in "param-value" and the fixed value 4 in
        // "param-value1"; the receivers are outside this class.
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value", mOrderOfShopPOJO.getOrderStatus());
        intent.putExtra("param-value1", 4);
        mContext.sendBroadcast(intent);
    }

    private void doShare(final String url) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the payment logic once it exists, whatever its
        // request code.
        if (null != mPaymentLogic) {
            mPaymentLogic.handleResultIntent(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shop sales logic and clears CustomLinkLogic before super.onDestroy; the
        // share API is released after it.
        if (mShopSalesLogic != null) {
            mShopSalesLogic.release();
        }
        CustomLinkLogic.clear();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        // Subscribes to the payment-request result and payment-return actions; the base class
        // delivers matching broadcasts to onStickyNotify.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_pay_request_result_action"); // 支付请求返回广播
        filter.addAction("module.zhefengle.on_pay_result_action"); // 支付返回广播
        return filter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        // 支付请求
        if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // 支付结果
                int payStatus = bundle
                        .getInt("param-value",
                                GLPayResultStatusEnum.PAY_UNKOWN.value);
                // 请求码
                int requestCode = bundle
                        .getInt("param-value1",
                                1003);
                // 支付类型
                int payType = bundle.getInt("param-value3",
                        GLPaymentPayTypeEnum.PAY_ORDER.value);

                // 成功
                if (payStatus == GLPayResultStatusEnum.PAY_SUCCESS.value && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    if (requestCode == 1002) {
                        bundle.getString("param-value2", "");
                    }

                    // This reload shows the dialog but does not raise isFirstLoading, so a failure
                    // keeps the current content on screen.
                    ProgressDialogUtil.showLoading(mContext);
                    fetchData();
                }
            }
        }
        // 支付返回
        else if ("module.zhefengle.on_pay_result_action".equals(action)) {
            // Pay-return broadcasts are handled only after a quick pay has created the payment
            // logic, and they use the tag from that quick pay.
            if (null != mPaymentLogic) {
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                mPaymentLogic.onPayReturn(mContext, intent, mOrderTagPOJO, false,
                        viewPageDataModel);
            }
        }
    }
}
