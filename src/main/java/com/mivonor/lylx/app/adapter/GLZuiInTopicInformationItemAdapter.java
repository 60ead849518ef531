/*
 * Shows a list of information items in an UltimateViewAdapter, each wrapped in an AdapterItem,
 * followed by an optional "more" tile of type 1000. setData builds the wrappers in mData and
 * records hasMore. getItemViewType reads each wrapper's type. The one-argument onCreateViewHolder
 * builds information rows. createViewHolderForType builds the "more" tile for type 1000 and passes
 * every other type to the superclass. bindItem switches on the type to set full span and bind the
 * matching holder. The holder reads the adapter's hasMore flag when it sets margins.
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
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLZuiInTopicInformationItemAdapter extends UltimateViewAdapter {
    /**
     * Set by each setData call, even when the list is empty. It decides whether a "more" tile is
     * appended and whether the last information item gets a right margin.
     */
    private boolean hasMore = true;

    public GLZuiInTopicInformationItemAdapter(Context context, ItemClickCallback e) {
        super(context, e);
    }
    /**
     * set the data for the list
     *
     * @param data 数据列表
     * @param hasMor 是否有更多数据
     */
    public void setData(List<ZuiInInformationListPOJO> data, boolean hasMor) {
        // Appends to mData and never clears it, and sends no change notification, so the caller
        // must refresh the list. The "more" tile is appended only when the batch is non-empty.
        hasMore = hasMor;
        if (!CollectionUtil.isCollectionEmpty(data)) {
            final int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                // Type 0 is the information row, handled by bindItem's case 0. Positions restart
                // for each batch: two calls with 3 items each give mDataPosition 0,1,2,0,1,2, with
                // mDataSize 3 on all six.
                final AdapterItem item = new AdapterItem(0);
                item.mDataPosition = i;
                item.mDataSize = dataSize;
                item.information = data.get(i);
                mData.add(item);
            }

            // With hasMore true and 3 items, mData gains 4 entries, the tile being the fourth.
            if (hasMore) {
                final AdapterItem more = new AdapterItem(ViewTypes.TYPE_MORE_VIEW);
                mData.add(more);
            }
        }
    }

    @Override
    public long generateHeaderId(int i) {
        // Every position shares header id 0.
        return 0L;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = (AdapterItem) getItem(position);
        // When getItem gives null, the type falls back to the superclass's view type for that
        // position.
        if (item != null) {
            return item.mType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createInformationViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createPlainViewHolder(view, viewType);
    }

    public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder vh, int position) {
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createInformationViewHolder(ViewGroup viewType) {
        View v = mInflater.inflate(R.layout.item_topic_item_information, viewType, false);
        return new InformationItemViewHolder(v, mItemClickCallback);
    }

    /**
     * Only type 1000 is built here. Every other type goes to the superclass's two-argument
     * onCreateViewHolder.
     */
    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        final UltimateRecyclerviewViewHolder holder;
        switch (viewType) {
            case ViewTypes.TYPE_MORE_VIEW:
                final View more = mInflater.inflate(R.layout.item_fight_alone_more_view_zui_list, parent, false);
                holder = new MoreViewHolder(more, mItemClickCallback);
                break;
            default:
                holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, int position) {
        final AdapterItem item = (AdapterItem) getItem(position);

        // Each case casts the holder to the class built for its type. Type 0 expects an
        // InformationItemViewHolder and type 1000 expects a MoreViewHolder, so the creation and
        // binding paths must stay in step.
        switch (getItemViewType(position)) {
            case 0:
                setFullSpan(viewHolder.itemView);
                ((InformationItemViewHolder) viewHolder).bindData(position, item);
                break;
            // Types 1 to 3 are only set to full span. Type 1 also calls bindHeaderViewHolder,
            // which is empty here.
            case 1:
                setFullSpan(viewHolder.itemView);
                bindHeaderViewHolder(viewHolder, position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            case ViewTypes.TYPE_MORE_VIEW:
                setFullSpan(viewHolder.itemView);
                ((MoreViewHolder) viewHolder).setValue(position);
                break;
            default:
                break;
        }
    }

    private final class ViewTypes extends VIEW_TYPES {
        /**
         * Set to 1000 so it differs from the types 0 to 3 that bindItem handles.
         */
        static final int TYPE_MORE_VIEW = 1000;
    }


    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Always returns null, so no header holder is produced by this adapter.
        return null;
    }


    /**
     * Information row. Taps on the row layout, the image and the title all go to this holder,
     * which reports mPosition to the click callback.
     */
    private class InformationItemViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView informationTitle;
        private final ImageView informationImage;
        private final LinearLayout informationLayout;
        InformationItemViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            informationLayout = UiHelper.findView(itemView, R.id.llInformationItem);
            informationImage = UiHelper.findView(itemView, R.id.ivInformationImg);
            informationTitle = UiHelper.findView(itemView, R.id.tvInformationTitle);
            ClickUtil.setOnClickListener(informationLayout, this);
            ClickUtil.setOnClickListener(informationImage, this);
            ClickUtil.setOnClickListener(informationTitle, this);
        }

        public void bindData(int position, AdapterItem item) {
            // Stored so that a tap reports this adapter position.
            mPosition = position;
            final int dataPos = item.mDataPosition;
            final int size = item.mDataSize;
            final ZuiInInformationListPOJO information = item.information;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // A batch's first item always gets a 10dp left margin and a right margin of 0, even
            // when it is also the batch's only item.
            if (dataPos == 0) {
                // 第一个
                params.leftMargin = DeviceUtil.dp2px(10.0F);
                params.rightMargin = 0;
            } else {
                params.leftMargin = DeviceUtil.dp2px(10.0F);
                // The last-item test compares the adapter position, not dataPos, with the batch
                // size minus 1. With a single batch of 3 items and hasMore false, position 2
                // equals 2 and gets a 10dp right margin.
                if (!hasMore && position == size - 1) {
                    // 最后一个
                    params.rightMargin = DeviceUtil.dp2px(10.0F);
                } else {
                    params.rightMargin = 0;
                }
            }
            // Holders are recycled, so every branch sets both margins; otherwise a right margin
            // from an earlier bind would carry over.
            itemView.setLayoutParams(params);
            // 图片加载
            ImageUtil.displayRoundedImage(information.getInformationImg(), informationImage);
            // 标题
            informationTitle.setText(information.getInformationTitle());
        }
    }


    /**
     * 查看更多ViewHolder
     */
    private class MoreViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Converted once per holder. Every bound "more" tile gets this fixed 80dp by 98dp size.
         */
        private final int mWidth = DeviceUtil.dp2px(80.0F);
        private final int mHeight = DeviceUtil.dp2px(98.0F);

        MoreViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            LinearLayout OperateView = UiHelper.findView(itemView, R.id.llClosetMore);
            ClickUtil.setOnClickListener(OperateView, this);
        }

        public void setValue(int position) {
            mPosition = position;
            final int mDividerWidth = DeviceUtil.dp2px(1.0F);
            final int mDividerHeight = DeviceUtil.dp2px(0.5f);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = mWidth;
            params.height = mHeight;
            // The tile always gets a 10dp left margin and a 20dp right margin, whatever its
            // position.
            params.leftMargin = DeviceUtil.dp2px(10.0F);
            params.rightMargin = DeviceUtil.dp2px(20.0F);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Wrapper kept in mData. mDataPosition, mDataSize and information are filled in only for type
     * 0 items; the "more" tile carries just its type.
     */
    class AdapterItem {
        public final int mType;
        int mDataPosition;
        int mDataSize;
        ZuiInInformationListPOJO information;

        AdapterItem(int type) {
            this.mType = type;
        }
    }
}
