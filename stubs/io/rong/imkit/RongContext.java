// Stand-in for the RongCloud IMKit (not served by any registry): the kit's context after RongIM.init, holding the
// message templates (MessageProvider per message body, from its @ProviderTag) and the conversation templates.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.DefaultConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongContext extends ContextWrapper {
    private static RongContext instance;
    static RongIM.ConversationBehaviorListener behaviorListener;
    /**
     * This map holds only what the app registers. The kit also registers providers for its own
     * bodies, such as text and image, and this stub leaves those bodies to the fallback in
     * getSummary.
     */
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();

    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new HashMap<>();

    private RongContext(Context base) {
        super(base);
        // Every conversation type shares one DefaultConversationProvider here. The kit registers a
        // separate provider for each type, such as private, group and system.
        DefaultConversationProvider provider = new DefaultConversationProvider();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            conversationTemplates.put(type.getName(), provider);
        }
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }

    static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag not def MessageContent type");
        }
        synchronized (messageTemplates) {
            messageTemplates.put(tag.messageContent(), provider);
        }
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        synchronized (messageTemplates) {
            return messageTemplates.get(type);
        }
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("No ConversationProviderTag added with your provider!");
        }
        conversationTemplates.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        IContainerItemProvider.ConversationProvider provider = conversationTemplates.get(conversationType);
        if (provider == null) {
            throw new IllegalArgumentException("the conversation type " + conversationType + " has no provider");
        }
        return provider.getClass().getAnnotation(ConversationProviderTag.class);
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** The summary line of a message body: its template's words, else the kit's own for the built-in bodies. */
    @SuppressWarnings("unchecked")
    public Spannable getSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = content == null ? null : getMessageTemplate(content.getClass());
        if (provider != null) {
            Spannable summary = provider.getContentSummary(content);
            if (summary != null) return summary;
        }
        String text = "";
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            text = "[图片]";
        } else if (content instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) content).getMessage();
        }
        return new SpannableString(text == null ? "" : text);
    }
}
