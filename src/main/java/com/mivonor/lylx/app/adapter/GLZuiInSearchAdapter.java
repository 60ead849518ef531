/*
 * Builds the rows of a search result page: a spacer, an optional titled row of related topics, and
 * a titled list of related information that grows page by page. addSearchResult fills the first
 * page and passes the information list to addInformationList, which can also be called alone for
 * later pages. Paging state lives in three fields. The last information item's timestamp and id
 * are read back through getters, and a flag keeps the information title from being added twice.
 * clear() resets all three together with the data, while the lazily created RecycledViewPool is
 * kept for recommend-topic holders.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInInformationDetailTitleViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInInformationViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInRecommendTopicListViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLZuiinSearchDataItem;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInSearchResultPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 最in说搜索的少量的话题数据 和 大量信息的信息数据
 */
public class GLZuiInSearchAdapter extends UltimateViewAdapter {

    /**
     * 当前查询时间戳
     */
    private long lastUpdateTimeStamp = 0;

    /**
     * 信息列表最后一个信息的分页id
     */
    private long informationId = 0;

    /**
     * 是否已经创建过信息列表title
     */
    private boolean hasInformationTitle = false;

    /**
     * Created on the first recommend-topic holder and handed to every later one; clear() does not
     * reset it.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Row type ids stored in each item's mType; information rows use 0. Both title rows share
     * INFORMATION_TITLE and differ only in mItemTitle.
     */
    private final class SearchViewTypes extends VIEW_TYPES {
        static final int SPACE = 100;
        static final int INFORMATION_TITLE = 101;
        static final int RECOMMEND_TOPIC = 102;
    }

