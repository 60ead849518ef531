/*
 * Turns aggregated shop groups into rows for a RecyclerView: an optional "all shops" row, then for
 * each group an optional category-name row followed by one row that holds the group's entire shop
 * list. createTypedHolder and createShopHolder build the holders, and bindShopItem fills them,
 * using the adapter position directly as the data index. Every shop-row holder receives the same
 * lazily created RecycledViewPool. getShop maps a row position and an index within that row back
 * to a shop.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLAllCategoryItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLCategoryItemTypeViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLShopViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.AggregationShopsPOJO;
import com.mivonor.lylx.app.pojo.SimpleShoplistPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLShopAdapter extends UltimateViewAdapter {

    /**
     * One row of the list; mName is set only for name rows and shops only for type 0 rows.
     */
    public class ShopItem {
        public final int mType;
        public String mName;
        public List<SimpleShoplistPOJO> shops;

        public ShopItem(final int type) {
            mType = type;
        }
    }

    /**
     * Its two constants, 10 and 11, are used as ShopItem.mType and are compared against in the
     * holder factory and in the binder.
     */
    public class ShopTypeItem extends UltimateViewAdapter.VIEW_TYPES {
        public static final int TYPE_ALL = 10;
        public static final int TYPE_CATEGORY_NAME = 11;

        public ShopTypeItem() {
            super();
        }
    }

    /**
     * Created on the first shop-row holder and then handed to every later one.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public GLShopAdapter(final Context context, final List mDataList, final ItemClickCallback itemClickCallback) {
        super(context, mDataList, itemClickCallback);
    }

    /**
     * Returns null when there is no row at position or its shop list is null or empty.
     * shopPosition must lie within that list, or List.get throws IndexOutOfBoundsException.
     */
    public SimpleShoplistPOJO getShop(final int position, final int shopPosition) {
        final ShopItem item = (ShopItem) getItem(position);
        return item != null && !CollectionUtil.isCollectionEmpty(item.shops) ? item.shops.get(shopPosition) : null;
    }

    /**
     * For example, with addAll true and groups A (name "X", 3 shops), B (empty name, 2 shops) and
     * C (no shops), the rows are ALL, name "X", shops(3), shops(2): 4 rows, with C skipped.
     */
    public void addShopGroups(final List<AggregationShopsPOJO> shopGroups, final boolean addAll) {
        if (mData == null) {
            mData = new ArrayList<ShopItem>();
        }
        // The "all" row is added even when shopGroups is null or empty.
        if (addAll) {
            //Add entry for all shops
            final ShopItem itemAll = new ShopItem(ShopTypeItem.TYPE_ALL);
            addItem(itemAll);
        }
        if (!CollectionUtil.isCollectionEmpty(shopGroups)) {
            final int size = shopGroups.size();
            for (int i = 0; i < size; i++) {
                final AggregationShopsPOJO group = shopGroups.get(i);
                final List<SimpleShoplistPOJO> shops = group.getSimpleShoplist();
                // A group with no shops adds no rows at all, including its name row.
                if (!CollectionUtil.isCollectionEmpty(shops)) {
                    final String categoryName = group.getName();
                    if (!TextUtils.isEmpty(categoryName)) {
                        // category name
                        final ShopItem nameItem = new ShopItem(ShopTypeItem.TYPE_CATEGORY_NAME);
                        nameItem.mName = categoryName;
                        addItem(nameItem);
                    }
                    // shop rows use view type 0
                    final ShopItem shopsItem = new ShopItem(0);
                    shopsItem.shops = shops;
                    addItem(shopsItem);
                }
            }
        }

    }

    @Override
    public int getItemViewType(final int position) {

        final ShopItem item = (ShopItem) getItem(position);
        // Falls back to the superclass type when getItem finds no row at that position.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return createShopHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(final View itemView, final int viewType) {
        return createPlainHolder(itemView, viewType);
    }

    public UltimateRecyclerviewViewHolder createPlainHolder(final View itemView, final int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createTypedHolder(parent, viewType);
    }

    /**
     * Only the two ShopTypeItem types are built here; every other type goes to the superclass.
     */
    public UltimateRecyclerviewViewHolder createTypedHolder(final ViewGroup parent, final int viewType) {

        UltimateRecyclerviewViewHolder holder;
        if (viewType == ShopTypeItem.TYPE_ALL) {
            final View view = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            holder = new GLAllCategoryItemViewHolder(view, mItemClickCallback);
        } else if (viewType == ShopTypeItem.TYPE_CATEGORY_NAME) {
            final View view = mInflater.inflate(R.layout.item_brand_item_type_layout, parent, false);
            holder = new GLCategoryItemTypeViewHolder(view, mItemClickCallback);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    public UltimateRecyclerviewViewHolder createShopHolder(final ViewGroup parent) {
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        final View view = mInflater.inflate(R.layout.item_brand_and_shop_layout, parent, false);
        // The shared pool is passed to each shop-row holder, along with the context and click
        // callback.
        return new GLShopViewHolder(mContext, view, mItemClickCallback, recycledViewPool);
    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(final ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public void onBindCustomHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
    }

    /**
     * Every type handled here spans the full grid width, shop rows included.
     */
    public void bindShopItem(final UltimateRecyclerviewViewHolder holder, final int position) {

        final ShopItem item = (ShopItem) getItem(position);
        final int type = getItemViewType(position);
        switch (type) {
            case ShopTypeItem.TYPE_CATEGORY_NAME:
                setFullSpan(holder.itemView);
                final GLCategoryItemTypeViewHolder categoryItemTypeViewHolder = (GLCategoryItemTypeViewHolder) holder;
                categoryItemTypeViewHolder.setValue(position, item.mName);
                break;

            case ShopTypeItem.TYPE_ALL:
                setFullSpan(holder.itemView);
                final GLAllCategoryItemViewHolder allCategoryItemViewHolder = (GLAllCategoryItemViewHolder) holder;
                // The "all" row shows a fixed string resource rather than data from the row.
                allCategoryItemViewHolder.setValue(position, UiHelper.getString(R.string.all_shop));
                break;

            case 1:
                setFullSpan(holder.itemView);
                onBindCustomHolder(holder, position);
                break;

            case 0:
                setFullSpan(holder.itemView);
                final GLShopViewHolder brandViewHolder = (GLShopViewHolder) holder;
                brandViewHolder.bindData(position, item.shops);
                break;

            case 2:
            case 3:
                // Types 2 and 3 get fresh full-span params that replace whatever params the item
                // view already had.
                final StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindShopItem((UltimateRecyclerviewViewHolder) holder, i);
    }

}
