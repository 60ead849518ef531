/*
 * Shares web links, images and per-order pay-share items from an Activity through one reusable
 * share SDK ShareAction. Content is loaded in one of three ways: passed in directly through
 * prepareShare, fetched from a server link endpoint through requestShareLink, or fetched as a list
 * of items through shareOrder. The two share boards call back into this object through
 * ShareCallback to pick a platform or copy a link. umShareListener receives the SDK result. It
 * hides the loading dialog, notifies the JS listener, posts the outcome to callbackUrl, and for
 * pay shares reports income before finishing. Media must be set before a board click, because a
 * share always uses whatever media the ShareAction holds last.
 */
package com.mivonor.lylx.app.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.callback.JsShareListener;
import com.mivonor.lylx.app.callback.ShareCallback;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.SharePayPOJO;
import com.mivonor.lylx.app.pojo.ShareResultPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.UrlHelper;
import com.mivonor.lylx.app.umeng.ShareBoardView;
import com.mivonor.lylx.app.umeng.PaySharePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * All content setters write into the same shareAction, so the last prepare or request call decides
 * what a later platform click sends.
 */
public class GLShareUtil implements ShareCallback {
    private final Activity mActivity;
    /**
     * Fixed at construction; only PAY lets isPayShare return true and trigger the income report.
     */
    private final SHARE_TYPE shareType;
    private ShareAction shareAction;
    /**
     * Used as a tracking key by both boards; the setter updates boards that already exist, and
     * requestPayShare applies it to each new pay board.
     */
    private String shareContent = null;

    private ShareBoardView shareBoard;
    /**
     * Stays null until a pay-share response arrives with isShowBomb true; each such response
     * builds a new popup.
     */
    private PaySharePopupWindow payShareBoard;

    /**
     * Filled from the pay-share response; shareItem and shareItemLink index into it with the
     * position the pay board reports.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItems;

    /**
     * Set by shareItem and not cleared afterwards; isPayShare and reportShareIncome both read it.
     */
    private SharePayPOJO.ShareItemPOJO selectedItem = null;
    /**
     * Set only by shareOrder with a non-empty order number.
     */
    private String mOrderNum = null;
    /**
     * Fallback thumbnail for requestShareLink when the server returns no image.
     */
    private String imageUrl;
    /**
     * Fallback title for requestShareLink when the server returns no title.
     */
    private String shareTitle;
    /**
     * 第一个图标点击监听器
     */
    private OnFirstClickListener firstClickListener;

    /**
     * 第二个图标点击监听器
     */
    private OnSecondClickListener secondClickListener;

    /**
     * Overwritten by each server response, even with an empty value; while empty,
     * reportShareResult posts nothing.
     */
    private String callbackUrl = null;
    /**
     * JS-side listener, set only by prepareShare; it stays null for shares started any other way,
     * so those notify nobody.
     */
    private JsShareListener shareCallback = null;
    /**
     * One listener shared by every share this object starts; each content setter re-attaches it to
     * shareAction.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The loading dialog opened here is closed by onError, by onCancel, by onShareSuccess,
            // or by the result-report callbacks.
            ProgressDialogUtil.showLoading(mActivity);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // 上报分享成功
            if (!isPayShare()) {
                onShareSuccess();
            } else {
                reportShareIncome();
            }
            // Sent on both paths with an empty error message; nothing is posted when callbackUrl
            // is empty.
            reportShareResult(toPlatformEnum(share_media), ShareResultEnum.SUCCESS.value, "");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ProgressDialogUtil.hideProgress(mActivity);
            if (shareCallback != null) {
                shareCallback.onJavaToJsShareFailed();
            }
            // A null throwable leaves the message empty rather than skipping the report.
            String errorMessage = "";
            if (throwable != null) {
                errorMessage = throwable.getMessage();
            }
            reportShareResult(toPlatformEnum(share_media), ShareResultEnum.FAILURE.value, errorMessage);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ProgressDialogUtil.hideProgress(mActivity);
            if (shareCallback != null) {
                shareCallback.onJavaToJsShareFailed();
            }
        }
    };

    public enum SHARE_TYPE {
        GOOD,// 分享商品的通用类型
        CODE,
        PAY, // 付款分享
    }

    /**
     * Defaults to GOOD, so shares from this instance never take the income-report path.
     */
    public GLShareUtil(Activity activity) {
        this(activity, SHARE_TYPE.GOOD);
    }

