/*
 * Shows a list of comments in an UltimateViewAdapter. Each CommentListPOJO is wrapped in a
 * DataItem that carries its view type, so comment rows (type 0) and a trailing "no more" row (type
 * 5) share one data list. setData and addCommentAtHead add entries and then recompute
 * lastTimeStamp from the tail of that list, while addNoMoreItem appends an entry without a
 * comment, which that recomputation steps over. getItemViewType reads the type back from the
 * DataItem, createHolderForType builds the matching holder, and bindItem dispatches on the same
 * type.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLCommentDetailListViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.CommentListPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.io.Serializable;
import java.util.List;

public class GLCommentListAdapter extends UltimateViewAdapter {
    /**
     * Last-update timestamp of the last comment in the list, read with getLastTimeStamp; 0 means
     * unset, as after clear or resetTimeStamp.
     */
    private long lastTimeStamp = 0L;
    /**
     * Page name handed to every comment holder built in createCommentViewHolder.
     */
    private final String mPageName;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // This single-argument overload always builds a comment-row holder; the type-aware path is
        // createHolderForType.
        return createCommentViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
        // bindExtra has an empty body, so header rows get nothing bound here.
        bindExtra(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createPlainViewHolder(view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolderForType(parent, viewType);
    }

    private class ViewTypes extends VIEW_TYPES {

        /**
         * 5 lies outside the 0 to 3 cases that bindItem switches on, so a "no more" row falls to
         * its default branch and is left as inflated.
         */
        static final int NO_MORE_TYPE = 5;

        private ViewTypes() {
            super();
        }

    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void resetTimeStamp() {
        lastTimeStamp = 0L;
    }

    /**
     * Only the context and click callback go to the parent; mPageName is fixed for the adapter's
     * life.
     */
    public GLCommentListAdapter(Context context, String pageName, List<CommentListPOJO> commentListPOJOList, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
        mPageName = pageName;
    }

    // The last item may be the "no more" entry without a comment; then the one before it is used.
    private void updateTimeStamp() {
        // Example: three comments followed by a "no more" entry give size 4; index 3 has a null
        // commentListPOJO, so the timestamp comes from index 2. A lone "no more" entry fails the
        // size check and leaves lastTimeStamp unchanged.
        if (((DataItem) getItem(this.getDataSize()-1)) != null) {
            if (((DataItem) getItem(this.getDataSize()-1)).commentListPOJO == null) {
                if (this.getDataSize() > 1) {
                    this.lastTimeStamp = ((DataItem) getItem(this.getDataSize()-2)).commentListPOJO.getLastUpdateTimeStamp();
                }
            } else {
                this.lastTimeStamp = ((DataItem) getItem(this.getDataSize()-1)).commentListPOJO.getLastUpdateTimeStamp();
            }
        }
    }

    public void setData(List<CommentListPOJO> commentListPOJOList) {
        if (commentListPOJOList != null) {
            if (commentListPOJOList.size() > 0) {
                for (CommentListPOJO pojo : commentListPOJOList) {
                    // Each comment becomes a type-0 DataItem, which getItemViewType reports and
                    // bindItem binds as a comment.
                    DataItem dataItem = new DataItem(0);
                    dataItem.commentListPOJO = pojo;
                    this.mData.add(dataItem);
                }
            }
            // Runs even for an empty list, so lastTimeStamp reflects whatever is now at the tail;
            // no notify call is made here.
            updateTimeStamp();
        }
    }

    public void addCommentAtHead(CommentListPOJO pojo) {
        if (pojo != null) {
            DataItem dataItem = new DataItem(0);
            dataItem.commentListPOJO = pojo;
            // Inserting at index 0 puts the comment first, while the tail that updateTimeStamp
            // reads stays the same unless the list was empty.
            this.mData.add(0, dataItem);
        }
        updateTimeStamp();
    }

    public void addNoMoreItem() {
        // The no-more entry keeps a null commentListPOJO, which is how updateTimeStamp recognises
        // and skips it.
        DataItem dataItem = new DataItem(ViewTypes.NO_MORE_TYPE);
        this.mData.add(dataItem);
    }

    @Override
    public void clear() {
        // The timestamp is reset together with the data, so getLastTimeStamp returns 0 once the
        // adapter is cleared.
        resetTimeStamp();
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        // Subtract one when a header view takes adapter position 0, so the index matches mData.
        int adjPosition = hasHeaderView() ? position - 1 : position;
        // Positions outside the data, such as a header or footer, and null entries fall back to
        // the parent's view type.
        if (adjPosition >= 0 && adjPosition < getDataSize()) {
            DataItem dataItem = (DataItem) getItem(adjPosition);
            if (dataItem != null) {
                return dataItem.mType;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Binds the item under this position.
     *
     * @param genericViewHolder holder to bind
     * @param position          absolute adapter position, counting a header if there is one
     */
    public void bindItem(UltimateRecyclerviewViewHolder genericViewHolder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = genericViewHolder;
        // When hasHeaderView() is true, position is shifted down by one, so adapter position 3 reads data
        // item 2.
        int adjPosition = hasHeaderView() ? position - 1 : position;

        switch (getItemViewType(position)) {
            // For a comment row, the holder gets the data index, the POJO, the raw adapter
            // position and the data size.
            case 0:
                ((GLCommentDetailListViewHolder)viewHolder).bindData(adjPosition, ((DataItem) getItem(adjPosition)).commentListPOJO, position, getDataSize());
                break;
            // Types 1 to 3 are set to span the full row; type 1 also goes through bindExtra, which
            // is empty.
            case 1:
                setFullSpan(viewHolder.itemView);
                bindExtra(viewHolder, position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the holder for the "no more" item; other view types are created by the parent adapter.
     *
     * @param parent   the parent view group
     * @param viewType the view type of the item
     * @return the created holder
     */
    public UltimateRecyclerviewViewHolder createHolderForType(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Only the no-more row is built here; it gets a plain UltimateRecyclerviewViewHolder,
            // and bindItem binds nothing into it.
            case ViewTypes.NO_MORE_TYPE:
                View noMore = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                return new UltimateRecyclerviewViewHolder(noMore);
        }
        return (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    /**
     * No custom empty view is used.
     *
     * @param parent your recyclerView instance
     * @return null
     */
    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * This method receives a plain view and the viewType and creates a ViewHolder for it.
     * It only returns a UltimateRecyclerviewViewHolder.
     *
     * @param view     plain view
     * @param viewType the view type
     * @return UltimateRecyclerviewViewHolder
     */
    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    public void bindExtra(UltimateRecyclerviewViewHolder extraHolder, int position) {

    }

    //----------------------------------other method----------------------------------

    public UltimateRecyclerviewViewHolder createCommentViewHolder(ViewGroup parent) {
        View juntuanView = mInflater.inflate(R.layout.item_juntuan_comments_layout, parent, false);
        return new GLCommentDetailListViewHolder(mContext, juntuanView, mItemClickCallback, mPageName);
    }

    /**
     * Pairs a comment with its view type; mType is set once by the constructor, and
     * commentListPOJO stays null for the no-more entry.
     */
    public class DataItem implements Serializable {
        public CommentListPOJO commentListPOJO;

        public int mType;

        public DataItem(int type) {
            this.mType = type;
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreItem() {
        removeFooterView();
    }
}
