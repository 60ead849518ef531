/*
 * Feeds a staggered-grid RecyclerView with a mixed list of rows: a profile header, a banner
 * carousel, a title image, product cards, an empty-state row and a closing "no more" row. Callers
 * fill the shared mData list through the add methods, and each of those methods tags a
 * GLJunTuanListDataItem with a type. getItemViewType reads that tag back. createHolderByType uses
 * the tag to pick a layout and a holder, and bindItem casts the holder and passes it the item's
 * fields. Product cards take one column, and the other row types here are set to full span. Of the
 * add methods, only addHomePageHeader calls notifyDataSetChanged itself, so after the others the
 * caller must refresh.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLHomePageItemHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLJunTuanListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLPosterAutoViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLJunTuanListDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.HomePageInfoPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicPOJO;
import com.mivonor.lylx.app.pojo.LoveShowPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLJunTuanListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJunTuanListDataItem> {

    /**
     * Set by the owner and compared in getSpanCount against the ItemTypes values, to pick the
     * column count handed to each banner holder.
     */
    private final int mListType;
    /**
     * Page name given to every product holder, and used for the page data opened when the title
     * image is tapped.
     */
    private final String mPageName;
    /**
     * Handed to each banner holder at creation; the banner holder receives this listener and not
     * the item click callback.
     */
    private final GLPosterAutoView.OnPosterItemClickListener posterClickListener;
    /**
     * Read only when a home page header holder is created, so it must be set before that row is
     * first laid out; holders already built keep the value they were given.
     */
    private boolean selfPage;

    public GLJunTuanListAdapter(Context context, int listType, String pageName, ItemClickCallback itemClickCallback, GLPosterAutoView.OnPosterItemClickListener posterClickListener) {
        super(context, itemClickCallback);
        this.mListType = listType;
        this.mPageName = pageName;
        this.posterClickListener = posterClickListener;
    }

    public void setSelfPage(boolean selfPage) {
        this.selfPage = selfPage;
    }

    /**
     * Row type tags stored in each GLJunTuanListDataItem. Product rows use 0, which bindItem
     * matches as a literal, and the values from 1000 up stay clear of the small values 0 to 3 that
     * bindItem also matches.
     */
    private class ItemTypes {

        static final int TYPE_NO_MORE = 5;

        static final int TYPE_SPACE = 1000;

        /**
         * 轮播图
         */
        static final int TYPE_POSTER = 1001;
        static final int TYPE_HOME_PAGE = 1002;
        static final int TYPE_EMPTY = 1003;
        static final int TYPE_SHARE_IMAGE = 1004;

        private ItemTypes() {

        }

    }

    /**
     * Appends a closing row without notifying. Unlike the other add methods it does not create
     * mData, so the list must already exist when this is called.
     */
    public void addNoMoreItem() {
        GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_NO_MORE);
        mData.add(item);
    }

    /**
     * Puts the header at position 0 and then refreshes the whole list. With [HOME, P1, P2], the
     * existing item gets the new info and is removed and reinserted, which leaves [HOME, P1, P2].
     * With [P1, P2], a new header is inserted, which gives [HOME, P1, P2].
     */
    public void addHomePageHeader(HomePageInfoPOJO homePageInfo) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLJunTuanListDataItem item = getItem(0);
        if (item != null && ItemTypes.TYPE_HOME_PAGE == item.getType()) {
            item.mHomePageInfo = homePageInfo;
            mData.remove(0);
        } else {
            item = new GLJunTuanListDataItem(ItemTypes.TYPE_HOME_PAGE);
            item.mHomePageInfo = homePageInfo;
        }
        mData.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Appends the empty-state row. Its isSelf flag later decides the message text and whether the
     * image is clickable.
     */
    public void addEmptyItem(boolean isSelf) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_EMPTY);
        item.isSelf = isSelf;
        mData.add(item);
    }

    /**
     * Adds a banner row only when the topic list has entries, then the product rows, so the
     * banners sit above the products from the same response.
     */
    public void addLoveShowItems(LoveShowPOJO pojo) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // 轮播栏目添加
        List<JunTuanTopicPOJO> topicPOJOs = pojo.getTopicList();
        if (!CollectionUtil.isCollectionEmpty(topicPOJOs)) {
            GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_POSTER);
            item.mJumpPOJOs = convertTopics(topicPOJOs);
            item.mProportion = pojo.getTopicProportion();
            mData.add(item);
        }
        addProductItems(pojo.getRsList());
    }

    /**
     * 添加title图和全部商品
     */
    public void addTitleImageItems(LoveShowPOJO pojo) {
        // The title image row is added first, so the order becomes title image, banner, products.
        // A blank image URL skips that row.
        if (!TextUtils.isEmpty(pojo.getTitleImg())) {
            GLJunTuanListDataItem item = new GLJunTuanListDataItem(ItemTypes.TYPE_SHARE_IMAGE);
            item.mTitleImg = pojo.getTitleImg();
            item.mTitleImgProportion = pojo.getTitleImgProportion();
            mData.add(item);
        }
        addLoveShowItems(pojo);
    }

    /**
     * Wraps each product in a type 0 item and keeps the input order. A list that CollectionUtil
     * reports as empty adds nothing.
     */
    public void addProductItems(List<ShowProductPOJO> rsList) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (!CollectionUtil.isCollectionEmpty(rsList)) {
            int size = rsList.size();
            ShowProductPOJO pojo;
            for (int i = 0; i < size; i++) {
                pojo = rsList.get(i);
                pojo.getImgUrl();
                GLJunTuanListDataItem item = new GLJunTuanListDataItem(0);
                item.mShowProductPOJO = pojo;
                mData.add(item);
            }
        }
    }

    /**
     * Changes each topic's transition info in place by copying the topic's index image and id onto
     * it. It returns those same objects, in topic order, for the banner to use.
     */
    private List<BasePageJumpPOJO> convertTopics(List<JunTuanTopicPOJO> topicPOJOs) {
        List<BasePageJumpPOJO> jumpPOJOs = new ArrayList<>();
        for (JunTuanTopicPOJO jumpPOJO : topicPOJOs) {
            jumpPOJO.getTransitionInfo().setImageUrl(jumpPOJO.getIndexImg());
            jumpPOJO.getTransitionInfo().setActId(jumpPOJO.getId());
            jumpPOJOs.add(jumpPOJO.getTransitionInfo());
        }
        return jumpPOJOs;
    }

    /**
     * Depends on mListType, not on the type of a row. For example, a list built with 1002 gives 5,
     * 1003 gives 6, 1004 gives -1 and any other value gives 4. The result only reaches
     * GLPosterAutoViewHolder.
     */
    private int getSpanCount() {
        int spanCount;
        switch (mListType) {
            case ItemTypes.TYPE_HOME_PAGE:
                spanCount = 5;
                break;
            case ItemTypes.TYPE_EMPTY:
                spanCount = 6;
                break;
            case ItemTypes.TYPE_SHARE_IMAGE:
                spanCount = -1;
                break;
            default:
                spanCount = 4;
                break;
        }
        return spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the tag stored on the item. A position for which getItem gives null falls back to
        // the superclass's type.
        int type;
        GLJunTuanListDataItem item = getItem(position);
        if (item != null) {
            type = item.getType();
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return createDefaultHolder(view, viewType);
    }

    /**
     * Any view passed to getViewHolder gets a plain holder that has no binding of its own.
     */
    public UltimateRecyclerviewViewHolder createDefaultHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolderByType(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return createProductHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createProductHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_juntuan_list_layout, parent, false);
        return new GLJunTuanListViewHolder(mContext, mPageName, view, mItemClickCallback);
    }

    /**
     * Each known tag gets its own layout and holder. The no-more row is made full span here
     * because bindItem sets nothing for it. Tag 0 and any other unlisted tag are left to the
     * superclass.
     */
    public UltimateRecyclerviewViewHolder createHolderByType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        View view;
        switch (viewType) {
            case ItemTypes.TYPE_NO_MORE:
                view = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                setFullSpan(view);
                holder = new UltimateRecyclerviewViewHolder(view);
                break;
            case ItemTypes.TYPE_SPACE:
                view = mInflater.inflate(R.layout.item_view_space, parent, false);
                holder = new GLSpaceViewHolder(view);
                break;
            case ItemTypes.TYPE_POSTER:
                view = mInflater.inflate(R.layout.item_poster_auto_layout, parent, false);
                // The banner holder receives the column count from getSpanCount once, at creation,
                // and never again.
                int spanCount = getSpanCount();
                holder = new GLPosterAutoViewHolder(mContext, view, spanCount, posterClickListener);
                break;
            case ItemTypes.TYPE_HOME_PAGE:
                view = mInflater.inflate(R.layout.personal_homepage_list_head, parent, false);
                holder = new GLHomePageItemHolder(mContext, view, mItemClickCallback,selfPage);
                break;
            case ItemTypes.TYPE_EMPTY:
                view = mInflater.inflate(R.layout.item_empty_view, parent, false);
                holder = new EmptyHolder(view, mItemClickCallback);
                break;
            case ItemTypes.TYPE_SHARE_IMAGE:
                view = mInflater.inflate(R.layout.item_share_goods_product_img, parent, false);
                setFullSpan(view);
                holder = new ShareImageHolder(view);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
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
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Holders are cast by tag, so each tag must get the holder class that createHolderByType makes
     * for it, or the cast throws ClassCastException. Each branch reads only the entity fields that
     * the matching add method sets.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        GLJunTuanListDataItem entity = getItem(position);
        switch (itemType) {
            case ItemTypes.TYPE_HOME_PAGE:
                setFullSpan(holder.itemView);
                ((GLHomePageItemHolder) holder).bindData(position, entity.mHomePageInfo);
                break;
            case ItemTypes.TYPE_POSTER:
                setFullSpan(holder.itemView);
                ((GLPosterAutoViewHolder) holder).bind(position, entity.mProportion, entity.mJumpPOJOs);
                break;
            case ItemTypes.TYPE_EMPTY:
                setFullSpan(holder.itemView);
                ((EmptyHolder) holder).bindEmpty(position, entity);
                break;
            case 0:
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
                GLJunTuanListViewHolder listViewHolder = (GLJunTuanListViewHolder) holder;
                listViewHolder.bindData(position, entity.mShowProductPOJO);
                break;
            case ItemTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case ItemTypes.TYPE_SHARE_IMAGE:
                setFullSpan(holder.itemView);
                ((ShareImageHolder) holder).bindImage(position, entity.mTitleImg, entity.mTitleImgProportion);
                break;
            // Tags 1 to 3 get full width, and tag 1 is also passed on to onBindHeaderViewHolder.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder headerHolder, int position) {

    }

    /**
     * Empty-state row whose message and image click both depend on the item's isSelf flag.
     */
    private class EmptyHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView emptyImage;
        private final TextView emptyText;

        EmptyHolder(View view, ItemClickCallback itemClickCallback) {
            super(view, itemClickCallback);
            emptyImage = (ImageView) UiHelper.findView(view, R.id.ivEmptyImg);
            emptyText = (TextView) UiHelper.findView(view, R.id.tvEmptyText);
        }

        public void bindEmpty(int position, GLJunTuanListDataItem dataItem) {
            mPosition = position;
            // The cast assumes RecyclerView layout params. The row's height wraps its content, and
            // the top margin is 120 dp converted to pixels, which pushes the row down from the top
            // of the list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = DeviceUtil.dp2px(120.0F);
            itemView.setLayoutParams(layoutParams);

            // The image is set again on every bind, so a recycled holder always shows the same
            // empty-state picture.
            emptyImage.setImageResource(R.drawable.zhu_ye_xiang_ji);


            // Only when isSelf is true is the image made clickable, with this holder as its
            // listener. The other branch clears the listener, so a recycled holder does not keep
            // the listener from an earlier bind.
            if (dataItem.isSelf) {
                emptyText.setText(UiHelper.getString(R.string.self_juntuan_is_empty));
                ClickUtil.setOnClickListener(emptyImage, this);
            } else {
                emptyText.setText(UiHelper.getString(R.string.other_juntuan_is_empty));
                emptyImage.setOnClickListener(null);
            }

        }
    }

    /**
     * Full-width title image whose height follows its proportion and whose tap opens the album
     * after a login check.
     */
    private class ShareImageHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView mImageView;

        ShareImageHolder(View view) {
            super(view);
            mImageView = (ImageView)view.findViewById(R.id.header_img);
        }

        public void bindImage(int position, String imgUrl, double imgProportion) {
            // Height is (screen width - 18 dp) / proportion. On a 1080 px wide screen where
            // dp2px(18) gives 54 px, a proportion of 2.0 gives (1080 - 54) / 2.0 = 513 px. A
            // proportion of 0 or less leaves the layout height as it is.
            if (imgProportion > 0) {
                ViewGroup.LayoutParams lps = mImageView.getLayoutParams();
                int height = (int) ((DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(18.0F)) / imgProportion);
                // The layout params are assigned again only when the height changes, which avoids
                // a new layout request when a row is rebound at the same size.
                if (lps.height != height) {
                    lps.height = height;
                    mImageView.setLayoutParams(lps);
                }
            }
            Glide.with(GLJunTuanListAdapter.this.mContext).load(imgUrl).into(mImageView);
            // Every bind replaces the previous listener. A tap does nothing unless
            // ActivityRouter.ensureLogin passes. After that the album opens with this page's name
            // and an analytics event is recorded.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityRouter.ensureLogin(GLJunTuanListAdapter.this.mContext)) {
                        GLViewPageDataModel dataModel = new GLViewPageDataModel(GLJunTuanListAdapter.this.mPageName);
                        ActivityRouter.openAlbum(GLJunTuanListAdapter.this.mContext, 1000, dataModel);
                        AnalyticsReporter.onEventWithParam(GLJunTuanListAdapter.this.mContext,"Show","Interaction","发布");
                    }
                }
            });
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void hideLoadingFooter() {
        removeFooterView();
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图，追加“没有更多”行
     */
    public void addNoMoreFooter() {
        // Neither of these steps calls notifyDataSetChanged directly, so the caller must refresh
        // to show the closing row.
        removeFooterView();
        addNoMoreItem();
    }
}
