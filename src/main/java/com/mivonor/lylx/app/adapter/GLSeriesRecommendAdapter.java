/*
 * Builds a flat list of ListItem rows for a staggered-grid RecyclerView from an author
 * recommendation, an activity list and share lists, with an optional footer row. Each row carries
 * a view type in mType. createHolderForType builds the matching holder, and bindItem fills it in.
 * The single authorPosterView and activityView instances are shared and moved into whichever
 * container holder is being bound. The adapter-wide listType chooses which footer row
 * addWatchMoreFooter and removeFooter manage, and which TextView each FooterViewHolder wires for
 * clicks. The add methods append to the end of mData, so the order of calls sets the order of
 * rows.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLCustomViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.SearchActivityResultPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLAuthorPosterView;
import com.mivonor.lylx.app.view.GLFiltrateActivityView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLSeriesRecommendAdapter extends UltimateViewAdapter {

    /**
     * Built once in the constructor and reused for every TYPE_CUSTOM row; addAuthorRecommend
     * pushes the record into it and release() frees it.
     */
    private GLAuthorPosterView authorPosterView = null;
    /**
     * Created lazily on the first bind of a TYPE_ACTIVITY row. Its list is set only at that
     * moment, and later binds reuse the same view without passing a list again.
     */
    private GLFiltrateActivityView activityView;

    public String maskKey = null;
    public String fromKeyword = null;

    public interface OnFooterClickListener {
        void onFooterClick(View view);
    }

    public static final int TYPE_UNUSED = 5;

    /**
     * Compared against listType to choose between the watch-more footer and the kefu footer.
     */
    public static final int MODE_WATCH_MORE = 1;
    public static final int MODE_KEFU = 2;

    private final OnFooterClickListener footerClickListener;

    /**
     * The two- and three-argument constructors pass -1, which matches neither mode. With -1,
     * addWatchMoreFooter and removeFooter do nothing, and FooterViewHolder wires no click target.
     */
    private final int listType;

    private final GLViewPageDataModel mViewPageDataModel;

    /**
     * Delegates with listType -1 and a null footer listener.
     */
    public GLSeriesRecommendAdapter(final Context context, final GLViewPageDataModel viewPageDataModel) {
        this(context, -1, viewPageDataModel);
    }

    private GLSeriesRecommendAdapter(final Context context, final int listType, final GLViewPageDataModel viewPageDataModel) {
        this(context, listType, viewPageDataModel, null);
    }

    public GLSeriesRecommendAdapter(
            final Context context,
            final int listType,
            final GLViewPageDataModel viewPageDataModel,
            final OnFooterClickListener listener) {
        super(context);
        this.footerClickListener = listener;
        this.listType = listType;
        this.mViewPageDataModel = viewPageDataModel;
        // Runs after the fields are assigned; the poster view is built from mContext.
        ensurePosterView();
    }

    /**
     * Writes into the model that createGoodsHolder hands to every goods holder, so it affects
     * goods rows already created.
     */
    public void setReferId(final long referId) {
        mViewPageDataModel.setReferId(referId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return createGoodsHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(final View itemView, final int viewType) {
        return createHolderFromView(itemView, viewType);
    }

    public void release() {
        if (authorPosterView != null) {
            authorPosterView.release();
        }
    }

    private void ensurePosterView() {
        if (authorPosterView == null) {
            authorPosterView = new GLAuthorPosterView(mContext);
        }
    }

    /**
     * Appends the rows in a fixed order: a poster row when there is an image URL, an author header
     * when there is a description, then one goods row per share. For example, a record with an
     * image, an empty description and 3 shares yields TYPE_CUSTOM, TYPE_SPACE, then 3 goods rows,
     * for 5 rows in all.
     */
    public void addAuthorRecommend(final AuthorRecPOJO authorRec) {
        if (mData == null) {
            mData = new ArrayList<ListItem>();
        }
        if (authorRec != null) {
            final String authorPosterImageSpec = authorRec.getImageNew();

            // Prefers getImageNew() and falls back to getImage() only when the new value is null
            // or empty.
            final String authorPosterUrl = TextUtils.isEmpty(authorPosterImageSpec)
                    ? authorRec.getImage() : authorPosterImageSpec;

            //顶部海报
            if (!TextUtils.isEmpty(authorPosterUrl)) {
                // The poster row carries no data of its own; what it shows lives in
                // authorPosterView, which setData fills here.
                final ListItem listItem = new ListItem(ItemTypes.TYPE_CUSTOM);
                mData.add(listItem);
                if (authorPosterView != null) {
                    authorPosterView.setData(authorRec);
                }
            }

            //作者简介
            boolean skipAuthor = true;
            final String authorDesc = authorRec.getDesc();
            if (!TextUtils.isEmpty(authorDesc)) {
                skipAuthor = false;
                final String userAvatar = authorRec.getUserAvatar();
                final String authorName = authorRec.getAuthorName();
                final ListItem listItem = new ListItem(ItemTypes.TYPE_AUTHOR_HEADER);
                final AuthorPOJO authorItem = new AuthorPOJO();
                // The header POJO is assembled from the record, with a fixed id of 0, an empty
                // time and a null skip target.
                authorItem.setAuthorRecId(0L);
                authorItem.setUserAvatar(userAvatar);
                authorItem.setAuthorName(authorName);
                authorItem.setDesc(authorDesc);
                authorItem.setTime("");
                authorItem.setDisplayImageUrl(userAvatar);
                authorItem.setDisplayTitle(authorName);
                authorItem.setSkipInfomation(null);
                listItem.author = authorItem;
                mData.add(listItem);
            }

            addShareItems(authorRec.getShares(), false, skipAuthor, R.color.standard_white);
        }
    }


    /**
     * Adds the shares with no leading space row. Unlike addAuthorRecommend, it does not create
     * mData first, so mData must already exist.
     */
    public void addShares(final AuthorRecPOJO authorRec) {
        addShareItems(authorRec.getShares(), false, false, R.color.standard_white);
    }

    /**
     * A null or empty list adds nothing, not even the space row. A TYPE_SPACE row tinted with
     * color goes in before the first share only, and only when noGap is false and topGap is true.
     * Each share becomes one goods row of type 0.
     */
    public void addShareItems(final List<USAListPOJO> shares, final boolean noGap, final boolean topGap, final int color) {
        if (!CollectionUtil.isCollectionEmpty(shares)) {
            final int size = shares.size();
            for (int i = 0; i < size; i++) {
                final USAListPOJO share = shares.get(i);
                if (!noGap) {
                    if (i == 0) {
                        if (topGap) {
                            final ListItem itemSpace = new ListItem(ItemTypes.TYPE_SPACE);
                            itemSpace.mSpaceColor = color;
                            mData.add(itemSpace);
                        }
                    }
                }
                // goods items use view type 0
                final ListItem goodItem = new ListItem(0);
                goodItem.goods = share;
                mData.add(goodItem);
            }
        }
    }

    /**
     * Wraps the whole list in one TYPE_ACTIVITY row. A null or empty list adds no row, but mData
     * is still created.
     */
    public void setActivityList(final List<SearchActivityResultPOJO> activityList) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (!CollectionUtil.isCollectionEmpty(activityList)) {
            final ListItem activity = new ListItem(ItemTypes.TYPE_ACTIVITY);
            activity.activityList = activityList;
            mData.add(activity);
        }

    }

    /**
     * Appends a footer only when the last row is not already the footer of the current mode, so
     * repeated calls leave a single footer.
     */
    public void addWatchMoreFooter() {
        final int size = getDataSize();
        if (mData != null) {
            ListItem item = (ListItem) getItem(size - 1);
            if (listType == MODE_WATCH_MORE) {
                if (item == null || item.mType != ItemTypes.TYPE_WATCH_MORE) {
                    item = new ListItem(ItemTypes.TYPE_WATCH_MORE);
                    mData.add(item);
                }
            } else if (listType == MODE_KEFU) {
                if (item == null || item.mType != ItemTypes.TYPE_FOOTER) {
                    item = new ListItem(ItemTypes.TYPE_FOOTER);
                    mData.add(item);
                }
            }
        }
    }

    /**
     * Removes the last row only if it is the footer of the current mode; any other last row is
     * left alone.
     */
    public void removeFooter() {
        final int size = getDataSize();
        if (mData != null) {
            final ListItem item = (ListItem) getItem(size - 1);
            if (listType == MODE_WATCH_MORE) {
                if (item != null && item.mType == ItemTypes.TYPE_WATCH_MORE) {
                    mData.remove(size - 1);
                }
            } else if (listType == MODE_KEFU) {
                if (item != null && item.mType == ItemTypes.TYPE_FOOTER) {
                    mData.remove(size - 1);
                }
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        final ListItem item = (ListItem) getItem(position);
        // Falls back to the superclass type when getItem finds no row at that position.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    /**
     * TYPE_CUSTOM and TYPE_ACTIVITY both get an empty full-width RelativeLayout; bindItem attaches
     * the shared view into it. Types not listed here go to the superclass.
     */
    public UltimateRecyclerviewViewHolder createHolderForType(final ViewGroup parent, final int type) {
        UltimateRecyclerviewViewHolder holder;
        if (type == ItemTypes.TYPE_CUSTOM) {
            // container for the author poster view
            final StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(lp);
            holder = new GLCustomViewHolder(layout);
        } else if (type == ItemTypes.TYPE_AUTHOR_HEADER) {
            final View view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            holder = new GLAuthorHeaderViewHolder(view, mContext, null);
        } else if (type == ItemTypes.TYPE_FOOTER) {
            final View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (type == ItemTypes.TYPE_WATCH_MORE) {
            final View view = mInflater.inflate(R.layout.item_watch_more, parent, false);
            holder = new FooterViewHolder(view);
        } else if (type == ItemTypes.TYPE_SPACE) {
            final View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            // Returns at once; this has the same effect as assigning to holder.
            return new GLHorSpaceViewHolder(view);
        } else if (type == ItemTypes.TYPE_ACTIVITY) {
            final StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(lp);
            holder = new GLCustomViewHolder(layout);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, type);
        }
        return holder;
    }

    /**
     * View types 2 and 3 become FooterViewHolder, so bindItem's cast to FooterViewHolder holds for
     * them. All other types get a plain holder.
     */
    public UltimateRecyclerviewViewHolder createHolderFromView(final View itemView, final int viewType) {
        UltimateRecyclerviewViewHolder holder;
        switch (viewType) {
            case 2:
            case 3:
                holder = new FooterViewHolder(itemView);
                break;
            default:
                holder = new UltimateRecyclerviewViewHolder(itemView);
                break;
        }
        return holder;
    }

    public UltimateRecyclerviewViewHolder createGoodsHolder(final ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        // Each goods holder gets the shared page model and the fixed string "category".
        return new GLGoodsItemViewHolder(view, mContext, mViewPageDataModel, "category");
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    /**
     * The item is read at pos, which is shifted down by one when hasHeaderView() holds, while the view type
     * is read at the raw position. For example, position 3 with hasHeaderView() true reads item 2.
     */
    public void bindItem(final UltimateRecyclerviewViewHolder holder, final int position) {
        int pos = position;
        if (hasHeaderView()) {
            pos--;
        }
        final ListItem item = (ListItem) getItem(pos);
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                final GLGoodsItemViewHolder goodsHolder = (GLGoodsItemViewHolder) holder;
                // The cast requires a StaggeredGridLayoutManager. Goods cells take one column,
                // while every other handled type spans the full width.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                goodsHolder.setValue(item.goods);
                break;

            case 1:
                setFullSpan(holder.itemView);
                onBindCustomHolder(holder, position);
                break;

            case 2:
            case 3:
            // The footer types share one bind path, and each relies on being created as a
            // FooterViewHolder.
            case ItemTypes.TYPE_FOOTER:
            case ItemTypes.TYPE_WATCH_MORE:
                setFullSpan(holder.itemView);
                final FooterViewHolder footerHolder = (FooterViewHolder) holder;
                footerHolder.setValue();
                break;

            case ItemTypes.TYPE_CUSTOM:
                setFullSpan(holder.itemView);
                final GLCustomViewHolder customHolder = (GLCustomViewHolder) holder;
                customHolder.contentLayout.removeAllViews();
                if (authorPosterView != null) {
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. The shared poster is therefore detached from its previous
                    // container before it is added here.
                    if (authorPosterView.getParent() != null) {
                        ((ViewGroup) authorPosterView.getParent()).removeView(authorPosterView);
                    }
                    customHolder.contentLayout.addView(authorPosterView);
                }
                break;

            case ItemTypes.TYPE_AUTHOR_HEADER:
                setFullSpan(holder.itemView);
                final GLAuthorHeaderViewHolder authorHeaderViewHolder = (GLAuthorHeaderViewHolder) holder;
                // Passes the header-adjusted pos, while the space row below passes the raw
                // position.
                authorHeaderViewHolder.bind(pos, item.mType, item.author);
                break;

            case ItemTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                final GLHorSpaceViewHolder horSpaceViewHolder = (GLHorSpaceViewHolder) holder;
                horSpaceViewHolder.setValue(position, item.mSpaceColor);
                break;

            case ItemTypes.TYPE_ACTIVITY:
                setFullSpan(holder.itemView);
                final GLCustomViewHolder activityHolder = (GLCustomViewHolder) holder;
                activityHolder.contentLayout.removeAllViews();
                // The activity list from the first bound row is the only one the view receives.
                if (activityView == null) {
                    activityView = new GLFiltrateActivityView(mContext);
                    activityView.setActivityList(item.activityList);
                }
                // Same single-parent rule as for the poster view: detach it before adding.
                if (activityView.getParent() != null) {
                    ((ViewGroup) activityView.getParent()).removeView(activityView);
                }
                activityHolder.contentLayout.addView(activityView);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        return createHolderForType(parent, type);
    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(final ViewGroup parent) {
        return null;
    }

    /**
     * Empty hook reached for type 1 rows and for header binds.
     */
    public void onBindCustomHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
    }

    /**
     * Values 10 to 16 are stored in ListItem.mType and switched on in createHolderForType and
     * bindItem.
     */
    private class ItemTypes extends UltimateViewAdapter.VIEW_TYPES {

        static final int TYPE_CUSTOM = 10;
        static final int TYPE_AUTHOR_HEADER = 11;
        static final int TYPE_FOOTER = 12;
        static final int TYPE_WATCH_MORE = 13;
        static final int TYPE_SPACE = 15;
        static final int TYPE_ACTIVITY = 16;

        private ItemTypes() {
            super();
        }
    }

    /**
     * Reads the outer listType at construction time to decide which TextView gets the throttled
     * click listener.
     */
    private class FooterViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.NoFastClickListener {

        private TextView watchMoreView = null;
        private TextView kefuView = null;

        FooterViewHolder(final View itemView) {
            super(itemView);
            switch (listType) {
                case MODE_WATCH_MORE:
                    watchMoreView = (TextView) UiHelper.findView(itemView, R.id.tvWatchMore);
                    if (watchMoreView != null) {
                        ClickUtil.setNoFastClickListener(watchMoreView, this);
                    }
                    break;
                case MODE_KEFU:
                    kefuView = (TextView) UiHelper.findView(itemView, R.id.tvKefu);
                    if (kefuView != null) {
                        ClickUtil.setNoFastClickListener(kefuView, this);
                    }
                    break;
                default:
                    break;
            }
        }

        public void setValue() {
        }

        @Override
        public void onNoFastClick(final View v) {
            // The click is dropped when no listener was passed to the constructor.
            if (footerClickListener != null) {
                footerClickListener.onFooterClick(v);
            }
        }
    }

    /**
     * Only the field that matches mType is set: goods for type 0, author for headers, activityList
     * for activity rows and mSpaceColor for space rows.
     */
    class ListItem {
        public int mType;
        AuthorPOJO author;
        List<SearchActivityResultPOJO> activityList;
        USAListPOJO goods;
        int mSpaceColor;

        ListItem(final int type) {
            mType = type;
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void addFooter(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMoreFooter() {
        removeFooterView();
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void setNoMoreFooter() {
        removeFooterView();
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void updateFooter() {
        // showNoMoreFooter, setNoMoreFooter and updateFooter each make the same single call.
        removeFooterView();
    }
}
