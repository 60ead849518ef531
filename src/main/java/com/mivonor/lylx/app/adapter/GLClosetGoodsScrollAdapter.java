/*
 * Builds a horizontal list of goods rows. Each call to setData, setScrollData or
 * bindActivityShares appends one type 0 row per share and then one TYPE_MORE row, each carrying
 * the caller's type and source model. getItemViewType reads the row's mType. onCreateViewHolder
 * builds the more holder itself and leaves other types to the base adapter, and onBindViewHolder
 * binds the share or the more row.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLCloseGoodsScrollMoreViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLClosetGoodsScrollViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLClosetScrollDataItem;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 衣橱/活动横向滚动商品：每个商品一行，最后一行“查看更多”
 */
public class GLClosetGoodsScrollAdapter extends UltimateViewAdapter {

    /**
     * “查看更多”行的类型，商品行为0
     */
    private class ScrollViewTypes extends VIEW_TYPES {
        /**
         * Kept apart from 0 and from 2 and 3, which onBindViewHolder handles as full-span rows.
         */
        static final int TYPE_MORE = 100;
    }

    public GLClosetGoodsScrollAdapter(Context context, List dataSource, ItemClickCallback callback) {
        super(context, dataSource, callback);
    }

    /**
     * 衣橱模块商品
     */
    public void setData(int type, ModulePOJO modulePOJO, LayoutClosetPOJO closetPOJO, List<SharePOJO> shares) {
        // Builds the same rows as setScrollData; both delegate to addClosetItems.
        addClosetItems(type, modulePOJO, closetPOJO, shares);
    }

    /**
     * 横向滑动商品模块
     */
    public void setScrollData(int type, ModulePOJO modulePOJO, LayoutClosetPOJO closetPOJO, List<SharePOJO> shares) {
        addClosetItems(type, modulePOJO, closetPOJO, shares);
    }

    /**
     * 活动商品，“查看更多”打开活动
     */
    public void bindActivityShares(int type, AuthorRecActivityListPOJO activityPOJO, List<SharePOJO> shares) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLClosetScrollDataItem item;
        if (!CollectionUtil.isCollectionEmpty(shares)) {
            for (SharePOJO share : shares) {
                // Activity rows hold the activity in mOverseaModel and leave the module and closet
                // fields unset.
                item = new GLClosetScrollDataItem(0);
                item.mViewType = type;
                item.mOverseaModel = activityPOJO;
                item.mItemPOJO = share;
                mData.add(item);
            }
        }
        // The more row is appended even when shares is null or empty, so one call always adds at
        // least one row. For example, three shares give positions 0 to 2 as type 0 and position 3
        // as TYPE_MORE.
        item = new GLClosetScrollDataItem(ScrollViewTypes.TYPE_MORE);
        item.mViewType = type;
        item.mOverseaModel = activityPOJO;
        mData.add(item);
    }

    private void addClosetItems(int type, ModulePOJO modulePOJO, LayoutClosetPOJO closetPOJO, List<SharePOJO> shares) {
        // Rows are only appended and nothing here clears earlier ones, so repeated calls stack
        // share and more rows in order.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLClosetScrollDataItem item;
        if (!CollectionUtil.isCollectionEmpty(shares)) {
            for (SharePOJO share : shares) {
                // The constructor argument is the view type; mViewType separately stores the
                // caller's type argument.
                item = new GLClosetScrollDataItem(0);
                item.mViewType = type;
                item.mModulePOJO = modulePOJO;
                item.mClosetPOJO = closetPOJO;
                item.mItemPOJO = share;
                mData.add(item);
            }
        }
        // The more row carries the same module and closet but no share.
        item = new GLClosetScrollDataItem(ScrollViewTypes.TYPE_MORE);
        item.mViewType = type;
        item.mModulePOJO = modulePOJO;
        item.mClosetPOJO = closetPOJO;
        mData.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
        // A null item falls back to the base view type.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the more row gets its holder here; share rows of type 0 fall through to the base
        // adapter.
        if (viewType == ScrollViewTypes.TYPE_MORE) {
            View view = mInflater.inflate(R.layout.item_fight_alone_more_view, parent, false);
            return new GLCloseGoodsScrollMoreViewHolder(view, mItemClickCallback);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Share row holder; type 0 holders are cast to this class when bound.
        View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view, parent, false);
        return new GLClosetGoodsScrollViewHolder(mContext, view, mItemClickCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                ((GLClosetGoodsScrollViewHolder) holder).bindShare(position, item.mItemPOJO);
                break;
            // No row built here has type 2 or 3; those rows are only spanned across the layout,
            // and type 1 is left unbound.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case ScrollViewTypes.TYPE_MORE:
                ((GLCloseGoodsScrollMoreViewHolder) holder).setValue(position);
                break;
            default:
                break;
        }
    }
}
