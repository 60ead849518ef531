/*
 * Backs a scrolling list of recommended goods built from GLClosetScrollDataItem entries.
 * addClosetItems and addAuthorItems append entries to mData, and each entry carries a view type
 * that getItemViewType reads back as mType. createItemViewHolder gives the head and more types
 * their own holders. bindViewHolder dispatches on the same type to bind goods entries, span heads
 * across the full width or pass a position to the more holder. Positions index mData directly,
 * with no header shift.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLCloseGoodsScrollMoreViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLClosetGoodsScrollViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLClosetScrollDataItem;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

// 橱窗推荐商品
public class GLRecommendGoodsScrollAdapter extends UltimateViewAdapter {
    /**
     * Inflater from the constructor's context, used for every holder layout created here.
     */
    private final LayoutInflater mInflater;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindPlaceholder((UltimateRecyclerviewViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group) {
        // This single-argument factory always yields the goods holder, inflated from the scroll
        // item layout.
        return createScrollViewHolder(group);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup group) {
        // Returns null, so this adapter supplies no header holder.
        return createFooterViewHolder(group);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int i) {
        return wrapViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((UltimateRecyclerviewViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemViewHolder(group, i);
    }

    public GLRecommendGoodsScrollAdapter(Context context, List dataSource, ItemClickCallback callback) {
        super(context, dataSource, callback);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends one closet block to mData, creating the list if needed: home head, author head, one
     * goods entry per SharePOJO, then a more entry, all sharing modulePOJO and closetAdPOJO.
     * Example: three SharePOJOs append six entries, built with TYPE_HOME_HEAD, TYPE_AUTHOR_HEAD,
     * 0, 0, 0 and TYPE_MORE. The caller's type goes only into mViewType of the goods and more
     * entries. hotClosetInfo must not be null, because the for-each loop would throw. An empty
     * list still adds both heads and the more entry. No change notification is sent, so the caller
     * has to refresh the adapter.
     */
    public void addClosetItems(int type, ModulePOJO modulePOJO, LayoutClosetPOJO
            closetAdPOJO, List<SharePOJO> hotClosetInfo) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLClosetScrollDataItem item;
        item = new GLClosetScrollDataItem(ScrollViewTypes.TYPE_HOME_HEAD);
        item.mModulePOJO = modulePOJO;
        item.mClosetPOJO = closetAdPOJO;
        mData.add(item);
        item = new GLClosetScrollDataItem(ScrollViewTypes.TYPE_AUTHOR_HEAD);
        item.mModulePOJO = modulePOJO;
        item.mClosetPOJO = closetAdPOJO;
        mData.add(item);
        for (SharePOJO productListPojo : hotClosetInfo) {
            item = new GLClosetScrollDataItem(0);
            item.mViewType = type;
            item.mModulePOJO = modulePOJO;
            item.mClosetPOJO = closetAdPOJO;
            item.mItemPOJO = productListPojo;
            mData.add(item);
        }
        item = new GLClosetScrollDataItem(ScrollViewTypes.TYPE_MORE);
        item.mViewType = type;
        item.mModulePOJO = modulePOJO;
        item.mClosetPOJO = closetAdPOJO;
        mData.add(item);

    }


    /**
     * Same pattern without heads: one goods entry per SharePOJO sharing mOverseaModel, then a more
     * entry. list must not be null, and an empty list adds only the more entry.
     */
    public void addAuthorItems(int type, AuthorRecActivityListPOJO mOverseaModel, List<SharePOJO> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLClosetScrollDataItem item;
        for (SharePOJO productListPojo : list) {
            item = new GLClosetScrollDataItem(0);
            item.mViewType = type;
            item.mOverseaModel = mOverseaModel;
            item.mItemPOJO = productListPojo;
            mData.add(item);
        }
        item = new GLClosetScrollDataItem(ScrollViewTypes.TYPE_MORE);
        item.mViewType = type;
        item.mOverseaModel = mOverseaModel;
        mData.add(item);
    }


    public UltimateRecyclerviewViewHolder wrapViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    /**
     * Chooses layout and holder by view type: the more, home head and author head types get their
     * own, and any other type goes to the base class factory.
     */
    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder vh = null;
        if (viewType == ScrollViewTypes.TYPE_MORE) {
            View view = mInflater.inflate(R.layout.item_fight_alone_more_view, parent, false);
            vh = new GLCloseGoodsScrollMoreViewHolder(view, mItemClickCallback);
        } else if (viewType == ScrollViewTypes.TYPE_HOME_HEAD) {
            View view = mInflater.inflate(R.layout.item_home_recom_head, parent, false);
            vh = new DefaultImageViewHolder(view, mItemClickCallback);
        } else if (viewType == ScrollViewTypes.TYPE_AUTHOR_HEAD) {
            View view = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
            vh = new GoodsNumViewHolder(view, mItemClickCallback);
        } else {
            vh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }


    public UltimateRecyclerviewViewHolder createScrollViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view, parent, false);
        return new GLClosetGoodsScrollViewHolder(mContext, view, mItemClickCallback);
    }

    @Override
    public int getItemViewType(int position) {
        GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
        // A null item falls back to the base class view type.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }


    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }


    /**
     * Dispatches on the entry's view type. Goods entries are bound with their SharePOJO, heads and
     * types 1 to 3 span the full width, and more entries receive their position.
     */
    public void bindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // item is read before the switch, but only the goods case uses it.
        final GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                ((GLClosetGoodsScrollViewHolder) holder).bindShare(position, item.mItemPOJO);
            }
            break;
            case 1: {
                setFullSpan(holder.itemView);
                // bindPlaceholder is empty, so type 1 only gets the full span.
                bindPlaceholder(holder, position);
            }
            break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case ScrollViewTypes.TYPE_MORE:
                ((GLCloseGoodsScrollMoreViewHolder) holder).setValue(position);
                break;
            case ScrollViewTypes.TYPE_HOME_HEAD:
                setFullSpan(holder.itemView);
                DefaultImageViewHolder imgeHolder = (DefaultImageViewHolder) holder;

                break;
            case ScrollViewTypes.TYPE_AUTHOR_HEAD:
                setFullSpan(holder.itemView);
                GoodsNumViewHolder goodstholder = (GoodsNumViewHolder) holder;
                goodstholder.setGoodsNum(6);
                break;
            default:
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindPlaceholder(UltimateRecyclerviewViewHolder holder, int position) {
    }


    /**
     * Holder for the home head layout; it only looks up img_default.
     */
    private class DefaultImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView ivDefault;

        public DefaultImageViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            ivDefault = (ImageView) UiHelper.findView(itemView, R.id.img_default);
        }

        public void setValue() {
        }
    }

    /**
     * Holder for the author head layout, which shows a goods count.
     */
    private class GoodsNumViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView tv_goods_num;
        private final LinearLayout llGoodsNum;

        public GoodsNumViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            tv_goods_num = (TextView) UiHelper.findView(itemView, R.id.tv_goods_num);
            llGoodsNum = (LinearLayout) UiHelper.findView(itemView, R.id.ll_goods_num);
        }

        public void setGoodsNum(int goodsNum) {
            // Concatenating with an empty string turns the int into its decimal text, since
            // setText(int) would treat the number as a resource id.
            tv_goods_num.setText("" + goodsNum);
            final int itemCount = getDataSize();
            llGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Extra view-type codes used by the data items, createItemViewHolder and bindViewHolder. They
     * must stay distinct from the 0 to 3 cases in bindViewHolder, because duplicate case labels
     * would not compile.
     */
    private class ScrollViewTypes extends VIEW_TYPES {
        static final int TYPE_MORE = 100;
        static final int TYPE_HOME_HEAD = 5001;
        static final int TYPE_AUTHOR_HEAD = 5002;
    }

}
