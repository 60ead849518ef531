/*
 * Shows a list of topics, each with a rounded image, a name and an information count. Each item
 * holder adjusts its own margins depending on whether it is the first, a middle or the last item.
 * Items are plain ZuiInTopicListPOJO objects in mData, with no wrapper. setData replaces them
 * without notifying the view. Clicks on the item layout, the image and the name all go to the
 * holder, which is wired to the adapter's item click callback.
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

public class GLZuiInSubjectTopicListItemAdapter extends UltimateViewAdapter {

    public GLZuiInSubjectTopicListItemAdapter(final Context context, final ItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public int getItemViewType(final int position) {
        // Returns the base type unchanged. bindItem binds topic data only for type 0.
        return super.getItemViewType(position);
    }

    /**
     * No header view is built, and every position reports header id 0.
     */
    public UltimateRecyclerviewViewHolder createHeaderViewHolder(final ViewGroup viewGroup) {
        return null;
    }

    public UltimateRecyclerviewViewHolder newViewHolder(final View view, final int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(final ViewGroup viewGroup) {
        return new TopicListItemHolder(
                mInflater.inflate(R.layout.item_zuiin_topic_list_item, viewGroup, false), mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createItemViewHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createHeaderViewHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int position) {
        return newViewHolder(view, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    /**
     * Types 1 to 3 only get full span, and type 1 also calls the empty header hook. Type 0 casts
     * the item to ZuiInTopicListPOJO, so every object in mData must be of that type.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1: {
                setFullSpan(holder.itemView);
                bindHeaderViewHolder(holder, position);
                break;
            }
            case 2:
            case 3: {
                setFullSpan(holder.itemView);
                break;
            }
            case 0: {
                setFullSpan(holder.itemView);
                ((TopicListItemHolder) holder).bindTopic(position, (ZuiInTopicListPOJO) getItem(position));
            }
        }
    }

    public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    private class TopicListItemHolder extends UltimateRecyclerviewViewHolder {

        private final RelativeLayout topicItemLayout;
        private final ImageView topicImage;
        private final TextView topicNameText;
        private final TextView informationNumText;

        TopicListItemHolder(final View view, final ItemClickCallback itemClickCallback) {
            super(view, itemClickCallback);
            topicItemLayout = (RelativeLayout) UiHelper.findView(view, R.id.rlTopicItem);
            topicImage = (ImageView) UiHelper.findView(view, R.id.ivTopicImg);
            topicNameText = (TextView) UiHelper.findView(view, R.id.tvTopicName);
            informationNumText = (TextView) UiHelper.findView(view, R.id.tvInformationNum);
            // The information count text is not bound to a click handler. Only the outer layout,
            // the image and the name forward clicks.
            ClickUtil.bindClick(topicItemLayout, this);
            ClickUtil.bindClick(topicImage, this);
            ClickUtil.bindClick(topicNameText, this);
        }

        /**
         * mPosition is set again on every bind because RecyclerView reuses holders for different
         * positions.
         */
        public void bindTopic(final int position, final ZuiInTopicListPOJO topicPOJOs) {
            mPosition = position;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Example with 3 items: position 0 gets left 20dp and right 0, position 1 gets left
            // 10dp and right 0, and position 2 gets left 10dp and right 20dp. A single item
            // matches the first branch, so it gets no right margin.
            if (mPosition == 0) {
                params.leftMargin = DeviceUtil.dp2px(20.0F);
                params.rightMargin = 0;
            } else {
                params.leftMargin = DeviceUtil.dp2px(10.0F);
                // The last item is detected from the adapter's current data size. If items are
                // appended, the old last item keeps its 20dp right margin until it is bound again.
                if (mPosition == getDataSize() - 1) {
                    params.rightMargin = DeviceUtil.dp2px(20.0F);
                } else {
                    params.rightMargin = 0;
                }
            }
            // The layout params are set back on the view so that the changed margins take effect.
            itemView.setLayoutParams(params);
            ImageUtil.displayRoundedImage(topicPOJOs.getTopicImg(), topicImage);
            topicNameText.setText(topicPOJOs.getTopicName());
            informationNumText.setText(String.valueOf(topicPOJOs.getInformationNum()));
        }
    }

    /**
     * 替换数据（不刷新，由调用方通知刷新）
     */
    public void setData(List<ZuiInTopicListPOJO> list) {
        // The old items are dropped even when list is null, which leaves the adapter empty.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
    }
}
