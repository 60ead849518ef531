/*
 * Shows a list of recommended topics, each as a card with an image, a name and a follow icon. The
 * data list holds ZuiInTopicListPOJO objects directly, appended through addAll.
 * bindViewHolderByType casts each one when binding a topic row. TopicViewHolder sets the card's
 * horizontal margins from its position and the adapter's data size, so first, middle and last
 * cards get different spacing.
 */
package com.mivonor.lylx.app.adapter;

import java.util.List;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * 推荐话题列表adapter
 */
public class GLZuiInRecommendTopicItemAdapter extends UltimateViewAdapter {

    public GLZuiInRecommendTopicItemAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderByType((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createFooterViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createTopicViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int position) {
        return createViewHolderFromView(view, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCustomViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public UltimateRecyclerviewViewHolder createViewHolderFromView(View v, int type) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public void bindCustomViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * 创建话题类型的 ViewHolder
     */
    public UltimateRecyclerviewViewHolder createTopicViewHolder(ViewGroup parent) {
        // Every topic row gets this inner-class holder, which can read the enclosing adapter's
        // data size while binding.
        final View view = mInflater.inflate(R.layout.item_recomment_topic_item, parent, false);
        return new TopicViewHolder(view, mItemClickCallback);
    }

    /**
     * 绑定对应类型的 ViewHolder
     */
    public void bindViewHolderByType(UltimateRecyclerviewViewHolder holder, int position) {

        // Type 0 rows are topics; unlike the other row types they are not set to full span.
        switch (getItemViewType(position)) {
            case 0: {
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                // The cast requires mData to hold only ZuiInTopicListPOJO objects, as addAll
                // supplies.
                ZuiInTopicListPOJO topicList = (ZuiInTopicListPOJO) getItem(position);
                topicViewHolder.bindTopic(position, topicList);
                break;
            }
            case 1: //empty view
            {
                setFullSpan(holder.itemView);
                bindCustomViewHolder(holder, position);
                break;
            }
            case 2: //only show item footer
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    private class TopicViewHolder extends UltimateRecyclerviewViewHolder {

        private final RelativeLayout topicItemLayout;
        private final ImageView topicImage;
        private final TextView topicName;
        private final ImageView followImage;

        /**
         * The card, image, name and follow icon each register this holder as their click listener,
         * so taps on any of them are handled by the same holder.
         */
        TopicViewHolder(View view, ItemClickCallback callback) {
            super(view, callback);
            this.topicItemLayout = (RelativeLayout) UiHelper.findView(view, R.id.rlTopicItem);
            this.topicImage = (ImageView) UiHelper.findView(view, R.id.ivTopicImg);
            this.topicName = (TextView) UiHelper.findView(view, R.id.tvTopicName);
            this.followImage = (ImageView) UiHelper.findView(view, R.id.ivRecommentFollow);

            ClickUtil.setOnClickListener(topicItemLayout, this);
            ClickUtil.setOnClickListener(topicImage, this);
            ClickUtil.setOnClickListener(topicName, this);
            ClickUtil.setOnClickListener(followImage, this);
        }

        public void bindTopic(int position, ZuiInTopicListPOJO pojo) {

            // Holders are reused across positions, so the stored position is refreshed on every
            // bind.
            this.mPosition = position;

            // Every card gets a 10dp left margin, and only the last card gets a 10dp right margin.
            // With 3 items, positions 0 and 1 get a right margin of 0 and position 2 gets 10dp. A
            // single item is position 0, so it takes the first branch and gets no right margin.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (position == 0) {
                lp.leftMargin = DeviceUtil.dp2px(10.0F);
                lp.rightMargin = 0;
            } else {
                lp.leftMargin = DeviceUtil.dp2px(10.0F);
                if (position == GLZuiInRecommendTopicItemAdapter.this.getDataSize() - 1) {
                    lp.rightMargin = DeviceUtil.dp2px(10.0F);
                } else {
                    lp.rightMargin = 0;
                }
            }
            // The params are set back so the changed margins apply to the reused view.
            itemView.setLayoutParams(lp);

            String topicImageUrl = pojo.getTopicImg();
            ImageUtil.displayRoundedImage(topicImageUrl, topicImage);
            topicName.setText(pojo.getTopicName());
            boolean isFollowed = pojo.isFollowed();
            // A followed topic shows the grey followed icon; otherwise the red follow icon is
            // shown.
            followImage.setImageResource(isFollowed ? R.drawable.icon_followed_grey : R.drawable.icon_follow_red);

        }

    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addAll(List<ZuiInTopicListPOJO> list) {
        if (list != null) {
            // Items are appended as given, with no filtering of duplicates.
            mData.addAll(list);
        }
    }
}