    public GLShareUtil(Activity activity, SHARE_TYPE shareType) {
        mActivity = activity;
        this.shareType = shareType;
        // Created once and bound to the activity; later calls only replace its media, text,
        // platform and callback.
        shareAction = new ShareAction(mActivity);
        shareBoard = new ShareBoardView();
        // The board routes item clicks and copy requests back here through the ShareCallback
        // methods.
        shareBoard.setShareCallback(this);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
        if (shareBoard != null) {
            shareBoard.setTrackSource(this.shareContent);
        }
        if (payShareBoard != null) {
            payShareBoard.setStatEventKey(this.shareContent);
        }
    }

    private void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    /**
     * Chainable setters return this so calls can be strung together before the board is shown.
     */
    public GLShareUtil setBoardTitle(String text) {
        shareBoard.setTitleText(text);
        return this;
    }

    public GLShareUtil setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public GLShareUtil setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public void setFirstRowVisible(boolean visible) {
        if (shareBoard != null) {
            shareBoard.setImageTextEnabled(visible);
        }
    }

    /**
     * 设置分享面板第二行是否显示
     */
    public void setSecondRowVisible(boolean visible) {
        if (shareBoard != null) {
            shareBoard.setMultiImageEnabled(visible);
        }
    }

    /**
     * Must be forwarded from the host Activity's onActivityResult so the SDK can deliver results
     * from platform apps to umShareListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据订单号请求付款分享弹出框
     */
    public void shareOrder(String orderNum) {
        // A null or empty order number does nothing: no request is sent and no loading dialog is
        // shown.
        if (!TextUtils.isEmpty(orderNum)) {
            setOrderNum(orderNum);
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            // The op value is sent exactly as written; the server defines its meaning.
            params.put("op", 9);
            params.put("orderNum", orderNum);
            requestPayShare(params);
        }
    }

