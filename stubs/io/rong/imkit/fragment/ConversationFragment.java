// Stand-in for the RongCloud IMKit (not served by any registry): one conversation's screen. It lists the
// messages kept on the device (each drawn by its registered MessageProvider), hands clicks to the app's
// ConversationBehaviorListener first, marks the conversation read while shown, and has the input bar below.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment implements RongIMClient.StoreObserver {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<UIMessage> items = new ArrayList<>();
    private MessageAdapter adapter;
    private RongExtension extension;
    private ListView listView;

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(view, position, false);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(view, position, true);
                return true;
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setConversation(this, conversationType, targetId);
        root.addView(extension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreObserver(this);
        onStoreChanged();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreObserver(this);
        super.onPause();
    }

    /**
     * Each store change rebuilds the whole list from every stored message of the conversation and
     * jumps to the last row. IMKit's own fragment instead loads history a page at a time and
     * appends new messages as they arrive.
     */
    @Override
    public void onStoreChanged() {
        if (conversationType == null || adapter == null) {
            return;
        }
        items.clear();
        for (Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            items.add(UIMessage.obtain(message));
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(items.size() - 1);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
    }

    /** Nothing of the fragment's own needs closing on back, so the activity handles it. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    private void onMessageClick(View view, int position, boolean longClick) {
        UIMessage message = items.get(position);
        RongIM.ConversationBehaviorListener listener = RongContext.getInstance() == null ? null
                : RongContext.getInstance().getConversationBehaviorListener();
        if (listener != null) {
            boolean handled = longClick ? listener.onMessageLongClick(getActivity(), view, message.getMessage())
                    : listener.onMessageClick(getActivity(), view, message.getMessage());
            if (handled) {
                return;
            }
        }
        IContainerItemProvider.MessageProvider provider = template(message);
        if (provider != null) {
            View content = ((ViewGroup) view).findViewWithTag(TAG_CONTENT);
            View itemView = content instanceof ProviderContainerView && ((ProviderContainerView) content).getChildCount() > 0
                    ? ((ProviderContainerView) content).getChildAt(0) : view;
            if (longClick) provider.onItemLongClick(itemView, position, message.getContent(), message);
            else provider.onItemClick(itemView, position, message.getContent(), message);
        }
    }

    private static IContainerItemProvider.MessageProvider template(UIMessage message) {
        if (RongContext.getInstance() == null || message.getContent() == null) {
            return null;
        }
        return RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
    }

    private static final String TAG_CONTENT = "rc_content";

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            final UIMessage message = items.get(position);
            LinearLayout row = new LinearLayout(context);
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            row.setGravity(send ? Gravity.END : Gravity.START);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            AsyncImageView portrait = new AsyncImageView(context);
            if (message.getUserInfo() != null && message.getUserInfo().getPortraitUri() != null) {
                portrait.setAvatar(message.getUserInfo().getPortraitUri().toString(), 0);
            }
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance() == null ? null
                            : RongContext.getInstance().getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(v.getContext(), message.getConversationType(), message.getUserInfo());
                    }
                }
            });
            ProviderContainerView container = new ProviderContainerView(context);
            container.setTag(TAG_CONTENT);
            IContainerItemProvider.MessageProvider provider = template(message);
            if (provider != null) {
                View content = container.inflate(provider);
                provider.bindView(content, position, message.getContent(), message);
            } else {
                TextView text = new TextView(context);
                text.setText(RongContext.getInstance() == null ? "" : RongContext.getInstance().getSummary(message.getContent()));
                container.addView(text);
            }
            if (send) {
                row.addView(container);
                row.addView(portrait, new LinearLayout.LayoutParams(size, size));
            } else {
                row.addView(portrait, new LinearLayout.LayoutParams(size, size));
                row.addView(container);
            }
            return row;
        }
    }
}
