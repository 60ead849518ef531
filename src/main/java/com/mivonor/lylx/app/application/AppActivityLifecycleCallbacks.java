/*
 * Counts activity starts and stops to keep two public flags on ZFLApplication up to date.
 */
package com.mivonor.lylx.app.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ZFLApplication's foreground and started flags: the app is in the foreground while one of
 * its activities is started, and started once its first activity has been created.
 */
public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities. For example, A starts (1), B starts (2), A stops (1) and
     * the foreground flag stays true; B stops (0) and the flag clears.
     */
    private int mStartedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on every create and never cleared by this class, so it stays true once any activity
        // has been created.
        ZFLApplication.getInstance().isAppStarted = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        ZFLApplication.getInstance().isAppInForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        ZFLApplication.getInstance().isAppInForeground = mStartedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
