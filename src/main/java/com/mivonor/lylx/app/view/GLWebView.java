/*
 * Wraps the platform WebView with fixed settings, its own page and chrome clients, and a download
 * fallback, and forwards page events to optional callback objects set by the host. Construction
 * runs init, which applies the settings and then installs the clients; in edit mode neither runs.
 * During a load, onPageStarted shows a loading dialog and clears mIsLoaded, then
 * onPageCommitVisible or onPageFinished calls pageLoadFinish once, which hides the dialog and
 * reports navigation state. Link clicks, downloads, progress, titles and scrolls go to the
 * matching listener field first and fall back to built-in handling when it is null.
 */
package com.mivonor.lylx.app.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivonor.lylx.app.act.GLZuiInInformationDetailActivity;
import com.mivonor.lylx.app.fragment.GLGoodsDetailImageAndTextFragment;
import com.mivonor.lylx.app.util.DownloadUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class GLWebView extends WebView implements DownloadListener {
    private static final String TAG = "GLWebView";

    /**
     * Receives page events: progress and title come from the chrome client, load start from
     * onPageStarted, and back/forward availability plus load finish from pageLoadFinish.
     */
    public interface IWebViewCallbackListener {
        void onProgress(int progress);

        void onWebTitle(String title);

        void onCanGoBack(boolean canGoBack);

        void onCanGoForward(boolean canGoForward);

        void setOnLoad(WebView view, String url, Bitmap bitmap);

        void setFinishLoad(WebView view, String url);
    }

    /**
     * Lets the host claim a link; returning true stops this view from loading that link itself.
     */
    public interface IWebViewOverrideUrlCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * When set, replaces the built-in download path that strips a prefix from the URL and calls
     * DownloadUtil.
     */
    public interface IWebViewDownloadListener {
        void onDownloadStart(String url, String userAgent,
                             String contentDisposition, String mimetype,
                             long contentLength);
    }

    public interface IWebViewOnScrollListener{
        void onScrollChanged(int l, int t , int oldl , int oldt);
    }

    /**
     * All four listener fields may stay null, and every use checks for null first.
     */
    private IWebViewCallbackListener mListener;
    private IWebViewOverrideUrlCallback mOverrideUrlCallback;
    private IWebViewDownloadListener mWebViewDownloadListener;
    private IWebViewOnScrollListener mOnScrollListener;

    public GLWebView(Context context) {
        this(context, null);
    }

    public GLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, so settings, clients and the connectivity lookup only run
        // on a device.
        if (!isInEditMode()) {
            init();
        }
    }

    public GLWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * 设置有关网页的回调
     */
    public void setWebViewCallbackListener(IWebViewCallbackListener listener) {
        mListener = listener;
    }

    /**
     * 设置在当前view中打开链接的处理
     */
    public void setOverrideUrlCallback(IWebViewOverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    /**
     * 设置下载监听
     */
    public void setDownloadListener(IWebViewDownloadListener listener) {
        mWebViewDownloadListener = listener;
    }

    /**
     * 添加滚动监听
     */
    public void setOnScrollListener(IWebViewOnScrollListener listener) {
        mOnScrollListener = listener;
    }


    private void init() {
        initSettings();
        setCallback();
    }

    /**
     * Makes pageLoadFinish run once per load: cleared in onPageStarted, then set by whichever of
     * onPageCommitVisible or onPageFinished arrives first.
     */
    private boolean mIsLoaded = false;

    /**
     * Outcome depends on static fields of two other screens: when either is non-null, only the
     * loading dialog is hidden (and in the article case the list is shown), and mListener is not
     * told; otherwise mListener also receives canGoBack, canGoForward and the finish event.
     */
    public void pageLoadFinish(WebView view, String url) {
        if (GLZuiInInformationDetailActivity.fromArticleId != null) {
            GLZuiInInformationDetailActivity.urvList.setVisibility(View.VISIBLE);
            ProgressDialogUtil.hideProgress(view.getContext());
        } else if (GLGoodsDetailImageAndTextFragment.goodsDetailMore != null) {
            ProgressDialogUtil.hideProgress(view.getContext());
        } else {
            ProgressDialogUtil.hideProgress(view.getContext());
            if (mListener != null) {
                mListener.onCanGoBack(canGoBack());
                mListener.onCanGoForward(canGoForward());
                mListener.setFinishLoad(view, url);
            }
        }
        // On one device model, matched ignoring case, the view is switched to software rendering
        // after each load.
        String model = DeviceUtil.getDeviceModel();
        if ("vivo X7".equalsIgnoreCase(model)) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history and consumes the key; with no history, or for any
        // other key, the platform handling decides.
        boolean intercept = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) { // 表示按返回键时的操作
            goBack(); // 后退
            intercept = true;
        } else {
            intercept = super.onKeyDown(keyCode, event);
        }
        return intercept;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        WebSettings mSettings = getSettings();
        mSettings.setJavaScriptEnabled(true);
        // The connectivity check at the end of this method replaces this mode and sets the final
        // cache mode.
        mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mSettings.setAllowFileAccess(true);
        mSettings.setBuiltInZoomControls(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setBlockNetworkImage(false);
        mSettings.setDefaultTextEncodingName("utf-8");
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page may load some HTTP content under the platform's
            // compatibility rules.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        SensorsDataAPI sensorsData = SensorsDataAPI.sharedInstance();
        if (null != sensorsData) {
            // 允许 WebView 联动神策 SDK 打通 H5 与 App 数据
            sensorsData.showUpWebView(this, false);
        }
        mSettings.setPluginState(WebSettings.PluginState.ON);
        // File URLs may be loaded (see setAllowFileAccess above), but scripts in them may not read
        // other file URLs or other origins.
        mSettings.setAllowFileAccessFromFileURLs(false);
        mSettings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content follows the app's debuggable flag, so only
            // debuggable builds expose it; the setting is static and applies to every WebView in
            // the process.
            WebView.setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Connectivity is read once, at construction: with an available network pages load
        // normally, otherwise only cached copies are served, and later network changes do not
        // update this.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    public void setCallback() {
        setWebViewClient(new WebViewWebClient());
        setWebChromeClient(new WebviewWebChromeClient());
        // Resolves to the platform setDownloadListener, because this class implements
        // DownloadListener and not IWebViewDownloadListener, so downloads arrive at
        // onDownloadStart below.
        setDownloadListener(this);
    }

    /**
     * Replaces the cache mode chosen in initSettings; it affects loads started after the call.
     */
    public void setNoCache() {
        WebSettings mSettings = getSettings();
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Null or empty body text is ignored, so the content already loaded stays.
     */
    public void setBodyData(String bodyHtml) {
        if (!TextUtils.isEmpty(bodyHtml)) {
            setHtmlData(StringUtil.wrapBody(bodyHtml));
        }
    }

    public void setBodyData(String baseUrl, String bodyHtml) {
        if (!TextUtils.isEmpty(bodyHtml)) {
            setHtmlData(StringUtil.wrapBodyWith(baseUrl, bodyHtml));
        }
    }

    /**
     * Relative links and assets in the HTML resolve against the app's asset folder.
     */
    public void setHtmlData(String htmlData) {
        setHtmlData("file:///android_asset/", htmlData);
    }

    public void setHtmlData(String baseUrl, String htmlData) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!baseUrl.endsWith(File.separator)) {
                baseUrl = baseUrl + File.separator;
            }
            loadDataWithBaseURL(baseUrl, htmlData, "text/html; charset=utf-8",
                    "utf-8", null);
        } else {
            // Below KitKat the base URL is dropped and the data is loaded without one.
            loadData(htmlData, "text/html; charset=utf-8", "utf-8");
        }
    }

    /**
     * Passing false does nothing, so a listener installed by an earlier true call stays in place.
     */
    public void setDisableLongClick(boolean disableLongClick) {
        if (disableLongClick) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    /**
     * Calls the public onResume by reflection on the runtime class; any reflection failure is only
     * printed, and the view stays as it was.
     */
    public void onWebResume() {
        try {
            getClass().getMethod("onResume").invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause counterpart of onWebResume, with the same reflective call and the same error handling.
     */
    public void onWebPause() {
        try {
            getClass().getMethod("onPause").invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public class WebViewWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean intercept = false;
            if (mOverrideUrlCallback != null) {
                intercept = mOverrideUrlCallback.shouldOverrideUrlLoading(view,
                        url);
            }
            if (!intercept) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load resets the once-only guard before the loading dialog appears, so the next
            // commit or finish event closes it.
            mIsLoaded = false;
            ProgressDialogUtil.showLoading(view.getContext());

            if (mListener != null) {
                mListener.setOnLoad(view, url, favicon);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Marks the load as handled, so the later onPageFinished for the same load does
            // nothing.
            mIsLoaded = true;
            pageLoadFinish(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Covers loads where onPageCommitVisible did not fire, such as on platforms that lack
            // that callback.
            if (!mIsLoaded) {
                pageLoadFinish(view, url);
                mIsLoaded = true;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load; no prompt is shown and nothing is reported
            // to mListener.
            handler.cancel();
        }

    }

    private class WebviewWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(getContext())
                    .setMessage(origin + " 请求获取您的位置信息，是否允许？")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress, in the platform's 0 to 100 range, is forwarded before the default handling
            // runs.
            if (mListener != null) {
                mListener.onProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mListener != null) {
                mListener.onWebTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

    }

    public boolean isAtTop() {
        // True only when scrolled exactly to the top; any positive offset counts as not at the
        // top.
        return getScrollY() == 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // A host listener takes over downloads completely; otherwise the built-in download starts
        // with the cleaned URL.
        if (mWebViewDownloadListener != null) {
            mWebViewDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        } else {
            final String unsafe = "unsafe:";
            // Removes every occurrence of the prefix, not only a leading one; for example,
            // unsafe:abc.apk becomes abc.apk. The pattern has no regex metacharacters, so
            // replaceAll matches it literally.
            String webUrl = url.replaceAll(unsafe, "");
            DownloadUtil.startDownload(getContext(), webUrl);
        }
    }
}
