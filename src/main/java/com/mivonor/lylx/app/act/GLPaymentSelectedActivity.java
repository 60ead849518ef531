/*
 * Lets the user pick a payment method and pay, either for an existing order or for one this page
 * creates first. initData reads the order tag, the supported pay types, an optional order-creation
 * key (mFunKey) and its params from the intent. initView builds the method list and shows the
 * order number and fee. Tapping pay runs doPay, which stores the chosen method as the default and
 * then either calls createOrder when mFunKey is set, or startPay directly. Payment results come
 * back through the sticky broadcast in onStickyNotify or through onActivityResult, and both hand
 * off to mPaymentLogic.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLPaymentSelectedAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.GLPaymentTypeEnum;
import com.mivonor.lylx.app.logic.OrderPaymentManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLOrderPaymentModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.QuickPayPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付方式选择页：选择支付宝/微信/银联后调用OrderPaymentManager支付。
 * 带funKey（下单接口）进入时，先用paramsMap创建订单，再支付新订单。
 */
public class GLPaymentSelectedActivity extends GLParentActivity {

    /**
     * Used for page tracking, and as the source name when the tracking model is copied for the
     * order list or the payment result.
     */
    private String mPageName = "支付方式选择页";

    /** 订单标签：订单号、金额、支付类型、入口请求码 */
    private OrderTagPOJO mOrderTagPOJO = null;

    private GLViewPageDataModel mViewPageDataModel = null;

    /** 支持的支付方式 */
    private List<Integer> mSupportPayTypeList = null;

    /** 下单接口，为空时订单已存在 */
    private String mFunKey = null;

    /** 下单参数 */
    private Map<String, Object> mParamsMap = null;

    /** 本页创建的订单还未支付成功 */
    private boolean mOrderCreatedHere = false;

    /**
     * Created in initData, so it already exists before any click, activity result or sticky
     * broadcast reaches it.
     */
    private OrderPaymentManager mPaymentLogic = null;

    /**
     * The same list object goes to the adapter, and getSelectedPayType scans it for the entry
     * whose isCheck is true.
     */
    private List<GLOrderPaymentModel> mPaymentList = null;

