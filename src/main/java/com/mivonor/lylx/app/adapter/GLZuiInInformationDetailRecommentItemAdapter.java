/*
 * Shows recommended information entries as cards, one per ZuiInInformationListPOJO held directly
 * in mData. addAll appends entries. bindViewHolder casts the item at each data position and hands
 * it to a RecommendItemHolder, which sets the card's margins by position and fills in its image
 * and title. The holder gets the adapter's click callback and registers itself as the click
 * listener on the card, its image and its title.
 */
package com.mivonor.lylx.app.adapter;

import java.util.List;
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
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * 资讯详情中的推荐资讯
 */
public class GLZuiInInformationDetailRecommentItemAdapter extends UltimateViewAdapter {
    public GLZuiInInformationDetailRecommentItemAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding goes to bindFooter, which is empty here.
        bindFooter((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createItemHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // createFooterHolder returns null, so this adapter supplies no holder for the header slot.
        return createFooterHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View convertView, int itemViewType) {
        return createDefaultViewHolder(convertView, itemViewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View convertView, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(convertView);
    }

    public UltimateRecyclerviewViewHolder createFooterHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup viewGroup) {
        View itemView = mInflater.inflate(R.layout.item_topic_item_information, viewGroup, false);
        return new RecommendItemHolder(itemView, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void bindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // There is no getItemViewType override here, so the base adapter decides the type; data
        // items are bound in case 0.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                setFullSpan(holder.itemView);
                RecommendItemHolder itemHolder = (RecommendItemHolder) holder;
                // mData holds raw ZuiInInformationListPOJO objects, so the item is cast directly,
                // with no wrapper row.
                itemHolder.bindInformation(position, (ZuiInInformationListPOJO) getItem(position));
                break;
            case 1:
                setFullSpan( holder.itemView);
                bindFooter(holder, position);
                break;
            // Cases 2 and 3 are only given full span.
            case 2:
            case 3:
                setFullSpan (holder.itemView);
                break;
        }
    }

    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    private class RecommendItemHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout itemLayout;
        private final ImageView itemImage;
        private final TextView itemTitle;

        RecommendItemHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            itemLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llInformationItem);
            itemImage = (ImageView) UiHelper.findView(itemView, R.id.ivInformationImg);
            itemTitle = (TextView) UiHelper.findView(itemView, R.id.tvInformationTitle);
            // The same holder listens on all three views, so a tap on the card, its image or its
            // title is handled the same way.
            ClickUtil.setClickListener(itemLayout, this);
            ClickUtil.setClickListener(itemImage, this);
            ClickUtil.setClickListener(itemTitle, this);
        }

        public void bindInformation(int position, ZuiInInformationListPOJO item) {
            mPosition = position;

            // 第一个和最后一个item使用不同的左右边距
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
            // Example with three items: position 0 gets a 20 dp left margin; position 1 gets 10 dp
            // left and 0 right; position 2 gets 10 dp left and 20 dp right. The position 0 branch
            // leaves rightMargin as it already was.
            if (position == 0) {
                lp.leftMargin = DeviceUtil.dp2px(20.0F);
            } else {
                lp.leftMargin = DeviceUtil.dp2px(10.0F);
                // getDataSize is read at bind time, so "last" means the last entry when this row
                // is bound.
                if (position == getDataSize() - 1) {
                    lp.rightMargin = DeviceUtil.dp2px(20.0F);
                } else {
                    lp.rightMargin = 0;
                }
            }
            // Setting the params back applies the changed margins to the view.
            itemLayout.setLayoutParams(lp);

            // The entry's image is loaded into itemImage through ImageUtil's rounded display, and
            // its title is set as plain text.
            ImageUtil.displayRoundedImage(item.getInformationImg(), itemImage);
            itemTitle.setText(item.getInformationTitle());
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addAll(List<ZuiInInformationListPOJO> list) {
        // A null list is ignored, and the entries are appended after any already present.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
