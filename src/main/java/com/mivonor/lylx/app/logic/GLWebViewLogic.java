/*
 * Drives a GLWebView. On construction it syncs session cookies for the start URL when the user is
 * logged in, registers a JavaScript bridge object named "zhefengle", loads the URL, and delegates
 * URL overriding to DownloadUtil. URLs matching HtmlResLogic's pattern go through it to obtain a
 * local HTML path; onUrlReady loads that path, and onLoadFailed falls back to the remote URL.
 * mPageUrl, updated by onPageStarted, is read by the bridge to decide whether to return the user's
 * phone number. The host forwards its lifecycle through onPauseOrResume, onResume and destroy.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.DownloadHelper;
import com.mivonor.lylx.app.pojo.ShareContentPOJO;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.DownloadUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.net.CookieUtil;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.mivonor.lylx.app.view.GLWebView;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class GLWebViewLogic implements HtmlResLogic.HtmlResListener {
    private static final String TAG = "GLWebViewLogic";
    private final Context mContext;
    private GLWebView mWebView;
    private String mUrl = null;
    private final ShareListener shareListener;

    private final HtmlResLogic htmlResLogic;
    /**
     * Path of a locally prepared page for mUrl; loadUrl clears it when it receives a different
     * URL.
     */
    private String mLocalResHtmlUrl = null;
    //  该标记标示此次webview请求是否同步了cookie
    private boolean cookieSynced = false;
    //  当前显示的页面地址（页面开始加载时更新），JS接口据此只把用户信息给本应用自己的页面
    private volatile String mPageUrl = null;


    public GLWebViewLogic(Context context, GLWebView webView, String url) {
        this(context, webView, url, null);
    }

    /**
     * mPageUrl starts as the initial url, so the bridge has a value before the first
     * onPageStarted. The bridge is added before the first load so the page can call it.
     */
    public GLWebViewLogic(Context context, GLWebView webView, String url, ShareListener shareListener) {
        this.mContext = context;
        this.mWebView = webView;
        this.mUrl = url;
        this.mPageUrl = url;
        this.shareListener = shareListener;
        this.mLocalResHtmlUrl = null;
        htmlResLogic = new HtmlResLogic(mContext);
        htmlResLogic.setListener(this);
        LogUtil.logDebug(TAG, "" + mUrl);
        initWebView();
        setListener();

    }

    public interface WebViewListener {
        void onStaticHtmlResPath(String path);

        void onTitle(String url);
    }

    private WebViewListener webViewListener = null;

    public void setWebViewListener(WebViewListener listener) {
        webViewListener = listener;
    }

    private void initWebView() {
        String userAgent = mWebView.getSettings().getUserAgentString() + "";
        mWebView.getSettings().setUserAgentString(userAgent);
        if (UserSessionManager.ensureLoggedIn()) {
            syncCookiesForUrl(mUrl);
        }
        addJsInterface();
        loadUrl(mUrl);
    }


    /**
     * Reloads only when cookies were never synced, for example when the user was not logged in as
     * the page was created. cookieSynced stays true afterwards, so later resumes do nothing here.
     */
    public void onResume() {
        if (UserSessionManager.ensureLoggedIn()) {
            if (!cookieSynced) {
                syncCookiesForUrl(mUrl);
                loadUrl(mUrl);
            }
        }
    }

    private void syncCookiesForUrl(String url) {
        List<Map<String, String>> cookies = UserSessionManager.getCookies(mContext);
        CookieUtil.syncCookies(mContext, url, cookies);
        cookieSynced = true;
    }


    public void loadUrl(String url) {
        // The cached local path must be dropped before mUrl is overwritten; otherwise this
        // comparison would always see equal URLs. Loading the same URL again reuses the prepared
        // local page without asking HtmlResLogic again.
        if (!TextUtils.equals(url, mUrl)) {
            mLocalResHtmlUrl = null; // 本地页面只用于准备它时的地址
        }
        this.mUrl = url;
        // A null or empty url only updates mUrl and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mLocalResHtmlUrl)) {
                mWebView.loadUrl(mLocalResHtmlUrl);
            } else {
                if (htmlResLogic.matchesUrlRegex(url)) {
                    // The result comes back through onUrlReady or onLoadFailed.
                    htmlResLogic.loadUrlToHtml(url);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }


    public void onPageStarted(String url) {
        mPageUrl = url;
    }

    /**
     * 本应用自己的页面：接口基准地址、移动站域名或个人中心页面（邀请码、会员、帮助、反馈）域名下的页面，以及本地H5资源包的页面
     */
    private boolean isOwnPage(String url) {
        // Hosts are compared exactly, so subdomains of the listed hosts do not match. A URL
        // without a host counts only if it starts with the file URL of the local HTML resource
        // directory.
        String host = StringUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return url != null && url.startsWith(StringUtil.toFileUrl(DownloadHelper.getHtmlResDir(mContext)));
        }
        return host.equals(StringUtil.getHost(ApiClient.httpsBaseUrl()))
                || host.equals(StringUtil.getHost(AppConstants.MOBILE_WEB_BASE_URL))
                || host.equals("m.mall.example");
    }

    public void onPauseOrResume(boolean pause) {
        if (mWebView != null) {
            // The platform WebView onPause and onResume are called only on API 11 and above;
            // GLWebView's own onWebPause and onWebResume are called on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (pause) {
                    mWebView.onPause();
                } else {
                    mWebView.onResume();
                }
            }

            if (pause) {
                mWebView.onWebPause();
            } else {
                mWebView.onWebResume();
            }
        }
    }

    /**
     * Teardown failures are only logged. mWebView is not set to null, so this object must not be
     * used after destroy.
     */
    public void destroy() {
        if (mWebView != null) {
            try {
                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUrlReady(String path) {
        // An empty path is treated as a failure and falls back to loading the remote mUrl. A valid
        // path is remembered so a later loadUrl of the same URL reuses it.
        if ((TextUtils.isEmpty(path))) {
            onLoadFailed();
        } else {
            this.mLocalResHtmlUrl = path;
            if (webViewListener != null) {
                webViewListener.onStaticHtmlResPath(path);
            }

            if (mWebView != null) {
                mWebView.loadUrl(path);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }


    @Override
    public void onTitle(String title) {
        if (webViewListener != null) {
            webViewListener.onTitle(title);
        }
    }

    private void addJsInterface() {
        // Pages reach these methods through a global JavaScript object named zhefengle.
        mWebView.addJavascriptInterface(new ZhefengleInterface(), "zhefengle");
    }


    private final class ZhefengleInterface {
        @JavascriptInterface
        public String getPhone() {
            // Returns null unless the user is logged in and the page that most recently started
            // loading passes isOwnPage.
            return UserSessionManager.ensureLoggedIn() && isOwnPage(mPageUrl) ? UserSessionManager.getUserPhone(mContext): null;
        }

        @JavascriptInterface
        public boolean isSelf() {
            return true;
        }

        @JavascriptInterface
        public void share(String shareJson) {
            // Empty strings are ignored. The parsed content is forwarded only when a ShareListener
            // was supplied at construction.
            if (!TextUtils.isEmpty(shareJson)) {
                ShareContentPOJO shareContentPOJO = JsonUtils.fromJson(shareJson, new TypeToken<ShareContentPOJO>() {
                });

                if (shareListener != null) {
                    shareListener.onH5ShareContent(shareContentPOJO);
                }
            }
        }
    }


    public interface ShareListener {
        void onH5ShareContent(ShareContentPOJO shareContentPOJO);
    }

    private void setListener() {
        // Every navigation decision goes to DownloadUtil.handleUrlOverride, and its return value
        // decides whether the web view skips loading the URL.
        mWebView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return DownloadUtil.handleUrlOverride(mContext, webView, true, url);
            }
        });
    }
}
