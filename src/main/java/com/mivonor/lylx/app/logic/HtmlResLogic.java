/*
 * Turns a web URL into a locally served HTML page. loadUrlToHtml asks the server to convert the
 * URL, and onUrlToHtmlLoaded checks the download cache to decide whether local resources can be
 * used. If they can, it builds a file URL to the local index.html with the server's query suffix
 * and cookies, and reports it through onUrlReady. Otherwise it reports failure and starts
 * downloading the resource zips. matchesUrlRegex lets callers test a URL against server-supplied
 * patterns first. Results reach the caller only through the listener, and the loading dialog shown
 * at request start is hidden on every success and failure path.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.manager.DownloadHelper;
import com.mivonor.lylx.app.pojo.HtmlResourcePOJO;
import com.mivonor.lylx.app.pojo.UrlToHtmlPOJO;
import com.mivonor.lylx.app.pojo.UrlToHtmlResPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.download.GLDownloadFileCacheUtil;
import com.mivonor.lylx.app.util.net.CookieUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class HtmlResLogic {
    private static final String TAG = "GLHtmlResLogic";
    private final Context mContext;
    /**
     * Optional receiver of title, URL and failure callbacks; each notification checks it for null,
     * so results are dropped while none is set.
     */
    private HtmlResListener listener = null;

    HtmlResLogic(Context context) {
        mContext = context;
    }

    void setListener(HtmlResListener listener) {
        this.listener = listener;
    }

    /**
     * 验证是否匹配h5规则
     */
    boolean matchesUrlRegex(String url) {
        // Returns true on the first pattern found anywhere in the URL (find, not a full match).
        // Returns false when no resource config or no patterns are loaded.
        boolean isMatches = false;
        HtmlResourcePOJO htmlData = GLStaticResourceUtil.getInstance().getHtmlResource();
        if (htmlData != null && !CollectionUtil.isCollectionEmpty(htmlData.getUrlRegex())) {
            for (String regex : htmlData.getUrlRegex()) {
                isMatches = Pattern.compile(regex).matcher(url).find();
                if (isMatches) {
                    break;
                }
            }
        }
        return isMatches;
    }

    /**
     * 请求url转html接口,处理返回数据
     */
    void loadUrlToHtml(String url) {
        // Shown here, and hidden either in onUrlToHtmlLoaded or in notifyFailure.
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("url", Uri.encode(url));
        Subscription subscription = ApiClient.createHttpsApi()
                .getUrlToHtml("transform/url_to_html.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UrlToHtmlPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UrlToHtmlPOJO> result) {
                        onUrlToHtmlLoaded(result.getModel());
                    }

                    @Override
                    public void failure(GsonResult<UrlToHtmlPOJO> result) {
                        // Failure, token expiry, timeout and connection failure all end in
                        // notifyFailure, so the caller sees a single failure signal.
                        notifyFailure();
                    }

                    @Override
                    public void tokenExpired() {
                        notifyFailure();
                    }


                    @Override
                    public void requestTimeout() {
                        notifyFailure();
                    }

                    @Override
                    public void connectFailed() {
                        notifyFailure();
                    }
                });
        addSubscription(subscription);

    }

    /**
     * Only GLParentActivity and GLParentDiaActivity hosts receive the subscription; with any other
     * Context it is not registered anywhere.
     */
    public void addSubscription(Subscription subscribe) {
        if (mContext instanceof GLParentActivity)
            ((GLParentActivity) mContext).addSubscription(subscribe);
        else if (mContext instanceof GLParentDiaActivity)
            ((GLParentDiaActivity) mContext).addSubscription(subscribe);
    }

    private void onUrlToHtmlLoaded(UrlToHtmlPOJO model) {
        ProgressDialogUtil.hideProgress(mContext);
        if (model == null) {
            // 下载失败，流程结束
            notifyFailure();
            return;
        }

        UrlToHtmlResPOJO staticRes = model.getResZipStatic();
        UrlToHtmlResPOJO changeRes = model.getResZipChange();
        if (staticRes == null || changeRes == null) {
            // 下载失败，流程结束
            notifyFailure();
            return;
        }
        String urlOfStaticRes = staticRes.getUrl();
        String urlOfChangeRes = changeRes.getUrl();
        String keyOfStaticRes = StringUtil.toCacheKey(urlOfStaticRes);
        String keyOfChangeRes = StringUtil.toCacheKey(urlOfChangeRes);

        GLDownloadFileCacheUtil cacheUtil = GLDownloadFileCacheUtil.getInstance();
        // Two cache checks decide the path: whether the static package download is unfinished, and
        // whether the change package has no finished download.
        boolean isUpdatingStaticRes = cacheUtil.isDownloadFileUnfinished(keyOfStaticRes);
        boolean hasNotDownloadChangeRes = cacheUtil.hasNoFinishedDownload(keyOfChangeRes);

        String htmlDir = DownloadHelper.getHtmlResDir(mContext);
        String indexHtml = htmlDir + "index.html";
        boolean isHtmlFileExist = FileUtils.isFileExist(indexHtml);
        if (!isHtmlFileExist) {
            //　静态html文件不存在，则重新下载
            isUpdatingStaticRes = true;
            // Forcing the static update and clearing this flag sends the flow to the download
            // branch with the static URL.
            hasNotDownloadChangeRes = false;
        }
        List<UrlToHtmlResPOJO> resPOJOList = new ArrayList<>();
        if (isUpdatingStaticRes) {
            // 静态资源正在更新或者静态资源没有被下载，需要先下载静态资源
            // 同时需要下载更新资源，这样下次就不需要再下载更新资源了
            resPOJOList.add(staticRes);
            resPOJOList.add(changeRes);
        }
        String fileUrl;
        // Worked cases. Static updating: static URL, both zips queued, download. Static done and
        // change done: static URL, nothing queued, local load. Static done and change not done:
        // change URL, only the change zip queued, download.
        if (isUpdatingStaticRes || !hasNotDownloadChangeRes) {
            // 静态资源正在更新，变更资源已下载完毕，继续用旧的资源包
            fileUrl = urlOfStaticRes;
        } else {
            // 使用新的资源包
            resPOJOList.add(changeRes);
            fileUrl = urlOfChangeRes;
        }

        // 获取标题
        if (listener != null) {
            // The title is reported before the URL check, so it arrives even when loading then
            // fails.
            listener.onTitle(model.getTitle());
        }

        if (TextUtils.isEmpty(fileUrl)) {
            notifyFailure();
            return;
        }
        if (!isUpdatingStaticRes && !hasNotDownloadChangeRes) {
            // 资源不需要下载，直接使用本地资源加载
            LogUtil.logDebug(TAG, "使用本地资源加载");
            // Builds index path + suffix, converts it to a file url, decodes it, then appends the
            // cookie string. For example, htmlDir + "index.html" + "?id=5" becomes a file url
            // ending in "index.html?id=5", and the cookie string then joins that query with "&".
            String urlWithParams = indexHtml;
            String paramsSuffixOfDynamicUrl = model.getSuffix();
            if (!TextUtils.isEmpty(paramsSuffixOfDynamicUrl)) {
                urlWithParams += paramsSuffixOfDynamicUrl;
            }
            urlWithParams = StringUtil.toFileUrl(urlWithParams);
            urlWithParams = Uri.decode(urlWithParams);
            String cookieString = CookieUtil.buildCookieString(mContext);
            if (!TextUtils.isEmpty(cookieString)) {
                // With no question mark in the URL, the cookie string is appended whole.
                urlWithParams += urlWithParams.contains("?") ? "&" + cookieString.substring(1) : cookieString;
            }
            if (listener != null) {
                listener.onUrlReady(urlWithParams);
            }
        } else {
            // 需要下载更新资源加载
            LogUtil.logDebug(TAG, "要下载资源，使用原url加载");
            // 主要用于下载
            notifyFailure();
            // onLoadFailed has already fired, so the caller falls back at once while the zips
            // download and fill the cache checked on later loads.
            DownloadHelper.downloadFiles(mContext, resPOJOList);
        }
    }

    /**
     * Single failure exit: hides the dialog, then notifies the listener if one is set.
     */
    private void notifyFailure() {
        ProgressDialogUtil.hideProgress(mContext);
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    /**
     * Callbacks from one load, all on the main thread; onTitle may come first, followed by either
     * onUrlReady or onLoadFailed.
     */
    interface HtmlResListener {
        void onTitle(String title);
        void onUrlReady(String url);
        void onLoadFailed();
    }
}
