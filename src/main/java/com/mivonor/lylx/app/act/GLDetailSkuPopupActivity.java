/*
 * Bottom-anchored popup where the user picks up to two SKU property values (A and B) and a
 * quantity, then adds to cart or buys, with the choice returned to the caller through setResult.
 * initData reads the SKU data, purchase limit, activity status, disable flags and size chart from
 * the launching extras. initView sizes the window and then either loads the SKU data and size
 * chart over the network or calls initSpec straight away, which builds one CheckableHolder-backed
 * button per property value. Each button click runs onSpecBtnClick, which stores the selection in
 * mAVal/mBVal, greys out values whose combination has no stock, and calls checkConfirmBtn to clamp
 * the quantity, reprice and enable the buy buttons. Activity-status broadcasts and login results
 * feed back into the same limit and confirm paths.
 */
package com.mivonor.lylx.app.act;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.StatusBarManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.pojo.SizeChartCell;
import com.mivonor.lylx.app.pojo.SizeChartPOJO;
import com.mivonor.lylx.app.pojo.SizeChartRow;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SafeParser;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.GLSizeChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Dialog-style activity; the base class calls initData, initView and setListener, and those must
 * run in that order because initView reads the extras stored by initData.
 */
public class GLDetailSkuPopupActivity extends GLParentDiaActivity {
    private int color;
    /**
     * One holder per A value button, in the same order as mAVals; filled only by initSpec.
     */
    private List<CheckableHolder> mAPropertyViews = new ArrayList<CheckableHolder>();
    /**
     * One holder per B value button, in the same order as mBVals.
     */
    private List<CheckableHolder> mBPropertyViews = new ArrayList<CheckableHolder>();

    private View rlParentContainer = null;
    private ImageView ivClose = null;

    private LinearLayout llPropertyAContainer = null;
    private TextView tvPropertyAName = null;
    private FlowLayout flPropertyAValues = null;
    private TextView tvSizeTable = null;
    private ViewGroup llPropertyBContainer = null;
    private TextView tvPropertyBName = null;
    private FlowLayout flPropertyBValues = null;

    private EditText etBuyNumContent = null;
    private TextView tvTotalPrice = null;
    private TextView tvSkuStock=null;

    private GLSizeChartView llSizeChart = null;

    private ImageView ivBuyNumDecrease = null;
    private ImageView ivBuyNumIncrease = null;

    private TextView tvAddOrBuy = null;
    private TextView tvLimitNumText = null;

    private TextView tvAddToCart = null;
    private TextView tvPurchaseImmediately = null;

    /**
     * Source of every stock, price and SKU lookup; it must be non-null before initSpec or any
     * quantity/price check runs.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    private long mShareId = 0;
    private boolean isNewOwn = false;
    /**
     * Chooses between the single add/buy button and the two-button layout, and whether the
     * group-buy price is used.
     */
    private int mType = TYPE_ADD_TO_CART;
    private boolean hasSizeChart = false;//是否有尺码表
    private String mPromptText = null;

    private List<ItemSkuPOJO.ValueSku> mAVals = null;
    private List<ItemSkuPOJO.ValueSku> mBVals = null;

    private String mAName = null;
    /**
     * Selected A value; null means nothing chosen, and the placeholder "无需设置" is stored when
     * property A is declared as not needing a choice.
     */
    private String mAVal = null;
    private String mBName = null;
    /**
     * Selected B value, same rules as mAVal.
     */
    private String mBVal = null;
    /**
     * Mirrors etBuyNumContent; checkBuyNum re-reads it from the text box, so the text box is what
     * the code treats as current.
     */
    private int mBuyNum = 0;
    private SizeChartPOJO mSizeChartPOJO = null;//尺码表

    /**
     * Only applied while isPurchaseLimitByStaus is true and the value is above zero.
     */
    private int mLimitNum = 0;
    private String mLimitNumText = null;

    /**
     * -1 means unknown; status 1 or 5 counts as started and 2 as over.
     */
    private int mActiveStatus = -1;//活动状态
    private boolean isDisableCart = false;	//禁用购物车
    private boolean isDisableDirectBuy = false;	//禁用立即购买

    private String mItemMainThumbImgUrl = null;	//商品主图

    //点击按钮类型
    public static final int BTN_NORMAL = 1000;
    /**
     * BTN_* values are returned to the caller as the "btnType" extra to tell which button
     * confirmed.
     */
    public static final int BTN_ADD_TO_CART = 1001;
    public static final int BTN_BUY = 1002;
    //创建详情页面类型

    public static final int TYPE_ADD_TO_CART = 1;
    public static final int TYPE_BUY = 2;
    /**
     * TYPE_ORG_BUY and TYPE_GROUP_BUY both switch setShowBuyBtn to the two-button layout.
     */
    public static final int TYPE_ORG_BUY = 3;
    public static final int TYPE_GROUP_BUY = 4;
    // 活动状态
    public static final String INTENT_ACTIVE_STATUS = "intentActiveStatus";
    // 是否有尺码表
    public static final String INTENT_HAS_SIZE_CHART = "hasSizeChart";
    // 提示文案
    public static final String INTENT_PROMPT_TEXT = "strPromptText";

    /**
     * Extras keys read by initData; absent keys fall back to the defaults given there.
     */
    public static final String INTENT_LIMIT_NUM = "intentLimitNum";
    public static final String INTENT_LIMIT_NUM_TEXT = "intentLimitNumText";
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_ITEM_SKU = "itemSku";
    public static final String INTENT_IS_NEW_OWN = "isNewOwn";
    public static final String INTENT_SHARE_ID = "shareId";
    public static final String INTENT_MAIN_IMG_URL = "itemMainThumbImgUrl";


    /**
     * Request code used by toUserLoginOrRegisterAct and handled in onActivityResult.
     */
    public static final int REQUEST_LOGIN_OR_REGISTER = 1;
    /**
     * Request code used only by toLoginAct.
     */
    public static final int REQUEST_LOGIN = 10001;

    /**
     * Tags that tell a CheckableHolder which property list it belongs to.
     */
    private static final int TYPE_A = 0;
    private static final int TYPE_B = 1;

    //返回状态
    public static final int RESULT_CODE_DEFAULT = 0;
    /**
     * Returned with the full selection intent when confirmResult succeeds.
     */
    public static final int RESULT_CODE_SELECTED = 1;
    /**
     * Returned when no SKU data arrived in the extras.
     */
    public static final int RESULT_CODE_ERROR = 2;
    //尺码表
    public static final String INTENT_SIZE_CHART = "sizeChart";

