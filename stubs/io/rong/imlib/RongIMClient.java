// Stand-in for the RongCloud IM library (not served by any registry). There is no RongCloud server here: the
// client keeps its conversations and messages on the device (in memory), a non-empty token connects, sent
// messages are stored at once, and incoming messages enter through insertIncomingMessage.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "not connected"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        NOT_IN_GROUP(22406, "not in group"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"),
            CONNECTED(0, "connected"),
            CONNECTING(1, "connecting"),
            DISCONNECTED(2, "disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "kicked offline by other client"),
            TOKEN_INCORRECT(4, "token incorrect"),
            SERVER_INVALID(5, "server invalid");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    /** Told whenever a conversation's messages or unread count change. */
    public interface StoreObserver {
        void onStoreChanged();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> joinedGroups = new HashSet<>();
    private final Set<String> humanModeTargets = new HashSet<>();
    private final List<StoreObserver> observers = new ArrayList<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveMessageListener;
    private String currentUserId;
    /**
     * Ids count up from 1 in memory and start again at 1 each time the process starts, since
     * nothing here is persisted; the real client stores messages in a local database that outlives
     * the process.
     */
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The id sent messages are stored under, once the kit knows who is signed in. */
    public void setCurrentUserId(String userId) {
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            currentUserId = userId;
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public synchronized void addStoreObserver(StoreObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeStoreObserver(StoreObserver observer) {
        observers.remove(observer);
    }

    /** A non-empty token connects as userId (the token itself when no id is known yet). */
    public void connect(final String token, final String userId, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        // The real client gets the signed-in user id from the server when it checks the token;
        // here the id is just the one passed in, or the token string itself.
        currentUserId = TextUtils.isEmpty(userId) ? token : userId;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(currentUserId);
            }
        });
    }

    /** The RongCloud server drops this connection because the same user signed in on another device. */
    public void kickedByOtherClient() {
        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        currentUserId = null;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        final ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(status);
                }
            });
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    private synchronized Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /** Conversations, pinned ones first, then the latest message first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (types == null || types.length == 0 || contains(types, conversation.getConversationType())) {
                result.add(conversation);
            }
        }
        java.util.Collections.sort(result, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                result.add(message);
            }
        }
        return result;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            if (types == null || types.length == 0 || contains(types, conversation.getConversationType())) {
                count += conversation.getUnreadMessageCount();
            }
        }
        return count;
    }

    public synchronized int getTotalUnreadCount() {
        return getUnreadCount();
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation == null || conversation.getUnreadMessageCount() == 0) {
                return;
            }
            conversation.setUnreadMessageCount(0);
            for (Message message : messages) {
                if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                    message.setRead(true);
                }
            }
        }
        notifyObservers();
    }

    public void setConversationTitle(Conversation.ConversationType type, String targetId, String title) {
        obtainConversation(type, targetId).setConversationTitle(title);
        notifyObservers();
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            final SendMessageCallback callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(0, ErrorCode.PARAMETER_ERROR);
                }
            });
            return;
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(0, ErrorCode.IPC_DISCONNECT);
                }
            });
            return;
        }
        if (type == Conversation.ConversationType.GROUP && !isInGroup(targetId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(0, ErrorCode.NOT_IN_GROUP);
                }
            });
            return;
        }
        final Message message = store(type, targetId, currentUserId, Message.MessageDirection.SEND, content);
        message.setRead(true);
        notifyObservers();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(message.getMessageId());
            }
        });
    }

    /** Puts a message from someone else into the conversation: it counts as unread and reaches the receive listener. */
    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                         MessageContent content) {
        final Message message = store(type, targetId, senderUserId, Message.MessageDirection.RECEIVE, content);
        synchronized (this) {
            Conversation conversation = obtainConversation(type, targetId);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        notifyObservers();
        final OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // left is always 0 here; the real client passes how many messages of the
                    // current batch are still to be delivered.
                    listener.onReceived(message, 0);
                }
            });
        }
        return message;
    }

    private synchronized Message store(Conversation.ConversationType type, String targetId, String senderUserId,
                                       Message.MessageDirection direction, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(nextMessageId++);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(direction);
        message.setSentTime(System.currentTimeMillis());
        messages.add(message);
        obtainConversation(type, targetId).setLatestMessage(message);
        return message;
    }

    public boolean deleteMessages(int[] messageIds) {
        boolean removed = false;
        synchronized (this) {
            for (int id : messageIds) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getMessageId() == id) {
                        Message message = messages.remove(i);
                        Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
                        if (conversation != null) {
                            if (!message.isRead() && conversation.getUnreadMessageCount() > 0) {
                                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() - 1);
                            }
                            if (conversation.getLatestMessage() == message) {
                                List<Message> rest = getMessages(message.getConversationType(), message.getTargetId());
                                conversation.setLatestMessage(rest.isEmpty() ? null : rest.get(rest.size() - 1));
                            }
                        }
                        removed = true;
                    }
                }
            }
        }
        if (removed) {
            notifyObservers();
        }
        return removed;
    }

    public synchronized boolean isInGroup(String groupId) {
        return joinedGroups.contains(groupId);
    }

    public void joinGroup(String groupId, String groupName, final OperationCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ErrorCode.IPC_DISCONNECT);
                }
            });
            return;
        }
        synchronized (this) {
            joinedGroups.add(groupId);
            Conversation conversation = obtainConversation(Conversation.ConversationType.GROUP, groupId);
            if (!TextUtils.isEmpty(groupName)) {
                conversation.setConversationTitle(groupName);
            }
        }
        notifyObservers();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public void quitGroup(String groupId, final OperationCallback callback) {
        final boolean member;
        synchronized (this) {
            member = joinedGroups.remove(groupId);
            if (member) {
                conversations.remove(key(Conversation.ConversationType.GROUP, groupId));
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message message = messages.get(i);
                    if (message.getConversationType() == Conversation.ConversationType.GROUP && message.getTargetId().equals(groupId)) {
                        messages.remove(i);
                    }
                }
            }
        }
        if (member) {
            notifyObservers();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (member) callback.onSuccess();
                else callback.onError(ErrorCode.NOT_IN_GROUP);
            }
        });
    }

    /** Customer service: from now on this target is served by a human agent instead of the robot. */
    public synchronized void switchToHumanMode(String targetId) {
        humanModeTargets.add(targetId);
    }

    public synchronized boolean isHumanMode(String targetId) {
        return humanModeTargets.contains(targetId);
    }

    private void notifyObservers() {
        final List<StoreObserver> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (StoreObserver observer : targets) {
                    observer.onStoreChanged();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static boolean contains(Conversation.ConversationType[] types, Conversation.ConversationType type) {
        for (Conversation.ConversationType t : types) {
            if (t == type) return true;
        }
        return false;
    }
}
