/*
 * Turns one ShowProductPOJO into a flat list of ItemData rows for a staggered-grid RecyclerView.
 * The order is: a header row; a related-goods title with one row per share; a comment title with
 * comment rows and a "see all comments" row; an experience title; then experience rows of type 0.
 * getItemViewType returns each row's stored type, onCreateViewHolder picks the layout and holder
 * for it, and onBindViewHolder casts the holder and binds the row's fields. Two values are shared
 * between calls: the create timestamp of the last experience row added, which callers read back,
 * and the index of the comment title row, used by updateCommentCount. setProduct rebuilds the
 * list, and addExperienceItems can append further experience rows later. Neither method calls
 * notify, so the caller must refresh the view.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLJunTuanDetailActivity;
import com.mivonor.lylx.app.adapter.viewholder.GLCommentListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLJunTuanDetailHeaderViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLJunTuanListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLJuntuanDetailItemTitleViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ProductCallback;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CommentListPOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLJunTuanImageTagView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLJunTuanDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJunTuanDetailAdapter.ItemData> {


    private final GLJunTuanImageTagView.ImageTagClickListener mImageTagClickListener;
    private final ProductCallback mHeaderCallback;
    /**
     * 0 means no experience row has been added yet. It is set to 0 again by resetNextTimestamp and
     * clear.
     */
    private long mNextTimestamp = 0;
    private final String mPageName;
    /**
     * Passed as the refer id in the page data built when a goods row is clicked.
     */
    private long mReferId;
    /**
     * Index of the comment title row in mData. It is only written when setProduct adds that row,
     * so it can be stale. updateCommentCount therefore checks the row type before using it.
     */
    private int mCommentPosition = 0;

    public GLJunTuanDetailAdapter(Context context, String pageName, ItemClickCallback clickListener, long referId, GLJunTuanImageTagView.ImageTagClickListener imageTagClickListener, ProductCallback headerCallback) {
        super(context, clickListener);
        mPageName = pageName;
        mReferId = referId;
        mImageTagClickListener = imageTagClickListener;
        mHeaderCallback = headerCallback;
    }

    public long getNextTimestamp() {
        return mNextTimestamp;
    }

    public void resetNextTimestamp() {
        mNextTimestamp = 0;
    }

    /**
     * Example: with two shares, the rows are header (0), goods title (1), goods (2, 3) and comment
     * title (4), so the count is written to row 4. If that index holds another type, or no row,
     * nothing changes.
     */
    public void updateCommentCount(long commentNum) {
        ItemData itemData = getItem(mCommentPosition);
        if (itemData != null && itemData.mType == ViewType.VIEW_TYPE_COMMENT_TITLE) {
            itemData.mCommentCount = commentNum;
            notifyItemChanged(mCommentPosition);
        }
    }

    /**
     * Replaces every row, creating the list when there is none yet. A null product leaves the list
     * empty.
     */
    public void setProduct(ShowProductPOJO showProductPOJO) {
        if (mData == null) {
            mData = new ArrayList<ItemData>();
        } else {
            mData.clear();
        }
        if (showProductPOJO != null) {
            ItemData itemData = new ItemData(ViewType.VIEW_TYPE_HEADER);
            itemData.mShowProductPOJO = showProductPOJO;
            mData.add(itemData);

            addShareItems(showProductPOJO);

            long commentNum = showProductPOJO.getCommentNum();
            // The comment title is added only for a positive count. The comment rows and the "all
            // comments" row then follow only if the comment list is not empty.
            if (commentNum > 0) {
                ItemData commentCountItem = new ItemData(ViewType.VIEW_TYPE_COMMENT_TITLE);
                commentCountItem.mCommentCount = commentNum;
                mData.add(commentCountItem);
                // The title was just appended, so its index is the last one in the list.
                mCommentPosition = mData.size()-1;
                addCommentItems(showProductPOJO.getCommentList());
            }

            List<ShowProductPOJO> experienceList = showProductPOJO.getExperienceList();
            // The title falls back to the related-experience string when the product gives none.
            // It is added only when there are experience rows to follow it.
            if (!CollectionUtil.isCollectionEmpty(experienceList)) {
                String title = showProductPOJO.getExperienceTitle();
                if (TextUtils.isEmpty(title)) {
                    title = UiHelper.getString(R.string.related_experience);
                }
                ItemData experienceItem = new ItemData(ViewType.VIEW_TYPE_EXPERIENCE_TITLE);
                experienceItem.mItemTitle = title;
                mData.add(experienceItem);
            }

            // Called even for an empty or null list, because addExperienceItems checks for that
            // itself.
            addExperienceItems(experienceList);
        }
    }

    /**
     * Appends type 0 rows. Their position and size count only within this batch. For example, with
     * 3 products the rows get positions 0, 1 and 2, size 3, and mNextTimestamp takes the create
     * timestamp of the product at position 2. An empty or null list changes nothing, including the
     * timestamp.
     */
    public void addExperienceItems(List<ShowProductPOJO> featureList) {
        if (!CollectionUtil.isCollectionEmpty(featureList)) {
            int position = 0;
            int dataSize = featureList.size();
            for (ShowProductPOJO product : featureList) {
                if (position == dataSize - 1) {
                    mNextTimestamp = product.getCreateTimestamp();
                }
                ItemData featureItem = new ItemData(0);
                featureItem.mShowProductPOJO = product;

                featureItem.mDataPosition = position;
                featureItem.mDataSize = dataSize;

                mData.add(featureItem);
                position++;
            }
        }
    }

    private void addShareItems(ShowProductPOJO showProductPOJO) {
        List<SharePOJO> shareList = showProductPOJO.getShareList();
        // The goods title row appears only when there is at least one share. The position and size
        // stored on each goods row let GoodsViewHolder hide the bottom line on the last one.
        if (!CollectionUtil.isCollectionEmpty(shareList)) {
            ItemData shareItem = new ItemData(ViewType.VIEW_TYPE_ITEM_TITLE);
            shareItem.mItemTitle = UiHelper.getString(R.string.related_goods);
            mData.add(shareItem);
            int position = 0;
            int dataSize = shareList.size();
            for (SharePOJO share : shareList) {
                ItemData itemData = new ItemData(ViewType.VIEW_TYPE_GOODS);
                itemData.mShareItem= share;

                itemData.mDataPosition = position;
                itemData.mDataSize = dataSize;

                mData.add(itemData);
                position++;
            }
        }

    }

    private void addCommentItems(List<CommentListPOJO> commentList) {
        if (!CollectionUtil.isCollectionEmpty(commentList)) {
            int position = 0;
            int dataSize = commentList.size();
            for (CommentListPOJO comment : commentList) {

                ItemData commentItem = new ItemData(ViewType.VIEW_TYPE_COMMENT);
                commentItem.mCommentItem = comment;

                commentItem.mDataPosition = position;
                commentItem.mDataSize = dataSize;

                mData.add(commentItem);
                position++;
            }
            // The "all comments" row is added only after a non-empty list, so it always follows
            // the last comment row.
            ItemData allCommentItem = new ItemData(ViewType.VIEW_TYPE_ALL_COMMENT);
            mData.add(allCommentItem);
        }
    }

    @Override
    public void clear() {
        // The adapter's own state is reset before the base class clears its data, so a reused
        // adapter starts again with timestamp 0 and index 0.
        resetNextTimestamp();
        mCommentPosition = 0;
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        ItemData item = getItem(position);
        // Rows from mData report their own type. Other positions, where getItem gives null, fall
        // back to the base adapter's type.
        if(item != null){
            return item.mType;
        }else{
            return super.getItemViewType(position);
        }
    }   

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }   

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View retView = mInflater.inflate(R.layout.item_juntuan_list_layout, parent, false);
        // Inflates the experience list layout and passes the page name and click callback on to
        // GLJunTuanListViewHolder.
        return new GLJunTuanListViewHolder(mContext, mPageName, retView, mItemClickCallback);
    }   

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        switch (viewType) {
            case ViewType.VIEW_TYPE_COMMENT: {
                View retView = mInflater.inflate(R.layout.item_zuiin_comment_layout, parent, false);
                // Comment holders get a fixed page name string rather than mPageName.
                viewHolder = new GLCommentListViewHolder(mContext, retView, mItemClickCallback, "菌团详情页");
                break;
            }

            case ViewType.VIEW_TYPE_GOODS: {
                View retView = mInflater.inflate(R.layout.juntuan_goods_item, parent, false);
                viewHolder = new GoodsViewHolder(retView, mItemClickCallback);
                break;
            }
            case ViewType.VIEW_TYPE_HEADER: {
                View retView = mInflater.inflate(R.layout.juntuan_detail_header_item, parent, false);
                viewHolder = new GLJunTuanDetailHeaderViewHolder(mContext, retView, mItemClickCallback);
                break;
            }
            case ViewType.VIEW_TYPE_COMMENT_TITLE: {
                View retView = mInflater.inflate(R.layout.item_comment_title, parent, false);
                viewHolder = new CommentTitleViewHolder(retView);
                break;
            }
            case ViewType.VIEW_TYPE_ALL_COMMENT: {
                View retView = mInflater.inflate(R.layout.item_juntuan_detail_all_comment, parent, false);
                viewHolder = new AllCommentViewHolder(retView, mItemClickCallback);
                break;
            }
            case ViewType.VIEW_TYPE_ITEM_TITLE: {
                View retView = mInflater.inflate(R.layout.item_juntuan_detail_item_title, parent, false);
                viewHolder = new GLJuntuanDetailItemTitleViewHolder(retView);
                break;
            }
            case ViewType.VIEW_TYPE_EXPERIENCE_TITLE: {
                View retView = mInflater.inflate(R.layout.item_juntuan_detail_experience_title, parent, false);
                viewHolder = new GLJuntuanDetailItemTitleViewHolder(retView);
                break;
            }
            // Any type not listed above is built by the base adapter.
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }   

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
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
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
        // Can be null for positions outside mData. Only the cases for the custom types read its
        // fields, and those types come only from data rows.
        ItemData item = getItem(pos);
        switch (getItemViewType(pos)) {
            case ViewType.VIEW_TYPE_COMMENT: {
                // Every custom row type spans all grid columns, so only type 0 experience rows
                // share a line in the staggered grid.
                setFullSpan(holder.itemView);

                GLCommentListViewHolder commentHolder = (GLCommentListViewHolder) holder;
                commentHolder.bindData(pos, item.mCommentItem, item.mDataPosition, item.mDataSize);
                break;
            }

            case ViewType.VIEW_TYPE_ITEM_TITLE: {
                setFullSpan(holder.itemView);
                GLJuntuanDetailItemTitleViewHolder titleViewHolder = (GLJuntuanDetailItemTitleViewHolder)holder;
                titleViewHolder.setValue(pos, item.mItemTitle);
                break;
            }
            case ViewType.VIEW_TYPE_ALL_COMMENT: {
                setFullSpan(holder.itemView);
                AllCommentViewHolder commentViewHolder = (AllCommentViewHolder)holder;
                commentViewHolder.setValue(pos);
                break;
            }
            case ViewType.VIEW_TYPE_GOODS: {
                setFullSpan(holder.itemView);
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder)holder;
                goodsViewHolder.bindData(pos, item.mShareItem, item.mDataPosition, item.mDataSize);
                break;
            }

            case ViewType.VIEW_TYPE_COMMENT_TITLE: {
                setFullSpan(holder.itemView);
                CommentTitleViewHolder commentTitleViewHolder = (CommentTitleViewHolder)holder;
                commentTitleViewHolder.setCommentCount(item.mCommentCount);
                break;
            }

            case ViewType.VIEW_TYPE_EXPERIENCE_TITLE: {
                setFullSpan(holder.itemView);
                GLJuntuanDetailItemTitleViewHolder titleViewHolder = (GLJuntuanDetailItemTitleViewHolder)holder;
                titleViewHolder.setValue(pos, item.mItemTitle);
                break;
            }

            case ViewType.VIEW_TYPE_HEADER: {
                setFullSpan(holder.itemView);
                GLJunTuanDetailHeaderViewHolder headerViewHolder = (GLJunTuanDetailHeaderViewHolder)holder;
                headerViewHolder.bindData(pos, item.mShowProductPOJO, mImageTagClickListener, mHeaderCallback);
                break;
            }    
            // Base type 1 spans all columns and is handed to onBindHeaderViewHolder, which is
            // empty.
            case 1: {
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, pos);
                break;
            }
            case 2:
            case 3: {
                // Types 2 and 3 get new full-span layout params with match-parent width and
                // wrap-content height, in place of their current params.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams
                        (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
                break;
            }   
            case 0: {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);

                GLJunTuanListViewHolder listViewHolder = (GLJunTuanListViewHolder) holder;
                listViewHolder.bindData(pos, item.mShowProductPOJO);
                break;
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int pos) {
    }

    /**
     * Values 7 to 13 sit above the base types 0 to 3 that onBindViewHolder also handles, so the
     * two sets never collide.
     */
    private class ViewType extends VIEW_TYPES{
        // 头布局
        static final int VIEW_TYPE_HEADER = 7;
        // 关联商品item
        static final int VIEW_TYPE_GOODS = 8;
        // 评论标题
        static final int VIEW_TYPE_COMMENT_TITLE = 9;
        // 评论
        static final int VIEW_TYPE_COMMENT = 10;
        // 关联商品标题
        static final int VIEW_TYPE_ITEM_TITLE = 11;
        // 查看全部评论
        static final int VIEW_TYPE_ALL_COMMENT = 12;
        // 相关心得标题
        static final int VIEW_TYPE_EXPERIENCE_TITLE = 13;

    }

    /**
     * One list row. Which fields are read depends on mType. Header and type 0 rows use
     * mShowProductPOJO, goods rows use mShareItem, and comment rows use mCommentItem. The title
     * rows use mItemTitle, and the comment title uses mCommentCount. Goods, comment and experience
     * rows also use mDataPosition and mDataSize, which are counted within their own group.
     */
    public class ItemData{

        public final int mType;
        String mItemTitle;
        SharePOJO mShareItem;
        int mDataPosition;
        int mDataSize;
        long mCommentCount;
        public CommentListPOJO mCommentItem;
        public ShowProductPOJO mShowProductPOJO;
        ItemData(int type){
            mType = type;
        }
    }

    private class CommentTitleViewHolder extends UltimateRecyclerviewViewHolder {

        private TextView mCommentCountView;

        CommentTitleViewHolder(View view) {
            super(view);
            mCommentCountView = UiHelper.findView(view, R.id.tvCommentCount);
        }

        public void setCommentCount(long commentCount) {
            // The count is shown in parentheses, so 25 becomes "(25)".
            mCommentCountView.setText("(" + String.valueOf(commentCount) + ")");
        }
    }

    private class AllCommentViewHolder extends UltimateRecyclerviewViewHolder {

        private RelativeLayout mAllCommentLayout;

        AllCommentViewHolder(View view, ItemClickCallback clickCallback) {
            super(view, clickCallback);
            mAllCommentLayout = UiHelper.findView(view, R.id.rlAllComment);

            // The holder itself is registered as the click listener for the layout. setValue
            // stores the row position it reports.
            ClickUtil.setClickListener(mAllCommentLayout, this);
        }

        public void setValue(int pos) {
            mPosition = pos;
        }
    }

    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private ImageView mGoodsImage;
        private TextView mGoodsMaskView;
        private TextView mGoodsTitleView;
        private TextView mGoodsPriceView;
        private TextView mGoodsShopView;
        private final View mBottomLineView;

        GoodsViewHolder(View view, ItemClickCallback clickCallback) {
            super(view, clickCallback);
            mGoodsImage = UiHelper.findView(view, R.id.goods_image);
            mGoodsMaskView = UiHelper.findView(view, R.id.goods_image_mask);
            mGoodsTitleView = UiHelper.findView(view, R.id.goods_title);
            mGoodsPriceView = UiHelper.findView(view, R.id.goods_price);
            mGoodsShopView = UiHelper.findView(view, R.id.goods_shop);
            mBottomLineView = UiHelper.findView(view, R.id.viewBottomLine);
        }

        public void bindData(int pos, SharePOJO shareItem, int dataPosition, int dataSize) {
            mPosition = pos;

            // The divider is hidden only on the last goods row. With 3 goods, for example, it is
            // hidden for dataPosition 2 and shown for 0 and 1.
            if(dataPosition == dataSize - 1){
                mBottomLineView.setVisibility(View.GONE);
            }else{
                mBottomLineView.setVisibility(View.VISIBLE);
            }

            ImageUtil.displayImage(shareItem.getImgUrl(), mGoodsImage);
            // Any non-zero sold-out value shows the mask over the image.
            mGoodsMaskView.setVisibility(shareItem.getSoldOut() != 0?View.VISIBLE:View.GONE);
            mGoodsTitleView.setText(shareItem.getItemTitle());
            double price = NumberUtil.roundToTwoDecimals(shareItem.getPrice());
            // The price is a rounded double joined to "" with Java's default double-to-text form,
            // so 12.5 shows as "12.5", not "12.50".
            mGoodsPriceView.setText(String.format(mContext.getString(R.string.unit_price), ("" + price)));
            mGoodsShopView.setText(shareItem.getShopName());

            // Holds this bind's share for the click listener. Each bind sets a new listener on
            // itemView, so a recycled view opens the item it currently shows.
            final SharePOJO finalShareItem = shareItem;
            ClickUtil.setClickListener(itemView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    GLViewPageDataModel pageDataModel = new GLViewPageDataModel("菌团详情页");
                    pageDataModel.setPageRefer(GLPageReferEnum.REFER_LOVER_SHOW.value);
                    pageDataModel.setReferId(mReferId);
                    // The static record and user ids are passed on only when both are non-zero;
                    // otherwise the goods detail opens with just the share id and page data.
                    if (GLJunTuanDetailActivity.spRecordId != 0 && GLJunTuanDetailActivity.spUserId != 0) {
                        ActivityRouter.openGoodsDetail(mContext, finalShareItem.getShareId(), pageDataModel, GLJunTuanDetailActivity.spRecordId, GLJunTuanDetailActivity.spUserId);
                    } else {
                        ActivityRouter.openGoodsDetail(mContext, finalShareItem.getShareId(), pageDataModel);
                    }
                    AnalyticsReporter.onEvent(mContext,"SeeGoodsDetail");
                    AnalyticsReporter.onEventWithParam(mContext, "ShowDetail", "Interaction", "查看关联商品");
                }
            });
        }
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMoreFooter() {
        removeFooterView();
    }
}
