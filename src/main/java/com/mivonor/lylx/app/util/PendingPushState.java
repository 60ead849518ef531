/*
 * Routes an incoming pass-through push message. If the main activity instance exists, the JSON
 * goes straight to DialogActivity. Otherwise the raw string and a flag are kept in static fields
 * for handling after startup.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;

import com.mivonor.lylx.app.act.DialogActivity;
import com.mivonor.lylx.app.act.GLMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送透传消息的状态：主页面未启动时先保存，启动后由PageJumpUtil.dispatchPendingJump处理
 */
public class PendingPushState {

    /** 是否有待处理的推送 */
    public static boolean hasPendingPush = false;
    /** 待处理推送的JSON */
    public static String pendingPushData = null;
    /** 已处理的个推client id个数 */
    public static int clientIdHandledCount = 0;

    private PendingPushState() {
    }

    /**
     * 收到透传消息：主页面在时弹出推送对话框（DialogActivity，用户点打开后跳转），否则保存待启动后处理
     * @throws JSONException 消息不是JSON
     */
    public static void handlePayload(Context context, String data) throws JSONException {
        // The data is parsed first, so malformed data throws JSONException before anything is
        // shown or stored.
        JSONObject json = new JSONObject(data);
        GLMainActivity mainActivity = GLMainActivity.getIns();
        if (mainActivity != null) {
            Intent intent = new Intent(mainActivity, DialogActivity.class);
            intent.putExtra("intentJson", json.toString());
            mainActivity.startActivity(intent);
        } else {
            // Only one message is kept, so a second push that arrives before the main page starts
            // replaces the first.
            pendingPushData = data;
            hasPendingPush = true;
        }
    }
}
