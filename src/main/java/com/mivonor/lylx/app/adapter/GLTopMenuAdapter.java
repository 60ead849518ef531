/*
 * Shows a horizontal strip of tag names and highlights one selected tag with darker text. The
 * selected index is kept in mCurrentPosition. setCurrentPosition sets it and redraws every row,
 * addItemList sets it from the last item flagged isBoutique, and clear resets it to -1. Rows are
 * bound through onBindViewHolder, then bindTagViewHolder, then TagViewHolder.bind, which compares
 * each row's position with that index. The header hooks build nothing, since
 * createHeaderViewHolder returns null and bindExtraViewHolder is empty.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 军团标签分类的Adapter
 */
public class GLTopMenuAdapter extends UltimateViewAdapter {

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
        // A full refresh is needed because two rows change color: the row that was highlighted and
        // the row that now is.
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }


    public GLTopMenuAdapter(Context context, ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
    }


    @Override
    public int getAdapterItemCount() {
        // The count is the raw data size, and no extra rows are added here.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets the same header id, 0.
        return 0;
    }

    @Override
    public void addItem(Object item) {
        // Any object that is not a JunTuanTagPOJO fails here with a ClassCastException.
        addTag((JunTuanTagPOJO) item);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExtraViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createTagViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View customHeaderView, int headerSpan) {
        return createViewHolderFromView(customHeaderView, headerSpan);
    }


    public void addTag(JunTuanTagPOJO item) {
        super.addItem(item);
    }

    @Override
    public void addItemList(List items) {
        // When CollectionUtil.isCollectionEmpty reports the list as empty, neither the data nor
        // the selection changes.
        if (!CollectionUtil.isCollectionEmpty(items)) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                JunTuanTagPOJO item = (JunTuanTagPOJO) items.get(i);
                if (item.isBoutique()) {
                    // Later boutique items overwrite earlier ones, so the last one wins. For
                    // example, flags at i=0 and i=2 leave 2. i counts within items, not within the
                    // rows already held.
                    mCurrentPosition = i;
                }
                addTag(item);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting to -1 keeps an old index from highlighting a row in data loaded later.
        mCurrentPosition = -1;
    }

    /**
     * 根据绑定自定义头部view
     */
    public UltimateRecyclerviewViewHolder createViewHolderFromView(View customHeaderView, int headerSpan) {
        // The given view is wrapped as it is, in a plain holder.
        UltimateRecyclerviewViewHolder vh = new UltimateRecyclerviewViewHolder(customHeaderView);

        return vh;
    }

    /**
     * Holds the tag text. The whole row and the text view both register this holder for clicks, so
     * a tap on either reaches the same handler.
     */
    private class TagViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView tagText;
        private final LinearLayout tagLayout;

        TagViewHolder(View itemView, ItemClickCallback itemCallback) {
            super(itemView, itemCallback);
            tagLayout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_tag);
            tagText = (TextView) UiHelper.findView(itemView, R.id.tv_tag);
            ClickUtil.bindClick(itemView, this);
            ClickUtil.bindClick(tagText, this);
        }

        public void bind(int position, JunTuanTagPOJO item) {
            // The row index is stored in the inherited mPosition before the view is filled.
            mPosition = position;
            int currColor = Color.parseColor("#333333");
            int otherColor = Color.parseColor("#999999");
            tagText.setText(item.getTagName());
            // Both branches set a color because holders are recycled. A row that was once selected
            // would otherwise stay #333333.
            if (position == mCurrentPosition) {
                tagText.setTextColor(currColor);
            } else {
                tagText.setTextColor(otherColor);
            }
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Returns null, so this adapter builds no header holder of its own.
        return null;
    }

    public void bindExtraViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }


    public UltimateRecyclerviewViewHolder createTagViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layoutView = mInflater.inflate(R.layout.item_top_menu, parent, false);
        return new TagViewHolder(layoutView, mItemClickCallback);
    }

    public void bindTagViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The cast assumes every item holder came from createTagViewHolder.
        TagViewHolder holder2 = (TagViewHolder) holder;
        JunTuanTagPOJO item = (JunTuanTagPOJO) getItem(position);
        holder2.bind(position, item);
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addTagList(List<JunTuanTagPOJO> list) {
        // A null list is ignored. Appending does not touch mCurrentPosition, so boutique flags in
        // this list are not looked at.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
