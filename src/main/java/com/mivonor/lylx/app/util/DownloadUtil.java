/*
 * Decides what happens to a link tapped in a WebView or passed to a page at launch. handleUrl
 * tries the in-app deep link handler first, then http links, and hands any other scheme to the
 * system. Its return value tells the WebView whether to stop loading.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 网页内链接的处理：应用内跳转、网页、下载与其他应用
 */
public class DownloadUtil {

    /** 启动时带了待下载的链接，由PageJumpUtil.dispatchPendingJump处理 */
    public static boolean hasPendingDownload = false;

    private DownloadUtil() {
    }

    /**
     * 处理网页中点击的链接
     * @param inWebPage true时http链接在当前网页里打开，false时打开新的网页页面
     * @return 是否已处理（true时WebView不再加载）
     */
    public static boolean handleUrl(Context context, WebView webView, boolean inWebPage, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // 带bridge参数的链接是应用内跳转
        if (DeepLinkHandler.handleUri(context, uri, url)) {
            return true;
        }
        if (StringUtil.isHttpUrl(url)) {
            if (inWebPage) {
                // Returning false lets the current WebView load the page itself.
                return false;
            }
            ActivityRouter.openWebPage(context, url, "", false, null);
            return true;
        }
        // tel:、mailto:等交给系统
        ActivityRouter.openUrl(context, url);
        return true;
    }

    public static boolean handleUrlOverride(Context context, WebView webView, boolean inWebPage, String url) {
        return handleUrl(context, webView, inWebPage, url);
    }

    public static boolean overrideUrlLoading(Context context, WebView webView, boolean inWebPage, String url) {
        return handleUrl(context, webView, inWebPage, url);
    }

    /** 下载文件：交给系统（浏览器/下载管理）处理 */
    public static void startDownload(Context context, String url) {
        ActivityRouter.openUrl(context, url);
    }

    /** 启动页面时带的下载链接（intent的data或url参数） */
    public static void handleDownloadIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The intent data takes priority, and the "url" extra is read only when the data is empty.
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("url");
        }
        if (!TextUtils.isEmpty(url)) {
            startDownload(context, url);
        }
    }
}
