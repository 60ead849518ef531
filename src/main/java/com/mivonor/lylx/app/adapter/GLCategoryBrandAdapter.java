/*
 * Builds a category page's brand list as flat rows of four kinds: an optional all-brands row, a
 * title row per named category, one row per brand, and a blank row. setBrandData appends these
 * CategoryItem rows, and getItemViewType reads each row's mType. createTypedViewHolder picks a
 * layout for the extra types, and createBrandViewHolder builds the brand rows. bindViewHolderItem
 * fills each holder and gives full span to every row kind it handles except brand rows.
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
import com.mivonor.lylx.app.pojo.AggregationBrandsPOJO;
import com.mivonor.lylx.app.pojo.SimpleBrandListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLCategoryBrandAdapter extends UltimateViewAdapter {
    /**
     * Extra types 5, 10 and 11 sit above the 0 to 3 range that bindViewHolderItem handles as the
     * base class's types.
     */
    public class CategoryViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CategoryItem>.VIEW_TYPES{
        public static final int TYPE_BLANK = 5;
        public static final int TYPE_ALL = 10;
        public static final int TYPE_BRAND_ITEM = 11;
    }

    /**
     * 分类页品牌列表的entity
     */
    public class CategoryItem {
        public SimpleBrandListPOJO brand;
        public final int mType;
        public String mName;
        public CategoryItem(int type) {
            mType = type;
        }
    }


    public GLCategoryBrandAdapter(Context context, List dataList, ItemClickCallback itemClickCallback) {
        super(context, dataList, itemClickCallback);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg) {
        return createBrandViewHolder(vg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup vg) {
        return createFooterViewHolder(vg);
    }

    /**
     * Appends: mData is created on first use but not cleared here, so a second call adds a second
     * set of rows after the first.
     */
    public void setBrandData(List<AggregationBrandsPOJO> brands, boolean isAll) {
        if (mData == null) {
            mData = new ArrayList<CategoryItem>();
        }
        // The all-brands row goes first only when isAll is set, and it is added even when brands
        // is empty.
        if (isAll) {
            CategoryItem all = new CategoryItem(CategoryViewTypes.TYPE_ALL);
            addItem(all);
        }
        // Worked example: isAll true, category "X" with two brands and category "Y" with none
        // gives ALL, title X, brand, brand, blank, five rows in all. Y adds nothing.
        if (!CollectionUtil.isCollectionEmpty(brands)) {
            for (int i = 0, size = brands.size(); i < size; i++) {
                AggregationBrandsPOJO category = brands.get(i);
                List<SimpleBrandListPOJO> simpleBrands = category.getSimpleBrandList();
                if (CollectionUtil.isCollectionEmpty(simpleBrands)) {
                    continue;
                }
                String name = category.getName();
                // A category with brands but an empty name adds its brand rows without a title
                // row.
                if (!TextUtils.isEmpty(name)) {
                    CategoryItem title = new CategoryItem(CategoryViewTypes.TYPE_BRAND_ITEM);
                    title.mName = name;
                    addItem(title);
                }
                for(int j = 0; j < simpleBrands.size(); j++) {
                    CategoryItem item = new CategoryItem(0);
                    SimpleBrandListPOJO simpleBrand = simpleBrands.get(j);
                    item.brand = simpleBrand;
                    addItem(item);
                }
            }

            // Added once after all categories, and put directly into mData rather than through addItem.
            CategoryItem blank = new CategoryItem(CategoryViewTypes.TYPE_BLANK);
            // The blank row appears whenever brands is non-empty, even if every category was
            // skipped for having no brands.
            mData.add(blank);

        }

    }

    @Override
    public int getItemViewType(int position) {
        CategoryItem item = (CategoryItem)getItem(position);
        // A position with no CategoryItem falls back to the base class's type.
        return item == null ? super.getItemViewType(position) : item.mType;
    }


    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View v, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        holder = new UltimateRecyclerviewViewHolder(v);
        return holder;
    }

    public UltimateRecyclerviewViewHolder createTypedViewHolder(ViewGroup vg, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        // Blank rows get full span here at creation, since bindViewHolderItem has no case for
        // TYPE_BLANK.
        if (viewType == CategoryViewTypes.TYPE_ALL) {
            View view = mInflater.inflate(R.layout.item_all_category_item_layout, vg, false);
            holder = new GLAllCategoryItemViewHolder(view, mItemClickCallback);
        } else if (viewType == CategoryViewTypes.TYPE_BRAND_ITEM) {
            View view = mInflater.inflate(R.layout.item_category_brand_item_type_layout, vg, false);
            holder = new GLCategoryItemTypeViewHolder(view, mItemClickCallback);
        } else if (viewType == CategoryViewTypes.TYPE_BLANK) {
            View view = mInflater.inflate(R.layout.item_blank_view, vg, false);
            setFullSpan(view);
            holder = new GLCategoryBlankViewHolder(view);
        } else {
            // Any other type, including brand rows of type 0, is left to the base class's
            // creation.
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(vg, viewType);
        }
        return holder;
    }

    /**
     * 品牌logo
     */
    public UltimateRecyclerviewViewHolder createBrandViewHolder(ViewGroup vg) {
        UltimateRecyclerviewViewHolder holder;
        View view = mInflater.inflate(R.layout.item_category_brand_and_shop_layout, vg, false);
        // This is the holder whose bindBrand the type-0 bind branch calls.
        holder = new GLCategoryBrandViewHolder(mContext, view, mItemClickCallback);
        return holder;

    }
    /**
     * 底部
     */
    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;

    }

    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public class GLCategoryBlankViewHolder extends UltimateRecyclerviewViewHolder {
        public GLCategoryBlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomItem(((UltimateRecyclerviewViewHolder)holder), position);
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
        bindViewHolderItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    public void bindViewHolderItem(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryItem item = (CategoryItem)getItem(position);
        // Each cast assumes the holder matches this position's view type.
        switch (getItemViewType(position)) {
            case 0:
                ((GLCategoryBrandViewHolder)holder).bindBrand(position, item.brand);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindCustomItem(holder, position);
                break;

            case 2:
            case 3:
                // Replaces the row's layout params with new full-span staggered-grid params that
                // match the parent's width and wrap the height.
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
                break;

            // The all-brands label comes from the all_brand string resource, not from the row.
            case CategoryViewTypes.TYPE_ALL:
                setFullSpan(holder.itemView);
                ((GLAllCategoryItemViewHolder)holder).setValue(position, UiHelper.getString(R.string.all_brand));
                break;

            // Title rows show the category name saved by setBrandData.
            case CategoryViewTypes.TYPE_BRAND_ITEM:
                setFullSpan(holder.itemView);
                ((GLCategoryItemTypeViewHolder)holder).setValue(position, item.mName);
                break;

        }
    }
}
