/*
 * Builds the row list for a goods comment screen from a GoodsCommentListPOJO and picks a layout
 * and holder for each row by type. setData flattens the response into one list: a statistics row
 * first, then a title and its rows for each non-empty comment group (chosen, then newest).
 * appendNewestComments adds further newest comment rows to the end. getItemViewType reads each
 * row's stored type, and onCreateViewHolder and onBindViewHolder switch on that same value, so
 * each holder cast matches the layout made for that type.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsCommentGoodsViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsCommentViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.GoodsCommentListPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentStatisticPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLGoodsCommentAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGoodsCommentAdapter.CommentItem> {

    /**
     * GOODS and TITLE are added next to the inherited type codes; 4 and 5 stay clear of 0 to 3,
     * which onBindViewHolder handles as separate cases.
     */
    private class CommentViewTypes extends VIEW_TYPES {
        static final int TITLE = 5;
        static final int GOODS = 4;
    }

    /**
     * One flattened row. Only the field that matches mType is filled: comment for type 0,
     * statistic for GOODS, mTitle for TITLE.
     */
    public class CommentItem {
        /**
         * 0代表评论数据，4代表评价统计，5代表标题
         */
        public int mType;
        public GoodsCommentPOJO comment;
        String mTitle;
        GoodsCommentStatisticPOJO statistic;

        public CommentItem(int type) {
            mType = type;
        }
    }

    private class CommentTitleViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView mTitleText;

        public CommentTitleViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) UiHelper.findView(itemView, R.id.comment_title);
        }

        /**
         * mPosition is kept on the holder so later callbacks can tell which row it shows.
         */
        public void setValue(int position, String title) {
            mPosition = position;
            mTitleText.setText(title);
        }
    }

    /**
     * Both maps link a comment id to that comment's index in mData, filled as setData adds rows,
     * so a caller can find and refresh a single comment row.
     */
    public HashMap<Long, Integer> chosenIndexMap = new HashMap<>();
    public HashMap<Long, Integer> newestIndexMap = new HashMap<>();

    public GLGoodsCommentAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    /**
     * Example: with 2 chosen and 3 newest comments, index 0 is the statistics row, 1 the chosen
     * title, 2 and 3 the chosen comments, 4 the newest title, and 5 to 7 the newest comments.
     * commentlist must not be null. The adapter is not notified here.
     */
    public void setData(GoodsCommentListPOJO commentlist) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();

        // Added without any check, so after setData the statistics row is always at index 0 and
        // the list is never empty.
        CommentItem goodsAttrCommentSttatistic = new CommentItem(CommentViewTypes.GOODS);
        goodsAttrCommentSttatistic.statistic = commentlist.getCommentStatistics();
        mData.add(goodsAttrCommentSttatistic);

        // add chosen title
        List<GoodsCommentPOJO> goodsCommentPOJOS = commentlist.getChosenComments();
        // An empty or missing chosen list leaves out both the title and its rows, so no title
        // appears without comments under it.
        if (!CollectionUtil.isCollectionEmpty(goodsCommentPOJOS)) {
            CommentItem commentItem = new CommentItem(CommentViewTypes.TITLE);
            commentItem.mTitle = "精彩评价";
            mData.add(commentItem);
            for (GoodsCommentPOJO goodsCommentPOJO : goodsCommentPOJOS) {
                CommentItem item = new CommentItem(0);
                item.comment = goodsCommentPOJO;
                mData.add(item);
                // mData.size() - 1 is the index of the row just added, for example 2 for the first
                // chosen comment when the statistics and title rows come before it.
                chosenIndexMap.put(goodsCommentPOJO.getCommentId(), mData.size() - 1);
            }
        }

        List<GoodsCommentPOJO> newestGoodsCommentPOJOList = commentlist.getNewestComments();
        // This section follows the chosen section, so its indexes depend on how many chosen rows
        // were added first.
        if (!CollectionUtil.isCollectionEmpty(newestGoodsCommentPOJOList)) {
            // add newest title
            CommentItem title1 = new CommentItem(CommentViewTypes.TITLE);
            title1.mTitle = "最新评价";
            mData.add(title1);
            for (GoodsCommentPOJO goodsCommentPOJO : newestGoodsCommentPOJOList) {
                CommentItem item = new CommentItem(0);
                item.comment = goodsCommentPOJO;
                mData.add(item);
                newestIndexMap.put(goodsCommentPOJO.getCommentId(), mData.size() - 1);
            }
        }
    }

    /**
     * Adds newest comment rows to the end with no title row and no adapter notify. The rows
     * continue the newest section only when it is already the last section in mData.
     */
    public void appendNewestComments(GoodsCommentListPOJO commentlist) {
        List<GoodsCommentPOJO> newestGoodsCommentPOJOList = commentlist.getNewestComments();
        if (!CollectionUtil.isCollectionEmpty(newestGoodsCommentPOJOList)) {
            for (GoodsCommentPOJO goodsCommentPOJO : newestGoodsCommentPOJOList) {
                CommentItem item = new CommentItem(0);
                item.comment = goodsCommentPOJO;
                mData.add(item);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When getItem gives no row, the base class chooses the type.
        CommentItem item = getItem(position);
        if (item != null) {
            return item.mType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.item_goods_comment, parent, false);
        return new GLGoodsCommentViewHolder(itemView, mContext, mItemClickCallback);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        // Each case inflates the layout whose holder onBindViewHolder later casts to for the same
        // type.
        switch (viewType) {
            case CommentViewTypes.GOODS: {
                View view = mInflater.inflate(R.layout.item_comment_goods_layout, parent, false);
                holder = new GLGoodsCommentGoodsViewHolder(mContext, view, mItemClickCallback);
                break;
            }
            case CommentViewTypes.TITLE: {
                View view = mInflater.inflate(R.layout.item_comment_title_layout, parent, false);
                holder = new CommentTitleViewHolder(view);
                break;
            }
            // All other types, including comment rows of type 0, are left to the base class.
            default: {
                holder = super.onCreateViewHolder(parent, viewType);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        CommentItem item = getItem(position);
        // The type comes from the same row that is bound, so it matches the holder built for that
        // type.
        int type = getItemViewType(position);

        switch (type) {
            // The statistics row is given the GoodsCommentStatisticPOJO from setData.
            case CommentViewTypes.GOODS: {
                ((GLGoodsCommentGoodsViewHolder) holder).bindData(position, item.statistic);
                break;
            }
            // Comment rows use the GLGoodsCommentViewHolder built in
            // onCreateViewHolder(ViewGroup).
            case 0: {
                ((GLGoodsCommentViewHolder) holder).bindData(position, item.comment);
                break;
            }
            // Type 1 is made full span and passed to onBindHeaderViewHolder, which does nothing
            // here. Types 2 and 3 are only made full span.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case CommentViewTypes.TITLE:
                ((CommentTitleViewHolder) holder).setValue(position, item.mTitle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }
}
