package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ConversationAct;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.helper.ChatDataCache;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.rongcloud.ChatExtensionModule;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.rongcloud.ReceiveMessageListener;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RongCloudUtil {
    private final static String TAG = "GLRongCloudUtil";

    /**
     * Created on the first getInstance call and never reset, so the context from that first call
     * stays in mContext for every later caller.
     */
    private static RongCloudUtil instance;

    private final Context mContext;

    /**
     * Source of UserInfo and Group lookups for the providers installed by setupRongIM.
     */
    private final ChatDataCache helper;

    /**
     * Replaced with a new Handler on each connectAndJoinGroup call.
     */
    private Handler mHandler;

    /**
     * Later calls ignore their context argument, so the first caller fixes the context used for
     * session lookups and for starting activities.
     */
    public static RongCloudUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (RongCloudUtil.class) {
                instance = new RongCloudUtil(context);
            }
        }
        return instance;
    }

    private RongCloudUtil(Context context) {
        mContext = context;
        helper = ChatDataCache.getInstance(context);
    }

    /**
     * Static, so it can run before any instance exists.
     */
    public static void init(final Context context) {
        RongIM.setOnReceiveMessageListener(new ReceiveMessageListener(context));

        // The loop stops at the first DefaultExtensionModule. Only when one is found is it
        // unregistered and ChatExtensionModule registered, so a null list, or a list without a
        // default module, leaves the custom module unregistered.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule());
            }
        }

        //设置消息已读回执
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION};
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);
    }

    /**
     * The user id comes from UserSessionManager and is turned into a string.
     * setMessageAttachedUserInfo(true) makes outgoing messages carry this UserInfo. The providers
     * are only installed when RongIM.getInstance() returns non-null.
     */
    public void setupRongIM() {
        final String userId = String.valueOf(UserSessionManager.getUserId(mContext));
        final String username = UserSessionManager.getUserName(mContext);
        final String avatarUrl = UserSessionManager.getUserAvatar(mContext);
        final Uri avatarUri;
        // TextUtils.isEmpty treats null and "" alike, so both give a null portrait Uri instead of
        // parsing an empty string.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarUri = Uri.parse(avatarUrl);
        } else {
            avatarUri = null;
        }

        final UserInfo userInfo = new UserInfo(userId, username, avatarUri);
        final RongIM rong = RongIM.getInstance();
        if (null != rong) {
            rong.setCurrentUserInfo(userInfo);
            rong.setMessageAttachedUserInfo(true);

            setupUserInfoProvider();
            setupGroupInfoProvider();
        }
    }

    /**
     * Target id for every customer-service conversation opened here and for the messages sent by
     * sendServiceMessage.
     */
    public static final String CUSTOMER_SERVICE_TARGET_ID = "KEFU146287133397379";
    public static final String VIP_SERVICE_ID = "hzczvipservice";

    /**
     * Does nothing unless the connection status is CONNECTED. In that case there is no
     * conversation, no message and no analytics event. It refreshes the cached UserInfo so the
     * chat shows the current name and avatar. It calls the SDK's startConversation directly, so no
     * GLViewPageDataModel extra is attached. The auto-send message goes out right after the launch
     * call, with no delay.
     */
    public void startCustomerService(final String autoSendMessage) {
        final RongIM rong = RongIM.getInstance();
        if (rong.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            final String userId = String.valueOf(UserSessionManager.getUserId(mContext));
            final String username = UserSessionManager.getUserName(mContext);
            final String avatarUrl = UserSessionManager.getUserAvatar(mContext);
            final Uri avatarUri;
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarUri = Uri.parse(avatarUrl);
            } else {
                avatarUri = null;
            }

            final UserInfo userInfo = new UserInfo(userId, username, avatarUri);

            rong.refreshUserInfoCache(userInfo);

            rong.startConversation(mContext, Conversation.ConversationType.CUSTOMER_SERVICE, CUSTOMER_SERVICE_TARGET_ID, "我的客服");
            sendServiceMessage(autoSendMessage);

            AnalyticsReporter.onEventWithParam(mContext, "Global",
                    "Service", "客服");
        }
    }

    /**
     * Defers the whole flow. The connection check runs 500 ms after the call. The conversation
     * then opens through this class's startConversation with the view page model. The auto-send
     * message follows another 500 ms later, about 1000 ms after the call. new Handler() binds to
     * the calling thread's Looper, so this must be called on a thread that has one, such as the
     * main thread. If the status is not CONNECTED at the check, nothing happens.
     */
    public void startCustomerServiceDelayed(final String autoSendMessage, final GLViewPageDataModel viewPageDataModel) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final RongIM rong = RongIM.getInstance();
                if (rong.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    final String userId = String.valueOf(UserSessionManager.getUserId(mContext));
                    final String username = UserSessionManager.getUserName(mContext);
                    final String avatarUrl = UserSessionManager.getUserAvatar(mContext);
                    final Uri avatarUri;
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        avatarUri = Uri.parse(avatarUrl);
                    } else {
                        avatarUri = null;
                    }

                    final UserInfo userInfo = new UserInfo(userId, username, avatarUri);

                    rong.refreshUserInfoCache(userInfo);

                    startConversation(mContext, Conversation.ConversationType.CUSTOMER_SERVICE, CUSTOMER_SERVICE_TARGET_ID, UiHelper.getString(R.string.custom_service_title), viewPageDataModel);


                    final Handler autoSendHandler = new Handler();
                    autoSendHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendServiceMessage(autoSendMessage);
                        }
                    }, 500);

                }
            }
        }, 500);
    }

    /**
     * Same CONNECTED check and user-info refresh as startCustomerService. It opens through
     * startConversationWithGoods so the goods and the goods-detail tracking values travel in the
     * intent. No automatic message is sent.
     */
    public void startGoodsCustomerService(final GoodsPojo goods, final GLViewPageDataModel viewPageDataModel) {
        final RongIM rong = RongIM.getInstance();
        if (rong.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            final String userId = String.valueOf(UserSessionManager.getUserId(mContext));
            final String username = UserSessionManager.getUserName(mContext);
            final String avatarUrl = UserSessionManager.getUserAvatar(mContext);
            final Uri avatarUri;
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarUri = Uri.parse(avatarUrl);
            } else {
                avatarUri = null;
            }

            final UserInfo userInfo = new UserInfo(userId, username, avatarUri);
            rong.refreshUserInfoCache(userInfo);
            startConversationWithGoods(mContext, Conversation.ConversationType.CUSTOMER_SERVICE, CUSTOMER_SERVICE_TARGET_ID, UiHelper.getString(R.string.custom_service_title), goods, viewPageDataModel);

            AnalyticsReporter.onEventWithParam(mContext, "Global",
                    "Service", "客服");
        }
    }

    /**
     * 启动到某个会话页面。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id、聊天室 Id。
     * @param title            如果是讨论组，直接显示该 title 值；如果是群组，从群组数据库取 title；如果是单聊，直接拿聊天对象的名字。
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title, GLViewPageDataModel model) {

        // A null model is replaced by an empty one so the receiving screen always finds the
        // "param-value-viewpage" extra.
        if (model == null) {
            model = new GLViewPageDataModel();
        }

        // Throws without a message for a null context, a null or empty targetId, or a null type.
        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            throw new IllegalArgumentException();
        }

        // A null RongContext means the SDK has not been initialised, so the launch is refused.
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        // The host is the process name and the path is conversation/ plus the lowercased type
        // name. targetId and title are query parameters for the conversation screen to read back.
        final Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon().appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key "param-value-viewpage" is shared by all three launch methods, so the receiving
        // screen reads one key whichever path opened it.
        intent.putExtra("param-value-viewpage", model);
        context.startActivity(intent);
    }

    /**
     * Builds the same URI as startConversation and adds goods and tracking extras.
     */
    public void startConversationWithGoods(Context context, Conversation.ConversationType conversationType, String targetId, String title, GoodsPojo goods, GLViewPageDataModel model) {

        if (model == null) {
            model = new GLViewPageDataModel();
        }

        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        final Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon().appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // The goods extra is only added when present, so the receiver sees it missing rather than
        // null.
        if (goods != null) {
            intent.putExtra("goods", goods);
        }
        // These are static fields of GLGoodsDetailActivity, read at call time. Whatever values the
        // last goods-detail screen left are sent, including for group chats opened through
        // joinGroup2.
        intent.putExtra("maskKey", GLGoodsDetailActivity.maskKey);
        intent.putExtra("fromKeyword", GLGoodsDetailActivity.fromKeyword);
        intent.putExtra("spRecordId", GLGoodsDetailActivity.spRecordId);
        intent.putExtra("spUserId", GLGoodsDetailActivity.spUserId);
        intent.putExtra("fromActId", GLGoodsDetailActivity.fromActId);
        intent.putExtra("dateType", GLGoodsDetailActivity.dateType);
        intent.putExtra("fromUrl", GLGoodsDetailActivity.fromUrl);
        intent.putExtra("fromAuthorId", GLGoodsDetailActivity.fromAuthorId);
        intent.putExtra("fromUrlTitle", GLGoodsDetailActivity.fromUrlTitle);
        intent.putExtra("param-value-viewpage", model);
        context.startActivity(intent);
    }

    /**
     * 启动单聊界面。
     *
     * @param context      应用上下文。
     * @param targetUserId 要与之聊天的用户 Id。
     * @param title        聊天的标题，如果传入空值，则默认显示与之聊天的用户名称。
     */
    public void startPrivateChat(Context context, String targetUserId, String title, GLViewPageDataModel viewPageDataModel) {

        // Same null-model default as the other launch methods.
        if (viewPageDataModel == null) {
            viewPageDataModel = new GLViewPageDataModel();
        }

        // The conversation type is fixed to PRIVATE, so only the context and the target id are
        // checked.
        if (context == null || TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        // This host uses packageName, while the other two builders use processName. The two match
        // only when the app runs in its default process.
        final Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", title).build();

        final Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("param-value-viewpage", viewPageDataModel);
        context.startActivity(intent);
    }

    /**
     * 设置当前用户信息，并加入群，创建会话界面
     */
    public void connectAndJoinGroup(final String groupId, final String groupTitle, final GoodsPojo goodsPojo, GLViewPageDataModel model) {
        final String userId = String.valueOf(UserSessionManager.getUserId(mContext));
        final String username = UserSessionManager.getUserName(mContext);
        final String avatarUrl = UserSessionManager.getUserAvatar(mContext);
        mHandler = new Handler();

        final Uri avatarUri;
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarUri = Uri.parse(avatarUrl);
        } else {
            avatarUri = null;
        }
        final UserInfo userInfo = new UserInfo(userId, username, avatarUri);
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().refreshUserInfoCache(userInfo);

        joinGroup2(groupId, groupTitle, goodsPojo, model);
    }

    /**
     * 启动群组会话界面。
     *
     * @param groupId    群组 Id。
     * @param groupTitle 群组会话的标题。
     */
    public void startGroupChat2(final String groupId, final String groupTitle) {
        // Uses the context stored at singleton creation, not a caller-supplied one.
        RongIM.getInstance().startGroupChat(mContext, groupId, groupTitle);
    }

    /**
     * The conversation opens only on a successful join. On error the code is only logged, so the
     * caller gets no screen and no callback.
     */
    public void joinGroup2(final String groupId, final String groupTitle, final GoodsPojo goodsPojo, final GLViewPageDataModel model) {
        RongIM.getInstance().joinGroup(groupId, groupTitle, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logDebug(TAG, "Jonin group success");
                startConversationWithGoods(mContext, Conversation.ConversationType.GROUP, groupId, groupTitle, goodsPojo, model);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.logDebug(TAG, "Jonin group error, errorCode-->" + errorCode.getMessage());
            }
        });
    }

    /**
     * 离开群组
     */
    public void quitGroup(String groupId, RongIMClient.OperationCallback callback) {
        // The caller's callback receives the SDK's success or error directly.
        RongIM.getInstance().quitGroup(groupId, callback);
    }

    /**
     * Group lookups by id go to ChatDataCache. The true argument asks the SDK to cache the
     * returned Group.
     */
    private void setupGroupInfoProvider() {
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                return helper.queryGroupInfo(s);
            }
        }, true);
    }

    @SuppressWarnings("unused")
    private void refreshGroupInfo(String groupId, String groupName, String portraitUri) {
        Group group = new Group(groupId, groupName, Uri.parse(portraitUri));
        RongIM.getInstance().refreshGroupInfoCache(group);
    }

    /**
     * Static so closeConversation can reach the open chat screen without an instance. It is set
     * from outside through setConversationAct.
     */
    private static ConversationAct conversationAct;


    /**
     * Finishes the stored screen and clears the reference, so a second call does nothing.
     */
    public static void closeConversation() {
        if (conversationAct != null) {
            conversationAct.finish();
            conversationAct = null;
        }
    }

    public static void setConversationAct(ConversationAct conversationAct) {
        RongCloudUtil.conversationAct = conversationAct;
    }

    /**
     * User lookups by id go to ChatDataCache. The true argument asks the SDK to cache the returned
     * UserInfo.
     */
    private void setupUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                return helper.queryUserInfo(s);
            }
        }, true);
    }


    /**
     * Null or empty content sends nothing. The push content and push data strings are sent
     * literally. Both callbacks only log.
     */
    private void sendServiceMessage(String content) {
        if (!TextUtils.isEmpty(content)) {
            TextMessage txtMessage = TextMessage.obtain(content);
            RongIM.getInstance().sendMessage(
                    Conversation.ConversationType.CUSTOMER_SERVICE, CUSTOMER_SERVICE_TARGET_ID, txtMessage, "pushContent", "pushData",
                    new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtil.logDebug(TAG, "onLoadHtmlResSuccess-->" + integer);
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            LogUtil.logDebug(TAG, "onError-->" + integer + ", errorCode-->" + errorCode.getMessage());
                        }
                    }
            );

        }
    }

    /**
     * Returns 0 when not connected or when any exception is thrown, so 0 can mean either no unread
     * messages or no count available.
     */
    public int getUnreadCount() {
        try {
            final RongIM rong = RongIM.getInstance();
            if (rong.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                return RongIM.getInstance().getTotalUnreadCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }





    /**
     * Posts op=1 and the user id, signed, on the IO scheduler and handles the result on the main
     * thread. LinkedHashMap keeps the insertion order of the parameters handed to signParams.
     */
    public static void connectRongCloud(final Context context) {
        final long userId = UserSessionManager.getUserId(context);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", userId);

        addSubscription2(context, ApiClient.createHttpsApi()
                .post("rongyun/rong_yun.html", ApiClient.signParams(context, params)) //参数加入签名信息
                .subscribeOn(Schedulers.io()) //请求在子线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求结果在主线程中处理
                .subscribe(new ResultSubscriber<String>(context) {
                    @Override
                    public void success(GsonResult<String> res) {
                        super.success(res);
                        if (res != null) {
                            RongCloudUtil.connectWithToken(context, res.getModel());
                        }
                    }

                    // Failure also passes the model to connectWithToken, so a failure result that
                    // still carries a token connects.
                    @Override
                    public void failure(GsonResult<String> res) {
                        if (res != null) {
                            RongCloudUtil.connectWithToken(context, res.getModel());
                        }
                    }
                }));
    }

    /**
     * Hands the subscription to the activity's addSubscription. For any other kind of context it
     * is handed nowhere.
     */
    public static void addSubscription2(Context context, Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Both guards return silently: an empty token, or a chat switch other than 1, means no
     * connection attempt.
     */
    private static void connectWithToken(final Context context, final String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (GLStaticResourceUtil.getInstance().getChatSwitch() != 1) {
            return;
        }

        // Token errors and connect errors are ignored, and the token is not stored.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误。
             */
            @Override
            public void onTokenIncorrect() {

            }

            /**
             * 连接融云成功
             * @param userId 连接成功后的 UserId
             */
            @Override
            public void onSuccess(String userId) {
                // Both calls share one try, so if updating the main screen's unread count throws,
                // the token is not saved.
                try {
                    GLMainActivity.getIns().setRongMsgUnreadCount();
                    UserSessionManager.setRongToken(context, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

}
