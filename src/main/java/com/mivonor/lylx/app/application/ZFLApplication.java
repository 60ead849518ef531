/*
 * Serves as the application object, which is published through a static getInstance once onCreate
 * runs. onCreate starts the code-patching core, registers activity lifecycle callbacks and runs
 * AppInitializer on the application context. It also holds process-wide state: the WeChat response
 * listener, a lazily made TaskRunner and a static name-to-activity map that finishAllActivities
 * walks. attachBaseContext installs MultiDex before any of this runs.
 */
package com.mivonor.lylx.app.application;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.antfortune.freeline.FreelineCore;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.wxapi.WXRespListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZFLApplication extends MultiDexApplication {

    /**
     * Stays null until onCreate assigns it, so getInstance returns null if called earlier.
     */
    private static ZFLApplication sInstance;
    private Typeface mTypeface = null;
    private TaskRunner appDataHolder = null;
    private WXRespListener wxCallback = null;
    public boolean isAppInForeground = false;
    public boolean isAppStarted = false;
    public boolean isCrashed = false;


    // collection of activities to be finished, keyed by name
    private static Map<String, Activity> activities = new HashMap<String, Activity>();

    public static ZFLApplication getInstance() {
        return sInstance;
    }

    public void setWxCallback(WXRespListener wxCallback) {
        this.wxCallback = wxCallback;
    }

    public WXRespListener getWxCallback() {
        return wxCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before sInstance is set, so code reached from here sees getInstance return null.
        FreelineCore.init(this);

        sInstance = this;

        // The callbacks are registered before AppInitializer runs, so activities started during
        // its setup are still reported.
        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());

        // 应用初始化
        new AppInitializer().init(getApplicationContext());

    }




    @Deprecated
    public Typeface getTypeface() {
        return mTypeface;
    }

    public TaskRunner getAppDataHolder() {

        // The first call makes a TaskRunner while holding the TaskRunner class lock; later calls
        // return that same object.
        if (appDataHolder == null) {
            synchronized (TaskRunner.class) {
                appDataHolder = new TaskRunner();
            }
        }

        return appDataHolder;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // The platform calls onTerminate only in emulated processes, so this dispose step cannot
        // be counted on for real devices.
        ActiveAndroid.dispose();
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static void registerActivity(Activity activity, String activityClassName) {
        // A second activity registered under the same name replaces the first one in the map.
        activities.put(activityClassName, activity);
    }

    /**
     * call this method to finish all recorded activities
     */
    public static void finishAllActivities(String reason) {
        // Each recorded activity is finished, but the entries stay in the map after this loop.
        Set<String> keys = activities.keySet();
        for (String key : keys) {
            Activity activity = activities.get(key);
            activity.finish();
        }
    }
}
