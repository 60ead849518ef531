/*
 * Hosts a web page in a GLWebView with a toolbar whose back button walks the page history, a
 * "more" popup with open-in-browser and share rows, and an optional contact-merchant bar at the
 * bottom. initData reads the intent extras first, then initView builds the header, popup, status
 * bar and a GLWebViewLogic whose share callback feeds setH5JsInterface. Share visibility and title
 * changes from the page are posted through mHandler, so toolbar and popup updates run on the main
 * looper. mTitle follows page titles until the share data delivers a non-empty title, after which
 * isSetSelfTitle blocks further page-title updates. Login results come back through
 * onActivityResult, which either retries a contact request after a delay or reloads or closes the
 * page, and share results are passed back to page script through javascript: URLs.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.JsShareListener;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.GLWebViewLogic;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ShareContentPOJO;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLShareUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLWebView;
import com.mivonor.lylx.app.view.SlidingViewLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements JsShareListener so the share utility can report share results back to the page and
 * ask whether login is required.
 */
public class GLWebViewActivity extends GLParentActivity implements JsShareListener {
    private static final String TAG = GLWebViewActivity.class.getSimpleName();

    /**
     * Set only from the page's share data in setH5JsInterface, so the more menu opens without a
     * login check until a page asks for one.
     */
    private boolean loginNeeded;//弹出更多菜单前是否需要登录   true：需要，false：不需要

    /**
     * What-codes handled by mHandler; setH5JsInterface posts them instead of touching the toolbar
     * directly.
     */
    private static final int SHARE_SHOW = 1;
    private static final int SHARE_HIDE = 2;
    private static final int SHARE_SET_TITLE = 3;   //设置标题


    /**
     * Values of the "param-value1" extra; setActionBar handles NORMAL and CONTACT_US, and any
     * other value leaves the bottom bar as the layout defines it.
     */
    public static final int ACTION_TYPE_NORMAL = 0;
    public static final int ACTION_TYPE_CONTACT_US = 1;
    public static final int ACTION_TYPE_REFRESH_AND_BACK = 2;   //刷新和返回

    /**
     * Starts from the "shareAble" extra, then follows the page's share data through SHARE_SHOW and
     * SHARE_HIDE; it controls the share row in the popup.
     */
    private boolean shareAble = false;
    /**
     * Combined with shareAble by setMoreBtn: the toolbar's more button is shown when either one is
     * true.
     */
    private boolean isShowOpenInBrowser = true;
    /**
     * The starting URL from the extras, which may be null when the "url" extra is absent; it is
     * used for open-in-browser and analytics and is cleared in onDestroy.
     */
    public String mUrl = "";
    public String mTitle = "";
    /**
     * Read from the "param-value3" extra and returned by needUserLogin() to the share listener
     * contract.
     */
    private boolean needUserLogin = false;
    private String mOrgTitle = mTitle;//保存页面原始标题，H5未设置自定义标题时使用

    private String mLocalResHtmlUrl = null; // 本地资源的html文件的路径地址 (如果不为空 为本地html文件，反之为普通的网络url)

    private RelativeLayout rlWebViewParent = null;
    /**
     * Its background view carries the line that names the host serving the current page.
     */
    private SlidingViewLayout slidingView = null;
    private GLWebView mWebView = null;
    private LinearLayout llBottom = null;
    private LinearLayout llContactUs = null;

    // share params
    private String mShareMsg = "";

    private int mActionType = ACTION_TYPE_NORMAL;

    // 联系商家时使用的商品
    private GoodsPojo mGoodsPojo = null;

    /**
     * Once true, onTitle and onWebTitle stop overwriting the toolbar title; nothing in this class
     * sets it back to false.
     */
    private boolean isSetSelfTitle = false;

    /**
     * Built by initPopup, either in initView when sharing is on from the start or on the first tap
     * of the more button.
     */
    private PopupWindow mPopupWindow = null;
    private LinearLayout llBrowser = null;
    private View viewBrowserLine = null;
    private LinearLayout llShare = null;
    private View viewShareLine = null;
    /**
     * Created lazily by setShareContent and also given every onActivityResult so share flows can
     * finish.
     */
    private GLShareUtil mShareUtil = null;


    private GLWebViewLogic mWebViewLogic = null;        // 专门处理WebView操作(包含webView默认设置)
    private GLViewPageDataModel mViewPageDataModel = null; // 来源数据

