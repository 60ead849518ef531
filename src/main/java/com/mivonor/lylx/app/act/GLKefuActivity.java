/*
 * Runs the customer-service chat screen. It hosts a chat fragment, can show a product header
 * passed in the intent with send, add-to-cart and buy buttons, and lists notices fetched from the
 * server above the chat. The cart and buy buttons open GLDetailSkuPopupActivity for a result;
 * onActivityResult then posts a cart-add request or opens direct settlement, and passes any other
 * request code to the fragment. Notice visibility is shared through isShowNotice and isNoticeRead,
 * and read notice ids are kept in CommonVariables under "RongCloudNotice". A broadcast receiver
 * registered in initView is unregistered in onDestroy, and the chat-ready flag follows onResume
 * and onPause.
 */
package com.mivonor.lylx.app.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.fragment.GLKefuChatFragment;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CartAddPOJO;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.GroupChatNoticePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLKefuActivity extends GLParentActivity {

    /**
     * Request code for the SKU popup opened from the cart button; onActivityResult treats a
     * selected result as an add-to-cart.
     */
    private static final int  REQUEST_ADD_TO_SHOP_CART = 10002; // 加入购物车的请求code
    /**
     * Request code for the SKU popup opened from the buy button; a selected result leads to direct
     * settlement.
     */
    private static final int  REQUEST_BUY             = 10003; // 立即购买的请求code
    /**
     * Intent extra key read as a Parcelable GoodsPojo; when it is present the product header is
     * built.
     */
    public static final String INTENT_GOODS            = "goods"; // 商品参数goods

    // 广播消息
    public static final String ACTION_SEND_MESSAGE_FAILED = "send_message_failed";

    /**
     * Created and registered in initReceiver and unregistered in onDestroy, so those two calls
     * must stay paired.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Always created as a GLKefuChatFragment, which lets onNoFastClick cast it to send a product
     * message.
     */
    private EaseChatFragment chatFragment;

    /**
     * Page-tracking model taken from the extras; it stays null when the extras lack
     * "param-value-viewpage".
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private LinearLayout     mGoodsContainer; // 商品容器
    private LinearLayout     mNoticeContainer; // 公告容器
    /**
     * Product shown in the header; null when the intent has no goods extra or the extra is null.
     */
    private GoodsPojo        mGoods; // 商品
    private SVProgressHUD svProgressHUD;

    /** 是否显示公告. */
    private boolean isShowNotice;
    /** 是否已读公告. */
    private boolean isNoticeRead;

    /**
     * Source-tracking values from the extras, copied into the cart-add request only when they are
     * non-null.
     */
    private String maskKey;
    private String fromKeyword;
    private String spRecordId;
    private String spUserId;
    private String fromActId;
    private String fromUrl;
    private String fromUrlTitle;
    private String fromAuthorId;
    /**
     * Chooses the key for fromActId in addToShopCart: "1" sends it as fromAuthorId, and any other
     * value sends it as fromActId.
     */
    private String dateType;

    /**
     * Reads the launch extras into fields; initView passes mViewPageDataModel to the fragment, so
     * it needs this to have run first.
     */
    @Override
    protected void initData() {
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundleExtra.get("param-value-viewpage");
            maskKey = bundleExtra.getString("maskKey", null);
            fromKeyword = bundleExtra.getString("fromKeyword", null);
            spRecordId = bundleExtra.getString("spRecordId", null);
            // Unlike its neighbours, this reads with no explicit default, so a missing key also
            // yields null.
            spUserId = bundleExtra.getString("spUserId");
            fromActId = bundleExtra.getString("fromActId", null);
            dateType = bundleExtra.getString("dateType", null);
            fromUrl = bundleExtra.getString("fromUrl", null);
            fromUrlTitle = bundleExtra.getString("fromUrlTitle", null);
            fromAuthorId = bundleExtra.getString("fromAuthorId", null);
        }

        // Marks the page as reached from customer service before the model goes into the fragment
        // arguments and page tracking.
        if (mViewPageDataModel != null)
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
    }

    /**
     * Builds the layout, fragment, optional product header, title bar, notice fetch and receiver,
     * in that order.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_kefu);
        svProgressHUD = new SVProgressHUD(mContext);
        mNoticeContainer = findView(R.id.notice_container);
        mGoodsContainer = findView(R.id.goods_container);
        
        // Sets up the chat user profile before the chat fragment is created and attached.
        UserSessionManager.initEaseUserProfile(this);
        chatFragment = new GLKefuChatFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        args.putString("userId", "zhefengle");
        // The same model is handed to the fragment, so the page refer set in initData applies
        // there too.
        args.putSerializable("param-value-viewpage", mViewPageDataModel);
        // 获取商品
        final Intent intent = getIntent();
        // The header, and the tracking call below, happen only when the goods extra key exists,
        // even if its value is null.
        if (intent.hasExtra(INTENT_GOODS)) {
            mGoods = intent.getParcelableExtra(INTENT_GOODS);
            if (mGoods != null) {
                GLViewPageDataModel viewPageDataModel = mGoods.getViewPageDataModel();
                // A product without its own page model gets a fresh one, so the customer-service
                // refer is always set before the header and later screens use it.
                if (viewPageDataModel == null)
                    viewPageDataModel = new GLViewPageDataModel();
                
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
                mGoods.setViewPageDataModel(viewPageDataModel);
            }
            // 添加商品头
            setGoodsView();
            Map<String, Object> sensorDataParam = new LinkedHashMap<>();
            if (mGoods != null) {
                long productId = mGoods.getShareId();
                String productName = mGoods.getItemTitle();
                // Product fields are tracked only as a pair; for example, a share id of 0 or an
                // empty title leaves the map empty, yet the event still fires.
                if (productId > 0 && !TextUtils.isEmpty(productName)) {
                    sensorDataParam.put("product_id", productId);
                    sensorDataParam.put("product_name", productName);
                }
            }
            SensorsDataUtil.trackCustomService(mContext, sensorDataParam);
        }
        
        // Arguments must be set before the transaction is committed so the fragment can read them
        // when it is created.
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        initTitle();
        // 获取公告
        fetchGroupChatNotice();
        // The first-use tip shows until the user dismisses it through the title bar, which clears
        // the stored flag.
        setKefuTipsVisible(FirstRunPrefs.isKefuFirstTips());

        setSenDataProperties();
        initReceiver();
    }

    /**
     * 广播接收器
     */
    private void initReceiver() {
        // 广播接收
        mReceiver = new BroadcastReceiver() {
            // Reacts only to the send-failure action and logs the error text from the
            // "errorString" extra to analytics.
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals(ACTION_SEND_MESSAGE_FAILED)) {
                        Log.e("tag", "发送消息失败");
                        String errorString = intent.getStringExtra("errorString");
                        SensorsDataUtil.trackSystemLog(GLKefuActivity.this, "hunxin_sendmessage_error", errorString);
                    }
                }
            }
        };

        // 注册广播接收
        IntentFilter intentFilter = new IntentFilter(ACTION_SEND_MESSAGE_FAILED);
        // Registered with the activity context; onDestroy removes it to balance this call.
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 设置商品Item
     */
    private void setGoodsView() {
        // 添加商品到头部
        if (mGoods != null) {
            // The container is shown only when a product exists, so a screen with no product keeps
            // the layout's default visibility.
            mGoodsContainer.setVisibility(View.VISIBLE);
            View view = mInflater.inflate(R.layout.item_conversation_header_goods, mGoodsContainer, false);
            ImageView goods_image = UiHelper.findView(view, R.id.conversation_goods_image);
            TextView goods_title = UiHelper.findView(view, R.id.conversation_goods_title);
            TextView goods_price = UiHelper.findView(view, R.id.conversation_goods_price);
            Button goods_send = UiHelper.findView(view, R.id.conversation_goods_send);
            Button conversation_goods_buy = findView(view, R.id.conversation_goods_buy);
            Button conversation_goods_cart = findView(view, R.id.conversation_goods_cart);

            // 点击
            ClickUtil.setOnNoFastClickListener(goods_send, this);
            ClickUtil.setOnNoFastClickListener(conversation_goods_buy, this);
            ClickUtil.setOnNoFastClickListener(conversation_goods_cart, this);

            // RGB_565 uses two bytes per pixel, half of ARGB_8888, which is enough for a product
            // thumbnail.
            DisplayImageOptions imageOptions = ImageOptionsUtils.createOptions(Bitmap.Config.RGB_565);
            ImageUtil.displayImage(mGoods.getImgUrl(), goods_image, imageOptions);
            goods_title.setText(mGoods.getItemTitle());
            goods_price.setText(mGoods.getPrice());

            // An "Express" product only changes the send button's label.
            if ("Express".equals(mGoods.getType())) {
                goods_send.setText(UiHelper.getString(R.string.send_express));
            } else {
                goods_send.setText(UiHelper.getString(R.string.goods_url));
                // 是否立即购买
                GoodsDetailPOJO goodsDetail = mGoods.getGoodsDetail();
                // This branch reads the goods detail only when it is present. Express items, and
                // items without a detail, keep the layout's own button visibility.
                if (goodsDetail != null) {
                    // Direct buy is hidden when the item is sold out or direct purchase is
                    // disabled.
                    boolean isDisableDirectBuy = goodsDetail.isSoldOut() || goodsDetail.isDisableDirectBuy();
                    // The cart button also hides for an isNewOwn item; for example, an isNewOwn
                    // item that is not sold out keeps only the buy button.
                    boolean isDisableCart = goodsDetail.isNewOwn() || goodsDetail.isSoldOut() || goodsDetail.isDisableCartBuy();
                    conversation_goods_cart.setVisibility(isDisableCart ? View.GONE : View.VISIBLE);
                    conversation_goods_buy.setVisibility(isDisableDirectBuy ? View.GONE : View.VISIBLE);
                }
            }
            // The header is added with full width and its own height, matching how each notice row
            // is added.
            mGoodsContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置页面埋点参数.
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, "客服页", mViewPageDataModel);
    }

    /**
     * Sets the title and back icon and routes title bar clicks by the id the bar reports.
     */
    private void initTitle() {
        mToolbarLogic.setNavTitle("我的客服");
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                // 隐藏提示
                case 1001:
                    // Hides the tip now and stores the choice so later visits start without it.
                    setKefuTipsVisible(false);
                    FirstRunPrefs.setKefuFirstTips(false);
                    break;
                // 返回
                case 10001:
                    ActivityNavigator.getInstance().goBack(GLKefuActivity.this);
                    break;
                // 显示/隐藏公告
                case 10003:
                    List<Long> noticeIds = new ArrayList<>();
                    // Each press flips the shared flag, so notice rows alternate between shown and
                    // hidden.
                    isShowNotice = !isShowNotice;
                    int childCount = mNoticeContainer .getChildCount();
                    for (int i = 0; i < childCount; i ++) {
                        View child = mNoticeContainer.getChildAt(i);
                        // Only children tagged with a notice are toggled and collected; untagged
                        // children are left as they are.
                        GroupChatNoticePOJO notice = (GroupChatNoticePOJO) child.getTag();
                        if (notice != null) {
                            child.setVisibility(isShowNotice ? View.VISIBLE : View.GONE);
                            noticeIds.add(notice.getId());
                        }
                    }
                    
                    setNoticeIcon(isShowNotice);
                    
                    // The ids are stored only on the first toggle after notices arrive unread;
                    // later presses only change visibility.
                    if (!isNoticeRead) {
                        @SuppressWarnings("unchecked")
                        Map<Long, List<Long>> noticeMap = (Map<Long, List<Long>>)
                                CommonVariables.getInstance().getObjectOrDefault("RongCloudNotice", new HashMap<Long, List<Long>>());
                        if (!CollectionUtil.isCollectionEmpty(noticeIds)) {
                            // The -1 key holds the read id list, and put replaces the previous
                            // list; for example, stored ids [1, 2] with rows tagged 3 and 4 become
                            // [3, 4].
                            noticeMap.put(Long.valueOf(-1), noticeIds);
                        }
                        CommonVariables.getInstance().putObject("RongCloudNotice", noticeMap);
                        // The map is stored back even when no ids were collected, so a default map
                        // created by getObjectOrDefault is also kept.
                        isNoticeRead = true;
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Both SKU request codes act only on a selected result; any other request code is passed to
     * the chat fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_ADD_TO_SHOP_CART:
            if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                // -1 means no group-buy id, so none is added to the request.
                addToShopCart(data, -1);
                AnalyticsReporter.onEvent(mContext, "AddShoppingCart");
            }
            break;
        case REQUEST_BUY:
            if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                toOrderPayAct(data, -1);
            }
            break;
        default:
            chatFragment.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    /**
     * Builds a signed cart-add request from the SKU popup result plus the source-tracking extras,
     * then records analytics.
     */
    private void addToShopCart(final Intent data, final long groupBuyId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long itemSkuIdSelected = data.getLongExtra("skuId", 0);
        int buyCountSelected = data.getIntExtra("buyNum", 0);

        // 商品数量检查
        if (buyCountSelected <= 0) {
            // A buy count of zero or less, including a missing "buyNum" extra, shows an error and
            // sends nothing.
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.buy_count_error));
            return;
        }
        
        long shareId = mGoods.getGoodsDetail().getShareId();
        String userId = String.valueOf(UserSessionManager.getUserId(mContext));
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
        dataMap.put("userId", userId);
        dataMap.put("aName", aName);
        dataMap.put("aVal", aVal);
        dataMap.put("bName", bName);
        dataMap.put("bVal", bVal);
        dataMap.put("buyNum", buyCountSelected);
        dataMap.put("shareId", shareId);
        dataMap.put("skuId", itemSkuIdSelected);
        if (fromUrl != null)
            dataMap.put("fromUrl", fromUrl);

        if (fromUrlTitle != null)
            dataMap.put("fromUrlTitle", fromUrlTitle);

        if (maskKey != null)
            dataMap.put("maskKey", maskKey);

        if (fromKeyword != null)
            dataMap.put("fromKeyword", fromKeyword);

        // Long.parseLong throws NumberFormatException for a non-numeric string, and the exception
        // propagates out of this method.
        if (spRecordId != null) {
            long fromShowId = Long.parseLong(spRecordId);
            dataMap.put("fromShowId", fromShowId);
        }

        if (spUserId != null) {
            long fromShowUserId = Long.parseLong(spUserId);
            dataMap.put("fromShowUserId", fromShowUserId);
        }

        if (fromActId != null) {
            // When dateType is "1", fromActId is sent as fromAuthorId; a non-null fromAuthorId
            // field below then overwrites that key.
            if ("1".equals(dateType)) {
                long fromAuthorId = Long.parseLong(fromActId);
                dataMap.put("fromAuthorId", fromAuthorId);
            } else {
                long fromActId = Long.parseLong(this.fromActId);
                dataMap.put("fromActId", fromActId);
            }
        }
        if (fromAuthorId != null) {
            long fromAuthorId = Long.parseLong(this.fromAuthorId);
            dataMap.put("fromAuthorId", fromAuthorId);
        }

        // 拼团组Id
        if (groupBuyId != -1) {
            // The group-buy id is added only for a real value; -1 leaves it out.
            dataMap.put("groupBuyId", groupBuyId);
        }

        dataMap.put("pageType", 1);

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // toast and broadcast below touch the UI safely.
        addSubscription(ApiClient.createHttpsApi().addToCart("cart/cart_add.html",
                ApiClient.signParams(mContext, dataMap)
                ).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<CartAddPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<CartAddPOJO> result) {
                        super.success(result);

                        ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.add_to_shopcart_success));

                        // 刷新购物车
                        Intent intent = new Intent();
                        // Tells the cart screen to reload so it shows the item just added.
                        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void failure(GsonResult<CartAddPOJO> result) {
                        super.failure(result);
                    }

                }));
        // Runs right after the request is subscribed, so it records analytics without waiting for
        // the server response.
        makeShoppingCart();
    }

    /**
     * Opens direct settlement with the selected SKU; unlike the cart path, no server call is made
     * here.
     */
    private void toOrderPayAct(final Intent data, final long groupBugId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long itemSkuIdSelected = data.getLongExtra("skuId", 0);
        int buyCountSelected = data.getIntExtra("buyNum", 0);

        // 商品数量检查
        if (buyCountSelected <= 0) {
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.buy_count_error));
            return;
        }

        long shareId = mGoods.getGoodsDetail().getShareId();

        GLCartSettlementDirectModel directModel = new GLCartSettlementDirectModel();
        directModel.setShareId(shareId);
        directModel.setSkuKey1(aName);
        directModel.setSkuValue1(aVal);
        directModel.setSkuKey2(bName);
        directModel.setSkuValue2(bVal);
        directModel.setBuyNum(buyCountSelected);
        directModel.setSkuId(itemSkuIdSelected);
        // -1 passed from onActivityResult stands for no group buy.
        directModel.setGroupBuyId(groupBugId);

        // A fresh page model is used here instead of mViewPageDataModel or the product's own
        // model.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("客服");
        ActivityRouter.openDirectSettlement(mContext, directModel, viewPageDataModel);
        makeBuyNow();
    }
    
    /**
     * 立即购买
     */
    private void makeBuyNow() {
        // Events are skipped when the product has no detail, because getMakeMap returns null.
        Map<String, String> makeMap = getMakeMap();
        if (makeMap != null) {
            AnalyticsReporter.onEvent(mContext, "BuyNow", makeMap);
            AnalyticsReporter.onEvent(mContext, "Buy", makeMap);
        }
    }
    
    /*
     * 加入购物车
     */
    private void makeShoppingCart() {

        // Records both cart events with the same share id and category values.
        Map<String, String> makeMap = getMakeMap();
        if (makeMap != null) {
            AnalyticsReporter.onEvent(mContext, "ShoppingCart", makeMap);
            AnalyticsReporter.onEvent(mContext, "AddShoppingCart", makeMap);
        }
    }
    
    /**
     * Builds analytics parameters from the product detail as strings, or returns null when the
     * detail is missing.
     */
    private Map<String, String> getMakeMap() {
        GoodsDetailPOJO goods = mGoods.getGoodsDetail();
        if (goods != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("shareId", String.valueOf(goods.getShareId()));
            map.put("firstCategory", String.valueOf(goods.getFirstCategory()));
            map.put("secondCategory", String.valueOf(goods.getSecondCategory()));
            return map;
        }
        return null;
    }

    /**
     * 客服使用tips
     */
    private void setKefuTipsVisible(boolean isVisiable) {
        // The title bar owns the tip view, so visibility is passed through to it.
        int visibility = isVisiable ? View.VISIBLE : View.GONE;
        mToolbarLogic.setTipsVisibility(visibility);
    }
    
    /**
     * 获取群聊公告
     */
    private void fetchGroupChatNotice() {
        // The request sends no parameters of its own; signParams adds whatever signing it needs to
        // the empty map.
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        addSubscription(ApiClient.createHttpsApi().getGroupChatNotice("/groupchat/get_group_chat_notice.html",
                ApiClient.signParams(mContext, param))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<GroupChatNoticePOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<GroupChatNoticePOJO>> result) {
                        // Only success is handled here; failures fall back to the ResultSubscriber
                        // default.
                        super.success(result);
                        List<GroupChatNoticePOJO> model = result.getModel();
                        addNotice(model);
                    }

                }));
    }
    
    /**
     * 添加公告
     * 
     * @param list
     */
    @SuppressWarnings("unchecked")
    private void addNotice(List<GroupChatNoticePOJO> list) {
        // An empty or null list adds no rows and leaves the notice icon unchanged.
        if (!CollectionUtil.isCollectionEmpty(list)) {
            Map<Long, List<Long>> noticeMap = (Map<Long, List<Long>>) CommonVariables
                    .getInstance().getObject("RongCloudNotice");
            if (noticeMap != null) {
                // Read ids are the ones saved under -1 by the title bar toggle.
                List<Long> readIds = noticeMap.get(Long.valueOf(-1));
                if (!CollectionUtil.isCollectionEmpty(readIds)) {
                    for (GroupChatNoticePOJO notice : list) {
                        // Only notices with isAllShow take their read state from the saved ids;
                        // other notices keep the read flag they arrived with.
                        if (notice.isAllShow()) {
                            notice.setRead(readIds.contains(notice.getId()));
                        }
                    }
                }
            }
            // The avatar and notice icon show their placeholder drawable while loading, on failure
            // and for an empty URL.
            DisplayImageOptions iconOptions = ImageOptionsUtils.createOptions(R.drawable.icon_xiaozhejun,
                            R.drawable.icon_xiaozhejun, R.drawable.icon_xiaozhejun, new MarginBitmapDisplayer());
            DisplayImageOptions noticeOptions = ImageOptionsUtils.createOptions(R.drawable.icon_notice,
                            R.drawable.icon_notice, R.drawable.icon_notice, Bitmap.Config.RGB_565);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final GroupChatNoticePOJO notice : list) {
                // Rows are inflated with the container as parent but not attached, so the later
                // addView controls their position.
                View view = mInflater.inflate(R.layout.item_conversation_header_notice, mNoticeContainer, false);
                
                ImageView image = findView(view, R.id.notice_image);
                TextView title = findView(view, R.id.notice_title);
                ImageView avatar = findView(view, R.id.notice_avatar);
                TextView avatarName = findView(view, R.id.notice_user);
                Button forward = findView(view, R.id.notice_forward);
                
                ImageUtil.displayImage(notice.getNoticeIcon(), image, noticeOptions);
                ImageUtil.displayImage(notice.getAuthorIcon(), avatar, iconOptions);
                title.setText(notice.getContent());
                avatarName.setText(notice.getAuthorName());
                
                // The forward button runs the notice's transition info through the shared advert
                // click handler.
                ClickUtil.setOnNoFastClickListener(forward, new ClickUtil.NoFastClickListener() {
                    
                    @Override
                    public void onNoFastClick(View v) {
                        AdvertClickActionUtil.handleAdvertClick(mContext , notice.getTransitionInfo());
                    }
                });
                
                // 是否已读
                if (!notice.isRead()) {
                    // Any unread notice turns notices on and marks them unread, so the next toggle
                    // saves their ids.
                    isNoticeRead = false;
                    isShowNotice = true;
                }
                // Read notices are added hidden, so only unread ones show at first, until the user
                // toggles.
                view.setVisibility(notice.isRead() ? View.GONE : View.VISIBLE);
                view.setTag(notice);
                // Each row is inserted at index 0, so the list order is reversed; for example,
                // notices A, B and C appear top to bottom as C, B, A.
                mNoticeContainer.addView(view, 0, layoutParams);
            }
            // The icon shows its selected state when at least one notice arrived unread.
            setNoticeIcon(isShowNotice);
        }
    }
    
    /**
     * 设置公告icon
     */
    private void setNoticeIcon(boolean isSelected) {
        // The right icon shows whether the notice rows are currently shown.
        mToolbarLogic.setRightIcon(isSelected ? R.drawable.icon_broadcast_selected : R.drawable.icon_broadcast);
    }

    /**
     * Routes header button clicks after the parent class handles the click first.
     */
    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
        // Sends the current product into the chat through the fragment.
        case R.id.conversation_goods_send:
            // 发送商品消息
            ((GLKefuChatFragment) chatFragment).sendGoodsMessage(mGoods);
            break;

        case R.id.conversation_goods_cart:
            // 添加到购物车
            toHaitaoDetailSkuAct(1, REQUEST_ADD_TO_SHOP_CART);
            // Records which header button opened the SKU popup.
            AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail", "Function", "加入购物车");
            break;

        case R.id.conversation_goods_buy:
            // 立即购买
            toHaitaoDetailSkuAct(2, REQUEST_BUY);
            AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail", "Function", "立即购买");
            break;

        default:
            break;
        }
    }

    // 跳转至商品规格选择页 type:1=加入购物车；2=立即购买
    private void toHaitaoDetailSkuAct(int type, int resultCode) {
        // With no product detail the popup is not opened, so no result comes back for either
        // button.
        GoodsDetailPOJO goodsDetail = mGoods.getGoodsDetail();
        if (goodsDetail == null) {
            return;
        }

        Intent intent = new Intent(mContext, GLDetailSkuPopupActivity.class);
        intent.putExtra("itemSku", mGoods.getItemSku());

        intent.putExtra("shareId", goodsDetail.getShareId());
        intent.putExtra("hasSizeChart", goodsDetail.isHasSizeChart());
        intent.putExtra("sizeChart", goodsDetail.getSizeChart());
        intent.putExtra("strPromptText", goodsDetail.getPromptText());

        intent.putExtra("type", type);
        intent.putExtra("isNewOwn", goodsDetail.isNewOwn());
        intent.putExtra("intentLimitNum", goodsDetail.getLimitNum());
        intent.putExtra("intentLimitNumText", goodsDetail.getLimitNumText());
        // -1 is passed as the active status for every popup opened from this screen.
        intent.putExtra("intentActiveStatus", -1);
        intent.putExtra("itemMainThumbImgUrl", goodsDetail.getItemMainThumbImgUrl());

        // These flags repeat the rules that set the header button visibility, so the popup
        // disables the same actions.
        boolean isDisableCart = goodsDetail.isNewOwn() || goodsDetail.isSoldOut() || goodsDetail.isDisableCartBuy();
        boolean isDisableDirectBuy = goodsDetail.isSoldOut() || goodsDetail.isDisableDirectBuy();
        intent.putExtra("intentIsDisableCart", isDisableCart);
        intent.putExtra("intentIsDisableDirectBuy", isDisableDirectBuy);
        intent.putExtra("mGoodsDetailPOJO", goodsDetail);

        // The popup slides in from the bottom; its result comes back to onActivityResult under the
        // request code given here.
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, resultCode, R.anim.slide_in_from_bottom, 0);
    }
    
    @Override
    protected void onResume() {
        // Marks the chat as ready only while this screen is in the foreground; onPause clears it
        // again.
        KefuChatManager.getInstance().setKefuReady(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        KefuChatManager.getInstance().setKefuReady(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the custom link state, then unregisters the receiver before the parent's
        // teardown.
        CustomLinkLogic.clear();
        // 注销广播接收
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    
    @Override
    public boolean needUserLogin() {
        // This screen always requires a logged-in user.
        return true;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        // This screen uses the swipe-back layout.
        return true;
    }
}
