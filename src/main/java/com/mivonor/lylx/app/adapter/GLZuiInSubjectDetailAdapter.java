/*
 * Builds the row list for a subject detail screen and turns each row into the matching view
 * holder. addTopicDetail appends a spacer row and a topic-info row, then stores the topic list and
 * the position at which it should be shown. addInformationList appends information rows page by
 * page and inserts the topic list row once the running count of information rows reaches the
 * stored position. The counter, the stored topic list and the last update timestamp carry over
 * between pages until clear() resets them. The add methods change mData directly and do not notify
 * the view.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInInformationViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInSubjectDetailTopicListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInTopicInfoDetailViewHolder;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLSubjectDetailDataItem;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLZuiInSubjectDetailAdapter extends UltimateViewAdapter {
    /**
     * Holds the update time of the last item from the most recent non-empty information page. It
     * is 0 after construction or clear().
     */
    private long lastUpdateTimeStamp = 0L;
    /**
     * This is a 1-based count of information rows after which the topic list row is inserted. -1,
     * 0 or any negative value never matches, because informationIndex + 1 is always at least 1.
     */
    private int showTopicListPosition = -1;
    /**
     * Set by addTopicDetail and kept until clear(), so that later pages can still insert the topic
     * list.
     */
    private List<ZuiInTopicListPOJO> mTopicListPOJOs = null;
    /**
     * Counts information rows added across all addInformationList calls since the last clear(),
     * not just within the current page.
     */
    private int informationIndex = 0;

    /**
     * Only topic-info holders receive this callback. Every other holder gets mItemClickCallback.
     */
    private final ImageScrollCallback topicCallback;
    
    /**
     * Information rows use type 0, and bindItem treats base types 1 to 3 separately. These extra
     * types use values outside 0 to 3 so that they do not collide with those.
     */
    private final class DetailItemTypes extends VIEW_TYPES {
        static final int TYPE_TOPIC_INFO = 101;
        static final int TYPE_TOPIC_LIST = 102;
        static final int TYPE_SPACE = 100;
        static final int TYPE_NO_MORE = 5;
    }

    public GLZuiInSubjectDetailAdapter(final Context context, final ItemClickCallback callback,
                                       final ImageScrollCallback imageScrollCallback) {
        super(context, callback);
        this.topicCallback = imageScrollCallback;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public void resetLastUpdateTimeStamp() {
        this.lastUpdateTimeStamp = 0l;
    }

    /**
     * Appends rows in the order spacer, topic info, then the first page of information. It should
     * be called on an empty adapter so that the topic info sits at the top.
     */
    public void addTopicDetail(final ZuiInTopicDetailPOJO topicDetailPOJO) {
        final GLSubjectDetailDataItem spaceItem = new GLSubjectDetailDataItem(DetailItemTypes.TYPE_SPACE);
        mData.add(spaceItem);

        final GLSubjectDetailDataItem topicInfoItem = new GLSubjectDetailDataItem(DetailItemTypes.TYPE_TOPIC_INFO);
        topicInfoItem.mTopicDetailPOJO = topicDetailPOJO;
        mData.add(topicInfoItem);

        // These two fields are set before addInformationList runs, so the first page can already
        // insert the topic list. The topic list item keeps a reference to mTopicListPOJOs.
        showTopicListPosition = topicDetailPOJO.getShowTopicListPosition();
        mTopicListPOJOs = topicDetailPOJO.getTopicList();

        addInformationList(topicDetailPOJO.getInformationList());
    }

    /**
     * Example: with showTopicListPosition = 3, a first page of 2 items uses indexes 0 and 1 and
     * inserts nothing. On the next page, the first item has index 2, 2 + 1 == 3 holds, and the
     * topic list row follows it. A null or empty list adds nothing and leaves every field
     * unchanged.
     */
    public void addInformationList(final List<ZuiInInformationListPOJO> informationList) {
        if (!CollectionUtil.isCollectionEmpty(informationList)) {
            int itemCount = informationList.size();
            for (int i = 0; i < itemCount; i++) {
                ZuiInInformationListPOJO informationListPOJO = informationList.get(i);
                addInformationItem(itemCount, i, informationListPOJO);
                // the topic list is inserted right after the configured information item
                if ((showTopicListPosition == informationIndex + 1 && !CollectionUtil.isCollectionEmpty(mTopicListPOJOs))) {
                    final GLSubjectDetailDataItem topicListItem =
                            new GLSubjectDetailDataItem(DetailItemTypes.TYPE_TOPIC_LIST);
                    topicListItem.mTopicListPOJOs = mTopicListPOJOs;
                    mData.add(topicListItem);
                }
                // The index is incremented after the check, so the check compares the 1-based
                // position of the item just added.
                informationIndex++;
            }
        }
    }

    private void addInformationItem(int itemCount, int i, ZuiInInformationListPOJO informationListPOJO) {
        // Only the last item of this call updates the timestamp. Each page therefore overwrites
        // the value from the previous page.
        if (i == itemCount - 1) {
            // 最后一条的更新时间
            lastUpdateTimeStamp = informationListPOJO.getLastUpdateTimeStamp();
        }
        // Type 0 marks an information row. bindItem depends on this value.
        GLSubjectDetailDataItem informationItem = new GLSubjectDetailDataItem(0);
        informationItem.mInformationListPOJO = informationListPOJO;
        mData.add(informationItem);
    }

    /**
     * Resets all paging state before clearing the rows, so the next addTopicDetail and its pages
     * start counting from 0 again.
     */
    @Override
    public void clear() {
        resetLastUpdateTimeStamp();
        mTopicListPOJOs = null;
        showTopicListPosition = -1;
        informationIndex = 0;
        super.clear();
    }

    /**
     * Appends a no-more row without notifying the view. bindItem has no case for type 5, so this
     * row only gets the full span set when it is created.
     */
    public void addNoMoreItem() {
        GLSubjectDetailDataItem mCommondItem = new GLSubjectDetailDataItem(DetailItemTypes.TYPE_NO_MORE);
        mData.add(mCommondItem);
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions that have no data item use the base adapter's type.
        GLSubjectDetailDataItem data = getItem(position);
        return data != null ? data.mType : super.getItemViewType(position);
    }

    /**
     * No header view is built, and generateHeaderId returns 0 for every position.
     */
    public UltimateRecyclerviewViewHolder createHeaderViewHolder(final ViewGroup viewGroup) {
        return null;
    }

    public UltimateRecyclerviewViewHolder newViewHolder(final View view, final int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(final ViewGroup viewGroup) {
        return new GLZuiInInformationViewHolder(
                mInflater.inflate(R.layout.item_zuiin_information_list_sub, viewGroup, false), 1002, mItemClickCallback);
    }

    /**
     * Inflates the layout for each custom type. Any other type, including 0 for information rows,
     * falls back to the base adapter's two-argument onCreateViewHolder.
     */
    public UltimateRecyclerviewViewHolder createViewHolderByType(final ViewGroup viewGroup, final int type) {
        UltimateRecyclerviewViewHolder holder;
        switch (type) {
            case DetailItemTypes.TYPE_SPACE: {
                holder =
                        new GLSpaceViewHolder(mInflater.inflate(R.layout.item_view_space, viewGroup, false));
                break;
            }
            case DetailItemTypes.TYPE_TOPIC_INFO: {
                holder = new GLZuiInTopicInfoDetailViewHolder(
                        mInflater.inflate(R.layout.item_zuiin_topic_info_detail, viewGroup, false), topicCallback);
                break;
            }
            case DetailItemTypes.TYPE_TOPIC_LIST: {
                holder = new GLZuiInSubjectDetailTopicListViewHolder(mContext,
                        mInflater.inflate(R.layout.item_zuiin_subject_detail_topic_list, viewGroup, false),
                        mItemClickCallback);
                break;
            }
            case DetailItemTypes.TYPE_NO_MORE: {
                View noMoreView = mInflater.inflate(R.layout.item_comments_no_more, viewGroup, false);
                // The full span is set when the view is inflated because bindItem does nothing for
                // this type.
                setFullSpan(noMoreView);
                holder = new UltimateRecyclerviewViewHolder(noMoreView);
                break;
            }
            default: {
                holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(viewGroup, type);
            }
        }
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int index) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createViewHolderByType(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    /**
     * The switch uses the same type that getItemViewType reported. Each case casts the holder to
     * the class that createViewHolderByType built for that type, so the two switches must stay in
     * step.
     */
    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, final int position) {
        GLSubjectDetailDataItem data = getItem(position);
        switch (getItemViewType(position)) {
            case 1: {
                setFullSpan(viewHolder.itemView);
                bindHeaderViewHolder(viewHolder, position);
                break;
            }
            case 0: {
                setFullSpan(viewHolder.itemView);
                ((GLZuiInInformationViewHolder) viewHolder).bindItem(position, data.mInformationListPOJO);
                break;
            }
            case DetailItemTypes.TYPE_TOPIC_LIST: {
                ((GLZuiInSubjectDetailTopicListViewHolder) viewHolder).setTopics(position, data.mTopicListPOJOs);
                break;
            }
            case DetailItemTypes.TYPE_TOPIC_INFO: {
                setFullSpan(viewHolder.itemView);
                ((GLZuiInTopicInfoDetailViewHolder) viewHolder).bindTopicDetail(position, data.mTopicDetailPOJO);
                break;
            }
            // Base types 2 and 3 and spacer rows carry no data and only stretch across the full
            // width.
            case 2:
            case 3:
            case DetailItemTypes.TYPE_SPACE: {
                setFullSpan(viewHolder.itemView);
                break;
            }

        }
    }

    public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * Every object in mData must be a GLSubjectDetailDataItem, or this cast throws
     * ClassCastException.
     */
    @Override
    public GLSubjectDetailDataItem getItem(int position) {
        return (GLSubjectDetailDataItem) super.getItem(position);
    }
}
