// Stand-in for EaseUI (Easemob's UI kit, not published to any registry): the list of a conversation's messages,
// drawn by the app's custom row provider where it offers a row, else as plain text.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends RelativeLayout {
    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private final List<EMMessage> messages = new ArrayList<>();
    private String toChatUsername;
    private int chatType;
    private EaseCustomChatRowProvider rowProvider;
    private boolean showUserNick;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.rowProvider = rowProvider;
        refresh();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }

    public ListView getListView() {
        return listView;
    }

    /** Reloads the conversation's messages from the chat SDK (none while it is not running). */
    public void refresh() {
        messages.clear();
        try {
            EMConversation conversation = EMClient.getInstance().chatManager()
                    .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
            messages.addAll(conversation.getAllMessages());
        } catch (Throwable e) {
            // chat SDK not running: nothing to show
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        listView.setSelection(messages.size() - 1);
    }

    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            // This stub never reuses convertView and never asks the provider for row types, so
            // each call builds a new row, while EaseUI's adapter recycles rows by view type.
            EaseChatRow row = rowProvider == null ? null : rowProvider.getCustomChatRow(message, position, this);
            if (row != null) {
                row.setUpView(message, position);
                return row;
            }
            // This stub draws a message with no custom row as one text line, prefixed with the
            // sender's id when showUserNick is set, while EaseUI uses its own bubble rows.
            TextView text = new TextView(parent.getContext());
            String digest = EaseCommonUtils.getMessageDigest(message, parent.getContext());
            text.setText(showUserNick ? message.getFrom() + ": " + digest : digest);
            return text;
        }
    }
}
