/*
 * Shows a message list. Each row has the sender's avatar and name, either the text or an image
 * view, a time and a thumbnail on the right. Tapping a row opens a detail screen chosen by the
 * record type. The adapter also holds paging state for whoever loads the data: a page counter
 * starting at FIRST_PAGE, loading, noMore and refreshing flags, and a header view, all reached
 * only through getters and setters. appendItems and setItems change the data and notify the list.
 * Rows are recycled through a MessageViewHolder tag and rebound by bindItem on every getView call.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.UserMessagePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Pages are numbered from 1. resetPage goes back to this value.
     */
    public static final int FIRST_PAGE = 1;
    private final Context mContext;
    private final DisplayImageOptions mHeaderOptions;
    private List<UserMessagePOJO> items;
    private DisplayImageOptions defaultOptions;
    private boolean loading;
    private boolean noMore;
    private boolean refreshing;
    private LayoutInflater layoutInflater;
    private View headerView;
    private int page = FIRST_PAGE;

    public MessageAdapter(Context context, List<UserMessagePOJO> messageList, Handler uiHandler) {
        mContext = context;
        items = messageList;
        defaultOptions = ImageOptionsUtils.getDefaultOptions();
        int default_icon = UserSessionManager.getDefaultAvatarResId();
        // Avatars use the session's default avatar resource in all three drawable slots, and
        // MarginBitmapDisplayer draws them.
        mHeaderOptions = ImageOptionsUtils.createDisplayerOptions(default_icon, default_icon, default_icon, new MarginBitmapDisplayer());
    }

    /**
     * Adds to the current list in place and refreshes the list. A null argument or a null current
     * list changes nothing and triggers no refresh.
     */
    public void appendItems(List<UserMessagePOJO> userMessageList) {
        if (userMessageList != null && items != null) {
            items.addAll(userMessageList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only resets the counter; the loading, noMore and refreshing flags are left as they are.
     */
    public void resetPage() {
        page = FIRST_PAGE;
    }

    /**
     * Replaces the list reference and clears noMore so paging can go on after a refresh. A null
     * list is ignored and leaves noMore unchanged.
     */
    public void setItems(List<UserMessagePOJO> items) {
        if (items != null) {
            noMore = false;
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public int getPage() {
        return page;
    }

    public void nextPage() {
        // After page 1 has loaded, this moves the counter to 2.
        page++;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is created on the first getView call and reused afterwards.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(mContext);
        }
        MessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.my_ai_shai_message_item, parent, false);
            viewHolder = new MessageViewHolder();
            viewHolder.messageLayout = (LinearLayout) convertView.findViewById(R.id.aishai_message_layout);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_photo);
            viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_user_message);
            viewHolder.contentImageView = (ImageView) convertView.findViewById(R.id.tv_user_message_img);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.rightIconView = (ImageView) convertView.findViewById(R.id.iv_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        // Rows read the list directly by position, so it must hold at least getCount() items.
        bindItem(viewHolder, items.get(position));
        return convertView;
    }

    private void bindItem(MessageViewHolder holder, final UserMessagePOJO item) {
        ImageUtil.displayImage(item.getFromUserAvatar(), holder.avatarView, mHeaderOptions);
        holder.nickNameView.setText(item.getFromUserName());
        String messageContent = item.getContent();
        // Content equal to this exact string shows the image view and hides the text. The image
        // view's content is not set here. A null content throws in equals.
        if (messageContent.equals("http://images.example/8e62ee03-d0a6-41cd-83ef-fc4997f757d6.jpg")) {
            holder.contentImageView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(messageContent);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentImageView.setVisibility(View.GONE);
        }
        holder.timeView.setText(item.getCreateTime());
        ImageUtil.displayImage(item.getImgUrl(), holder.rightIconView, defaultOptions);
        // A new listener is set on every bind, so a recycled row opens its current item and not an
        // earlier one.
        holder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new page model tagged with the message-list page name is built for each tap.
                GLViewPageDataModel pageModel = new GLViewPageDataModel("消息列表页");
                // Type 2 opens a share detail using the record user and record ids, and type 3
                // opens a shop detail using the record id as the brand id. Any other type does
                // nothing.
                switch (item.getRecordType()) {
                    case 2: {
                        //跳转到某人的分享详情页
                        //传递用户id和分享id
                        long userId = item.getRecordUserId();
                        long shareId = item.getRecordId();
                        ActivityRouter.openJunTuanDetail(mContext, userId, shareId, pageModel);
                        break;
                    }
                    case 3: {
                        //跳转到某个店的店铺详情页
                        long brandId = item.getRecordId();
                        ActivityRouter.openShopDetail(mContext, brandId, pageModel);
                        break;
                    }
                }
            }
        });
    }

    class MessageViewHolder {
        LinearLayout messageLayout;
        ImageView avatarView;
        TextView nickNameView;
        TextView contentView;
        ImageView contentImageView;
        TextView timeView;
        ImageView rightIconView;
    }
}
