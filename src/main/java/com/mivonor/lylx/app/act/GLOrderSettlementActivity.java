/*
 * Runs the checkout screen. It reads either a list of cart lines or a single product selection
 * from the launching intent, asks the server to price that order, and renders the address, goods,
 * express choices, balance, coupon, agreements and payable total from the settlement it returns.
 * Any change of address, coupon result, express choice or shop selection loops back into
 * fetchData, whose OrderSettlementApiHandler routes the reply into requestSuccess and setOrderInfo
 * or into the failure path. Paying goes through submitOrder: after validation it either hands a
 * parameter map to the payment screen or creates a quick-pay order here and starts the matching
 * payment flow through OrderPaymentManager. mActionType (1000 for cart, 1001 for product detail)
 * picks the endpoint at every stage, and the later pay-result broadcast relies on the
 * mOrderTagPOJO that createOrderSuccess stores.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.common.GLPaymentTypeEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.logic.GLShopSalesLogic;
import com.mivonor.lylx.app.logic.OrderPaymentManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.model.GLCustomDialogDataModel;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLSubmitOrderDataModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AddressListPOJO;
import com.mivonor.lylx.app.pojo.AddressWarningPOJO;
import com.mivonor.lylx.app.pojo.OrderResultPOJO;
import com.mivonor.lylx.app.pojo.OrderSettlementPOJO;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.QuickPayPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.mivonor.lylx.app.view.GLAgreementView;
import com.mivonor.lylx.app.view.GLExpressSelectedView;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLOrderBalanceInfoView;
import com.mivonor.lylx.app.view.GLOrderGoodsItemView;
import com.mivonor.lylx.app.view.GLOrderTipsView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.StickyScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单支付
 */
public class GLOrderSettlementActivity extends GLParentActivity implements GLExpressSelectedView.OnExpressChangedListener {

	/**
	 * Request code used when uploadCard opens the ID-card upload screen; onActivityResult treats
	 * its result exactly like an address pick and refetches.
	 */
	private static final int GET_CARD_ADDRESS_RESULT = 111;
	/**
	 * Request code for the address chooser; onActivityResult matches it together with
	 * GET_CARD_ADDRESS_RESULT.
	 */
	public static final int REQUEST_CODE_ADDRESS = 1;
	/**
	 * Request code for the coupon chooser; its result carries couponId, couponTitle and
	 * couponValue extras.
	 */
	public static final int REQUST_CODE_COUPON = 2;

	/**
	 * HUD used only for the validation errors in submitOrder; loading spinners go through
	 * ProgressDialogUtil instead.
	 */
	private SVProgressHUD svProgressHUD;
	private StickyScrollView svScroll = null;
	private GLOrderTipsView llTips = null;
	private RelativeLayout rlAddressIsEmpty = null;
	private RelativeLayout rlOrderAddressSelected = null;
	private TextView tvOrderPayUserName = null;
	private TextView tvOrderPayUserPhone = null;
	private TextView tvOrderAddress = null;
	private TextView tvCardInfo = null;
	private GLOrderGoodsItemView llGoodsItemView = null;
	private GLExpressSelectedView llExpressSelectedView = null;
	private GLOrderBalanceInfoView llBalanceInfoView = null;
	private View viewTopSpace = null;
	private View llIncomeTopLine = null;
	private LinearLayout llIncome = null;
	private EditText etMoney = null;
	private ToggleButton tlbAmountPayCheck = null;
	private View viewTicketTopLine = null;
	private View viewTicketBottomLine = null;
	private RelativeLayout rlTicketContainer = null;
	private TextView tvNotUseTicket = null;
	private LinearLayout llTicketDesc = null;
	private LinearLayout llTicketTop = null;
	private TextView tvTicketFee = null;
	private TextView tvTicketInfo = null;
	private EditText etOrderPayMsg = null;
	private TextView tvMsgCount = null;
	private GLFloatView llFloatView = null;
	private GLAgreementView llAgreementView = null;
	private TextView tvTotalPrice = null;
	private TextView tvTotalCount = null;
	private TextView tvPayment = null;
	private LinearLayout llQuickPay = null;
	private ImageView ivQuickPayImage = null;
	private TextView tvQuickPayName = null;
	private GLReloadView llReloadView = null;

	/**
	 * True until the first successful settlement. It is sent to the server as isFirstOperator and
	 * decides whether a failure shows the reload view. The reload button sets it back to true.
	 */
	private boolean isFirstLoading = false;// 是否是第一次请求接口

	/**
	 * Read from the "param-value" extra. Any value other than 1000 or 1001 makes fetchData hide
	 * the loader without a request, and makes submitOrder create no order.
	 */
	private int mActionType = 1000;// 请求类型: 1000 购物车结算, 1001 商品详情结算
	/**
	 * These two values are passed to submitOrder as payAction to choose default or quick payment;
	 * they are compared with payAction, never with mActionType, even though the numbers match.
	 */
	private static final int BTN_DEFAULT_PAY = 1000;
	private static final int BTN_QUICK_PAY = 1001;
	/**
	 * Cart lines used when the action type is 1000; replaced by buildShoppingCartSettlements
	 * whenever a shop's checked state changes.
	 */
	private List<GLShopCartSettlementModel> mShopCartSettlementModels = null;
	/**
	 * Single product selection used when the action type is 1001; its actIds are rewritten from
	 * the shop logic when the checked activities change.
	 */
	private GLCartSettlementDirectModel mCartSettlementDirectModel = null;
	/**
	 * Latest settlement from the server, null until the first success; tips, totals, coupon list
	 * and payment routing all read it.
	 */
	private OrderSettlementPOJO mOrderSettlementPOJO = null;
	/**
	 * Current delivery address. It comes from the settlement response or from the chooser result,
	 * and once set its id is sent with every later fetch so the server prices against it.
	 */
	private AddressListPOJO mAddressListPOJO = null;
	/**
	 * Created in initData and released in onDestroy. It keeps the checked shops and activities and
	 * builds the submit data from them.
	 */
	private GLShopSalesLogic mShopSalesLogic = null;// 数据提交逻辑类
	/**
	 * Zero means no coupon is applied; checkAllTotalFee subtracts mTicketMoney only while this is
	 * positive.
	 */
	private long mTicketId = 0;// 优惠券ID
	private double mTicketMoney = 0d;// 优惠券面额
	/**
	 * Set once per settlement from ticketId == 0; a coupon picked later in onActivityResult does
	 * not update it.
	 */
	private boolean isNotTicket = false;// 是否没有优惠券

	/**
	 * Balance available, rounded to two decimals from the settlement.
	 */
	private double mIncome = 0d;// 余额
	private boolean isUseAmountPay = false;// 是否使用余额
	/**
	 * Amount parsed from etMoney while the balance toggle is on, otherwise 0. submitOrder rejects
	 * it when it exceeds mIncome and sends it as "income".
	 */
	private double mAmountMoney = 0d;// 使用余额金额
	/**
	 * Payable total after coupon and balance, already rounded by setTotalPrice. submitOrder
	 * refuses anything below 0.1, and the value is passed on to the payment screen.
	 */
	private double mTotalPrice = 0d;// 实付金额
	/**
	 * Set by showQuickPaymentBtn from the return value of bindPaymentView. It is sent as payType
	 * for quick pay and mapped back to a GLPaymentTypeEnum in doQuickPay.
	 */
	private int mPayment = GLPaymentTypeEnum.PAY_UNKOWN.value;// 支付方式
	/**
	 * Created on the first quick-pay result. While it is null, activity results and pay broadcasts
	 * are not forwarded to it.
	 */
	private OrderPaymentManager mPaymentLogic = null;// 支付逻辑
	/**
	 * Describes the order just created; it is handed to onPayReturn when the pay-result broadcast
	 * arrives.
	 */
	private OrderTagPOJO mOrderTagPOJO = null;// 订单标签