    /**
     * 请求付款分享数据，需要时显示付款分享弹出框
     */
    private void requestPayShare(Map<String, Object> params) {
        // Shown before the request and hidden in both success and failure.
        ProgressDialogUtil.showLoading(mActivity);
        if (params == null) {
            params = new LinkedHashMap<String, Object>();
        }
        // 增加通用参数
        params.put("userId", UserSessionManager.getUserId(mActivity));
        // Params are signed, the request runs on the io scheduler, and results arrive on the main
        // thread where the popup can be built.
        Subscription subscription = ApiClient
                .createHttpsApi()
                .postPayShare("link.html",
                        ApiClient.signParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SharePayPOJO>(mActivity) {
                    @Override
                    public void success(GsonResult<SharePayPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mActivity);
                        SharePayPOJO model = result.getModel();
                        // With a null model or isShowBomb false, the dialog is hidden but nothing
                        // is shown, and callbackUrl and shareItems keep their old values.
                        if (model != null) {
                            // 注意：标识是否显示弹出框  true显示，false不显示
                            if (model.isShowBomb()) {
                                callbackUrl = model.getCallbackUrl();
                                shareItems = model.getShareItemPOJOs();
                                // Passes this object as the callback, so the popup's item taps
                                // reach shareItem and shareItemLink.
                                payShareBoard = new PaySharePopupWindow(mActivity, shareItems, model.getShareDesc(), GLShareUtil.this);
                                // 付款页面分享弹出框的描述字体颜色
                                payShareBoard.setShareDescColor(model.getFontColor());
                                // 付款页面分享弹出框容器背景
                                payShareBoard.setContainerColor(model.getBackground());
                                // 图标和比例
                                payShareBoard.setHeadImage(model.getImage(), model.getProportion());
                                payShareBoard.setStatEventKey(shareContent);
                                // Shown centred over the activity's decor view, sized to match it.
                                payShareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<SharePayPOJO> result) {
                        ProgressDialogUtil.hideProgress(mActivity);
                        super.failure(result);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 准备普通分享
     */
    public void prepareShare(String content, String title, String msg,
                             String iconUrl, final JsShareListener callback) {
        // Replaces any earlier JS listener; only the latest caller is notified.
        shareCallback = callback;
        // The text is set even when no link is built, so an empty iconUrl still shares msg.
        shareAction.withText(msg);

        // A web link is built only when iconUrl is non-empty. For example, iconUrl "" clears the
        // media, and the share carries just the text.
        if (!TextUtils.isEmpty(iconUrl)) {
            UMImage image = new UMImage(mActivity, iconUrl);
            UMWeb web = new UMWeb(content);
            web.setDescription(msg);
            web.setTitle(title);
            web.setThumb(image);
            shareAction.withMedia(web);
        } else {
            shareAction.withMedia((UMWeb) null);
        }
        shareAction.setCallback(umShareListener);
    }

    /**
     * Does nothing unless the activity is an AppCompatActivity, because the board needs its
     * support fragment manager.
     */
    public void showShareBoard(String title) {
        shareBoard.setShareContent(title);
        if (mActivity instanceof AppCompatActivity) {
            shareBoard.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "share");
        }
    }

    /**
     * 创建分享链接
     */
    public void createLink(Map<String, Object> params) {
        // Each create method below only fixes the server path and delegates to requestShareLink.
        requestShareLink("link.html", params);
    }

    /**
     * 创建推荐商品列表分享链接
     */
    public void createRecommendListLink(Map<String, Object> params) {
        requestShareLink("link/create_recommend_list_link.html", params);
    }

    /**
     * 创建品牌分享链接
     */
    public void createBrandLink(Map<String, Object> params) {
        requestShareLink("link/create_brand_link.html", params);
    }

    /**
     * 创建店铺分享链接
     */
    public void createShopLink(Map<String, Object> params) {
        requestShareLink("link/create_shop_link.html", params);
    }

    /**
     * 创建团购分享链接
     */
    public void createGroupBuyLink(Map<String, Object> params) {
        requestShareLink("link/create_group_buy_link.html", params);
    }

    /**
     * 从后台获取 link
     */
    public void requestShareLink(String path, Map<String, Object> params) {
        ProgressDialogUtil.showLoading(mActivity);
        if (params == null) {
            params = new LinkedHashMap<String, Object>();
        }
        Subscription subscription = ApiClient
                .createHttpsApi()
                .postShareLink(path,
                        ApiClient.signParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ShareResultPOJO>(mActivity) {
                    @Override
                    public void success(GsonResult<ShareResultPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mActivity);
                        ShareResultPOJO model = result.getModel();
                        if (model != null) {
                            callbackUrl = model.getCallbackUrl();
                            UMImage image = null;
                            // Title fallback order: server title, then shareTitle, then the
                            // message. For example, an empty server title with a null shareTitle
                            // and a message of "x" gives the title "x".
                            String title = model.getTitle();
                            if (TextUtils.isEmpty(title)) {
                                title = shareTitle;
                            }
                            String iconUrl = model.getImage();
                            // Thumbnail fallback order: the server image, then imageUrl, else no
                            // thumbnail.
                            if (!TextUtils.isEmpty(iconUrl)) {
                                image = new UMImage(mActivity, iconUrl);
                            } else if (!TextUtils.isEmpty(imageUrl)) {
                                image = new UMImage(mActivity, imageUrl);
                            }
                            String msg = model.getT();
                            if (TextUtils.isEmpty(title)) {
                                title = msg;
                            }
                            // The link URL comes from getK; getV is what the board receives as its
                            // content.
                            UMWeb web = new UMWeb(model.getK());
                            web.setTitle(title);
                            web.setThumb(image);
                            web.setDescription(msg);
                            shareAction.withMedia(web);
                            shareAction.setCallback(umShareListener);
                            // The board is shown only after the media and callback are set, so a
                            // click here shares this response's link.
                            shareBoard.setShareContent(model.getV());
                            if (mActivity instanceof AppCompatActivity) {
                                shareBoard.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "share");
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<ShareResultPOJO> result) {
                        ProgressDialogUtil.hideProgress(mActivity);
                        super.failure(result);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Only the two shown parent activity types keep the subscription; for any other activity the
     * subscription is not stored anywhere.
     */
    public void addSubscription(Subscription subscription) {
        if (mActivity instanceof GLParentActivity) {
            ((GLParentActivity) mActivity).addSubscription(subscription);
        } else if (mActivity instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) mActivity).addSubscription(subscription);
        }
    }

    @Override
    public void shareItem(int position, SHARE_MEDIA shareMedia) {
        selectedItem = shareItems.get(position);
        // 准备分享数据
        UMImage image = new UMImage(mActivity, selectedItem.getImgUrl());
        UMWeb web = new UMWeb(selectedItem.getShareUrl());
        web.setThumb(image);
        web.setTitle(selectedItem.getItemTitle());
        web.setDescription(selectedItem.getShareContent());
        shareAction.withMedia(web);
        shareAction.setCallback(umShareListener);
        shareToPlatform(shareMedia);
    }

    @Override
    public void shareItemLink(int position) {
        SharePayPOJO.ShareItemPOJO shareItemPOJO = shareItems.get(position);
        UMWeb web = new UMWeb(shareItemPOJO.getShareUrl());
        shareAction.withMedia(web);
        copyShareUrl();
    }

    @Override
    public void dispatchFirstClick(View view) {
        if (firstClickListener != null) {
            firstClickListener.onFirstClick(view);
        }
    }

    @Override
    public void dispatchSecondClick(View v) {
        if (secondClickListener != null) {
            secondClickListener.onSecondClick(v);
        }
    }

    @Override
    public void shareToPlatform(SHARE_MEDIA shareMedia) {
        // Shares whatever media and callback shareAction holds at this moment.
        shareAction.setPlatform(shareMedia).share();
    }

    @Override
    public void copyShareUrl() {
        // Reads back the media last set on shareAction; with no media, only the boards are
        // dismissed.
        UMWeb umWeb = (UMWeb) shareAction.getShareContent().mMedia;
        if (umWeb != null) {
            StringUtil.copyToClipboard(mActivity, umWeb.toUrl());
            ToastNetworkHelper.showShortToast(mActivity, UiHelper.getString(R.string.copy_share_url_success_tips));
        }
        // Boards close whether or not a link was copied.
        dismissBoards();
    }

    public void shareFile(File file) {
        // The image serves as its own thumbnail, and the target is always the WEIXIN platform.
        UMImage image = new UMImage(mActivity, file);
        image.setThumb(image);
        shareAction.withMedia(image);
        shareAction.setCallback(umShareListener);
        shareToPlatform(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Common end of a successful share: closes the loading dialog and both boards, then tells JS.
     */
    private void onShareSuccess() {
        ProgressDialogUtil.hideProgress(mActivity);
        dismissBoards();
        if (shareCallback != null) {
            shareCallback.onJavaToJsShareSuccess();
        }
    }

    private void dismissBoards() {
        if (shareBoard != null && shareBoard.isShowing()) {
            shareBoard.dismiss();
        }
        if (payShareBoard != null && payShareBoard.isShowing()) {
            payShareBoard.dismiss();
        }
    }

    private boolean isPayShare() {
        // All three must hold. For example, a PAY instance that shares through requestShareLink
        // before any shareItem has a null selectedItem, so it takes the plain success path.
        return shareType == SHARE_TYPE.PAY && selectedItem != null && !TextUtils.isEmpty(mOrderNum);
    }

    /**
     * 上报收益
     */
    private void reportShareIncome() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Reports only the selected item's subOrderId, so this relies on shareItem having run
        // first.
        params.put("subOrderId", selectedItem.getSubOrderId());
        Subscription subscription = ApiClient
                .createHttpsApi()
                .postShareIncome("order/order_share_income.html",
                        ApiClient.signParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mActivity) {
                    // Every outcome, including token expiry, timeout and connection failure, calls
                    // onShareSuccess, so the dialog closes and JS hears success whatever the
                    // server replies.
                    @Override
                    public void success(GsonResult<String> result) {
                        onShareSuccess();
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        onShareSuccess();
                    }

                    @Override
                    public void tokenExpired() {
                        onShareSuccess();
                    }

                    @Override
                    public void requestTimeout() {
                        onShareSuccess();
                    }

                    @Override
                    public void connectFailed() {
                        onShareSuccess();
                    }
                });
        addSubscription(subscription);
    }

    private PlatformEnum toPlatformEnum(SHARE_MEDIA share_media) {
        // Matches on the enum's name string; any platform not listed stays UNKOWN. For example,
        // WEIXIN_FAVORITE maps to WEIXIN_COLLECTION, which sends 2.
        PlatformEnum platformEnum = PlatformEnum.UNKOWN;
        switch (share_media.name()) {
            case "WEIXIN":
                platformEnum = PlatformEnum.WEIXIN;
                break;
            case "WEIXIN_CIRCLE":
                platformEnum = PlatformEnum.WEIXIN_CIRCLE;
                break;
            case "WEIXIN_FAVORITE":
                platformEnum = PlatformEnum.WEIXIN_COLLECTION;
                break;
            case "QQ":
                platformEnum = PlatformEnum.QQ;
                break;
            case "QZONE":
                platformEnum = PlatformEnum.QZONE;
                break;
            case "SINA":
                platformEnum = PlatformEnum.SINA;
                break;
        }

        return platformEnum;
    }

    private void reportShareResult(PlatformEnum platform, int status, String message) {
        // With no callbackUrl from a server response, results are not reported at all.
        if (!TextUtils.isEmpty(callbackUrl)) {
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("platform", platform.value);
            params.put("status", status);
            params.put("errorMessage", message);
            // 将callbackUrl中的query参数自动解析生成参数集合
            params.putAll(UrlHelper.getQueryParams(callbackUrl));
            Subscription subscription = ApiClient
                    .createHttpsApi()
                    .postShareResult(UrlHelper.getUrlPath(callbackUrl),
                            ApiClient.signParams(mActivity, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Boolean>(mActivity) {
                        @Override
                        public void success(GsonResult<Boolean> result) {
                            super.success(result);
                            // The progress dialog is hidden on either outcome; failure does not
                            // call super.failure, unlike the other subscribers in this class.
                            ProgressDialogUtil.hideProgress(mActivity);
                        }

                        @Override
                        public void failure(GsonResult<Boolean> result) {
                            ProgressDialogUtil.hideProgress(mActivity);
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 分享平台
     */
    private enum PlatformEnum {
        UNKOWN(-1),// 未知
        WEIXIN(0),
        WEIXIN_CIRCLE(1),
        WEIXIN_COLLECTION(2),
        QQ(3),
        QZONE(4),
        SINA(5);

        /**
         * Sent to the server as the platform parameter.
         */
        public final int value;

        PlatformEnum(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from the int code; any code outside 0 to 5 gives UNKOWN. It overloads the
         * enum's built-in valueOf(String).
         */
        public static PlatformEnum valueOf(int value) {
            PlatformEnum platformEnum = PlatformEnum.UNKOWN;
            switch (value) {
                case 0:
                    platformEnum = PlatformEnum.WEIXIN;
                    break;
                case 1:
                    platformEnum = PlatformEnum.WEIXIN_CIRCLE;
                    break;
                case 2:
                    platformEnum = PlatformEnum.WEIXIN_COLLECTION;
                    break;
                case 3:
                    platformEnum = PlatformEnum.QQ;
                    break;
                case 4:
                    platformEnum = PlatformEnum.QZONE;
                    break;
                case 5:
                    platformEnum = PlatformEnum.SINA;
                    break;
            }

            return platformEnum;
        }
    }

    /**
     * 分享结果
     */
    private enum ShareResultEnum {
        SUCCESS(1),
        FAILURE(0);

        /**
         * Sent as the status parameter: 1 for success, 0 for failure.
         */
        public final int value;

        ShareResultEnum(int value) {
            this.value = value;
        }
    }

    public static final int FLAG_FIRST = 0x01;
    public static final int FLAG_SECOND = 0x02;
    public static final int FLAG_THIRD = 0x03;
    public static final int FLAG_FOURTH = 0x04;
    public static final int FLAG_FIFTH = 0x05;

    /**
     * Stored listeners receive the board's first- and second-icon clicks through
     * dispatchFirstClick and dispatchSecondClick.
     */
    public void setFirstClickListener(OnFirstClickListener l) {
        firstClickListener = l;
    }

    public void setSecondClickListener(OnSecondClickListener l) {
        secondClickListener = l;
    }

    public interface OnFirstClickListener {
        void onFirstClick(View v);
    }

    public interface OnSecondClickListener {
        void onSecondClick(View v);
    }
}
