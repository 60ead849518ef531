/*
 * Shows browsing history as a swipeable list of date header rows, each followed by the goods rows
 * viewed that day. addHistoryData turns ViewHistoryPOJO groups into flat ViewHistoryDataItem rows
 * in mData, inserting a header where the date changes. getItemViewType reads each row's mType, and
 * onBindSwipeViewHolder uses it to pick GoodsViewHolder or DateViewHolder. mMode is shared by both
 * holders: in mode 2 selection icons are hidden, and in any other mode they show each row's
 * mIsSelected state. Goods holders come from the one-argument onCreateViewHolder, while date
 * holders come from createItemViewHolder.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.pojo.ViewHistoryPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLShopCartLabelView;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史Adapter
 */
public class ViewHistoryAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Read by both holders at bind time. 2 hides the check icons (and shows the find-similar
     * button on goods rows), and any other value shows them. setMode only stores the value, so
     * rows already on screen keep their look until they are bound again.
     */
    private int mMode = 2;

    /**
     * One list row. mType picks the view type: 0 for a goods row, ViewTypes.TYPE_DATE for a
     * date header. Date headers leave mUSAListPOJO null, and goods rows keep their group's date in
     * mTitle.
     */
    public class ViewHistoryDataItem implements Serializable {

        /**
         * 0 for a goods row, ViewTypes.TYPE_DATE for a date header; getItemViewType returns this
         * value directly.
         */
        public int mType;

        public USAListPOJO mUSAListPOJO;

        public String mTitle;

        /**
         * Only drawn when mMode is not 2; the holders pick icon_checked or icon_unchecked from it.
         */
        public boolean mIsSelected; // 浏览历史item选中状态  true被选中  false未选中

        public ViewHistoryDataItem(int type) {
            mType = type;
        }

    }

    /**
     * 浏览历史日期item的类型常量
     */
    public class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ViewHistoryDataItem>.VIEW_TYPES {

        /**
         * Must differ from 0, 2 and 3, which onBindSwipeViewHolder() dispatches to other branches.
         */
        public static final int TYPE_DATE = 4;

        public ViewTypes() {
            super();
        }

    }

    /**
     * 浏览历史Adapter构造方法
     *
     * @param context  Activity Context
     * @param dataList 数据集合
     * @param callback 点击事件Callback
     */
    public ViewHistoryAdapter(Context context, List dataList, ItemClickCallback callback) {
        super(context, dataList);
        this.mItemClickCallback = callback;
        setSwipeMode(SwipeItemManagerInterface.Mode.Single); // 只能依次进行swipe操作,swipe其中某一个item展开则其余展开的item闭合
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding is left to bindDefaultViewHolder, which does nothing.
        bindDefaultViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The single-argument factory is the one that builds goods rows, so goods rows never pass
        // through createItemViewHolder.
        return createGoodsViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createFooterViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int headerOrFooter) {
        return createDefaultViewHolder(v, headerOrFooter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All rows, goods and date alike, are bound by onBindSwipeViewHolder.
        onBindSwipeViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View v, int headerOrFooter) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        // Only date headers are inflated here; any other view type is left to the base adapter.
        if (viewType == ViewTypes.TYPE_DATE) {
            View v = mInflater.inflate(R.layout.item_view_history_date, parent, false);
            holder = new DateViewHolder(v, mItemClickCallback);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    public UltimateRecyclerviewViewHolder createGoodsViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_view_history_goods, parent, false);
        // The row layout is created without attaching it, because RecyclerView attaches it later.
        return new GoodsViewHolder(v, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * 浏览历史商品ViewHolder类
     */
    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private View mGoodsView; // 商品item view

        private ImageView mSelectedImageView; // 选中状态 ImageView

        private ImageView mGoodsImageView; // 商品图片

        private TextView mUnderShelfTextView; // 已下架TextView

        private GLShopCartLabelView mLabelView; // 商品标签

        private TextView mTitleTextView; // 商品名

        private TextView mPriceTextView; // 商品价格

        private TextView mSimilarityTextView; // 找相似按钮

        private TextView mDeleteTextView; // 删除按钮

        public GoodsViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            mGoodsView = UiHelper.findView(itemView, R.id.item_view_history_goods);
            mSelectedImageView = UiHelper.findView(itemView, R.id.ivSelectedGoods);
            mGoodsImageView = UiHelper.findView(itemView, R.id.ivGoodsImg);
            mUnderShelfTextView = UiHelper.findView(itemView, R.id.tvUnderShelf);
            mLabelView = UiHelper.findView(itemView, R.id.flShareLimitLable);
            mTitleTextView = UiHelper.findView(itemView, R.id.tvGoodsTitle);
            mPriceTextView = UiHelper.findView(itemView, R.id.tvGoodsPrice);
            mSimilarityTextView = UiHelper.findView(itemView, R.id.tvSimilarity);
            mDeleteTextView = UiHelper.findView(itemView, R.id.llDelete);
            // The holder itself is registered as the listener for the whole row, the find-similar
            // button and the delete button, so those clicks go through the base holder and the
            // callback passed to super.
            ClickUtil.setOnClickListener(mGoodsView, this);
            ClickUtil.setOnClickListener(mSimilarityTextView, this);
            ClickUtil.setOnClickListener(mDeleteTextView, this);
        }

        /**
         * 绑定商品数据
         *
         * @param position 数据位置
         * @param item     商品数据
         */
        public void bindGoodsView(int position, ViewHistoryDataItem item) {
            // Stores the position in the inherited mPosition before the rest of the binding.
            mPosition = position;
            if (mMode == 2) {
                mSelectedImageView.setVisibility(View.GONE);
                mSimilarityTextView.setVisibility(View.VISIBLE);
            } else {
                mSelectedImageView.setVisibility(View.VISIBLE);
                mSimilarityTextView.setVisibility(View.GONE);
                if (item.mIsSelected) {
                    mSelectedImageView.setImageResource(R.drawable.icon_checked);
                } else {
                    mSelectedImageView.setImageResource(R.drawable.icon_unchecked);
                }
            }
            final USAListPOJO qU = item.mUSAListPOJO;
            // dontAnimate turns off Glide's fade-in, so an image loaded into a recycled row
            // appears without a transition.
            Glide.with(mContext).load(qU.getItemImgUrl()).dontAnimate().into(mGoodsImageView);

            if (qU.isSoldOut()) {
                mUnderShelfTextView.setVisibility(View.VISIBLE);
            } else {
                mUnderShelfTextView.setVisibility(View.GONE);
            }

            // With no labels the title is set right away. With labels, the title is padded so the
            // labels can be drawn over its first characters.
            if (CollectionUtil.isCollectionEmpty(qU.getLabelList())) {
                mLabelView.setVisibility(View.GONE);
                mTitleTextView.setText(qU.getItemTitle());
            } else {
                mLabelView.setVisibility(View.VISIBLE);
                mLabelView.setActiveShareLimitLable(qU.getLabelList());
                // This is posted because the label children have no measured positions until
                // layout has run, and before that getRight() would give 0.
                mLabelView.post(new Runnable() {
                    @Override
                    public void run() {
                        int labelCount = mLabelView.getChildCount();
                        StringBuilder logoTitle = new StringBuilder();
                        if (labelCount > 0) {
                            float spaceWidth = mTitleTextView.getPaint().measureText(" ");
                            // The number of spaces is the right edge of the last label divided by
                            // the width of one space, plus one spare. For example, a right edge of
                            // 90px and a space width of 8px gives (int)(11.25) + 1 = 12 spaces.
                            int labelLength = (int) (mLabelView.getChildAt(labelCount - 1).getRight() / spaceWidth) + 1;
                            for (int i = 0; i < labelLength; i++) {
                                logoTitle.append(" ");
                            }
                        }
                        logoTitle.append(qU.getItemTitle());
                        mTitleTextView.setText(logoTitle.toString());
                    }
                });
            }
            // The current price is put into the unit_price format string.
            mPriceTextView.setText(String.format(mContext.getString(R.string.unit_price), qU.getItemCurPrice()));
        }
    }

    /**
     * 浏览历史日期ViewHolder类
     */
    private class DateViewHolder extends UltimateRecyclerviewViewHolder {

        private ImageView mDateImageView; // 日期选中状态 ImageView

        private TextView mTitleTextView; // 日期title TextView

        private View mGapView; // 日期上 gap View

        public DateViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            mDateImageView = UiHelper.findView(itemView, R.id.item_view_history_date_img);
            mTitleTextView = UiHelper.findView(itemView, R.id.item_view_history_date_text);
            mGapView = UiHelper.findView(itemView, R.id.item_view_history_gap);
            // The whole date row is clickable, and the click is passed to the callback given to
            // super.
            ClickUtil.setOnClickListener(itemView, this);
        }

        /**
         * 绑定日期数据
         *
         * @param position 数据位置
         * @param item     日期数据
         */
        public void bindDateView(int position, ViewHistoryDataItem item) {
            mPosition = position;
            // The first row in the list has no gap above it, and every later date header has one,
            // which separates it from the goods of the day before.
            if (position == 0) {
                mGapView.setVisibility(View.GONE);
            } else {
                mGapView.setVisibility(View.VISIBLE);
            }
            if (mMode == 2) {
                mDateImageView.setVisibility(View.GONE);
            } else {
                mDateImageView.setVisibility(View.VISIBLE);
                if (item.mIsSelected) {
                    mDateImageView.setImageResource(R.drawable.icon_checked);
                } else {
                    mDateImageView.setImageResource(R.drawable.icon_unchecked);
                }
            }
            // The header's mTitle is the date string taken from ViewHistoryPOJO.getDate().
            mTitleTextView.setText(item.mTitle);
        }
    }

    public void bindDefaultViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindSwipeViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // For rows of type 2 or 3, item may be null, but it is used only in the goods and date
        // branches.
        ViewHistoryDataItem item = (ViewHistoryDataItem) getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                // Goods rows let the swipeable base class bind first, and then fill in the goods
                // views.
                super.onBindSwipeViewHolder(holder, position);
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                if (goodsViewHolder != null) {
                    goodsViewHolder.bindGoodsView(position, item);
                }
                break;
            case 2:
            case 3:
                // Types 2 and 3 are only stretched across the full span, with no data bound to
                // them.
                setFullSpan(holder.itemView);
                break;
            case ViewTypes.TYPE_DATE:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                dateViewHolder.bindDateView(position, item);
                break;
            default:
                break;
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // When hasHeaderView() holds, ids are shifted down by one: position 1 gives id 0 and position 0 gives
        // -1.
        if (hasHeaderView()) {
            return (position - 1);
        } else {
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        // This uses the same one-off shift as generateHeaderId, so row ids start at 0 for the
        // first data row when a header view is present.
        if (hasHeaderView()) {
            return (position - 1);
        } else {
            return position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewHistoryDataItem item = (ViewHistoryDataItem) getItem(position);
        // If no data item exists at a position, the base class's type is used.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public int getAdapterItemCount() {
        // The count includes date header rows as well as goods rows.
        return getDataSize();
    }

    /**
     * 追加浏览历史数据,按日期插入日期item
     */
    public void addHistoryData(List<ViewHistoryPOJO> histories) {
        // Passing null appends nothing, but it still makes sure mData exists.
        if (histories == null) {
            histories = new ArrayList<>();
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        String latestDateStr = "";
        // Walks back from the end to find the last date header already in the list, so that a page
        // continuing the same day does not repeat that day's header.
        if (!CollectionUtil.isCollectionEmpty(mData)) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                ViewHistoryDataItem item = (ViewHistoryDataItem) mData.get(i);
                if (item.mType == ViewTypes.TYPE_DATE) {
                    latestDateStr = item.mTitle;
                    break;
                }
            }
        }
        for (ViewHistoryPOJO pojo : histories) {
            String dateStr = pojo.getDate();
            // Each group's date is compared with the header found before this call, and
            // latestDateStr is not changed inside the loop. For example, if the last header is
            // "A", a group dated "A" adds only goods rows, and a group dated "B" first adds a "B"
            // header.
            if (!dateStr.equals(latestDateStr)) {
                ViewHistoryDataItem dateItem = new ViewHistoryDataItem(ViewTypes.TYPE_DATE);
                dateItem.mType = ViewTypes.TYPE_DATE;
                dateItem.mTitle = dateStr;
                mData.add(dateItem);
            }
            for (USAListPOJO qU : pojo.getList()) {
                ViewHistoryDataItem goodsItem = new ViewHistoryDataItem(0);
                goodsItem.mType = 0;
                // Goods rows keep their group's date too, so they can be linked back to their
                // header by date.
                goodsItem.mTitle = dateStr;
                goodsItem.mUSAListPOJO = qU;
                // Rows are added straight to mData, and nothing in this method tells the adapter
                // that rows were inserted.
                mData.add(goodsItem);
            }
        }
    }

    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void hideLoadMoreView() {
        removeFooterView();
    }

    /**
     * 列表数据（日期行和商品行）
     */
    @SuppressWarnings("unchecked")
    public List<ViewHistoryDataItem> getList() {
        // Returns mData itself, in the same order it is shown, so any change made through this
        // list is a change to the adapter's data.
        return mData;
    }
}
