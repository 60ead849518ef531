/*
 * Builds a RecyclerView list of brand comments from a GoodsBrandCommentPOJO. setData wraps each
 * comment in a type-0 AdapterItem and records the comment's row index by id. bindViewHolderItem
 * then reads each row's mType and passes that row's data to the holder for that type. Types 4 and
 * 5 carry goods statistics and title text in the same wrapper, and each field is read only by its
 * own branch.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsBrandCommentViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsCommentGoodsViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.GoodsBrandCommentPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentStatisticPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLBrandGoodsCommentAdapter extends UltimateViewAdapter {
    /**
     * Maps a comment id to that comment's row index in mData, written by setData. A repeated id
     * keeps the later index.
     */
    public HashMap<Long, Integer> commentPositions = new HashMap<>();
    public HashMap<Long, Integer> secondaryPositions = new HashMap<>();
    /**
     * Extra view types are numbered 4 and 5 so they stay clear of 0 to 3, which bindViewHolderItem
     * treats as the base class's own types.
     */
    private class CommentViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AdapterItem>.VIEW_TYPES{
        static final int TYPE_GOODS = 4;
        static final int TYPE_TITLE = 5;
    }

    /**
     * One list row. mType selects the bind branch, and only that branch's field is read: mBean for
     * type 0, mComment for TYPE_GOODS, mTitle for TYPE_TITLE.
     */
    public class AdapterItem {
        public int mType;
        public GoodsCommentPOJO mBean;
        String mTitle;
        GoodsCommentStatisticPOJO mComment;

        public AdapterItem(int type) {
            mType = type;
        }
    }


    public GLBrandGoodsCommentAdapter(Context context, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg) {
        // The single-argument creation hook inflates item_barnd_goods_comment into a
        // GLGoodsBrandCommentViewHolder, the holder that the type-0 bind branch casts to.
        return createBrandCommentViewHolder(vg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup vg) {
        return createFooterViewHolder(vg);
    }

    /**
     * 设置数据
     */
    public void setData(GoodsBrandCommentPOJO brandComment) {
        // One list is reused: it is created on first use and emptied on each call, so a call
        // replaces the earlier rows rather than appending. brandComment must not be null, since it
        // is dereferenced below.
        if (mData == null) {
            mData = new ArrayList<AdapterItem>();
        }
        mData.clear();



        List<GoodsCommentPOJO> comments = brandComment.getBrandComments();
        // Example: comments with ids 7 and 9 give two type-0 rows and map 7 to 0 and 9 to 1. An
        // empty or missing list leaves no rows.
        if (!CollectionUtil.isCollectionEmpty(comments)) {
            for(GoodsCommentPOJO comment : comments) {
                AdapterItem item = new AdapterItem(0);
                item.mBean = comment;
                // The row is added before its position is recorded, so mData.size() - 1 below is
                // exactly this row's index.
                mData.add(item);
                // 品牌口碑记录
                commentPositions.put(comment.getCommentId(), mData.size() - 1);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = (AdapterItem)getItem(position);
        // A position with no AdapterItem falls back to the base class's type; real rows report
        // their own mType.
        return item == null ? super.getItemViewType(position) : item.mType;
    }


    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View v, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        holder = new UltimateRecyclerviewViewHolder(v);
        return holder;
    }

    /**
     * 品牌口碑
     */
    public UltimateRecyclerviewViewHolder createBrandCommentViewHolder(ViewGroup vg) {
        UltimateRecyclerviewViewHolder holder;
        View view = mInflater.inflate(R.layout.item_barnd_goods_comment, vg, false);
        holder = new GLGoodsBrandCommentViewHolder(view, mContext, mItemClickCallback);
        return holder;

    }
    public UltimateRecyclerviewViewHolder createTypedViewHolder(ViewGroup vg, int viewType) {
        return (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(vg, viewType);
    }

    /**
     * 底部
     */
    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;

    }

    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    public void bindViewHolderItem(UltimateRecyclerviewViewHolder holder, int position) {
        AdapterItem item = (AdapterItem)getItem(position);
        // Each cast assumes the holder was created for this same view type; a mismatch fails with
        // ClassCastException.
        switch (getItemViewType(position)) {
            case 0:
                ((GLGoodsBrandCommentViewHolder) holder).bindData(position, item.mBean);
                break;

            // Type 1 is stretched across all spans and passed to onBindCustomItem, the same hook
            // header binding uses, which is empty here.
            case 1:
                setFullSpan(holder.itemView);
                onBindCustomItem(holder, position);
                break;

            // Types 2 and 3 only get full span and read no AdapterItem data.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;

            case CommentViewTypes.TYPE_GOODS:
                ((GLGoodsCommentGoodsViewHolder) holder).bindData(position, item.mComment);
                break;

            case CommentViewTypes.TYPE_TITLE:
                ((TitleViewHolder) holder).setValue(position, item.mTitle);
                break;
        }
    }

    private class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView mTitleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) UiHelper.findView(itemView, R.id.comment_title);
        }

        /**
         * Stores the row position in the base holder's mPosition before showing the title text.
         */
        public void setValue(int position, String text) {
            mPosition = position;
            mTitleText.setText(text);
        }
    }
}
