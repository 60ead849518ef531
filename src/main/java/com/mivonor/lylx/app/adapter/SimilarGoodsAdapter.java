/*
 * Feeds a staggered-grid list that shows one chosen product, then a heading row, then similar
 * products. Callers first set the chosen product with setHeaderGoods and the page model with
 * setViewPageDataModel. They then fill the list through addHeaderAndGoods and extend it with
 * addGoods. Every row is a SimilarGoodsItem whose mType drives both holder creation in
 * createTypedViewHolder and binding in bindViewHolderByType. The original-product and title rows
 * span the full width, while goods rows take one column.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLShopCartLabelView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimilarGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SimilarGoodsAdapter.SimilarGoodsItem> {

    /**
     * Used for Glide loading and for resolving the unit_price format string when the
     * original-product row is bound.
     */
    private Context mContext;
    /**
     * Handed to each goods holder when it is created, so it must be set before the first goods row
     * is built; holders that already exist keep the value they got.
     */
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * Read only when addHeaderAndGoods runs, so setHeaderGoods must be called before it or the
     * original-product row carries null.
     */
    private USAListPOJO headerGoods;

    /**
     * The callback is also stored in the inherited mItemClickCallback, which createTypedViewHolder
     * passes to the original-product and title holders.
     */
    public SimilarGoodsAdapter(Context context, List list, ItemClickCallback callback) {
        super(context, list, callback);
        this.mContext = context;
        this.mItemClickCallback = callback;
    }

    public UltimateRecyclerviewViewHolder newPlainViewHolder(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    /**
     * Builds the waterfall goods cell and gives it the current mViewPageDataModel.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return createGoodsViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createGoodsViewHolder(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent,
                false);
        return new GLGoodsItemViewHolder(itemView, mContext, mViewPageDataModel);
    }

    /**
     * Only types 4 and 5 are built here; every other type, including goods rows of type 0, goes to
     * the superclass two-argument implementation.
     */
    public UltimateRecyclerviewViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder = null;
        if (viewType == SimilarItemTypes.TYPE_ORIGINAL) {
            View itemView = mInflater
                    .inflate(R.layout.item_similar_goods_original, parent, false);
            viewHolder = new GoodsViewHolder(itemView, mItemClickCallback);
        } else if (viewType == SimilarItemTypes.TYPE_TITLE) {
            View itemView = mInflater.inflate(R.layout.item_similar_title, parent, false);
            viewHolder = new TitleViewHolder(itemView, mItemClickCallback);
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * Rows backed by an item report their stored mType; a position where getItem returns null
     * falls back to the superclass type, so non-data rows still get a type.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        SimilarGoodsItem item = getItem(position);
        if (item != null) {
            type = item.mType;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * No header holder is built, because createEmptyViewHolder always returns null.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return newPlainViewHolder(view, viewType);
    }

    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Type 0 is a goods row, 4 the original product and 5 the title. Types 2 and 3 only get full
     * span and never touch item, so they work when getItem returns null. Any other type is left
     * unbound.
     */
    public void bindViewHolderByType(UltimateRecyclerviewViewHolder holder, int position) {
        SimilarGoodsItem item = getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The cast assumes the list uses a StaggeredGridLayoutManager. Full span is
                // cleared explicitly so that a goods cell takes a single column.
                StaggeredGridLayoutManager.LayoutParams params =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                GLGoodsItemViewHolder goodsViewHolder = (GLGoodsItemViewHolder) holder;
                goodsViewHolder.setValue(item.mUSAListPOJO);
                break;
            case SimilarItemTypes.TYPE_ORIGINAL:
                setFullSpan(holder.itemView);
                GoodsViewHolder myGoodsViewHolder = (GoodsViewHolder) holder;
                myGoodsViewHolder.bind(position, item.mUSAListPOJO);
                break;
            case 2:
            case 3:
            case SimilarItemTypes.TYPE_TITLE:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindViewHolderByType(holder, position);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder customViewHolder, int position) {
        bindItem(customViewHolder, position);
    }

    /**
     * Ids follow the position, so an item's id changes when rows are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for the full-width original-product row; the rlGoodsItem area is bound to this holder
     * for clicks.
     */
    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private View goodsItemView;
        private ImageView mGoodsImageView;
        private TextView underShelfView;
        private GLShopCartLabelView shareLimitLabel;
        private TextView mTitleTextView;
        private TextView priceView;

        public GoodsViewHolder(View itemView, ItemClickCallback mCallback) {
            super(itemView, mCallback);
            goodsItemView = UiHelper.findView(itemView, R.id.rlGoodsItem);
            mGoodsImageView = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
            underShelfView = (TextView) UiHelper.findView(itemView, R.id.tvUnderShelf);
            shareLimitLabel = (GLShopCartLabelView) UiHelper.findView(itemView, R.id.flShareLimitLable);
            mTitleTextView = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
            priceView = (TextView) UiHelper.findView(itemView, R.id.tvGoodsPrice);
            ClickUtil.bindClick(goodsItemView, this);
        }

        /**
         * Loads the image with Glide without an animation, shows the sold-out marker only when
         * isSoldOut is true, and writes the price through the unit_price format string.
         */
        public void bind(int position, final USAListPOJO pojo) {
            this.mPosition = position;
            Glide.with(mContext)
                    .load(pojo.getItemImgUrl())
                    .dontAnimate()
                    .into(mGoodsImageView);
            if (pojo.isSoldOut()) {
                underShelfView.setVisibility(View.VISIBLE);
            } else {
                underShelfView.setVisibility(View.GONE);
            }

            // Without labels, the title is set straight away. With labels, the title is pushed
            // right with leading spaces so that it starts after the label row.
            if (CollectionUtil.isCollectionEmpty(pojo.getLabelList())) {
                shareLimitLabel.setVisibility(View.GONE);
                mTitleTextView.setText(pojo.getItemTitle());
            } else {
                shareLimitLabel.setActiveShareLimitLable(pojo.getLabelList());
                // Posted so that it runs after layout, when the label children have real right
                // edges; before layout, getRight would read 0.
                shareLimitLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = shareLimitLabel.getChildCount();
                        StringBuilder builder = new StringBuilder();
                        if (childCount > 0) {
                            // The number of spaces is the last label's right edge divided by the
                            // width of one space, plus one. For example, a right edge of 90 px and
                            // a 6 px space give 15 + 1 = 16 spaces. With no children, no padding
                            // is added.
                            float widthOfOneEmpty = mTitleTextView.getPaint().measureText(" ");
                            int length = (int) (shareLimitLabel.getChildAt(childCount - 1)
                                    .getRight() / widthOfOneEmpty) + 1;
                            for (int i = 0; i < length; i++) {
                                builder.append(" ");
                            }
                        }
                        builder.append(pojo.getItemTitle());
                        mTitleTextView.setText(builder.toString());
                    }
                });
            }
            priceView.setText(String
                    .format(mContext.getString(R.string.unit_price), pojo.getItemCurPrice()));
        }
    }

    private class TitleViewHolder extends UltimateRecyclerviewViewHolder {

        public TitleViewHolder(View itemView, ItemClickCallback mCallback) {
            super(itemView, mCallback);
        }
    }

    /**
     * Appends and never clears: the original-product row built from headerGoods, a title row, and
     * then one type-0 row per product. Calling it twice repeats the header pair. mData is created
     * here if it is still null.
     */
    public void addHeaderAndGoods(List<USAListPOJO> goodList) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        SimilarGoodsItem specialItem = new SimilarGoodsItem(SimilarItemTypes.TYPE_ORIGINAL);
        specialItem.mUSAListPOJO = headerGoods;
        mData.add(specialItem);
        SimilarGoodsItem titleItem = new SimilarGoodsItem(SimilarItemTypes.TYPE_TITLE);
        mData.add(titleItem);

        addGoods(goodList);
    }

    /**
     * Needs mData to exist, which addHeaderAndGoods ensures. Each product becomes a type-0 row in
     * list order, with no check for duplicates.
     */
    public void addGoods(List<USAListPOJO> goodList) {
        for (USAListPOJO goodsInList : goodList) {
            SimilarGoodsItem goodsItem = new SimilarGoodsItem(0);
            goodsItem.mUSAListPOJO = goodsInList;
            mData.add(goodsItem);
        }
    }

    public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
        this.mViewPageDataModel = viewPageDataModel;
    }

    public void setHeaderGoods(USAListPOJO headerGoods) {
        this.headerGoods = headerGoods;
    }

    /**
     * The ids 4 and 5 are added by this adapter on top of the inherited types;
     * bindViewHolderByType also handles 0, 2 and 3.
     */
    private class SimilarItemTypes extends VIEW_TYPES {

        static final int TYPE_ORIGINAL = 4;
        static final int TYPE_TITLE = 5;

    }

    /**
     * One list row. mType selects the holder and the binding; mUSAListPOJO is set for goods and
     * original-product rows but stays null for the title row.
     */
    public class SimilarGoodsItem {

        public USAListPOJO mUSAListPOJO;
        public int mType;

        public SimilarGoodsItem(int type) {
            mType = type;
        }

    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMoreFooter() {
        removeFooterView();
    }
}
