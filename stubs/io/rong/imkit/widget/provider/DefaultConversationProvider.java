// Stand-in for the RongCloud IMKit (not served by any registry): the kit's conversation-list row (title over the
// latest message's summary), used for every conversation type.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class DefaultConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Only a title and a one-line summary are built; the kit's own row also shows the
        // portrait, the sent time and an unread count.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setSingleLine();
        TextView content = new TextView(context);
        content.setSingleLine();
        content.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(title);
        layout.addView(content);
        return layout;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        LinearLayout layout = (LinearLayout) view;
        ((TextView) layout.getChildAt(0)).setText(data.getUIConversationTitle());
        ((TextView) layout.getChildAt(1)).setText(getSummary(data));
    }

    @Override
    public Spannable getSummary(UIConversation data) {
        return data.getConversationContent();
    }
}
