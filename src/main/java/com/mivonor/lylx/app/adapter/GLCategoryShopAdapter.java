/*
 * Turns shop groups into flat rows for a staggered grid: an optional all-shops row, then for each
 * group a title row and one row per shop, then a blank row. setAggregationShops appends rows and
 * keeps every group in mAggregationShops, so a row's mGroup and mChild can later be resolved
 * through getShop; clear empties both. Each row's ShopItem.mType is its view type, which picks the
 * holder in onCreateViewHolder and the binding in onBindViewHolder. Full-width rows are spanned
 * across all columns.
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
import com.mivonor.lylx.app.adapter.viewholder.GLCategoryBrandViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLCategoryItemTypeViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.AggregationShopsPOJO;
import com.mivonor.lylx.app.pojo.SimpleShoplistPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页店铺列表：可选的“全部商家”行，每个分组的标题行和店铺logo，最后一行空白
 */
public class GLCategoryShopAdapter extends UltimateViewAdapter {

    /**
     * Row types besides 0, which marks a shop row; they also differ from 1 to 3, which
     * onBindViewHolder handles separately.
     */
    public class ShopViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopItem>.VIEW_TYPES {
        public static final int TYPE_BLANK = 5;
        public static final int TYPE_ALL = 10;
        public static final int TYPE_SHOP_ITEM = 11;
    }

    /**
     * 分类页店铺列表的entity
     */
    public class ShopItem {
        /** 类型0的店铺 */
        public SimpleShoplistPOJO shop;
        /**
         * Returned by getItemViewType as the row's view type.
         */
        public final int mType;
        /** 分组标题 */
        public String mName;
        /** 店铺所在分组和分组内的位置 */
        public int mGroup;
        public int mChild;

        public ShopItem(int type) {
            mType = type;
        }
    }

    /** 分组数据，供getShop按分组查找 */
    private List<AggregationShopsPOJO> mAggregationShops = new ArrayList<>();

    public GLCategoryShopAdapter(Context context, List dataList, ItemClickCallback itemClickCallback) {
        super(context, dataList, itemClickCallback);
    }

    @Override
    public void clear() {
        super.clear();
        mAggregationShops.clear();
    }

    /**
     * 追加店铺分组，isAll为true时先加“全部商家”行
     */
    public void setAggregationShops(List<AggregationShopsPOJO> shops, boolean isAll) {
        // Creates the backing list lazily, so rows can be appended before any data was set.
        if (mData == null) {
            mData = new ArrayList<ShopItem>();
        }
        if (isAll) {
            addItem(new ShopItem(ShopViewTypes.TYPE_ALL));
        }
        if (!CollectionUtil.isCollectionEmpty(shops)) {
            for (int i = 0, size = shops.size(); i < size; i++) {
                AggregationShopsPOJO category = shops.get(i);
                // The index is taken before adding, so it equals this group's index in
                // mAggregationShops, also across earlier calls, until clear.
                int group = mAggregationShops.size();
                mAggregationShops.add(category);
                List<SimpleShoplistPOJO> simpleShops = category.getSimpleShoplist();
                // A group without shops still takes an index, which keeps later indexes aligned
                // with getShop, but it adds no rows. For example, with isAll true, group A with
                // two shops and a name, group B empty, and group C with one shop and no name give
                // the rows: all, title A (group 0), A0 (0,0), A1 (0,1), C0 (2,0), blank.
                if (CollectionUtil.isCollectionEmpty(simpleShops)) {
                    continue;
                }
                String name = category.getName();
                // The title row uses TYPE_SHOP_ITEM and is added only for a non-empty name.
                if (!TextUtils.isEmpty(name)) {
                    ShopItem title = new ShopItem(ShopViewTypes.TYPE_SHOP_ITEM);
                    title.mName = name;
                    title.mGroup = group;
                    addItem(title);
                }
                for (int j = 0; j < simpleShops.size(); j++) {
                    ShopItem item = new ShopItem(0);
                    item.shop = simpleShops.get(j);
                    item.mGroup = group;
                    item.mChild = j;
                    addItem(item);
                }
            }
            // One blank row closes each call whose group list is not empty; an empty or null list
            // adds nothing after the optional all-shops row.
            mData.add(new ShopItem(ShopViewTypes.TYPE_BLANK));
        }
    }

    /**
     * 按分组位置和组内位置取店铺，越界时返回null
     */
    public SimpleShoplistPOJO getShop(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= mAggregationShops.size()) {
            return null;
        }
        List<SimpleShoplistPOJO> shops = mAggregationShops.get(groupPosition).getSimpleShoplist();
        if (shops == null || childPosition < 0 || childPosition >= shops.size()) {
            return null;
        }
        return shops.get(childPosition);
    }

    @Override
    public int getItemViewType(int position) {
        ShopItem item = (ShopItem) getItem(position);
        return item == null ? super.getItemViewType(position) : item.mType;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg) {
        // Holder for shop rows of type 0; onBindViewHolder casts type 0 holders to
        // GLCategoryBrandViewHolder.
        View view = mInflater.inflate(R.layout.item_category_brand_and_shop_layout, vg, false);
        return new GLCategoryBrandViewHolder(mContext, view, mItemClickCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup vg) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        if (viewType == ShopViewTypes.TYPE_ALL) {
            View view = mInflater.inflate(R.layout.item_all_category_item_layout, vg, false);
            holder = new GLAllCategoryItemViewHolder(view, mItemClickCallback);
        } else if (viewType == ShopViewTypes.TYPE_SHOP_ITEM) {
            View view = mInflater.inflate(R.layout.item_category_brand_item_type_layout, vg, false);
            holder = new GLCategoryItemTypeViewHolder(view, mItemClickCallback);
        } else if (viewType == ShopViewTypes.TYPE_BLANK) {
            View view = mInflater.inflate(R.layout.item_blank_view, vg, false);
            // The blank row is spanned when it is created, because binding type 5 does nothing.
            setFullSpan(view);
            holder = new UltimateRecyclerviewViewHolder(view);
        } else {
            // Any other type, including 0, goes to the base adapter, which must return the shop
            // holder for type 0 so the cast in onBindViewHolder succeeds.
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(vg, viewType);
        }
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopItem item = (ShopItem) getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                ((GLCategoryBrandViewHolder) holder).bindShop(position, item.shop);
                break;
            // No row built by setAggregationShops has type 1 to 3, so these cases only meet types
            // from elsewhere. Type 1 is spanned through setFullSpan, while 2 and 3 get new
            // full-width staggered layout params.
            case 1:
                setFullSpan(holder.itemView);
                break;
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
                break;
            case ShopViewTypes.TYPE_ALL:
                // Both header-like rows span all columns. The all-shops row takes its label from a
                // string resource, and a title row takes its group name.
                setFullSpan(holder.itemView);
                ((GLAllCategoryItemViewHolder) holder).setValue(position, UiHelper.getString(R.string.all_shop));
                break;
            case ShopViewTypes.TYPE_SHOP_ITEM:
                setFullSpan(holder.itemView);
                ((GLCategoryItemTypeViewHolder) holder).setValue(position, item.mName);
                break;
            default:
                break;
        }
    }
}