    public static final String INTENT_IS_DISABLE_CART = "intentIsDisableCart";
    public static final String INTENT_IS_DISABLE_DIRECT_BUY = "intentIsDisableDirectBuy";

    /**
     * Summary line showing either which properties still need choosing or the chosen values.
     */
    private TextView mSelectedText;
    private View mHeaderSpace;
    /**
     * Read by checkNewOwn; when it is null that check always fails and the cart buttons do
     * nothing.
     */
    private GoodsDetailPOJO mGoodsDetailPOJO;

    @Override
    protected void initData() {
        this.color = Color.parseColor("#7f000000");
        StatusBarManager sbm = new StatusBarManager(this);
        // Transparent status bar tinted with the semi-transparent background colour, so the dimmed
        // area covers the whole screen.
        sbm.setTransparent(true);
        sbm.setStatusBarColor(UiHelper.getColor(R.color.alpha_bg_black));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mItemSkuPOJO = (ItemSkuPOJO) extras.getSerializable(INTENT_ITEM_SKU);
            this.mShareId = extras.getLong(INTENT_SHARE_ID, 0);
            this.isNewOwn = extras.getBoolean(INTENT_IS_NEW_OWN, false);
            this.mType = extras.getInt(INTENT_TYPE, TYPE_ADD_TO_CART);
            // Empty defaults let TextUtils.isEmpty handle missing keys without null checks
            // elsewhere.
            this.mPromptText =extras.getString(INTENT_PROMPT_TEXT,"");
            this.mLimitNum = extras.getInt(INTENT_LIMIT_NUM, 0);
            this.mLimitNumText = extras.getString(INTENT_LIMIT_NUM_TEXT, "");
            this.mActiveStatus = extras.getInt(INTENT_ACTIVE_STATUS, -1);
            this.isDisableCart = extras.getBoolean(INTENT_IS_DISABLE_CART, false);	//默认false
            this.isDisableDirectBuy = extras.getBoolean(INTENT_IS_DISABLE_DIRECT_BUY, false);	//默认false
            this.mItemMainThumbImgUrl = extras.getString(INTENT_MAIN_IMG_URL, "");
            this.hasSizeChart = extras.getBoolean(INTENT_HAS_SIZE_CHART,false);
            // Left null when the key is missing, which makes initView fetch the size chart from
            // the server.
            this.mSizeChartPOJO = (SizeChartPOJO) extras.get(INTENT_SIZE_CHART);
            this.mGoodsDetailPOJO = (GoodsDetailPOJO)extras.getSerializable("mGoodsDetailPOJO");
        }
        // The default result is set up front so that closing the popup without confirming reports
        // RESULT_CODE_DEFAULT to the caller.
        if (mItemSkuPOJO == null){
            setResult(RESULT_CODE_ERROR);
            ActivityNavigator.getInstance().closeActivity(this);
        }else{
            setResult(RESULT_CODE_DEFAULT);
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_detail_sku_popup_layout);

        Window dialogWindow = getWindow();
        // Full width, wrap-content height and bottom gravity make the dialog window sit as a
        // bottom sheet.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        this.rlParentContainer = findView(R.id.rlParentContainer);
        this.ivClose = (ImageView) findView(R.id.ivClose);
        TextView tipTextView = (TextView) findView(R.id.tvSkuHint);
        this.llPropertyAContainer = (LinearLayout) findView(R.id.llPropertyAContainer);
        this.tvPropertyAName = (TextView) findView(R.id.tvPropertyAName);
        this.llSizeChart = (GLSizeChartView)findView(R.id.llSizeChart);
        this.llPropertyBContainer = (ViewGroup) findView(R.id.llPropertyBContainer);
        this.tvPropertyBName = (TextView) findView(R.id.tvPropertyBName);
        this.flPropertyAValues = (FlowLayout) findView(R.id.flPropertyAValues);
        this.flPropertyBValues = (FlowLayout) findView(R.id.flPropertyBValues);
        this.etBuyNumContent = (EditText) findView(R.id.etBuyNumContent);
        this.tvSizeTable = (TextView) findView(R.id.tvSizeTable);
        this.ivBuyNumDecrease = (ImageView) findView(R.id.ivBuyNumDecrease);
        this.ivBuyNumIncrease = (ImageView) findView(R.id.ivBuyNumIncrease);
        this.tvAddOrBuy = (TextView) findView(R.id.tvAddOrBuy);
        this.tvLimitNumText = (TextView) findView(R.id.tvLimitNumText);
        this.tvAddToCart = (TextView) findView(R.id.tvAddToCart);
        this.tvPurchaseImmediately = (TextView) findView(R.id.tvPurchaseImmediately);
        this.tvTotalPrice = (TextView) findView(R.id.tvTotalPrice);
        this.tvSkuStock = (TextView)findView(R.id.tvSkuStock);
        ImageView goodsLogoView = (ImageView) findView(R.id.goods_image);
        mSelectedText = (TextView) findView(R.id.selected_value);
        DisplayImageOptions options = ImageOptionsUtils.createOptions(R.drawable.album_default, R.drawable.album_default, R.drawable.album_default);
        ImageUtil.displayImage(mItemMainThumbImgUrl, goodsLogoView, options);
        mHeaderSpace = findView(R.id.header_space);
        // The spacer above the sheet takes 20% of the content height, e.g. 1600 px gives a 320 px
        // spacer.
        int height = DeviceUtil.getContentHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHeaderSpace.getLayoutParams();
        params.height = (int)(height * 0.2);
        String tipText = "";
        // A custom prompt that already starts with "温馨提示" is shown as is; any other prompt is
        // wrapped in the sku_tips_replace format; with no prompt the default tip is used. All
        // three go through Html.fromHtml, so markup in them is rendered.
        if(!TextUtils.isEmpty(this.mPromptText)){
            tipText = this.mPromptText;
            if(!this.mPromptText.startsWith("温馨提示")){
                tipText = String.format(UiHelper.getString(R.string.sku_tips_replace), this.mPromptText);
            }
        }else{
            tipText = UiHelper.getString(R.string.sku_tips);
        }
        tipTextView.setText(Html.fromHtml(tipText));

        // Styling for the inline one-row size chart that showSizeChart fills when an A value is
        // checked.
        llSizeChart.setHeaderDividerDrawableId(R.drawable.standard_width_line_divider);
        llSizeChart.setHeaderCellTextColorId(R.color.zfl_dark_grey);
        llSizeChart.setHeaderCellBackgroundColorId(R.color.bg_dark_gray);
        llSizeChart.setHeaderCellLineBackgroundColorId(R.color.zfl_dividing_line);

