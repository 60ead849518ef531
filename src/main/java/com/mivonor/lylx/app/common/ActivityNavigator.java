/*
 * Singleton that keeps an ordered list of live activities and routes page launches and closes
 * through it. Activities are expected to register when created and unregister when destroyed.
 * finishActivity drops an activity from the list before finishing it, so the list reflects pages
 * being closed right away. The start methods add FLAG_ACTIVITY_NEW_TASK for non-Activity contexts,
 * and apply transitions and finishing only when given an Activity. The many alias methods all lead
 * to startActivity, startActivityForResult, finishActivity or clearBackStack. Only getInstance is
 * synchronized; the list has no locking of its own.
 */
package com.mivonor.lylx.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.act.UserRegisterMobileAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.KefuChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转与Activity栈管理
 */
public class ActivityNavigator {

    private static ActivityNavigator sInstance;

    /** 已创建的Activity，按打开顺序 */
    private final List<Activity> mStack = new ArrayList<>();

    private ActivityNavigator() {
    }

    /**
     * Lazy singleton; the synchronized accessor makes sure only one instance is ever built.
     */
    public static synchronized ActivityNavigator getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavigator();
        }
        return sInstance;
    }

    public static ActivityNavigator get() {
        return getInstance();
    }

    // ---------------- 栈 ----------------

    /** 页面创建时入栈 */
    public void register(Activity activity) {
        // The list holds strong references until unregister or finishActivity removes them. The
        // contains check makes repeated registration a no-op.
        if (activity != null && !mStack.contains(activity)) {
            mStack.add(activity);
        }
    }

    /** 页面销毁时出栈 */
    public void unregister(Activity activity) {
        // Removing an activity that is absent or null leaves the list unchanged.
        mStack.remove(activity);
    }

    /** 栈顶（最后打开且未销毁）的Activity */
    public Activity getLastActivity() {
        // Walks from the newest entry and skips pages that are already finishing. Example: for
        // [Main, A, B] with B finishing, A is returned. An empty list, or one where every page is
        // finishing, gives null.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity activity = mStack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    // ---------------- 启动 ----------------

    /**
     * 启动页面
     * @param finishCurrent 启动后是否关闭当前页面
     */
    public void startActivity(Context context, Intent intent, boolean finishCurrent) {
        startActivity(context, intent, finishCurrent, 0, 0);
    }

    public void startActivity(Context context, Class<?> cls, boolean finishCurrent) {
        startActivity(context, new Intent(context, cls), finishCurrent);
    }

    public void startActivity(Context context, Intent intent, boolean finishCurrent, int enterAnim, int exitAnim) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (enterAnim != 0 || exitAnim != 0) {
                // overridePendingTransition takes effect only right after startActivity, so it
                // follows the launch. A 0,0 pair keeps the default transition.
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
            if (finishCurrent) {
                // The current page is finished after the launch, so the new page is already on its
                // way when this one closes.
                finishActivity(activity);
            }
        }
    }

    public void startActivityWithAnim(Context context, Intent intent, boolean finishCurrent, int enterAnim, int exitAnim) {
        startActivity(context, intent, finishCurrent, enterAnim, exitAnim);
    }

    public void openActivity(Context context, Intent intent, boolean finishCurrent) {
        startActivity(context, intent, finishCurrent);
    }

    public void openActivity(Context context, Class<?> cls, boolean finishCurrent) {
        startActivity(context, cls, finishCurrent);
    }

    /** 以requestCode启动页面；context不是Activity时无法接收结果，按普通启动 */
    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode, 0, 0);
    }

    public void startActivityForResult(Context context, Intent intent, int requestCode, int enterAnim, int exitAnim) {
        if (context == null || intent == null) {
            return;
        }
        // Only an Activity can receive a result. Otherwise the page is started normally, and both
        // the request code and the transitions are dropped.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            if (enterAnim != 0 || exitAnim != 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        } else {
            startActivity(context, intent, false);
        }
    }

    public void startActivityForResultWithAnim(Context context, Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(context, intent, requestCode, enterAnim, exitAnim);
    }

    public void openActivityForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
    }

    // ---------------- 关闭 ----------------

    /** 关闭页面 */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removed from the list even if it is already finishing; finish itself is called only
        // once.
        mStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 关闭某类的全部页面 */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries, and changing mStack while
        // iterating it would throw ConcurrentModificationException. Classes must match exactly, so
        // subclasses are not closed.
        for (Activity activity : new ArrayList<>(mStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        finishActivity(cls);
    }

    public void finishActivities(Class<?> cls) {
        finishActivity(cls);
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        finishActivity(cls);
    }

    public void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    public void closeActivity(Class<?> cls) {
        finishActivity(cls);
    }

    public void close(Activity activity) {
        finishActivity(activity);
    }

    public void goBack(Activity activity) {
        finishActivity(activity);
    }

    public void back(Activity activity) {
        finishActivity(activity);
    }

    public void popActivity(Activity activity) {
        finishActivity(activity);
    }

    /** 关闭全部页面 */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(mStack)) {
            finishActivity(activity);
        }
    }

    /** 关闭主页面以上的全部页面，回到主页面 */
    public void clearBackStack() {
        for (Activity activity : new ArrayList<>(mStack)) {
            // Every GLMainActivity instance in the list is kept; all other pages are finished.
            if (!(activity instanceof GLMainActivity)) {
                finishActivity(activity);
            }
        }
    }

    public void clearStack() {
        clearBackStack();
    }

    public void backToMain() {
        clearBackStack();
    }

    /** 回到首页去逛逛 */
    public void openShopping() {
        clearBackStack();
    }

    /** 回到主页面 */
    public void openHome(Activity activity) {
        clearBackStack();
        // When no main page instance exists, one is started from the given activity, which is then
        // finished. clearBackStack has usually finished it already, so here it is only dropped
        // from the list again.
        if (GLMainActivity.getIns() == null && activity != null) {
            startActivity(activity, GLMainActivity.class, true);
        }
    }

    /** 关闭登录注册页面 */
    public void finishLoginPages() {
        finishActivity(UserLoginOrRegisterAct.class);
        finishActivity(UserRegisterMobileAct.class);
    }

    /** 登录成功后关闭登录页面，回到之前的页面 */
    public void navigateToHome(Activity activity) {
        // Login and register pages close first, then the given page.
        finishLoginPages();
        finishActivity(activity);
    }

    /** 需要登录的页面，未登录时转入登录页 */
    public void checkLogin(Activity activity) {
        // When UserSessionManager.ensureLoggedIn returns false, the login flow is started through
        // ActivityRouter with request code -1.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityRouter.startLoginForResult(activity, -1);
        }
    }

    /** 联系客服 */
    public void openServiceCenter(Activity activity) {
        KefuChatManager.getInstance().openKefuChat(activity, null, null);
    }

    /** 以系统分享发送当前页面的链接 */
    public void share(Activity activity) {
        Intent source = activity.getIntent();
        // The text shared is the launching intent's data URI, or the page title when there is
        // none. A null title becomes the string "null".
        String text = source.getDataString();
        if (text == null) {
            text = String.valueOf(activity.getTitle());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the page title and never finishes the current page.
        startActivity(activity, Intent.createChooser(send, activity.getTitle()), false);
    }
}
