/*
 * Flattens groups of brands into typed rows for a staggered grid. An optional all-brands row comes
 * first. Each group that has brands then adds an optional name row and one body row holding the
 * group's whole brand list. getItemViewType returns each row's type, onCreateViewHolder maps it to
 * a holder, and onBindViewHolder binds it and marks every handled row full-span. getBrand reaches
 * into a body row's list for one brand; header ids are constant and the header holder is null.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLAllCategoryItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLBrandViewHolder;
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

public class GLBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLBrandAdapter.BrandItem> {


    public GLBrandAdapter(Context context, List data, ItemClickCallback mItemClickCallback) {
        super(context, data, mItemClickCallback);
    }

    /**
     * position is a row index with no header shift, and index is a place in that row's brand list.
     * Rows without a list, such as the all-brands and name rows, return null; an index outside the
     * list throws from List.get.
     */
    public SimpleBrandListPOJO getBrand(int position, int index){
        BrandItem brandItemData = getItem(position);
        SimpleBrandListPOJO brand = null;
        if(brandItemData != null && !CollectionUtil.isCollectionEmpty(brandItemData.brandList)){
            brand = brandItemData.brandList.get(index);
        }
        return brand;
    }

    /**
     * Body rows use type 0 alongside these two.
     */
    public class BrandConstants extends VIEW_TYPES{
        public static final int TYPE_ALL = 10;
        public static final int TYPE_CATEGORY_ITEM = 11;
    }

    public class BrandItem {
        public List<SimpleBrandListPOJO> brandList;
        public String mName;

        public final int mType;

        public BrandItem(int type) {
            mType = type;
        }
    }

    /**
     * Appends to any existing rows without clearing or notifying. Groups with no brands are
     * skipped, name included. Example: hasAllItem true with groups "A" (3 brands), an unnamed one
     * (2) and an empty one gives four rows: TYPE_ALL, TYPE_CATEGORY_ITEM "A", a body of 3 and a
     * body of 2.
     */
    public void buildBrandItems(List<AggregationBrandsPOJO> data, boolean hasAllItem) {
        if (mData == null) {
            mData = new ArrayList<BrandItem>();
        }

        if (hasAllItem) {
            addItem(new BrandItem(BrandConstants.TYPE_ALL));
        }

        if (!CollectionUtil.isCollectionEmpty(data)) {
            int mainListSize = data.size();
            for (int i = 0; i < mainListSize; ++i) {
                AggregationBrandsPOJO brandData = data.get(i);
                List<SimpleBrandListPOJO> brandList = brandData.getSimpleBrandList();

                if (!CollectionUtil.isCollectionEmpty(brandList)) {
                    final String name = brandData.getName();
                    if (!TextUtils.isEmpty(name)) {
                        BrandItem header = new BrandItem(BrandConstants.TYPE_CATEGORY_ITEM);
                        header.mName = name;
                        addItem(header);
                    }

                    BrandItem body = new BrandItem(0);
                    body.brandList = brandList;
                    addItem(body);
                }
            }
        }
    }

    /**
     * Reads the row at position directly; a null row falls back to the library's type.
     */
    public int getItemViewType(int position) {
        BrandItem item = getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        // TYPE_ALL and TYPE_CATEGORY_ITEM get their own layouts; other types, including body rows
        // of type 0, go to the library's factory.
        if (viewType == BrandConstants.TYPE_ALL) {
            View v = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);

            holder = new GLAllCategoryItemViewHolder(v, mItemClickCallback);
        } else if (viewType == BrandConstants.TYPE_CATEGORY_ITEM) {
            View v = mInflater.inflate(R.layout.item_brand_item_type_layout, parent, false);
            holder = new GLCategoryItemTypeViewHolder(v, mItemClickCallback);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // onBindViewHolder casts body rows to GLBrandViewHolder, which this factory returns with
        // the adapter's context.
        View v = mInflater.inflate(R.layout.item_brand_and_shop_layout, parent, false);
        return new GLBrandViewHolder(mContext, v, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row returns header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // data is read only in the name and body cases.
        BrandItem data = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Type 1 is marked full-span and handed to onBindHeaderViewHolder, which does nothing
            // here.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // Types 2 and 3 get fresh match-parent, wrap-content grid params with full span,
            // replacing whatever params the view had.
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
                break;
            case BrandConstants.TYPE_ALL: {
                setFullSpan(holder.itemView);
                GLAllCategoryItemViewHolder allHolder = (GLAllCategoryItemViewHolder) holder;
                // The all-brands row shows a fixed string resource and no row data.
                allHolder.setValue(position, UiHelper.getString(R.string.all_brand));
                break;
            }
            case BrandConstants.TYPE_CATEGORY_ITEM: {
                setFullSpan(holder.itemView);
                GLCategoryItemTypeViewHolder itemHolder = (GLCategoryItemTypeViewHolder) holder;
                itemHolder.setValue(position, data.mName);
                break;
            }

            // For a body row the holder receives the whole brand list of one group.
            case 0: {
                setFullSpan(holder.itemView);
                GLBrandViewHolder shopHolder = (GLBrandViewHolder) holder;
                shopHolder.bindBrands(position, data.brandList);
                break;
            }


        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

}