	private String mPageName = "订单结算页";
	/**
	 * Page-tracking model from the intent. copy() is called on it before starting payment, the
	 * upload screen or pay-return handling, so those paths expect it to be non-null.
	 */
	private GLViewPageDataModel mViewPageDataModel = null;// 传递参数Model

	/**
	 * These source extras are read only for action type 1001. They are copied into the
	 * create-order parameters only when non-null, and the numeric ones must parse with
	 * Long.parseLong.
	 */
	private String maskKey = null;// 匹配关键字-流量数据统计
	private String fromKeyword = null;// 搜索关键词
	private String spRecordId = null;// 秀ID-流量数据统计
	private String spUserId = null;// 用户发秀的用户id-流量数据统计
	private String fromActId = null;// 专场ID,和dateType一起传
	private String dateType = null;// 指定日期标识
	private String fromUrl = null;// 外链
	private String fromUrlTitle = null;// 外链标题
	private String fromAuthorId = null;// 作者ID
	private String fromArticleId = null;// 文章ID

	/**
	 * Set by onExpressChanged. It tells the result handler to report success or failure back to
	 * the express view, and is cleared afterwards.
	 */
	private boolean mFetchData = false;// 是否因快递变化重新请求

	@Override
	protected boolean hasSwipeBackLayout() {
		return true;
	}

	@Override
	protected void initData() {
		// Without extras the defaults stay: action type 1000 with no cart list, so fetchData only
		// hides the loader.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mActionType = bundle.getInt("param-value", 1000);
			if (mActionType == 1000) {
				// The serialized extra is cast straight to an ArrayList of cart lines; a missing
				// key leaves null, which cartSettlement treats as empty.
				mShopCartSettlementModels = (ArrayList<GLShopCartSettlementModel>) bundle.get("param-value1");
			} else if (mActionType == 1001) {
				mCartSettlementDirectModel = (GLCartSettlementDirectModel) bundle.get("param-value1");

				maskKey = bundle.getString("maskKey", null);
				fromKeyword = bundle.getString("fromKeyword", null);
				spRecordId = bundle.getString("spRecordId", null);
				spUserId = bundle.getString("spUserId");
				fromActId = bundle.getString("fromActId", null);
				dateType = bundle.getString("dateType", null);
				fromUrl = bundle.getString("fromUrl", null);
				fromUrlTitle = bundle.getString("fromUrlTitle", null);
				fromAuthorId = bundle.getString("fromAuthorId", null);
				fromArticleId= bundle.getString("fromArticleId",null);
			}

			// The view-page model is read for both action types.
			mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
		}

