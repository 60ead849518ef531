// Stand-in for the RongCloud IMKit (not served by any registry): the item templates the kit's lists draw with.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    /** Draws one message body inside a conversation; chosen by the @ProviderTag on the subclass. */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        public abstract void bindView(View view, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        public void onItemLongClick(View view, int position, K content, UIMessage message) {
        }
    }

    /** Draws one row of the conversation list. */
    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T> {

        void bindView(View view, int position, T data);

        Spannable getSummary(T data);
    }
}
