/*
 * Sets up the app's libraries once per process when init is called with a context: Umeng analytics
 * and social-share keys first, then Bugly crash reporting, then the app helper and the
 * ActiveAndroid database, then RongIM messaging, and last the image loader. init stores the
 * context in mContext before calling the private setup methods, because each of them reads that
 * field instead of taking a parameter. RongIM setup runs only when the current process name
 * matches the app package or the push process. The image loader set up here is the one the scroll
 * listeners pause and resume.
 */
package com.mivonor.lylx.app.application;

import android.app.ActivityManager;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.rongcloud.GoodsMessage;
import com.mivonor.lylx.app.rongcloud.GoodsMessageProvider;
import com.mivonor.lylx.app.rongcloud.TextMessageProvider;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 应用初始化
 */
public final class AppInitializer {

    /**
     * Stays null until init runs; the private setup methods are reached only through init, which
     * assigns this field first.
     */
    private Context mContext = null;

    public void init(Context context) {
        this.mContext = context;
        // Analytics and crash reporting come first, so later setup steps already run with both
        // services started.
        initUmeng();
        initBugly();
        AppInitHelper.getInstance().init(context);
        ActiveAndroid.initialize(context);
        initRongCloud();
        initImageLoader();
    }

    private void initBugly() {

        // The channel, version and package name are fixed values here, so crash reports carry
        // these labels whatever the installed build reports.
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel("xiaomi");
        strategy.setAppVersion("1.1");
        strategy.setAppPackageName("com.mivonor.lylx");
        String deviceId = DeviceUtil.getDeviceId(mContext);
        strategy.setDeviceID(deviceId);
        Bugly.init(mContext, "YOUR_BUGLY_APP_ID", false, strategy);
        // A user id of -1 skips the call, so reports stay without a user id until one is stored.
        long userId = UserSessionManager.getUserId(mContext);
        if (userId != -1L) {
            CrashReport.setUserId(mContext, String.valueOf(userId));
        }
    }

    private void initRongCloud() {
        // If no running process matches this pid, the name is null; both equality tests below then
        // fail, and messaging setup is skipped.
        String curProcessName = getCurProcessName(mContext);

        // only initialize in the main process or the Rong push process
        if (mContext.getApplicationInfo().packageName.equals(curProcessName)||
                "io.rong.push".equals(curProcessName)) {
            // Any exception from the messaging setup is printed and swallowed, so the image loader
            // setup after this still runs.
            try {
                /**
                 * IMKit SDK初始化
                 */
                RongIM.init(mContext);
                RongIM.setConversationBehaviorListener(new com.mivonor.lylx.app.rongcloud.ConversationBehaviorHandler());//设置 conversation 页面行为监听，方便开发者对 Conversation Fragment 界面中的各点击事件进行响应，包括 IMKit 处理和未处理的点击事件等
                RongIM.registerMessageType(GoodsMessage.class);//注册消息类型
                RongIM.registerMessageTemplate(new GoodsMessageProvider());//注册消息类型模板
                RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

                RongIM.registerMessageTemplate(new TextMessageProvider());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initUmeng() {

        // The third argument, the push secret, is passed as null.
        UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(true);


        // Registers the app keys that the share library needs for WeChat, Sina Weibo and QQ Zone.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");


    }


    /**
     * 获取当前所在进程名字
     */
    private String getCurProcessName(Context mContext2) {
        // Scans the running processes for the entry whose pid equals this process's pid; an empty
        // or null list, or no match, gives null.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) mContext2.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (!CollectionUtil.isCollectionEmpty(appProcessInfoList)) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                if (appProcessInfo != null && appProcessInfo.pid == pid) {
                    return appProcessInfo.processName;
                }
            }
        }
        return null;
    }


    /**
     * 图片加载类初始化
     */
    private void initImageLoader() {
        // Decoding threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3; with LIFO order, the
        // newest request is served first. Only one size per image is kept in memory. The disk
        // cache holds 50 * 1024 * 1024 = 52,428,800 bytes, and the LRU memory cache holds 5 * 1024
        // * 1024 = 5,242,880 bytes.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(5 * 1024 * 1024)
                .build();
        // Calls to ImageLoader.getInstance(), such as pause and resume in the scroll listener,
        // rely on this configuration being set.
        ImageLoader.getInstance().init(configuration);

    }
}
