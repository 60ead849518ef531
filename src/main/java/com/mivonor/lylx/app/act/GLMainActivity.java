/*
 * Hosts the five tab fragments in flMainContent under the bottom tab bar. It is also the app-wide
 * entry for tab switching, hot search words, logout and unread counts. Fragments are created on
 * first show and kept in mFragments by tab index; showFragment shows one and hides the rest in a
 * single transaction. initView wires the footer, forwards pending jumps and the launch link, asks
 * for the home pop-up and checks for updates. Other classes reach it through the static getIns,
 * which is null when no instance is alive.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.fragment.GLCategoryAndSearchFragment;
import com.mivonor.lylx.app.fragment.GLJunTuanFragment;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.fragment.GLZuiInFragment;
import com.mivonor.lylx.app.pojo.HomePopPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AppUpdater;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.PageJumpUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.net.ApiPath;
import com.mivonor.lylx.app.view.GLFooterbarCenterView;
import com.mivonor.lylx.app.view.GLMainFooterTabar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：五个标签页（首页、分类、君团、最In、我的）和底部菜单栏
 */
public class GLMainActivity extends GLParentActivity implements GLMainFooterTabar.IFooterbarClickListener {

    /**
     * Holds the last created instance; it is set in initData and cleared in onDestroy only if it
     * still points to that instance.
     */
    private static GLMainActivity sInstance = null;
    /**
     * Request code used when opening the pop-up's activity page.
     */
    private static final int REQUEST_ACTIVE = 100;

    /** 顶栏搜索框当前显示的热门搜索词，点击搜索时作为关键字 */
    public static String headerSearchText = null;

    /** 首页提示层 */
    public View viewTips = null;

    private GLMainFooterTabar mFooterTabar = null;
    /**
     * The index is the tab number 0–4; a slot stays null until its tab is first shown.
     */
    private final Fragment[] mFragments = new Fragment[5];
    /**
     * Index of the tab most recently passed to showFragment.
     */
    private int mSelectedTab = 0;
    private List<String> mHotSearchList = new ArrayList<>();
    /**
     * Next position in mHotSearchList for getHotSearchString; it goes back to 0 when the list is
     * replaced.
     */
    private int mHotSearchIndex = 0;
    /** 是否有新版本（Bugly升级模块的回答），设置页据此显示检查更新 */
    private boolean isNewVersion = false;

    public static GLMainActivity getIns() {
        // Null before initData and after onDestroy, so callers need a null check.
        return sInstance;
    }

