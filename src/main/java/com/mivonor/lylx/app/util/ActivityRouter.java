package com.mivonor.lylx.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AddressChooseAct;
import com.mivonor.lylx.app.act.AddressDetailAct;
import com.mivonor.lylx.app.act.AddressSettingAct;
import com.mivonor.lylx.app.act.AlbumAct;
import com.mivonor.lylx.app.act.BrandCommentActivity;
import com.mivonor.lylx.app.act.ChooseDisplayGoodsAct;
import com.mivonor.lylx.app.act.GLActiveActivity;
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.act.GLAllBrandActivity;
import com.mivonor.lylx.app.act.GLAllShopActivity;
import com.mivonor.lylx.app.act.GLChooseCouponActivity;
import com.mivonor.lylx.app.act.GLCleverPhotoActivity;
import com.mivonor.lylx.app.act.GLCommentInputActivity;
import com.mivonor.lylx.app.act.GLCouponActivity;
import com.mivonor.lylx.app.act.GLCustomDialogActivity;
import com.mivonor.lylx.app.act.GLCutPhotoActivity;
import com.mivonor.lylx.app.act.GLEvaluateActivity;
import com.mivonor.lylx.app.act.GLExpressDetailActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLGroupBuyListActivity;
import com.mivonor.lylx.app.act.GLIncomeActivity;
import com.mivonor.lylx.app.act.GLJoinGroupsListAct;
import com.mivonor.lylx.app.act.GLJunTuanAddDescActivity;
import com.mivonor.lylx.app.act.GLJunTuanDetailActivity;
import com.mivonor.lylx.app.act.GLJunTuanShowGoodsActivity;
import com.mivonor.lylx.app.act.GLJunTuanTagEditorActivity;
import com.mivonor.lylx.app.act.GLLightWastefulActivity;
import com.mivonor.lylx.app.act.GLMessageListActivity;
import com.mivonor.lylx.app.act.GLMoreActiveActivity;
import com.mivonor.lylx.app.act.GLMoreOverseaActiveActivity;
import com.mivonor.lylx.app.act.GLMyCollectActivity;
import com.mivonor.lylx.app.act.GLOrderDetailActivity;
import com.mivonor.lylx.app.act.GLOrderListActivity;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.act.GLOrderSuccessActivity;
import com.mivonor.lylx.app.act.GLPaymentSelectedActivity;
import com.mivonor.lylx.app.act.GLReviewImageActivity;
import com.mivonor.lylx.app.act.GLSellingGoodsActivity;
import com.mivonor.lylx.app.act.GLSeriesRecommendNewActivity;
import com.mivonor.lylx.app.act.GLShopCartActivity;
import com.mivonor.lylx.app.act.GLUserEvaluationDetailActivity;
import com.mivonor.lylx.app.act.GLUserGoodsEvaluationDetailActivity;
import com.mivonor.lylx.app.act.GLVIPActivity;
import com.mivonor.lylx.app.act.GLVIPServiceActivity;
import com.mivonor.lylx.app.act.GLWebViewActivity;
import com.mivonor.lylx.app.act.GLZuiInInformationDetailActivity;
import com.mivonor.lylx.app.act.GLZuiInSearchActivity;
import com.mivonor.lylx.app.act.GLZuiInSubjectDetailActivity;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.act.HomePageAct;
import com.mivonor.lylx.app.act.ImagePreviewActivity;
import com.mivonor.lylx.app.act.JunTuanTagListActivity;
import com.mivonor.lylx.app.act.JunTuanTopicDetailAct;
import com.mivonor.lylx.app.act.MultiImgShareActivity;
import com.mivonor.lylx.app.act.MyGroupBuyActivity;
import com.mivonor.lylx.app.act.OrderResultAct;
import com.mivonor.lylx.app.act.PostDisplayChooseTopicAct;
import com.mivonor.lylx.app.act.PostDisplayGoodsAct;
import com.mivonor.lylx.app.act.RecommendMoreActivity;
import com.mivonor.lylx.app.act.RongAct;
import com.mivonor.lylx.app.act.SearchNearlyOrHotAct;
import com.mivonor.lylx.app.act.SearchOrderAct;
import com.mivonor.lylx.app.act.ShareGoodProductActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.act.UserSettingsAct;
import com.mivonor.lylx.app.act.ViewHistoryActivity;
import com.mivonor.lylx.app.act.ViewHistorySimilarityActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.ConnectionLogic;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.model.GLCustomDialogDataModel;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AddressListPOJO;
import com.mivonor.lylx.app.pojo.BrandIndexListPOJO;
import com.mivonor.lylx.app.pojo.CouponListPOJO;
import com.mivonor.lylx.app.pojo.HomePopPOJO;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanImageTagPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.app.pojo.ShopIndexListPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.pojo.VIPInfoPOJO;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity路由
 */
public class ActivityRouter {

    /**
     * Only static routes; no instances are made.
     */
    private ActivityRouter() {
    }

    /**
     * 打开Url, 以ACTION_VIEW交给系统寻找处理的Activity
     */
    public static void openUrl(Context context, String urlString) {
        // Null or empty urls are ignored. Otherwise ACTION_VIEW lets the system choose the
        // handling app from the URI scheme.
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 确保登录, 未登录转入登录页面
     * @param context 上下文
     * @return 是否已登录
     */
    public static boolean ensureLogin(Context context) {
        // -1 is the "requestCode" extra value used when the caller wants no follow-up code.
        return ensureLoginWithCode(context, -1);
    }

    /**
     * 确保登录, 未登录转入登录页面, 并设置requestCode
     * @param context 上下文
     * @return 是否已登录
     */
    public static boolean ensureLoginWithCode(Context context, int requestCode) {
        // Returns false right after launching login, so callers must stop their own flow here and
        // not continue as if signed in. Login opens only when there is no session.
        if (!UserSessionManager.ensureLoggedIn()) {
            startLoginForResult(context, requestCode);
            return false;
        }

        return true;
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(Context context, long shareId, GLViewPageDataModel other) {
        // Delegates with an empty ref, which the full overload then leaves off the Intent.
        openGoodsDetail(context, shareId, "", other);
    }

    /**
     * 跳转到商品页
     * @param href 原始链接
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(String href, Context context, long shareId, GLViewPageDataModel other) {
        openGoodsDetail(href, context, shareId, "", other);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(Long fromAuthorId, Context context, long shareId, GLViewPageDataModel other) {
        // A literal null as the first argument does not compile, because it matches both this Long
        // overload and the String href overload. Cast it to pick one.
        openGoodsDetail(fromAuthorId, context, shareId, "", other);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(Long fromAuthorId, Context context, long shareId, String ref,
            GLViewPageDataModel other) {
        // Fills in -1 for "no group-buy" and forwards to the full Long overload.
        openGoodsDetail(fromAuthorId, context, shareId, -1L, ref, other);
    }

    /**
     * 跳转到商品页
     * @param fromAuthorId
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(Long fromAuthorId, Context context, long shareId, long ptGroupId, String ref,
            GLViewPageDataModel other) {

        // Every goods-detail route replaces a null view-page model with an empty one. The detail
        // page therefore always finds a non-null "param-value-viewpage" extra.
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets these routes start from a Context that is not an Activity,
        // such as the application Context. Only the goods-detail routes set it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // String concatenation turns a null fromAuthorId into the text "null". The page therefore
        // always receives a String here, never an absent extra.
        intent.putExtra("fromAuthorId", fromAuthorId+"");
        intent.putExtra("shareId", shareId);
        // ref is put only when non-empty, so the page sees an absent extra instead of "". The
        // shorter overloads pass "" to get exactly this.
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        // "param-value" carries the group-buy id. -1 means no group, and every overload without
        // ptGroupId passes -1.
        intent.putExtra("param-value", ptGroupId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     * @param fromActId 来源活动id
     * @param dateType 日期类型
     */
    public static void openGoodsDetail(Context context, long shareId, GLViewPageDataModel other,
            Long fromActId,int dateType) {
        openGoodsDetail(context, shareId, "", other, fromActId, dateType);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param fromActId 来源活动id
     * @param dateType 日期类型
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other,
            Long fromActId,int dateType) {
        openGoodsDetail(context, shareId, -1L, ref, other, fromActId, dateType);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param fromActId 来源活动id
     * @param dateType 日期类型
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref,
            GLViewPageDataModel other, Long fromActId,int dateType) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);

        // fromActId and dateType are sent as Strings: a null fromActId arrives as "null", and
        // dateType 3 arrives as "3".
        intent.putExtra("fromActId", fromActId+"");
        intent.putExtra("dateType", dateType+"");
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     * @param spRecordId 帖子记录id
     * @param spUserId 帖子作者id
     */
    public static void openGoodsDetail(Context context, long shareId, GLViewPageDataModel other,
            Long spRecordId, Long spUserId) {
        openGoodsDetail(context, shareId, "", other, spRecordId, spUserId);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param spRecordId 帖子记录id
     * @param spUserId 帖子作者id
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other,
            Long spRecordId, Long spUserId) {
        openGoodsDetail(context, shareId, -1L, ref, other, spRecordId, spUserId);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     * @param maskKey 搜索maskKey
     * @param fromKeyword 来源关键词
     */
    public static void openGoodsDetail(Context context, long shareId, GLViewPageDataModel other, String maskKey,
            String fromKeyword) {
        openGoodsDetail(context, shareId, "", other, maskKey, fromKeyword);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     * @param maskKey 搜索maskKey
     * @param fromKeyword 来源关键词
     */
    public static void openGoodsDetail(Context context, long shareId, GLViewPageDataModel other, String maskKey,
            String fromKeyword, String spRecordId, String spUserId, String fromActId, String dateType,
            String fromUrl, String fromUrlTitle, String fromAuthorId, String fromArticleId) {
        openGoodsDetail(context, shareId, "", other, maskKey, fromKeyword, spRecordId, spUserId, fromActId, dateType,
                fromUrl, fromUrlTitle, fromAuthorId, fromArticleId);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param maskKey 搜索maskKey
     * @param fromKeyword 来源关键词
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other,
            String maskKey, String fromKeyword, String spRecordId, String spUserId,
            String fromActId, String dateType, String fromUrl, String fromUrlTitle, String fromAuthorId, String fromArticleId) {
        openGoodsDetail(context, shareId, -1L, ref, other, maskKey, fromKeyword, spRecordId, spUserId, fromActId,
                dateType, fromUrl, fromUrlTitle, fromAuthorId, fromArticleId);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param maskKey 搜索maskKey
     * @param fromKeyword 来源关键词
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref,
            GLViewPageDataModel other, String maskKey, String fromKeyword, String spRecordId, String spUserId,
            String fromActId, String dateType, String fromUrl, String fromUrlTitle, String fromAuthorId, String fromArticleId) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Unlike the Long overloads, the String extras are put as given, so a null argument
        // becomes a null extra.
        intent.putExtra("shareId", shareId);
        intent.putExtra("maskKey", maskKey);
        intent.putExtra("fromKeyword", fromKeyword);
        intent.putExtra("spRecordId", spRecordId);
        intent.putExtra("spUserId", spUserId);
        intent.putExtra("fromActId", fromActId);
        intent.putExtra("dateType", dateType);
        intent.putExtra("fromUrl", fromUrl);
        intent.putExtra("fromAuthorId", fromAuthorId);
        intent.putExtra("fromUrlTitle", fromUrlTitle);
        intent.putExtra("fromArticleId", fromArticleId);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param maskKey 搜索maskKey
     * @param fromKeyword 来源关键词
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other,
            String maskKey, String fromKeyword) {
        openGoodsDetail(context, shareId, -1L, ref, other, maskKey, fromKeyword);
    }

    /**
     * Fills in -1 for "no group-buy". fromAuthorId is forwarded, but the target overload does not
     * put it on the Intent.
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other,
            String fromUrl, String fromUrlTitle,String fromAuthorId) {
        openGoodsDetail(context, shareId, -1L, ref, other, fromUrl, fromUrlTitle,fromAuthorId);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param fromUrl 原始链接
     * @param fromUrlTitle 原始链接标题
     * @param fromAuthorId 未使用
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref,
            GLViewPageDataModel other, String fromUrl, String fromUrlTitle, String fromAuthorId) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        intent.putExtra("fromUrl", fromUrl);
        intent.putExtra("fromUrlTitle", fromUrlTitle);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other) {
        openGoodsDetail(context, shareId, -1L, ref, other);
    }

    /**
     * 跳转到商品页
     * @param href 原始链接
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(String href, Context context, long shareId, String ref,
                                       GLViewPageDataModel other) {
        openGoodsDetail(href, context, shareId, -1L, ref, other);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param fromArticleId 原文id
     */
    public static void openGoodsDetail(Context context, long shareId, String ref, GLViewPageDataModel other,
            String fromArticleId) {
        openGoodsDetail(context, shareId, -1L, ref, other, fromArticleId);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param fromArticleId 原文id
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref,
            GLViewPageDataModel other, String fromArticleId) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);

        // fromArticleId is put even when null or empty.
        intent.putExtra("fromArticleId", fromArticleId);

        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }



