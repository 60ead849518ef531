// Stand-in for EaseUI (Easemob's UI kit, not published to any registry). The served hyphenate-chat classes need a
// native library that does not load on the JVM, so init() reports false when EMClient cannot start; everything
// else (user profiles, notifier, foreground tracking) works without it.
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final String TAG = "EaseUI";
    private static EaseUI instance;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private Context appContext;
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;
    private int resumedActivities;
    private boolean sdkInited;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Starts the chat SDK once; true when it is running. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (sdkInited) {
            return true;
        }
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        notifier = new EaseNotifier(appContext);
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ForegroundCounter());
        }
        try {
            EMClient.getInstance().init(appContext, options);
            sdkInited = true;
        } catch (Throwable e) {
            Log.e(TAG, "chat SDK not available: " + e);
        }
        return sdkInited;
    }

    public Context getContext() {
        return appContext;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public boolean hasForegroundActivies() {
        return resumedActivities > 0;
    }

    /**
     * Resumed activities are counted through application lifecycle callbacks, so every activity of
     * the app counts without doing anything. EaseUI instead keeps a list that activities join and
     * leave through pushActivity and popActivity; this stub has neither method.
     */
    private class ForegroundCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
