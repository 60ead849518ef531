/*
 * Lists topic names in an UltimateViewAdapter. addTopics appends JunTuanTopicInfoPOJO objects
 * straight into mData. bindItem reads the view type from the superclass and, for type 0, casts
 * getItem(position) to that class and binds it. Only the topic name is clickable; a tap reports
 * the holder's mPosition to the click callback given at construction.
 */
package com.mivonor.lylx.app.adapter;

import java.util.List;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class HotTopicChooseAdapter extends UltimateViewAdapter{
    public HotTopicChooseAdapter(Context context, ItemClickCallback e) {
        super(context, e);
    }

    @Override
    public long generateHeaderId(int i) {
        // Every position shares header id 0.
        return 0L;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every holder built by this path is a TopicViewHolder.
        return createTopicViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createPlainViewHolder(view, viewType);
    }

    public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder vh, int position) {
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createTopicViewHolder(ViewGroup viewType) {
        View v = mInflater.inflate(R.layout.juntuan_hot_topic_item, viewType, false);
        return new TopicViewHolder(v, mItemClickCallback);
    }


    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // getItemViewType is not overridden here, so the type comes from the superclass.
        final int type = getItemViewType(position);
        switch (type) {
            // Type 0 expects a TopicViewHolder and a JunTuanTopicInfoPOJO at that position. Unlike
            // the other types, it is not set to full span.
            case 0:
                ((TopicViewHolder) viewHolder).bindData(position, (JunTuanTopicInfoPOJO) getItem(position));
                break;
            case 1:
                // Types 1 to 3 are only set to full span. Type 1 also calls bindHeaderViewHolder,
                // which is empty here.
                setFullSpan(viewHolder.itemView);
                bindHeaderViewHolder(viewHolder, position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            default:
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Always returns null, so no header holder is produced.
        return null;
    }


    private class TopicViewHolder extends UltimateRecyclerviewViewHolder {


        private TextView topicName;

        public TopicViewHolder(View itemView, ItemClickCallback clickCallback) {
            super(itemView, clickCallback);
            topicName = UiHelper.findView(itemView, R.id.topic_name);
            // Only the name view takes clicks; the rest of the row does not.
            ClickUtil.setOnClickListener(topicName, this);
        }

        public void bindData(int position, JunTuanTopicInfoPOJO junTuanTopicInfoPOJO) {
            // Stored so that a tap reports this adapter position.
            mPosition = position;

            topicName.setText(junTuanTopicInfoPOJO.getTopicName());


        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addTopics(List<JunTuanTopicInfoPOJO> list) {
        // A null list is ignored. The topics are added as they are, and the caller must notify the
        // list.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