    /**
     * 打开商品详情页
     * @param href 原始链接
     * @param context
     * @param shareId  商品shareId
     * @param ptGroupId  拼团团id
     * @param ref 商品ref
     * @param other 埋点参数
     */
    public static void openGoodsDetail(String href, Context context, long shareId, long ptGroupId, String ref, GLViewPageDataModel other){
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        // href is put unconditionally, null included, unlike ref just below.
        intent.putExtra("href", href);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开商品详情页
     * @param context
     * @param shareId  商品shareId
     * @param ptGroupId  拼团团id
     * @param ref 商品ref
     * @param other 埋点参数
     * @param spRecordId 帖子记录id
     * @param spUserId 帖子作者id
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref, GLViewPageDataModel other, final Long spRecordId,final Long spUserId){
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);
        // Same String conversion: a null spRecordId or spUserId arrives as the text "null".
        intent.putExtra("spRecordId", spRecordId+"");
        intent.putExtra("spUserId", spUserId+"");
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 跳转到商品页
     * @param context 上下文
     * @param shareId 商品shareId
     * @param ptGroupId 拼团ID 无:-1
     * @param ref 商品ref
     * @param other 浏览页统计数据
     * @param maskKey 搜索maskKey
     * @param fromKeyword 来源关键词
     */
    public static void openGoodsDetail(Context context, long shareId, long ptGroupId, String ref,
                                       GLViewPageDataModel other, String maskKey, String fromKeyword) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGoodsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("shareId", shareId);
        intent.putExtra("maskKey", maskKey);
        intent.putExtra("fromKeyword", fromKeyword);
        if (!TextUtils.isEmpty(ref)) {
            intent.putExtra("ref", ref);
        }
        intent.putExtra("param-value", ptGroupId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开网页, 不可分享
     * @param context 上下文
     * @param url 浏览链接
     * @param title 标题
     * @param needUserLogin 对应param-value3
     */
    public static void openWebPage(Context context, String url, String title, boolean needUserLogin,
            GLViewPageDataModel other) {
        // Sharing is off, and the open-in-browser option is always shown.
        openWebPage(context, url, title, false, needUserLogin, other);
    }

    /**
     * 打开网页, 显示在浏览器中打开
     * @param context 上下文
     * @param url 浏览链接
     * @param title 标题
     * @param isShareAble 是否分享
     * @param needUserLogin 对应param-value3
     */
    public static void openWebPage(Context context, String url, String title, boolean isShareAble,
            boolean needUserLogin, GLViewPageDataModel other) {
        // Always shows the open-in-browser option and sends no page parameter.
        openWebPage(context, url, title, "", isShareAble, true, needUserLogin, other);
    }

    /**
     * Like the overload above, but the caller chooses the open-in-browser option. Still no page
     * parameter is sent.
     */
    public static void openWebPage(Context context, String url, String title, boolean isShareAble,
                                   boolean isShowOpenInBrowser, boolean needUserLogin, GLViewPageDataModel other) {
        openWebPage(context, url, title, "", isShareAble, isShowOpenInBrowser, needUserLogin, other);
    }

    /**
     * 打开网页
     * @param context 上下文
     * @param fromType 来源
     * @param href 原始链接
     * @param goods 商品详情
     * @param needUserLogin 对应param-value3
     * @param other 浏览页统计数据
     */
    public static void openWebPage(Context context, int fromType, String href, GoodsPojo goods,
            boolean needUserLogin, GLViewPageDataModel other) {
        // An empty href opens nothing. The title is always sent empty and sharing is always off
        // for this goods-linked page.
        if (TextUtils.isEmpty(href)) {
            return;
        }

        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLWebViewActivity.class);
        intent.putExtra("url", href);
        intent.putExtra("title", "");
        intent.putExtra("shareAble", false);
        intent.putExtra("param-value1", fromType);
        intent.putExtra("param-value2", goods);
        intent.putExtra("param-value3", needUserLogin);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开网页
     * @param context 上下文
     * @param fromType 来源
     * @param href 原始链接
     * @param goods 商品详情
     * @param isShowOpenInBrowser 是否显示在浏览器中打开
     * @param other 浏览页统计数据
     */
    public static void openWebPage(Context context, int fromType, String href, GoodsPojo goods,
                                   boolean isShowOpenInBrowser, boolean needUserLogin, GLViewPageDataModel other) {
        if (TextUtils.isEmpty(href)) {
            return;
        }

        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLWebViewActivity.class);
        intent.putExtra("url", href);
        intent.putExtra("title", "");
        intent.putExtra("shareAble", false);
        // Differs from the overload above only by also sending "isShowOpenInBrowser". The shorter
        // one leaves that extra absent, so the page falls back to its own default.
        intent.putExtra("isShowOpenInBrowser", isShowOpenInBrowser);
        intent.putExtra("param-value1", fromType);
        intent.putExtra("param-value2", goods);
        intent.putExtra("param-value3", needUserLogin);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开网页
     * @param context 上下文
     * @param url 浏览链接
     * @param title 标题
     * @param param 页面带的参数
     * @param isShareAble 是否分享
     * @param isShowOpenInBrowser 是否显示在浏览器中打开
     * @param other 浏览页统计数据
     */
    public static void openWebPage(Context context, String url, String title, String param, boolean isShareAble,
            boolean isShowOpenInBrowser, boolean needUserLogin, GLViewPageDataModel other) {
        // An empty url opens nothing, and the caller gets no sign that nothing happened.
        if (!TextUtils.isEmpty(url)) {
            if (other == null) {
                other = new GLViewPageDataModel();
            }

            Intent intent = new Intent(context, GLWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("shareAble", isShareAble);
            intent.putExtra("isShowOpenInBrowser", isShowOpenInBrowser);
            intent.putExtra("param-value-viewpage", other);
            intent.putExtra("param-value3", needUserLogin);
            // The page parameter travels under the "ref" key, and only when non-empty.
            if (!TextUtils.isEmpty(param)) {
                intent.putExtra("ref", param);
            }
            ActivityNavigator.getInstance().startActivity(context, intent, false);
        }
    }

    /**
     * 打开keyword筛选
     * @param context 上下文
     * @param keyword   搜索关键词
     * @param other 浏览页统计数据
     */
    public static void openKeywordFiltrate(Context context, String keyword, GLViewPageDataModel other) {
        // Query type 2 is keyword search. The brand, category and shop ids are 0 and typeName is
        // null, because only the keyword is read for that type.
        openFiltrate(context, 2, 0, 0, 0, 0, keyword, null, 0, other);
    }

    /**
     * 打开keyword筛选
     * @param context 上下文
     * @param keyword   搜索关键词
     * @param maskKey   搜索maskKey，筛选时需要
     * @param other 浏览页统计数据
     */
    public static void openKeywordFiltrate(Context context, String keyword, String maskKey, GLViewPageDataModel other) {
        // Same as above, but carries a maskKey so the keyword result can be filtered.
        openFiltrate(context, 2, 0, 0, 0, 0, keyword, null, 0, maskKey,
                other);
    }

    /**
     * 打开同款筛选
     * @param context
     * @param maskKey 同款maskKey
     * @param other 浏览页统计数据
     */
    public static void openMaskFiltrate(Context context, String maskKey, GLViewPageDataModel other) {
        // Query type 6 is same-style search. It is skipped entirely when maskKey is empty, since
        // that type reads nothing else.
        if (!TextUtils.isEmpty(maskKey)) {
            openFiltrate(context, 6, 0, 0, 0, 0, "", "", 0, maskKey, other);
        }
    }

    /**
     * 打开compound筛选
     * @param context 上下文
     * @param queryCode 查询的类型: 1类目, 2关键词, 3品牌, 4商家, 6同款
     * @param brandId 品牌id,只有在需要品牌时有效
     * @param typeName 类目、品牌或商家名称
     * @param shopId 商家id
     * @param other 浏览页统计数据
     */
    public static void openFiltrate(Context context, int queryCode, long brandId, int gc1, int gc2, int gc3,
            String keyWord, String typeName, long shopId, GLViewPageDataModel other) {

        openFiltrate(context, queryCode, brandId, gc1, gc2, gc3, keyWord, typeName, shopId, "", other);
    }

    /**
     * 打开compound筛选
     * @param context 上下文
     * @param queryCode 查询的类型: 1类目, 2关键词, 3品牌, 4商家, 6同款
     * @param brandId 品牌id, 只有在需要品牌时有效
     * @param keyWord 关键词
     * @param typeName 类目、品牌或商家名称
     * @param shopId 商家id
     * @param maskKey 同款mask
     * @param other 浏览页统计数据
     */
    public static void openFiltrate(Context context, int queryCode, long brandId, int gc1, int gc2, int gc3,
            String keyWord, String typeName, long shopId, String maskKey, GLViewPageDataModel other) {

        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, HaitaoFiltrateNewAct.class);

        ScreenValues values = new ScreenValues();
        values.setQueryType(queryCode);
        // Each query type copies only its own fields into ScreenValues. Any other code, such as 5,
        // sets only the query type. For category (1), only gc2 and gc3 are passed on.
        switch (queryCode) {
            case 3:
                values.setBrand(typeName, brandId);
                break;
            case 1:
                values.setTypeName(typeName);
                values.setCateInfo(gc2, gc3);
                break;
            case 2:
                values.setKeyword(keyWord);
                // For keyword search, a blank maskKey leaves the mask unset. Type 6 below sets it
                // unconditionally.
                if (!StringUtil.isBlank(maskKey)) {
                    values.setMaskKey(maskKey);
                }
                break;
            case 4:
                values.setShop(typeName, shopId);
                break;
            case 6:
                values.setMaskKey(maskKey);
                break;
        }
        intent.putExtra("ScreenValues", values);

        // maskKey is also sent on its own, outside ScreenValues, for every query type.
        intent.putExtra("maskKey", maskKey);

        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开更多推荐
     * @param context
     * @param maskKey maskKey
     * @param other 浏览页统计数据
     */
    public static void openRecommendMore(Context context, String maskKey, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, RecommendMoreActivity.class);
        intent.putExtra("maskKey", maskKey);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开订单列表页
     * @param context 上下文
     * @param state 具体订单状态值
     * @param other 埋点参数
     */
    public static void openOrderList(Context context, String state, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLOrderListActivity.class);
        // The String state goes under "ORDER_NUM", while the int overload below uses
        // "orderStatus". The list page tells the two apart by key.
        intent.putExtra("ORDER_NUM", state);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    public static void openOrderResult(Context mContext, String shopId, String title){
        // The title goes under "keyWord", and no view-page model is sent on this route.
        Intent intent = new Intent(mContext, OrderResultAct.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("keyWord", title);
        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
    }

    /**
     * 打开订单列表页
     * @param context 上下文
     * @param orderType  订单状态
     * @param other 埋点参数
     */
    public static void openOrderList(Context context, int orderType, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLOrderListActivity.class);
        intent.putExtra("orderStatus", orderType);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开订单详情页
     * @param context 上下文
     * @param orderNum 订单号
     * @param other 埋点参数
     */
    public static void openOrderDetail(Context context, String orderNum, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLOrderDetailActivity.class);
        intent.putExtra("param-value", orderNum);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开订单成功/失败 页面
     * @param context 上下文
     * @param type 是否成功
     * @param orderNum 订单号
     * @param other 埋点参数
     */
    public static void openOrderSuccess(Context context, int type, String orderNum, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLOrderSuccessActivity.class);
        intent.putExtra("pageType", type);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开订单详情页
     * @param context 上下文
     * @param orderNum 订单号
     * @param pageType 页面来源
     * @param other 埋点参数
     */
    public static void openOrderDetail(Context context, String orderNum, int pageType, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLOrderDetailActivity.class);
        // Same layout as the plain order-detail route, plus the page source in "param-value1".
        intent.putExtra("param-value", orderNum);
        intent.putExtra("param-value1", pageType);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开订单页, 需要比较用户Id
     * @param context 上下文
     * @param userId 用户id
     * @param orderNum 订单号
     * @param other 埋点参数
     */
    public static void openOwnOrderDetail(Context context, long userId, String orderNum, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLOrderDetailActivity.class);
        intent.putExtra("param-value", orderNum);
        intent.putExtra("param-value-viewpage", other);

        // The fully built detail Intent is handed to login, so the order number and view-page data
        // reach the login page as extras. The broadcast code 6 goes under "requestCode".
        if (!UserSessionManager.ensureLoggedIn()) {
            // 未登录跳转登录
            startLoginWithIntent(context, 6, intent);
            return;
        }

        // 是本人
        if (userId == UserSessionManager.getUserId(context)) {
            ActivityNavigator.getInstance().startActivity(context, intent, false);
        }
    }

    /**
     * 转入登录页
     * @param context 上下文
     */
    public static void startLogin(Context context) {
        startLoginForResult(context, 0);
    }

    /**
     * Opens login for a result with fixed request code 4. The caller's requestCode is not the
     * result code; it travels as the "requestCode" extra. For example, ensureLogin passes -1 and
     * startLogin passes 0.
     */
    public static void startLoginForResult(Context context,int requestCode){
        Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
        intent.putExtra("requestCode",requestCode);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, AppConstants.REQUEST_LOGIN_OR_REGISTER);
    }

    /**
     * 转入登录页
     * @param context 上下文
     * @param broadcastCode 登录后的广播Code
     * @param intent 需要执行的intent
     */
    public static void startLoginWithIntent(Context context, int broadcastCode, Intent intent) {
        Intent intentLogin = intent;
        // Reuses the caller's own Intent as the login Intent. Its target is replaced, but every
        // extra the caller already put on it stays, so the login page receives the original
        // destination's data. The caller's Intent is changed in place and no longer points at its
        // first target.
        intentLogin.setComponent(new ComponentName(context, UserLoginOrRegisterAct.class));
        intentLogin.putExtra("requestCode", broadcastCode);
        // The activity result always comes back with request code 4, whatever broadcastCode is.
        // broadcastCode itself travels only as the "requestCode" extra set just above.
        ActivityNavigator.getInstance().startActivityForResult(context, intentLogin, AppConstants.REQUEST_LOGIN_OR_REGISTER);
    }

    /**
     * 打开物流详情页
     * @param context 上下文
     * @param orderNum 订单号
     * @param subOrderId 子订单id
     * @param other 埋点参数
     */
    public static void openExpressDetail(Context context, String orderNum, long subOrderId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLExpressDetailActivity.class);
        // The order number goes in "param-value1" and the sub-order id in "param-value". All
        // express routes keep this layout.
        intent.putExtra("param-value1", orderNum);
        intent.putExtra("param-value", subOrderId);
        intent.putExtra("param-value-viewpage", other);

        ActivityNavigator.getInstance().startActivity(context, intent, false);

    }

