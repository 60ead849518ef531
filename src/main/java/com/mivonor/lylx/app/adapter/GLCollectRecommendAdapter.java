/*
 * Feeds a RecyclerView of recommended collections, where each row shows a cover, title, goods
 * count and author and embeds its own horizontal RecyclerView of goods. Pages of
 * CollectDetailRecommendPOJO are appended as CollectItem rows through addCollectItems, and
 * addNoMoreItem appends a footer row. getItemViewType reads each row's mType, which picks the
 * holder that is built and how it is bound. Each RecommendItemViewHolder owns a
 * GLRelateRecommendAdapter that bindPojo refills with one collection's shares: a cover head, a
 * goods-count head, one row per share and a trailing "more" row. Scrolling the inner list tracks a
 * horizontal distance that sets the list's background and disables the refresh control held in
 * GLRecommendFragment.pflRefresh, while taps route through ActivityRouter with the shared
 * GLViewPageDataModel.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.fragment.GLRecommendFragment;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CollectDetailRecommendPOJO;
import com.mivonor.lylx.app.pojo.CollectRecommendPOJO;
import com.mivonor.lylx.app.pojo.CollectSharePOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.MyHorizonList;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows live in the inherited mData list as CollectItem objects; createHeaderHolder returns null
 * and bindHeaderHolder does nothing, so only item rows and the footer row get real holders here.
 */
public class GLCollectRecommendAdapter extends UltimateViewAdapter {

    /**
     * Kept for the nested holders, which build their LinearLayoutManager, inner adapter, Glide
     * request and router calls from it.
     */
    private Context mContext;
    /**
     * Handed unchanged to every inner GLRelateRecommendAdapter and from there to each
     * ActivityRouter call.
     */
    private GLViewPageDataModel viewPageDataModel;

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    public GLCollectRecommendAdapter(Context context, GLViewPageDataModel dataModel) {
        super(context);
        mContext = context;
        viewPageDataModel = dataModel;
    }

    /**
     * Appends a single TYPE_NO_MORE row after the items. It adds to mData without creating it, so
     * mData must already exist, as it does after the first addCollectItems call. Calling it twice
     * adds two footer rows.
     */
    public void addNoMoreItem(){
        CollectItem collectItem = new CollectItem(ItemTypes.TYPE_NO_MORE);
        mData.add(collectItem);

    }

