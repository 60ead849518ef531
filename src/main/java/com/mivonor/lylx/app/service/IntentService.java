/*
 * Receives the push SDK's callbacks. Transmitted payloads are turned into strings and passed to
 * PendingPushState.handlePayload. The first non-empty client ID triggers tag and alias setup,
 * guarded by PendingPushState.clientIdHandledCount so it runs only while that count is zero.
 * Command results are routed by their action code to a handler for each message type; other
 * callbacks are left empty.
 */
package com.mivonor.lylx.app.service;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mivonor.lylx.app.util.GetuiUtil;
import com.mivonor.lylx.app.util.PendingPushState;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONException;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class IntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    private static int clientIdCount = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            try {
                // A JSONException from payload handling is only printed, and the message is
                // dropped.
                PendingPushState.handlePayload(context, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The counter is bumped after setup, so later client-ID callbacks skip it.
        if (PendingPushState.clientIdHandledCount == 0 && !TextUtils.isEmpty(clientId)) {
            GetuiUtil.setupTagsAndAlias(context);//设置别名、标签
            PendingPushState.clientIdHandledCount++;
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        int action = cmdMessage.getAction();
        // Each code selects the message subtype to cast to, so a code must match its subtype;
        // codes not listed are ignored.
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    private void handleSetTagResult(final SetTagCmdMessage cmdMessage) {
        cmdMessage.getSn();
        switch (Integer.valueOf(cmdMessage.getCode())) {
            default:
                break;
        }
    }

    private void handleBindAliasResult(final BindAliasCmdMessage cmdMessage) {
        cmdMessage.getSn();
        switch (Integer.valueOf(cmdMessage.getCode())) {
            default:
                break;
        }
    }

    private void handleUnbindAliasResult(final UnBindAliasCmdMessage cmdMessage) {
        cmdMessage.getSn();
        switch (Integer.valueOf(cmdMessage.getCode())) {
            default:
                break;
        }
    }

    private void handleFeedbackResult(FeedbackCmdMessage cmdMessage) {
        String appid = cmdMessage.getAppid();
        String taskId = cmdMessage.getTaskId();
        String actionId = cmdMessage.getActionId();
        String result = cmdMessage.getResult();
        long timestamp = cmdMessage.getTimeStamp();
        String cid = cmdMessage.getClientId();
    }


    /**
     * Fills a pooled Message with the given what code and text.
     */
    private void buildHandlerMessage(String msgInfo, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = msgInfo;
    }

}
