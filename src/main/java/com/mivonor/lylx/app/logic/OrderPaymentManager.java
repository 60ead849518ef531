/*
 * Coordinates in-app payment: it builds the payment-method list and the quick-pay summary from a
 * stored default and server-supplied resource config, starts a payment by fetching signed order
 * data from the server and handing it to the Alipay, WeChat or UnionPay SDK, and turns each
 * outcome into a toast plus a broadcast carrying a GLPayResultStatusEnum value. The static helpers
 * share only the "defaultPayment" entry in CommonVariables, which PaymentState may also write. An
 * instance is driven by startPay; server replies flow into startAlipaySdk, startWxSdkPay or
 * startUnionPaySdk, and results come back through mHandler, onResp or handleResultIntent, each
 * ending in one showPay method. onPayReturn reads the same "param-value" extra that broadcast
 * carries and decides where the user goes next.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.act.GLVIPServiceActivity;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLPayResultStatusEnum;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.common.GLPaymentTypeEnum;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLOrderPaymentModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.OrderResultPOJO;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.ResourcePaymentInfoPOJO;
import com.mivonor.lylx.app.pojo.StaticResPayPOJO;
import com.mivonor.lylx.app.result.AlipayResult;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.wxapi.WXRespListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 负责订单支付流程的统一调度，封装支付结果跳转与默认支付方式展示。
 */
public class OrderPaymentManager implements WXRespListener {

