/*
 * Routes in-app deep links. handleUri reads the bridge query parameter and compares it with each
 * action constant in turn. The first match opens a screen through ActivityRouter, switches a home
 * tab, copies text or sends a broadcast. Most parameters come from the parsed Uri, but h5Url and
 * responseString are cut straight from the raw URL string. Several targets open only when
 * ActivityRouter.ensureLogin returns true. The goods-detail path saves the ref channel in private
 * SharedPreferences, which getSavedRefSource reads back, and any recognized action clears the
 * calling Activity's Intent.
 */
package com.mivonor.lylx.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.mivonor.lylx.app.act.GLWebViewActivity;
import com.mivonor.lylx.app.act.GLZuiInInformationDetailActivity;
import com.mivonor.lylx.app.common.GLBridgeHomePageEnum;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 解析 Deep Link URI.
 * <p/>
 * bridge: 路由动作标识, 不同的值对应不同的动作.
 */
public class DeepLinkHandler {

    // 路由动作标识
    private static final String BRIDGE_ACTION = "bridge";

    private static final String NO_ANIMATE_PARAM = "noAnimate";
    private static final String IS_BRIDGE_PARAM = "isBridge";
    private static final String IS_SHOPPING_PARAM = "isShopping";


    /*原生*/
    private static final String DETAIL_ACTION = "detail";//商品详情
    private static final String COPY_ACTION = "copy";//复制
    private static final String BRAND_ACTION = "brand";//品牌馆
    private static final String NATIVE_ACTION = "native";
    private static final String FIRST_CATEGORY_ACTION = "firstCategory";//一级分类
    private static final String SECOND_CATEGORY_ACTION = "secondCategory";//二级分类
    private static final String EDITOR_RECOM_ACTION = "editorRecom";//编辑推荐
    private static final String LOVE_POSTS_DETAIL_ACTION = "lovePostsDetail";//点赞者详情
    private static final String NATIONAL_PAVILION_ACTION = "nationalPavilion";//国家馆

    /**
     * Also used as the query parameter name that carries the search keyword for this action.
     */
    private static final String KEYWORD_ACTION = "keyword";//搜索关键字

    /**
     * Name of the private SharedPreferences file that saveRefSource writes and getSavedRefSource
     * reads; both must use the same name.
     */
    private static final String REF_STORAGE_NAME = "refStorage";
    private static final String VALUE_PARAM = "value";//复制的文字
    /**
     * Label attached to the ClipData created by copyValueToClipboard.
     */
    private static final String H5_DATA_LABEL = "h5data";
    private static final String SOCIAL_USER_CENTER_ACTION = "socialUserCenter"; // 社交用户中心
    private static final String SHOP_ACTION = "shop";

    //购物车
    private static final String SHOPPING_CART_ACTION = "shoppingCart";

    //优惠券
    private static final String COUPON_ACTION = "coupon";

    //优惠码
    private static final String COUPON_CODE_ACTION = "couponCode";
    private static final String IMAGE_ACTION = "image";//查看大图

    //登录
    private static final String LOGIN_ACTION = "login";

    //搜索
    private static final String SEARCH_ACTION = "search";

    //获取转接人工坐席回来的消息
    private static final String GET_SERVICE_TEXT_ACTION = "getServiceText";

    //首页
    private static final String HOME_PAGE_ACTION = "homePage";

    //打开 h5Url
    private static final String SAFARI_ACTION = "safari";

    //切换Tab
    private static final String TAB_ACTION = "tab";

    //会员中心
    private static final String VIP_CENTER_ACTION = "vipCenter";
    //会员套餐
    private static final String VIP_PACKAGE_ACTION = "vipPackage";
    //值得买详情
    private static final String WORTHY_DETAIL_ACTION = "worthyDetail";
    //更多值得
    private static final String WORTHY_MORE_ACTION = "worthyMore";
    //团购列表
    private static final String GROUP_BUY_LIST_ACTION = "groupBuyList";
    //我的团购
    private static final String MY_GROUP_BUY_ACTION = "myGroupBuy";
    //订单结算
    private static final String ORDER_CONFIRM_ACTION = "orderConfirm";
    //活动号支持
    private static final String SYNC_ACTIVITY_ACTION = "syncActivity";

