/*
 * Android service that hosts the push connection. Every bind returns the same AIDL stub, and the
 * sticky start result makes the system restart the service after it is killed.
 */
package com.mivonor.lylx.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.aidl.ServiceStub;

/**
 * 个推推送服务：由 GetuiUtil.initPushService 交给 PushManager.initialize 启动，
 * 推送连接运行在此服务中，消息由 IntentService（GTIntentService）接收
 */
public class GePushService extends Service {

    /** 其他应用的推送连接通过AIDL绑定到此服务 */
    private final ServiceStub mBinder = new ServiceStub() {
        @Override
        public int onASNLConnected(String packageName, String appId, String key, long flags) {
            // 接受连接
            return 0;
        }

        @Override
        public void onASNLNetworkConnected() {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 被系统回收后重新启动，保持推送在线
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
