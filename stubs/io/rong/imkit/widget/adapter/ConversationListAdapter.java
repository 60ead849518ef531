// Stand-in for the RongCloud IMKit (not served by any registry): the conversation list's adapter; each row is
// drawn by the conversation template of its type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ConversationListAdapter extends BaseAdapter {
    private final List<UIConversation> items = new ArrayList<>();
    private final Context context;

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIConversation conversation) {
        items.add(conversation);
    }

    public void addCollection(Collection<UIConversation> conversations) {
        items.addAll(conversations);
    }

    public void remove(int position) {
        items.remove(position);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(context, position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * Each row is only a bare provider container, so only what the conversation template draws
     * appears. IMKit's adapter inflates its own item layout with portrait and unread badge and
     * fills them in bindView.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        return new ProviderContainerView(context);
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIConversation data) {
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance()
                .getConversationTemplate(data.getConversationType().getName());
        View content = ((ProviderContainerView) view).inflate(provider);
        provider.bindView(content, position, data);
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