    @Override
    protected void initData() {
        // The newest instance wins; an older one still alive is no longer reachable through
        // getIns.
        sInstance = this;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_layout);
        viewTips = findView(R.id.viewMainTips);
        mFooterTabar = findView(R.id.mainFooterTabar);
        GLFooterbarCenterView centerView = findView(R.id.footerbarCenterView);
        // The footer gets the menus, the centre view and this activity as its click listener.
        mFooterTabar.initFooterBar(GLStaticResourceUtil.getInstance().getMenus(), centerView, this);
        // Pending jumps from the intent are handled after the footer is set up, followed by the
        // link stored by GLLaunchActivity.
        PageJumpUtil.dispatchPendingJump(this, getIntent());
        GLLaunchActivity.openPendingLink(this);
        requestPopBox();
        new AppUpdater(this, true).checkUpdate();
    }

    /**
     * 首页弹窗活动：服务器给出时打开活动弹窗
     */
    private void requestPopBox() {
        Map<String, Object> params = new HashMap<>();
        // The empty params are still signed; the call runs on an IO thread and the result arrives
        // on the main thread.
        addSubscription(ApiClient.createHttpsApi().get(ApiPath.POP_BOX, ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<HomePopPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<HomePopPOJO> result) {
                        // The base handling runs first; the page opens only when the answer
                        // carries a model.
                        super.success(result);
                        if (result.getModel() != null) {
                            ActivityRouter.openActive(mContext, REQUEST_ACTIVE, result.getModel());
                        }
                    }
                }));
    }

    /**
     * 登录页以请求码4返回，原请求码在"requestCode"中：登录成功（12）后交给当前标签页继续打开
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful login results with data and an existing current-tab fragment are
        // forwarded; all others stop at super. The fragment gets the original code from the
        // "requestCode" extra, or -1 when it is missing.
        if (requestCode == AppConstants.REQUEST_LOGIN_OR_REGISTER && resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS && data != null && mFragments[mSelectedTab] != null) {
            mFragments[mSelectedTab].onActivityResult(data.getIntExtra("requestCode", -1), resultCode, data);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced sInstance; clearing it only when it still
        // points here keeps that newer one reachable.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    private Fragment createFragment(int index) {
        // Maps the tab index to a fragment type; any index other than 0–3 yields the user-centre
        // fragment.
        switch (index) {
            case 0:
                return GLNewHomeFragment.newInstance();
            case 1:
                return GLCategoryAndSearchFragment.newInstance();
            case 2:
                return GLJunTuanFragment.newInstance();
            case 3:
                return GLZuiInFragment.newInstance();
            default:
                return GLUserCenterFragment.newInstance();
        }
    }

    /**
     * 显示第index个标签页，其他的隐藏；第一次显示时创建
     */
    private void showFragment(int index) {
        // One transaction covers all five slots, so the shown and hidden states change together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment created = null;
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (i == index) {
                if (fragment == null) {
                    fragment = createFragment(i);
                    mFragments[i] = fragment;
                    created = fragment;
                    // A new fragment is added rather than shown, and its hot-list refresh waits
                    // for the layout pass below.
                    transaction.add(R.id.flMainContent, fragment);
                } else {
                    transaction.show(fragment);
                    // An already created GLZuiInFragment refreshes its hot list each time it is
                    // shown again.
                    refreshHotList(fragment);
                }
                fragment.setUserVisibleHint(true);
            } else if (fragment != null) {
                transaction.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        // commitAllowingStateLoss does not throw when called after the activity's state was saved;
        // the change may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        // Set after the commit; the layout listener below compares against it.
        mSelectedTab = index;
        if (created != null) {
            // 新建的标签页在第一次布局后（其内的分页已建好子页）再告知可见，子页据此加载
            final Fragment shown = created;
            final View content = findView(R.id.flMainContent);
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener may fire before the new fragment has built its view, so it
                    // stays registered until a pass where the view exists.
                    if (shown.getView() == null) {
                        return;
                    }
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // If another tab was chosen before that layout pass, for example tab 3 tapped
                    // and then tab 0, the visibility hint and refresh are skipped for the fragment
                    // that is now hidden.
                    if (shown == mFragments[mSelectedTab]) {
                        shown.setUserVisibleHint(true);
                        refreshHotList(shown);
                    }
                }
            });
        }
    }

    /** 最In标签显示时，热门列表还没加载就加载 */
    private void refreshHotList(Fragment fragment) {
        // Other fragment types are ignored.
        if (fragment instanceof GLZuiInFragment) {
            ((GLZuiInFragment) fragment).refreshHotList();
        }
    }

    public void setSelectedTab(int index) {
        // Switches the content and also moves the footer highlight; setDefaultTab only switches
        // the content.
        showFragment(index);
        mFooterTabar.setSelectedTab(index);
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public Fragment getFragment(int index) {
        // Null for a tab not yet shown; an index outside 0–4 throws.
        return mFragments[index];
    }

    @Override
    public void onClickFooterbarTab(int index) {
        setSelectedTab(index);
    }

    /**
     * 再次点击当前标签：回到顶部；中间的君团标签打开发布页
     */
    @Override
    public void onClickTabScrollToTop(int index) {
        // An empty slot, or the category or user-centre tab, does nothing.
        Fragment fragment = mFragments[index];
        if (fragment instanceof GLNewHomeFragment) {
            ((GLNewHomeFragment) fragment).backTop();
        } else if (fragment instanceof GLJunTuanFragment) {
            ((GLJunTuanFragment) fragment).openPublish();
        } else if (fragment instanceof GLZuiInFragment) {
            ((GLZuiInFragment) fragment).backTop();
        }
    }

    @Override
    public void setDefaultTab(int index) {
        // Leaves the footer untouched, unlike setSelectedTab.
        showFragment(index);
    }

    public void setHotSearchList(List<String> hotSearchList) {
        // The words are copied, so later changes to the caller's list have no effect here.
        mHotSearchList.clear();
        if (hotSearchList != null) {
            mHotSearchList.addAll(hotSearchList);
        }
        // Replacing the list restarts the rotation at the first word.
        mHotSearchIndex = 0;
    }

    /**
     * 轮流返回热门搜索词，没有时返回null
     */
    public String getHotSearchString() {
        if (mHotSearchList.isEmpty()) {
            return null;
        }
        // The index wraps with modulo, so with ["a","b"] successive calls return a, b, a, and so
        // on.
        String keyword = mHotSearchList.get(mHotSearchIndex % mHotSearchList.size());
        mHotSearchIndex++;
        // An empty entry still advances the index but returns null.
        return TextUtils.isEmpty(keyword) ? null : keyword;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    /**
     * 当前页面需要登录时被踢下线：其他页面已关闭，回到首页
     */
    public void setNeedLoginout() {
        // The count is cleared before the switch back to tab 0.
        setLoginout();
        setSelectedTab(0);
    }

    /**
     * 退出登录：清除未读消息数
     */
    public void setLoginout() {
        // Passes 0 to every created tab.
        setMsgCount(0);
    }

    /**
     * 融云未读消息数显示到各标签页
     */
    public void setRongMsgUnreadCount() {
        // Reads the unread total from RongCloudUtil and passes it to every created tab.
        setMsgCount(RongCloudUtil.getInstance(this).getUnreadCount());
    }

    private void setMsgCount(int count) {
        // Only fragments created so far receive the count; a tab created later gets none from
        // here.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof GLNewHomeFragment) {
                ((GLNewHomeFragment) fragment).setMsgCount(count);
            } else if (fragment instanceof GLCategoryAndSearchFragment) {
                ((GLCategoryAndSearchFragment) fragment).setMsgCount(count);
            } else if (fragment instanceof GLJunTuanFragment) {
                ((GLJunTuanFragment) fragment).setMsgCount(count);
            } else if (fragment instanceof GLZuiInFragment) {
                ((GLZuiInFragment) fragment).setMsgCount(count);
            } else if (fragment instanceof GLUserCenterFragment) {
                ((GLUserCenterFragment) fragment).setMsgCount(count);
            }
        }
    }
}
