/*
 * Recycler adapter over a list of USAListPOJO items. The single-argument onCreateViewHolder
 * inflates item_selling_goods into a GLSellingGoodsViewHolder, and bindItem hands type 0 rows
 * their item, their position and the shared page data model. Rows of types 1 to 3 are only
 * stretched to full span, header holders are null, and addItems appends more items to mData for
 * the caller to refresh.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLSellingGoodsViewHolder;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLSellingGoodsAdapter extends UltimateViewAdapter {

    /**
     * The same model is given to every goods holder on each bind.
     */
    private final GLViewPageDataModel mViewPageDataModel;

    public GLSellingGoodsAdapter(Context context, List<USAListPOJO> usaItemList, GLViewPageDataModel viewPageDataModel) {
        super(context, usaItemList);
        mViewPageDataModel = viewPageDataModel;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    public UltimateRecyclerviewViewHolder createPlainHolder(View view, int resId) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public void bindPlaceholder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Chooses the binding by the view type the superclass reports; any other type is left
     * untouched.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                GLSellingGoodsViewHolder goodsHolder = (GLSellingGoodsViewHolder) holder;
                // Set before bindGoods so the holder has the model while binding; recycled holders
                // receive it again on each bind.
                goodsHolder.setViewPageDataModel(mViewPageDataModel);
                // getItem must return a USAListPOJO here, or the cast throws ClassCastException.
                goodsHolder.bindGoods(position, (USAListPOJO) getItem(position));
                break;
            }
            case 1:
                setFullSpan(holder.itemView);
                // bindPlaceholder is empty, so type 1 rows only get the full span.
                bindPlaceholder(holder, position);
                break;
            case 2:
            // Types 2 and 3 get only setFullSpan and no data.
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createGoodsHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int position) {
        return createPlainHolder(v, position);
    }

    /**
     * Returns null, so onCreateHeaderViewHolder supplies no header holder.
     */
    public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createGoodsHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_selling_goods, parent, false);
        return new GLSellingGoodsViewHolder(mContext, view, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // All positions share header id 0.
        return 0;
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<USAListPOJO> list) {
        // A null list is ignored; items are appended after the existing data with no duplicate
        // check.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
