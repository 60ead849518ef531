// Stand-in for the RongCloud IMKit (not served by any registry): a conversation as the conversation list shows it.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private final boolean gathered;
    private String title;
    private Uri iconUrl;

    private UIConversation(Conversation conversation, boolean gathered) {
        this.conversation = conversation;
        this.gathered = gathered;
        title = conversation.getConversationTitle();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
            if (group != null) {
                title = group.getName();
                iconUrl = group.getPortraitUri();
            }
        } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            if (user != null) {
                title = user.getName();
                iconUrl = user.getPortraitUri();
            }
        }
        if (title == null) {
            title = conversation.getTargetId();
        }
    }

    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        return new UIConversation(conversation, gathered);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public boolean getConversationGatherState() {
        return gathered;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    /** The latest message's summary, as its registered message provider words it. */
    @SuppressWarnings("unchecked")
    public Spannable getConversationContent() {
        MessageContent content = conversation.getLatestMessageContent();
        if (content == null) {
            return new SpannableString("");
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance() == null ? null
                : RongContext.getInstance().getMessageTemplate(content.getClass());
        Spannable summary = provider == null ? null : provider.getContentSummary(content);
        return summary == null ? new SpannableString("") : summary;
    }
}
