/*
 * Sets up and uses the chat client for customer service. init keeps the given context, initializes
 * EaseUI and, when that succeeds, calls registerListeners, which installs a notification text
 * provider and a single message listener. Incoming messages have dispatcher agent details
 * rewritten from static resources; when no activity is in the foreground, each message also
 * triggers a broadcast and a status-bar notification. Other methods open GLKefuActivity with
 * extras, read agent info from a message, and count unread messages in the CONVERSATION_ID
 * conversation. The class is a lazily created singleton, and registerListeners depends on init
 * having set easeUi and appContext.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLKefuActivity;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 环信连接聊天服务器
 */
public class KefuChatManager {

    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from
     * creating separate instances.
     */
    private static KefuChatManager instance;
    private EaseUI easeUi;

    /**
     * Set by init and read by the notification provider, so notification text depends on init
     * having run.
     */
    private Context appContext;

    /**
     * Non-null once registered, which stops repeated registerListeners calls from adding a second
     * listener.
     */
    private EMMessageListener messageListener;

    private KefuChatManager() {
    }

    public synchronized static KefuChatManager getInstance() {
        if (instance == null) {
            instance = new KefuChatManager();
        }

        return instance;
    }

    public void init(Context context) {
        appContext = context;
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        easeUi = EaseUI.getInstance();
        // If EaseUI.getInstance returns null, init stops here with appContext already set and no
        // listeners registered.
        if (easeUi == null)
            return;
        // 初始化EaseUI
        if (easeUi.init(context, options)) {
            // Listeners are registered only when EaseUI init reports success.
            registerListeners();
        }
    }

    /**
     * Only stored and returned in this class; callers decide its meaning through setKefuReady.
     */
    private boolean kefuReady = false;

    public boolean isKefuReady() {
        return kefuReady;
    }

    public void setKefuReady(boolean kefuReady) {
        this.kefuReady = kefuReady;
    }

    // 环信常量
    public static final String MESSAGE_TYPE = "msgtype";

    // 客服会话 ID
    public static final String CONVERSATION_ID = "zhefengle";

    /**
     * 打开客服聊天页面
     */
    public void openKefuChat(Context ctx, GoodsPojo goodsInfo, GLViewPageDataModel pageDataModel) {
        // A null page model is replaced with an empty one so GLKefuActivity always receives
        // param-value-viewpage; goods is added only when given.
        if (pageDataModel == null) {
            pageDataModel = new GLViewPageDataModel();
        }
        Intent intent = new Intent(ctx, GLKefuActivity.class);
        if (goodsInfo != null) {
            intent.putExtra("goods", goodsInfo);
        }
        intent.putExtra("param-value-viewpage", pageDataModel);
        ctx.startActivity(intent);

    }

    /**
     * 打开客服聊天页面, 并附带来源信息
     */
    public void openKefuChatWithExtras(Context ctx, GoodsPojo goodsInfo, GLViewPageDataModel pageDataModel, String maskKey, String fromKeyword,
                                       String spRecordId, String spUserId, String fromActId, String dateType, String fromUrl, String fromUrlTitle, String fromAuthorId) {
        if (pageDataModel == null) {
            pageDataModel = new GLViewPageDataModel();
        }
        Intent intent = new Intent(ctx, GLKefuActivity.class);
        if (goodsInfo != null) {
            intent.putExtra("goods", goodsInfo);
        }
        intent.putExtra("param-value-viewpage", pageDataModel);
        // The source fields are put even when null, so the activity finds every key either way.
        intent.putExtra("maskKey", maskKey);
        intent.putExtra("fromKeyword", fromKeyword);
        intent.putExtra("spRecordId", spRecordId);
        intent.putExtra("spUserId", spUserId);
        intent.putExtra("fromActId", fromActId);
        intent.putExtra("dateType",dateType);
        intent.putExtra("fromUrl", fromUrl);
        intent.putExtra("fromAuthorId", fromAuthorId);
        intent.putExtra("fromUrlTitle", fromUrlTitle);
        ctx.startActivity(intent);

    }

