/*
 * Lazily created singleton whose init starts, in order, the push service, customer service chat,
 * analytics and server config loading, all with the same context.
 */
package com.mivonor.lylx.app.application;

import android.content.Context;

import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.GetuiUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.SensorsDataUtil;

/**
 * 应用初始化：推送、客服聊天、数据分析和服务器配置
 */
public final class AppInitHelper {

    private static AppInitHelper sInstance;

    private AppInitHelper() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AppInitHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppInitHelper();
        }
        return sInstance;
    }

    /**
     * No flag records a finished init, so each call runs all four steps again.
     */
    public void init(Context context) {
        GetuiUtil.initPushService(context);
        KefuChatManager.getInstance().init(context);
        SensorsDataUtil.initSensors(context);
        // 服务器配置（底部菜单、聊天开关、支付方式、H5链接等）
        GLStaticResourceUtil.getInstance().init(context);
    }
}