    private static final String ORDER_LIST_ACTION = "orderList";
    private static final String ORDER_DETAIL_ACTION = "orderDetail";
    private static final String LOGISTICS_DETAILS_ACTION = "logisticsDetails";
    private static final String INCOME_ACTION = "income";
    private static final String JUN_TUAN_TOPIC_DETAIL_ACTION = "junTuanTopicDetail";

    /**
     * Only static helpers; no instances are created.
     */
    private DeepLinkHandler() {
    }

    /**
     * 复制指定参数的值到剪切板.
     */
    private static void copyValueToClipboard(Context ctx, Uri uri) {
        // getQueryParameter has already decoded this value once. A missing parameter makes the
        // copy a no-op, and the clipboard stays unchanged.
        String rawValue = getQueryParam(uri, VALUE_PARAM);
        if (rawValue == null) {
            return;
        }
        // A second decode is applied on top of the one done by getQueryParameter. For example, a
        // raw "%2541" becomes "%41" after the first decode and "A" after this one.
        String decodedValue = urlDecode(rawValue);
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Replaces whatever primary clip the system clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(H5_DATA_LABEL, decodedValue));
    }

    /**
     * Decodes as UTF-8 and falls back to the input unchanged if the encoding is reported as
     * unsupported. URLDecoder also turns '+' into a space.
     */
    private static String urlDecode(String rawValue) {
        String decodedValue = rawValue;

        try {
            decodedValue = URLDecoder.decode(rawValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decodedValue;
    }

    /**
     * 根据 bridge 字段的值进行相应处理.
     *
     * @param uri         解析之后的 Deep Link URI.
     * @param originalUrl 原始的 Deep Link URI.
     * @return 是否使用了这个 Deep Link.
     */
    public static boolean handleUri(Context context, Uri uri, String originalUrl) {
        // Stays false only when the bridge parameter is absent or empty. An unrecognized action
        // returns false directly further down.
        boolean ret = false;
        String dispatchedAction = getQueryParam(uri, BRIDGE_ACTION);
        // originalUrl must be non-null. Trimming keeps trailing whitespace out of values that
        // extractH5Url and sendCustomerServiceMessage cut up to the end of the string.
        originalUrl = originalUrl.trim();
        if (!TextUtils.isEmpty(dispatchedAction)) {
            if (DETAIL_ACTION.equals(dispatchedAction)) {//商品详情
                long shareId = NumberUtil.stringToLong(getQueryParam(uri, "shareId"));
                String ref = getQueryParam(uri, "ref");

                // The channel is saved before navigation, and only when ref is not blank; see
                // saveRefSource.
                saveRefSource(ref, context);
                // Three sources are tried in order: a web page with a title passes its URL and
                // title with the "web" tag; otherwise a non-null static article id from
                // GLZuiInInformationDetailActivity is passed; otherwise only the id and ref are
                // passed.
                if (context instanceof GLWebViewActivity && ((GLWebViewActivity) context).mTitle != null) {
                    ActivityRouter.openGoodsDetail(
                            context,
                            shareId,
                            ref,
                            null,
                            ((GLWebViewActivity) context).mUrl,
                            ((GLWebViewActivity) context).mTitle,
                            "web");
                } else if (GLZuiInInformationDetailActivity.fromArticleId != null) {
                    ActivityRouter.openGoodsDetail(context, shareId, ref, null, GLZuiInInformationDetailActivity.fromArticleId);
                } else {
                    ActivityRouter.openGoodsDetail(context, shareId, ref, null);
                }
            } else if (BRAND_ACTION.equals(dispatchedAction)) {//品牌馆
                // Brand, shop and category links all open the same filter screen. The first int
                // argument and the id slot used differ by branch: brand passes brandId second with
                // mode 3, shop passes shopId ninth with mode 4, and categories pass their ids in
                // the fourth and fifth slots with mode 1.
                long mBrandId=NumberUtil.stringToLong(getQueryParam(uri, "brandId"));
                String mTitle=getQueryParam(uri, "brandName");
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
                ActivityRouter.openFiltrate(context, 3, mBrandId, 0, 0, 0, "", mTitle, -1, pageDataModel);
            } else if (NATIVE_ACTION.equals(dispatchedAction)) {//原生H5混合跳转
                // Uses the raw-string extraction rather than the decoded query value, so the
                // nested URL keeps its encoding; see extractH5Url.
                String h5Url=extractH5Url(uri, originalUrl);
                String mTitle=getQueryParam(uri, "h5Title");
                String ref=getQueryParam(uri, "ref");
                ActivityRouter.openWebPage(context, h5Url, mTitle, ref, false, true, false, null);
            } else if (IMAGE_ACTION.equals(dispatchedAction)) {//查看大图
                String url = getQueryParam(uri, "url");
                ActivityRouter.showSingleImage(context, url);
            } else if (SHOP_ACTION.equals(dispatchedAction)) {//店铺
                long shopId=NumberUtil.stringToLong(getQueryParam(uri, "shopId"));
                String mTitle=getQueryParam(uri, "shopName");
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);

                ActivityRouter.openFiltrate(context, 4, 0, 0, 0, 0, "", mTitle, shopId, pageDataModel);
            } else if (HOME_PAGE_ACTION.equals(dispatchedAction)) {//首页
                String cartId=getQueryParam(uri, "index");
                // The index goes through GLBridgeHomePageEnum before a tab is selected; compare
                // the tab action, which passes tabId straight through.
                switchHomeTab(cartId);
            } else if (COUPON_ACTION.equals(dispatchedAction)) {//优惠券
                // When ensureLogin returns false nothing opens, but the link still counts as
                // handled and the Intent is cleared.
                if(ActivityRouter.ensureLogin(context)){
                    ActivityRouter.openCoupon(context, null);
                }
            } else if (SHOPPING_CART_ACTION.equals(dispatchedAction)) {//购物车
                if(ActivityRouter.ensureLogin(context)){
                    ActivityRouter.openShopCart(context, (GLViewPageDataModel) null);
                }
            } else if (COPY_ACTION.equals(dispatchedAction)) {//复制
                copyValueToClipboard(context, uri);
            } else if (FIRST_CATEGORY_ACTION.equals(dispatchedAction)) {//一级分类
                int firstCateId= NumberUtil.parseInt(getQueryParam(uri, "firstCateId"));
                String mTitle=getQueryParam(uri, "firstCateName");
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
                ActivityRouter.openFiltrate(context, 1, 0, 0, firstCateId, 0, "", mTitle,-1,pageDataModel);
            } else if (SECOND_CATEGORY_ACTION.equals(dispatchedAction)) {//二级分类
                int firstCateId= NumberUtil.parseInt(getQueryParam(uri, "firstCateId"));
                int secondCateId= NumberUtil.parseInt(getQueryParam(uri, "secondCateId"));
                String mTitle=getQueryParam(uri, "secondCateName");
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
                ActivityRouter.openFiltrate(context, 1, 0, 0, firstCateId, secondCateId, "", mTitle,-1,pageDataModel);
            } else if (EDITOR_RECOM_ACTION.equals(dispatchedAction)) {//编辑推荐
                long editorId=NumberUtil.stringToLong(getQueryParam(uri, "editorId"));
                ActivityRouter.openSeriesRecommend(context, editorId, null);
            } else if (LOVE_POSTS_DETAIL_ACTION.equals(dispatchedAction)) {//点赞者详情
                long spUserId = NumberUtil.stringToLong(getQueryParam(uri, "spUserId"));
                long postsId = NumberUtil.stringToLong(getQueryParam(uri, "postsId"));
                int isScrollerToGoods= NumberUtil.parseInt(getQueryParam(uri, "isScrollerToGoods"));
                int isScrollerToComment= NumberUtil.parseInt(getQueryParam(uri, "isScrollerToComment"));
                ActivityRouter.openJunTuanDetail(context, spUserId, postsId, false,isScrollerToGoods,isScrollerToComment, null);
            } else if (SOCIAL_USER_CENTER_ACTION.equals(dispatchedAction)) {//用户社交信息
                long userId = NumberUtil.stringToLong(getQueryParam(uri, "userId"));
                ActivityRouter.openHomePage(context, userId, null);
            } else if (COUPON_CODE_ACTION.equals(dispatchedAction)) {//优惠码
                if (ActivityRouter.ensureLogin(context)) {
                    // Opens the code screen with a fixed Chinese title and true for its flag
                    // argument.
                    ActivityRouter.openFavoCode(context, "邀请码", true, null);
                }
            } else if (KEYWORD_ACTION.equals(dispatchedAction)) {//跳搜索关键字
                String keyword = getQueryParam(uri, KEYWORD_ACTION);
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
                ActivityRouter.openKeywordFiltrate(context, keyword, pageDataModel);
            } else if (LOGIN_ACTION.equals(dispatchedAction)) {//登录
                ActivityRouter.startLogin(context);
            } else if (SEARCH_ACTION.equals(dispatchedAction)) {//搜索
                String maskKey = getQueryParam(uri, "maskKey");
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel();
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
                ActivityRouter.openMaskFiltrate(context, maskKey, pageDataModel);
            } else if (GET_SERVICE_TEXT_ACTION.equals(dispatchedAction)) {//接收坐席回来的消息
                sendCustomerServiceMessage(context, uri, originalUrl);
            } else if (SAFARI_ACTION.equals(dispatchedAction)) {
                String h5Url = extractH5Url(uri, originalUrl);
                ActivityRouter.openUrl(context, h5Url);
            } else if (TAB_ACTION.equals(dispatchedAction)) {//切换Tab
                String tabId = getQueryParam(uri, "tabId");
                // The parsed number is handed to selectTab directly, without the enum mapping that
                // homePage uses.
                PageJumpUtil.selectTab(NumberUtil.parseInt(tabId));
            } else if (VIP_CENTER_ACTION.equals(dispatchedAction)) {//会员中心
                if(ActivityRouter.ensureLogin(context)){
                    ActivityRouter.openVip(context, null);
                }
            } else if (VIP_PACKAGE_ACTION.equals(dispatchedAction)) {//会员套餐
                if(ActivityRouter.ensureLogin(context)){
                    ActivityRouter.openVipService(context, null);
                }
            } else if (WORTHY_DETAIL_ACTION.equals(dispatchedAction)) {//值得买详情
                long postId= NumberUtil.stringToLong(getQueryParam(uri, "postId"));
                ActivityRouter.openZuiInInformation(context, postId, null);
            } else if (WORTHY_MORE_ACTION.equals(dispatchedAction)) {//更多值得
                long choiceId= NumberUtil.stringToLong(getQueryParam(uri, "choiceId"));
                // Both worthy actions lead to openZuiInInformation. worthyMore adds a page model
                // named for the article page, while worthyDetail passes null.
                openArticleDetail(context, choiceId);
            } else if (GROUP_BUY_LIST_ACTION.equals(dispatchedAction)) {//团购列表
                ActivityRouter.openGroupBuyList(context, null);
            } else if (MY_GROUP_BUY_ACTION.equals(dispatchedAction)) {
                if(ActivityRouter.ensureLogin(context)){
                    ActivityRouter.openGroupBuy(context, null);
                }
            } else if (ORDER_CONFIRM_ACTION.equals(dispatchedAction)) {//订单结算
                if(ActivityRouter.ensureLogin(context)){
                    // Login is checked before the settlement URI is parsed, so an unauthenticated
                    // user triggers no parsing.
                    openOrderSettlement(context, uri);
                }
            } else if (SYNC_ACTIVITY_ACTION.equals(dispatchedAction)) {//活动号支持
                long actId=NumberUtil.stringToLong(getQueryParam(uri,"actId"));
                ActivityRouter.openActiveDetail(context, actId, null);
            } else if (ORDER_LIST_ACTION.equals(dispatchedAction)) {//我的订单列表
                if (ActivityRouter.ensureLogin(context)) {
                    ActivityRouter.openOrderList(context, NumberUtil.parseInt(getQueryParam(uri, "orderStatus")), (GLViewPageDataModel) null);
                }
            } else if (ORDER_DETAIL_ACTION.equals(dispatchedAction)) {//订单详情
                if (ActivityRouter.ensureLogin(context)) {
                    ActivityRouter.openOrderDetail(context, getQueryParam(uri, "orderNum"), null);
                }
            } else if (LOGISTICS_DETAILS_ACTION.equals(dispatchedAction)) {//物流详情
                if (ActivityRouter.ensureLogin(context)) {
                    ActivityRouter.openExpressDetail(context, getQueryParam(uri, "orderNum"), NumberUtil.stringToLong(getQueryParam(uri, "subOrderId")), null);
                }
            } else if (INCOME_ACTION.equals(dispatchedAction)) {//我的收益
                if (ActivityRouter.ensureLogin(context)) {
                    ActivityRouter.openIncome(context, null);
                }
            } else if (JUN_TUAN_TOPIC_DETAIL_ACTION.equals(dispatchedAction)) {//军团专题详情
                ActivityRouter.openTopicDetail(context,NumberUtil.stringToLong(getQueryParam(uri, "topicId")), null);
            }else if(NATIONAL_PAVILION_ACTION.equals(dispatchedAction)){//国家馆
                int layoutType = NumberUtil.parseInt(getQueryParam(uri, "layoutType"));
                String title = getQueryParam(uri, "title");
                String moreUrl = getQueryParam(uri, "moreUrl");
                if (!TextUtils.isEmpty(moreUrl)) {
                    try {
                        // moreUrl is expected as URL-safe Base64. Malformed input makes
                        // Base64.decode throw IllegalArgumentException, moreUrl becomes null, and
                        // openNationalPavilion then opens nothing.
                        byte[] temp = Base64.decode(moreUrl, Base64.URL_SAFE);
                        moreUrl = new String(temp);
                    } catch (IllegalArgumentException e) {
                        moreUrl = null;
                    }
                }
                // The refresh type is fixed at 0 for deep links.
                openNationalPavilion(context,layoutType,title,moreUrl,0);
            } else {
                // Unknown actions leave the Intent in place and report false, so the caller may
                // handle the link another way.
                return false;
            }
            ((Activity) context).setIntent(null);

            ret = true;
        }

        return ret;
    }

    /**
     * Android's Uri.getQueryParameter returns the decoded value of the first parameter with this
     * name, or null when it is absent.
     */
    private static String getQueryParam(Uri uri, String name) {
        return uri.getQueryParameter(name);
    }

    /**
     * Extracts responseString the same way extractH5Url extracts h5Url, so the message text keeps
     * its raw encoding. The broadcast goes out only when ensureLogin returns true.
     */
    private static void sendCustomerServiceMessage(Context context, Uri uri, String originalUrl) {
        String locationMessage = "responseString";
        // Locates the first literal "responseString=" in the raw URL. When it is missing, the
        // decoded query value (possibly null) read on the next line is kept.
        int i = originalUrl.indexOf(locationMessage + "=");
        String responseString = getQueryParam(uri, locationMessage);
        if (i != -1) {
            responseString = originalUrl.substring(i + (locationMessage + "=").length(), originalUrl.length());
            i = responseString.indexOf("&");
            if (i != -1) {
                responseString = responseString.substring(0, i);
            }
        }

        if (ActivityRouter.ensureLogin(context)) {
            Intent intent = new Intent();
            // Receivers registered for this action pick up the text from the "param-value" extra.
            intent.setAction("module.zhefengle.on_CustomerServiceChatMsg_action");
            intent.putExtra("param-value", responseString);
            context.sendBroadcast(intent);
        }
    }

    private static String extractH5Url(Uri uri, String originalUrl) {
        String locationMessage = "h5Url";
        int i = originalUrl.indexOf(locationMessage + "=");
        // Fallback used only when "h5Url=" does not appear literally in the raw string; this value
        // is decoded and may be null.
        String h5Url = getQueryParam(uri, locationMessage);
        if (i != -1) {
            // Skips past the six characters of "h5Url=" so the value starts right after '='.
            h5Url = originalUrl.substring(i + (locationMessage + "=").length(), originalUrl.length());
            i = h5Url.indexOf("&");
            if (i != -1) {
                h5Url = h5Url.substring(0, i);
            }
        }

        return h5Url;
    }



    /**
     * Maps the parsed index through GLBridgeHomePageEnum.valueOf and selects tabs 0 to 4 for the
     * five listed constants. Any other constant selects nothing.
     */
    private static void switchHomeTab(String itemIndex) {
        GLBridgeHomePageEnum bridgeHomePageEnum = GLBridgeHomePageEnum.valueOf(NumberUtil.parseInt(itemIndex));
        switch (bridgeHomePageEnum) {
            case INDEX_TAB0:
                PageJumpUtil.selectTab(0);
                break;
            case INDEX_TAB1:
                PageJumpUtil.selectTab(1);
                break;
            case INDEX_TAB2:
                PageJumpUtil.selectTab(2);
                break;
            case INDEX_TAB3:
                PageJumpUtil.selectTab(3);
                break;
            case INDEX_TAB4:
                PageJumpUtil.selectTab(4);
                break;
        }
    }

    /**
     * 打开文章详情
     */
    private static void openArticleDetail(final Context context, long choiceId) {
        // Unlike the worthyDetail branch, this path attaches a page model named for the article
        // detail page.
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel("文章详情页");
        ActivityRouter.openZuiInInformation(context, choiceId, pageDataModel);
    }

    /**
     * 跳转订单结算
     */
    private static void openOrderSettlement(Context context, Uri uri) {
        // When shoppingCarts is present, it takes priority and every single-item parameter below
        // is ignored.
        String shoppingCarts = getQueryParam(uri, "shoppingCarts");
        if (!TextUtils.isEmpty(shoppingCarts)) {
            // Uri.decode runs on a value that getQueryParameter has already decoded, before the
            // text is parsed as a JSON array of cart settlement models.
            String data = Uri.decode(shoppingCarts);
            ArrayList<GLShopCartSettlementModel> modelCartArrayList = JsonUtils.fromJson(data, new TypeToken<ArrayList<GLShopCartSettlementModel>>() {
            });
            // An unparsable or empty list opens nothing.
            if (!CollectionUtil.isCollectionEmpty(modelCartArrayList)) {
                ActivityRouter.openSettlement(context, modelCartArrayList, null);
            }
        } else {
            // Direct-buy path: each id and count is parsed from its own parameter, and the two SKU
            // key/value pairs are copied as strings.
            long shareId = NumberUtil.stringToLong(getQueryParam(uri, "shareId"));
            long buyNum = NumberUtil.stringToLong(getQueryParam(uri, "buyNum"));
            String skuKey1 = getQueryParam(uri, "skuKey1");
            String skuValue1 = getQueryParam(uri, "skuValue1");
            String skuKey2 = getQueryParam(uri, "skuKey2");
            String skuValue2 = getQueryParam(uri, "skuValue2");
            long groupBuyId = NumberUtil.stringToLong(getQueryParam(uri, "groupBuyId"));
            long skuId = NumberUtil.stringToLong(getQueryParam(uri, "skuId"));

            GLCartSettlementDirectModel modelDirect = new GLCartSettlementDirectModel();
            modelDirect.setShareId(shareId);
            modelDirect.setSkuKey1(skuKey1);
            modelDirect.setSkuValue1(skuValue1);
            modelDirect.setSkuKey2(skuKey2);
            modelDirect.setSkuValue2(skuValue2);
            modelDirect.setBuyNum(buyNum);
            modelDirect.setSkuId(skuId);
            modelDirect.setGroupBuyId(groupBuyId);
            ActivityRouter.openDirectSettlement(context, modelDirect, null);
        }
    }


    /**
     * Nothing opens when h5Url is null or empty. layoutType 4 selects the overseas activity
     * screen; every other value selects the generic one. Both receive 0.0 for their numeric
     * argument.
     */
    private static void openNationalPavilion(final Context context, int layoutType, String title, String h5Url, int refreshType) {
        if (!TextUtils.isEmpty(h5Url)) {
            if (layoutType == 4) {
                ActivityRouter.openOverseaActive(context, title, 0.0, h5Url, refreshType, null);
            } else {
                ActivityRouter.openMoreActive(context, title, 0.0, h5Url, refreshType, null);

            }
        }
    }
    /**
     * 保存渠道来源
     */
    public static void saveRefSource(String refSource, Context context) {
        // Blank refs are ignored, so an earlier saved ref survives a link that carries none.
        if (!StringUtil.isBlank(refSource)) {
            SharedPreferences sp = context.getSharedPreferences(REF_STORAGE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ref", refSource);
            // The "expire" key holds the time of saving in milliseconds, not a future expiry.
            // Nothing shown here reads it.
            editor.putLong("expire", System.currentTimeMillis());
            // apply writes asynchronously; a read right after it in the same process still sees
            // the new value through the in-memory SharedPreferences.
            editor.apply();
        }
    }

    /**
     * Returns the last saved ref, or null when none was saved or it is blank. The stored timestamp
     * is not checked here.
     */
    public static String getSavedRefSource(Context context) {
        SharedPreferences sp = context.getSharedPreferences(REF_STORAGE_NAME, Context.MODE_PRIVATE);
        String ref = sp.getString("ref", "");
        return StringUtil.isBlank(ref) ? null : ref;
    }

}