    public GLZuiInSearchAdapter(Context context, ItemClickCallback callback) {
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

    public long getInformationId() {
        return informationId;
    }

    /**
     * Also reset by clear(), along with the timestamp and the title flag.
     */
    public void resetInformationId() {
        informationId = 0;
    }

    /**
     * 添加搜索结果：间隔、相关话题和相关信息
     */
    public void addSearchResult(ZuiInSearchResultPOJO mDynamicData) {
        GLZuiinSearchDataItem dataItem;
        // A spacer row is appended on every call. addInformationList adds none, so later pages
        // that call it directly get no extra spacer.
        dataItem = new GLZuiinSearchDataItem(SearchViewTypes.SPACE);
        mData.add(dataItem);

        List<ZuiInTopicListPOJO> zuiInTopicListPOJOs = mDynamicData.getTopicList();
        // The title row and the topics row are added together, and only for a non-empty topic
        // list; the topics row carries the whole list as one row.
        if (!CollectionUtil.isCollectionEmpty(zuiInTopicListPOJOs)) {

            dataItem = new GLZuiinSearchDataItem(SearchViewTypes.INFORMATION_TITLE);
            dataItem.mItemTitle = UiHelper.getString(R.string.related_topics);
            mData.add(dataItem);

            dataItem = new GLZuiinSearchDataItem(SearchViewTypes.RECOMMEND_TOPIC);
            dataItem.mTopicListPOJOs = zuiInTopicListPOJOs;
            mData.add(dataItem);

        }

        addInformationList(mDynamicData.getInformationList());

    }

    public void addInformationList(List<ZuiInInformationListPOJO> informationListPOJOs) {

        if (!CollectionUtil.isCollectionEmpty(informationListPOJOs)) {

            // The information title is added once between clear() calls. A first batch of 10 gives
            // a title plus 10 rows, and the next batch of 10 gives only 10 rows. An empty batch
            // adds nothing and leaves the flag as it was.
            if (!hasInformationTitle) {
                hasInformationTitle = true;
                GLZuiinSearchDataItem dataItem = new GLZuiinSearchDataItem(SearchViewTypes.INFORMATION_TITLE);
                dataItem.mItemTitle = UiHelper.getString(R.string.related_information);
                mData.add(dataItem);
            }

            int nowDataSize = informationListPOJOs.size();
            for (int i = 0; i < nowDataSize; i++) {

                ZuiInInformationListPOJO pojo = informationListPOJOs.get(i);

                // The last item of each non-empty batch sets both paging values; an empty or null
                // batch keeps the previous ones.
                if (i == nowDataSize - 1) {
                    lastUpdateTimeStamp = pojo.getLastUpdateTimeStamp();
                    informationId = pojo.getInformationId();
                }

                // Type 0 marks an information row.
                GLZuiinSearchDataItem dataItem = new GLZuiinSearchDataItem(0);
                dataItem.mInformationListPOJO = pojo;
                mData.add(dataItem);
            }
        }
    }

    @Override
    public void clear() {
        // Paging state is reset before the base clear, so the next non-empty addInformationList
        // adds the title again and the getters return 0 until then.
        resetLastUpdateTimeStamp();
        resetInformationId();
        hasInformationTitle = false;
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {

        GLZuiinSearchDataItem dataItem = getItem(position);
        // Rows report the type stored in their item; when getItem yields null, the base class
        // decides the type.
        return dataItem != null ? dataItem.mType : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createInformationViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header creation goes to createFooterViewHolder, which returns null.
        return createFooterViewHolder(parent);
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

    public void bindCustomViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public UltimateRecyclerviewViewHolder createViewHolderFromView(View v, int type) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public UltimateRecyclerviewViewHolder createInformationViewHolder(ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.item_zuiin_information_list, parent, false);
        return new GLZuiInInformationViewHolder(view, 1002, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        // Information rows (type 0) are not matched here and fall to the base onCreateViewHolder
        // in the default branch.
        switch (viewType) {
            case SearchViewTypes.SPACE: {
                View view = mInflater.inflate(R.layout.item_view_space, parent, false);
                viewHolder = new GLSpaceViewHolder(view);
                break;
            }
            case SearchViewTypes.INFORMATION_TITLE: {
                View view = mInflater.inflate(R.layout.item_zuiin_information_detail_title, parent, false);
                viewHolder = new GLZuiInInformationDetailTitleViewHolder(view);
                break;
            }
            case SearchViewTypes.RECOMMEND_TOPIC: {
                View view = mInflater.inflate(R.layout.item_zuiin_recomment_topic_list, parent, false);

                // The pool is made on first need and then shared by every recommend-topic holder
                // this adapter creates.
                if (recycledViewPool == null) {
                    recycledViewPool = new RecyclerView.RecycledViewPool();
                }

                viewHolder = new GLZuiInRecommendTopicListViewHolder(mContext, view, mItemClickCallback, recycledViewPool);
                break;
            }
            default:
                viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    public void bindViewHolderByType(UltimateRecyclerviewViewHolder holder, int position) {
        GLZuiinSearchDataItem dataItem = getItem(position);
        // Every bound row is set to full span. Information, title and topics rows read from the
        // item, so dataItem must be non-null for those types.
        switch (getItemViewType(position)) {
            case 0: {
                setFullSpan(holder.itemView);
                GLZuiInInformationViewHolder informationViewHolder = (GLZuiInInformationViewHolder) holder;
                informationViewHolder.bindItem(position, dataItem.mInformationListPOJO);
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
            case SearchViewTypes.SPACE: {
                setFullSpan(holder.itemView);
                break;
            }
            case SearchViewTypes.INFORMATION_TITLE: {
                setFullSpan(holder.itemView);
                GLZuiInInformationDetailTitleViewHolder titleViewHolder = (GLZuiInInformationDetailTitleViewHolder) holder;
                titleViewHolder.setValue(position, dataItem.mItemTitle);
                break;
            }
            case SearchViewTypes.RECOMMEND_TOPIC: {
                setFullSpan(holder.itemView);
                GLZuiInRecommendTopicListViewHolder recommendTopicList = (GLZuiInRecommendTopicListViewHolder) holder;
                recommendTopicList.bindData(position, dataItem.mTopicListPOJOs);
                break;
            }
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        // Delegates to the base addFooterView; the data list and the paging state are not touched.
        addFooterView(footerView);
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMore() {
        // Only the footer is removed; no row is added to mData, and the timestamp and information
        // id stay as they were.
        removeFooterView();
    }

    @Override
    public GLZuiinSearchDataItem getItem(int position) {
        // The cast requires mData to hold only GLZuiinSearchDataItem objects, which every add
        // method in this class supplies.
        return (GLZuiinSearchDataItem) super.getItem(position);
    }
}
