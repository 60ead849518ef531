/*
 * Builds the rows of a topic feed for one RecyclerView. Each page becomes wrapper items that carry
 * a view type, and holders are created and bound by that type. addPojoData appends a spacer row,
 * an optional row of recommended topics, and then one row per topic through addTopicList.
 * addTopicList also keeps running position and size cursors and the last topic's timestamp.
 * clear() resets those cursors before emptying the data. Topic holders and recommend-topic holders
 * get one lazily created RecycledViewPool.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInRecommendTopicListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInTopicListViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLZuiInListDataItem;
import com.mivonor.lylx.app.pojo.ZuiInListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 最in说列表的适配器
 */
public class GLZuiInListAdapter extends UltimateViewAdapter {

    /**
     * 当前查询时间戳
     */
    private long lastUpdateTimeStamp = 0;
    /**
     * 复用的item下面分区RecyclerView的Pool （内部的RecyclerView必须用同一个Pool）
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * 话题数据的位置和数量游标
     */
    private int dataPosition = 0;
    /**
     * Running total of topics added since the last clear(); each topic row stores the total as it
     * stood when its batch was added, while dataPosition gives the row's own index among topics.
     */
    private int dataSize = 0;

    /**
     * Row type ids stored in each item's mType; topic rows use 0 rather than a constant from this
     * class.
     */
    private final class ListViewTypes extends VIEW_TYPES {
        static final int SPACE = 1000;
        static final int NO_MORE = 5;
        static final int RECOMMEND_TOPIC = 1001;
    }

    public GLZuiInListAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    /**
     * 重置时间戳
     */
    public void resetLastUpdateTimeStamp() {
        lastUpdateTimeStamp = 0;
    }

    /**
     * 添加列表数据：间隔、推荐话题和话题列表
     */
    public void addPojoData(ZuiInListPOJO mDynamicData) {

        GLZuiInListDataItem dataItem;

        // A spacer row is appended on every call, even when the page has no recommended topics and
        // no topics, so a second call without clear() adds a second spacer.
        dataItem = new GLZuiInListDataItem(ListViewTypes.SPACE);
        mData.add(dataItem);

        List<ZuiInTopicListPOJO> zuiInTopicListPOJOs = mDynamicData.getRecommendTopicList();
        // The recommend row is added only for a non-empty list; it carries the whole list and is
        // shown as a single row.
        if (!CollectionUtil.isCollectionEmpty(zuiInTopicListPOJOs)) {
            dataItem = new GLZuiInListDataItem(ListViewTypes.RECOMMEND_TOPIC);
            dataItem.mRecommendTopicLists = zuiInTopicListPOJOs;
            mData.add(dataItem);
        }

        addTopicList(mDynamicData.getTopicList());
    }

    public void addTopicList(List<ZuiInTopicListPOJO> topicListPOJOs) {

        if (!CollectionUtil.isCollectionEmpty(topicListPOJOs)) {

            // dataSize grows by the whole batch before the loop, so every row of a batch records
            // the same total. A first batch of 3 topics gives positions 0, 1, 2 with size 3. A
            // second batch of 2 gives positions 3, 4 with size 5, and the earlier rows still hold
            // 3.
            int nowDataSize = topicListPOJOs.size();
            dataSize += nowDataSize;

            for (int i = 0; i < nowDataSize; i++) {

                ZuiInTopicListPOJO pojo = topicListPOJOs.get(i);

                // Only the batch's last topic sets lastUpdateTimeStamp; an empty or null batch
                // leaves the previous value.
                if (i == nowDataSize - 1) {
                    lastUpdateTimeStamp = pojo.getLastUpdateTimeStamp();
                }

                // Type 0 marks a topic row.
                GLZuiInListDataItem dataItem = new GLZuiInListDataItem(0);
                dataItem.mDataPosition = dataPosition;
                dataItem.mDataSize = dataSize;
                dataItem.mTopicList = pojo;
                mData.add(dataItem);

                // dataPosition counts topics only, not spacer, recommend or no-more rows, so it
                // can differ from the adapter position.
                dataPosition++;
            }
        }
    }

