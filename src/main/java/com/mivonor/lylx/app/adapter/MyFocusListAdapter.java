/*
 * Shows a list of UserRelPOJO rows, each with an avatar, a name, a check icon and a row of label
 * images, under index headers that show the item's key. The constructor builds one avatar option
 * set and one LabelImageRenderer, and bindDataHolder passes both to each row's
 * ViewHolder.bindView. setData replaces the current list and addData appends to it, and each then
 * calls notifyDataSetChanged. Header identity comes from generateHeaderId, which returns the
 * item's key id, so the header of a row is chosen by that id.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.UserRelPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyFocusListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder, UserRelPOJO> {
    /**
     * When true, bindView hides the check icon, and when false it shows it. The constructor's
     * isShow always overwrites the initial true.
     */
    private boolean showCheckBox = true;
    /**
     * The same default avatar drawable is passed for all three drawable arguments, and images are
     * drawn through MarginBitmapDisplayer.
     */
    private final DisplayImageOptions mHeaderOptions;
    /**
     * One renderer is shared by every row, and bindView uses it to fill each row's label layout.
     */
    private LabelImageRenderer labelHelper;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the holder to have been built by createHeaderHolder.
        bindHeaderHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createDataHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createHeaderHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createDefaultHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public MyFocusListAdapter(final Context context,
                              final List<UserRelPOJO> list,
                               boolean isShow,
                               ItemClickCallback clickCallback) {
        super(context, list, clickCallback);
        showCheckBox = isShow;
        mHeaderOptions = ImageOptionsUtils.buildOptions(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar, new MarginBitmapDisplayer());
        labelHelper = new LabelImageRenderer(mContext);
    }

    /**
     * A null list is ignored and the current data is kept. Otherwise the given list becomes mData
     * by reference, not as a copy, and every row is rebound.
     */
    public void setData(List<UserRelPOJO> data) {
        if (data != null) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends in place to the current list. Nothing happens when either list is null, so data
     * added while mData is null is dropped.
     */
    public void addData(List<UserRelPOJO> data) {
        if (data != null && mData != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Null data counts as zero rows.
        return (mData == null) ? 0 : mData.size();
    }

    public UltimateRecyclerviewViewHolder createDefaultHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);

    }

    public UltimateRecyclerviewViewHolder createDataHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.screen_rc_item, viewGroup, false);
        // Data rows pass the adapter's click callback into the holder so row clicks can reach it.
        return new ViewHolder(view, this.mItemClickCallback);
    }

    public void bindDataHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Positions at or past getItemCount() are skipped rather than read from the list.
        if (position < getItemCount()) {
            UserRelPOJO item;
            // When mCustomHeaderView is non-null, the data index is one less than the adapter position (position
            // 3 reads mData.get(2)).
            if (this.mCustomHeaderView != null) {
                item = mData.get(position - 1);
            } else {
                item = mData.get(position);
            }
            // The cast requires the holder to come from createDataHolder.
            ViewHolder vh = (ViewHolder) holder;
            vh.bindView(mContext,position, item, this.showCheckBox, mHeaderOptions,labelHelper);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // With null data every position gets id 0. Otherwise the id is the key id of the item at
        // this position.
        return (mData == null) ? 0 : mData.get(position).getKeyId();
    }


    /**
     * Index header row whose single text view, item_index, shows the item's key.
     */
    private class IndexHeaderHolder extends UltimateRecyclerviewViewHolder {

        TextView indexText;

        IndexHeaderHolder(View itemView) {
            super(itemView);
            indexText = UiHelper.findView(itemView, R.id.item_index);
        }

        public void bind(int position, UserRelPOJO header) {
            this.mPosition = position;
            indexText.setText(header.getKey());
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, viewGroup, false);
        return new IndexHeaderHolder(view);
    }

    public void bindHeaderHolder(UltimateRecyclerviewViewHolder holder, int position) {
        IndexHeaderHolder vh = (IndexHeaderHolder) holder;
        // The header text comes from the data item at the same position.
        UserRelPOJO header = getItem(position);
        vh.bind(position, header);
    }

    /**
     * Data row holder. The click callback goes to the base holder, and the holder registers itself
     * through ClickUtil as the row's click listener.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        //图标
        ImageView checkIcon;
        ImageView iconView;
        TextView nameText;
        LinearLayout labelLayout;

        public ViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            checkIcon = UiHelper.findView(itemView, R.id.itemCheck);
            iconView = UiHelper.findView(itemView, R.id.itemIcon);
            nameText = UiHelper.findView(itemView, R.id.itemName);
            labelLayout = UiHelper.findView(itemView,R.id.llLableList);
            ClickUtil.setOnClickListener(itemView, this);
        }

        /**
         * Called from bindDataHolder for each row. Icon visibility, avatar, name, check icon and
         * labels are all set on every call, because reused holders would otherwise keep values
         * from an earlier row. The icon's visibility follows showCheckBox, and its drawable
         * follows item.isCheck().
         */
        public void bindView(final Context context, int position, UserRelPOJO item, boolean showCheckBox, DisplayImageOptions mHeaderOptions, LabelImageRenderer labelHelper) {
            this.mPosition = position;
            iconView.setVisibility(View.VISIBLE);
            ImageUtil.displayImage(item.getUserAvatar(), iconView, mHeaderOptions);
            nameText.setText(item.getUserName());
            if (showCheckBox) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }
            if (item.isCheck()) {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked));
            } else {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unchecked));
            }
            // 设置标签
            labelHelper.showLabelImages(labelLayout,item.getUserLabelList());

        }
    }

    /**
     * Returns the base class's getDataSize().
     */
    public int getDataCount() {
        return getDataSize();
    }
}