		// 创建数据提交逻辑类
		mShopSalesLogic = new GLShopSalesLogic(mContext);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_settlement_layout);
		svProgressHUD = new SVProgressHUD(mContext);
		initHeader();

		llReloadView = (GLReloadView) findView(R.id.llReloadView);
		// Start in the reload view's 1000 status; the reload button restores it, requestSuccess
		// moves it to 1001 and a failed first load moves it to 1002.
		llReloadView.setViewByStatus(1000);
		svScroll = (StickyScrollView) findView(R.id.svScroll);
		svScroll.smoothScrollTo(0, 0);
		llTips = (GLOrderTipsView) findView(R.id.llTips);
		rlAddressIsEmpty = (RelativeLayout) findView(R.id.rlAddressIsEmpty);
		rlOrderAddressSelected = (RelativeLayout) findView(R.id.rlOrderAddressSelected);
		tvOrderPayUserName = (TextView) findView(R.id.tvOrderPayUserName);
		tvOrderPayUserPhone = (TextView) findView(R.id.tvOrderPayUserPhone);
		tvOrderAddress = (TextView) findView(R.id.tvOrderAddress);
		tvCardInfo = (TextView) findView(R.id.tvCardInfo);
		llGoodsItemView = (GLOrderGoodsItemView) findView(R.id.llGoodsItemView);
		llExpressSelectedView = (GLExpressSelectedView) findView(R.id.llExpressSelectedView);
		llBalanceInfoView = (GLOrderBalanceInfoView) findView(R.id.llBalanceInfoView);
		viewTopSpace = findView(R.id.viewTopSpace);
		llIncomeTopLine = findView(R.id.llIncomeTopLine);
		llIncome = (LinearLayout) findView(R.id.llIncome);
		etMoney = (EditText) findView(R.id.etMoney);
		tlbAmountPayCheck = (ToggleButton) findView(R.id.tlbAmountPayCheck);
		viewTicketTopLine = findView(R.id.viewTicketTopLine);
		viewTicketBottomLine = findView(R.id.viewTicketBottomLine);
		rlTicketContainer = (RelativeLayout) findView(R.id.rlTicketContainer);
		tvNotUseTicket = (TextView) findView(R.id.tvNotUseTicket);
		llTicketDesc = (LinearLayout) findView(R.id.llTicketDesc);
		llTicketTop = (LinearLayout) findView(R.id.llTicketTop);
		tvTicketFee = (TextView) findView(R.id.tvTicketFee);
		tvTicketInfo = (TextView) findView(R.id.tvTicketInfo);
		etOrderPayMsg = (EditText) findView(R.id.etOrderPayMsg);
		tvMsgCount = (TextView) findView(R.id.tvMsgCount);
		llFloatView = (GLFloatView) findView(R.id.llFloatView);
		llAgreementView = (GLAgreementView) findView(R.id.llAgreementView);
		tvTotalPrice = (TextView) findView(R.id.tvTotalPrice);
		tvTotalCount = (TextView) findView(R.id.tvTotalCount);
		tvPayment = (TextView) findView(R.id.tvPayment);
		llQuickPay = (LinearLayout) findView(R.id.llQuickPay);
		ivQuickPayImage = (ImageView) findView(R.id.ivQuickPayImage);
		tvQuickPayName = (TextView) findView(R.id.tvQuickPayName);

		// Caps the order message at 140 characters; setMsgCount and submitOrder use the same
		// limit.
		InputFilter[] filters = { new InputFilter.LengthFilter(140) };
		etOrderPayMsg.setFilters(filters);
		// Shows the counter before any typing: len 0 gives "0/140".
		setMsgCount(0);

		llFloatView.setStrPageRefer(mPageName);
		// Static config decides whether the float view shows the customer-service button.
		boolean isShow = GLStaticResourceUtil.getInstance().isOrderConfirConnect();// 是否开启显示上接口直接访问聊天窗口
		llFloatView.setShowKefuButton(isShow);

		// The loader is shown here and again inside fetchData. isFirstLoading is set before the
		// fetch so the first request sends isFirstOperator true.
		ProgressDialogUtil.showLoading(mContext);
		isFirstLoading = true;


		// A server-configured hint replaces the layout hint only when it is non-empty.
		String strMessage = GLStaticResourceUtil.getInstance().getOrderMessage();
		if (!TextUtils.isEmpty(strMessage)) {
			etOrderPayMsg.setHint(strMessage);
		}

		// 获取订单信息
		fetchData();

		// 上报神策处理
		setSenDataProperties();
	}

	/**
	 * Records the page view with the page name and the view-page model from the intent.
	 */
	private void setSenDataProperties() {
		SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
	}

	/**
	 * Toolbar callbacks: id 10001 closes this screen through ActivityNavigator and 10003 opens the
	 * tips dialog; other ids do nothing.
	 */
	private void initHeader() {
		mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
		mToolbarLogic.setNavTitleRes(R.string.order_pay);
		mToolbarLogic.setRightIcon(R.drawable.icon_order_tips);
		mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {

			@Override
			public void onViewClick(int viewId) {
				switch (viewId) {
					case 10001:
						ActivityNavigator.getInstance().finishActivity(GLOrderSettlementActivity.this);
						break;

					case 10003:
						showTipsDialog();
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * 显示提示对话框
	 */
	private void showTipsDialog() {
		// Does nothing before the first settlement. The dialog shows the server tips and offers
		// "no longer remind" under the "orderTipsRemind" key, the same key setOrderInfo reads to
		// skip showing it automatically.
		if (mOrderSettlementPOJO != null) {
			GLCustomDialogDataModel gl = new GLCustomDialogDataModel();
			gl.setTitle(UiHelper.getString(R.string.order_reminder));
			gl.setContent(mOrderSettlementPOJO.getTips());
			gl.setShowNoLongerRemind(true);
			gl.setShowGotIt(true);
			gl.setSavePrefKey("orderTipsRemind");
			ActivityRouter.openCustomDialog(mContext, gl);
		}
	}

	/**
	 * 显示快捷支付按钮
	 *
	 * @param buttonTitle
	 * @param paymentTypeList
	 */
	private void showQuickPaymentBtn(String buttonTitle, List<Integer> paymentTypeList) {
		// bindPaymentView fills the default pay button and the quick-pay views from the title and
		// type list, and its return value becomes the quick-pay type.
		mPayment = OrderPaymentManager.bindPaymentView(100, tvPayment, llQuickPay,
				ivQuickPayImage, tvQuickPayName, buttonTitle, paymentTypeList);
	}

	/**
	 * 查询数据
	 */
	private void fetchData() {
		// Each call builds new parameters: userId always, selectedExpressTypes only when the
		// express view reports a non-empty choice, and addressId only once an address is known.
		// The action type then picks the endpoint, and any other type just hides the loader.
		ProgressDialogUtil.showLoading(mContext);
		// 获取数据
		long userId = UserSessionManager.getUserId(mContext);

		// A LinkedHashMap keeps the keys in insertion order when the map is passed to signParams.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		// The "allow empty" variant does not block the fetch when nothing is checked, unlike
		// getCheckedExpress in submitOrder.
		String selectedExpressTypes = llExpressSelectedView.getCheckedExpressAllowEmpty();
		if (!TextUtils.isEmpty(selectedExpressTypes)) {
			params.put("selectedExpressTypes", selectedExpressTypes);
		}

		if (mAddressListPOJO != null) {
			params.put("addressId", mAddressListPOJO.getAddressId());
		}

		if (mActionType == 1000) {
			cartSettlement(mShopCartSettlementModels, params);
		} else if (mActionType == 1001) {
			cartSettlementDirect(mCartSettlementDirectModel, params);
		} else {
			// 隐藏加载框
			ProgressDialogUtil.hideProgress(mContext);
		}
	}

	/**
	 * 商品详情结算
	 *
	 * @param cartSettlementDirectModel
	 * @param params
	 */
	private void cartSettlementDirect(GLCartSettlementDirectModel cartSettlementDirectModel, Map<String, Object> params) {
		// Without a product selection no request goes out; the loader is hidden so it does not
		// stay on screen.
		if (cartSettlementDirectModel == null) {
			// 隐藏加载框
			ProgressDialogUtil.hideProgress(mContext);

			return;
		}
		// SKU pairs, buy count and skuId are copied as they are. actIds are added only when
		// non-empty, and groupBuyId only when positive.
		params.put("shareId", cartSettlementDirectModel.getShareId());
		params.put("skuKey1", cartSettlementDirectModel.getSkuKey1());
		params.put("skuValue1", cartSettlementDirectModel.getSkuValue1());
		params.put("skuKey2", cartSettlementDirectModel.getSkuKey2());
		params.put("skuValue2", cartSettlementDirectModel.getSkuValue2());
		params.put("buyNum", cartSettlementDirectModel.getBuyNum());
		params.put("skuId", cartSettlementDirectModel.getSkuId());

		if (!TextUtils.isEmpty(cartSettlementDirectModel.getActIds())) {
			params.put("actIds", cartSettlementDirectModel.getActIds());
		}
		params.put("isFirstOperator", isFirstLoading);

		long groupBuyId = cartSettlementDirectModel.getGroupBuyId();
		if (groupBuyId > 0) {
			params.put("groupBuyId", groupBuyId);
		}

		// The request runs on the IO scheduler and its result is delivered on the main thread to
		// OrderSettlementApiHandler; addSubscription registers it with the activity.
		addSubscription(ApiClient.createHttpsApi()
				.fetchCartSettlementDirect("cart/cart_settlement_direct.html", ApiClient.signParams(mContext, params)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderSettlementApiHandler(mContext)));
	}

	/**
	 * 购物车结算
	 *
	 * @param shopCartSettlementModels
	 * @param params
	 */
	private void cartSettlement(List<GLShopCartSettlementModel> shopCartSettlementModels, Map<String, Object> params) {
		// A null or empty cart list sends nothing and hides the loader.
		if (CollectionUtil.isCollectionEmpty(shopCartSettlementModels)) {
			// 隐藏加载框
			ProgressDialogUtil.hideProgress(mContext);

			return;
		}
		// All cart lines go as one JSON string under "shoppingCarts".
		params.put("shoppingCarts", new Gson().toJson(shopCartSettlementModels));
		params.put("isFirstOperator", isFirstLoading);
		addSubscription(ApiClient.createHttpsApi()
				.fetchCartSettlement("cart/cart_settlement.html", ApiClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OrderSettlementApiHandler(mContext)));
	}

	/**
	 * 购物车普通支付
	 *
	 * @param params
	 */
	private void orderCreateFromCart(Map<String, Object> params) {
		// Builds the submit list from the shop logic's current checks. If that list is empty
		// nothing happens and no loader appears; otherwise the cart create endpoint is handed to
		// the payment screen.
		if (mShopSalesLogic == null) {
			return;
		}

		List<GLSubmitOrderDataModel> glSubmitOrderDataModelList = mShopSalesLogic.buildSubmitOrderData();
		if (CollectionUtil.isCollectionEmpty(glSubmitOrderDataModelList)) {
			return;
		}

		ProgressDialogUtil.showLoading(mContext);
		params.put("shoppingCarts", new Gson().toJson(glSubmitOrderDataModelList));
		orderCreateForOther("order/order_create.html", params);
	}

	/**
	 * 购物车商品详情普通支付
	 *
	 * @param params
	 */
	private void orderCreateFromDetail(Map<String, Object> params) {
		// Needs both the product selection and the shop logic; otherwise it returns before showing
		// a loader.
		if (mCartSettlementDirectModel == null || mShopSalesLogic == null) {
			return;
		}

		ProgressDialogUtil.showLoading(mContext);
		// actIds come from the shop logic's currently checked activities, not from the stored
		// selection, and the key is always added.
		String actIds = mShopSalesLogic.getCheckedActIds();
		params.put("shareId", mCartSettlementDirectModel.getShareId());
		params.put("skuKey1", mCartSettlementDirectModel.getSkuKey1());
		params.put("skuValue1", mCartSettlementDirectModel.getSkuValue1());
		params.put("skuKey2", mCartSettlementDirectModel.getSkuKey2());
		params.put("skuValue2", mCartSettlementDirectModel.getSkuValue2());
		params.put("buyNum", mCartSettlementDirectModel.getBuyNum());
		long groupBuyId = mCartSettlementDirectModel.getGroupBuyId();
		if (groupBuyId > 0) {
			params.put("groupBuyId", groupBuyId);
		}
		params.put("actIds", actIds);

		if (fromUrl != null) {
			params.put("fromUrl", fromUrl);
		}
		if (fromUrlTitle != null) {
			params.put("fromUrlTitle", fromUrlTitle);
		}
		// 数据唯一表示
		if(maskKey!= null){
			params.put("maskKey",maskKey);
		}
		// 关键字-流量数据统计
		if (fromKeyword != null) {
			params.put("fromKeyword", fromKeyword);
		}
		// 秀ID-流量数据统计
		if (spRecordId != null) {
			// The tracking ids are strings in the intent and must be numeric, because
			// Long.parseLong throws on anything else.
			params.put("fromShowId", Long.parseLong(spRecordId));
		}
		// 用户发秀的用户id-流量数据统计
		if (spUserId != null) {
			params.put("fromShowUserId", Long.parseLong(spUserId));
		}
		// 专场ID,和dateType一起判断
		if (fromActId != null) {
			// When dateType is "1", fromActId is sent under fromAuthorId, otherwise under
			// fromActId. A non-null fromAuthorId below is put later and overwrites that key:
			// dateType "1", fromActId "12", fromAuthorId "34" sends fromAuthorId 34.
			if ("1".equals(dateType)) {
				params.put("fromAuthorId", Long.parseLong(fromActId));
			} else {
				params.put("fromActId", Long.parseLong(fromActId));
			}
		}
		if(fromAuthorId != null){
			params.put("fromAuthorId",Long.parseLong(fromAuthorId));
		}
		if(fromArticleId != null){
			params.put("fromArticleId",Long.parseLong(fromArticleId));
		}

		orderCreateForOther("order/order_create_from_detail.html", params);
	}

	/**
	 * 去支付界面
	 *
	 * @param apiUrl
	 * @param params
	 */
	private void orderCreateForOther(String apiUrl, Map<String, Object> params) {
		// Makes no server call itself. It passes the endpoint and parameters to the payment screen
		// with the buy count as a string, the rounded payable total, the PAY_ORDER type, request
		// code 1003 and the settlement's supported pay types. It needs both mViewPageDataModel and
		// mOrderSettlementPOJO to be non-null.
		GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
		ActivityRouter.startPayment(mContext, apiUrl, params, "" + mOrderSettlementPOJO.getBuyNum(),
				mTotalPrice, GLPaymentPayTypeEnum.PAY_ORDER.value,
				1003, mOrderSettlementPOJO.getSupportPayTypeList(),
				viewPageDataModel);
	}

	/**
	 * 购物车快捷支付
	 *
	 * @param params
	 */
	private void orderCreateFromCartQuick(Map<String, Object> params) {
		// Same guards and JSON cart payload as orderCreateFromCart, but it uses the quick-pay
		// endpoint and handles the result on this screen.
		if (mShopSalesLogic == null) {
			return;
		}

		List<GLSubmitOrderDataModel> glSubmitOrderDataModelList = mShopSalesLogic.buildSubmitOrderData();
		if (CollectionUtil.isCollectionEmpty(glSubmitOrderDataModelList)) {
			return;
		}

		ProgressDialogUtil.showLoading(mContext);
		params.put("shoppingCarts", new Gson().toJson(glSubmitOrderDataModelList));
		orderCreateForQuick("order/order_create_quick_pay.html", params);
	}

	/**
	 * 订单详情快捷支付
	 *
	 * @param params
	 */
	private void orderCreateFromDetailQuick(Map<String, Object> params) {
		if (mCartSettlementDirectModel == null || mShopSalesLogic == null) {
			return;
		}

		ProgressDialogUtil.showLoading(mContext);
		// Parameters are built exactly as in orderCreateFromDetail, so changes to one should be
		// mirrored in the other.
		String actIds = mShopSalesLogic.getCheckedActIds();
		params.put("shareId", mCartSettlementDirectModel.getShareId());
		params.put("skuKey1", mCartSettlementDirectModel.getSkuKey1());
		params.put("skuValue1", mCartSettlementDirectModel.getSkuValue1());
		params.put("skuKey2", mCartSettlementDirectModel.getSkuKey2());
		params.put("skuValue2", mCartSettlementDirectModel.getSkuValue2());
		params.put("buyNum", mCartSettlementDirectModel.getBuyNum());
		long groupBuyId = mCartSettlementDirectModel.getGroupBuyId();
		if (groupBuyId > 0) {
			params.put("groupBuyId", groupBuyId);
		}
		params.put("actIds", actIds);

		if (fromUrl != null) {
			params.put("fromUrl", fromUrl);
		}
		if (fromUrlTitle != null) {
			params.put("fromUrlTitle", fromUrlTitle);
		}

		// 数据唯一表示
		if(maskKey!= null){
			params.put("maskKey",maskKey);
		}
		// 关键字-流量数据统计
		if (fromKeyword != null) {
			params.put("fromKeyword", fromKeyword);
		}
		// 秀ID-流量数据统计
		if (spRecordId != null) {
			params.put("fromShowId", Long.parseLong(spRecordId));
		}
		// 用户发秀的用户id-流量数据统计
		if (spUserId != null) {
			params.put("fromShowUserId", Long.parseLong(spUserId));
		}
		// 专场ID,和dateType一起判断
		if (fromActId != null) {
			// Same fromActId/fromAuthorId rule as the default path: a later non-null fromAuthorId
			// overwrites the key.
			if ("1".equals(dateType)) {
				params.put("fromAuthorId", Long.parseLong(fromActId));
			} else {
				params.put("fromActId", Long.parseLong(fromActId));
			}
		}
		if(fromAuthorId != null){
			params.put("fromAuthorId",Long.parseLong(fromAuthorId));
		}
		if(fromArticleId != null){
			params.put("fromArticleId",Long.parseLong(fromArticleId));
		}
		orderCreateForQuick("order/order_create_quick_pay_for_detail.html", params);
	}

	/**
	 * 快捷支付无法进入聚合界面
	 *
	 * @param apiUrl
	 * @param params
	 */
	private void orderCreateForQuick(String apiUrl, Map<String, Object> params) {
		// Posts the signed parameters. On success it hides the loader and hands the model to
		// doQuickPay; on failure it hides the loader and leaves error display to the base
		// subscriber.
		addSubscription(ApiClient.createHttpsApi().createQuickPayOrder(apiUrl, ApiClient.signParams(mContext, params))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<QuickPayPOJO>(mContext) {

					@Override
					public void success(GsonResult<QuickPayPOJO> result) {
						super.success(result);
						ProgressDialogUtil.hideProgress(mContext);
						doQuickPay(result.getModel());// 支付处理
					}

					@Override
					public void failure(GsonResult<QuickPayPOJO> result) {
						super.failure(result);
						ProgressDialogUtil.hideProgress(mContext);
					}
				}));
	}

	/**
	 * 创建订单成功
	 *
	 * @param orderNum
	 *            订单号
	 * @param orderFee
	 *            订单金额
	 * @param code
	 *            请求码
	 */
	private void createOrderSuccess(String orderNum, double orderFee, int code) {
		// 订单创建成功，通知刷新购物车
		Intent intent = new Intent();
		// After an order is created, this broadcast asks listeners to reload the shopping cart.
		intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
		sendBroadcast(intent);

		// The tag is replaced for each new order; doQuickPay passes entry code 1005, and the tag
		// is read when the pay-result broadcast comes in.
		mOrderTagPOJO = new OrderTagPOJO();
		mOrderTagPOJO.setOrderNum(orderNum);
		mOrderTagPOJO.setOrderFee(orderFee);
		mOrderTagPOJO.setUserId(UserSessionManager.getUserId(mContext));
		mOrderTagPOJO.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
		mOrderTagPOJO.setEntryRequestCode(code);
	}

	/**
	 * 数据判断提交
	 *
	 * @param payAction
	 *            支付方式
	 */
	private void submitOrder(int payAction) {
		// 判断收货人是否选择
		if (mAddressListPOJO == null) {
			// Checks run in this order and stop at the first failure with a HUD error: address
			// chosen, balance use not above the balance, payable at least 0.1, all agreements
			// checked, message at most 140 characters. A payable total of 0.05 stops at the third
			// check.
			String tips = UiHelper.getString(R.string.please_selected_address_tips);
			svProgressHUD.showErrorWithStatus(tips);

			return;
		}

		// 判断金额是否够
		if (mAmountMoney > mIncome) {
			String tips = UiHelper.getString(R.string.is_not_enough_balance);
			svProgressHUD.showErrorWithStatus(tips);

			return;
		}

		// 判断实付金额是否大于0
		if (mTotalPrice < 0.1) {
			String tips = UiHelper.getString(R.string.amount_not_exceed_the_total_amount);
			svProgressHUD.showErrorWithStatus(tips);

			return;
		}

		// 判断同意协议
		if (!llAgreementView.isCheckedAll()) {
			String tips = UiHelper.getString(R.string.agreement_tips);
			svProgressHUD.showErrorWithStatus(tips);

			return;
		}

		// 判断订单留言数量
		String orderMsg = etOrderPayMsg.getText().toString().trim();
		// The length is measured after trimming, so surrounding spaces do not count toward the 140
		// limit.
		int size = orderMsg.length();
		if (size > 0 && size > 140) {
			String tips = UiHelper.getString(R.string.more_than_words_tips);
			svProgressHUD.showErrorWithStatus(tips);

			return;
		}

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", UserSessionManager.getUserId(mContext));
		params.put("addressId", mAddressListPOJO.getAddressId());
		// needLost is always sent as 0; income is the balance amount, which is 0 when the toggle
		// is off.
		params.put("needLost", 0);
		params.put("income", mAmountMoney);
		params.put("ticketId", mTicketId);
		params.put("orderDesc", orderMsg);

		// When the express view has options, a checked express is required; if none is checked,
		// submitOrder returns silently with no error shown.
		if (!llExpressSelectedView.isNullExpressList()) {
			String expressType = llExpressSelectedView.getCheckedExpress();
			if (TextUtils.isEmpty(expressType)) {
				return;
			} else {
				params.put("selectedExpressTypes", expressType);
			}
		}

		// payAction picks the path and mActionType picks the endpoint; only quick pay adds payType
		// from mPayment.
		if (payAction == BTN_DEFAULT_PAY) {
			// 普通支付
			if (mActionType == 1000) {
				orderCreateFromCart(params);
			} else if (mActionType == 1001) {
				orderCreateFromDetail(params);
			}
		} else if (payAction == BTN_QUICK_PAY) {
			// 快捷支付
			params.put("payType", mPayment);
			if (mActionType == 1000) {
				orderCreateFromCartQuick(params);
			} else if (mActionType == 1001) {
				orderCreateFromDetailQuick(params);
			}
		}
		// The event is recorded after dispatch whenever validation passes, even if the chosen
		// create method then returned early.
		AnalyticsReporter.onEvent(mContext, "FinalPay");
	}

	/**
	 * 快捷支付
	 *
	 * @param orderCreateQuickPayPOJO
	 */
	private void doQuickPay(QuickPayPOJO orderCreateQuickPayPOJO) {
		// A null model does nothing. Otherwise the order tag is stored first, so the later pay
		// broadcast can be matched, and the payment manager is created if needed.
		if (orderCreateQuickPayPOJO != null) {
			createOrderSuccess(orderCreateQuickPayPOJO.getOrderNum(), orderCreateQuickPayPOJO.getOrderFee(),
					1005);

			if (mPaymentLogic == null) {
				mPaymentLogic = new OrderPaymentManager(mContext);
			}

			// 支付逻辑处理
			Object payObject = orderCreateQuickPayPOJO.getPayResult();
			if (payObject != null) {
				// The pay payload is read according to mPayment: a string for PAY_ALIPAY and
				// PAY_UNIONPAY, an OrderResultPOJO converted from JSON for PAY_WXPAY, and only a
				// toast for PAY_LIANLIAN. Any other type starts nothing.
				GLPaymentTypeEnum payType = GLPaymentTypeEnum.valueOf(mPayment);
				switch (payType) {
					case PAY_ALIPAY:
						mPaymentLogic.startAlipaySdk(payObject.toString());
						break;
					case PAY_WXPAY:
						OrderResultPOJO orderResult = JsonUtils.convert(payObject, new TypeToken<OrderResultPOJO>() {
						});
						mPaymentLogic.startWxSdkPay(orderResult);
						break;
					case PAY_UNIONPAY:
						mPaymentLogic.startUnionPaySdk(payObject.toString());
						break;
					case PAY_LIANLIAN:
						Toast.makeText(mContext, "连连支付", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * 请求成功
	 *
	 * @param orderSettlementPOJO
	 */
	private void requestSuccess(OrderSettlementPOJO orderSettlementPOJO) {
		// 隐藏加载框
		ProgressDialogUtil.hideProgress(mContext);

		// Stores the settlement and renders it. The first success also switches the reload view to
		// 1001 and clears isFirstLoading, so later fetches send isFirstOperator false.
		mOrderSettlementPOJO = orderSettlementPOJO;
		setOrderInfo();
		if (isFirstLoading) {
			isFirstLoading = false;
			llReloadView.setViewByStatus(1001);
		}
	}

	/**
	 * 请求失败
	 */
	private void requestFailure() {
		// 隐藏加载框
		ProgressDialogUtil.hideProgress(mContext);
		// Only a failed first load shows the reload view (1002); later failures leave the previous
		// content on screen.
		if (isFirstLoading) {
			llReloadView.setViewByStatus(1002);
		}
	}

	/**
	 * 空地址
	 *
	 * @param isEmpty
	 */
	private void setReceiverAddress(boolean isEmpty) {
		// Exactly one of the two address rows is visible at a time.
		if (isEmpty) {
			// 地址为空
			rlAddressIsEmpty.setVisibility(View.VISIBLE);
			rlOrderAddressSelected.setVisibility(View.GONE);
		} else {
			// 地址不为空
			rlAddressIsEmpty.setVisibility(View.GONE);
			rlOrderAddressSelected.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置收货地址
	 *
	 * @param addressListPOJO
	 */
	private void setReceiverAddress(AddressListPOJO addressListPOJO) {
		// A null address shows the "choose address" row and skips everything else.
		if (addressListPOJO == null) {
			setReceiverAddress(true);
		} else {
			setReceiverAddress(false);
			String name = String.format(UiHelper.getString(R.string.order_receiver_name), addressListPOJO.getName());
			String phone = String.format(UiHelper.getString(R.string.order_receiver_phone), addressListPOJO.getPhone());
			// Province, city, getCountry() and the detail are joined without separators and then
			// placed into the address format string.
			String address = addressListPOJO.getProvince() + addressListPOJO.getCity() + addressListPOJO.getCountry()
					+ addressListPOJO.getAddressDetail();
			address = String.format(UiHelper.getString(R.string.order_address), address);

			tvOrderPayUserName.setText(name);
			tvOrderPayUserPhone.setText(phone);
			tvOrderAddress.setText(address);
			// The ID card counts as uploaded only when both front and back values are non-empty.
			// Otherwise the red marker is shown and the upload dialog opens, on every settlement
			// where the card is missing.
			if (!TextUtils.isEmpty(addressListPOJO.getIdCartFront()) && !TextUtils.isEmpty(addressListPOJO.getIdCartBack())) {
				Drawable drawable = getResources().getDrawable(R.drawable.shen_fen_zheng_yi_shang_chuan);
				if (drawable != null) {
					// setCompoundDrawables draws using the drawable's bounds, so the bounds are
					// set to its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				tvCardInfo.setCompoundDrawables(drawable, null, null, null);

				tvCardInfo.setText(UiHelper.getString(R.string.card_is_upload));
				tvCardInfo.setTextColor(getResources().getColor(R.color.green));
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.shen_fen_zheng_wei_shang_chuan);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				tvCardInfo.setCompoundDrawables(drawable, null, null, null);

				tvCardInfo.setText(UiHelper.getString(R.string.card_is_not_upload));
				tvCardInfo.setTextColor(getResources().getColor(R.color.standard_red));
				// 收货人身份证照片不存在时弹出上传提示
				showGoodNewsDialog();
			}
			// The address id is stored as a tag on both pay buttons under the same key.
			tvPayment.setTag(R.id.order_pay_detail_address, addressListPOJO.getAddressId());
			llQuickPay.setTag(R.id.order_pay_detail_address, addressListPOJO.getAddressId());
		}
	}

	/**
	 * 设置订单信息
	 */
	private void setOrderInfo() {
		if (mOrderSettlementPOJO != null) {
			// 地址
			mAddressListPOJO = mOrderSettlementPOJO.getAddress();
			setReceiverAddress(mAddressListPOJO);

			// 支付方式列表和按钮文字
			List<Integer> paymentList = mOrderSettlementPOJO.getPayTypeList();
			showQuickPaymentBtn(mOrderSettlementPOJO.getButtonTitle(), paymentList);

			// 提示信息
			boolean isOpenTips = (Boolean) CommonVariables.getInstance().getObjectOrDefault(
					"orderTipsRemind", false);
			if (!isOpenTips) {
				// 弹出提示信息
				showTipsDialog();
			}
			// tips page
			llTips.setVisibility(View.GONE);

			// 商品信息
			llGoodsItemView.setGoodsItem(1, mShopSalesLogic,
					mOrderSettlementPOJO.getShopOfOrderPOJOs());

			// 快递费用
			llExpressSelectedView.setSupportExpress(mOrderSettlementPOJO.getExpressSelectorGroup());

			// 金额信息
			llBalanceInfoView.setBalanceInfo(2,
					mOrderSettlementPOJO.getSafeProductInsurance(), mOrderSettlementPOJO.getOrderSettlementInfoList());

			// 是否有余额income
			boolean isNoIncomeMoney = false;
			// A balance of 0 or less hides the balance row. Otherwise etMoney is prefilled with
			// the whole balance at two decimals, so with the toggle on the full balance is applied
			// by default.
			mIncome = NumberUtil.roundToTwoDecimals(mOrderSettlementPOJO.getIncome());
			if (mIncome <= 0) {
				llIncomeTopLine.setVisibility(View.GONE);
				llIncome.setVisibility(View.GONE);
				isNoIncomeMoney = true;
			} else {
				llIncomeTopLine.setVisibility(View.VISIBLE);
				llIncome.setVisibility(View.VISIBLE);
				isNoIncomeMoney = false;

				String balance = NumberUtil.formatTwoDecimals(mIncome);
				etMoney.setText(balance);
			}

			// 协议信息
			llAgreementView.setAgreement(mOrderSettlementPOJO.getProtocolList());

			// 实付金额
			setTotalPrice(mOrderSettlementPOJO.getTotalPrice());

			// 商品数量
			setTotalCount(mOrderSettlementPOJO.getBuyNum());

			// 优惠券
			mTicketId = mOrderSettlementPOJO.getTicketId();// 优惠券ID
			isNotTicket = mTicketId == 0;// 有无优惠券
			// Must follow the isNotTicket assignment, because checkTicket branches on it.
			checkTicket(mOrderSettlementPOJO.getTicketTitle(), mOrderSettlementPOJO.getTicketMoney());

			// The balance toggle is switched on after every settlement, so a user's earlier "off"
			// choice is reset.
			tlbAmountPayCheck.toggleOn();
			isUseAmountPay = true;// 是否使用余额
			// The top spacer is hidden only when there is neither a balance nor a coupon.
			if (isNoIncomeMoney && isNotTicket) {
				viewTopSpace.setVisibility(View.GONE);
			} else {
				// 开关、分割线显示
				if (isNoIncomeMoney && isNotTicket) {
					viewTicketTopLine.setVisibility(View.GONE);// 分割线隐藏
				} else {
					viewTicketTopLine.setVisibility(View.VISIBLE);// 分割线显示
				}
				viewTopSpace.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 检查优惠券
	 *
	 * @param title
	 * @param money
	 */
	private void checkTicket(String title, double money) {
		// With coupons available, the row is shown and made clickable, then either the coupon
		// details (mTicketId > 0) or the "not used" text with mTicketMoney reset to 0, and the
		// total is recomputed. Without coupons, the row and its dividers are hidden and the total
		// is left as it is.
		if (!isNotTicket) {// 有优惠券

			viewTicketTopLine.setVisibility(View.VISIBLE);
			viewTicketBottomLine.setVisibility(View.VISIBLE);
			rlTicketContainer.setVisibility(View.VISIBLE);
			llTicketTop.setVisibility(View.VISIBLE);
			ClickUtil.bindNoFastClick(rlTicketContainer, this);

			// 优惠券
			if (mTicketId > 0) {
				// 优惠券信息
				llTicketDesc.setVisibility(View.VISIBLE);
				tvNotUseTicket.setVisibility(View.GONE);

				mTicketMoney = money;
				tvTicketInfo.setText(title);

				// 优惠券面额
				String ticketMoney = "¥" + NumberFormatUtil.formatPrice(mTicketMoney);
				tvTicketFee.setText(ticketMoney);
			} else {
				// 优惠券信息
				llTicketDesc.setVisibility(View.GONE);
				tvNotUseTicket.setVisibility(View.VISIBLE);

				mTicketMoney = 0d;
			}

			// 计算总费用
			checkAllTotalFee();
		} else {
			llTicketTop.setVisibility(View.GONE);// 文字容器
			tvTicketInfo.setVisibility(View.VISIBLE);// 中间文字提示
			tvTicketInfo.setText(UiHelper.getString(R.string.has_not_ticket));
			rlTicketContainer.setVisibility(View.GONE);// 优惠券容器
			viewTicketTopLine.setVisibility(View.GONE);// 上分割线
			viewTicketBottomLine.setVisibility(View.GONE);// 下分割线
		}
	}

	/**
	 * 校验总费用
	 */
	private void checkAllTotalFee() {
		// Does nothing before the first settlement. etMoney is read on every call, so typed
		// amounts change the total as the user types.
		if (mOrderSettlementPOJO != null) {
			// 总价钱
			double totalFee = mOrderSettlementPOJO.getTotalPrice();

			// 优惠券金额
			if (mTicketId > 0) {
				totalFee -= mTicketMoney;
			}

			// 使用余额支付
			if (isUseAmountPay) {
				String amount = etMoney.getText().toString().trim();
				mAmountMoney = 0d;
				if (!TextUtils.isEmpty(amount)) {
					// Any non-empty text is parsed as a number; an empty field counts as no
					// balance used.
					mAmountMoney = NumberUtil.parseDouble(amount);
				}
			} else {
				mAmountMoney = 0d;
			}
			// Payable = server total − coupon (only when mTicketId > 0) − balance used. Example:
			// 120.00 − 10.00 − 30.50 = 79.50. An empty balance field sets mAmountMoney to zero.
			setTotalPrice(totalFee - mAmountMoney);
		}
	}

	/**
	 * 显示钱
	 *
	 * @param price
	 *            钱
	 */
	private void setTotalPrice(double price) {
		// The stored value is rounded first, and that rounded value is what submitOrder checks and
		// the payment screen receives.
		mTotalPrice = NumberUtil.roundToTwoDecimals(price);
		String totalPrice = "¥" + NumberUtil.formatTwoDecimals(mTotalPrice);
		tvTotalPrice.setText(totalPrice);
	}

	/**
	 * 总数量 设置总数量
	 *
	 * @param totalCount
	 *            数量
	 */
	private void setTotalCount(long totalCount) {
		// 负数按0处理
		if (totalCount <= 0) {
			// Negative counts are clamped to 0. The text is still set, but the view is then
			// hidden.
			totalCount = 0;
		}
		String count = String.format(UiHelper.getString(R.string.total_count_goods), totalCount);
		tvTotalCount.setText(count);

		tvTotalCount.setVisibility(View.GONE);
	}

	/**
	 * 留言数量展示
	 *
	 * @param len
	 *            留言字数
	 */
	private void setMsgCount(int len) {
		// Negative lengths are clamped. The second number is the remaining characters: len 30
		// gives "30/110".
		if (len < 0) {
			len = 0;
		}
		String count = len + "/" + (140 - len);
		tvMsgCount.setText(count);
	}

	/**
	 * 上传收货人正面照
	 */
	private void showGoodNewsDialog() {
		// Resource defaults are used, and each of title, text and button is replaced separately by
		// the settlement's addressWarning value when that value is non-empty.
		String title = UiHelper.getString(R.string.good_news);
		String text = UiHelper.getString(R.string.good_news_content);
		String button = UiHelper.getString(R.string.upload_photo);
		if (mOrderSettlementPOJO != null) {
			if (mOrderSettlementPOJO.getAddressWarning() != null) {
				AddressWarningPOJO addressWarningPOJO = mOrderSettlementPOJO.getAddressWarning();
				String dialogTitle = addressWarningPOJO.getTitle();
				String dialogText = addressWarningPOJO.getText();
				String dialogButton = addressWarningPOJO.getButton();
				if (!TextUtils.isEmpty(dialogTitle)) {
					title = dialogTitle;
				}
				if (!TextUtils.isEmpty(dialogText)) {
					text = dialogText;
				}
				if (!TextUtils.isEmpty(dialogButton)) {
					button = dialogButton;
				}
			}
		}

		// The confirm button closes the dialog and opens the ID-card upload screen.
		DialogHelper.showTwoButtonDialog(this, title, text, button, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// 上传身份证图片
				uploadCard();
			}
		});
	}

	/**
	 * 上传身份证图片
	 */
	private void uploadCard() {
		// Opens the address detail screen with argument 2 and the current address; its result
		// returns under GET_CARD_ADDRESS_RESULT and triggers a refetch.
		GLViewPageDataModel orderPayViewPage = mViewPageDataModel.copy(mPageName);
		ActivityRouter.openAddressDetail(mContext, orderPayViewPage, 2,
				GET_CARD_ADDRESS_RESULT, mAddressListPOJO);
	}

	@Override
	protected void onDestroy() {
		// Releases the shop logic and clears CustomLinkLogic before the base teardown.
		if (mShopSalesLogic != null) {
			mShopSalesLogic.release();
		}

		CustomLinkLogic.clear();

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Address and ID-card results both carry "addressListPOJO" and trigger a refetch, and null
		// data (a cancelled pick) is ignored. A coupon result only updates the local id and
		// amount, with no server call: couponId 0 shows "not used" and the coupon amount is not
		// subtracted.
		switch (requestCode) {
			case REQUEST_CODE_ADDRESS:
			case GET_CARD_ADDRESS_RESULT:
				// 地址传值
				if (data != null) {
					mAddressListPOJO = (AddressListPOJO) data.getSerializableExtra("addressListPOJO");
					fetchData();
				}
				break;

			case REQUST_CODE_COUPON:
				// 优惠券传值
				if (data != null) {
					long id = data.getLongExtra("couponId", 0);
					String name = data.getStringExtra("couponTitle");
					double money = data.getDoubleExtra("couponValue", 0d);

					mTicketId = id;
					mTicketMoney = money;
					checkTicket(name, mTicketMoney);
				}
				break;
			default:
				break;
		}

		// Every result, whatever its request code and even with null data, is forwarded once the
		// payment manager exists.
		if (mPaymentLogic != null) {
			mPaymentLogic.handleResultIntent(data);
		}
	}

	@Override
	protected void setListener() {
		// All clickable views share onNoFastClick through ClickUtil's fast-click filter.
		ClickUtil.bindNoFastClick(tvPayment, this);
		ClickUtil.bindNoFastClick(llQuickPay, this);
		ClickUtil.bindNoFastClick(rlAddressIsEmpty, this);
		ClickUtil.bindNoFastClick(rlOrderAddressSelected, this);
		ClickUtil.bindNoFastClick(rlTicketContainer, this);
		ClickUtil.bindNoFastClick(etOrderPayMsg, this);

		llExpressSelectedView.setExpressChangedListener(this);

		// 同意协议事件
		llAgreementView.setCheckedChangedListener(new GLAgreementView.OnCheckedChangedListener() {

			@Override
			public void onChecked(boolean checked) {
				// The agreement state enables or disables both pay buttons and switches their
				// backgrounds to match; submitOrder checks the agreements as well.
				tvPayment.setEnabled(checked);
				llQuickPay.setEnabled(checked);
				if (checked) {
					tvPayment.setBackgroundResource(R.drawable.button_red);
					llQuickPay.setBackgroundResource(R.drawable.shape_round_black_border);
				} else {
					tvPayment.setBackgroundResource(R.drawable.standard_button_grey);
					llQuickPay.setBackgroundResource(R.drawable.standard_button_grey);
				}
			}
		});

		llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

			@Override
			public void onClickView() {
				// 重新刷新页面
				llReloadView.setViewByStatus(1000);
				ProgressDialogUtil.showLoading(mContext);
				isFirstLoading = true;

				fetchData();
			}
		});

		llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

			@Override
			public void onFloatViewClick(int type) {
				// Float-view type 1 scrolls back to the top; other types are ignored.
				switch (type) {
					case 1:
						svScroll.smoothScrollTo(0, 0);
						break;

					default:
						break;
				}

			}
		});

		// 滚动隐藏键盘处理
		svScroll.setOnScrollListener(new StickyScrollView.IOnScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// 隐藏键盘
				hideInput(etOrderPayMsg);
			}
		});

		// 商家模块全选或者全不选事件
		llGoodsItemView.setOnCheckedChanagedShopSalesListener(new GLOrderGoodsItemView.OnCheckedChanagedShopSalesListener() {

			@Override
			public void onCheckedChanaged(boolean isChecked) {
				// A shop selection change rebuilds the cart lines (1000) or the actIds of the
				// product selection (1001), then reprices through fetchData.
				if (mActionType == 1000) {
					mShopCartSettlementModels = mShopSalesLogic.buildShoppingCartSettlements();
					fetchData();
				} else if (mActionType == 1001) {
					String actIds = mShopSalesLogic.getCheckedActIds();
					mCartSettlementDirectModel.setActIds(actIds);
					fetchData();
				}
			}
		});

		// 余额支付
		tlbAmountPayCheck.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// When the toggle is on, a text watcher recomputes the total on each edit of
				// etMoney. When it is off, the recompute below uses a balance of 0.
				isUseAmountPay = on;
				if (isUseAmountPay) {
					etMoney.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							checkAllTotalFee();// 检查金额
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
				}

				// 检查金额
				checkAllTotalFee();
			}
		});

		// 留言数量监听
		etOrderPayMsg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the field's full length rather than the changed count, so pasted or deleted
				// text updates the counter correctly.
				int len = etOrderPayMsg.getText().length();
				setMsgCount(len);// 留言数量
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 选择收货地址
	 */
	private void chooseAddress() {
		// Starts a new view-page model instead of copying the intent's model, and passes the
		// current address id, or 0 when none is set.
		GLViewPageDataModel orderPayViewPage = new GLViewPageDataModel(mPageName);
		long addressId = 0;
		if (mAddressListPOJO != null) {
			addressId = mAddressListPOJO.getAddressId();
		}
		ActivityRouter.openChooseAddress(mContext, addressId, REQUEST_CODE_ADDRESS,
				orderPayViewPage);
	}

	/**
	 * 选择优惠券
	 */
	private void chooseCoupon() {
		// The coupon list is null before the first settlement; the current mTicketId is passed
		// with it.
		ArrayList couponListPOJOArrayList = null;
		if (mOrderSettlementPOJO != null) {
			couponListPOJOArrayList = (ArrayList) mOrderSettlementPOJO.getCouponListPOJOList();
		}
		ActivityRouter.openChooseCoupon(mContext, mTicketId, couponListPOJOArrayList,
				REQUST_CODE_COUPON);
	}

	@Override
	public void onNoFastClick(View v) {
		// Dispatches the filtered clicks: coupon row, default pay, quick pay, either address row,
		// and the message field.
		switch (v.getId()) {
			case R.id.rlTicketContainer:
				// 选择优惠券
				chooseCoupon();
				break;
			case R.id.tvPayment:
				// 提交订单支付
				submitOrder(BTN_DEFAULT_PAY);
				break;
			case R.id.llQuickPay:
				// 提交快捷支付
				submitOrder(BTN_QUICK_PAY);
				break;
			case R.id.rlAddressIsEmpty:
			case R.id.rlOrderAddressSelected:
				// 选择地址
				chooseAddress();
				break;
			case R.id.etOrderPayMsg:
				// 隐藏光标
				ViewUtil.setEditTextFocus(etOrderPayMsg, false);
				break;

			default:
				break;
		}
	}

	/**
	 * 当快递发生变化时，重新请求服务器，获取新的快递费
	 *
	 * @param hasChanged
	 */
	@Override
	public void onExpressChanged(boolean hasChanged) {
		// Refetches only when the express view reports a change; the flag lets the result handler
		// tell the view whether that refetch worked.
		mFetchData = hasChanged;
		if (mFetchData) {
			// 获取订单快递费用信息
			fetchData();
		}
	}

	/**
	 * 结算结果处理
	 */
	private class OrderSettlementApiHandler extends ResultSubscriber<OrderSettlementPOJO> {

		/**
		 * Every non-success path shows the empty-address row, reports failure to the express view
		 * if an express change caused the fetch, and runs requestFailure before the base class
		 * handling.
		 */
		public OrderSettlementApiHandler(Context context) {
			super(context);
		}

		/**
		 * Token失效
		 */
		@Override
		public void tokenExpired() {
			// On an expired token the screen falls back to its failure state before the base
			// subscriber handles the token.
			setReceiverAddress(true);
			if (mFetchData) {
				llExpressSelectedView.setFetchDataSuccess(false);
				mFetchData = false;
			}
			requestFailure();
			super.tokenExpired();
		}

		/**
		 * 请求成功
		 * 
		 * @param result
		 */
		@Override
		public void success(GsonResult<OrderSettlementPOJO> result) {
			// The express view is told about success before the settlement is rendered.
			if (mFetchData) {
				llExpressSelectedView.setFetchDataSuccess(true);
				mFetchData = false;
			}

			requestSuccess(result.getModel());
		}

		/**
		 * 请求失败
		 * 
		 * @param result
		 */
		@Override
		public void failure(GsonResult<OrderSettlementPOJO> result) {
			// Generic failure: same cleanup as the other error paths, then base failure handling.
			setReceiverAddress(true);
			if (mFetchData) {
				llExpressSelectedView.setFetchDataSuccess(false);
				mFetchData = false;
			}
			requestFailure();
			super.failure(result);
		}

		/**
		 * 请求超时
		 */
		@Override
		public void requestTimeout() {
			// Timeout: same cleanup as the other error paths.
			setReceiverAddress(true);
			if (mFetchData) {
				llExpressSelectedView.setFetchDataSuccess(false);
				mFetchData = false;
			}
			requestFailure();
			super.requestTimeout();
		}

		/**
		 * 连接请求失败
		 */
		@Override
		public void connectFailed() {
			// Connection failure: same cleanup as the other error paths.
			setReceiverAddress(true);
			if (mFetchData) {
				llExpressSelectedView.setFetchDataSuccess(false);
				mFetchData = false;
			}
			requestFailure();
			super.connectFailed();
		}

	}

	// 接受支付成功或者失败的广播
	@Override
	protected IntentFilter getStickyIntentFilter() {
		// Registers only the pay-result action for the sticky receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("module.zhefengle.on_pay_result_action");
		return intentFilter;
	}

	@Override
	protected void onStickyNotify(Context context, Intent intent) {
		// Forwards the pay result together with the tag from createOrderSuccess. It is ignored
		// when no quick-pay result has arrived on this screen, because mPaymentLogic is still
		// null.
		if ("module.zhefengle.on_pay_result_action".equals(intent.getAction())) {
			if (mPaymentLogic != null) {
				GLViewPageDataModel orderPayViewPage = mViewPageDataModel.copy(mPageName);
				mPaymentLogic.onPayReturn(this, intent, mOrderTagPOJO, true, orderPayViewPage);
			}
		}
	}

	@Override
	public boolean needUserLogin() {
		// The screen requires a logged-in user; fetchData and submitOrder read the user id from
		// the session.
		return true;
	}
}