    private TextView tvOrderNum = null;
    private TextView tvOrderFee = null;
    private TextView tvPay = null;

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave every field null. The tag and tracking model are replaced
            // below, while the pay type list, funKey and params may stay null.
            mOrderTagPOJO = (OrderTagPOJO) extras.getSerializable("param-value");
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
            mSupportPayTypeList = (List<Integer>) extras.getSerializable("supportPayTypeList");
            mFunKey = extras.getString("funKey");
            mParamsMap = (Map<String, Object>) extras.getSerializable("paramsMap");
        }
        if (mOrderTagPOJO == null) {
            mOrderTagPOJO = new OrderTagPOJO();
        }
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel();
        }
        mPaymentLogic = new OrderPaymentManager(mContext);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment_selected_layout);
        tvOrderNum = (TextView) findView(R.id.tvOrderNum);
        tvOrderFee = (TextView) findView(R.id.tvOrderFee);
        tvPay = (TextView) findView(R.id.tvPay);
        RecyclerView rvPayment = (RecyclerView) findView(R.id.rvPayment);

        initHeaderBar();
        // Called here and again from onOrderCreated, so the number and fee follow the newly
        // created order.
        showOrderInfo();

        // 支付方式列表，默认选中上次使用的支付方式
        mPaymentList = OrderPaymentManager.buildPaymentList(mSupportPayTypeList);
        rvPayment.setLayoutManager(new LinearLayoutManager(mContext));
        rvPayment.setAdapter(new GLPaymentSelectedAdapter(mContext, mPaymentList));

        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.order_pay));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int nViewID) {
                switch (nViewID) {
                    case 10001: // 返回按钮
                        goBack();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 订单号（下单前不显示）和支付金额
     */
    private void showOrderInfo() {
        // The number shows only when no creation key is pending and a number exists. Before
        // creation the key is set and the line is hidden; after onOrderCreated clears the key, the
        // new number appears.
        if (TextUtils.isEmpty(mFunKey) && !TextUtils.isEmpty(mOrderTagPOJO.getOrderNum())) {
            tvOrderNum.setText(String.format(UiHelper.getString(R.string.order_number), mOrderTagPOJO.getOrderNum()));
            tvOrderNum.setVisibility(View.VISIBLE);
        } else {
            tvOrderNum.setVisibility(View.GONE);
        }
        // The fee is rounded to two decimals before formatting, so the amount shown has at most
        // two decimals.
        double fee = NumberUtil.roundToTwoDecimals(mOrderTagPOJO.getOrderFee());
        tvOrderFee.setText(String.format(UiHelper.getString(R.string.unit_price), NumberUtil.doubleToString(fee)));
    }

    @Override
    protected void setListener() {
        ClickUtil.bindNoFastClick(tvPay, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvPay:
                doPay();
                break;
            default:
                break;
        }
    }

    /**
     * 选中的支付方式，没有选中时返回PAY_UNKOWN
     */
    private int getSelectedPayType() {
        // Returns the first checked entry in list order. A null list or no checked entry gives
        // PAY_UNKOWN, and doPay then does nothing.
        if (mPaymentList != null) {
            for (GLOrderPaymentModel model : mPaymentList) {
                if (model.isCheck()) {
                    return model.getPayType();
                }
            }
        }
        return GLPaymentTypeEnum.PAY_UNKOWN.value;
    }

    private void doPay() {
        int payType = getSelectedPayType();
        // With no method chosen the tap is ignored silently: no message is shown and the default
        // payment is not changed.
        if (payType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            return;
        }
        // 记住本次支付方式，作为下次的默认支付方式
        OrderPaymentManager.setDefaultPayment(payType);
        // While the creation key is set, the order is created first. onOrderCreated clears the
        // key, so a second tap after a failed payment goes straight to startPay, and the order is
        // created only once.
        if (!TextUtils.isEmpty(mFunKey)) {
            createOrder(payType);
        } else {
            startPay(payType);
        }
    }

    private void startPay(int payType) {
        GLPaymentTypeEnum typeEnum = GLPaymentTypeEnum.valueOf(payType);
        // For this pay type only a long toast with the payment_mode_lianlain text is shown, and no
        // payment starts.
        if (payType == GLPaymentTypeEnum.PAY_LIANLIAN.value) {
            Toast.makeText(mContext, UiHelper.getString(R.string.payment_mode_lianlain), Toast.LENGTH_LONG).show();
            return;
        }
        // Uses the tag's order number and type; after onOrderCreated, the number is the newly
        // created order's.
        mPaymentLogic.startPay(mOrderTagPOJO.getOrderNum(), mOrderTagPOJO.getType(), typeEnum);
    }

    /**
     * 用下单接口创建订单，成功后支付新订单。订单只创建一次，再次支付时直接支付该订单。
     */
    private void createOrder(final int payType) {
        // Every callback below hides this dialog.
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // A null mParamsMap sends an empty map to signParams, and mParamsMap itself is never
        // changed here.
        if (mParamsMap != null) {
            params.putAll(mParamsMap);
        }
        addSubscription(ApiClient.createHttpsApi().createQuickPayOrder(mFunKey, ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<QuickPayPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<QuickPayPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        QuickPayPOJO order = result.getModel();
                        // A success with no model or no order number stops here. mFunKey is kept,
                        // so the next tap tries to create the order again.
                        if (order == null || TextUtils.isEmpty(order.getOrderNum())) {
                            return;
                        }
                        // onOrderCreated must run before startPay, because startPay reads the
                        // order number from mOrderTagPOJO.
                        onOrderCreated(order);
                        startPay(payType);
                    }

                    @Override
                    public void failure(GsonResult<QuickPayPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.connectFailed();
                    }
                }));
    }

    private void onOrderCreated(QuickPayPOJO order) {
        // Clearing the key switches both doPay and showOrderInfo to the existing-order path.
        mFunKey = null;
        // Makes goBack open the order list, since the order now exists even if it is never paid.
        mOrderCreatedHere = true;
        mOrderTagPOJO.setOrderNum(order.getOrderNum());
        // The server's fee replaces the one from the intent, so the amount shown matches the
        // created order.
        mOrderTagPOJO.setOrderFee(order.getOrderFee());
        showOrderInfo();

        // 订单创建成功，通知刷新购物车；结算页的商品已下单，关闭结算页
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
        // Tells listeners on this action to reload the shopping cart, now that its goods are
        // ordered.
        sendBroadcast(intent);
        // Closes any settlement pages, because their goods have become this order.
        ActivityNavigator.getInstance().finishActivities(GLOrderSettlementActivity.class);
    }

    /**
     * 本页创建的订单未支付就返回时，去订单列表（订单在待付款中）
     */
    private void goBack() {
        // Only orders created on this page send the user to the order list. An order passed in
        // through the intent simply closes the page.
        if (mOrderCreatedHere) {
            ActivityRouter.openOrderList(mContext, "", mViewPageDataModel.copy(mPageName));
        }
        ActivityNavigator.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title bar back icon share goBack, so both take the same
        // order-list detour.
        goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whatever its requestCode, and mPaymentLogic decides what to do
        // with the data.
        super.onActivityResult(requestCode, resultCode, data);
        // 银联支付结果
        mPaymentLogic.handleResultIntent(data);
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        // Registers only the pay result action, the one action onStickyNotify handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.on_pay_result_action");
        return intentFilter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        if ("module.zhefengle.on_pay_result_action".equals(intent.getAction())) {
            // 支付成功后按入口分发结果并关闭本页，失败时留在本页可重新支付
            GLViewPageDataModel viewPage = mViewPageDataModel.copy(mPageName);
            // The tag passed here carries the current order number, which after creation is the
            // new order's number.
            mPaymentLogic.onPayReturn(this, intent, mOrderTagPOJO, true, viewPage);
        }
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