    @Override
    protected void initData() {
        // With no extras every field keeps its default: normal action type, no share, browser
        // option shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
            shareAble = bundle.getBoolean("shareAble", false);
            isShowOpenInBrowser = bundle.getBoolean("isShowOpenInBrowser", true);

            mActionType = bundle.getInt("param-value1", ACTION_TYPE_NORMAL);
            if (mActionType == ACTION_TYPE_CONTACT_US) {
                // The goods extra is read only for the contact-us action type; for other types
                // mGoodsPojo stays null.
                mGoodsPojo = (GoodsPojo) bundle.get("param-value2");
            }

            // 是否需要用户登录
            needUserLogin = bundle.getBoolean("param-value3", false);
            // Source-page model passed on to page-view analytics; it may be null.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // Captured after the extras are read, because the field initializer copied mTitle before
        // initData ran.
        mOrgTitle = mTitle;
    }

    @Override
    protected void initView() {
        // The order of steps matters: the header uses mTitle and shareAble from initData, and the
        // popup must exist before isShowShare can change its rows.
        setContentView(R.layout.activity_webview_layout);

        initHeaderBar();

        rlWebViewParent = (RelativeLayout) findView(R.id.rlWebViewParent);
        slidingView = (SlidingViewLayout) findView(R.id.slidingView);
        mWebView = (GLWebView) findViewById(R.id.webview);

        llBottom = (LinearLayout) findView(R.id.llBottom);
        llContactUs = (LinearLayout) findView(R.id.llContactUs);
        if (shareAble) { // 默认分享Title和Content
            // Default share data is the page URL, the title and the app name as content, with no
            // image, until the page supplies its own.
            setShareContent(mUrl, mTitle, UiHelper.getString(R.string.app_name), null);
            initPopup();
            isShowShare(shareAble);
        }

        String clsName = getClass().getName();
        // Compares the runtime class name, so status bar styling is skipped only when the running
        // activity is one of these three classes.
        if (!(GLReviewImageActivity.class.getName().equals(clsName))
                && !(GLGuideActivity.class.getName().equals(clsName))
                && !(GLLaunchActivity.class.getName().equals(clsName))) {
            // 设置状态栏样式
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
                statusBarLogic.setStatusBar();
            }
        }

        // Needs mWebView found above, because GLWebViewLogic is built around it.
        initWebView();

        setSlidingTipsView(mUrl);

