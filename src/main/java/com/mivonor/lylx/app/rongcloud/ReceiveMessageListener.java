/*
 * Reacts to every incoming message. It first broadcasts a generic new-message intent. For group
 * chats it then reads a per-group mute flag, and for customer-service chats it watches for the
 * notice that a human agent accepted the request. The Context given to the constructor sends both
 * broadcasts.
 */
package com.mivonor.lylx.app.rongcloud;

import android.content.Context;
import android.content.Intent;

import com.mivonor.lylx.app.common.CommonVariables;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 接收消息（统一）监听类
 */
public class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener{

    private static final String TAG = "GLOnReceiveMessageListener";
    private  final Context mContext;
    private String content;
    public ReceiveMessageListener(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        // 广播通知有新消息到来
        Intent intent = new Intent();
        // Sent before the null check, so receivers hear about every call, even one with a null
        // message.
        intent.setAction("module.zhefengle.on_receive_message_action");
        mContext.sendBroadcast(intent);

        if (message != null) {
            Conversation.ConversationType conversationType = message.getConversationType();
            if (Conversation.ConversationType.GROUP.equals(conversationType)) { // 群聊
                /**
                 * 是否开启消息通知
                 */
                String key = "RongCloudNoNotify_" + message.getTargetId();
                // The key is per group, for example RongCloudNoNotify_123. With nothing stored,
                // the default true applies, so a group is muted unless its flag was stored as
                // false; only then does this return true.
                boolean isNoNotify = (boolean) CommonVariables.getInstance().getObjectOrDefault(key, true);
                return !isNoNotify;
            } else if (Conversation.ConversationType.CUSTOMER_SERVICE.equals(conversationType)) { // 客服
                if (message.getContent() instanceof InformationNotificationMessage) { // 提醒消息类型
                    String content = ((InformationNotificationMessage) message.getContent()).getMessage();
                    // Only an information notice containing this acceptance text triggers the
                    // switch-to-human broadcast. Other customer-service messages get only the
                    // generic broadcast.
                    if (content.contains("接受了您的请求")) {
                        Intent intent2 = new Intent();
                        intent2.setAction("module.zhefengle.on_CustomerServiewChangeToHuman");
                        mContext.sendBroadcast(intent2);
                    }
                }
            }
        }
        // Every other conversation type, and a null message, returns false.
        return false;
    }
}
