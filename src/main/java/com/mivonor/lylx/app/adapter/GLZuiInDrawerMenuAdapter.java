/*
 * Shows a vertical drawer list of image tabs and marks one selected tab with a visible indicator
 * line. The selected index lives in mCurrentPosition. setCurrentPosition sets it and refreshes
 * every row, addItemList sets it from the last item flagged isRecommend, and clear resets it to
 * -1. DrawerMenuViewHolder.bind sets each row's spacing by its position, loads the tab image, tags
 * the image with its row index, and toggles the indicator.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInRecommendTypeListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLZuiInDrawerMenuAdapter extends UltimateViewAdapter {

    /**
     * 当前选中标签的位置
     */

    private int mCurrentPosition = -1;


    /**
     * 设置选中项的位置
     *
     * @param currentPosition 选中项的位置
     */
    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        // Rebinding all rows hides the old indicator and shows the new one.
        notifyDataSetChanged();
    }


    public int getCurrentPosition() {
        return mCurrentPosition;
    }


    public GLZuiInDrawerMenuAdapter(Context context, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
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
    public void addItem(Object item) {
        // Objects that are not a ZuiInRecommendTypeListPOJO fail the cast.
        addDrawerItem((ZuiInRecommendTypeListPOJO) item);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExtraViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDrawerViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createDrawerViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View customHeaderView, int headerSpan) {
        return createViewHolderFromView(customHeaderView, headerSpan);
    }


    public void addDrawerItem(ZuiInRecommendTypeListPOJO item) {
        super.addItem(item);
    }


    @Override
    public void addItemList(List items) {
        if (!CollectionUtil.isCollectionEmpty(items)) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ZuiInRecommendTypeListPOJO item = (ZuiInRecommendTypeListPOJO) items.get(i);
                if (item.isRecommend()) {
                    // The last recommended item wins, and i is its index within items. For
                    // example, flags at i=1 and i=3 leave 3.
                    mCurrentPosition = i;
                }
                addDrawerItem(item);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Dropping the index keeps it from marking a row of later data.
        mCurrentPosition = -1;
    }

    /**
     * 根据绑定自定义头部view
     */
    public UltimateRecyclerviewViewHolder createViewHolderFromView(View customHeaderView, int headerSpan) {
        return new UltimateRecyclerviewViewHolder(customHeaderView);
    }

    /**
     * Each row shows one tab image and a line under the selected tab. Both the row and the image
     * send their clicks to this holder.
     */
    private class DrawerMenuViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView tagImage;
        private final View currentLine;

        DrawerMenuViewHolder(View itemView, ItemClickCallback itemCallback) {
            super(itemView, itemCallback);
            tagImage = (ImageView) UiHelper.findView(itemView, R.id.ivTagImg);
            currentLine = UiHelper.findView(itemView, R.id.viewCurrentLine);
            ClickUtil.bindClick(itemView, this);
            ClickUtil.bindClick(tagImage, this);

        }

        public void bind(int position, ZuiInRecommendTypeListPOJO item) {
            mPosition = position;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Spacing examples. With three rows, row 0 gets a 20dp top margin, row 1 gets 3dp, and
            // row 2 gets 3dp on top and 20dp on the bottom. With a single row, both margins are
            // 20dp.
            if (position == 0) {
                params.topMargin = DeviceUtil.dp2px(20);
            } else {
                params.topMargin = DeviceUtil.dp2px(3);
            }
            // The bottom margin is cleared first because a recycled view may still carry the 20dp
            // it had as the last row.
            params.bottomMargin = 0;
            if (position == getDataSize() - 1) {
                params.bottomMargin = DeviceUtil.dp2px(20);
            }
            // The changed margins take effect only once the params are set back on the view.
            itemView.setLayoutParams(params);

            ImageUtil.displayImage(item.getImg(), tagImage);
            // The image view carries its row index as its tag, so code that reads the tag can find
            // the row.
            tagImage.setTag(position);
            // Both branches set visibility because holders are recycled.
            if (position == mCurrentPosition) {
                currentLine.setVisibility(View.VISIBLE);
            } else {
                currentLine.setVisibility(View.GONE);
            }
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Returns null, so no header holder is built here.
        return null;
    }

    public void bindExtraViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }


    public UltimateRecyclerviewViewHolder createDrawerViewHolder(ViewGroup parent) {
        // The row layout is inflated without attaching it, so RecyclerView can add it.
        View layoutView = mInflater.inflate(R.layout.item_drawer_menu_layout, parent, false);
        return new DrawerMenuViewHolder(layoutView, mItemClickCallback);
    }

    public void bindDrawerViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The cast assumes every item holder came from createDrawerViewHolder.
        DrawerMenuViewHolder holder2 = (DrawerMenuViewHolder) holder;
        ZuiInRecommendTypeListPOJO item = (ZuiInRecommendTypeListPOJO) getItem(position);
        holder2.bind(position, item);

    }

}
