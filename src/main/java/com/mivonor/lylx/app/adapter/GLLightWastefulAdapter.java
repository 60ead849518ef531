/*
 * Lists recommended collections, one row per AuthorRecLuxuryListPOJO. Each row shows a title, a
 * goods count, an author name, and a cover image with labels placed over it. Under them sits a
 * horizontal nested list of related goods. Each bind builds a fresh inner
 * GLRelateRecommendAdapter, whose setData lays entries out as a home header, a count header, one
 * entry per share and a final "more" entry. The header and "more" entries open the series
 * recommendation page, using the id and proportion stored by setData. Sideways scrolling of a
 * nested list turns off pull-to-refresh on GLLightWastefulActivity's static pflRefresh, and any
 * scroll-state change turns it back on. Callers append rows with addItems and manage the loading
 * footer with setFooterView and showNoMore.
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

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLLightWastefulActivity;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.display.FadeInRoundedBitmapDisplayer;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorRecLuxuryListPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.hyphenate.util.DensityUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GLLightWastefulAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AuthorRecLuxuryListPOJO> {
    private final double mRatio;
    private Context context;
    private final int mScreenWidth;
    /**
     * Built once and shared by every row's cover image. The same white rounded shape is passed for
     * all three drawable slots.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Passed into each nested adapter so that goods detail and series recommendation pages opened
     * from a row receive it.
     */
    private GLViewPageDataModel mViewPageDataModel;


    public GLLightWastefulAdapter(Context context, double ratio
            , List<AuthorRecLuxuryListPOJO> authorRecLuxuryListPojo
            , ItemClickCallback itemClickCallback, GLViewPageDataModel viewPageDataModel) {
        super(context, authorRecLuxuryListPojo, itemClickCallback);
        mRatio = ratio;
        mViewPageDataModel = viewPageDataModel;
        this.context = context;

        mScreenWidth = DeviceUtil.getScreenWidth();
        mOptions = ImageOptionsUtils.buildWithDisplayer(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, new FadeInRoundedBitmapDisplayer(5, 500));
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    /**
     * Type 0 rows are bound with their POJO. Type 1 goes to onBindHeaderViewHolder, which does
     * nothing here. Types 2 and 3 are only made full-span and get no data.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                ((ViewHolder) holder).bindData(position, getItem(position));
                break;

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
        // No header holder is built by this adapter.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every data row uses this layout and the adapter's click callback, so the cast to
        // ViewHolder for type 0 in onBindViewHolder depends on this method.
        View view = mInflater.inflate(R.layout.item_lightwasteful_layout, parent, false);
        return new ViewHolder(view, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data items, not any header or footer views.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    public class ViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.NoFastClickListener {
        private final ImageView ivImage;
        private final UltimateRecyclerView urvList;
        private LabelImageRenderer mLableViewLogic;
        private RelativeLayout rlContainer;
        private RelativeLayout rlLableList;
        private final TextView tv_title;
        private final TextView tv_goods_num;
        private final TextView tv_authro_name;

        public ViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            rlContainer = (RelativeLayout) UiHelper.findView(itemView, R.id.rlContainer);
            rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);
            ivImage = (ImageView) UiHelper.findView(itemView, R.id.ivImage);
            urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
            // Each holder owns its own label renderer, so rows do not share label state.
            mLableViewLogic = new LabelImageRenderer(mContext);

            ClickUtil.setNoFastClickListener(ivImage, this);

            tv_title = (TextView) UiHelper.findView(itemView, R.id.tv_title);
            tv_goods_num = (TextView) UiHelper.findView(itemView, R.id.tv_goods_num);
            tv_authro_name = (TextView) UiHelper.findView(itemView, R.id.tv_authro_name);
        }

        public void bindData(int position, AuthorRecLuxuryListPOJO pojo) {
            mPosition = position;

            tv_title.setText(pojo.getTitle());
            tv_goods_num.setText(pojo.getTotalShareNum() + "款商品");
            tv_authro_name.setText(pojo.getAuthorName());

            // The label box is the screen width minus 20dp by 200dp high. For example, on a
            // 1080px-wide screen at density 3.0, this gives 1080 − 60 = 1020px wide and 600px
            // high. The labels are placed relative to that box.
            int size = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(mContext, 20);
            int height = DensityUtil.dip2px(mContext, 200);

            ImageUtil.displayImage(
                    pojo.getImgUrl(),
                    ivImage,
                    mOptions
            );


            // The container is hidden and emptied first because holders are recycled. Without
            // this, labels from the previously bound item would stay on screen.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> list = pojo.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, size, height, list);

            //相关购买
            urvList.setHasFixedSize(false);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            // A new layout manager and a new inner adapter are made on every bind. The nested list
            // therefore never carries entries over from an earlier item, because setData only
            // appends into the new adapter's empty list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(linearLayoutManager);

            GLRelateRecommendAdapter adapter = new GLRelateRecommendAdapter(context, mViewPageDataModel);
            urvList.setAdapter(adapter);

            // The value passed as shareId is the collection's authorRecId. The header and "more"
            // entries later open the series page with that value.
            adapter.setData(
                    pojo.getShares(),
                    pojo.getAuthorRecId(),
                    pojo.getProportion(),
                    pojo.getTotalShareNum());

            // The listener is attached only on the first bind of this holder. Later binds reuse
            // it, and mDistance keeps summing across every item this holder shows.
            if (scrollListener == null) {
                scrollListener = new ScrollListener(urvList);
                scrollListener.setPauseOnScrollLoading(false);
                urvList.addOnScrollListener(scrollListener);
            }
        }

        /**
         * Running total of horizontal scroll in pixels, positive to one side and negative to the
         * other. Nothing in the shown code resets it.
         */
        int mDistance = 0;
        int alphaRange = 255;
        private ScrollListener scrollListener;

        private class ScrollListener extends GLBaseRecyclerViewScrollListener {

            public ScrollListener(ViewGroup parent) {
                super(parent);
            }

            @Override
            public void doRequestData() {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including returning to idle, turns pull-to-refresh
                // back on for the activity's static view.
                GLLightWastefulActivity.pflRefresh.setEnabled(true);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dx != 0) {
                    // Sideways movement in the nested list turns pull-to-refresh off, so a
                    // horizontal swipe does not also start a refresh.
                    GLLightWastefulActivity.pflRefresh.setEnabled(false);
                }

                mDistance += dx;
                // Dividing by alphaRange and multiplying by 255 cancel out while alphaRange is
                // 255, so y is roughly mDistance. For example, after 80px of scrolling, y is 80
                // and the list background becomes black at alpha 80. Once y reaches 125 the color
                // is no longer updated and keeps its last value below 125.
                int y = (int) (mDistance * 1.0f / alphaRange * 255f);

                if (y < 125) {
                    urvList.setBackgroundColor(Color.argb(y, 0, 0, 0));
                }

            }
        }

        /**
         * Feeds one row's horizontal list of related goods. The size, shareId and proportion
         * fields are written by setData and read at bind or click time by the header, count and
         * "more" holders.
         */
        public class GLRelateRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLRelateRecommendAdapter.RelateItem> {
            private Context mContext;
            private int size;
            private Long shareId;
            private double proportion;
            private GLViewPageDataModel mViewPageDataModel;


            public GLRelateRecommendAdapter(Context context, GLViewPageDataModel viewPageDataModel) {
                super(context);
                mContext = context;
                mViewPageDataModel = viewPageDataModel;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
                return new RelateGoodsViewHolder(view, mItemClickCallback);
            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
                return new UltimateRecyclerviewViewHolder(view);
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return null;
            }

            /**
             * Entries of type typeHomeHead (10) and typeMore (12) match no case and are not bound.
             * Their holders set click listeners in their constructors that read the adapter fields
             * when clicked.
             */
            @Override
            public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
                int type = getItemViewType(position);

                RelateItem item = getItem(position);


                switch (type) {

                    case 1:
                        setFullSpan(holder.itemView);
                        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                        break;

                    // The count header shows the total share number passed to setData, not the
                    // number of entries in this list.
                    case TypeConstants.typeAuthorHead:
                        setFullSpan(holder.itemView);
                        CountViewHolder countViewHolder = (CountViewHolder) holder;
                        countViewHolder.bindCount(size);
                        break;


                    case 0:
                        setFullSpan(holder.itemView);
                        ((RelateGoodsViewHolder) holder).bindData(item.sharePojo);
                        break;
                }
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The three header and "more" types get their own layouts. Any other type,
                // including 0, goes to the library's default creation path.
                switch (viewType) {
                    case TypeConstants.typeHomeHead:
                        View view1 = mInflater.inflate(R.layout.item_home_recom_head, parent, false);
                        return new HeadViewHolder(view1, mItemClickCallback);

                    case TypeConstants.typeAuthorHead:
                        View view2 = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                        return new CountViewHolder(view2, mItemClickCallback);

                    case TypeConstants.typeMore:
                        View view3 = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                        return new MoreViewHolder(view3, mItemClickCallback);

                    default:
                        return super.onCreateViewHolder(parent, viewType);
                }

            }

            @Override
            public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
            }

            @Override
            public int getAdapterItemCount() {
                return getDataSize();
            }

            @Override
            public int getItemViewType(int position) {
                RelateItem item = getItem(position);
                // Entries from setData always have a type, so the library fallback applies only
                // when there is no entry at the position.
                return item != null ? item.mType : super.getItemViewType(position);
            }

            @Override
            public long generateHeaderId(int position) {
                return 0;
            }

            /**
             * 相关商品
             */
            @SuppressWarnings("rawtypes")
            private class RelateGoodsViewHolder extends UltimateRecyclerviewViewHolder {

                private final ImageView ivGoodsImg;
                private final TextView tvGoodsTitle;
                private final TextView tvPrice;
                private final TextView tvOrgPrice;
                private final RelativeLayout rlGoodsContainer;
                private final RelativeLayout rlLableList;
                private final String unitPriceFormat;
                /**
                 * Each holder builds its own options. RGB_565 stores no alpha channel and uses
                 * half the memory of ARGB_8888 per pixel.
                 */
                private final DisplayImageOptions roundedOptions = ImageOptionsUtils.buildWithConfig(R.drawable.shape_round_white_bg,
                        R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
                private final LinearLayout llScrollGoodsView;

                public RelateGoodsViewHolder(View itemView, ItemClickCallback itemClickCallback) {
                    super(itemView, itemClickCallback);
                    ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
                    tvGoodsTitle = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
                    tvPrice = (TextView) UiHelper.findView(itemView, R.id.tvPrice);
                    tvOrgPrice = (TextView) UiHelper.findView(itemView, R.id.tvOrgPrice);
                    rlGoodsContainer = (RelativeLayout) UiHelper.findView(itemView, R.id.rlGoodsContainer);
                    rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);

                    // The price format string is read once per holder and reused on every bind.
                    unitPriceFormat = UiHelper.getString(R.string.unit_price);
                    llScrollGoodsView = (LinearLayout) UiHelper.findView(itemView, R.id.llScrollGoodsView);
                }

                public void bindData(final SharePOJO sharePojo) {

                    ImageUtil.displayImage(sharePojo.getImgUrl(), ivGoodsImg, roundedOptions);

                    double price = NumberUtil.roundToTwoDecimals(sharePojo.getPrice());
                    // The rounded price is formatted with NumberUtil.doubleToString. The outer-row
                    // adapter and GLJuntuanGoodsAdapter use plain string concatenation instead.
                    String formatPrice = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
                    tvPrice.setText(formatPrice);

                    double orgPrice = NumberUtil.roundToTwoDecimals(sharePojo.getOriPrice());

                    // placeholder value meaning no original price
                    if (2.131297421E9 == orgPrice) {
                        tvOrgPrice.setVisibility(View.GONE);
                    } else {
                        String formatOrgPrice = String.format(unitPriceFormat, NumberUtil.doubleToString(orgPrice));
                        tvOrgPrice.setText(formatOrgPrice);
                        ViewUtil.setStrikeThrough(tvOrgPrice);
                        tvOrgPrice.setVisibility(View.VISIBLE);
                    }

                    tvGoodsTitle.setText(sharePojo.getItemTitle());

                    llScrollGoodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click opens the detail page for the share captured at bind time,
                            // with the page model held by this inner adapter.
                            ActivityRouter.openGoodsDetail(mContext, sharePojo.getShareId(), mViewPageDataModel);
                        }
                    });
                }
            }




            //#####################分割线-相关购买######################################################

            private class TypeConstants extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RelateItem>.VIEW_TYPES {
                /**
                 * Chosen so they do not collide with the goods type 0 used by RelateItem.
                 */
                static final int typeHomeHead = 10;
                static final int typeAuthorHead = 11;
                static final int typeMore = 12;

                private TypeConstants() {
                    super();
                }
            }

            /**
             * mType selects the holder that onCreateViewHolder builds. sharePojo is set only for
             * type 0.
             */
            class RelateItem {
                public int mType;

                SharePOJO sharePojo;

                RelateItem(int type) {
                    mType = type;
                }
            }

            /**
             * The three fields are always overwritten, but entries are only appended, and only for
             * a non-empty list. For example, 3 shares produce 6 entries in the order [10, 11, 0,
             * 0, 0, 12], with the goods at positions 2 to 4. A null or empty list leaves the
             * nested list with no entries.
             */
            public void setData(List<SharePOJO> sharePOJOs, Long shareId, double proportion, int size) {
                this.size = size;
                this.proportion = proportion;
                this.shareId = shareId;

                if (mData == null) {
                    mData = new ArrayList<RelateItem>();
                }

                if (sharePOJOs != null && sharePOJOs.size() > 0) {

                    RelateItem head_item = new RelateItem(TypeConstants.typeHomeHead);
                    mData.add(head_item);

                    RelateItem head_item2 = new RelateItem(TypeConstants.typeAuthorHead);
                    mData.add(head_item2);

                    for (int i = 0; i < sharePOJOs.size(); i++) {
                        RelateItem item = new RelateItem(0);
                        item.sharePojo = sharePOJOs.get(i);
                        mData.add(item);
                    }

                    RelateItem more_item = new RelateItem(TypeConstants.typeMore);
                    mData.add(more_item);
                }
            }





            /**
             * 更多
             */
            private class MoreViewHolder extends UltimateRecyclerviewViewHolder {
                private final LinearLayout llMore;

                public MoreViewHolder(View itemView, ItemClickCallback itemClickCallback) {
                    super(itemView, itemClickCallback);

                    llMore = (LinearLayout) UiHelper.findView(itemView, R.id.llClosetMore);

                    llMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // shareId and proportion are read at click time, so the values from
                            // the latest setData are used.
                            ActivityRouter.openSeriesRecommend(mContext, shareId, proportion, mViewPageDataModel);
                        }
                    });

                }

                public void setValue() {


                }
            }

            @SuppressWarnings("rawtypes")
            private class HeadViewHolder extends UltimateRecyclerviewViewHolder {

                private final ImageView imgDefault;

                public HeadViewHolder(View itemView, ItemClickCallback itemClickCallback) {
                    super(itemView, itemClickCallback);
                    imgDefault = (ImageView) UiHelper.findView(itemView, R.id.img_default);

                    imgDefault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityRouter.openSeriesRecommend(mContext, shareId, proportion, mViewPageDataModel);
                        }
                    });
                }

                public void setValue() {

                }
            }

            @SuppressWarnings("rawtypes")
            private class CountViewHolder extends UltimateRecyclerviewViewHolder {
                private final TextView tv_goods_num;
                private final LinearLayout llGoodsNum;

                public CountViewHolder(View itemView, ItemClickCallback itemClickCallback) {
                    super(itemView, itemClickCallback);

                    tv_goods_num = (TextView) UiHelper.findView(itemView, R.id.tv_goods_num);
                    llGoodsNum = (LinearLayout) UiHelper.findView(itemView, R.id.ll_goods_num);
                }

                /**
                 * count is only the displayed number. size is read at bind time, not on click.
                 */
                public void bindCount(int count) {
                    tv_goods_num.setText(count + "");
                    final int size = getDataSize();
                    llGoodsNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if ((size) >= 6) {
                                // urvList is the list of the outer ViewHolder that created this
                                // inner adapter, so the scroll acts on this row's own list.
                                urvList.smoothScrollToPosition(5);
                            } else if ((size) == 5) {
                                urvList.smoothScrollToPosition(4);
                            } else if ((size) == 4) {
                                urvList.smoothScrollToPosition(3);
                            } else if ((size) == 3) {
                                urvList.smoothScrollToPosition(2);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<AuthorRecLuxuryListPOJO> list) {
        // Rows are appended after the existing data with no check for duplicates. A null list is
        // ignored. mData must already exist, which holds when the constructor was given a list.
        if (list != null) {
            mData.addAll(list);
        }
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
    public void showNoMore() {
        removeFooterView();
    }
}
