/*
 * Builds the rows of a staggered-grid list for a series recommendation page. Callers append
 * AdapterItem rows to mData through setActivityList, setRecommendData, appendShares/addShares and
 * the footer methods, and each row's mType decides which holder is created and how it is bound.
 * Poster rows and activity rows each reuse one view instance, which is moved into whichever
 * container holder is being bound. Goods rows take one grid column and every other row spans the
 * full width. A related-recommendation row shows one related entry at a time, with a horizontal
 * strip of its shares that runs on its own inner adapter. The strip's scroll listener switches a
 * static flag on GLSeriesRecommendNewActivity.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLSeriesRecommendNewActivity;
import com.mivonor.lylx.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLCustomViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.RecommendSharesPOJO;
import com.mivonor.lylx.app.pojo.RelatedAuthorRecommendPOJO;
import com.mivonor.lylx.app.pojo.SearchActivityResultPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.GLAuthorPosterView;
import com.mivonor.lylx.app.view.GLFiltrateActivityView;
import com.hyphenate.util.DensityUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GLSeriesRecommendNewAdapter extends UltimateViewAdapter {

    private final FooterClickListener footerClickListener;
    /**
     * The page data model is shared by reference with every goods holder and with each inner strip
     * adapter, so setReferId also changes what they see.
     */
    private final GLViewPageDataModel mViewPageDataModel;
    /**
     * One poster view serves every poster row. It is created in the constructor, filled by
     * setRecommendData and re-parented on each bind.
     */
    private GLAuthorPosterView authorPosterView = null;
    /**
     * Built on the first activity-row bind, then moved between container holders like the poster
     * view.
     */
    private GLFiltrateActivityView activityView;
    /**
     * Read when a related or footer row is created or bound, so addRelatedFooter must set it
     * before such a row is shown.
     */
    private AuthorRecPOJO authorRec;
    public String maskKey = null;
    public String fromKeyword = null;

    /**
     * Modes pick which trailing row the footer methods manage: TYPE_RELATED for MODE_RELATED,
     * TYPE_FOOTER for MODE_FOOTER.
     */
    public static final int MODE_RELATED = 1;
    public static final int MODE_FOOTER = 2;
    /**
     * The context-only constructor passes -1, which matches neither mode, so addRelatedFooter,
     * addFooterIfMissing and removeFooter then only read the last row and change nothing.
     */
    private final int mode;


    public GLSeriesRecommendNewAdapter(Context context, GLViewPageDataModel mViewPagerDataModel) {
        // Uses mode -1 and, through the private constructor, a null footer listener.
        this(context, -1, mViewPagerDataModel);
    }

    private GLSeriesRecommendNewAdapter(Context context, int mode, GLViewPageDataModel mViewPagerDataModel) {
    	this(context, mode, mViewPagerDataModel, null);
    }
    
    public void setReferId(long referId) {
    	// Forwards to the shared data model, so holders already holding that model see the new
    	// refer id as well.
    	this.mViewPageDataModel.setReferId(referId);
    }

    public void release() {
        // Only the poster view is released here. The activity view and the rows in mData are left
        // as they are.
        if (authorPosterView != null) {
            authorPosterView.release();
        }
    }

    private void ensurePosterView() {
        // Lazy creation. Calling it again keeps the existing instance.
        if (authorPosterView == null) {
            authorPosterView = new GLAuthorPosterView(mContext);
        }
    }

    public GLSeriesRecommendNewAdapter(Context context, int mode, GLViewPageDataModel mViewPagerDataModel, FooterClickListener footerClickListener) {
        super(context);
        this.footerClickListener = footerClickListener;
        this.mode = mode;
        this.mViewPageDataModel = mViewPagerDataModel;
        // The poster view is created up front so setRecommendData can push data into it before any
        // row is bound.
        ensurePosterView();
    }

    public void setActivityList(List<SearchActivityResultPOJO> list) {
        // Creates the row list on first use, so any of the add methods may be called first.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // A null or empty list adds nothing. Otherwise one row holding the whole list is appended;
        // it does not replace an earlier activity row, and the adapter is not notified.
        if (!CollectionUtil.isCollectionEmpty(list)) {
            AdapterItem adapterItem = new AdapterItem(ViewTypeConstants.TYPE_ACTIVITY_CONTAINER);
            adapterItem.activityList = list;
            mData.add(adapterItem);
        }
    }

    /**
     * Appends up to three kinds of rows in a fixed order: a poster row if an image exists, an
     * author header if there is a description, then the goods rows. A null argument adds nothing.
     */
    public void setRecommendData(AuthorRecPOJO authorRecPOJO) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (authorRecPOJO != null) {
            // Becomes false once a header row is added. It is passed as hasTab, so a space row
            // goes before the first goods row only when no header was added. Example: an empty
            // desc leaves it true, giving poster, space, goods rows.
            boolean hasDesc = true;
            //海报图片
            String image = authorRecPOJO.getImageNew();
            // Falls back to the older image field when the newer one is empty. The row is added
            // only if one of them is non-empty.
            if (TextUtils.isEmpty(image)) {
                image = authorRecPOJO.getImage();
            }
            if (!TextUtils.isEmpty(image)) {
                // This row carries no data. Its content is the shared poster view, which gets the
                // whole recommendation here.
                AdapterItem adapterItem = new AdapterItem(ViewTypeConstants.TYPE_CUSTOM_CONTAINER);
                mData.add(adapterItem);
                if (authorPosterView != null) {
                    authorPosterView.setData(authorRecPOJO);
                }
            }

            //header
            String tabTitle = authorRecPOJO.getDesc();
            if (!TextUtils.isEmpty(tabTitle)) {
                String authorHeadPortrait = authorRecPOJO.getUserAvatar();
                String autorName = authorRecPOJO.getAuthorName();
                AdapterItem adapterItem = new AdapterItem(ViewTypeConstants.TYPE_AUTHOR_HEADER);
                // The header row gets a fresh author object with id 0 and an empty time. The
                // avatar is reused as the display image and the author name as the display title.
                AuthorPOJO authorInfo = new AuthorPOJO();
                authorInfo.setAuthorRecId(0L);
                authorInfo.setUserAvatar(authorHeadPortrait);
                authorInfo.setAuthorName(autorName);
                authorInfo.setDesc(tabTitle);
                authorInfo.setTime("");
                authorInfo.setDisplayImageUrl(authorHeadPortrait);
                authorInfo.setDisplayTitle(autorName);
                authorInfo.setSkipInfomation(null);
                adapterItem.authorInfo = authorInfo;
                mData.add(adapterItem);
                hasDesc = false;
            }
            // Space rows use the white color resource. addHeader is false, so only hasDesc decides
            // whether a space row is inserted.
            addShares(authorRecPOJO.getShares(), false, hasDesc, R.color.standard_white);
        }
    }

    public void appendShares(AuthorRecPOJO authorRecPOJO) {
        // Passes hasTab false, so no space row is inserted before the appended goods. mData must
        // already exist and the argument must be non-null, since neither is checked here.
        addShares(authorRecPOJO.getShares(), false, false, R.color.standard_white);
    }

    public void addShares(List<USAListPOJO> shares, boolean addHeader, boolean hasTab, int spaceColor) {
        // Null or empty shares add nothing. Example: three shares with addHeader false and hasTab
        // true give four rows, a space row then three goods rows.
        if (!CollectionUtil.isCollectionEmpty(shares)) {
            int length = shares.size();
            for (int i = 0; i < length; i++) {
                USAListPOJO goodsItem = shares.get(i);
                if (!addHeader && i == 0 && hasTab) {
                    AdapterItem adapterItem = new AdapterItem(ViewTypeConstants.TYPE_SPACE);
                    // spaceColor is a color resource id, handed to the space holder when it is
                    // bound.
                    adapterItem.mSpaceColor = spaceColor;
                    mData.add(adapterItem);
                }
                // Type 0 marks a goods row. It is bound through GLGoodsItemViewHolder in the first
                // switch case of onBindViewHolder.
                AdapterItem item = new AdapterItem(0);
                item.goodsItem = goodsItem;
                mData.add(item);
            }
        }
    }

    public void addRelatedFooter(AuthorRecPOJO authorRec) {
        // Captures the size before anything is added, so dataCount - 1 is the current last row.
        // The null check makes an absent last item count as no footer.
        int dataCount = getDataSize();
        // Stored even when the mode matches neither branch, because creation and binding of
        // related rows read it from here.
        this.authorRec = authorRec;
        if (mData != null) {
            AdapterItem adapterItem = (AdapterItem) getItem(dataCount - 1);
            if (mode == MODE_RELATED) {
                // Adds a trailing related row only if the last row is not already one, so repeated
                // calls do not stack footers.
                if (adapterItem == null || adapterItem.mType != ViewTypeConstants.TYPE_RELATED) {
                    AdapterItem item = new AdapterItem(ViewTypeConstants.TYPE_RELATED);
                    //拿到相关推荐的集合, 用来展示
                    item.relatedList = authorRec.getRelatedAuthorRecommend();
                    mData.add(item);
                }
            } else if (mode == MODE_FOOTER) {
                if (adapterItem == null || adapterItem.mType != ViewTypeConstants.TYPE_FOOTER) {
                    AdapterItem item = new AdapterItem(ViewTypeConstants.TYPE_FOOTER);
                    mData.add(item);
                }
            }
        }
    }

    /**
     * Same duplicate check as addRelatedFooter, but it neither stores a recommendation nor fills
     * relatedList, so the new row's list stays null.
     */
    public void addFooterIfMissing() {
        int dataCount = getDataSize();
        if (mData != null) {
            AdapterItem adapterItem = (AdapterItem) getItem(dataCount - 1);
            if (mode == MODE_RELATED) {
                if (adapterItem == null
                        || adapterItem.mType != ViewTypeConstants.TYPE_RELATED) {
                    AdapterItem item = new AdapterItem(
                            ViewTypeConstants.TYPE_RELATED);
                    mData.add(item);
                }
            } else if (mode == MODE_FOOTER) {

                if (adapterItem == null
                        || adapterItem.mType != ViewTypeConstants.TYPE_FOOTER) {
                    AdapterItem item = new AdapterItem(
                            ViewTypeConstants.TYPE_FOOTER);
                    mData.add(item);
                }
            }
        }
    }

    public void removeFooter() {
        // Looks only at the last row. It removes that row only when it is the footer type for the
        // current mode, so each call removes at most one row. The adapter is not notified.
        int dataCount = getDataSize();
        if (mData != null) {
            AdapterItem adapterItem = (AdapterItem) getItem(dataCount - 1);
            if (mode == MODE_RELATED) {
                if (adapterItem != null && adapterItem.mType == ViewTypeConstants.TYPE_RELATED) {
                    mData.remove(dataCount - 1);
                }
            } else if (mode == MODE_FOOTER) {
                if (adapterItem != null && adapterItem.mType == ViewTypeConstants.TYPE_FOOTER) {
                    mData.remove(dataCount - 1);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own mType is the view type. The base class answers only when no item is found
        // for the position.
        AdapterItem item = (AdapterItem) getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Poster and activity rows get an empty full-width RelativeLayout. Their real content view
        // is attached when the row is bound.
        if (viewType == ViewTypeConstants.TYPE_CUSTOM_CONTAINER) {
            ViewGroup.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout container = new RelativeLayout(mContext);
            container.setLayoutParams(lp);
            return new GLCustomViewHolder(container);
        } else if (viewType == ViewTypeConstants.TYPE_AUTHOR_HEADER) {
            View v = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            // The third holder argument is null here.
            return new GLAuthorHeaderViewHolder(v, mContext, null);
        } else if (viewType == ViewTypeConstants.TYPE_FOOTER) {
            View v = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
            return new FooterViewHolder(v, mContext);
        } else if (viewType == ViewTypeConstants.TYPE_RELATED) {

            // The related layout is chosen from the adapter-wide authorRec, not from the row: a
            // null related list gives the blank-image holder, and a non-empty list gives the
            // related layout.
            if (authorRec.getRelatedAuthorRecommend() == null) {
                View v = mInflater.inflate(R.layout.item_recom_blank, parent, false);
                return new DefaultImageViewHolder(v, mItemClickCallback);

            } else if (authorRec.getRelatedAuthorRecommend().size() > 0) {
                View v = mInflater.inflate(R.layout.item_relate_recommend, parent, false);
                return new FooterViewHolder(v, mContext);
            }
        } else if (viewType == ViewTypeConstants.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            return new GLHorSpaceViewHolder(view);
        } else if (viewType == ViewTypeConstants.TYPE_ACTIVITY_CONTAINER) {
            ViewGroup.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout container = new RelativeLayout(mContext);
            container.setLayoutParams(lp);
            return new GLCustomViewHolder(container);
        }
        // Types not handled above go to the base class.
        return (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View v, int vType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Goods rows use the waterfall item layout and get the shared data model for navigation.
        View v = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(v, mContext, mViewPageDataModel);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No sticky header holder is supplied, matching the constant header id below.
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the rows held in mData.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder itemHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int dataPosition) {
        int position = dataPosition;
    		// When hasHeaderView() is true the adapter shows one row before the data, so the data index is
    		// the adapter position minus one. The view type below is still looked up with the
    		// unshifted dataPosition.
    		if (hasHeaderView()) {
    			position = dataPosition - 1;
        }
        AdapterItem item = (AdapterItem) getItem(position);

        int type = getItemViewType(dataPosition);
        switch (type) {
            case 0:
                GLGoodsItemViewHolder viewHolder = (GLGoodsItemViewHolder) holder;
                // Goods rows are set back to one column of the staggered grid. All other cases
                // below call setFullSpan instead.
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) (holder.itemView.getLayoutParams());
                lp.setFullSpan(false);
                viewHolder.setValue(item.goodsItem);
                break;
            case 1:
                setFullSpan(holder.itemView);
                // Type 1 is handed to onBindHeaderViewHolder, which is empty here.
                onBindHeaderViewHolder(holder, dataPosition);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case ViewTypeConstants.TYPE_CUSTOM_CONTAINER:
                setFullSpan(holder.itemView);
                GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;
                // Clears the container, then detaches the poster from any earlier parent before
                // adding it. A View can have only one parent, so addView would throw
                // IllegalStateException if it were still attached elsewhere.
                customViewHolder.contentLayout.removeAllViews();
                if (authorPosterView != null) {
                    if (authorPosterView.getParent() != null) {
                        ((ViewGroup) authorPosterView.getParent()).removeView(authorPosterView);
                    }
                    customViewHolder.contentLayout.addView(authorPosterView);
                }
                break;
            case ViewTypeConstants.TYPE_RELATED:
            case ViewTypeConstants.TYPE_FOOTER:
                // Relies on the recommendation stored by addRelatedFooter. The row only supplies
                // relatedList, which is used in the non-empty branch.
                AuthorRecPOJO recPOJO = this.authorRec;
                setFullSpan(holder.itemView);

                //没有相关推荐的时候显示默认图片
                if (recPOJO.getRelatedAuthorRecommend() == null) {
                    if (holder instanceof DefaultImageViewHolder) {
                        DefaultImageViewHolder footerViewHolder = (DefaultImageViewHolder) holder;
                    }
                } else if (recPOJO.getRelatedAuthorRecommend().size() > 0) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    footerViewHolder.bindRelated(item.relatedList);
                }
                break;
            case ViewTypeConstants.TYPE_AUTHOR_HEADER:
                setFullSpan(holder.itemView);
                GLAuthorHeaderViewHolder headerViewHolder = (GLAuthorHeaderViewHolder) holder;
                // Gets the data index, which is shifted by one when a header view is present.
                headerViewHolder.bind(position, item.mType, item.authorInfo);
                break;
            case ViewTypeConstants.TYPE_SPACE:
                setFullSpan(holder.itemView);
                GLHorSpaceViewHolder spaceViewHolder = (GLHorSpaceViewHolder) holder;
                // Unlike the header case, the space holder gets the unshifted adapter position
                // together with the stored color.
                spaceViewHolder.setValue(dataPosition, item.mSpaceColor);
                break;
            case ViewTypeConstants.TYPE_ACTIVITY_CONTAINER:
                setFullSpan(holder.itemView);
                GLCustomViewHolder activityHolder = (GLCustomViewHolder) holder;
                activityHolder.contentLayout.removeAllViews();
                // The activity view is built only on the first bind. Every bind fills it with the
                // row's activityList.
                if (activityView == null) {
                    activityView = new GLFiltrateActivityView(mContext);
                }
                activityView.setActivityList(item.activityList);
                if (activityView.getParent() != null) {
                    ((ViewGroup) activityView.getParent()).removeView(activityView);
                }
                // Detaching before addView has the same reason as for the poster view, since one
                // activity view is shared by every activity row.
                activityHolder.contentLayout.addView(activityView);
                break;
        }
    }

    /**
     * Callback type stored by the four-argument constructor.
     */
    public interface FooterClickListener {

        public void onFooterClick(View view);
    }


    /**
     * Row type codes used by this adapter. getItemViewType returns them directly, so each must
     * differ from the others and from the small base codes used by the switch cases 0 to 3.
     */
    private class ViewTypeConstants extends VIEW_TYPES {
        static final int TYPE_CUSTOM_CONTAINER = 10;
        static final int TYPE_AUTHOR_HEADER = 11;
        static final int TYPE_FOOTER = 12;
        static final int TYPE_RELATED = 13;
        static final int TYPE_SPACE = 15;
        static final int TYPE_ACTIVITY_CONTAINER = 16;
    }

    //图片的viewHolder,
    private class DefaultImageViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Looked up from the blank recommendation layout.
         */
        private final ImageView defaultImage;

        public DefaultImageViewHolder(View itemView, ItemClickCallback callback) {
            // Unlike FooterViewHolder, this holder passes the adapter's item click callback to the
            // base class.
            super(itemView, callback);
            defaultImage = (ImageView) UiHelper.findView(itemView, R.id.img_default);
        }
    }

    /**
     * 相关
     */
    private class FooterViewHolder extends UltimateRecyclerviewViewHolder
            implements ClickUtil.NoFastClickListener {
        /**
         * Shows the current related entry's image. showRelated attaches its tap handler.
         */
        private final ImageView recommendImage;
        private final TextView convertView;
        private final TextView tv_title;
        private final TextView tv_goods_num;
        private final TextView tv_authro_name;
        private final RelativeLayout rlLableList;
        private Context mContext;
        private final GLRelateRecommendAdapter relateAdapter;
        public final UltimateRecyclerView urvList;
        /**
         * Kept so the inner head and more holders can open the entry at currentIndex when tapped.
         */
        private List<RelatedAuthorRecommendPOJO> relatedList;
        private final LabelImageRenderer mLableViewLogic;
        private View itemView;
        private final DisplayImageOptions mOptions;//显示选项
        /**
         * Number of related entries, used to wrap currentIndex back to 0.
         */
        private int size;
        private final RecommendScrollListener scrollListener;


        /**
         * Each holder builds its own horizontal strip and inner adapter once. Later binds only
         * refill them.
         */
        public FooterViewHolder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            this.itemView = itemView;

            mOptions = ImageOptionsUtils.getDefaultOptions();
            recommendImage = (ImageView) UiHelper.findView(itemView, R.id.img_recommend);
            convertView = (TextView) UiHelper.findView(itemView, R.id.tv_convert);
            tv_title = (TextView) UiHelper.findView(itemView, R.id.tv_title);
            tv_goods_num = (TextView) UiHelper.findView(itemView, R.id.tv_goods_num);
            tv_authro_name = (TextView) UiHelper.findView(itemView, R.id.tv_authro_name);
            urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
            rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);
            ClickUtil.setNoFastClickListener(recommendImage, this);
            // Draws the positioned labels over the recommendation image.
            mLableViewLogic = new LabelImageRenderer(mContext);

            urvList.setHasFixedSize(false);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            // Horizontal layout turns the inner list into a side-scrolling strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(layoutManager);
            relateAdapter = new GLRelateRecommendAdapter(mContext, mViewPageDataModel);
            urvList.setAdapter(relateAdapter);
            // Its state callbacks set the strip background and the activity's static sliding flag.
            scrollListener = new RecommendScrollListener(urvList);
            scrollListener.setPauseOnScrollLoading(false);
            urvList.addOnScrollListener(scrollListener);
        }

        /**
         * Index of the related entry on screen. It is not reset on bind, so a rebound holder keeps
         * its place, and the inner holders' click handlers read it.
         */
        private int currentIndex = 0;

        public void bindRelated(final List<RelatedAuthorRecommendPOJO> items) {
            relatedList = items;
            // A null list hides the whole row. An empty list leaves the row as it was and does not
            // update size.
            if (items != null) {
                if (items.size() > 0) {
                    size = items.size();
                    showRelated(items, currentIndex);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }

            // The listener is set again on every bind and captures the latest items list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles through the entries and wraps at the end. Example with size 3: taps
                    // move the index 0 to 1 to 2 to 0.
                    if (currentIndex < size - 1) {
                        currentIndex++;
                        showRelated(items, currentIndex);
                    } else {
                        currentIndex = 0;
                        showRelated(items, currentIndex);
                    }
                }
            });
        }

        /**
         * Fills every view from the entry at pos and rebuilds the inner strip for that entry's
         * shares.
         */
        private void showRelated(final List<RelatedAuthorRecommendPOJO> items, final int pos) {

            ImageUtil.displayImage(items.get(pos).getImgUrl(), recommendImage,
                    mOptions);//显示图片;
            // Labels are placed inside a box as wide as the screen and 200dp tall.
            int width = DeviceUtil.getScreenWidth();
            int height = DensityUtil.dip2px(mContext, 200f);
            // Hidden and emptied first so labels from the previously shown entry are not left
            // behind.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOList = items.get(pos).getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, width, height, labelPOJOList);
            tv_title.setText(items.get(pos).getTitle());
            // The count is the entry's total share count, followed by a fixed suffix.
            tv_goods_num.setText(items.get(pos).getTotalShareNum() + "款商品");

            tv_authro_name.setText(items.get(pos).getAuthorName());
            List<RecommendSharesPOJO> shares = items.get(pos).getShares();
            // Set on each show, so a tap opens the series for the entry shown at that moment.
            recommendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openSeriesRecommend(mContext,
                            items.get(pos).getId(), items.get(pos).getProportion(), mViewPageDataModel);

                }
            });

            //添加数据到adapter
            relateAdapter.clear();
            // setShares appends to the adapter's rows, so the clear above keeps rows from the last
            // entry from piling up.
            urvList.setAdapter(relateAdapter);
            relateAdapter.setShares(items.get(pos).getShares(), items.get(pos).getId(), items.get(pos).getTotalShareNum());
            // One full refresh once the rows for the new entry are in place.
            relateAdapter.notifyDataSetChanged();

        }

        @Override
        public void onNoFastClick(View v) {
            int viewId = v.getId();
        }

        /**
         * 相关recommend
         */
        public class GLRelateRecommendAdapter extends UltimateViewAdapter {

            private final GLViewPageDataModel mViewPageDataModel;
            private List<RecommendSharesPOJO> shares;
            private int size;
            private Long shareId;
            private Context mContext;

            public GLRelateRecommendAdapter(Context context, GLViewPageDataModel mViewPageDataModel) {
                super(context);
                this.mContext = context;
                this.mViewPageDataModel = mViewPageDataModel;
            }

            /**
             * Adds, in order, a head row, a count row, one row per share and a "more" row.
             * Example: two shares give five rows. Null or empty shares add no rows. The count row
             * shows totalShareNum, which need not equal the list size.
             */
            public void setShares(List<RecommendSharesPOJO> data, Long shareId, int totalShareNum) {
                shares = data;
                size = totalShareNum;
                this.shareId = shareId;
                if (mData == null) {
                    mData = new ArrayList<>();
                }

                if (shares != null && shares.size() > 0) {
                    RelateItem relateItem = new RelateItem(RelateTypeConstants.TYPE_HEAD);
                    mData.add(relateItem);
                    RelateItem relateHeadGoods = new RelateItem(RelateTypeConstants.TYPE_COUNT);
                    mData.add(relateHeadGoods);

                    for (int i = 0; i < shares.size(); i++) {
                        RelateItem share = new RelateItem(0);
                        share.share = shares.get(i);
                        mData.add(share);
                    }
                    RelateItem moreItem = new RelateItem(RelateTypeConstants.TYPE_MORE);
                    mData.add(moreItem);
                }
            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View v, int vType) {
                return new UltimateRecyclerviewViewHolder(v);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Type 0 goods rows and the count row are filled from the item. The head row and
                // the TYPE_MORE row wire their clicks in their constructors.
                int type = getItemViewType(position);
                RelateItem relateItem = (RelateItem) getItem(position);
                switch (type) {
                    case 0://商品
                        setFullSpan(holder.itemView);
                        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                        viewHolder.bindGoods(relateItem.share);
                        break;
                    case 1:
                        setFullSpan(holder.itemView);
                        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                        break;
                    case RelateTypeConstants.TYPE_COUNT:
                        setFullSpan(holder.itemView);
                        ShareCountViewHolder shareCountViewHolder = (ShareCountViewHolder) holder;
                        // Shows the total stored by setShares rather than the number of rows.
                        shareCountViewHolder.setGoodsCount(size);
                        break;
                }
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                // Share rows use the horizontal goods item layout.
                View v = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
                return new GoodsViewHolder(v, mItemClickCallback);
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder itemHolder, int position) {

            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                UltimateRecyclerviewViewHolder rvh;
                View v;
                // Head, count and more rows get their own layouts. Share rows of type 0 go to the
                // base class.
                switch (viewType) {
                    case RelateTypeConstants.TYPE_HEAD:
                        v = mInflater.inflate(R.layout.item_authro_recom_head, parent, false);
                        rvh = new HeadViewHolder(v, mItemClickCallback);
                        break;
                    case RelateTypeConstants.TYPE_COUNT:
                        v = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                        rvh = new ShareCountViewHolder(v, mItemClickCallback);
                        break;
                    case RelateTypeConstants.TYPE_MORE://更多
                        v = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                        rvh = new MoreViewHolder(v, mItemClickCallback);
                        break;
                    default:
                        rvh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                        break;
                }
                return rvh;
            }

            @Override
            public int getAdapterItemCount() {
                // Counts the rows built by setShares.
                return getDataSize();
            }

            @Override
            public long generateHeaderId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                // The row's stored type decides the holder. The base class answers only when no
                // item is found for the position.
                RelateItem relateItem = (RelateItem) getItem(position);
                if (relateItem != null) {
                    return relateItem.mType;
                }
                return super.getItemViewType(position);
            }

            /**
             * 商品
             */
            private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

                private final ImageView ivGoodsImg;
                private final TextView tvGoodsTitle;
                private final TextView priceView;
                private final TextView origPriceView;
                private final DisplayImageOptions options;
                private final String unitPriceFormat;
                private final RelativeLayout rlGoodsContainer;
                /**
                 * Fixed 95dp by 94dp sizes taken at construction.
                 */
                private final int mWidth;
                private final int mHeight;
                private final RelativeLayout rlLableList;
                private final LinearLayout scrollGoodsLayout;


                public GoodsViewHolder(View itemView, ItemClickCallback callback) {
                    super(itemView, callback);
                    // The same rounded white shape is used while loading, for an empty URL and on
                    // failure. RGB_565 stores two bytes per pixel instead of four.
                    options = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg,
                            R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
                    ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
                    tvGoodsTitle = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
                    priceView = (TextView) UiHelper.findView(itemView, R.id.tvPrice);
                    origPriceView = (TextView) UiHelper.findView(itemView, R.id.tvOrgPrice);
                    rlGoodsContainer = (RelativeLayout) UiHelper.findView(itemView, R.id.rlGoodsContainer);
                    rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);


                    unitPriceFormat = UiHelper.getString(R.string.unit_price);
                    scrollGoodsLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llScrollGoodsView);
                    mWidth = DeviceUtil.dp2px(95f);
                    mHeight = DeviceUtil.dp2px(94f);

                }

                /**
                 * Prices arrive as strings. Double.parseDouble throws NumberFormatException for
                 * text that is not a number and NullPointerException for null, so both prices must
                 * be present.
                 */
                public void bindGoods(final RecommendSharesPOJO share) {

                    final String imgUrl = share.getImgUrl();
                    ImageUtil.displayImage(imgUrl, ivGoodsImg, options);

                    String priceString = share.getPrice();
                    double price = Double.parseDouble(priceString);
                    price = NumberUtil.roundToTwoDecimals(price);
                    // The rounded price is turned into text by NumberUtil and placed into the
                    // unit_price format string.
                    priceString = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
                    priceView.setText(priceString);

                    String origPriceString = share.getOriPrice();
                    double origPrice = Double.parseDouble(origPriceString);
                    origPrice = NumberUtil.roundToTwoDecimals(origPrice);
                    rlLableList.setVisibility(View.GONE);
                    rlLableList.removeAllViews();
                    List<LabelPOJO> labelPOJOList = share.getLabelPOJOList();
                    // Labels are placed in a square of mWidth by mWidth.
                    mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labelPOJOList);
                    // When the rounded original price equals this exact constant, the
                    // original-price view is hidden. Any other value is shown struck through.
                    if (2.131297421E9 == origPrice) {
                        origPriceView.setVisibility(View.GONE);
                    } else {
                        origPriceString = String.format(unitPriceFormat, NumberUtil.doubleToString(origPrice));
                        origPriceView.setText(origPriceString);
                        ViewUtil.setStrikeThrough(origPriceView);
                        origPriceView.setVisibility(View.VISIBLE);
                    }

                    String itemTitle = share.getItemTitle();
                    tvGoodsTitle.setText(itemTitle);

                    // Tapping the item opens goods detail for this share's id, using the outer
                    // adapter's context and data model.
                    scrollGoodsLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActivityRouter.openGoodsDetail(GLRelateRecommendAdapter.this.mContext, share.getShareId(),
                                    GLRelateRecommendAdapter.this.mViewPageDataModel);

                        }
                    });

                }
            }

            /*
             * 商品件数
             */
            private class ShareCountViewHolder extends UltimateRecyclerviewViewHolder {
                private final TextView tv_goods_num;
                private final LinearLayout goodsNumLayout;

                public ShareCountViewHolder(View itemView, ItemClickCallback callback) {
                    super(itemView, callback);
                    tv_goods_num = (TextView) UiHelper.findView(itemView, R.id.tv_goods_num);
                    goodsNumLayout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_goods_num);
                }

                /**
                 * Shows the given total and makes the count row a shortcut into the shares.
                 */
                public void setGoodsCount(int len) {
                    tv_goods_num.setText("" + len);
                    goodsNumLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayoutManager horizonLayoutManager = (LinearLayoutManager) urvList.getLayoutManager();
                            // Position 2 is the first share, after the head row (0) and the count
                            // row (1), so it moves to the strip's left edge. The background is
                            // dimmed just as when the strip is dragged.
                            horizonLayoutManager.scrollToPositionWithOffset(2, 0);
                            urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                        }
                    });
                }
            }


            /**
             * 相关更多
             */
            private class MoreViewHolder extends UltimateRecyclerviewViewHolder {
                private final LinearLayout moreLayout;

                public MoreViewHolder(View itemView, ItemClickCallback callback) {
                    super(itemView, callback);

                    moreLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llClosetMore);
                    // The handler reads relatedList and currentIndex at click time, so it opens
                    // whichever related entry the outer holder is showing.
                    moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.openSeriesRecommend(GLRelateRecommendAdapter.this.mContext,
                                    relatedList.get(currentIndex).getId(), relatedList.get(currentIndex).getProportion(),
                                    GLRelateRecommendAdapter.this.mViewPageDataModel);
                        }
                    });
                }

                public void setValue() {

                }
            }



            /*
             * 标题
             */
            private class HeadViewHolder extends UltimateRecyclerviewViewHolder {

                private final ImageView defaultImage;

                public HeadViewHolder(View itemView, ItemClickCallback callback) {

                    super(itemView, callback);

                    // The head image opens the current related entry, in the same way as the
                    // "more" row.
                    defaultImage = (ImageView) UiHelper.findView(itemView, R.id.img_default);
                    defaultImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.openSeriesRecommend(GLRelateRecommendAdapter.this.mContext,
                                    relatedList.get(currentIndex).getId(), relatedList.get(currentIndex).getProportion(),
                                    GLRelateRecommendAdapter.this.mViewPageDataModel);

                        }
                    });

                }

                public void setValue() {
                }
            }

            /**
             * 相关 类型常量
             */
            private class RelateTypeConstants extends VIEW_TYPES {
                /**
                 * These codes belong to the inner adapter only and are matched by its own
                 * onCreateViewHolder and onBindViewHolder.
                 */
                static final int TYPE_HEAD = 10;
                static final int TYPE_COUNT = 11;
                static final int TYPE_MORE = 12;
            }

            /**
             * One strip row. share is set only for type 0 rows.
             */
            class RelateItem {
                public int mType;
                RecommendSharesPOJO share;

                RelateItem(int type) {
                    this.mType = type;
                }
            }
        }

        /**
         * 推荐滑动监听
         */
        private class RecommendScrollListener extends GLBaseRecyclerViewScrollListener {
            public RecommendScrollListener(ViewGroup layoutGroup) {
                super(layoutGroup);
            }

            /**
             * Horizontal offset of the strip. 0 means it sits at its start.
             */
            int mDistance = 0;
            int maxAlpha = 255;

            @Override
            public void doRequestData() {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging and settling dim the strip and block the activity's horizontal sliding.
                // At idle it stays dimmed and blocked unless the strip is back at offset 0, where
                // it clears and allows sliding. The flag is static, so all strips write the same
                // value.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                        GLSeriesRecommendNewActivity.canHorizonSliding = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mDistance > 0) {
                            urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            GLSeriesRecommendNewActivity.canHorizonSliding = false;
                        } else {
                            urvList.setBackgroundColor(Color.argb(0, 0, 0, 0));
                            GLSeriesRecommendNewActivity.canHorizonSliding = true;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                        GLSeriesRecommendNewActivity.canHorizonSliding = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mDistance is the strip's current horizontal scroll offset, read on every scroll
                // callback, so it returns to 0 when the strip is back at its start.
                mDistance = recyclerView.computeHorizontalScrollOffset();
                int abs = Math.abs((int) ((mDistance * 1.0f / maxAlpha) * 255));

            }
        }
    }

    /**
     * One row of the outer list. Only the fields for its mType are filled: goodsItem for type 0,
     * authorInfo for headers, relatedList for related rows, mSpaceColor for spaces, activityList
     * for activity rows.
     */
    class AdapterItem {
        USAListPOJO goodsItem;
        AuthorPOJO authorInfo;
        List<RelatedAuthorRecommendPOJO> relatedList;//相关推荐的集合
        int mSpaceColor;
        List<SearchActivityResultPOJO> activityList;


        /**
         * The type is fixed at creation. Callers fill the matching field afterwards.
         */
        AdapterItem(int type) {
            this.mType = type;
        }

        public int mType;
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreFooter(View footerView) {
        // Uses the base class footer mechanism, which is separate from the TYPE_FOOTER row kept in
        // mData.
        addFooterView(footerView);
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void setNoMoreData() {
        // Removes only the base class footer view. A footer row in mData stays until removeFooter.
        removeFooterView();
    }
}
