/*
 * Shows recommended goods in a staggered grid, optionally ending with a "no more" row. addGoods
 * and addNoMoreItem append RecommendItem entries straight to mData. getItemViewType reads each
 * entry's mType (0 for goods, TYPE_NO_MORE for the end row), and createTypedHolder builds only the
 * end row, leaving other types to the base class. bindTypedHolder fills goods holders and sets the
 * span for each type. Neither append method notifies the adapter, so callers must trigger a
 * refresh after adding.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class RecommendMoreAdapter extends UltimateViewAdapter {
    /**
     * Adds the end-row type, 5, alongside the base class's view types.
     */
    private class RecommendTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RecommendItem>.VIEW_TYPES {
        static final int TYPE_NO_MORE = 5;

        private RecommendTypes() {
        }
    }

    /**
     * Handed to every goods holder when it is created.
     */
    private GLViewPageDataModel mViewPageDataModel;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindNoOp((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Single-argument creation builds goods holders and gives each one the context and
        // mViewPageDataModel.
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

    public RecommendMoreAdapter(Context context, GLViewPageDataModel viewPageDataModel) {
        super(context);
        mViewPageDataModel = viewPageDataModel;
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry carries its own type. When getItem returns null, the base class picks the
        // type.
        RecommendItem item = (RecommendItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createDefaultHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createGoodsHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, mContext,mViewPageDataModel);
    }

    public UltimateRecyclerviewViewHolder createTypedHolder(ViewGroup parent, int viewType) {
        View view;
        UltimateRecyclerviewViewHolder vh = null;

        // Only TYPE_NO_MORE is created here. Type 0 and every other type go to the base class's
        // two-argument creation.
        switch (viewType) {
            // The "no more" row is passed to setFullSpan as soon as it is inflated.
            case RecommendTypes.TYPE_NO_MORE:
                view = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                setFullSpan(view);
                vh = new UltimateRecyclerviewViewHolder(view);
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
        // Type and item come from the same position, so the holder cast follows the entry's type.
        int type = getItemViewType(position);
        RecommendItem item = (RecommendItem) getItem(position);
        switch (type) {
            case 0:
                GLGoodsItemViewHolder holder = (GLGoodsItemViewHolder) vh;
                // This cast requires the RecyclerView to use StaggeredGridLayoutManager. Other
                // layout managers supply other params, and the cast would then throw.
                StaggeredGridLayoutManager.LayoutParams lp =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // Full span is set off on every goods bind, so each goods cell takes a single
                // column whatever its params held before.
                lp.setFullSpan(false);
                holder.setValue(item.mUSAListPOJO);
                break;
            case 2:
            case 3:
                // Types 2 and 3 are passed to setFullSpan on every bind.
                setFullSpan(vh.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    public UltimateRecyclerviewViewHolder createFooterHolder(ViewGroup parent) {
        return null;
    }


    /**
     * Appends the end marker without notifying. Calling it after the last addGoods places the row
     * at the end.
     */
    public void addNoMoreItem() {
        RecommendItem item = new RecommendItem(RecommendTypes.TYPE_NO_MORE);
        mData.add(item);
    }

    /**
     * An empty list adds nothing. Each goods entry becomes a type 0 item in order, so a list of
     * three goods grows mData by three.
     */
    public void addGoods(final List<USAListPOJO> goodsList) {
        if (!CollectionUtil.isCollectionEmpty(goodsList)) {
            int len = goodsList.size();
            for (int i = 0; i < len; i++) {
                USAListPOJO goods = goodsList.get(i);
                RecommendItem item = new RecommendItem(0);
                item.mUSAListPOJO = goods;
                mData.add(item);
            }
        }
    }


    /**
     * One list entry: its row type and, for type 0, the goods it shows.
     */
    class RecommendItem {
        private int mType;
        USAListPOJO mUSAListPOJO;

        public RecommendItem(int type) {
            mType = type;
        }
    }
}
