/*
 * Drawer menu list of tag images, one JunTuanTagPOJO per row, where one row is marked as current
 * by a visible line. mCurrentPosition holds that row's index. addItemList sets it from the tags
 * flagged as boutique, setCurrentPosition changes it and redraws every row, and clear resets it to
 * -1 so no row is marked. While binding, DrawerMenuViewHolder reads mCurrentPosition and the data
 * size to pick the line's visibility and the row's margins.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLDrawerMenuAdapter extends UltimateViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createDrawerViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
        bindExtra(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UltimateRecyclerviewViewHolder viewHolder = (UltimateRecyclerviewViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createPlainViewHolder(view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    @Override
    public void addItem(Object item) {
        // Casts to JunTuanTagPOJO, so an item of another type throws ClassCastException; addTag
        // then calls the parent's addItem, not this override, so there is no loop.
        addTag((JunTuanTagPOJO) item);
    }

    /**
     * Index of the marked row; -1 matches no bound position, so no line shows.
     */
    private int mCurrentPosition = -1;

    public GLDrawerMenuAdapter(Context context, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
    }

    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        // A full refresh redraws both the old current row and the new one.
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void addTag(JunTuanTagPOJO  junTuanTagPOJO) {
        super.addItem(junTuanTagPOJO);
    }

    @Override
    public void addItemList(List items) {
        if (!CollectionUtil.isCollectionEmpty(items)) {
            // Tags are added one by one through addTag; no notify call is made here.
            for (int i = 0, size = items.size(); i < size; i++) {
                JunTuanTagPOJO junTuanTag = (JunTuanTagPOJO) items.get(i);
                // The index stored is i within items, counted from 0 in this batch, and if several
                // tags are boutique the last one wins. Example: items a, b (boutique), c
                // (boutique) leave mCurrentPosition at 2.
                if (junTuanTag.isBoutique()) {
                    mCurrentPosition = i;
                }
                addTag(junTuanTag);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Reset after the parent clears so no row stays marked.
        mCurrentPosition = -1;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // All rows share header id 0.
        return 0;
    }

    public void bindItem(UltimateRecyclerviewViewHolder genericViewHolder, int position) {
        // The adapter position is used as the data index with no header adjustment, and every row
        // is bound as a DrawerMenuViewHolder.
        final UltimateRecyclerviewViewHolder viewHolder = genericViewHolder;

        ((DrawerMenuViewHolder) viewHolder).bind(position, (JunTuanTagPOJO) getItem(position));
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public void bindExtra(UltimateRecyclerviewViewHolder extraHolder, int position) {

    }

    //----------------------------------other method----------------------------------

    public UltimateRecyclerviewViewHolder createDrawerViewHolder(ViewGroup parent) {
        View juntuanView = mInflater.inflate(R.layout.item_drawer_menu_layout, parent, false);
        return new DrawerMenuViewHolder(juntuanView, mItemClickCallback);
    }

    private class DrawerMenuViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView tagImageView;
        private final View currentLineView;

        DrawerMenuViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            tagImageView = (ImageView) UiHelper.findView(itemView, R.id.ivTagImg);
            currentLineView = UiHelper.findView(itemView, R.id.viewCurrentLine);

            // Both the whole row and the image register the holder as click listener, so a tap on
            // either one is handled.
            ClickUtil.setNoFastClickListener(itemView, this);
            ClickUtil.setNoFastClickListener(tagImageView, this);
        }

        public void bind(int position, JunTuanTagPOJO item) {
            mPosition = position;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Margins are set on every bind because holders are recycled: the first row gets a
            // 20dp top margin and the others get 3dp.
            if (position == 0) {
                layoutParams.topMargin = DeviceUtil.dp2px(20);
            } else {
                layoutParams.topMargin = DeviceUtil.dp2px(3);
            }
            // The bottom margin is reset to 0 before the last-row check, or a recycled last-row
            // holder would keep its 20dp. With 6 tags, position 5 gets the 20dp bottom margin.
            layoutParams.bottomMargin = 0;
            if (position == getDataSize() - 1) {
                layoutParams.bottomMargin = DeviceUtil.dp2px(20);
            }
            itemView.setLayoutParams(layoutParams);

            ImageUtil.displayImage(item.getIndexImg(), tagImageView);

            // Stores the position on the image view, which is also a click target.
            tagImageView.setTag(position);

            // Only the row equal to mCurrentPosition shows the line; when it is -1, none does.
            if (position == mCurrentPosition) {
                currentLineView.setVisibility(View.VISIBLE);
            } else {
                currentLineView.setVisibility(View.GONE);
            }
        }
    }
}
