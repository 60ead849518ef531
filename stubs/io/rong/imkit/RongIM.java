// Stand-in for the RongCloud IMKit (not served by any registry): the kit's entry point on top of the on-device
// RongIMClient. It keeps the user/group info caches (consulting the app's providers on a miss), counts unread
// messages for its observers, and opens conversations through the rong:// intent the app's ConversationAct handles.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static RongIM instance;

    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private Conversation.ConversationType[] readReceiptTypes = new Conversation.ConversationType[0];

    private RongIM() {
        RongIMClient.getInstance().addStoreObserver(new RongIMClient.StoreObserver() {
            @Override
            public void onStoreChanged() {
                notifyUnreadObservers();
            }
        });
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                EventBus.getDefault().post(status);
            }
        });
    }

    /**
     * The kit's init also reads the app key from the manifest and initialises RongIMClient with
     * it. Here it only sets up RongContext and the RongIM instance.
     */
    public static void init(Context context) {
        RongContext.init(context);
        getInstance();
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /**
     * With the kit, the user id comes from the server's answer to the token. Here the id from
     * setCurrentUserInfo is passed instead, so it is null unless setCurrentUserInfo ran before
     * this.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        UserInfo current = getInstance().currentUserInfo;
        RongIMClient.getInstance().connect(token, current == null ? null : current.getUserId(), callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        getInstance().userInfoProvider = provider;
        getInstance().cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        getInstance().groupInfoProvider = provider;
        getInstance().cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.behaviorListener = listener;
    }

    /**
     * The kit hands the type to RongIMClient so that messages of it can be encoded and decoded.
     * Here it is only added to messageTypes.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!getInstance().messageTypes.contains(type)) {
            getInstance().messageTypes.add(type);
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.registerMessageTemplate(provider);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) {
            refreshUserInfoCache(userInfo);
            RongIMClient.getInstance().setCurrentUserId(userInfo.getUserId());
        }
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        groupCache.put(group.getId(), group);
        RongIMClient.getInstance().setConversationTitle(Conversation.ConversationType.GROUP, group.getId(), group.getName());
    }

    /** The cached user, else the app's provider is asked (and its answer cached when caching is on). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        synchronized (this) {
            UserInfo cached = userCache.get(userId);
            if (cached != null) return cached;
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        synchronized (this) {
            Group cached = groupCache.get(groupId);
            if (cached != null) return cached;
        }
        Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            synchronized (this) {
                groupCache.put(groupId, group);
            }
        }
        return group;
    }

    /**
     * pushContent and pushData are ignored here. With the kit they give the text and the extra
     * data of the push notification that an offline receiver gets.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        if (content != null && messageAttachedUserInfo && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        RongIMClient.getInstance().sendMessage(type, targetId, content, callback);
    }

    /**
     * The deletion and the callback happen on the caller's thread here; the kit deletes
     * asynchronously.
     */
    public void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = RongIMClient.getInstance().deleteMessages(messageIds);
        if (callback != null) {
            if (removed) callback.onSuccess(true);
            else callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
        }
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException();
        }
        if (!TextUtils.isEmpty(title)) {
            RongIMClient.getInstance().setConversationTitle(type, targetId, title);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void joinGroup(String groupId, String groupName, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinGroup(groupId, groupName, callback);
    }

    public void quitGroup(String groupId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitGroup(groupId, callback);
    }

    public int getTotalUnreadCount() {
        return RongIMClient.getInstance().getTotalUnreadCount();
    }

    /** The observer hears the current count at once and again whenever it changes. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, types);
        }
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    public synchronized void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    private void notifyUnreadObservers() {
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> targets;
        synchronized (this) {
            targets = new LinkedHashMap<>(unreadObservers);
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : targets.entrySet()) {
            entry.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
        }
    }

    public void enableNewComingMessageIcon(boolean state) {
        newComingMessageIcon = state;
    }

    public boolean isNewComingMessageIconEnabled() {
        return newComingMessageIcon;
    }

    public void enableUnreadMessageIcon(boolean state) {
        unreadMessageIcon = state;
    }

    public boolean isUnreadMessageIconEnabled() {
        return unreadMessageIcon;
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes = types == null ? new Conversation.ConversationType[0] : types;
    }

    public boolean isReadReceiptConversationType(Conversation.ConversationType type) {
        return Arrays.asList(readReceiptTypes).contains(type);
    }
}
