/*
 * Shows brand entries in a list grouped under index headers, built on UltimateViewAdapter. setData
 * replaces the backing list and refreshes it. generateHeaderId gives each row the key id of its
 * entry, so neighbouring rows with the same id fall under one header, and that header shows the
 * entry's key. Row holders show a logo, a name and category labels, with the logo loaded through
 * one shared set of image options. Both holder types store the adapter position they were bound at
 * in mPosition.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.BrandIndexInnerPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLAllBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, BrandIndexInnerPOJO> {
    /**
     * Built once in the constructor and reused by every row holder; the same round white drawable
     * is passed as all three of createOptions' drawable arguments.
     */
    private final DisplayImageOptions mOptions;

    public GLAllBrandAdapter(Context context, List data, ItemClickCallback callback) {
        super(context, data, callback);
        mOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg);
    }



    /**
     * A null list is ignored, so the previous rows stay on screen. The list is kept by reference,
     * not copied, so later changes to the caller's list reach the adapter without a refresh call.
     */
    public void setData(List<BrandIndexInnerPOJO> data) {
        if(data != null){
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null backing list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Uses position directly as an index into mData, with no header offset; rows that share a
        // key id share one header.
        return mData == null ? 0 : mData.get(position).getKeyId();
    }


    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each row inflates the shared screen_item layout, and the holder wires the row click in
        // its own constructor.
        View v = mInflater.inflate(R.layout.screen_item, parent, false);
        return new BrandItemHolder(v, mItemClickCallback);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // When mCustomHeaderView is non-null, adapter positions run one ahead of mData indices. For example,
        // position 5 binds mData.get(4). The holder still records the adapter position, not the
        // data index.
        if(position < getItemCount()){
            int index = position;
            if(mCustomHeaderView != null){
                index = position - 1;
            }
            BrandIndexInnerPOJO brand = mData.get(index);
            BrandItemHolder itemHolder = (BrandItemHolder) holder;
            itemHolder.bindItem(position, brand);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new BrandHeaderHolder(v, mItemClickCallback);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        BrandHeaderHolder headerHolder = (BrandHeaderHolder) holder;
        // The header is taken from getItem(position) with no offset, unlike item binding, which
        // shifts by one when mCustomHeaderView is set.
        BrandIndexInnerPOJO data = getItem(position);
        headerHolder.bindHeader(position, data);
    }






    /**
     * Shows the index key above a group; unlike the row holder it binds no click listener.
     */
    private class BrandHeaderHolder extends UltimateRecyclerviewViewHolder {
        private final TextView indexView;

        public BrandHeaderHolder(View contentView, ItemClickCallback clickCallback) {
            super(contentView, clickCallback);
            indexView = UiHelper.findView(contentView, R.id.item_index);
        }

        /**
         * A null entry leaves the text from the holder's previous binding in place, because
         * holders are recycled.
         */
        public void bindHeader(int position, BrandIndexInnerPOJO brandIndex) {
            mPosition = position;
            if(brandIndex != null){
                indexView.setText(brandIndex.getKey());
            }
        }
    }


    private class BrandItemHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView itemIconView;
        private final TextView itemNameView;
        private final LabelImageRenderer mLableViewLogic;
        private final RelativeLayout rlLableList;

        public BrandItemHolder(View contentView, ItemClickCallback clickCallback) {
            super(contentView, clickCallback);
            // Each holder has one renderer, created with the adapter's context and reused across
            // bindings.
            mLableViewLogic = new LabelImageRenderer(mContext);
            itemIconView = UiHelper.findView(contentView, R.id.itemIcon);
            itemNameView = UiHelper.findView(contentView, R.id.itemName);
            rlLableList = UiHelper.findView(contentView, R.id.rlLableList);
            // Clicks anywhere on the row are routed to this holder.
            ClickUtil.bindClick(contentView, this);
        }

        public void bindItem(int position, BrandIndexInnerPOJO brand) {
            mPosition = position;
            // Visibility and border are set again on every bind because a recycled holder may
            // still carry the state of an earlier row.
            itemIconView.setVisibility(View.VISIBLE);
            itemIconView.setBackground(UiHelper.getDrawable(R.drawable.shape_round_grey_border));
            ImageUtil.displayImage(brand.getBrandImg(), itemIconView, mOptions);
            itemNameView.setText(brand.getBrandName());
            mLableViewLogic.showCategoryLabels(rlLableList, brand.getLabels());
        }
    }

}
