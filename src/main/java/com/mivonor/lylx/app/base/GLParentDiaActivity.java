package com.mivonor.lylx.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.LogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

// 对话框样式Activity的父类：不设置主题（用清单里的对话框主题），不带侧滑回退
public abstract class GLParentDiaActivity extends AppCompatActivity
        implements StatusBarLogic.NoFastClickListener, ClickUtil.NoFastClickListener {

    private static final String TAG = "GLParentDiaActivity";
    /** Activity执行上下文 */
    public Context mContext = null;
    /** 布局填充器 */
    protected LayoutInflater mInflater = null;
    /** 输入法管理器 */
    protected InputMethodManager mIMM = null;
    /** 工具栏逻辑 */
    public TitleBar mToolbarLogic = null;
    /** 当前Activity是否在前台状态（Resume） */
    public boolean mIsInFront = false;
    private NotifyReceiver mReceiver = null;
    private NotifyReceiver mStickyReceiver = null;
    private CompositeSubscription mCompositeSubscription;
    private int mStatusBarColor = 0;

    /**
     * 添加订阅者，统一管理所有订阅者。
     */
    public void addSubscription(Subscription s) {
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
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    protected abstract void initData();

    protected abstract void initView();

    protected void setListener() {

    }

    protected void onNotify(Context context, Intent intent) {

    }

    protected IntentFilter getIntentFilter() {
        return null;
    }

    protected void onStickyNotify(Context context, Intent intent) {

    }

    protected IntentFilter getStickyIntentFilter() {
        return null;
    }

    @Override
    public void onNoFastClick(View v) {

    }

    @Override
    public void onStatusBarColorChanged(int colorRes) {
        mStatusBarColor = colorRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        mIMM = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        ActivityNavigator.getInstance().register(this);
        if (hasToolbar()) {
            super.setContentView(R.layout.activity_base_layout);
        }
        StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
        if (isPopupActivity()) {
            statusBarLogic.setPopupStatusBar();
        } else {
            statusBarLogic.setStatusBar();
        }
        register(true);
        initData();
        initView();
        setListener();
        if (needUserLogin()) {
            ActivityNavigator.getInstance().checkLogin(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout llRootLayout = findView(R.id.llRootLayout);
        if (hasToolbar() && llRootLayout != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            llRootLayout.addView(view, params);
            mToolbarLogic = new TitleBar(this);
            mToolbarLogic.setToolbarColorRes(mStatusBarColor);
        } else {
            super.setContentView(view);
        }
    }

    protected boolean hasToolbar() {
        return false;
    }

    /**
     * 是否使用类似对话框效果
     */
    protected boolean isPopupActivity() {
        return true;
    }

    /**
     * 对话框页面不使用侧滑回退
     */
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    public boolean needUserLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInFront = true;
        register(false);
        AnalyticsReporter.onResume(this);
    }

    @Override
    protected void onPause() {
        mIsInFront = false;
        unregister(false);
        super.onPause();
        AnalyticsReporter.onPause(this);
    }

    @Override
    protected void onDestroy() {
        unregister(true);
        unregister(false);
        ActivityNavigator.getInstance().unregister(this);
        unSubscribe();
        super.onDestroy();
    }

    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T findView(View parent, int id) {
        if (parent == null) {
            throw new NullPointerException("parent is not null!");
        }
        return (T) parent.findViewById(id);
    }

    /**
     * 打开软键盘
     */
    protected boolean showInput(View view) {
        return this.mIMM.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭软键盘
     */
    protected boolean hideInput(View view) {
        return this.mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void register(boolean sticky) {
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

    private void addBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            LogUtil.logDebug(TAG, "register exception " + e.getMessage());
        }
    }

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