    /**
     * Appends one TYPE_COLLECT_ITEM row per entry of data.getDataList(), in the list's order,
     * after whatever rows mData already holds; two pages of 10 give 20 rows. A null or empty list
     * adds nothing, but data itself must not be null, since getDataList is called on it before any
     * check.
     */
    public void addCollectItems(CollectRecommendPOJO data) {

        List<CollectDetailRecommendPOJO> dataList = data.getDataList();
        // mData is created lazily so that the first page can be added to a fresh adapter.
        if (mData == null) {
            mData = new ArrayList<CollectItem>();
        }

        if(dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i ++) {
                CollectItem collectItem = new CollectItem(ItemTypes.TYPE_COLLECT_ITEM);
                collectItem.pojo = dataList.get(i);
                mData.add(collectItem);

            }
        }
    }


    /**
     * The single-argument factory always builds a recommend row holder, whatever the row type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createRecommendHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createHeaderHolder(viewGroup);
    }

    @Override
    public long generateHeaderId(int i) {
        // Every position reports header id 0.
        return 0;
    }

    /**
     * One row of the outer list: mType picks the layout, and pojo is set only for
     * TYPE_COLLECT_ITEM rows, staying null on the footer row.
     */
    class CollectItem {
        CollectDetailRecommendPOJO pojo;
        public int mType;
        CollectItem(int type) {
            mType = type;
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int i) {
        // Views handed in here are wrapped in a plain holder with no bindings.
        return createEmptyHolder(view, i);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHeaderHolder((UltimateRecyclerviewViewHolder) viewHolder, i);
    }

    public void bindHeaderHolder(UltimateRecyclerviewViewHolder ultimateRecyclerviewViewHolder, int i) {

    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The cast means mData must hold only CollectItem entries; a null entry falls back to the
        // base class's view type.
        CollectItem item = (CollectItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolderByType((UltimateRecyclerviewViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolderByType(viewGroup, i);
    }

    public UltimateRecyclerviewViewHolder createHolderByType(ViewGroup viewGroup, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder=null;
        // A TYPE_NO_MORE row gets the static "no more" layout with no click callback; every other
        // type, including TYPE_COLLECT_ITEM, is created by the base class.
        switch (viewType) {
            case ItemTypes.TYPE_NO_MORE:
                View noMoreView = mInflater.inflate(R.layout.item_comment_no_more,viewGroup,false);
                viewHolder = new UltimateRecyclerviewViewHolder(noMoreView);
                break;
            default:
                viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(
                        viewGroup, viewType);
                break;
        }

        return viewHolder;
    }

    /**
     * Only TYPE_COLLECT_ITEM rows are bound, and the "no more" footer has nothing to bind. The
     * cast relies on onCreateViewHolder(ViewGroup) building a RecommendItemViewHolder through createRecommendHolder.
     */
    public void bindHolderByType(final UltimateRecyclerviewViewHolder baseHolder, int position) {
        final int type = getItemViewType(position);
        CollectItem item = (CollectItem) getItem(position);

        switch (type) {

            case ItemTypes.TYPE_COLLECT_ITEM:
                setFullSpan(baseHolder.itemView);
                ((RecommendItemViewHolder) baseHolder).bindPojo(item.pojo);
                break;

            default:
                break;
        }
    }

    /**
     * The two values must stay distinct because getItemViewType returns them directly as
     * RecyclerView view types.
     */
    interface ItemTypes {

        static final int TYPE_COLLECT_ITEM = 0;
        static final int TYPE_NO_MORE = 5;
    }

    /**
     * Each holder gets the adapter's mItemClickCallback, and the inflated layout must contain
     * every id that RecommendItemViewHolder looks up.
     */
    public UltimateRecyclerviewViewHolder createRecommendHolder(ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.item_collect_recommend, viewGroup, false);
        return new RecommendItemViewHolder(view, mItemClickCallback);
    }

    /**
     * Owns one horizontal RecyclerView and its GLRelateRecommendAdapter for the life of the
     * holder; bindPojo swaps the content and the scroll listener each time the row is recycled.
     */
    private class RecommendItemViewHolder extends UltimateRecyclerviewViewHolder {

        private final DisplayImageOptions mOptions = ImageOptionsUtils.getDefaultOptions();

        private final ImageView imgRecommend;
        private final TextView tv_title;
        private final TextView tv_goods_num;
        private final TextView tv_authro_name;
        private final GLRelateRecommendAdapter relateAdapter;
        public final MyHorizonList horizonList;
        /**
         * Horizontal offset of the inner list, seeded from the pojo on bind and then changed by
         * each dx that the scroll callback reports.
         */
        private int mDistance;
        /**
         * The listener attached on the previous bind, kept so that bindPojo can detach it before
         * adding a new one.
         */
        private HorizonScrollListener mScrollListener;
        int scrollRange = 255;
        private View itemView;

        public RecommendItemViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);

            imgRecommend = (ImageView) UiHelper.findView(itemView, R.id.img_recommend);
            tv_title = (TextView) UiHelper.findView(itemView, R.id.tv_title);
            tv_goods_num = (TextView) UiHelper.findView(itemView, R.id.tv_goods_num);
            tv_authro_name = (TextView) UiHelper.findView(itemView, R.id.tv_authro_name);
            horizonList = (MyHorizonList) UiHelper.findView(itemView, R.id.urvList);
            horizonList.setHasFixedSize(false);
            horizonList.setSaveEnabled(true);
            horizonList.setClipToPadding(false);
            // Each holder needs its own layout manager, because a LayoutManager can be attached to
            // only one RecyclerView.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizonList.setLayoutManager(linearLayoutManager);
            // Starts transparent; the scroll callbacks switch between this and a half-transparent
            // black.
            horizonList.setBackgroundColor(Color.parseColor("#00000000"));

            // The inner adapter is built once per holder and reused across binds.
            relateAdapter = new GLRelateRecommendAdapter(mContext, viewPageDataModel);
            horizonList.setAdapter(relateAdapter);

        }

        /**
         * Binds one collection: the text and cover go to the fixed views, the inner adapter is
         * cleared and refilled with the pojo's shares, and the scroll listener is replaced so that
         * its callbacks act on this binding's mDistance.
         */
        public void bindPojo(final CollectDetailRecommendPOJO pojo){

            ImageUtil.displayImage(pojo.getImgUrl(), imgRecommend, mOptions);
            tv_title.setText(pojo.getTitle());
            // The count shown is getTotalShareNum, the same value passed as size to bindShares,
            // not the length of the shares list.
            tv_goods_num.setText(pojo.getTotalShareNum() + "款商品");
            tv_authro_name.setText(pojo.getAuthorName());
            // The restored offset decides the background once scrolling moves it; a stored 40
            // followed by a dx of -40 gives 0 and a transparent background.
            mDistance =pojo.getmDistance();
            if (pojo != null){
                // clear() runs before bindShares because bindShares only appends to mData, so
                // without it the previous collection's rows would stay in the strip.
                relateAdapter.clear();
                // Setting the same adapter again makes the RecyclerView drop its current item
                // views and rebuild them from the refilled data.
                horizonList.setAdapter(relateAdapter);
                relateAdapter.bindShares(pojo.getShares(), pojo.getId(), pojo.getProportion(),pojo.getTotalShareNum());
                relateAdapter.notifyDataSetChanged();
            }
            // A new listener replaces the previous one on every bind; its callback updates this
            // holder's mDistance and background.
            if (mScrollListener != null) {
                horizonList.removeOnScrollListener(mScrollListener);
            }
            final HorizonScrollListener scrollListener = new HorizonScrollListener(horizonList);
            mScrollListener = scrollListener;
            scrollListener.setPauseOnScrollLoading(false);
            // Only the last call's value, true, remains in effect.
            scrollListener.setPauseOnScrollLoading(true);
            horizonList.addOnScrollListener(scrollListener);
            scrollListener.setScrollListener(new GLBaseRecyclerViewHomeScrollListener.ScrollCallback() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dx is positive when scrolling toward later positions, so mDistance grows as
                    // more goods come into view and shrinks when scrolling back.
                    mDistance +=dx;
                    int alpha = (int)((mDistance * 1.0f / scrollRange) * 255f);
                    alpha= Math.abs(alpha);
                    // Above zero the list gets a half-transparent black, at exactly zero it turns
                    // transparent, and a negative total leaves the colour as it was. For example,
                    // 0 + 30 gives 30 and the dark colour, then 30 - 30 gives 0 and transparency.
                    if (mDistance > 0){
                        horizonList.setBackgroundColor(Color.argb(125,0,0,0));
                    }else if (mDistance == 0){
                        horizonList.setBackgroundColor(Color.argb(0,0,0,0));
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Every handled state disables the fragment's refresh control through its
                    // static pflRefresh field, which must already be set; no branch here enables
                    // it again.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            GLRecommendFragment.pflRefresh.setEnabled(false);
                            // When scrolling stops, the colour is settled from mDistance alone,
                            // and any value at or below zero gives transparency.
                            if (mDistance >  0) {
                                horizonList.setBackgroundColor(Color.argb(125,0,0,0));
                            }else {
                                horizonList.setBackgroundColor(Color.argb(0,0,0,0));
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        // During a drag or a fling the list is always dark, whatever mDistance is.
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            GLRecommendFragment.pflRefresh.setEnabled(false);
                            horizonList.setBackgroundColor(Color.argb(125,0,0,0));
                            break;
                    }
                }


            });

        }

        /**
         * Ties the base scroll listener to this inner list; doRequestData is overridden with an
         * empty body, so scrolling this list triggers no data request.
         */
        private class HorizonScrollListener extends GLBaseRecyclerViewHomeScrollListener {

            public HorizonScrollListener(ViewGroup viewGroup) {
                super(viewGroup);
            }

            @Override
            public void doRequestData() {

            }

        }

        /**
         * Backs one collection's horizontal strip. Its rows are ShareItem objects in mData, and
         * the click targets read shareId, proportion and the data model from this adapter's fields
         * at the moment of the tap.
         */
        public class GLRelateRecommendAdapter extends UltimateViewAdapter {

            private Context mContext;
            private List<CollectSharePOJO> shares;
            private Long shareId;
            private GLViewPageDataModel mViewPageDataModel;
            private double proportion;
            /**
             * Total share count from the pojo, shown by the goods-count head and used to choose
             * its scroll target; it can differ from the number of shares actually listed.
             */
            private int size;

            public GLRelateRecommendAdapter(Context context, GLViewPageDataModel viewPageDataModel) {
                super(context);
                this.mContext = context;
                this.mViewPageDataModel = viewPageDataModel;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
                return createGoodsHolder(viewGroup);
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
                return createHeaderHolder(viewGroup);
            }

            @Override
            public int getAdapterItemCount() {
                return getDataSize();
            }

            /**
             * Stores the collection's values and, when models is non-empty, appends a fixed
             * layout: the cover head, the goods-count head, one TYPE_RELATE_ITEM row per share in
             * order, then the more row. Three shares give six rows, indexes 0 to 5, with goods at
             * 2 to 4. A null or empty list adds no rows but still overwrites the stored fields.
             */
            public void bindShares(List<CollectSharePOJO> models, Long shareId, double proportion,int size) {
                this.shares = models;
                this.size = size;
                this.proportion = proportion;
                this.shareId = shareId;
                // Created lazily on the first bind; later binds rely on the caller clearing it
                // first, as bindPojo does.
                if (mData == null) {
                    mData = new ArrayList<ShareItem>();
                }
                if(models != null && models.size() > 0) {

                    ShareItem headItem = new ShareItem(ItemTypes.TYPE_HEAD_COLLECT);
                    mData.add(headItem);

                    ShareItem headGoodsItem = new ShareItem(ItemTypes.TYPE_HEAD_GOODS);
                    mData.add(headGoodsItem);


                    for (int i = 0; i < models.size(); i ++) {
                        ShareItem shareItem = new ShareItem(ItemTypes.TYPE_RELATE_ITEM);
                        shareItem.sharePojo = models.get(i);
                        mData.add(shareItem);
                    }

                    ShareItem moreItem = new ShareItem(ItemTypes.TYPE_MORE);
                    mData.add(moreItem);
                }
            }

            public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup viewGroup) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder getViewHolder(View view, int i) {
                return createEmptyHolder(view, i);
            }

            @Override
            public long generateHeaderId(int i) {
                return 0;
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                bindHeaderHolder((UltimateRecyclerviewViewHolder) viewHolder, i);
            }

            public void bindHeaderHolder(UltimateRecyclerviewViewHolder ultimateRecyclerviewViewHolder, int i) {

            }

            public UltimateRecyclerviewViewHolder createEmptyHolder(View view, int viewType) {
                return new UltimateRecyclerviewViewHolder(view);
            }

            @Override
            public int getItemViewType(int position) {
                // Same rule as the outer adapter: mData must hold only ShareItem entries, and a
                // null entry falls back to the base view type.
                ShareItem item = (ShareItem) getItem(position);
                return item != null ? item.mType : super.getItemViewType(position);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                bindHolderByType((UltimateRecyclerviewViewHolder) viewHolder, i);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return createHolderByType(viewGroup, i);
            }

            /**
             * Goods rows and the goods-count head get data on each bind. The cover and more rows
             * need none, because their click handlers, set in their constructors, read the
             * adapter's current fields when tapped.
             */
            public void bindHolderByType(final UltimateRecyclerviewViewHolder baseHolder, int position) {
                final int type = getItemViewType(position);
                ShareItem item = (ShareItem) getItem(position);

                switch (type) {
                    case ItemTypes.TYPE_RELATE_ITEM:
                        setFullSpan(baseHolder.itemView);
                        ((GoodsHolder) baseHolder).bindGoods(item.sharePojo);
                        break;

                    case 1:
                        setFullSpan(baseHolder.itemView);
                        DefaultImageHolder collectHolder = (DefaultImageHolder) baseHolder;
                        break;

                    // The head shows size, the total share count, rather than the number of goods
                    // rows.
                    case ItemTypes.TYPE_HEAD_GOODS:
                        setFullSpan(baseHolder.itemView);
                        ((GoodsCountHolder) baseHolder).setGoodsCount(size);
                        break;

                    default:
                        break;
                }
            }

            /**
             * Maps the more, cover-head and goods-count types to their own layouts and holders;
             * TYPE_RELATE_ITEM and any other type fall through to the base class.
             */
            public UltimateRecyclerviewViewHolder createHolderByType(ViewGroup viewGroup, int viewType) {
                UltimateRecyclerviewViewHolder viewHolder=null;
                switch (viewType) {
                    case ItemTypes.TYPE_MORE:
                        View view = mInflater.inflate(R.layout.item_fight_alone_more_view_collect, viewGroup, false);
                        viewHolder = new ClosetMoreHolder(view, mItemClickCallback);
                        break;

                    case ItemTypes.TYPE_HEAD_COLLECT:
                        View headResultCloset = mInflater.inflate(R.layout.item_authro_recom_collect_head, viewGroup, false);
                        viewHolder = new DefaultImageHolder(headResultCloset, mItemClickCallback);
                        break;

                    case ItemTypes.TYPE_HEAD_GOODS:
                        View headGoodsCloset = mInflater.inflate(R.layout.item_authro_recom_head_goods, viewGroup, false);
                        viewHolder = new GoodsCountHolder(headGoodsCloset, mItemClickCallback);
                        break;
                    default:
                        viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(
                                viewGroup, viewType);
                        break;
                }
                return viewHolder;
            }

            /**
             * Tail row of the strip; tapping its layout opens the series page for the collection
             * this adapter was last bound to.
             */
            private class ClosetMoreHolder extends  UltimateRecyclerviewViewHolder {

                private final LinearLayout closetMoreLayout;

                public ClosetMoreHolder(View view, ItemClickCallback callback) {
                    super(view, callback);

                    closetMoreLayout = (LinearLayout) UiHelper.findView(view, R.id.llClosetMore);
                    closetMoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // shareId and proportion are read from the adapter at tap time, so a
                            // recycled holder still opens the collection that is currently bound.
                            ActivityRouter.openSeriesRecommend(mContext, shareId, proportion, mViewPageDataModel);
                        }
                    });

                }

                public void setValue(){

                }
            }

            /**
             * Head row that shows the total goods count; tapping it scrolls the strip toward the
             * goods.
             */
            private class GoodsCountHolder extends  UltimateRecyclerviewViewHolder {

                private final TextView tv_goods_num;
                private final LinearLayout goodsNumLayout;

                public GoodsCountHolder(View view, ItemClickCallback callback) {
                    super(view, callback);

                    tv_goods_num = (TextView) UiHelper.findView(view, R.id.tv_goods_num);
                    goodsNumLayout = (LinearLayout) UiHelper.findView(view, R.id.ll_goods_num);
                }

                /**
                 * The click listener is replaced on each bind and captures this bind's size. A
                 * size of 2 or 1 smooth-scrolls to the fixed position 5 or 4. Any other size jumps
                 * so that index 2, the first goods row in bindShares' order, sits at the start,
                 * and sets the same dark background as a drag.
                 */
                public void setGoodsCount(final int size){
                    tv_goods_num.setText(size + "");
                    goodsNumLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (size == 2){
                                horizonList.smoothScrollToPosition(5);
                            }else if (size == 1){
                                horizonList.smoothScrollToPosition(4);
                            }else {
                                ((LinearLayoutManager)horizonList.getLayoutManager()).scrollToPositionWithOffset(2,0);
                                horizonList.setBackgroundColor(Color.argb(125,0,0,0));
                            }
                        }
                    });
                }
            }

            /**
             * Cover head row; tapping its image opens the same series page as the more row.
             */
            private class DefaultImageHolder extends  UltimateRecyclerviewViewHolder {

                private final ImageView defaultImage;

                public DefaultImageHolder(View view, ItemClickCallback callback) {
                    super(view, callback);

                    defaultImage = (ImageView) UiHelper.findView(view, R.id.img_default);
                    defaultImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityRouter.openSeriesRecommend(mContext, shareId, proportion, mViewPageDataModel);
                        }
                    });

                }

                public void setValue(){

                }
            }

            /**
             * Goods card; its sizes and image options are computed once per holder.
             */
            private class GoodsHolder extends UltimateRecyclerviewViewHolder {

                /**
                 * 95 dp in pixels, passed as both label-area dimensions to showPositionedLabels.
                 */
                private final int mWidth = DeviceUtil.dp2px(95.0F);
                private final int mHeight = DeviceUtil.dp2px(94.0F);

                private final DisplayImageOptions placeholderOptions = ImageOptionsUtils.createOptions(
                        R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                        R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

                private final ImageView ivGoodsImg;
                private final TextView tvGoodsTitle;
                private final TextView tvPrice;
                private final TextView tvOrgPrice;
                private final RelativeLayout rlGoodsContainer;
                private final RelativeLayout rlLableList;
                private final String unitPriceFormat;
                private final LinearLayout goodsScrollLayout;

                private final LabelImageRenderer mLableViewLogic;

                public GoodsHolder(View view, ItemClickCallback callback) {
                    super(view, callback);

                    ivGoodsImg = (ImageView) UiHelper.findView(view, R.id.ivGoodsImg);
                    tvGoodsTitle = (TextView) UiHelper.findView(view, R.id.tvGoodsTitle);
                    tvPrice = (TextView) UiHelper.findView(view, R.id.tvPrice);
                    tvOrgPrice = (TextView) UiHelper.findView(view, R.id.tvOrgPrice);
                    rlGoodsContainer = (RelativeLayout) UiHelper.findView(view, R.id.rlGoodsContainer);
                    rlLableList = (RelativeLayout) UiHelper.findView(view, R.id.rlLableList);
                    // Price format from resources, applied to both the current price and the
                    // original price.
                    unitPriceFormat = UiHelper.getString(R.string.unit_price);

                    goodsScrollLayout = (LinearLayout) UiHelper.findView(view, R.id.llScrollGoodsView);

                    mLableViewLogic = new LabelImageRenderer(mContext);
                }

                /**
                 * Fills one goods card from a share. Both price strings must parse as doubles: a
                 * malformed string throws NumberFormatException and a null one throws
                 * NullPointerException, which stops the bind.
                 */
                public void bindGoods(final CollectSharePOJO sharePojo) {

                    String imgUrl = sharePojo.getImgUrl();
                    // Glide's Util.isOnMainThread gates the load, so a bind made off the main
                    // thread leaves whatever image the recycled view was showing.
                    if (Util.isOnMainThread()) {
                        Glide.with(mContext).load(imgUrl).into(ivGoodsImg);
                    }

                    // Rounded to two decimals before it is formatted.
                    double price = NumberUtil.roundToTwoDecimals(Double.parseDouble(sharePojo.getPrice()));
                    String priceText = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
                    tvPrice.setText(priceText);

                    double oriPrice = NumberUtil.roundToTwoDecimals(Double.parseDouble(sharePojo.getOriPrice()));

                    // Labels are hidden and removed first so that a recycled card never keeps the
                    // previous goods' labels; showing them again is left to showPositionedLabels.
                    rlLableList.setVisibility(View.GONE);
                    rlLableList.removeAllViews();
                    List<LabelPOJO> labelPOJOList = sharePojo.getLabelPOJOList();
                    mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labelPOJOList);

                    // An original price exactly equal to this fixed constant hides the
                    // original-price view; any other value is formatted like the current price and
                    // shown with a strike-through.
                    if (2.131297421E9 == oriPrice) {
                        tvOrgPrice.setVisibility(View.GONE);
                    } else {
                        String oriPriceText = String.format(unitPriceFormat, NumberUtil.doubleToString(oriPrice));
                        tvOrgPrice.setText(oriPriceText);
                        ViewUtil.setStrikeThrough(tvOrgPrice);
                        tvOrgPrice.setVisibility(View.VISIBLE);
                    }

                    tvGoodsTitle.setText(sharePojo.getItemTitle());


                    // The listener is replaced on every bind and captures this share, so a tap
                    // opens the detail page for the goods currently shown.
                    goodsScrollLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityRouter.openGoodsDetail(mContext, sharePojo.getShareId(), mViewPageDataModel);
                        }
                    });
                }

            }

            /**
             * Inflated for goods rows; the layout must provide every id that GoodsHolder looks up.
             */
            public UltimateRecyclerviewViewHolder createGoodsHolder(ViewGroup viewGroup) {

                View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, viewGroup, false);
                return new GoodsHolder(view, mItemClickCallback);
            }

            /**
             * Row types of the strip. They must differ from one another because getItemViewType
             * returns them directly, and they are independent of the outer adapter's types.
             */
            private class ItemTypes {

                static final int TYPE_RELATE_ITEM = 0;
                static final int TYPE_MORE = 12;
                static final int TYPE_HEAD_COLLECT = 10;
                static final int TYPE_HEAD_GOODS =11;
            }

            /**
             * One strip row: sharePojo is set only on TYPE_RELATE_ITEM rows and stays null on the
             * head and more rows.
             */
            class ShareItem {
                CollectSharePOJO sharePojo;
                public int mType;
                ShareItem(int type) {
                    mType = type;
                }
            }

        }

    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        // Goes through the base adapter's footer support, which is separate from the TYPE_NO_MORE
        // row kept in mData.
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreView() {
        removeFooterView();
    }
}
