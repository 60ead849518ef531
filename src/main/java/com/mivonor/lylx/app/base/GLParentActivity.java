/*
 * Base for the app's activities. onCreate fills shared screen metrics and service handles,
 * registers with the event bus and the navigator, chooses swipe-back or the normal theme, installs
 * a shared toolbar frame and status bar, then calls initData, initView and setListener in that
 * order. When hasToolbar is true, setContentView places the subclass layout inside that frame and
 * builds a TitleBar. Two receivers forward broadcasts to onNotify and onStickyNotify: the sticky
 * one lives from onCreate to onDestroy, the other from onResume to onPause. Subscriptions added
 * through addSubscription are cancelled together in onDestroy.
 */
package com.mivonor.lylx.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AlbumPreviewAct;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLGuideActivity;
import com.mivonor.lylx.app.act.GLLaunchActivity;
import com.mivonor.lylx.app.act.GLReviewImageActivity;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.ConnectionLogic;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.SlideBackLayout;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

// 所有Activity的父类，持有Application对象
public abstract class GLParentActivity extends AppCompatActivity
        implements StatusBarLogic.NoFastClickListener, ClickUtil.NoFastClickListener {

    // 日志
    private static final String TAG = "GLParentActivity";
    /** 应用可用绘图宽度 */
    public int mAppWidth = -1;
    /** 应用可用绘图高度 */
    public int mAppHeight = -1;
    /** 屏幕缩放倍率 */
    public float mScaleDensity = 1.0f;
    /** 屏幕宽高 */
    public Point mDeviceSizePoint = null;
    /** 持有Application对象 */
    protected ZFLApplication mApp = null;
    /** Activity执行上下文 */
    public Context mContext = null;
    /** 布局填充器 */
    protected LayoutInflater mInflater = null;
    /** 输入法管理器 */
    protected InputMethodManager mIMM = null;
    /** Action消息接收器 */
    private NotifyReceiver mReceiver = null;
    /** 带粘性的Action消息接收器 */
    private NotifyReceiver mStickyReceiver = null;
    /** 工具栏逻辑 */
    public TitleBar mToolbarLogic = null;
    /**
     * 统一管理的订阅者
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * 状态栏颜色
     */
    private int mStatusBarColor = 0;

    /** 当前Activity是否在前台状态（Resume） */
    public boolean mIsInFront = false;

    /**
     * 添加订阅者，统一管理所有订阅者。
     */
    public void addSubscription(Subscription s) {
        // The container is created on first use. A null subscription still creates it but adds
        // nothing.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        if (s != null) {
            mCompositeSubscription.add(s);
        }
    }

    /**
     * 取消订阅
     */
    public void unSubscribe() {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later right
        // away, so subscriptions added after onDestroy do not stay active.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }


    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 设置监听器
     */
    protected void setListener() {

    }

    /**
     * Called for intents matching getIntentFilter, only while the activity is between onResume and
     * onPause.
     */
    protected void onNotify(Context context, Intent intent) {

    }


    /**
     * Returning null, the default, means no regular receiver is registered.
     */
    protected IntentFilter getIntentFilter() {
        return null;
    }


    /**
     * Called for intents matching getStickyIntentFilter from onCreate until onDestroy or
     * detachStickyBroadcastReceiver.
     */
    protected void onStickyNotify(Context context, Intent intent) {

    }

    /**
     * Returning null, the default, means no sticky receiver is registered.
     */
    protected IntentFilter getStickyIntentFilter() {
        return null;
    }

    @Override
    public void onNoFastClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 调用父类初始化方法
        super.onCreate(savedInstanceState);
        mContext = this;
        mApp = ZFLApplication.getInstance();
        mInflater = LayoutInflater.from(this);
        // This pairs with the unregister in onDestroy, and it is what lets onEventMainThread
        // receive IM connection status events.
        EventBus.getDefault().register(this);
        ActivityNavigator.getInstance().register(this);
        mDeviceSizePoint = DeviceUtil.getScreenSize(this);
        mAppWidth = mDeviceSizePoint.x;
        int statusH = DeviceUtil.getStatusBarHeight();
        // The usable height excludes the status bar. For example, a 1920-pixel screen with a
        // 72-pixel status bar gives 1848.
        mAppHeight = mDeviceSizePoint.y - statusH;
        mScaleDensity = this.getResources().getDisplayMetrics().density;
        // 软件盘管理器
        mIMM = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // 设置主题
        if (hasSwipeBackLayout()) {
            SlideBackLayout slideBackLayout = new SlideBackLayout(this);
            slideBackLayout.bind();
        } else {
            this.setTheme(R.style.NormalTheme);
        }

        if (hasToolbar()) {
            // 通用顶部布局
            super.setContentView(R.layout.activity_base_layout);
        }
        // 设置状态栏
        String actName = GLParentActivity.this.getClass().getName();
        // 设置全局状态栏
        if (!GLReviewImageActivity.class.getName().equals(actName)
                && !AlbumPreviewAct.class.getName().equals(actName)
                && !GLGuideActivity.class.getName().equals(actName)
                && !GLLaunchActivity.class.getName().equals(actName)
                && !GLGoodsDetailActivity.class.getName().equals(actName)) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(GLParentActivity.this, this);
            if (isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();// 仿弹出对话框效果状态栏
            } else {
                statusBarLogic.setStatusBar();
            }
        }

        // 动态注册广播
        register(true);
        // 初始化数据
        initData();
        // 初始化视图
        initView();
        // 设置监听器
        setListener();

        // 判断是否要登录
        if (needUserLogin()) {
            // The login check runs only after data, views and listeners are set up.
            ActivityNavigator.getInstance().checkLogin(this);
        }

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // Inflating with a null parent lets the view be added to llRootLayout. The XML root's own
        // layout params are dropped and replaced with MATCH_PARENT.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {

        // If hasToolbar is false or the frame is absent, this falls back to the plain content
        // view. Each call appends another child to llRootLayout and builds a new TitleBar rather
        // than replacing the old ones.
        LinearLayout llRootLayout = findView(R.id.llRootLayout);
        if (hasToolbar() && llRootLayout != null) {
            View viewNavLine = findView(R.id.viewNavLine);
            if (viewNavLine != null) {
                viewNavLine.setVisibility(hasNavigationUnderLine() ? View.VISIBLE
                        : View.GONE);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            llRootLayout.addView(view, params);
            initToolbar();
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void onStatusBarColorChanged(int colorRes) {
        // The stored color is used only by toolbars that initToolbar creates after this callback.
        mStatusBarColor = colorRes;
    }

    private void initToolbar() {
        if (hasToolbar()) {
            mToolbarLogic = new TitleBar(this);
            mToolbarLogic.setToolbarColorRes(mStatusBarColor);
        }
    }

    /**
     * 通用IM监听
     */
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // EventBus picks this method by its onEventMainThread name and delivers connection status
        // changes on the main thread.
        ConnectionLogic.handleConnectionStatus(this, connectionStatus);

    }

    protected boolean hasToolbar() {
        return true;
    }

    /**
     * 是否使用类似对话框效果
     */
    protected boolean isPopupActivity() {
        return false;
    }

    /**
     * 是否使用侧滑回退功能
     */
    protected boolean hasSwipeBackLayout() {
        return true;
    }

    /**
     * 是否有标题及页面下划线
     */
    protected boolean hasNavigationUnderLine() {
        return true;
    }

    /**
     * 是否检测程序，需要登录
     */
    public boolean needUserLogin() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInFront = true;
        // 动态注册
        register(false);
        AnalyticsReporter.onResume(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any open soft keyboard is hidden each time the activity returns to the front.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        mIsInFront = false;
        // The regular receiver stops here, so onNotify never fires while the activity is paused.
        unregister(false);
        super.onPause();
        AnalyticsReporter.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Both calls are no-ops when the field is already null, so an earlier onPause or
        // detachStickyBroadcastReceiver causes no double unregister.
        unregister(true);
        unregister(false);
        // 注销事件
        EventBus.getDefault().unregister(this);
        ActivityNavigator.getInstance().unregister(this);
        //取消订阅
        unSubscribe();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex is installed right after the base context is attached, before the activity runs
        // any further code.
        MultiDex.install(this);
    }

    protected <T extends View> T findView(int paramInt) {
        // The cast is unchecked, so a mismatched view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(paramInt);
    }

    protected <T extends View> T findView(View parent, int paramInt) {
        if (parent == null) {
            // A null parent is rejected immediately instead of returning a null view.
            throw new NullPointerException("parent is not null!");
        }
        return (T) parent.findViewById(paramInt);
    }

    /**
     * 打开软键盘
     */
    protected boolean showInput(View view) {
        // SHOW_FORCED shows the keyboard even if the user did not explicitly ask for it.
        return this.mIMM.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 进入页面弹出软键盘
     */
    protected void showInputByEnter(final EditText editText) {
        ViewUtil.setEditTextFocus(editText, false);
        // The keyboard is requested 300 ms after ViewUtil.setEditTextFocus runs, posted on a
        // Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput(editText);
            }
        }, 300);
    }

    /**
     * 关闭软键盘
     */
    protected boolean hideInput(View view) {
        return this.mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断软盘是否可见
     */
    protected boolean isInputActive() {
        return this.mIMM.isActive();
    }

    /**
     * 解绑粘性广播
     */
    protected void detachStickyBroadcastReceiver() {
        // Lets a subclass drop its sticky receiver early. onDestroy then finds the field null and
        // skips it.
        unregister(true);
    }

    /**
     * 注册广播
     */
    private void register(boolean sticky) {
        // Each receiver is created at most once while its field is set. A null filter leaves the
        // field null, so the next call asks for the filter again.
        if (sticky) {
            if (mStickyReceiver == null) {
                IntentFilter stickyFilter = getStickyIntentFilter();
                if (stickyFilter != null) {
                    mStickyReceiver = new NotifyReceiver(true);
                    addBroadcastReceiver(mStickyReceiver, stickyFilter);
                }
            }
        } else {
            if (mReceiver == null) {
                IntentFilter filter = getIntentFilter();
                if (filter != null) {
                    mReceiver = new NotifyReceiver(false);
                    addBroadcastReceiver(mReceiver, filter);
                }
            }
        }
    }

    /**
     * 注销广播
     */
    private void unregister(boolean sticky) {

        if (sticky) {
            if (mStickyReceiver != null) {
                unregisterReceiver(mStickyReceiver);
                mStickyReceiver = null;
            }
        } else {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }

    /**
     * 注册广播接收器
     */
    private void addBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // From Android 13 (API 33) the receiver is registered as not exported, so it does not
            // receive broadcasts from other apps. Registration errors are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            LogUtil.logDebug(TAG, "register exception " + e.getMessage());
        }
    }

    /**
     * One class serves both registrations, and the sticky flag fixed at construction picks which
     * hook each broadcast reaches.
     */
    private class NotifyReceiver extends BroadcastReceiver {
        private boolean sticky = false;

        public NotifyReceiver(boolean sticky) {
            this.sticky = sticky;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (sticky) {
                onStickyNotify(context, intent);
            } else {
                onNotify(context, intent);
            }
        }
    }
}
