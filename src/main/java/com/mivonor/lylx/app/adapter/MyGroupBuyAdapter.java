/*
 * Lists the user's group-buy purchases as a flat sequence of rows: for each purchase group, one
 * title row holding the join time, then one goods row per item in that group. loadGroupBuys turns
 * the server lists into GroupBuyDataItem entries through addItem. getItemViewType reads each
 * entry's mType, createTypedHolder picks the holder from that type, and bindTypedHolder casts the
 * holder and fills it from the same entry. Header binding does nothing, and every position shares
 * header id 0.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.MyGroupBuyDataViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.MyGroupBuyTitleViewHolder;
import com.mivonor.lylx.app.model.GroupBuyDataItem;
import com.mivonor.lylx.app.pojo.MyGroupBuyInfoPOJO;
import com.mivonor.lylx.app.pojo.MyGroupBuyListResultPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 我购买的拼团商品列表
 */
public class MyGroupBuyAdapter extends UltimateViewAdapter {
    private Context mContext;

    /**
     * Row types of this list. Their values, 5 and 6, differ from 2 and 3, which bindTypedHolder
     * handles separately.
     */
    public class GroupBuyTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GroupBuyDataItem>.VIEW_TYPES {
        public static final int TYPE_DATA = 6;
        public static final int TYPE_TITLE = 5;

        public GroupBuyTypes() {
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are bound to nothing.
        this.bindNoOp((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Single-argument creation builds a goods holder from item_group_buy_goods.
        return createGoodsHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createFooterHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int position) {
        return createDefaultHolder(view, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindTypedHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedHolder(parent, viewType);
    }

    public MyGroupBuyAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Entries carry their own type. When getItem returns null, the base class picks the type.
        GroupBuyDataItem item = (GroupBuyDataItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createDefaultHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createGoodsHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_group_buy_goods, parent, false);
        return new MyGroupBuyDataViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createTypedHolder(ViewGroup parent, int viewType) {
        View view;
        UltimateRecyclerviewViewHolder vh = null;

        // Only TYPE_TITLE gets its own layout here. Every other type, TYPE_DATA included, goes to
        // the base class's two-argument creation.
        switch (viewType) {
            case GroupBuyTypes.TYPE_TITLE:
                view = mInflater.inflate(R.layout.item_group_buy_title, parent, false);
                vh = new MyGroupBuyTitleViewHolder(view);
                break;
            default:
                vh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    public void bindNoOp(UltimateRecyclerviewViewHolder vh, int position) {

    }

    public void bindTypedHolder(UltimateRecyclerviewViewHolder vh, int position) {
        // Type and item are read for the same position, so the holder's cast must match the
        // entry's mType. A mismatched holder would throw ClassCastException.
        int type = getItemViewType(position);
        GroupBuyDataItem item = (GroupBuyDataItem) getItem(position);
        switch (type) {
            case GroupBuyTypes.TYPE_DATA:
                MyGroupBuyDataViewHolder holder = (MyGroupBuyDataViewHolder) vh;
                holder.bindGroupBuyInfo(item.groupBuyInfo);
                break;
            case GroupBuyTypes.TYPE_TITLE:
                MyGroupBuyTitleViewHolder titleHolder = (MyGroupBuyTitleViewHolder) vh;
                // The second title argument is always an empty string.
                titleHolder.bindTitle(item.mTitle, "");
                break;
            case 2:
            case 3:
                // Rows of type 2 or 3 get new StaggeredGridLayoutManager params that match the
                // parent's width and span the full grid, so they stretch across every column.
                StaggeredGridLayoutManager.LayoutParams lp =
                        new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                vh.itemView.setLayoutParams(lp);
                break;
            default:
                break;
        }
    }

    @Override
    public long generateHeaderId(int i) {
        // Every position shares header id 0.
        return 0;
    }

    public UltimateRecyclerviewViewHolder createFooterHolder(ViewGroup parent) {
        return null;
    }


    /**
     * Appends and never clears, and groupBuys must be non-null for the loop. For example, group A
     * with two goods and group B with an empty goods list give title A, goods, goods, title B. A
     * group with no goods still gets its title row.
     */
    public void loadGroupBuys (List<MyGroupBuyListResultPOJO.MyGroupBuyListPOJO> groupBuys) {
        for (MyGroupBuyListResultPOJO.MyGroupBuyListPOJO groupBuy : groupBuys) {
            // 添加标题
            GroupBuyDataItem dataItem = new GroupBuyDataItem(GroupBuyTypes.TYPE_TITLE);
            dataItem.mTitle = groupBuy.getJoinTime();
            addItem(dataItem);

            // 添加商品
            List<MyGroupBuyInfoPOJO> goods = groupBuy.getGroupBuyInfoList();
            if (!CollectionUtil.isCollectionEmpty(goods)) {
                for (MyGroupBuyInfoPOJO pojo : goods) {
                    dataItem = new GroupBuyDataItem(GroupBuyTypes.TYPE_DATA);
                    dataItem.groupBuyInfo = pojo;
                    addItem(dataItem);
                }
            }
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        // Delegates to the base class's addFooterView.
        addFooterView(footerView);
    }
}