    /**
     * Used for dialogs, toasts, broadcasts, signing and SDK launches; startAlipaySdk casts it to
     * Activity, and bindSubscription only registers requests when it is one of the two parent
     * activity types.
     */
    private final Context mContext;
    /**
     * Created and registered once per manager in the constructor; startWxSdkPay sends every PayReq
     * through it.
     */
    private final IWXAPI wxApi;
    /**
     * Bound to the main looper so that results produced on the Alipay worker thread are handled on
     * the UI thread, where the toasts and progress dialog must be touched. msg.what selects the
     * parser and msg.obj must be the raw result String.
     */
    private Handler mHandler = new Handler(ZFLApplication.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String payResult = (String) msg.obj;
            switch (what) {
                case LEGACY_TYPE_ALIPAY:// 支付宝支付回调
                    handleAlipayResult(payResult);
                    break;
                case LEGACY_TYPE_WXPAY:
                    try {
                        handleWxResult(payResult);
                    } catch (JSONException e) {
                        showPayFailed("");
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Extra key and values read by handleResultIntent; the values are compared ignoring case.
     */
    private static final String RESULT_EXTRA_KEY = "pay_result";
    private static final String RESULT_SUCCESS = "success";
    private static final String RESULT_FAIL = "fail";
    private static final String RESULT_CANCEL = "cancel";

    /**
     * Passed as requestType to bindPaymentView; REQUEST_SMALL chooses the small quick-pay icons,
     * and any other value gets the normal ones.
     */
    public static final int REQUEST_NORMAL = 100;// 普通模式
    public static final int REQUEST_SMALL = 101;// 精简模式
    /**
     * Message codes for mHandler. sortPaymentModels also compares the server's order keys against
     * these two values, so changing them changes how that order is read.
     */
    private static final int LEGACY_TYPE_ALIPAY = 1;
    private static final int LEGACY_TYPE_WXPAY = 2;

    /**
     * Return codes and status compared by handleWxResult against the "ret_code" and "result_pay"
     * fields of a JSON result.
     */
    public static final String RET_CODE_SUCCESS = "0000";
    public static final String RET_CODE_PROCESSING = "2008";
    public static final String RESULT_PAY_PROCESSING = "PROCESSING";
    /**
     * Mode argument passed to UPPayAssistEx.startPay.
     */
    private static final String UNIONPAY_MODE_NORMAL = "00";

    /**
     * Snapshot of the four payment type codes and which one starts checked, built from the stored
     * default by loadDefaults and read once by buildPaymentList.
     */
    private static class PaymentState {
        private int selectedType;
        private int alipayType;
        private int wxpayType;
        private int unionpayType;
        private int lianlianType;
        private boolean alipayChecked;
        private boolean wxpayChecked;
        private boolean unionpayChecked;
        private boolean lianlianChecked;

        public int getLianlianType() {
            return lianlianType;
        }

        public void setLianlianType(int lianlianType) {
            this.lianlianType = lianlianType;
        }

        public boolean isLianlianChecked() {
            return lianlianChecked;
        }

        public void setLianlianChecked(boolean lianlianChecked) {
            this.lianlianChecked = lianlianChecked;
        }

        public int getSelectedType() {
            return selectedType;
        }

        public int getAlipayType() {
            return alipayType;
        }

        public int getWxpayType() {
            return wxpayType;
        }

        public int getUnionpayType() {
            return unionpayType;
        }

        public boolean isAlipayChecked() {
            return alipayChecked;
        }

        public boolean isWxpayChecked() {
            return wxpayChecked;
        }

        public boolean isUnionpayChecked() {
            return unionpayChecked;
        }

        /**
         * Derives the checked flags from the stored default. At most one flag can be true because
         * the four type codes are compared against a single value. When none matches, for example
         * when nothing has been stored and the PAY_UNKOWN default comes back, Alipay is checked
         * and also written back as the stored default, so later calls to getDefaultPayment return
         * Alipay.
         */
        public PaymentState loadDefaults() {
            alipayType = GLPaymentTypeEnum.PAY_ALIPAY.value;
            wxpayType = GLPaymentTypeEnum.PAY_WXPAY.value;
            unionpayType = GLPaymentTypeEnum.PAY_UNIONPAY.value;
            // 连连支付
            lianlianType = GLPaymentTypeEnum.PAY_LIANLIAN.value;
            int defaultPayment = getDefaultPayment();
            alipayChecked = defaultPayment == alipayType;
            wxpayChecked = defaultPayment == wxpayType;
            unionpayChecked = defaultPayment == unionpayType;
            // 连连支付
            lianlianChecked = defaultPayment == lianlianType;

            selectedType = defaultPayment;

            // Fallback for a missing or unrecognised default; this is the only place that writes
            // the default as a side effect of building the list.
            if (!alipayChecked && !wxpayChecked && !unionpayChecked && !lianlianChecked) {
                alipayChecked = true;
                setDefaultPayment(alipayType);
                selectedType = alipayType;
            }
            return this;
        }
    }

    /**
     * Each instance creates and registers its own WeChat API handle, so constructing one has SDK
     * side effects.
     */
    public OrderPaymentManager(Context context) {
        mContext = context;
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static int getDefaultPayment() {
        // Returns PAY_UNKOWN's value when nothing has been stored; the stored object is unboxed as
        // an int, so only Integer values may be put under this key.
        Object defaultPayment = CommonVariables.getInstance().getObjectOrDefault("defaultPayment",
                GLPaymentTypeEnum.PAY_UNKOWN.value);
        return (int) defaultPayment;
    }

    /**
     * Shared by every caller through the CommonVariables singleton; loadDefaults and
     * resolveDefaultPayType read the same key.
     */
    public static void setDefaultPayment(int type) {
        CommonVariables.getInstance().putObject("defaultPayment", type);
    }

    /**
     * 根据默认支付方式与后台下发参数构建支付列表，同时补齐展示文案。
     */
    public static List<GLOrderPaymentModel> buildPaymentList(List<Integer> paymentTypes) {
        // Models are added in a fixed sequence (Alipay, WeChat, Lianlian, UnionPay), then
        // reordered by the server order list if one is present.
        List<GLOrderPaymentModel> list = new ArrayList<>();

        // Without any static pay config every method stays enabled, except Lianlian, which also
        // needs paymentTypes to contain 5; once a config exists, a method is shown only if its
        // config entry is non-null.
        boolean hasAliPay = true;
        boolean hasWxPay = true;
        boolean hasLianlian = true; // 连连
        boolean hasUnionPay = true;

        String aliPayInfo = UiHelper.getString(R.string.payment_mode_alipay_detail);
        String wxPayInfo = UiHelper.getString(R.string.payment_mode_weixin_detail);
        String unionPayInfo = UiHelper.getString(R.string.payment_mode_unionpay_detail);
        String jalreVioInfo = UiHelper.getString(R.string.payment_mode_lianlian_detail);

        String aliPayLogo = null;
        String wxPayLogo = null;
        String unionPayLogo = null;
        String jalreVioLogo = null;

        List<Integer> payOrder = null;
        // A non-empty info or logo in the config replaces the local description string or the null
        // icon URL; empty values keep the defaults, so each model always has a description and
        // falls back to its bundled drawable.
        StaticResPayPOJO staticResPayPOJO = GLStaticResourceUtil.getInstance().getPay();
        if (staticResPayPOJO != null) {
            payOrder = staticResPayPOJO.getOrder();
            ResourcePaymentInfoPOJO aliPay = staticResPayPOJO.getAlipay();
            ResourcePaymentInfoPOJO wxPay = staticResPayPOJO.getWxpay();
            ResourcePaymentInfoPOJO unionPay = staticResPayPOJO.getUnionpay();
            ResourcePaymentInfoPOJO jalrevio = staticResPayPOJO.getJalrevio();
            if (aliPay != null) {
                hasAliPay = true;
                if (!TextUtils.isEmpty(aliPay.getInfo())) {
                    aliPayInfo = aliPay.getInfo();
                }
                if (!TextUtils.isEmpty(aliPay.getLogo())) {
                    aliPayLogo = aliPay.getLogo();
                }
            } else {
                hasAliPay = false;
            }
            if (wxPay != null) {
                hasWxPay = true;
                if (!TextUtils.isEmpty(wxPay.getInfo())) {
                    wxPayInfo = wxPay.getInfo();
                }
                if (!TextUtils.isEmpty(wxPay.getLogo())) {
                    wxPayLogo = wxPay.getLogo();
                }
            } else {
                hasWxPay = false;
            }
            if (jalrevio != null) {
                hasLianlian = true;
                if (!TextUtils.isEmpty(jalrevio.getInfo())) {
                    jalreVioInfo = jalrevio.getInfo();
                }
                if (!TextUtils.isEmpty(jalrevio.getLogo())) {
                    jalreVioLogo = jalrevio.getLogo();
                }
            } else {
                hasLianlian = false;
            }
            if (unionPay != null) {
                hasUnionPay = true;
                if (!TextUtils.isEmpty(unionPay.getInfo())) {
                    unionPayInfo = unionPay.getInfo();
                }
                if (!TextUtils.isEmpty(unionPay.getLogo())) {
                    unionPayLogo = unionPay.getLogo();
                }
            } else {
                hasUnionPay = false;
            }
        }

        // loadDefaults may persist Alipay as the default here, so merely building the list can
        // change what bindPaymentView shows later.
        PaymentState paymentState = new PaymentState().loadDefaults();
        int alipayType = paymentState.getAlipayType();
        boolean isAlipayChecked = paymentState.isAlipayChecked();
        int wxpayType = paymentState.getWxpayType();
        boolean isWxPayChecked = paymentState.isWxpayChecked();
        int unionpayType = paymentState.getUnionpayType();
        boolean isUnionpayChecked = paymentState.isUnionpayChecked();
        int jalrevioType = paymentState.getLianlianType(); // 连连
        boolean isJalreVioChecked = paymentState.isLianlianChecked(); // 连连

        // alipay
        GLOrderPaymentModel aliPayModel = new GLOrderPaymentModel();
        if (hasAliPay) {
            aliPayModel.setPayType(alipayType);
            aliPayModel.setPayName(UiHelper.getString(R.string.payment_mode_alipay));
            aliPayModel.setPayDesc(aliPayInfo);
            aliPayModel.setPayIcon(R.drawable.icon_alipay);
            aliPayModel.setPayIconUrl(aliPayLogo);
            aliPayModel.setIsCheck(isAlipayChecked);
            aliPayModel.setIsEnabled(true);
            list.add(aliPayModel);
        }
        // wxpay
        if (hasWxPay) {
            GLOrderPaymentModel wxPayModel = new GLOrderPaymentModel();
            wxPayModel.setPayType(wxpayType);
            wxPayModel.setPayName(UiHelper.getString(R.string.payment_mode_weixin));
            wxPayModel.setPayDesc(wxPayInfo);
            wxPayModel.setPayIcon(R.drawable.icon_wxpay);
            wxPayModel.setPayIconUrl(wxPayLogo);
            wxPayModel.setIsCheck(isWxPayChecked);
            wxPayModel.setIsEnabled(true);
            list.add(wxPayModel);
        }
        // 连连
        if (paymentTypes != null
                && hasLianlian && paymentTypes.contains(5)) {
            // Lianlian appears only when the caller's paymentTypes list contains 5 and the config,
            // if present, has a jalrevio entry; a null paymentTypes hides it.
            GLOrderPaymentModel wxPayModel = new GLOrderPaymentModel();
            wxPayModel.setPayType(jalrevioType);
            wxPayModel.setPayName("连连支付");
            wxPayModel.setPayDesc(jalreVioInfo);
            wxPayModel.setPayIcon(R.drawable.icon_lianlian);
            wxPayModel.setPayIconUrl(jalreVioLogo);
            wxPayModel.setIsCheck(isJalreVioChecked);
            wxPayModel.setIsEnabled(true);
            list.add(wxPayModel);
        }
        // unionpay
        if (hasUnionPay) {
            GLOrderPaymentModel unionPayModel = new GLOrderPaymentModel();
            unionPayModel.setPayType(unionpayType);
            unionPayModel.setPayName(UiHelper.getString(R.string.payment_mode_unionpay));
            unionPayModel.setPayDesc(unionPayInfo);
            unionPayModel.setPayIcon(R.drawable.icon_unionpay);
            unionPayModel.setPayIconUrl(unionPayLogo);
            unionPayModel.setIsCheck(isUnionpayChecked);
            unionPayModel.setIsEnabled(true);
            list.add(unionPayModel);
        }
        // Sorting may replace the list with a new one and removes items from the original; the
        // result always has a checked entry when it is non-empty and an order was applied.
        list = sortPaymentModels(list, payOrder);
        return list;
    }

    /**
     * Scans in the caller's order and returns the first Alipay, WeChat or UnionPay code, skipping
     * other codes such as Lianlian. Example: [5, 3, 1] returns 3 if 3 is UnionPay's code. Returns
     * -1 when the list is empty, null or has no match.
     */
    private static int findFirstAvailablePayType(List<Integer> paymentTypes) {
        int availablePayType = -1;
        if (!CollectionUtil.isCollectionEmpty(paymentTypes)) {
            for (int type : paymentTypes) {
                if (type == GLPaymentTypeEnum.PAY_ALIPAY.value
                        || type == GLPaymentTypeEnum.PAY_WXPAY.value
                        || type == GLPaymentTypeEnum.PAY_UNIONPAY.value) {
                    availablePayType = type;
                    break;
                }
            }
        }
        return availablePayType;
    }

    /**
     * Uses the stored default when one exists, even if it is not in paymentTypes. Only when the
     * stored value is PAY_UNKOWN does it fall back to paymentTypes: an empty list keeps
     * PAY_UNKOWN, otherwise the first supported type is used, or -1 if none qualifies.
     */
    private static int resolveDefaultPayType(List<Integer> paymentTypes) {
        int defaultPayment = OrderPaymentManager.getDefaultPayment();
        int effectivePayType = defaultPayment;
        if (defaultPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            if (CollectionUtil.isCollectionEmpty(paymentTypes)) {
                effectivePayType = GLPaymentTypeEnum.PAY_UNKOWN.value;
            } else {
                effectivePayType = findFirstAvailablePayType(paymentTypes);
            }
        }
        return effectivePayType;
    }

    /**
     * 根据默认支付方式更新支付展示区域。
     */
    public static int bindPaymentView(int requestType, TextView payTipsView,
            LinearLayout payView, ImageView payIconView, TextView payNameView, String payTips,
            List<Integer> paymentTypes) {
        // The resolved type is also returned so the caller knows which method the quick-pay view
        // stands for.
        int defaultPayment = resolveDefaultPayType(paymentTypes); // 默认支付方式

        // With no usable default the method summary is hidden and only the generic "pay
        // immediately" text is shown; the caller's payTips is not used on this path.
        if (defaultPayment == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            showPayImmediately(payTipsView, payView, "");
        } else {
            payTipsView.setText(payTips);

            int payIconRes = 0;
            String payName = "";
            // Types outside the four cases leave the icon resource 0 and the name empty, yet the
            // views are still made visible.
            GLPaymentTypeEnum typeEnum = GLPaymentTypeEnum.valueOf(defaultPayment);
            switch (typeEnum) {
                case PAY_ALIPAY:
                    payIconRes = requestType == REQUEST_SMALL ? R.drawable.icon_quick_alipay_small
                            : R.drawable.icon_quick_alipay;
                    payName = UiHelper.getString(R.string.payment_mode_alipay);
                    break;
                case PAY_WXPAY:
                    payIconRes = requestType == REQUEST_SMALL ? R.drawable.icon_quick_wxpay_small
                            : R.drawable.icon_quick_wxpay;// 微信
                    payName = UiHelper.getString(R.string.payment_mode_weixin);
                    break;
                // Lianlian always uses the small icon, whatever requestType is.
                case PAY_LIANLIAN:
                    payIconRes = R.drawable.icon_quick_lianlian_small;
                    payName = UiHelper.getString(R.string.payment_mode_lianlain);
                    break;
                case PAY_UNIONPAY:
                    payIconRes = requestType == REQUEST_SMALL ? R.drawable.icon_quick_unionpay_small
                            : R.drawable.icon_quick_unionpay;// 银联
                    payName = UiHelper.getString(R.string.pay);
                    break;
                default:
                    break;
            }
            payIconView.setImageResource(payIconRes);
            payNameView.setText(payName);
            payTipsView.setVisibility(View.VISIBLE);
            payView.setVisibility(View.VISIBLE);
        }
        return defaultPayment;
    }

    /**
     * An empty payTips falls back to the pay_immediately string; the method icon and name row is
     * hidden in either case.
     */
    private static void showPayImmediately(TextView payTipsView, LinearLayout payView,
            String payTips) {
        String msg =
                TextUtils.isEmpty(payTips) ? UiHelper.getString(R.string.pay_immediately) : payTips;
        payTipsView.setText(msg);
        payTipsView.setVisibility(View.VISIBLE);
        payView.setVisibility(View.GONE);
    }

    // 根据后台返回的表排布顺序
    private static List<GLOrderPaymentModel> sortPaymentModels(List<GLOrderPaymentModel> modelList,
            List<Integer> payOrder) {
        // With no server order or no models, the list is returned unchanged, and no default check
        // is forced.
        if (CollectionUtil.isCollectionEmpty(payOrder) || CollectionUtil
                .isCollectionEmpty(modelList)) {
            return modelList;
        }

        int paymentAliPay = GLPaymentTypeEnum.PAY_ALIPAY.value;
        int paymentWxPay = GLPaymentTypeEnum.PAY_WXPAY.value;
        int paymentUnionPay = GLPaymentTypeEnum.PAY_UNIONPAY.value;
        // 连连
        int paymentLianlian = GLPaymentTypeEnum.PAY_LIANLIAN.value;

        // Each recognised key moves the matching models from modelList into newList in payOrder's
        // sequence, removing them through the iterator so the same list can be scanned safely.
        // Example: models [ali, wx, union] with payOrder [3, 1] gives newList [union, ali], leaves
        // [wx], and ends as [union, ali, wx]. A repeated key finds nothing left to move.
        List<GLOrderPaymentModel> newList = new ArrayList<>();
        // Records whether any model is already checked. The flag is read before a model is
        // removed, and the first key scans every model, so no checked model is missed.
        boolean isCheck = false;
        for (int key : payOrder) {
            if (key == LEGACY_TYPE_ALIPAY) { // 支付宝
                for (Iterator<GLOrderPaymentModel> it = modelList.iterator(); it.hasNext(); ) {
                    GLOrderPaymentModel model = it.next();
                    if (!isCheck) {
                        isCheck = model.isCheck();
                    }
                    if (model.getPayType() == paymentAliPay) {
                        newList.add(model);
                        it.remove();
                    }
                }
            } else if (key == LEGACY_TYPE_WXPAY) { // 微信
                for (Iterator<GLOrderPaymentModel> it = modelList.iterator(); it.hasNext(); ) {
                    GLOrderPaymentModel model = it.next();
                    if (!isCheck) {
                        isCheck = model.isCheck();
                    }
                    if (model.getPayType() == paymentWxPay) {
                        newList.add(model);
                        it.remove();
                    }
                }
            } else if (key == 5) { // 连连
                for (Iterator<GLOrderPaymentModel> it = modelList.iterator(); it.hasNext(); ) {
                    GLOrderPaymentModel model = it.next();
                    if (!isCheck) {
                        isCheck = model.isCheck();
                    }
                    if (model.getPayType() == paymentLianlian) {
                        newList.add(model);
                        it.remove();
                    }
                }
            } else if (key == 3) {
                for (Iterator<GLOrderPaymentModel> it = modelList.iterator(); it.hasNext(); ) {
                    GLOrderPaymentModel model = it.next();
                    if (!isCheck) {
                        isCheck = model.isCheck();
                    }
                    if (model.getPayType() == paymentUnionPay) {
                        newList.add(model);
                        it.remove();
                    }
                }
            } else {
                // Unrecognised keys move nothing but still look at the remaining models for a
                // checked one.
                for (GLOrderPaymentModel model : modelList) {
                    if (!isCheck) {
                        isCheck = model.isCheck();
                    }
                }
            }
        }
        // Models whose type is not named in payOrder keep their relative order and go after the
        // ordered ones.
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            newList.addAll(modelList);
        }

        // If nothing was checked, the first model in the new order is checked. newList cannot be
        // empty here, because modelList was non-empty and every model ends up in newList.
        if (!isCheck) {
            GLOrderPaymentModel model = newList.get(0);
            model.setIsCheck(true);
        }

        return newList;
    }

    /**
     * 启动支付流程，按照支付类型拉起对应 SDK。
     */
    public void startPay(String orderNum, int orderAmount, GLPaymentTypeEnum typeEnum) {
        // The loading dialog stays up until a server reply or an SDK result hides it. For types
        // other than the three listed, no request is made and nothing here hides it.
        ProgressDialogUtil.showLoading(mContext);
        switch (typeEnum) {
            case PAY_ALIPAY:
                payWithAlipay(orderNum, orderAmount);
                break;
            case PAY_WXPAY:
                payWithWechat(orderNum, orderAmount);
                break;
            case PAY_UNIONPAY:
                payWithUnionPay(orderNum, orderAmount);
                break;
            default:
                break;
        }
    }

    /**
     * Requests WeChat prepay data for the order; the reply is delivered on the main thread.
     */
    private void payWithWechat(String orderNum, int orderAmount) {
        Map<String, Object> params = buildPayParams(orderNum, orderAmount);
        Subscription subscription = ApiClient.createHttpsApi().requestWxPay("order/order_wx_pay.html",
                ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<OrderResultPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<OrderResultPOJO> gson) {
                        // The base handler runs first, then the dialog is hidden and the returned
                        // model goes to startWxSdkPay, which treats a null model as a failure.
                        super.success(gson);
                        ProgressDialogUtil.hideProgress(mContext);
                        OrderResultPOJO wxInfo = gson.getModel();
                        startWxSdkPay(wxInfo);
                    }

                    @Override
                    public void failure(GsonResult<OrderResultPOJO> gson) {
                        // Each error path hides the dialog and broadcasts PAY_FAILED before the
                        // base class does its own handling, so listeners learn of the failure even
                        // if the base class shows nothing.
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.failure(gson);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.connectFailed();
                    }
                });
        bindSubscription(mContext, subscription);
    }

    /**
     * Registers the request with the hosting activity if it is one of the two parent types; for
     * any other context the request is not registered anywhere.
     */
    private void bindSubscription(Context context, Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Same request flow as payWithWechat, but the server replies with an order string for the
     * Alipay SDK.
     */
    private void payWithAlipay(String orderNum, int orderAmount) {
        Map<String, Object> params = buildPayParams(orderNum, orderAmount);
        Subscription subscription = ApiClient.createHttpsApi().requestAliPay("order/order_ali_pay.html",
                ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> gson) {
                        super.success(gson);
                        ProgressDialogUtil.hideProgress(mContext);
                        startAlipaySdk(gson.getModel());
                    }

                    @Override
                    public void failure(GsonResult<String> gson) {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.failure(gson);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.connectFailed();
                    }
                });
        bindSubscription(mContext, subscription);
    }