    /**
     * 打开物流详情页
     * @param context 上下文
     * @param userId 用户Id
     * @param orderNum 订单号
     * @param subOrderId 子订单id
     * @param other 埋点参数
     */
    public static void openOwnExpressDetail(Context context, long userId, String orderNum, long subOrderId,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLExpressDetailActivity.class);
        intent.putExtra("param-value1", orderNum);
        intent.putExtra("param-value", subOrderId);
        // Only this express route sends userId, so the page can tell the owner's view from the
        // plain one.
        intent.putExtra("userId", userId);
        intent.putExtra("param-value-viewpage", other);

        // Same pattern as order detail, with broadcast code 7. The Intent already carries the order
        // number, sub-order id and userId.
        if (!UserSessionManager.ensureLoggedIn()) {
            // 未登录跳转登录
            startLoginWithIntent(context, 7, intent);
            return;
        }

        // 是本人
        if (userId == UserSessionManager.getUserId(context)) {
            ActivityNavigator.getInstance().startActivityForResult(context, intent, 7);
        }
    }

    /**
     * 打开物流详情页
     * @param context 上下文
     * @param orderNum 订单号
     * @param subOrderId 子订单id
     * @param requestCode 返回值
     * @param other 埋点参数
     */
    public static void openExpressDetailForResult(Context context, String orderNum, long subOrderId, int requestCode,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLExpressDetailActivity.class);
        intent.putExtra("param-value1", orderNum);
        intent.putExtra("param-value", subOrderId);
        intent.putExtra("param-value-viewpage", other);

        // Same extras as openExpressDetail; only the start mode differs.
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);

    }

    /**
     * 打开系列推荐页
     * @param context 上下文
     * @param authorRecId 系列推荐id
     * @param other 浏览页统计数据
     */
    public static void openSeriesRecommend(Context context, long authorRecId, GLViewPageDataModel other) {
        // 0 is sent as the proportion when the caller has none.
        openSeriesRecommend(context, authorRecId, 0, other);
    }

    /**
     * 打开系列推荐页
     * @param context 上下文
     * @param authorRecId 系列推荐id
     * @param proportion 比例
     * @param other 浏览页统计数据
     */
    public static void openSeriesRecommend(Context context, long authorRecId, double proportion, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLSeriesRecommendNewActivity.class);
        intent.putExtra("param-value", authorRecId);
        intent.putExtra("param-value1", proportion);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开低价实惠页
     * @param context 上下文
     * @param apiUrl 列表接口地址
     * @param proportion 比例
     * @param title 标题
     * @param other 浏览页统计数据
     */
    public static void openLightWasteful(Context context, String apiUrl, double proportion, String title,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLLightWastefulActivity.class);
        intent.putExtra("param-value", apiUrl);
        intent.putExtra("param-value1", proportion);
        intent.putExtra("param-value2", title);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开限时活动页
     * @param context 上下文
     * @param activeId 活动id
     * @param other 浏览页统计数据
     */
    public static void openActiveDetail(Context context, long activeId, GLViewPageDataModel other) {
        // Defaults: proportion 0 and an empty request URL.
        openActiveDetail(context, activeId, 0, "", other);
    }

    /**
     * 打开限时活动页
     * @param context 上下文
     * @param activeId 活动id
     * @param proportion 比例
     * @param requestUrl 请求地址
     * @param other 浏览页统计数据
     */
    public static void openActiveDetail(Context context, long activeId, double proportion, String requestUrl,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLActiveDetailNewActivity.class);
        intent.putExtra("param-value", activeId);
        intent.putExtra("param-value1", proportion);
        intent.putExtra("param-value2", requestUrl);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }


    public static void openActiveDetailForResult(Context context, long activeId, double proportion, String requestUrl,
            GLViewPageDataModel other, int dateType) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLActiveDetailNewActivity.class);
        intent.putExtra("param-value", activeId);
        intent.putExtra("param-value1", proportion);
        intent.putExtra("param-value2", requestUrl);
        intent.putExtra("param-value-viewpage", other);
        // dateType is sent as a String; for example, 2 becomes "2". The page is started with
        // startActivity, not startActivityForResult.
        intent.putExtra("dateType", dateType+"");
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开个人设置页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openUserSettings(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, UserSettingsAct.class);
        intent.putExtra("param-value-viewpage", other);
        // Started for a result with fixed request code 2.
        ActivityNavigator.getInstance().startActivityForResult(context, intent, 2);
    }

    /**
     * 打开君团帖子详情页
     * @param context 上下文
     * @param userId 帖子作者id
     * @param postId 帖子id
     * @param other 浏览页统计数据
     */
    public static void openJunTuanDetail(Context context, long userId, long postId, GLViewPageDataModel other) {
        // Defaults: not followed, and no scroll target (0 for both goods and comment).
        openJunTuanDetail(context, userId, postId, false, 0,  0, other);
    }

    public static void openJunTuanDetail(Context context, long userId, long postId, boolean isFollow,GLViewPageDataModel other){
        openJunTuanDetail(context, userId, postId, isFollow, 0,  0, other);
    }

    public static void openJunTuanDetail(Context context, long userId, long postId, boolean isFollow,  GLViewPageDataModel other,int requestCode){
        // Delegates to the for-result route, which also repeats requestCode in the "rCode" extra.
        openJunTuanDetailForResult(context, userId, postId, isFollow, 0,  0, other,requestCode);
    }

    public static void openJunTuanDetail(Context context, long userId, long postId, boolean isFollow,  GLViewPageDataModel other,
        int requestCode,String from){
        // requestCode is forwarded into the positions argument. It therefore arrives as the
        // "positions" extra, and the page is started normally, not for a result.
        openJunTuanDetail(context, userId, postId, isFollow, 0,  0, other,requestCode,from);
    }

    /**
     * 打开君团帖子详情页
     * @param context 上下文
     * @param userId 帖子作者id
     * @param postId 帖子id
     * @param other 浏览页统计数据
     * @param positions 位置
     * @param from 来源类型
     */
    public static void openJunTuanDetail(Context context, long userId, long postId, boolean isFollow,int isScrollerToGoods,int isScrollerToComment,
        GLViewPageDataModel other,int positions,String from) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJunTuanDetailActivity.class);
        intent.putExtra("spUserId", userId);
        intent.putExtra("spRecordId", postId);
        intent.putExtra("followed", isFollow);
        intent.putExtra("isScrollerToGoods", isScrollerToGoods);
        intent.putExtra("isScrollerToComment", isScrollerToComment);
        intent.putExtra("param-value-viewpage", other);
        intent.putExtra("positions", positions);
        intent.putExtra("type", from);
        ActivityNavigator.getInstance().startActivity(context, intent, false);

    }

    /**
     * 打开君团帖子详情页
     * @param context 上下文
     * @param userId 帖子作者id
     * @param postId 帖子id
     * @param other 浏览页统计数据
     */
    public static void openJunTuanDetail(Context context, long userId, long postId, boolean isFollow,int isScrollerToGoods,int isScrollerToComment, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLJunTuanDetailActivity.class);
        intent.putExtra("spUserId", userId);
        intent.putExtra("spRecordId", postId);
        intent.putExtra("followed", isFollow);
        intent.putExtra("isScrollerToGoods", isScrollerToGoods);
        intent.putExtra("isScrollerToComment", isScrollerToComment);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开君团帖子详情页
     * @param context 上下文
     * @param userId 帖子作者id
     * @param postId 帖子id
     * @param other 浏览页统计数据
     * @param requestCode 返回值requestCode
     */
    public static void openJunTuanDetailForResult(Context context, long userId, long postId, boolean isFollow,int isScrollerToGoods,int isScrollerToComment,
                                        GLViewPageDataModel other, int requestCode) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJunTuanDetailActivity.class);
        intent.putExtra("spUserId", userId);
        intent.putExtra("spRecordId", postId);
        intent.putExtra("followed", isFollow);
        intent.putExtra("isScrollerToGoods", isScrollerToGoods);
        intent.putExtra("isScrollerToComment", isScrollerToComment);
        intent.putExtra("param-value-viewpage", other);
        // requestCode is also put on the Intent, so the page itself knows which code it was opened
        // with.
        intent.putExtra("rCode",requestCode);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);

    }

    /**
     * 打开君团主页
     * @param context 上下文
     * @param userId 君团id
     * @param other 浏览页统计数据
     */
    public static void openHomePage(Context context, long userId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, HomePageAct.class);
        // By-id routes send "DATA_USER_ID". The token route below sends "DATA_USER_TOKEN" instead,
        // so the page receives one or the other.
        intent.putExtra("DATA_USER_ID", userId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }



    /**
     * 打开君团主页从聊天进入
     * @param context 上下文
     * @param userId 君团id
     * @param other 浏览页统计数据
     */
    public static void openHomePageForChat(Context context, long userId, boolean fromConversation, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, HomePageAct.class);
        intent.putExtra("DATA_USER_ID", userId);
        intent.putExtra("From_Conversation", fromConversation);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开君团主页
     * @param context 上下文
     * @param userToken 君团用户标识Token
     * @param other 浏览页统计数据
     */
    public static void openHomePageByToken(Context context, String userToken, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, HomePageAct.class);
        intent.putExtra("DATA_USER_TOKEN", userToken);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    public static void showSingleImage(Context context, String pic) {
        // An empty picture url opens nothing. One url becomes a one-item list shown at index 0.
        if (!TextUtils.isEmpty(pic)) {
            ArrayList<String> picUrls = new ArrayList<String>();
            picUrls.add(pic);
            showReviewImages(context, 0, picUrls);
        }
    }

    public static void showReviewImages(Context context, int curIndex, List<String> picUrls) {
        if (!CollectionUtil.isCollectionEmpty(picUrls)) {
            // Passing a new ArrayList selects the ArrayList overload at compile time, so this call
            // does not recurse. The copy is the list stored in the Intent. A null or empty list
            // opens nothing.
            showReviewImages(context, curIndex, new ArrayList<String>(picUrls));
        }
    }

    public static void showReviewImages(Context context, int curIndex, ArrayList<String> picUrls) {
        showReviewImages(context, curIndex, null, picUrls);
    }

    /**
     * 图片预览
     * @param context 上下文
     * @param curIndex 被选择图片
     * @param picThumUrls 缩略图
     * @param picUrls 原图
     */
    public static void showReviewImages(Context context, int curIndex, ArrayList<String> picThumUrls,
            ArrayList<String> picUrls) {
        if (!CollectionUtil.isCollectionEmpty(picUrls)) {
            Intent intent = new Intent(context, GLReviewImageActivity.class);
            // Thumbnails are optional: when null or empty, the extra is left out and only the
            // originals are sent.
            if (!CollectionUtil.isCollectionEmpty(picThumUrls)) {
                intent.putExtra("key-pic-thumUrls", picThumUrls);
            }
            intent.putExtra("key-pic-urls", picUrls);
            // curIndex is not checked against the size of picUrls here.
            intent.putExtra("key-pic-position", curIndex);
            intent.putExtra("key-pic-type", 10002);
            intent.putExtra("key-current-is-num", true);
            ActivityNavigator.getInstance().startActivity(context, intent, false);
        }

    }

    /**
     * 打开购物车页面
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openShopCart(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLShopCartActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开话题详情页面
     * @param context 上下文
     * @param topicId 话题id
     * @param other 浏览页统计数据
     */
    public static void openTopicDetail(Context context, long topicId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, JunTuanTopicDetailAct.class);
        intent.putExtra("JunTuanTopicId", topicId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开购物车列表结算
     * @param context
     * @param bussAll
     * @param other 浏览页统计数据
     */
    public static void openSettlement(Context context, ArrayList<GLShopCartSettlementModel> bussAll,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLOrderSettlementActivity.class);
        // 1000 is the mode used for cart-list settlement with a list of shop models. The direct
        // routes below use 1001 with a single goods model, and the page reads "param-value1"
        // according to this mode.
        intent.putExtra("param-value", 1000);
        intent.putExtra("param-value1", bussAll);
        intent.putExtra("param-value-viewpage", other);

        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 购物车详情直接结算
     * @param context 上下文
     * @param goods 购物车商品对象
     * @param other 浏览页统计数据
     */
    public static void openDirectSettlement(Context context, GLCartSettlementDirectModel goods,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLOrderSettlementActivity.class);
        intent.putExtra("param-value", 1001);
        intent.putExtra("param-value1", goods);
        intent.putExtra("param-value-viewpage", other);

        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 购物车详情直接结算
     * @param context 上下文
     * @param goods 购物车商品对象
     * @param other 浏览页统计数据
     */
    public static void openDirectSettlement(Context context, GLCartSettlementDirectModel goods,
            GLViewPageDataModel other, String maskKey, String fromKeyword, String spRecordId, String spUserId,
            String fromActId, String dateType, String fromUrl, String fromUrlTitle, String fromAuthorId, String fromArticleId) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLOrderSettlementActivity.class);
        intent.putExtra("param-value", 1001);
        intent.putExtra("param-value1", goods);
        intent.putExtra("param-value-viewpage", other);

        // The source extras are put as given, nulls included, under the same keys the goods-detail
        // route uses.
        intent.putExtra("maskKey", maskKey);
        intent.putExtra("fromKeyword", fromKeyword);
        intent.putExtra("spRecordId", spRecordId);
        intent.putExtra("spUserId", spUserId);
        intent.putExtra("fromActId", fromActId);
        intent.putExtra("dateType", dateType);
        intent.putExtra("fromUrl", fromUrl);
        intent.putExtra("fromAuthorId", fromAuthorId);
        intent.putExtra("fromUrlTitle", fromUrlTitle);
        intent.putExtra("fromArticleId", fromArticleId);

        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开返利码页面
     * @param context 上下文
     * @param title 页面标题
     * @param other 浏览页统计数据
     */
    public static void openFavoCode(Context context, String title, boolean needUserLogin, GLViewPageDataModel other) {
        String url = GLStaticResourceUtil.getInstance().getFavoCodeUrl();
        if (!TextUtils.isEmpty(url)) {
            // Calls the six-argument overload: sharing on and the open-in-browser option always
            // shown. Nothing opens when no favo-code url is available.
            openWebPage(context, url, title, true, needUserLogin, other);
        }
    }

    /**
     * 打开我的收藏
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openMyCollect(Context context, boolean isFromHomePage, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLMyCollectActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开支付方式选择页面
     * @param context 上下文
     * @param vo
     * @param supportList 支持充值方式列表
     * @param other 浏览页统计数据
     */
    public static void openPaymentSelect(Context context, OrderTagPOJO vo, List<Integer> supportList,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLPaymentSelectedActivity.class);
        intent.putExtra("param-value", vo);
        intent.putExtra("param-value-viewpage", other);
        // The list is cast to Serializable, so callers must pass a Serializable List such as
        // ArrayList; any other List type throws ClassCastException here. A null list passes the
        // cast.
        intent.putExtra("supportPayTypeList", (Serializable) supportList);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开支付方式选择页面
     * @param context 上下文
     * @param funKey 埋点funkey
     * @param paramsMap 埋点参数的key-value对
     * @param orderNumOrFundNo 订单号或充值单号
     * @param orderFee 订单支付金额
     * @param type 订单类型
     * @param entryRequestCode 进入支付方式选择页面的requestCode
     * @param supportList 支持充值方式列表
     * @param other 浏览页统计数据
     */
    public static void startPayment(Context context, String funKey, Map<String, Object> paramsMap,
            String orderNumOrFundNo, double orderFee, int type, int entryRequestCode, List<Integer> supportList,
            GLViewPageDataModel other) {
        OrderTagPOJO vo = new OrderTagPOJO();
        vo.setOrderNum(orderNumOrFundNo);
        vo.setOrderFee(orderFee);
        // The user id is read from the session at call time and stored in the order tag.
        vo.setUserId(UserSessionManager.getUserId(context));
        vo.setType(type);
        vo.setEntryRequestCode(entryRequestCode);
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLPaymentSelectedActivity.class);
        intent.putExtra("param-value", vo);
        intent.putExtra("param-value-viewpage", other);
        intent.putExtra("supportPayTypeList", (Serializable) supportList);
        intent.putExtra("funKey", funKey);
        // The same cast rule applies to paramsMap: pass a Serializable map such as HashMap.
        intent.putExtra("paramsMap", (Serializable) paramsMap);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开支付方式选择页面
     * @param context 上下文
     * @param orderNumOrFunKey 订单号或者透传参数
     * @param orderFee 订单支付金额
     * @param payType 订单类型
     * @param entryRequestCode 进入支付方式选择页面的requestCode
     * @param supportList 支持充值方式列表
     * @param other 浏览页统计数据
     */
    public static void startPayment(Context context, String orderNumOrFunKey, double orderFee,
            GLPaymentPayTypeEnum payType, int entryRequestCode, List<Integer> supportList, GLViewPageDataModel other) {
        OrderTagPOJO vo = new OrderTagPOJO();
        vo.setOrderNum(orderNumOrFunKey);
        vo.setOrderFee(orderFee);
        vo.setUserId(UserSessionManager.getUserId(context));
        // payType must be non-null; its value field is the type code sent to the page.
        vo.setType(payType.value);
        vo.setEntryRequestCode(entryRequestCode);
        // Goes through openPaymentSelect, so this overload sends no funKey or paramsMap.
        openPaymentSelect(context, vo, supportList, other);
    }

    /**
     * 打开支付方式选择页面
     * @param context 上下文
     * @param orderNum 订单号
     * @param orderFee 订单支付金额
     * @param payType 订单类型
     * @param entryRequestCode 进入支付方式选择页面的requestCode
     * @param activityResultCode 打开支付方式选择页面使用的requestCode
     * @param supportList 支持充值方式列表
     * @param other 浏览页统计数据
     */
    public static void startPaymentForResult(Context context, String orderNum, double orderFee,
            GLPaymentPayTypeEnum payType, int entryRequestCode, int activityResultCode, List<Integer> supportList,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        OrderTagPOJO vo = new OrderTagPOJO();
        vo.setOrderNum(orderNum);
        vo.setOrderFee(orderFee);
        vo.setUserId(UserSessionManager.getUserId(context));
        vo.setType(payType.value);
        vo.setEntryRequestCode(entryRequestCode);
        Intent intent = new Intent(context, GLPaymentSelectedActivity.class);
        intent.putExtra("param-value", vo);
        intent.putExtra("param-value-viewpage", other);
        intent.putExtra("supportPayTypeList", (Serializable) supportList);
        // Starts for a result with activityResultCode. entryRequestCode travels separately, inside
        // the order tag.
        ActivityNavigator.getInstance().startActivityForResult(context, intent, activityResultCode);
    }

    /**
     * 打开海淘活动页
     * @param context 上下文
     * @param title 标题
     * @param proportion 比例
     * @param apiUrl 列表接口地址
     * @param other
     */
    public static void openOverseaActive(Context context, String title, double proportion,
                                         String apiUrl, GLViewPageDataModel other) {
        int authorImageType = 0;
        // An authorImageType of 0 is sent when the caller gives none.
        openOverseaActive(context, title, proportion, apiUrl, authorImageType, other);
    }

    /**
     * @param authorImageType 用户模块-头像模块UI类型
     */
    public static void openOverseaActive(Context context, String title, double proportion, String apiUrl,
            int authorImageType, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLMoreOverseaActiveActivity.class);
        // apiUrl goes under "param-value" and title under "param-value2", the reverse of
        // the parameter order.
        intent.putExtra("param-value", apiUrl);
        intent.putExtra("param-value1", proportion);
        intent.putExtra("param-value2", title);
        intent.putExtra("param-value3", authorImageType);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);

    }

    /**
     * @Description 打开更多活动页
     * @param dataType 参数类型
     * @param dataIds 数据id列表
     * @param other
     */
    public static void openMoreActive(Context context, int dataType, ArrayList<String> dataIds, GLViewPageDataModel other){
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLMoreActiveActivity.class);
        // This overload uses the "dataType" and "dataIds" keys instead of the positional keys the
        // other openMoreActive overloads use.
        intent.putExtra("dataType", dataType);
        intent.putExtra("dataIds", dataIds);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开更多活动页
     * @param context
     * @param title 标题
     * @param proportion 比例
     * @param apiUrl 列表接口地址
     * @param other
     */
    public static void openMoreActive(Context context, String title, double proportion, String apiUrl,
            GLViewPageDataModel other) {
        int authorImageType = 0;
        // An authorImageType of 0 is sent when the caller gives none.
        openMoreActive(context, title, proportion, apiUrl, authorImageType, other);
    }

    /**
     * @param authorImageType 用户模块-头像模块UI类型
     */
    public static void openMoreActive(Context context, String title, double proportion, String apiUrl,
            int authorImageType, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLMoreActiveActivity.class);
        // Same key layout as openOverseaActive: apiUrl under "param-value", title under
        // "param-value2".
        intent.putExtra("param-value", apiUrl);
        intent.putExtra("param-value1", proportion);
        intent.putExtra("param-value2", title);
        intent.putExtra("param-value3", authorImageType);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);

    }

    /**
     * 打开相册
     * @param context 上下文
     * @param openType 打开类型
     * @param other 浏览页统计数据
     */
    public static void openAlbum(Context context, int openType, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, AlbumAct.class);
        intent.putExtra("param-value", openType);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance()
                .startActivityWithAnim(context, intent, false, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开相册
     * @param context 上下文
     * @param taskPicPath 已选路径
     * @param openType 打开类型
     * @param other 浏览页统计数据
     */
    public static void openAlbum(Context context, int openType, ArrayList<String> taskPicPath,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, AlbumAct.class);
        intent.putExtra("param-value", openType);
        intent.putExtra("param-value1", taskPicPath);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance()
                .startActivityWithAnim(context, intent, false, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开裁剪图片
     * @param context 上下文
     * @param pathList 路径
     * @param orgSelectedUrls 原始选中的图片
     * @param openType 打开类型
     * @param other 浏览页统计数据
     */
    public static void openCutPhoto(Context context, ArrayList<String> pathList, ArrayList<String> orgSelectedUrls,
            int openType, GLViewPageDataModel other) {
        // A null or empty path list opens nothing.
        if (!CollectionUtil.isCollectionEmpty(pathList)) {

            if (other == null) {
                other = new GLViewPageDataModel();
            }

            Intent intent = new Intent(context, GLCutPhotoActivity.class);
            intent.putStringArrayListExtra("param-value", pathList);
            intent.putExtra("param-value1", openType);
            intent.putStringArrayListExtra("param-value2", orgSelectedUrls);
            intent.putExtra("param-value-viewpage", other);
            ActivityNavigator.getInstance().startActivity(context, intent, false);
        }
    }

    /**
     * 打开图片滤镜编辑页（未经裁剪，原始选择即编辑的图片）
     * @param context  上下文
     * @param urls  要编辑的图片
     * @param orgUrls   选择的图片
     * @param openType 打开类型
     * @param other 浏览页统计数据
     */
    public static void openCleverPhoto(Context context, ArrayList<String> urls,
            ArrayList<String> orgUrls, int openType, GLViewPageDataModel other) {
        openCleverPhoto(context, urls, orgUrls, orgUrls, openType, false, other);
    }

    /**
     * 打开图片滤镜编辑页
     * @param context  上下文
     * @param urls  要编辑的图片
     * @param orgUrls   原始图片
     * @param openType 打开类型
     * @param isSelect 是否已经被选中
     * @param other 浏览页统计数据
     */
    public static void openCleverPhoto(Context context, ArrayList<String> urls,
            ArrayList<String> orgUrls, ArrayList<String> orgSelectedUrls, int openType, boolean isSelect,
            GLViewPageDataModel other) {
        // Only urls is checked. The two original-image lists are sent as given, even when
        // empty.
        if (!CollectionUtil.isCollectionEmpty(urls)) {

            if (other == null) {
                other = new GLViewPageDataModel();
            }

            Intent intent = new Intent(context, GLCleverPhotoActivity.class);
            intent.putStringArrayListExtra("param-value", urls);
            intent.putExtra("param-value1", openType);
            intent.putExtra("param-value2", orgUrls);
            intent.putExtra("param-value3", orgSelectedUrls);
            intent.putExtra("param-value-viewpage", other);
            // isSelect is passed as the navigator's boolean argument, where most routes here pass
            // false.
            ActivityNavigator.getInstance().startActivity(context, intent, isSelect);
        }

    }

    /**
     * 打开晒单页面
     * @param context 上下文
     * @param paths  路径
     * @param goodsTags 标签类
     * @param goodsIds 商品ids
     * @param other 浏览页统计数据
     */
    public static void openPostDisplayGoods(Context context, ArrayList<ImagePOJO> paths, ArrayList<String> goodsTags,
            ArrayList<String> goodsIds, boolean needsFinish, GLViewPageDataModel other) {

        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, PostDisplayGoodsAct.class);
        intent.putExtra("paths", paths);
        intent.putStringArrayListExtra("param-value", goodsTags);
        intent.putStringArrayListExtra("param-value1", goodsIds);
        intent.putExtra("param-value-viewpage", other);
        // needsFinish goes to the same navigator argument that most routes pass as false.
        ActivityNavigator.getInstance().startActivity(context, intent, needsFinish);
    }

    /**
     * 打开VIP说明
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openVip(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLVIPActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开VIP服务页面
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openVipService(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLVIPServiceActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开VIP服务页面
     * @param context 上下文
     * @param vipinfo VIP信息
     * @param other 浏览页统计数据
     */
    public static void openVipService(Context context, VIPInfoPOJO vipinfo, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLVIPServiceActivity.class);
        intent.putExtra("param-value", vipinfo);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @param context
     * @param customDialogModel 自定义弹窗的统一model
     * @Description 打开自定义弹窗的中转Activity
     */
    public static void openCustomDialog(Context context, GLCustomDialogDataModel customDialogModel) {
        // No view-page model is sent to this dialog host.
        final Intent intent = new Intent(context, GLCustomDialogActivity.class);
        intent.putExtra("param-value", customDialogModel);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开搜索
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openSearch(Context context, GLViewPageDataModel other) {
        // Passes null content, so "home_keyword" is null.
        openSearchResult(context, null, other);
    }

    /**
     * 打开搜索
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openSearchResult(Context context, String content, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, SearchNearlyOrHotAct.class);
        intent.putExtra("home_keyword", content);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开订单搜索
     * @param context
     */
    public static void openOrderSearch(Context context) {
        Intent intent = new Intent(context, SearchOrderAct.class);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开搜索
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openSearchResult(Context context, String keyWord, GLViewPageDataModel other, int requestCode) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, SearchNearlyOrHotAct.class);
        // This overload sends the keyword under "keyword", not "home_keyword", and starts for a
        // result.
        intent.putExtra("keyword", keyWord);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * 收货地址页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openAddressSetting(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, AddressSettingAct.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 收货地址页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openAddressSetting(Context context, GLViewPageDataModel other, int requestCode) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, AddressSettingAct.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * 收货地址详情页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openAddressDetail(Context context, GLViewPageDataModel other, int op, int requestCode,
            AddressListPOJO pojo) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, AddressDetailAct.class);
        intent.putExtra("op", op);
        intent.putExtra("addressListPOJO", pojo);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * 收货地址详情页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openAddressDetail(Context context, GLViewPageDataModel other, int op, int requestCode) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, AddressDetailAct.class);
        intent.putExtra("op", op);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * 收益
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openIncome(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLIncomeActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 优惠券
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openCoupon(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLCouponActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开聊天界面
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openRongChat(Context context, GLViewPageDataModel other) {
        // The loading dialog shown here is hidden directly in the kicked and direct-open branches.
        // On the reconnect path it is hidden only in the connect callback's onSuccess.
        ProgressDialogUtil.showLoading(context);
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        // Copied to a final local so the anonymous connect callback can use it.
        final GLViewPageDataModel mGLViewPageDataModel = other;

        io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus curent = RongIMClient.getInstance()
                .getCurrentConnectionStatus();

        // With the chat switch at any value but 1, the connection state is ignored and the chat
        // page opens directly in the else branch.
        if ((GLStaticResourceUtil.getInstance().getChatSwitch() == 1) && RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(curent)){
            // isShowDialog is cleared before handleConnectionStatus runs for the kicked-offline
            // state.
            ConnectionLogic.isShowDialog = false;
            ConnectionLogic.handleConnectionStatus(context, curent);
            ProgressDialogUtil.hideProgress(context);
        }
        else if((GLStaticResourceUtil.getInstance().getChatSwitch() == 1) && RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.equals(curent)){
            // Only DISCONNECTED triggers a reconnect. Every other state, such as CONNECTED or
            // CONNECTING, opens the chat page directly.
            connectRongAndOpenChat(context, mGLViewPageDataModel);
        } else {
            ProgressDialogUtil.hideProgress(context);

            Intent intent = new Intent(context, RongAct.class);
            intent.putExtra("param-value-viewpage", mGLViewPageDataModel);
            ActivityNavigator.getInstance().startActivity(context, intent, false);
        }
    }

    /*
     * 未连接情况下尝试连接，连接成功立即打开，失败按KICKED_OFFLINE_BY_OTHER_CLIENT处理
     */
    private static void connectRongAndOpenChat(final Context mContext, final GLViewPageDataModel model) {
        // Connects with the chat token stored in the user session. The callback runs later, after
        // this method has returned.
        RongIM.connect(UserSessionManager.getRongToken(mContext), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                // Hides the loading dialog that openRongChat showed, then opens the chat page.
                ProgressDialogUtil.hideProgress(mContext);
                Intent intent = new Intent(mContext, RongAct.class);
                intent.putExtra("param-value-viewpage", model);
                ActivityNavigator.getInstance().startActivity(mContext, intent, false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Any connect error is handled exactly like being kicked offline by another
                // client.
                ConnectionLogic.handleConnectionStatus(mContext,
                        RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            }
        });
    }

    /**
     * @param mContext
     * @Description 打开Active页
     */
    public static void openActive(Context mContext,int type, HomePopPOJO pojo) {
        Intent intent = new Intent(mContext, GLActiveActivity.class);
        intent.putExtra("param-value", pojo);
        // type doubles as the request code for the result.
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent,type);
    }

    /**
     * @Description 打开我的拼团页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openGroupBuy(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, MyGroupBuyActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开拼团活动列表页
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openGroupBuyList(Context context, GLViewPageDataModel other) {
        // -1 means no activity id.
        openGroupBuyList(context, -1, other);
    }

    /**
     * @Description 打开拼团活动列表页
     * @param context 上下文
     * @param actId 活动Id(无是-1)
     * @param other 浏览页统计数据
     */
    public static void openGroupBuyList(Context context, long actId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLGroupBuyListActivity.class);
        intent.putExtra("param-value", actId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开进行中的拼团团列表页
     * @param context 上下文
     * @param typeId 团Id
     * @param other 浏览页统计数据
     */
    public static void openJoinGroups(Context context, long typeId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJoinGroupsListAct.class);
        intent.putExtra("groupBuyId", typeId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开优惠券选择页
     * @param context 上下文
     * @param ticketId 当前优惠券id
     * @param list 优惠券list
     * @param requestCode 用户点击响应的requestCode
     */
    public static void openChooseCoupon(Context context, long ticketId, ArrayList<CouponListPOJO> list, int requestCode) {
        Intent intent = new Intent(context, GLChooseCouponActivity.class);
        intent.putExtra("param-value", ticketId);
        intent.putExtra("param-value1", list);
        // Slides in from the bottom; 0 is passed as the second animation.
        ActivityNavigator.getInstance().startActivityForResultWithAnim(context, intent, requestCode, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 打开加入卖货的页面
     * @param context 上下文
     * @param title 标题
     * @param apiUrl 列表接口地址
     * @param other 浏览页统计数据
     */
    public static void openSellingGoods(Context context, String apiUrl, String title, GLViewPageDataModel other) {
        // An empty list URL opens nothing.
        if (!TextUtils.isEmpty(apiUrl)) {
            if (other == null) {
                other = new GLViewPageDataModel();
            }

            Intent intent = new Intent(context, GLSellingGoodsActivity.class);
            intent.putExtra("param-value", apiUrl);
            intent.putExtra("param-value2", title);
            intent.putExtra("param-value-viewpage", other);
            ActivityNavigator.getInstance().startActivity(context, intent, false);
        }
    }

    /**
     * 打开君团帖子选择商品页面
     * @param context 上下文
     * @param requestCode 回调码
     * @param other 浏览页统计数据
     */
    public static void openJunTuanShowGoods(Context context, int requestCode, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJunTuanShowGoodsActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResultWithAnim(context, intent, requestCode, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * @param context 上下文
     * @param requestCode 回调码
     * @param goodsTag 已选的商品
     * @param other 浏览页统计数据
     */
    public static void openJunTuanShowGoods(Context context, int requestCode, JunTuanImageTagPOJO goodsTag,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJunTuanShowGoodsActivity.class);
        intent.putExtra("DisplayGoods", goodsTag);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResultWithAnim(context, intent, requestCode, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 打开君团帖子添加描述页面
     * @param context 上下文
     * @param requestCode 回调码
     * @param other 浏览页统计数据
     */
    public static void openJunTuanAddDesc(Context context, int requestCode, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJunTuanAddDescActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResultWithAnim(context, intent, requestCode, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * @param context 上下文
     * @param requestCode 回调码
     * @param pojo 文字描述
     * @param other 浏览页统计数据
     */
    public static void openJunTuanAddDesc(Context context, int requestCode, JunTuanImageTagPOJO pojo,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLJunTuanAddDescActivity.class);
        // pojo must be non-null; only its description is sent.
        intent.putExtra("desc", pojo.getDesc());
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResultWithAnim(context, intent, requestCode, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * @param context 上下文
     * @param maxItemNum 商品最多可选择数量
     * @param chooseType
     * @param requestCode 回调码
     * @param other 浏览页统计数据
     */
    public static void openChooseDisplayGoods(Context context, int maxItemNum, int chooseType, int requestCode,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, ChooseDisplayGoodsAct.class);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("chooseType", chooseType);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * @param context 上下文
     * @param requestCode 回调码
     * @param other 浏览页统计数据
     */
    public static void openPostChooseTopic(Context context, int requestCode, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, PostDisplayChooseTopicAct.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * @param context 上下文
     * @param SelectedTags 已选择的标签
     * @param requestCode
     * @param other
     */
    public static void openJunTuanTagEditor(Context context, String SelectedTags, int requestCode,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLJunTuanTagEditorActivity.class);
        // Blank tags leave the "SelectedTags" extra absent.
        if (!StringUtil.isBlank(SelectedTags)) {
            intent.putExtra("SelectedTags", SelectedTags);
        }
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * 显示地址选择页
     * @param context 上下文
     * @param addressId 地址ID
     * @param requestCode 页面跳转RequestCode
     * @param other 附加属性
     */
    public static void openChooseAddress(Context context, long addressId, int requestCode, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, AddressChooseAct.class);
        // Only positive ids are sent. 0 or a negative id leaves "addressId" absent, so the page
        // gets no preselected address.
        if (addressId > 0) {
            intent.putExtra("addressId", addressId);
        }

        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivityForResult(context, intent, requestCode);
    }

    /**
     * 打开君团标签详情
     * @param context 上下文
     * @param tag 标签POJO
     * @param other 埋点统计数据
     */
    public static void openJunTuanTagList(Context context, JunTuanTagPOJO tag, GLViewPageDataModel other) {
        // A null tag or tag id 0 opens nothing. other is passed as given here, without the
        // empty-model default.
        if ((tag == null) || (0 == tag.getTagId())) {
            return;
        }

        Intent intent = new Intent(context, JunTuanTagListActivity.class);
        intent.putExtra("JuntuanTag", tag);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开评论输入页面
     * @param context 上下文
     * @param content 回复内容
     * @param hint 输入提示文字
     * @param requestCode 返回码
     */
    public static void openCommentInput(Context context, CharSequence content, CharSequence hint, int requestCode) {
        Intent intent = new Intent(context, GLCommentInputActivity.class);
        intent.putExtra("intent-Comment-Content", content);
        intent.putExtra("intent-Hint-Text", hint);
        ActivityNavigator.getInstance()
                .startActivityForResultWithAnim(context, intent, requestCode, R.anim.slide_in_comment_from_bottom, R.anim.slide_out_from_bottom);
    }

    /**
     * 打开评论页面
     * @param context 上下文
     * @param goodsImage 图片链接
     * @param orderNum 评论商品关联的订单号
     * @param skuId 商品关联的skuid
     * @param other 浏览页统计数据
     */
    public static void openEvaluate(Context context, String goodsImage, String orderNum, long skuId, boolean isAppend,
            GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLEvaluateActivity.class);
        intent.putExtra("goodsImage", goodsImage);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("skuId", skuId);
        intent.putExtra("isAppend", isAppend);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 商品评论详情页面
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     */
    public static void openGoodsEvaluationDetail(Context context, long shareId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLUserGoodsEvaluationDetailActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 品牌心得
     * @param context 上下文
     * @param shareId 帖子ID
     * @param other 浏览页统计数据
     */
    public static void openBrandComment(Context context, long shareId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, BrandCommentActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 用户评论详情页面
     * @param context 上下文
     * @param shareId 商品shareId
     * @param other 浏览页统计数据
     */
    public static void openEvaluationDetail(Context context, long shareId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLUserEvaluationDetailActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开最in专题详情
     * @param subjectId 专题id
     * @param other
     */
    public static void openZuiInSubject(Context context, long subjectId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLZuiInSubjectDetailActivity.class);
        intent.putExtra("param-value", subjectId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开最in资讯详情
     * @param informationId 资讯id
     * @param other
     */
    public static void openZuiInInformation(Context context, long informationId, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLZuiInInformationDetailActivity.class);
        intent.putExtra("param-value", informationId);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开搜索页面
     * @param context 上下文
     * @param other 埋点
     */
    public static void openZuiInSearch(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, GLZuiInSearchActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance()
                .startActivityWithAnim(context, intent, false, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开浏览历史
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openViewHistory(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, ViewHistoryActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开浏览历史相似商品
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openViewHistorySimilarity(Context context, USAListPOJO goods, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }

        Intent intent = new Intent(context, ViewHistorySimilarityActivity.class);
        intent.putExtra("param-value", goods);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开品牌大全
     * @param mContext 上下文
     * @param mBrandList 品牌list
     */
    public static void openAllBrand(Context mContext, ArrayList<BrandIndexListPOJO> mBrandList) {
        Intent intent = new Intent(mContext, GLAllBrandActivity.class);
        intent.putExtra("param-value", mBrandList);
        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
    }

    /**
     * @Description 打开品牌大全
     * @param context 上下文
     */
    public static void openAllBrand(Context context) {
        // Opens the brand page with a null list in "param-value".
        openAllBrand(context, (ArrayList<BrandIndexListPOJO>)null);
    }
    /**
     * @Description 打开商铺大全
     * @param context 上下文
     * @param mShopList 商铺list
     */
    public static void openAllShop(Context context,ArrayList<ShopIndexListPOJO> mShopList) {
        Intent intent = new Intent(context, GLAllShopActivity.class);
        intent.putExtra("param-value", mShopList);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * @Description 打开商铺大全
     * @param context 上下文
     */
    public static void openAllShop(Context context) {
        // Opens the shop page with a null list in "param-value".
        openAllShop(context, (ArrayList<ShopIndexListPOJO>) null);
    }

    /**
     * @param imgList
     * @param shareTitle
     * @Description 发送多张图分享
     */
    public static void shareMultiImages(Context mContext, ArrayList<String> imgList, String shareTitle, long shareId) {
        Intent intent = new Intent(mContext, MultiImgShareActivity.class);
        intent.putStringArrayListExtra("defaultImage", imgList);
        intent.putExtra("goodsName", shareTitle);
        intent.putExtra("shareId", shareId);
        // Starts directly through the Context, bypassing ActivityNavigator and without
        // FLAG_ACTIVITY_NEW_TASK, so callers need an Activity context.
        mContext.startActivity(intent);
    }

    /**
     * @param releasePictureUrls
     * @param positions
     * @Description 浏览图片
     */
    public static void previewImages(Activity mContext, ArrayList<String> releasePictureUrls, int positions) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("images", releasePictureUrls);
        intent.putExtra("page", positions);
        intent.putExtra("showDelete", false);
        // showDelete is false here. The for-result variant below leaves that extra out.
        mContext.startActivity(intent);
    }

    /**
     * @param releasePictureUrls
     * @param positions
     * @Description 浏览图片
     */
    public static void previewImagesForResult(Activity mContext, ArrayList<String> releasePictureUrls, int positions, int requestCode) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("images", releasePictureUrls);
        intent.putExtra("page", positions);
        // Starts for a result, unlike previewImages, and does not send the showDelete extra.
        mContext.startActivityForResult(intent, requestCode);
    }

    public static void shareGoodProduct(Context mContext, long goodsId) {
        Intent intent = new Intent(mContext, ShareGoodProductActivity.class);
        // The goods id is put under the "shopId" key.
        intent.putExtra("shopId", goodsId);
        mContext.startActivity(intent);
    }

    /**
     * 打开售后：售后状态的订单在全部订单里
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openAfterSalePage(Context context, GLViewPageDataModel other) {
        openOrderList(context, GLOrderStatusEnum.ORDER_ALL.value, other);
    }

    /**
     * 打开我的消息
     * @param context 上下文
     * @param other 浏览页统计数据
     */
    public static void openMessagePage(Context context, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        Intent intent = new Intent(context, GLMessageListActivity.class);
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开多个品牌的商品筛选页
     * @param context 上下文
     * @param brandIds 以$分隔的品牌id
     * @param other 浏览页统计数据
     */
    public static void openBrandList(Context context, String brandIds, GLViewPageDataModel other) {
        if (other == null) {
            other = new GLViewPageDataModel();
        }
        ScreenValues values = new ScreenValues();
        values.setQueryType(3);
        for (String id : brandIds.split("\\$")) {
            long brandId = NumberUtil.stringToLong(id.trim());
            if (brandId > 0) {
                values.setBrand(id.trim(), brandId);
            }
        }
        Intent intent = new Intent(context, HaitaoFiltrateNewAct.class);
        intent.putExtra("ScreenValues", values);
        intent.putExtra("maskKey", "");
        intent.putExtra("param-value-viewpage", other);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 打开店铺的商品筛选页
     * @param context 上下文
     * @param shopId 店铺id
     * @param other 浏览页统计数据
     */
    public static void openShopDetail(Context context, long shopId, GLViewPageDataModel other) {
        openFiltrate(context, 4, 0, 0, 0, 0, "", "", shopId, other);
    }

    /**
     * 打开圈子里的话题详情
     * @param context 上下文
     * @param circleId 圈子id
     * @param topicId 话题id
     * @param other 浏览页统计数据
     */
    public static void openCircleTopic(Context context, long circleId, long topicId, GLViewPageDataModel other) {
        openTopicDetail(context, topicId, other);
    }

    /**
     * 跳转到达人推荐的商品页
     * @param fromAuthorId 达人id
     */
    public static void openAuthorGoodsDetail(int fromAuthorId, Context context, long shareId, GLViewPageDataModel other) {
        openGoodsDetail(Long.valueOf(fromAuthorId), context, shareId, other);
    }

    /**
     * 查看大图，带缩略图
     * @param curIndex 当前位置
     * @param picUrls 大图
     * @param picThumUrls 缩略图
     */
    public static void openImagePreviewWithThumbs(Context context, int curIndex, ArrayList<String> picUrls,
            ArrayList<String> picThumUrls) {
        showReviewImages(context, curIndex, picThumUrls, picUrls);
    }
}
