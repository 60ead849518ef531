/*
 * Base Fragment that ties setup, visibility callbacks, broadcast receivers and Rx subscriptions to
 * the lifecycle. onActivityCreated registers the sticky receiver and runs initData, initView and
 * setListener before it marks the view prepared. After that, setUserVisibleHint (pager pages),
 * onHiddenChanged (show/hide pages) and onFragmentVisible all go through dispatchVisible, which
 * fires onFirstShow once and then lazyLoad and onVisible. The normal receiver lives from onResume
 * to onPause. The sticky receiver and all subscriptions live until onDestroy.
 */
package com.mivonor.lylx.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.LogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

// 所有Fragment的父类
public abstract class GLParentFragment extends Fragment implements ClickUtil.NoFastClickListener {

    private static final String TAG = "GLParentFragment";
    /** Fragment执行上下文 */
    public Context mContext = null;
    /** 当前Fragment是否在前台状态（Resume） */
    public boolean mIsInFront = false;
    /** 统一管理的订阅者 */
    private CompositeSubscription mCompositeSubscription;
    /** Action消息接收器 */
    private NotifyReceiver mReceiver = null;
    /** 带粘性的Action消息接收器 */
    private NotifyReceiver mStickyReceiver = null;
    /** 视图是否已初始化 */
    private boolean mViewPrepared = false;
    /** 是否还未显示过 */
    private boolean mFirstShow = true;

    /**
     * 添加订阅者，统一管理所有订阅者。
     */
    public void addSubscription(Subscription s) {
        // The composite is created on first use, so a fragment that never subscribes never
        // allocates one. A null subscription is ignored.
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
        // The composite is kept after this call. In RxJava 1 a composite that has been
        // unsubscribed unsubscribes anything added to it later at once.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化视图
     */
    protected void initView() {

    }

    /**
     * 设置监听器
     */
    protected void setListener() {

    }

    /**
     * 第一次对用户可见时加载数据（之后每次可见也会调用）
     */
    public void lazyLoad() {

    }

    /**
     * 第一次对用户可见
     */
    public void onFirstShow() {

    }

    /**
     * 每次对用户可见
     */
    public void onVisible() {

    }

    /**
     * 刷新数据
     */
    public void refreshData() {

    }

    /**
     * 宿主切换到本页面时调用（以show/hide切换的页面）
     */
    public void onFragmentVisible() {
        // Goes through the same check as the other triggers, so it does nothing before
        // onActivityCreated, after onDestroyView, or while the fragment is detached.
        dispatchVisible();
    }

    protected void onNotify(Context context, Intent intent) {

    }

    /**
     * Returning null means no normal receiver is registered.
     */
    protected IntentFilter getIntentFilter() {
        // Asked again on every register(false) call while no normal receiver exists, which is each
        // onResume. A subclass can therefore change the filter between resumes.
        return null;
    }

    protected void onStickyNotify(Context context, Intent intent) {

    }

    /**
     * Returning null means no sticky receiver is registered.
     */
    protected IntentFilter getStickyIntentFilter() {
        // Asked only when register(true) runs with no sticky receiver, which in this class is
        // once, in onActivityCreated.
        return null;
    }

    @Override
    public void onNoFastClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Until this runs, mContext is null and register returns without doing anything.
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 动态注册粘性广播
        register(true);
        // Setup runs before mViewPrepared is set, so no visibility callback can reach a subclass
        // before its views and listeners exist.
        initData();
        initView();
        setListener();
        mViewPrepared = true;
        // A pager may call setUserVisibleHint(true) before the view exists. dispatchVisible
        // ignores that call, so the page is caught here once the view is ready, unless it is
        // hidden.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the switch to visible is dispatched. Becoming invisible triggers no callback.
        if (isVisibleToUser) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchVisible();
        }
    }

    /**
     * 视图已准备好且可见时，依次通知第一次显示、懒加载和可见
     */
    private void dispatchVisible() {
        // Both checks are needed: the hint can arrive before onActivityCreated or while the
        // fragment is not added. In those cases nothing fires and mFirstShow stays true.
        if (!mViewPrepared || !isAdded()) {
            return;
        }
        // mFirstShow is never reset, even in onDestroyView, so onFirstShow runs once per fragment
        // instance even if its view is rebuilt.
        if (mFirstShow) {
            mFirstShow = false;
            onFirstShow();
        }
        // lazyLoad runs on every dispatch, not only the first. A subclass that loads once must
        // guard against repeats itself.
        lazyLoad();
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsInFront = true;
        // The null check in register makes repeated resumes safe; a receiver is created only when
        // none is held.
        register(false);
    }

    @Override
    public void onPause() {
        mIsInFront = false;
        // The normal receiver is dropped before super.onPause, so onNotify only fires while
        // mIsInFront is true.
        unregister(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Cleared so that visibility calls made while the view is gone do nothing. A rebuilt view
        // sets it again through onActivityCreated, where register(true) is a no-op if the sticky
        // receiver is still held.
        mViewPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // unregister(false) is a no-op here if onPause already ran, because that call set
        // mReceiver to null.
        unregister(true);
        unregister(false);
        //取消订阅
        unSubscribe();
        super.onDestroy();
    }

    protected <T extends View> T findView(View parent, int id) {
        if (parent == null) {
            throw new NullPointerException("parent is not null!");
        }
        // The cast is unchecked. A wrong target type throws ClassCastException where the result is
        // assigned, not inside this method.
        return (T) parent.findViewById(id);
    }

    /**
     * 注册广播
     */
    protected void register(boolean sticky) {
        // A receiver is created and registered only when the matching filter is non-null.
        // Otherwise the field stays null and the next call asks for the filter again.
        if (mContext == null) {
            return;
        }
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
    protected void unregister(boolean sticky) {
        if (sticky) {
            if (mStickyReceiver != null) {
                mContext.unregisterReceiver(mStickyReceiver);
                mStickyReceiver = null;
            }
        } else {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }

    private void addBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            mContext.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // A failed registration is only logged; the caller does not see the exception.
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
            // One receiver class serves both kinds; the flag fixed at construction picks the hook.
            // As an inner class, it holds a reference to the fragment while it is registered.
            if (sticky) {
                onStickyNotify(context, intent);
            } else {
                onNotify(context, intent);
            }
        }
    }
}