    /**
     * Same request flow, but the reply is the transaction number passed to startUnionPaySdk.
     */
    private void payWithUnionPay(String orderNum, int orderAmount) {
        Map<String, Object> params = buildPayParams(orderNum, orderAmount);
        Subscription subscription = ApiClient.createHttpsApi().requestUnionPay("order/order_union_pay.html",
                ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> gson) {
                        super.success(gson);
                        ProgressDialogUtil.hideProgress(mContext);
                        startUnionPaySdk(gson.getModel());
                    }

                    @Override
                    public void failure(GsonResult<String> gson) {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.failure(gson);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                        super.connectFailed();
                    }
                });
        bindSubscription(mContext, subscription);
    }

    /**
     * A LinkedHashMap keeps insertion order, so the entries reach signParams as orderNum then
     * type, with the int argument stored under "type".
     */
    private Map<String, Object> buildPayParams(String orderNum, int orderAmount) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderNum", orderNum);
        params.put("type", orderAmount);
        return params;
    }

    /**
     * A null prepay result ends the flow at once with a failure broadcast, and the SDK is not
     * called.
     */
    public void startWxSdkPay(final OrderResultPOJO result) {
        if (result == null) {
            ProgressDialogUtil.hideProgress(mContext);
            sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
            return;
        }
        ZFLApplication app = ZFLApplication.getInstance();
        // Makes this manager the application's WeChat callback so onResp receives the result;
        // onResp clears it after a pay response, and a later startWxSdkPay replaces it.
        app.setWxCallback(this);
        // The PayReq is filled from the server result field by field and sent from a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = result.getAppId();// 应用ID
                req.partnerId = result.getPartnerId();// 商户号
                req.prepayId = result.getPrepayId();// 预支付交易会话ID
                req.packageValue = result.getPackageValue();
                req.nonceStr = result.getNonceStr();// 随机字符串
                req.timeStamp = result.getTimeStamp();// 时间戳
                req.sign = result.getSign();// 签名
                wxApi.sendReq(req);
            }
        }).start();
    }

    /**
     * An empty order string is treated as a failure without starting the SDK.
     */
    public void startAlipaySdk(final String alipayInfo) {
        if (TextUtils.isEmpty(alipayInfo)) {
            ProgressDialogUtil.hideProgress(mContext);
            sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
            return;
        }

        // PayTask.pay blocks until the user finishes, so it runs on a worker thread. Its raw
        // result is posted to mHandler as LEGACY_TYPE_ALIPAY and parsed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) mContext);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(alipayInfo, true);
                    Message msg = new Message();
                    msg.what = LEGACY_TYPE_ALIPAY;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Also reached if mContext is not an Activity, because the cast is inside the
                    // try. This path only broadcasts: no toast is shown and the dialog is not
                    // hidden, and it runs on the worker thread.
                    sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The transaction number from the server launches the UnionPay control in mode "00". Its
     * result does not come back through this method, and no broadcast is sent here.
     */
    public void startUnionPaySdk(final String tn) {
//        根据tn启动银联支付控件
        int ret = UPPayAssistEx.startPay(mContext, null, null, tn,
                UNIONPAY_MODE_NORMAL);
        // A return value of -1 means the control did not start, and the user is offered the
        // UnionPay plugin install instead.
        if (-1 == ret) {
//            没有拉起成功，可能是手机没安装银联支付客户端，进行提醒安装
            UPPayAssistEx.installUPPayPlugin(mContext);
        }
    }

    /**
     * The single channel for outcomes: the status is stored under "param-value", which is the same
     * key onPayReturn reads back.
     */
    private void sendPayResultBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_pay_result_action");
        intent.putExtra("param-value", type);
        mContext.sendBroadcast(intent);
    }

    /**
     * Each showPay method hides the dialog, shows a toast and broadcasts a status, so any result
     * path ends the loading state.
     */
    private void showPaySuccess() {
        ProgressDialogUtil.hideProgress(mContext);
        String promptText = UiHelper.getString(R.string.pay_success);
        ToastNetworkHelper.showShortToast(mContext, promptText);
        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_SUCCESS.value);
    }

    /**
     * A pending result is broadcast as PAY_SUCCESS, the same as a confirmed one; only the toast
     * text differs, with pay_confirm used when no text is given.
     */
    private void showPayConfirm(String promptText) {
        ProgressDialogUtil.hideProgress(mContext);
        if (TextUtils.isEmpty(promptText)) {
            promptText = UiHelper.getString(R.string.pay_confirm);
        }
        ToastNetworkHelper.showShortToast(mContext, promptText);
        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_SUCCESS.value);
    }

    private void showPayCancel() {
        ProgressDialogUtil.hideProgress(mContext);
        String promptText = UiHelper.getString(R.string.pay_cancel);
        ToastNetworkHelper.showShortToast(mContext, promptText);
        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_CANCEL.value);
    }

    /**
     * An empty text (null included, since TextUtils.isEmpty treats it as empty) falls back to the
     * pay_failed string, so SDK messages are shown only when they are present.
     */
    private void showPayFailed(String promptText) {
        ProgressDialogUtil.hideProgress(mContext);
        if (TextUtils.isEmpty(promptText)) {
            promptText = UiHelper.getString(R.string.pay_failed);
        }
        ToastNetworkHelper.showShortToast(mContext, promptText);
        sendPayResultBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
    }

    /**
     * Only pay responses are handled, and other WeChat response types leave the callback
     * registered. ERR_OK maps to success and ERR_USER_CANCEL to cancel; every other code, ERR_COMM
     * included, is a failure showing the SDK's errStr.
     */
    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) { // 微信支付
            final int code = resp.errCode;
            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    showPaySuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showPayCancel();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                default:
                    showPayFailed(resp.errStr);
                    break;
            }
            // Unregisters after a pay response so a later response cannot reach this manager.
            ZFLApplication app = ZFLApplication.getInstance();
            app.setWxCallback(null);
        }
    }

    /**
     * Parses the raw PayTask output. Status "9000" is success and "8000" is pending, which is
     * broadcast as success; any other status, including a missing one, is a failure using the SDK
     * memo as the toast text.
     */
    private void handleAlipayResult(String alipayResultStr) {
        AlipayResult result = new AlipayResult(alipayResultStr);
        String resultStatus = result.getResultStatus();
        // resultStatus 为"9000"代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showPaySuccess();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // resultStatus 为"8000"代表支付结果还在等待确认
            showPayConfirm("");
        } else {
            // 其他值视为支付失败
            showPayFailed(result.getMemo());
        }
    }

    /**
     * Reads a JSON result where optString returns an empty string for missing fields, so absent
     * fields fall into the failure branch rather than throwing; only unparseable JSON throws.
     */
    private void handleWxResult(String wxResultStr) throws JSONException {
        JSONObject object = new JSONObject(wxResultStr);
        final String retCode = object.optString("ret_code");
        String retMsg = object.optString("ret_msg");
        // Example: ret_msg "ok" and ret_code "2008" give the text "ok交易状态码：2008".
        String tipText = retMsg + "交易状态码：" + retCode;
        // The success code broadcasts success. The processing code broadcasts success with the
        // code text only when result_pay is PROCESSING, ignoring case, and with the default
        // confirm text otherwise. Every other code is a failure showing the code text.
        if (RET_CODE_SUCCESS.equals(retCode)) {
            showPaySuccess();
        } else if (RET_CODE_PROCESSING.equals(retCode)) {
            String resultPay = object.optString("result_pay"); // PROCESSING 正在支付中
            if (RESULT_PAY_PROCESSING.equalsIgnoreCase(resultPay)) {
                showPayConfirm(tipText);
            } else {
                showPayConfirm("");
            }
        } else {
            showPayFailed(tipText);
        }
    }

    /***
     * 处理支付结果回调的 Intent
     *
     * @param data 回调中的data
     */
    public void handleResultIntent(Intent data) {
        // Values other than the three known results, or a missing one, do nothing, which leaves
        // the loading dialog as it is.
        if (data != null) {
            final Bundle bundle = data.getExtras();
            final String payResult = bundle.getString(RESULT_EXTRA_KEY);
            if (RESULT_SUCCESS.equalsIgnoreCase(payResult)) {
                showPaySuccess();
            } else if (RESULT_FAIL.equalsIgnoreCase(payResult)) {
                showPayFailed("");
            } else if (RESULT_CANCEL.equalsIgnoreCase(payResult)) {
                showPayCancel();
            }
        }
    }

    /**
     * Receives the intent carrying the status broadcast by sendPayResultBroadcast. The dialog is
     * hidden using the caller's context, because that context may differ from mContext.
     */
    public void onPayReturn(final Context context, Intent intent, OrderTagPOJO info, boolean isOverBookingSuccess, GLViewPageDataModel viewPageData) {
        ProgressDialogUtil.hideProgress(context);
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored after the dialog is hidden.
        if (bundle == null) {
            return;
        }
        // A missing status reads as PAY_UNKOWN and therefore takes the non-success branch.
        int payStatus = bundle.getInt("param-value",
                GLPayResultStatusEnum.PAY_UNKOWN.value);
        if (payStatus == GLPayResultStatusEnum.PAY_SUCCESS.value) {// 支付成功
            dispatchPayResult(context, payStatus, info, isOverBookingSuccess, viewPageData);
        } else {
            // For a non-success result, only an order payment entered with request code 1005 acts
            // here: it opens the order list with an empty order number and closes
            // GLOrderSettlementActivity. All other cases do nothing.
            if (info != null) {
                int paymentType = info.getType();
                int requestCode = info.getEntryRequestCode();

                if (paymentType == GLPaymentPayTypeEnum.PAY_ORDER.value) {// 订单支付
                    if (requestCode == 1005) {
                        ActivityRouter.openOrderList(context, "", viewPageData);
                        ActivityNavigator.getInstance().finishActivities(GLOrderSettlementActivity.class);
                    }
                }
            }
        }
    }

    /**
     * Routes a successful payment by payment kind and entry request code. When neither special
     * case applies, it rebroadcasts status, request code, order number and kind as param-value to
     * param-value3, so the originating screen can react.
     */
    private void dispatchPayResult(final Context context, int payStatus, OrderTagPOJO info,
            boolean isOverBookingSuccess, GLViewPageDataModel viewPageData) {

        if (info != null) {
            int paymentType = info.getType();
            int requestCode = info.getEntryRequestCode();
            String orderNum = info.getOrderNum();

            if (paymentType == GLPaymentPayTypeEnum.PAY_ORDER.value) {// 订单支付
                // Order payments entered with 1003 or 1005 go straight to the order list for this
                // order, and no result broadcast is sent.
                if (requestCode == 1003
                        || requestCode == 1005) {
                    ActivityRouter.openOrderList(context, orderNum, viewPageData);
                } else {
                    Intent successIntent = new Intent();
                    successIntent.putExtra("param-value", payStatus);
                    successIntent.putExtra("param-value1", requestCode);
                    successIntent.putExtra("param-value2", orderNum);
                    successIntent.putExtra("param-value3", paymentType);
                    successIntent.setAction("module.zhefengle.on_pay_request_result_action");
                    context.sendBroadcast(successIntent);
                }
            } else if (paymentType == GLPaymentPayTypeEnum.PAY_VIP.value) {// vip支付
                // VIP payments entered with 1004 close GLVIPServiceActivity and send a
                // VIP-specific broadcast with no extras; other entry codes get the general
                // broadcast.
                if (requestCode == 1004) {
                    ActivityNavigator.getInstance().finishActivities(GLVIPServiceActivity.class);
                    Intent successIntent = new Intent();
                    successIntent.setAction("module.zhefengle.on_pay_vip_result_action");
                    context.sendBroadcast(successIntent);
                } else {
                    Intent successIntent = new Intent();
                    successIntent.putExtra("param-value", payStatus);
                    successIntent.putExtra("param-value1", requestCode);
                    successIntent.putExtra("param-value2", orderNum);
                    successIntent.putExtra("param-value3", paymentType);
                    successIntent.setAction("module.zhefengle.on_pay_request_result_action");
                    context.sendBroadcast(successIntent);
                }
            } else {
                // Any other payment kind always gets the general result broadcast.
                Intent successIntent = new Intent();
                successIntent.putExtra("param-value", payStatus);
                successIntent.putExtra("param-value1", requestCode);
                successIntent.putExtra("param-value2", orderNum);
                successIntent.putExtra("param-value3", paymentType);
                successIntent.setAction("module.zhefengle.on_pay_request_result_action");
                context.sendBroadcast(successIntent);
            }
        }
        // Runs even when info is null; the context is cast to Activity, so callers passing true
        // must pass an Activity.
        if (isOverBookingSuccess) {
            ActivityNavigator.getInstance().finishActivity((Activity) context);
        }
    }
}