    @Override
    public void clear() {
        // Cursors are reset before the base clear so the next addTopicList numbers topics from 0
        // again; recycledViewPool is kept.
        resetLastUpdateTimeStamp();
        dataPosition = 0;
        dataSize = 0;
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {

        GLZuiInListDataItem dataItem = getItem(position);
        // Rows report the type stored in their item; when getItem yields null, the base class
        // decides the type.
        return dataItem != null ? dataItem.mType : super.getItemViewType(position);
    }

    //添加一个没有更多的item
    public void addNoMoreItem() {
        // Like the other add methods here, this only appends to mData and makes no notify call, so
        // the caller must refresh the adapter.
        GLZuiInListDataItem dataItem = new GLZuiInListDataItem(ListViewTypes.NO_MORE);
        mData.add(dataItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header creation goes to createFooterViewHolder, which returns null.
        return createFooterViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createTopicViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int position) {
        return createViewHolderFromView(view, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCustomViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderByType((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position shares header id 0.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createTopicViewHolder(ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.item_zuiin_topic_list, parent, false);
        // The pool is created here if no recommend row created it first, so both holder kinds end
        // up sharing one pool.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        return new GLZuiInTopicListViewHolder(mContext, 100, view, mItemClickCallback, recycledViewPool);
    }

    public UltimateRecyclerviewViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;

        // Topic rows (type 0) are not matched here and fall to the base onCreateViewHolder in the
        // default branch.
        switch (viewType) {
            case ListViewTypes.SPACE: {
                View view = mInflater.inflate(R.layout.item_view_space, parent, false);
                viewHolder = new GLSpaceViewHolder(view);
                break;
            }
            case ListViewTypes.RECOMMEND_TOPIC: {
                if (recycledViewPool == null) {
                    recycledViewPool = new RecyclerView.RecycledViewPool();
                }
                View view = mInflater.inflate(R.layout.item_zuiin_recomment_topic_list, parent, false);
                viewHolder = new GLZuiInRecommendTopicListViewHolder(mContext, view, mItemClickCallback, recycledViewPool);
                break;
            }
            case ListViewTypes.NO_MORE: {
                View view = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                // Full span is set when the no-more row is created, since no case in
                // bindViewHolderByType touches this row type.
                setFullSpan(view);
                viewHolder = new UltimateRecyclerviewViewHolder(view);
            }
            break;
            default:
                viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    public void bindCustomViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public UltimateRecyclerviewViewHolder createViewHolderFromView(View v, int type) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public void bindViewHolderByType(UltimateRecyclerviewViewHolder holder, int position) {
        GLZuiInListDataItem dataItem = getItem(position);
        // Every bound row is set to full span. Only topic and recommend rows read from the item,
        // so dataItem must be non-null for those two types.
        switch (getItemViewType(position)) {
            case 0: {
                setFullSpan(holder.itemView);
                GLZuiInTopicListViewHolder viewHolder = (GLZuiInTopicListViewHolder) holder;
                viewHolder.bindTopic(position, dataItem.mTopicList);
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
            case ListViewTypes.SPACE: {
                setFullSpan(holder.itemView);
                break;
            }
            case ListViewTypes.RECOMMEND_TOPIC: {
                setFullSpan(holder.itemView);
                GLZuiInRecommendTopicListViewHolder viewHolder = (GLZuiInRecommendTopicListViewHolder) holder;
                viewHolder.bindData(position, dataItem.mRecommendTopicLists);
                break;
            }
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        // Delegates to the base addFooterView; the data list and the paging cursors are not
        // touched.
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreView() {
        removeFooterView();
    }

    @Override
    public GLZuiInListDataItem getItem(int position) {
        // The cast requires mData to hold only GLZuiInListDataItem objects, which every add method
        // in this class supplies.
        return (GLZuiInListDataItem) super.getItem(position);
    }
}