        // view模式 设置ActionBar
        setActionBar();
    }

    private void setSenDataProperties(String title, String url) {
        // LinkedHashMap keeps the properties in insertion order for the analytics call.
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        properties.put("page_type", 2); // 页面类型，2为H5页面
        properties.put("url_title", title);
        properties.put("url", url);
        // Called from setFinishLoad with mTitle and the starting mUrl, not the URL of the page
        // that just finished.
        SensorsDataUtil.trackPageView(mContext, "H5页", mViewPageDataModel, properties);
    }

    /**
     * Runs from initView and again after a successful login in cancelLoginResult, each time
     * creating a fresh GLWebViewLogic for mUrl and clearing the cached local path.
     */
    private void initWebView() {
        mLocalResHtmlUrl = null; // 清除本地缓存的路径地址
        mWebView.setNoCache();
        mWebViewLogic = new GLWebViewLogic(mContext, mWebView, mUrl, new GLWebViewLogic.ShareListener() {
            @Override
            public void onH5ShareContent(final ShareContentPOJO pojo) {
                // The bridge calls this on its own thread, and the web view may only be used on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setH5JsInterface(pojo);
                    }
                });
            }
        });
        mWebViewLogic.setWebViewListener(new GLWebViewLogic.WebViewListener() {
            @Override
            public void onTitle(String title) {
                // Empty titles are ignored, and a title from the page's share data takes priority
                // once set.
                if (!TextUtils.isEmpty(title) && !isSetSelfTitle) {
                    mTitle = title;
                    mToolbarLogic.setNavTitle(title);
                }
            }

            @Override
            public void onStaticHtmlResPath(String path) {
                mLocalResHtmlUrl = path; // 缓存地址
            }
        });
    }

    private void setSlidingTipsView(String url) {
        View viewBackground = slidingView.getBackgroundView();
        if (viewBackground != null) {
            TextView tvPoweredBy = (TextView) findView(viewBackground, R.id.tvPowerBy);
            // If no host can be read from the URL, the text view keeps whatever it showed before.
            String host = StringUtil.getHost(url);
            if (!TextUtils.isEmpty(host)) {
                tvPoweredBy.setVisibility(View.VISIBLE);
                tvPoweredBy.setText("网页由 " + host + " 提供");
            }
        }
    }

    private void setActionBar() {
        switch (mActionType) {
            case ACTION_TYPE_NORMAL:
                llBottom.setVisibility(View.GONE);
                break;
            case ACTION_TYPE_CONTACT_US:
                // With no goods the bottom bar keeps its layout visibility, so the contact button
                // cannot start a chat without goods.
                if (mGoodsPojo != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    llContactUs.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(mTitle);
        // The more button appears when either the share row or the browser row can be shown.
        setMoreBtn(shareAble || isShowOpenInBrowser);

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        // 能后退则后退，否则关闭当前webView页面
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            ActivityNavigator.getInstance().finishActivity(GLWebViewActivity.this);
                        }
                        break;
                    case 10006:
                        ActivityNavigator.getInstance().finishActivity(GLWebViewActivity.this);
                        break;
                    case 10003:
                        // When the page requires login and the user is not logged in, the login
                        // screen opens instead of the popup, and the user must tap again after
                        // logging in.
                        if (loginNeeded) {//判断是否需要登录
                            if (UserSessionManager.ensureLoggedIn()) {//判断登录与否 true：已登录，false：未登录
                                shopPopup();
                            } else {
                                ActivityRouter.startLogin(mContext);
                            }
                        } else {
                            shopPopup();
                        }
                        break;
                }

            }
        });
    }

    @Override
    protected void setListener() {
        // Page callbacks from the web view drive the title, the loading dialog, analytics and the
        // host line.
        mWebView.setWebViewCallbackListener(new GLWebView.IWebViewCallbackListener() {
            @Override
            public void onWebTitle(String title) {
                if (!TextUtils.isEmpty(title) && !isSetSelfTitle) {
                    mTitle = title;
                    mToolbarLogic.setNavTitle(title);
                }
            }

            @Override
            public void onCanGoBack(boolean canGoBack) {
                // Only hides the left text when there is no history; nothing here shows it again.
                if (!canGoBack) {
                    mToolbarLogic.setLeftTextVisibility(View.GONE);
                }
            }

            @Override
            public void onCanGoForward(boolean canGoForward) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void setOnLoad(WebView webView, String url, Bitmap favicon) {
                // A loading dialog is shown on each page start and hidden in setFinishLoad.
                ProgressDialogUtil.showLoading(mContext);
                mWebViewLogic.onPageStarted(url);

                // Refreshes the host line for each new page, since navigation can move to another
                // host.
                setSlidingTipsView(url);
            }

            @Override
            public void setFinishLoad(WebView webView, String url) {
                ProgressDialogUtil.hideProgress(mContext);
                setSenDataProperties(mTitle, mUrl);
            }
        });

        // ClickUtil routes contact-bar taps to onNoFastClick on this activity.
        ClickUtil.setNoFastClickListener(llContactUs, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llContactUs:  // 联系商家
                contactUsForBuy();
                break;
        }
    }

    /**
     * 联系商家
     */
    private void contactUsForBuy() {
        // Request code 1011 comes back in onActivityResult, which calls this method again 1500 ms
        // after a successful login.
        if (ActivityRouter.ensureLoginWithCode(mContext, 1011)) {
            if (mActionType == ACTION_TYPE_CONTACT_US // 联系商家
                    && mGoodsPojo != null) {
                // 单品的联系商家
                final GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("h5页");
                KefuChatManager.getInstance().openKefuChat(mContext, mGoodsPojo, viewPageDataModel);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebViewLogic != null) {
            mWebViewLogic.onResume();
            // false means resume; onPause passes true before super.onPause.
            mWebViewLogic.onPauseOrResume(false);
        }
    }

    @Override
    protected void onPause() {
        if (mWebViewLogic != null) {
            mWebViewLogic.onPauseOrResume(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 防止泄露的操作
        mUrl = null;
        mTitle = null;

        if (rlWebViewParent != null) {
            // The web view is detached from its parent before the logic is destroyed and the
            // reference is dropped.
            rlWebViewParent.removeView(mWebView);
        }


        if (mWebViewLogic != null) {
            mWebViewLogic.destroy();
        }
        super.onDestroy();
        // Cleared after super.onDestroy; the null checks in the share-result callbacks rely on
        // this.
        mWebView = null;
    }

    private void setH5JsInterface(final ShareContentPOJO pojo) {
        Log.e("tag", "share---" + pojo);
        try {

            // Any non-empty value other than "no" in any letter case shows sharing: "yes" shows,
            // "NO" hides, and an empty value or a null pojo hides.
            if (pojo != null && !TextUtils.isEmpty(pojo.getShowShareButton()) && !"no".equalsIgnoreCase(pojo.getShowShareButton())) {
                mHandler.sendEmptyMessage(SHARE_SHOW);
            } else {
                mHandler.sendEmptyMessage(SHARE_HIDE);
            }
            if (pojo != null) {
                mShareMsg = pojo.getMessage();
                String content = pojo.getContent();
                String img = pojo.getImg();
                String shareUrl = pojo.getShareUrl();
                String self_title = pojo.getSelfTitle();
                loginNeeded = pojo.isLoginNeeded();
                if (TextUtils.isEmpty(shareUrl)) {
                    // With no share URL from the page, the URL currently loaded in the web view is
                    // shared.
                    shareUrl = mWebView.getUrl();
                }
                //未自定义标题时使用页面原始标题
                if (TextUtils.isEmpty(self_title)) {
                    // Falls back to the title from the extras; when that is empty as well, neither
                    // the title nor isSetSelfTitle changes.
                    self_title = mOrgTitle;
                }
                if (!TextUtils.isEmpty(self_title)) {
                    // mTitle is set right away so setShareContent below uses the new title even
                    // before the handler updates the toolbar.
                    mTitle = self_title;
                    Message message = mHandler.obtainMessage();
                    message.what = SHARE_SET_TITLE;
                    message.obj = self_title;
                    mHandler.sendMessage(message);
                }
                setShareContent(shareUrl, mTitle, content, img);

            }

        } catch (Exception e) {
            // Any failure is logged and dropped, so the share state from earlier calls stays in
            // place.
            e.printStackTrace();
        }
    }

    //返回处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key walks web history first, as the toolbar back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mShareUtil != null) {
            // The share utility sees every result first, whatever the request code.
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case AppConstants.REQUEST_LOGIN_OR_REGISTER:
                if (data != null) {
                    // The "requestCode" extra tells which action started the login; an absent
                    // value gives -1 and falls to the default case.
                    switch (data.getIntExtra("requestCode", -1)) {

                        case 1011: // 联系商家
                            if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                                ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.login_success));
                                // 1500毫秒后执行跳转
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        contactUsForBuy();
                                    }
                                }, 1500);
                            }
                            break;
                        default:
                            cancelLoginResult(resultCode);
                            break;
                    }
                } else {
                    cancelLoginResult(resultCode);
                }

                break;
        }

    }

    /**
     * A successful login reloads the page, a failed or cancelled one closes the activity, and any
     * other result code is ignored.
     */
    private void cancelLoginResult(int resultCode) {
        //登录结果
        switch (resultCode) {
            case UserLoginOrRegisterAct.RESULT_CODE_SUCCESS:
                //登录成功
                initWebView();
                break;
            case UserLoginOrRegisterAct.RESULT_CODE_FAIL:
            case UserLoginOrRegisterAct.RESULT_CODE_CANCELED:
                ActivityNavigator.getInstance().finishActivity(GLWebViewActivity.this);
                break;
        }
    }

    /**
     * Bound to the application's main looper, so messages sent from any thread are handled on the
     * main thread.
     */
    private Handler mHandler = new Handler(ZFLApplication.getInstance().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SHOW:
                    shareAble = true;
                    isShowShare(shareAble);
                    // The more button is recomputed, since hiding the share row can leave no
                    // option when the browser row is also off.
                    setMoreBtn(shareAble || isShowOpenInBrowser);
                    break;
                case SHARE_HIDE:
                    shareAble = false;
                    isShowShare(shareAble);
                    setMoreBtn(shareAble || isShowOpenInBrowser);
                    break;
                case SHARE_SET_TITLE:
                    if (msg.obj != null) {
                        mTitle = msg.obj.toString();
                        mToolbarLogic.setNavTitle(mTitle);
                        // Marks the title as set by the page so later page titles no longer
                        // replace it.
                        isSetSelfTitle = true;
                    }
                    break;

            }
        }
    };

    private void initPopup() {
        View vPopup = mInflater.inflate(R.layout.item_popup_layout, null, false);

        llBrowser = (LinearLayout) findView(vPopup, R.id.llBrowser);
        viewBrowserLine = findView(vPopup, R.id.viewBrowserLine);
        llShare = (LinearLayout) findView(vPopup, R.id.llShare);
        viewShareLine = findView(vPopup, R.id.viewShareLine);

        // Row visibility is applied here because isShowShare and isShowInBrowser do nothing until
        // these views exist.
        isShowShare(shareAble);
        isShowInBrowser(isShowOpenInBrowser);

        setMoreBtn(shareAble || isShowOpenInBrowser);


        // Half the screen width: on a 1080 px wide screen the popup is 540 px wide.
        int width = (int) (0.50 * (float) mDeviceSizePoint.x);
        mPopupWindow = new PopupWindow(vPopup, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(UiHelper.getDrawable(R.drawable.shape_round_popup_bg));
        // Together with the focusable flag, a touch outside the popup closes it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        ClickUtil.setNoFastClickListener(llBrowser, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // 调用系统浏览器
                toDefaultBrower();
            }
        });
        ClickUtil.setNoFastClickListener(llShare, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Opens the share board with the message the page supplied, which is empty until
                // the page sends one.
                mPopupWindow.dismiss();
                mShareUtil.showShareBoard(mShareMsg);
            }
        });

    }


    private void isShowShare(boolean isShow) {
        // Does nothing before initPopup runs; initPopup then applies the current shareAble itself.
        if (llShare != null) {
            llShare.setVisibility(isShow ? View.VISIBLE : View.GONE);
            viewShareLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void isShowInBrowser(boolean isShow) {
        if (llBrowser != null) {
            if (isShow) {
                llBrowser.setVisibility(View.VISIBLE);
                viewBrowserLine.setVisibility(View.VISIBLE);
            } else {
                llBrowser.setVisibility(View.GONE);
                viewBrowserLine.setVisibility(View.GONE);
            }
        }
    }

    private void setMoreBtn(boolean isShow) {
        if (isShow) {
            mToolbarLogic.setRightVisibility(View.VISIBLE);
            mToolbarLogic.setRightIcon(R.drawable.icon_yuan);
        } else {
            mToolbarLogic.setRightVisibility(View.GONE);
        }
    }

    /**
     * Builds the popup on first use and anchors it under the toolbar's right layout, shifted
     * horizontally by 100 dp converted to pixels.
     */
    private void shopPopup() {
        if (mPopupWindow == null) {
            initPopup();
        }

        int yOffset = DeviceUtil.dp2px(100.0F);
        mPopupWindow.showAsDropDown(mToolbarLogic.getRightLayout(), yOffset, 0);
    }


    private void toDefaultBrower() { // 在默认浏览器中打开
        // Opens the starting URL, not the page currently shown; with no URL a toast is shown
        // instead.
        if (mUrl != null && !mUrl.equals("")) {
            Uri uri = Uri.parse(mUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else {
            Toast.makeText(mContext, "暂不支持浏览器", Toast.LENGTH_LONG).show();
        }
    }

    private void setShareContent(String url,
                                 String title, String content, String imgUrl) {
        // The utility is created once and reused; each call replaces the pending share data, and
        // this activity receives the results.
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this);
        }
        mShareUtil.prepareShare(url, title, content, imgUrl, this);
    }

    @Override
    public void onJavaToJsShareSuccess() {
        if (mWebView != null) {
            // Reports a finished share to the page's script; after onDestroy mWebView is null and
            // the report is skipped.
            mWebView.loadUrl("javascript:zhefengle.shareSuccess()");
        }

    }

    @Override
    public void onJavaToJsShareFailed() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:zhefengle.shareFail()");
        }
    }

    @Override
    public boolean needUserLogin() {
        return needUserLogin;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        // Swipe-to-go-back is off for this screen.
        return false;
    }
}