        ViewUtil.setUnderline(tvSizeTable);
        // The "size table" link is shown only when the caller said a chart exists.
        if(!hasSizeChart){
            tvSizeTable.setVisibility(View.GONE);
        }
        //设置限购文案
        setLimitNumText();

        // 默认禁用购买按钮
        setShowBuyBtn(false);

        // With no SKU data, the item detail is fetched first and it chains the size chart fetch;
        // with no chart, only the chart is fetched; both paths end in initSpec. Only when both are
        // present is initSpec called directly.
        if(this.mItemSkuPOJO == null) {
            ProgressDialogUtil.showLoading(mContext);
            fetchItemDetail();
        }else if (this.mSizeChartPOJO == null){
            ProgressDialogUtil.showLoading(mContext);
            fetchSizeChart();
        }else{
            initSpec();
        }

    }

    /**
     * Sets the limit text only when a limit and its text are both present, and shows it only while
     * the activity is running; otherwise its visibility is left as it is.
     */
    private void setLimitNumText(){
        if(mLimitNum > 0 && !TextUtils.isEmpty(mLimitNumText)){
            tvLimitNumText.setText(mLimitNumText);

            if(isPurchaseLimitByStaus()) {
                tvLimitNumText.setVisibility(View.VISIBLE);
            } else {
                tvLimitNumText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回当前是否限购中
     * @return
     */
    private boolean isPurchaseLimitByStaus() {
        // True only while the status counts as started and not over, e.g. status 1 or 5 gives true
        // and 2 or -1 gives false.
        return isActiveStartByStatus() && ! isActiveOverByStatus();
    }

    /**
     * 用当前状态通知返回
     * @return 是否开始
     */
    private boolean isActiveStartByStatus() {
        if (mActiveStatus != -1) {
            return mActiveStatus == 1
                    || mActiveStatus == 5;
        }

        return false;
    }

    /**
     * 用当前状态通知返回
     * @return 是否结束
     */
    private boolean isActiveOverByStatus() {
        if (mActiveStatus != -1) {
            return mActiveStatus == 2;
        }
        return false;
    }

    /**
     * Passes for both started and over statuses and shows a "not started" toast for any other
     * status.
     */
    private boolean checkActiveShareLimitStart() {
        if (isActiveStartByStatus()
                || isActiveOverByStatus()){
            return true;
        } else {
            ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.detal_is_start_tips));
            return false;
        }
    }
    /**
     * 结束之后禁止点击
     */
    private boolean checkActiveShareLimitOver() {
        // Used by confirmResult to block confirmation once the activity is over, after showing a
        // toast.
        if(isActiveOverByStatus()) {
            ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.detal_is_over_tips));
            return true;
        }
        return false;
    }

    /**
     * 开关购买按钮
     */
    private void setShowBuyBtn(boolean enable) {
        // 团购商品
        if (mType == TYPE_ORG_BUY || mType == TYPE_GROUP_BUY) {
            tvAddOrBuy.setVisibility(View.GONE);

            tvAddToCart.setVisibility(View.VISIBLE);
            tvPurchaseImmediately.setVisibility(View.VISIBLE);

            setAddToCartEnabled(enable && !isDisableCart);
            setPurchaseImmediatelyEnabled(enable && !isDisableDirectBuy);
        }
        // 非团购
        else {
            // Only TYPE_ADD_TO_CART and TYPE_BUY set a label; any other type keeps the layout's
            // text.
            if (mType == TYPE_ADD_TO_CART) {
                tvAddOrBuy.setText(UiHelper.getString(R.string.add_to_cart));
            } else if (mType == TYPE_BUY) {
                tvAddOrBuy.setText(UiHelper.getString(R.string.purchase_immediately));
            }
            tvAddOrBuy.setVisibility(View.VISIBLE);

            tvAddToCart.setVisibility(View.GONE);
            tvPurchaseImmediately.setVisibility(View.GONE);

            setAddOrBuyEnabled(enable);
        }
    }

    /**
     * 开关加入购物车/立即购买按钮
     * @param enable
     */
    private void setAddOrBuyEnabled(boolean enable) {
        // setEnabled alone does not change the look, so background and text colour are switched
        // with it.
        tvAddOrBuy.setEnabled(enable);
        if(enable) {
            tvAddOrBuy.setBackgroundResource(R.drawable.button_red);
            tvAddOrBuy.setTextColor(UiHelper.getColor(R.color.standard_white));
        }else{
            tvAddOrBuy.setBackgroundResource(R.drawable.sku_button_grey);
            tvAddOrBuy.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    /**
     * 开关加入购物车按钮
     * @param enable
     */
    private void setAddToCartEnabled(boolean enable) {
        tvAddToCart.setEnabled(enable);
        if(enable) {
            tvAddToCart.setBackgroundResource(R.drawable.btn_black_selector);
            tvAddToCart.setTextColor(UiHelper.getColor(R.color.standard_white));
        }else{
            tvAddToCart.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvAddToCart.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    /**
     * 开关立即购买按钮
     * @param enable
     */
    private void setPurchaseImmediatelyEnabled(boolean enable) {
        tvPurchaseImmediately.setEnabled(enable);
        if(enable) {
            tvPurchaseImmediately.setBackgroundResource(R.drawable.btn_red_selector);
            tvPurchaseImmediately.setTextColor(UiHelper.getColor(R.color.standard_white));
        }else{
            tvPurchaseImmediately.setBackgroundResource(R.drawable.btn_sku_button_grey);
            tvPurchaseImmediately.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
        }
    }

    @Override
    protected void setListener() {
        // All these views route through onNoFastClick, which ClickUtil calls only for clicks not
        // made in quick succession.
        ClickUtil.setOnNoFastClickListener(rlParentContainer,this);
        ClickUtil.setOnNoFastClickListener(ivClose,this);
        ClickUtil.setOnNoFastClickListener(tvSizeTable, this);
        ClickUtil.setOnNoFastClickListener(ivBuyNumDecrease,this);
        ClickUtil.setOnNoFastClickListener(ivBuyNumIncrease,this);
        ClickUtil.setOnNoFastClickListener(tvAddToCart, this);
        ClickUtil.setOnNoFastClickListener(tvPurchaseImmediately, this);
        ClickUtil.setOnNoFastClickListener(tvAddOrBuy,this);

        // Pressing the keyboard action re-reads and clamps the typed quantity; returning false
        // leaves the IME's default handling in place.
        this.etBuyNumContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                checkBuyNum();
                checkConfirmBtn();
                return false;
            }
        });
    }




    //初始化规格
    private void initSpec() {
        // Empty names or the "无需设置" placeholder hide the whole property row, so no buttons are
        // created for it.
        this.mAName = this.mItemSkuPOJO.getaName();
        this.mAVals = this.mItemSkuPOJO.getaVals();
        this.mBName = this.mItemSkuPOJO.getbName();
        this.mBVals = this.mItemSkuPOJO.getbVals();
        if (TextUtils.isEmpty(this.mAName) || this.mAName.equals("无需设置")) {
            this.llPropertyAContainer.setVisibility(View.GONE);
        } else {
            String name = this.mAName + ":";
            this.tvPropertyAName.setText(name);

            // Measuring with 0,0 (unspecified) gives the label's natural height, which the
            // size-table link copies so both line up.
            this.tvPropertyAName.measure(0,0);
            //设置查看尺码表位置
            ViewGroup.LayoutParams params = this.tvSizeTable.getLayoutParams();
            params.height = this.tvPropertyAName.getMeasuredHeight();
            this.tvSizeTable.setLayoutParams(params);

            int size = this.mAVals.size();
            // One button per value; each holder is its own click listener and is stored in the
            // same order as the value list.
            for (int i = 0; i < size; i++) {
                String value = this.mAVals.get(i).getValue();
                View skuBtnContainer = this.createSkuBtnContainer(value,
                        this.flPropertyAValues);
                this.flPropertyAValues.addView(skuBtnContainer);
                TextView buyBtn = (TextView) this.findView(skuBtnContainer,
                        R.id.sku_btn);
                CheckableHolder holder = new CheckableHolder(TYPE_A, buyBtn,
                        value);
                buyBtn.setOnClickListener(holder);
                this.mAPropertyViews.add(holder);
            }
        }

        if (TextUtils.isEmpty(this.mBName) || this.mBName.equals("无需设置")) {
            this.llPropertyBContainer.setVisibility(View.GONE);
        } else {
            String name = this.mBName + ":";
            this.tvPropertyBName.setText(name);
            int size = this.mBVals.size();
            for (int i = 0; i < size; i++) {
                String value = this.mBVals.get(i).getValue();
                View skuBtnContainer = this.createSkuBtnContainer(value,
                        this.flPropertyBValues);
                this.flPropertyBValues.addView(skuBtnContainer);
                TextView buyBtn = (TextView) this.findView(skuBtnContainer,
                        R.id.sku_btn);
                CheckableHolder holder = new CheckableHolder(TYPE_B, buyBtn,
                        value);
                buyBtn.setOnClickListener(holder);
                this.mBPropertyViews.add(holder);
            }
        }

        //如果AName = 无需设置
        if ("无需设置".equals(this.mAName)) {
            this.setAllSpecBtnUnChecked(TYPE_A);
            this.mAVal = "无需设置";
            if (this.mItemSkuPOJO.getStock(this.mAVal, this.mBVal) > 0){
                if ((this.mBuyNum < 1)){
                    this.mBuyNum = 1;
                    this.etBuyNumContent.setText(String.valueOf(this.mBuyNum));
                }
            }
            this.checkConfirmBtn();
        }

        //如果BName = 无需设置
        if ("无需设置".equals(this.mBName)) {
            this.setAllSpecBtnUnChecked(TYPE_B);
            this.mBVal = "无需设置";
            if (this.mItemSkuPOJO.getStock(this.mAVal, this.mBVal) > 0){
                if ((this.mBuyNum < 1)){
                    this.mBuyNum = 1;
                    this.etBuyNumContent.setText(String.valueOf(this.mBuyNum));
                }
            }
            this.checkConfirmBtn();
        }
        // A single B value is auto-selected; only when there are no B buttons is a single A value
        // auto-selected, so with several B values a lone A value stays unselected.
        if (!CollectionUtil.isCollectionEmpty(this.mBPropertyViews)) {
            if (this.mBPropertyViews.size() == 1) {
                this.onSpecBtnClick(this.mBPropertyViews.get(0));
            }
        } else if (!CollectionUtil.isCollectionEmpty(this.mAPropertyViews)
                && CollectionUtil.isCollectionEmpty(this.mBPropertyViews)) {
            if (this.mAPropertyViews.size() == 1) {
                this.onSpecBtnClick(this.mAPropertyViews.get(0));
            }
        }
        // Marks values whose total stock over all partner values is zero as permanently disabled
        // before anything else is drawn.
        this.filtrateAndInvalidateAllSpecBtn();
        //check
        this.etBuyNumContent.setText(String.valueOf("1"));
        this.checkBuyNum();
        this.checkPrice();
        this.checkConfirmBtn();
        setSelectedText();
    }

    /**
     * Example: with names Color and Size and nothing chosen it shows 请选择"Color"、"Size"; after
     * choosing Red only it shows 已选择"Red". With neither property present the line is made
     * invisible but keeps its space.
     */
    private void setSelectedText(){
        if(TextUtils.isEmpty(this.mAName) || this.mAName.equals("无需设置")){
            if(TextUtils.isEmpty(this.mBName) || this.mBName.equals("无需设置")){
                mSelectedText.setVisibility(View.INVISIBLE);
                return ;
            }
        }
        StringBuilder selectedText = new StringBuilder();
        if((TextUtils.isEmpty(this.mAVal) || this.mAVal.equals("无需设置"))
                && (TextUtils.isEmpty(this.mBVal) || this.mBVal.equals("无需设置"))){
            selectedText.append("请选择");
            if(!TextUtils.isEmpty(this.mAName) && !this.mAName.equals("无需设置")){
                selectedText.append("\"").append(this.mAName).append("\"");
                if(!TextUtils.isEmpty(this.mBName) && !this.mBName.equals("无需设置")){
                    selectedText.append("、");
                }
            }
            if(!TextUtils.isEmpty(this.mBName) && !this.mBName.equals("无需设置")){
                selectedText.append("\"").append(this.mBName).append("\"");
            }
        }else{
            selectedText.append("已选择");
            if(!TextUtils.isEmpty(this.mAVal) && !this.mAVal.equals("无需设置")){
                selectedText.append("\"").append(this.mAVal).append("\"");
                if(!TextUtils.isEmpty(this.mBVal) && !this.mBVal.equals("无需设置")){
                    selectedText.append("、");
                }
            }
            if(!TextUtils.isEmpty(this.mBVal) && !this.mBVal.equals("无需设置")){
                selectedText.append("\"").append(this.mBVal).append("\"");
            }
        }
        mSelectedText.setVisibility(View.VISIBLE);
        mSelectedText.setText(selectedText.toString());
    }

    //请求商品详情
    private void fetchItemDetail() {
        // Signed request for the SKU data by share id; on success the model is stored and the size
        // chart fetch is chained, so initSpec runs only after both calls.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("shareId", mShareId);
        params.put("op", "sku");
        params.put("apiv", 3);
        this.addSubscription(ApiClient.createHttpsApi()
                .getItemDetail("item_detail.html", ApiClient.signParams(this.mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSkuPOJO>(this.mContext) {
                    @Override
                    public void success(GsonResult<ItemSkuPOJO> result) {
                        super.success(result);
                        GLDetailSkuPopupActivity.this.mItemSkuPOJO = result.getModel();
                        //更新数据
                        fetchSizeChart();
                    }
                    @Override
                    public void failure(GsonResult<ItemSkuPOJO> result) {

                    }
                }));
    }

    //获取尺码表
    private void fetchSizeChart(){
        // Every outcome (success, failure, connection failure, timeout, expired token) ends in
        // initSpec, so the buttons are built even without a size chart; only success stores the
        // chart.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("shareId", mShareId);
        params.put("op", "sizeChart");
        params.put("apiv", 3);
        this.addSubscription(ApiClient.createHttpsApi()
                .getSizeChart("item_detail.html", ApiClient.signParams(this.mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<SizeChartPOJO>(this.mContext) {
                    @Override
                    public void success(GsonResult<SizeChartPOJO> result) {
                        super.success(result);
                        GLDetailSkuPopupActivity.this.mSizeChartPOJO = result.getModel();
                        // The loading dialog shown by initView is hidden here and in failure
                        // before the buttons are built.
                        ProgressDialogUtil.hideProgress(GLDetailSkuPopupActivity.this.mContext);
                        //更新数据
                        initSpec();
                    }
                    @Override
                    public void failure(GsonResult<SizeChartPOJO> result) {
                        ProgressDialogUtil.hideProgress(GLDetailSkuPopupActivity.this.mContext);
                        //更新数据
                        initSpec();
                    }
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        //更新数据
                        initSpec();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        //更新数据
                        initSpec();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        //更新数据
                        initSpec();
                    }
                })
        );
    }



    /**
     * 检测所需购买项是否完整，选择框颜色是否需要修改（可以选择计算需购买的数量，购买数量是否有误，总价格需要计算）
     * @return
     */
    private boolean checkConfirmBtn() {
        // Valid when each property that has values has a selection (the placeholder counts), the
        // clamped quantity is above zero, and the new-user check passes. Side effects: the
        // quantity text and price are rewritten, and a toast appears on every call while the
        // new-user check fails.
        boolean check = true;
        if (!CollectionUtil.isCollectionEmpty(this.mAVals)
                && (this.mAVal == null)) {
            check = false;
        }
        if (!CollectionUtil.isCollectionEmpty(this.mBVals)
                && (this.mBVal == null)) {
            check = false;
        }
        this.checkBuyNum();
        if ((this.mBuyNum <= 0)) {
            check = false;
        }
        this.checkPrice();
        // A logged-in user who is not a new user cannot confirm a new-user-only item.
        if ((UserSessionManager.ensureLoggedIn() && this.isNewOwn && !UserSessionManager.isNewPeople(mContext))){
            check = false;
            //新人专享商品，非新人弹出提示
            ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.new_own_tips));
        }

        this.setShowBuyBtn(check);
        return check;
    }

    /**
     * 返回选择结果
     * @param clickType
     */
    private void confirmResult(int clickType) {
        //限购结束后点击加入同点击内部图标一样禁止点击
        if(checkActiveShareLimitOver()){
            return ;
        }
        if (this.checkConfirmBtn()) {
            // Buying while logged out opens login with confirm and btnType extras;
            // onActivityResult replays confirmResult only if the returned data carries
            // confirm=true.
            if (!UserSessionManager.ensureLoggedIn() && clickType == BTN_BUY){
                Intent intent = new Intent();
                intent.putExtra("confirm", true);
                intent.putExtra("btnType",clickType);
                this.toUserLoginOrRegisterAct(intent);
            } else {
                ItemSkuPOJO.ItemSku selectedItemSku = this.mItemSkuPOJO.getItemSku(this.mAVal, this.mBVal);
                // The SKU id is 0 when no SKU matches the chosen pair.
                long skuId = selectedItemSku != null ? selectedItemSku.getId() : 0;
                Intent intent = new Intent();
                intent.putExtra("aName", this.mAName);
                intent.putExtra("aVal", this.mAVal);
                intent.putExtra("bName", this.mBName);
                intent.putExtra("bVal", this.mBVal);
                intent.putExtra("buyNum", this.mBuyNum);
                intent.putExtra("skuId", skuId);
                intent.putExtra("btnType",clickType);
                Intent it = getIntent();
                // A cart entry id from the launching intent is passed back, so the caller can tell
                // an edit of an existing cart line from a new add.
                if(it.hasExtra("shoppingCartId")){
                    intent.putExtra("shoppingCartId",it.getLongExtra("shoppingCartId",-1));
                }
                this.setResult(RESULT_CODE_SELECTED, intent);
                // finish also plays the slide-out animation.
                this.finish();
            }
        }
    }

    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN_OR_REGISTER:
                // A null data intent, e.g. login cancelled without a result, is ignored.
                if (data == null) {
                    break;
                }
                boolean confirm = data.getBooleanExtra("confirm", false);
                int btnType = data.getIntExtra("btnType",BTN_NORMAL);
                if (confirm) {
                    this.confirmResult(btnType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Clearing focus takes it off the quantity field, so a half-typed number is not left
        // focused while buttons act.
        this.getWindow().getDecorView().clearFocus();
        switch (v.getId()) {
            // Tapping the dimmed background or the close icon both close without a selection,
            // leaving the default result.
            case R.id.rlParentContainer:
            case R.id.ivClose:
                ActivityNavigator.getInstance().closeActivity(this);
                break;

            case R.id.tvSizeTable:
                this.toSizeChartAct(this.mSizeChartPOJO);
                break;

            case R.id.ivBuyNumDecrease:
                this.decreaseBuyNum();
                break;

            case R.id.ivBuyNumIncrease:
                this.increaseBuyNum();
                break;

            // The cart and single-button paths must pass checkNewOwn first; purchase-immediately
            // relies only on the checks inside confirmResult.
            case R.id.tvAddOrBuy:
                if(checkNewOwn()){
                    this.confirmResult(BTN_NORMAL);
                }
                break;

            case R.id.tvAddToCart:
                if(checkNewOwn()){
                    this.confirmResult(BTN_ADD_TO_CART);
                }
                break;

            case R.id.tvPurchaseImmediately:
                this.confirmResult(BTN_BUY);
                break;
        }
    }

    /**
     * 校验点击购物车 立即购买按钮的时候，校验新人专享商品
     * @return
     */
    private boolean checkNewOwn(){
        // Example: a new-user-only item and a user who is not new gives false plus a toast; any
        // other item or user gives true.
        boolean flag = false;
        if(mGoodsDetailPOJO != null){
            if(!(mGoodsDetailPOJO.isNewOwn() && !UserSessionManager.isNewPeople(GLDetailSkuPopupActivity.this))){
                flag =true;
            }else{
                if(mGoodsDetailPOJO.isNewOwn() && !UserSessionManager.isNewPeople(GLDetailSkuPopupActivity.this)){
                    ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.new_own_tips));
                }
            }
        }
        return flag;
    }

    /**
     * 点击展示尺寸表
     * @param value
     * @param checked
     */
    private void showSizeChart(String value,boolean checked){
        // Shows the chart header row plus the row matching the checked A value, and hides the
        // chart when unchecked, blank, missing or unmatched.
        if(mSizeChartPOJO != null && !StringUtil.isBlank(value) && checked
                && !CollectionUtil.isCollectionEmpty(mSizeChartPOJO.getRows())){
            SizeChartRow headerRow = mSizeChartPOJO.getRows().get(0);
            SizeChartRow mappingRow = mSizeChartPOJO.findRow(value);
            if(mappingRow != null){
                List<SizeChartCell> cells = mappingRow.getCells();
                for (SizeChartCell cell : cells){
                    // The first cell with weight 1 is overwritten with the button's value; this
                    // changes the shared row object itself.
                    if(cell.getWeight() == 1){
                        cell.setValue(value);
                        break;
                    }
                }
                List<SizeChartRow> rows = new ArrayList<>();
                rows.add(headerRow);
                rows.add(mappingRow);
                llSizeChart.setSizeChartRow(rows);
            }else{
                llSizeChart.setVisibility(View.GONE);
            }
        }else{
            llSizeChart.setVisibility(View.GONE);
        }
    }

    /**
     * 查看尺码表
     * @param sizeChartPOJO
     */
    public void toSizeChartAct(SizeChartPOJO sizeChartPOJO) {
        Intent intent = new Intent(this,GLSizeChartActivity.class);
        // The chart may be null here if it was never loaded; the link is shown only when the
        // extras said one exists.
        intent.putExtra("sizeChartPOJO", sizeChartPOJO);
        ActivityNavigator.getInstance().openActivity(mContext, intent, false);
    }

    public void toUserLoginOrRegisterAct(Intent intent) {
        // Setting the component on the caller's intent keeps the confirm and btnType extras it
        // already carries.
        intent.setComponent(new ComponentName(this, UserLoginOrRegisterAct.class));
        this.startActivityForResult(intent, REQUEST_LOGIN_OR_REGISTER);
    }

    private void increaseBuyNum() {
        // Works from the field rather than the text box, then clamps, e.g. stock 3, limit 2 while
        // running and 2 selected: 3 is clamped back to 2.
        int stock = this.mItemSkuPOJO.getStock(this.mAVal, this.mBVal);
        this.mBuyNum++;
        this.valBuyNum(stock);
        this.etBuyNumContent.setText(String.valueOf(this.mBuyNum));
        this.checkConfirmBtn();
    }

    private void decreaseBuyNum() {
        // Re-reads the typed value first so the step is taken from what is shown; the result never
        // goes below 0.
        this.checkBuyNum();
        this.mBuyNum--;
        if (this.mBuyNum < 0) {
            this.mBuyNum = 0;
        }
        this.etBuyNumContent.setText(String.valueOf(this.mBuyNum));
        this.checkConfirmBtn();
    }

    private void valBuyNum(int stock) {
        // While limited, a number above the limit drops to the limit and then to stock if that is
        // lower, e.g. limit 2 and stock 10 turns 3 into 2. Outside the limit window only stock
        // caps it, e.g. 7 with stock 5 becomes 5.
        if (this.mLimitNum > 0 && this.isPurchaseLimitByStaus()) {
            if (this.mBuyNum > this.mLimitNum) {
                this.mBuyNum = this.mLimitNum;
                if (this.mBuyNum > stock) {
                    this.mBuyNum = stock;
                }
            }
        } else {
            if (this.mBuyNum > stock) {
                this.mBuyNum = stock;
            }
        }

        // The minus icon is disabled at 1 or below and the plus icon at or above stock, by
        // swapping the drawable and clickability.
        if(this.mBuyNum <= 1){
            this.ivBuyNumDecrease.setImageResource(R.drawable.sku_decrease_disable);
            this.ivBuyNumDecrease.setClickable(false);
        }else{
            this.ivBuyNumDecrease.setImageResource(R.drawable.sku_buy_num_decrease_btn_2);
            this.ivBuyNumDecrease.setClickable(true);
        }
        if(this.mBuyNum >=stock){
            this.ivBuyNumIncrease.setImageResource(R.drawable.sku_increase_disable);
            this.ivBuyNumIncrease.setClickable(false);
        }else{
            this.ivBuyNumIncrease.setImageResource(R.drawable.sku_buy_num_increase_btn_2);
            this.ivBuyNumIncrease.setClickable(true);
        }

    }

    /**
     * 检查购买数+修改显示的购买提示文字
     */
    private void checkBuyNum() {
        // Parses the typed text, floors negatives at 0, caps new-user-only items at 1 without the
        // stock or limit check, and otherwise applies valBuyNum; the stock line and text box are
        // then refreshed.
        this.mBuyNum = SafeParser.getIntSafe(this.etBuyNumContent.getText().toString());
        int stock = this.mItemSkuPOJO.getStock(this.mAVal, this.mBVal);
        if (this.mBuyNum < 0) {
            this.mBuyNum = 0;
        }
        if (this.isNewOwn) {
            if (this.mBuyNum > 1) {
                this.mBuyNum = 1;
            }
        } else {
            this.valBuyNum(stock);
        }
        String skuStock = String.format(UiHelper.getString(R.string.sku_stock),stock);
        tvSkuStock.setText(Html.fromHtml(skuStock));
        this.etBuyNumContent.setText(String.valueOf(this.mBuyNum));
    }

    private void checkPrice() {
        double currPrice = 0.0;
        // Group-buy type uses the SKU's group price; negative lookups (presumably no match) are
        // treated as 0.
        if (mType == TYPE_GROUP_BUY) {
            currPrice = this.mItemSkuPOJO.getGroupBuyPrice(this.mAVal, this.mBVal);
        } else {
            currPrice = this.mItemSkuPOJO.getPrice(this.mAVal, this.mBVal);
        }

        if (currPrice < 0) {
            currPrice = 0;
        }

        double totalPrice = currPrice * this.mBuyNum;
        String priceText = "";
        // A zero total (no full selection or zero quantity) hides the stock line and shows the
        // price range over all SKUs instead.
        if(totalPrice == 0){
            tvSkuStock.setVisibility(View.GONE);

            List<ItemSkuPOJO.ItemSku> skus = this.mItemSkuPOJO.getSkus();
            if (!CollectionUtil.isCollectionEmpty(skus)) {
                double max = skus.get(0).getPrice();
                double min = max;

                for (ItemSkuPOJO.ItemSku sku : skus) {
                    // Each SKU counts its group price when above zero, else its normal price.
                    // Example prices 59, 79, 69: min stays 59 and max becomes 79, giving ¥59–¥79;
                    // equal min and max show a single price.
                    double price = sku.getGroupBuyPrice() > 0 ? sku.getGroupBuyPrice() : sku.getPrice();
                    if (price > max) {
                        max = price;
                    } else if (price < min) {
                        min = price;
                    }
                    if(max== min){
                        priceText = "\u00a5" + NumberFormatUtil.formatPrice(max);
                    }else{
                        priceText = "\u00a5" + NumberFormatUtil.formatPrice(min) + "\u2013" + "\u00a5" + NumberFormatUtil.formatPrice(max);
                    }
                }
            } else {
                priceText = "\u00a5" + NumberFormatUtil.formatPrice(totalPrice);
            }
        }else{
            tvSkuStock.setVisibility(View.VISIBLE);
            // A non-zero total shows unit price times quantity, e.g. 39.9 × 2 = 79.8.
            priceText = "\u00a5" + NumberFormatUtil.formatPrice(totalPrice);
        }

        this.tvTotalPrice.setText(priceText);
    }

    /**
     * 处理所有规格按钮的点击事件
     *
     * @param skuBtn
     */
    private void onSpecBtnClick(CheckableHolder skuBtn) {
        //改变button状态
        int type = skuBtn.type;
        // Clicking a checked button unchecks it; clicking an unchecked one first clears its
        // siblings, so each property has at most one checked value.
        if (skuBtn.checked) {
            this.setSpecBtnChecked(skuBtn, false);
            //取消选中时隐藏尺码表
            if(TYPE_A == type){
                this.showSizeChart(skuBtn.val,false);
            }
        } else {
            this.setAllSpecBtnUnChecked(type);
            this.setSpecBtnChecked(skuBtn, true);
            //选中时展示尺码表
            if(TYPE_A == type){
                this.showSizeChart(skuBtn.val,true);
            }
        }

        // start ends as the checked value of this property, or null after an uncheck.
        String start = null;
        List<CheckableHolder> propertyViews = null;
        switch (type) {
            case TYPE_A:
                propertyViews = this.mAPropertyViews;
                break;
            case TYPE_B:
                propertyViews = this.mBPropertyViews;
                break;
            default:
                break;
        }
        if (propertyViews != null) {
            for (CheckableHolder holder : propertyViews) {
                if (holder.checked) {
                    start = holder.val;
                }
            }
        }

        //刷新数据
        List<CheckableHolder> newPropertyViews = this.filtrateSpecBtn(type, start);
        this.invalidateSpecBtn(this.mAPropertyViews);
        this.invalidateSpecBtn(this.mBPropertyViews);
        // A purchasable combination raises a zero quantity to 1.
        if (this.mItemSkuPOJO.getStock(this.mAVal, this.mBVal) > 0) {
            if (this.mBuyNum < 1) {
                this.mBuyNum = 1;
                this.etBuyNumContent.setText(String.valueOf(this.mBuyNum));
            }
        }
        this.checkConfirmBtn();
        // After a check, if a property is still unselected and only one value of the other
        // property remains, that value is clicked automatically; the second click fills the
        // missing value, so the recursion stops there.
        if (skuBtn.checked) {
            if ((this.mAVal == null) || (this.mBVal == null)) {
                if ((newPropertyViews.size() == 1)) {
                    this.onSpecBtnClick(newPropertyViews.get(0));
                    //此时经过处理，值已经选中了
                }
            }
        }
        setSelectedText();
    }

    /**
     * 根据type和start处理规格
     *
     * @param type
     * @param start
     * @return
     */
    private List<CheckableHolder> filtrateSpecBtn(int type, String start) {
        // Sets this type's selection, then recomputes the disabled flag of the other property's
        // buttons from the stock of each pairing.
        List<CheckableHolder> propertyViews = null;
        switch (type) {
            case TYPE_A:
                this.mAVal = start;
                propertyViews = this.mBPropertyViews;
                break;
            case TYPE_B:
                this.mBVal = start;
                propertyViews = this.mAPropertyViews;
                break;
            default:
                break;
        }
        boolean aNotSelected = (this.mAVal == null);
        boolean bNotSelected = (this.mBVal == null);
        List<CheckableHolder> newPropertyViews = new ArrayList<CheckableHolder>();
        if (propertyViews != null) {
            for (CheckableHolder holder : propertyViews) {
                switch (type) {
                    case TYPE_A:
                        int stockA = this.mItemSkuPOJO.getStock(this.mAVal,
                                holder.val);
                        // A deselection (null value) lifts the stock-based disable, leaving only
                        // alwaysDisabled; e.g. A Red with B "S" at 0 stock disables S until Red is
                        // unchecked.
                        holder.disabled = holder.alwaysDisabled
                                || ((stockA == 0) && !aNotSelected);
                        break;
                    case TYPE_B:
                        int stockB = this.mItemSkuPOJO.getStock(holder.val,
                                this.mBVal);
                        holder.disabled = holder.alwaysDisabled
                                || ((stockB == 0) && !bNotSelected);
                        break;
                    default:
                        break;
                }
                if (!holder.disabled) {
                    newPropertyViews.add(holder);
                }
            }
        }
        return newPropertyViews;
    }

    /**
     * 设置该类型规格对应的ui视图的所有按钮为未选中状态
     *
     * @param type
     */
    private void setAllSpecBtnUnChecked(int type) {
        // Only clears flags; the visuals change on the next invalidateSpecBtn.
        List<CheckableHolder> propertyViews = null;
        if (type == TYPE_A) {
            propertyViews = this.mAPropertyViews;
        } else if (type == TYPE_B) {
            propertyViews = this.mBPropertyViews;
        }
        if (propertyViews != null) {
            for (CheckableHolder holder : propertyViews) {
                this.setSpecBtnChecked(holder, false);
            }
        }
    }

    /**
     * 设置规格按钮选中状态
     *
     * @param holder
     * @param checked
     */
    @SuppressWarnings("deprecation")
    private void setSpecBtnChecked(CheckableHolder holder, boolean checked) {
        // Only the flag changes; callers must invalidate afterwards to redraw.
        holder.checked = checked;
    }

    /**
     * 刷新该规格类型对应的整个ui视图
     *
     * @param propertyViews
     */
    @SuppressWarnings("deprecation")
    private void invalidateSpecBtn(List<CheckableHolder> propertyViews) {
        for (CheckableHolder holder : propertyViews) {
            // Disabled buttons go grey and unclickable; enabled ones are red when checked and
            // bordered otherwise.
            if (holder.disabled || holder.alwaysDisabled) {
                holder.textView.setBackgroundResource(R.drawable.sku_button_grey);
                holder.textView.setTextColor(UiHelper.getColor(R.color.btn_disabled_text_grey));
                holder.textView.setClickable(false);
            } else {
                if (holder.checked) {
                    holder.textView.setBackgroundResource(R.drawable.shape_round_zfl_red);
                    holder.textView.setTextColor(UiHelper.getColor(R.color.standard_white));
                } else {
                    holder.textView.setBackgroundResource(R.drawable.detail_sku_button_default_border);
                    holder.textView.setTextColor(UiHelper.getColor(R.color.standard_text_black));
                }
                // setOnClickListener makes the view clickable again, undoing an earlier
                // setClickable(false) when a value becomes available.
                holder.textView.setOnClickListener(holder);
            }
        }
    }

    /**
     * 初始化过滤刷新所有规格按钮的显示逻辑
     */
    private void filtrateAndInvalidateAllSpecBtn() {
        // Sums stock over every B value for this A value (or looks up with a null B when B has
        // none); a total of 0 marks the button permanently disabled.
        for (CheckableHolder holder : this.mAPropertyViews) {
            int stock = 0;
            if (this.mItemSkuPOJO.getbVals().size() > 0) {
                for (ItemSkuPOJO.ValueSku sku : this.mItemSkuPOJO.getbVals()) {
                    stock = stock + this.mItemSkuPOJO.getStock(holder.val, sku.getValue());
                }
            } else {
                stock = stock + this.mItemSkuPOJO.getStock(holder.val, null);
            }
            if (stock == 0) {
                holder.alwaysDisabled = true;
            }
        }
        this.invalidateSpecBtn(this.mAPropertyViews);

        // Same check for B values, summed over every A value.
        for (CheckableHolder holder : this.mBPropertyViews) {
            int stock = 0;
            if (this.mItemSkuPOJO.getaVals().size() > 0) {
                for (ItemSkuPOJO.ValueSku sku : this.mItemSkuPOJO.getaVals()) {
                    stock = stock + this.mItemSkuPOJO.getStock(sku.getValue(), holder.val);
                }
            } else {
                stock = stock + this.mItemSkuPOJO.getStock(null, holder.val);
            }
            if (stock == 0) {
                holder.alwaysDisabled = true;
            }
        }
        this.invalidateSpecBtn(this.mBPropertyViews);
    }

    /**
     * 创建一个规格按钮
     *
     * @param value
     * @param root
     * @return
     */
    private View createSkuBtnContainer(String value, ViewGroup root) {
        // Inflated against the FlowLayout for its layout params but not attached; the caller adds
        // it.
        View skuBtnContainer = this.mInflater.inflate(
                R.layout.haitao_detail_sku_button, root, false);
        TextView skuBtn = (TextView) this.findView(skuBtnContainer,
                R.id.sku_btn);
        // Only the label is trimmed; the holder keeps the untrimmed value for stock lookups.
        skuBtn.setText(value.trim());
        return skuBtnContainer;
    }

    /**
     * 规格按钮类
     */
    private class CheckableHolder implements View.OnClickListener {
        private int type;
        private TextView textView;
        private String val;
        private boolean checked = false;
        private boolean disabled = false;
        private boolean alwaysDisabled = false;

        private CheckableHolder(int type, TextView textView, String val) {
            super();
            this.type = type;
            this.textView = textView;
            this.val = val;
        }

        @Override
        public void onClick(View v) {
            getWindow().getDecorView().clearFocus();
            switch (v.getId()) {
                case R.id.sku_btn:
                    GLDetailSkuPopupActivity.this.onSpecBtnClick(this);
                    break;

                default:
                    // The listener is only ever attached to sku_btn views, so any other id is
                    // treated as a wiring error.
                    throw new RuntimeException(
                            " - error in buyBtn click: view is not sku_btn");
            }
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        // Registers for the activity-limit status broadcast; the base class passes matching
        // intents to onStickyNotify.
        IntentFilter intentFilter = new IntentFilter();
        //活动限购状态变化广播
        intentFilter.addAction("module.zhefengle.cn.on_detailActiveShareLimit_action");
        return intentFilter;

    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.cn.on_detailActiveShareLimit_action".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The new status arrives as the "param-value" int; the limit text, quantity clamp
                // and price are then re-evaluated against it.
                mActiveStatus = extras.getInt("param-value", -1);
                setLimitNumText();
                checkBuyNum();
                checkPrice();
            }
        }
    }

    /**
     * 关闭时从底部滑出
     */
    @Override
    public void finish() {
        super.finish();
        // No enter animation for the returning screen while this sheet slides out downward.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    /**
     * 去登陆/注册页面
     */
    private void toLoginAct() {
        Intent intent = new Intent(mContext,UserLoginOrRegisterAct.class);
        // Uses REQUEST_LOGIN, which onActivityResult here does not handle, so such a result takes
        // its default branch.
        ActivityNavigator.getInstance().openActivityForResult(mContext, intent, REQUEST_LOGIN);
    }

}
