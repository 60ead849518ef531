// Stand-in for the Getui push SDK (not served by any registry): the service the app extends to hear from the SDK.
// PushManager starts it with one event per intent; it hands each to the matching callback on the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String ACTION_EVENT = "com.igexin.sdk.action.event";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_VALUE = "value";
    static final String TYPE_PID = "pid";
    static final String TYPE_CLIENT_ID = "cid";
    static final String TYPE_ONLINE = "online";
    static final String TYPE_COMMAND = "cmd";
    static final String TYPE_TRANSMIT = "transmit";
    static final String TYPE_NOTIFICATION_ARRIVED = "arrived";
    static final String TYPE_NOTIFICATION_CLICKED = "clicked";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EVENT.equals(intent.getAction())) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            if (TYPE_PID.equals(type)) {
                onReceiveServicePid(this, intent.getIntExtra(EXTRA_VALUE, 0));
            } else if (TYPE_CLIENT_ID.equals(type)) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_VALUE));
            } else if (TYPE_ONLINE.equals(type)) {
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_VALUE, false));
            } else if (TYPE_COMMAND.equals(type)) {
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
            } else if (TYPE_TRANSMIT.equals(type)) {
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
            } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
                onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
            } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
                onNotificationMessageClicked(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
            }
        }
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
