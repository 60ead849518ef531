/*
 * Shows a paged list of topic cards with an optional trailing no-more row. Callers append pages
 * with addTopics and finish with addNoMoreItem, and each ListItem's mType picks the holder: 0 for
 * a topic card, 5 for the no-more row. Card images are as wide as the screen minus 20dp, and each
 * card's image height is derived from the topic's width-to-height proportion. Taps on a card reach
 * the item click callback, and the card carries its topic as the view tag.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class JunTuanTopicListAdapter extends UltimateViewAdapter {

    /**
     * Card image width in px, computed once: screen width minus 20dp, for example 1080 - 60 = 1020
     * at density 3.
     */
    private int mImageWidth;

    public JunTuanTopicListAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);

        mImageWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
    }

    public class ListItem {
        public int mType;
        JunTuanTopicInfoPOJO topicInfo;

        public ListItem(int type) {
            mType = type;
        }
    }

    /**
     * Type 5 must differ from 0 to 3, which bindViewHolderForType uses for topic cards and base
     * rows.
     */
    private class ListViewTypes extends VIEW_TYPES {
        static final int noMoreType = 5;
    }

    /**
     * Appends one type 0 row per topic without clearing; mData must already exist, and the adapter
     * is not notified here.
     */
    public void addTopics(List<JunTuanTopicInfoPOJO> topicInfoPOJOs) {
        for (JunTuanTopicInfoPOJO topicInfoPOJO : topicInfoPOJOs) {
            ListItem item = new ListItem(0);
            item.topicInfo = topicInfoPOJO;
            mData.add(item);
        }
    }

    /**
     * Appends the no-more row; call it after the last page, because topics added afterwards would
     * land below it.
     */
    public void addNoMoreItem(){
        ListItem item = new ListItem(ListViewTypes.noMoreType);
        mData.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions without a ListItem fall back to the base adapter's type.
        ListItem item = (ListItem)getItem(position);
        return (item != null) ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createBaseViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createBaseViewHolder(view, viewType);
    }

    /**
     * No header holder is created for this list.
     */
    public UltimateRecyclerviewViewHolder createNoHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createNoHolder(parent);
    }

    /**
     * Topic card holder, reached through the one-argument onCreateViewHolder.
     */
    public UltimateRecyclerviewViewHolder createTopicHolder(ViewGroup parent) {
        View topicView = mInflater.inflate(R.layout.juntuan_topic_item, parent, false);
        return new JunTuanTopicListAdapter.TopicHolder(topicView, mItemClickCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createTopicHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    /**
     * Only the no-more row has its own layout; topic cards and other types are handed to the base
     * adapter.
     */
    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        switch (viewType) {
            case ListViewTypes.noMoreType:
                View noMoreView = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                holder = new UltimateRecyclerviewViewHolder(noMoreView);
                break;
            default:
                holder = (UltimateRecyclerviewViewHolder)super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderForType((UltimateRecyclerviewViewHolder)holder, position);
    }

    public void bindViewHolderForType(UltimateRecyclerviewViewHolder holder, int position) {
        // The no-more row, type 5, falls to the default case and needs no binding.
        switch (getItemViewType(position)) {
            case 0:
                ListItem item = (ListItem)getItem(position);
                ((TopicHolder)holder).bindTopic(position, item.topicInfo);
                break;
            case 2:
                setFullSpan(holder.itemView);
                break;
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindBaseHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Hook for base rows of type 1 and for onBindHeaderViewHolder; it does nothing here.
     */
    public void bindBaseHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBaseHolder((UltimateRecyclerviewViewHolder)holder, position);
    }

    private class TopicHolder extends UltimateRecyclerviewViewHolder{
        private ImageView mImage;
        private TextView contentText;
        private TextView nameText;
        private TextView joinedNumText;
        private View mLayout;

        TopicHolder(View view, ItemClickCallback callback){
            super(view, callback);
            mImage = (ImageView)UiHelper.findView(view, R.id.topic_image);

            contentText = (TextView)UiHelper.findView(view, R.id.topic_content);
            nameText = (TextView)UiHelper.findView(view, R.id.topic_name);
            joinedNumText = (TextView)UiHelper.findView(view, R.id.topic_joined_num);

            mLayout = UiHelper.findView(view, R.id.topic_layout);
            // Taps anywhere on the card layout, not only on the image, go to the holder and its
            // item click callback.
            ClickUtil.setNoFastClick(mLayout, this);
        }

        public void bindTopic(int position, JunTuanTopicInfoPOJO infoPOJO){
            mPosition = position;
            // Height keeps the topic's ratio: with a 1020 px width and proportion 2.0 the image is
            // 1020 x 510.
            int height = (int)(1f * mImageWidth / infoPOJO.getProportion());

            // Layout params are set on every bind because each topic can have a different height;
            // the cast assumes the image sits in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mImage.getLayoutParams();
            params.width = mImageWidth;
            params.height = height;
            mImage.setLayoutParams(params);

            ImageOptionsUtils.applySize(mImageWidth, height, mImage);
            ImageUtil.displayRoundedImage(infoPOJO.getTopicImgUrl(), mImage);

            // The topic is stored on the clickable layout so click handling can read it back from
            // the view.
            mLayout.setTag(infoPOJO);
            contentText.setText(infoPOJO.getTopicDesc());
            nameText.setText(infoPOJO.getTopicName());
            joinedNumText.setText(String.valueOf(infoPOJO.getParticipants()));
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }
}