    public JSONObject getAgentInfoByMessage(EMMessage message) {
        JSONObject result = null;
        try {
            JSONObject weiChat = message.getJSONObjectAttribute("weichat");
            // Returns the agent object only when the weichat attribute exists and its agent entry
            // is present and not JSON null. Any exception is printed and yields null.
            if (weiChat != null && weiChat.has("agent") && !weiChat.isNull("agent")) {
                JSONObject agent = weiChat.getJSONObject("agent");
                result = agent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 客服会话未读消息记录数量
     */
    public int getUnreadCount(Context context) {
        // Returns 0 when the client, its chat manager or the conversation is null, and also when a
        // NullPointerException is thrown along the way.
        int ret = 0;

        try {
            EMClient emclient = EMClient.getInstance();
            if (emclient == null) {
                return ret;
            }

            EMChatManager emChatManager = emclient.chatManager();
            if (emChatManager == null) {
                return ret;
            }

            // 获取与该用户的会话记录
            EMConversation conversation = emChatManager.getConversation(CONVERSATION_ID);
            if (conversation == null) {
                return ret;
            }

            ret = conversation.getUnreadMsgCount();
        } catch (NullPointerException e) {

        }

        return ret;
    }

    /**
     * 设置通知栏信息和消息监听
     */
    public void registerListeners() {
        // Dereferences easeUi, so init must have succeeded first; the provider is set again on
        // each call.
        easeUi.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Bracketed tokens of two or three characters in text messages become [表情], so
                    // a ticker of hi [ab] reads hi [表情].
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // Shows the sender's nick when user info is found and the raw sender id otherwise.
                // A message that mentions the user uses the at_your_in_group string instead of the
                // sender: text form.
                EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
                if (user != null) {
                    return EaseAtMessageHelper.get().isAtMeMsg(message) ? String.format(appContext.getString(R.string.at_your_in_group),
                            user.getNick()) : user.getNick() + ": " + ticker;
                } else {
                    return EaseAtMessageHelper.get().isAtMeMsg(message) ? String.format(appContext.getString(R.string.at_your_in_group),
                            message.getFrom()) : message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public String getTitle(EMMessage message) {
                return "您有新的客服消息";
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                return new Intent(appContext, GLKefuActivity.class);
            }
        });

        if (messageListener == null) {
            messageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        // All messages are rewritten first, so dispatcher details are already
                        // replaced before any notification is raised in the loop below.
                        handleAgentMessage(message);
                    }

                    // 应用在后台，不需要刷新UI,通知栏提示新消息
                    for (EMMessage message : messages) {
                        // While no activity is in the foreground, each message sends one
                        // new-message broadcast and is passed to the notifier; in the foreground
                        // nothing is sent here.
                        if (!easeUi.hasForegroundActivies()) {
                            // 发送新消息提醒
                            Intent intent = new Intent();
                            intent.setAction("module.zhefengle.on_customer_service_chat_new_msg");
                            ZFLApplication.getInstance().sendBroadcast(intent);

                            easeUi.getNotifier().onNewMsg(message);
                        }
                    }
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {

                }

                @Override
                public void onMessageRead(List<EMMessage> messages) {

                }

                @Override
                public void onMessageDelivered(List<EMMessage> messages) {

                }

                @Override
                public void onMessageChanged(EMMessage message, Object change) {

                }

                @Override
                public void onMessageRecalled(List<EMMessage> messages) {

                }
            };
            EMClient.getInstance()
                    .chatManager()
                    .addMessageListener(messageListener);
        }
    }

    private void handleAgentMessage(EMMessage message) {
        // Only received messages whose agent nickname equals 调度员 are changed. userNickname and
        // avatar are replaced by the dispatcher name and icon URL from GLStaticResourceUtil, and
        // the edited weichat object is written back onto the message. Any exception, including a
        // missing or null agent, is printed and ends the rewrite.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            try {
                JSONObject weiChat = message.getJSONObjectAttribute("weichat");
                if (weiChat != null && weiChat.has("agent")) {
                    JSONObject agent = weiChat.getJSONObject("agent");
                    String agentNickname = agent.getString("userNickname");
                    if ("调度员".equals(agentNickname)) {
                        StaticResCustomerServiceChatPOJO mStaticResCustomerServiceChatPOJO = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
                        agent.put("userNickname", mStaticResCustomerServiceChatPOJO.getDispatcherName());
                        agent.put("avatar", mStaticResCustomerServiceChatPOJO.getDispatcherIconUrl());

                        message.setAttribute("weichat", weiChat);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
