/*
 * Feeds a product's image-and-text detail section to an UltimateRecyclerView laid out as a
 * staggered grid. addDetailItems turns one GoodsDetailMorePOJO into an ordered list of typed
 * ItemData rows, and addRecommendItems appends recommended-goods rows that fill a single column,
 * while every other row type added here spans the full width. onCreateViewHolder and
 * onBindViewHolder dispatch on each row's type. The holders read adapter-wide state: the
 * translation mode and the loaded translation drive the intro row, and imageUrls feeds the
 * detail-image viewer. The attributes, size-chart and history-price sections are each one
 * long-lived view that is built once, updated in place and moved into whichever container row is
 * bound.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.ImageAndText.ImageAndPagerActivity;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLCustomViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GoodsDetailMorePOJO;
import com.mivonor.lylx.app.pojo.ItemAttributePOJO;
import com.mivonor.lylx.app.pojo.ItemImagePOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.pojo.ItemTransPOJO;
import com.mivonor.lylx.app.pojo.SizeChartPOJO;
import com.mivonor.lylx.app.pojo.SkuHistoryPricePOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.DownloadUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.GLDetailHistoryPriceView;
import com.mivonor.lylx.app.view.GLDetailItemAttributesView;
import com.mivonor.lylx.app.view.GLSizeChartView;
import com.mivonor.lylx.app.view.GLWebView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文明细
 */
public class GLImageAndTextAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLImageAndTextAdapter.ItemData> {

    /**
     * The three modes form a small state machine shared by every intro row. showTransInfo and the
     * translate button move it between modes, and clear returns it to MODE_DEFAULT.
     */
    private static final int MODE_DEFAULT = 1000; // 初始模式

    private static final int MODE_AUTO_TRANSLATE = 1001; // 自动翻译模式

    private static final int MODE_TRANS_DESC = 1002; // 翻译文案模式

    // 当前模式
    private int translateMode = MODE_DEFAULT;

    // 翻译文案对象
    private ItemTransPOJO transPojo = null;

    // 图片数组
    private final List<String> imageUrls = new ArrayList<>();

    // 图片宽高比例
    private List<String> aspectRatios = new ArrayList<>();

    /**
     * Handed to the history-price view when it is built, so that view's callbacks reach the host.
     */
    private final GLDetailHistoryPriceView.OnHistoryPriceCallback mHistoryPriceCallback;

    /**
     * Passed unchanged to every recommended-goods holder that onCreateViewHolder(ViewGroup)
     * builds.
     */
    private final GLViewPageDataModel mViewPageDataModel;

    private List<ItemImagePOJO> detailImages = new ArrayList<>();

    /**
     * A single instance shared by all attribute rows. It stays null until some addDetailItems call
     * brings attributes, and it survives clear.
     */
    private GLDetailItemAttributesView attributesView = null;

    private GLSizeChartView sizeChartView = null;

    private GLDetailHistoryPriceView historyPriceView = null;


    /**
     * Unlike the attribute and size-chart views, the history-price view is built here, eagerly.
     * updateHistoryPrice can therefore feed it data before any detail rows exist.
     */
    public GLImageAndTextAdapter(Context context, GLViewPageDataModel viewPageDataModel,
                                 GLDetailHistoryPriceView.OnHistoryPriceCallback callback,
                                 ItemClickCallback clickCallback) {
        super(context, clickCallback);
        this.mHistoryPriceCallback = callback;
        this.mViewPageDataModel = viewPageDataModel;
        ensureHistoryPriceView();
    }

    /**
     * Builds the view at most once. Later calls keep the same instance, so a repeat addDetailItems
     * only pushes new attributes into it.
     */
    private void ensureAttributesView() {
        if (attributesView == null) {
            attributesView = new GLDetailItemAttributesView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            attributesView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Lazily built once like the attributes view. Its vertical padding of 10dp is converted to
     * pixels for the current screen density.
     */
    private void ensureSizeChartView() {
        if (sizeChartView == null) {
            sizeChartView = new GLSizeChartView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            sizeChartView.setLayoutParams(layoutParams);
            int padding = DeviceUtil.dp2px(10f);
            sizeChartView.setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Also builds the view at most once, so the callback is attached a single time.
     */
    private void ensureHistoryPriceView() {
        if (historyPriceView == null) {
            historyPriceView = new GLDetailHistoryPriceView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            historyPriceView.setLayoutParams(layoutParams);
            historyPriceView.setHistoryPriceCallback(mHistoryPriceCallback);
        }
    }

    /**
     * Appends rows in a fixed order: space, intro, detail title plus one row per image,
     * attributes, size chart, history price, recommend title, then the goods. Only the space and
     * history-price rows are unconditional. For example, a reason text, two images and three
     * recommended goods with no attributes or size chart give positions 0 space, 1 intro, 2 title,
     * 3 and 4 images, 5 history price, 6 recommend title, 7 to 9 goods. A null argument adds
     * nothing.
     */
    public void addDetailItems(final GoodsDetailMorePOJO obj) {
        if (obj == null) {
            return;
        }
        // 间距
        ItemData space = new ItemData(ViewTypes.TYPE_SPACE);
        // mIndex is the size of mData just before the add, so each row records the position it
        // takes.
        space.mIndex = CollectionUtil.collectionSize(mData);
        mData.add(space);

        String recommendReason = obj.getRecommendReason();
        if (!TextUtils.isEmpty(recommendReason)) {
            // 推荐理由
            ItemData rr = new ItemData(ViewTypes.TYPE_INTRO);
            rr.recommendReason = recommendReason;
            rr.recommendReasonImgs = obj.getRecommendReasonImg();
            rr.supportTranslate = obj.isSupportTranslate();
            rr.mIndex = CollectionUtil.collectionSize(mData);
            mData.add(rr);
        }
        // 商品详情图片标题
        List<ItemImagePOJO> detailImages = obj.getDetailImageList();
        // The title row is added only when there is at least one image, so a title never appears
        // with no images under it.
        if (!CollectionUtil.isCollectionEmpty(detailImages)) {
            ItemData detailTitle = new ItemData(ViewTypes.TYPE_DETAIL_TITLE);
            detailTitle.titleText = UiHelper.getString(R.string.goods_detail_image);
            detailTitle.mIndex = CollectionUtil.collectionSize(mData);
            mData.add(detailTitle);
            int imageIndex = 0;
            for (ItemImagePOJO image : detailImages) {
                // imageUrls and aspectRatios grow in step, one entry per detail image. clear()
                // empties them.
                imageUrls.add(image.getImageUrl());
                aspectRatios.add(String.valueOf(image.getAspectRatio()));
                ItemData detailImage = new ItemData(ViewTypes.TYPE_DETAIL_IMAGE);
                detailImage.imagePojo = image;
                // imageIndex restarts at 0 for each call. DetailImageViewHolder uses it for the
                // first image's top margin and as the start position in imageUrls.
                detailImage.imageIndex = imageIndex;
                detailImage.bottomPadding = obj.getBottomPadding();
                detailImage.mIndex = CollectionUtil.collectionSize(mData);
                mData.add(detailImage);
                imageIndex++;
            }
        }
        // 属性详情
        List<ItemAttributePOJO> attributes = obj.getItemAttributes();
        // The row only reserves a slot. The shared attributesView gets the data here, and
        // onBindViewHolder places it in the row.
        if (!CollectionUtil.isCollectionEmpty(attributes)) {
            ItemData attributesData = new ItemData(ViewTypes.TYPE_ATTRIBUTES);
            attributesData.mIndex = CollectionUtil.collectionSize(mData);
            mData.add(attributesData);
            ensureAttributesView();
            if (attributesView != null) {
                attributesView.setItemAttributes(attributes);
            }
        }
        // 尺码表
        SizeChartPOJO sizeChart = obj.getSizeChart();
        // Both the flag and a non-null chart are needed. If either is missing, no size-chart row
        // is added.
        if (obj.isHasSizeChart()
                && sizeChart != null) {
            ItemData sizeChartData = new ItemData(ViewTypes.TYPE_SIZE_CHART);
            sizeChartData.mIndex = CollectionUtil.collectionSize(mData);
            mData.add(sizeChartData);
            ensureSizeChartView();
            if (sizeChartView != null) {
                sizeChartView.setSizeChart(true, sizeChart);
            }
        }
        // 历史价格曲线
        ItemData historyPrice = new ItemData(ViewTypes.TYPE_HISTORY_PRICE);
        historyPrice.mIndex = CollectionUtil.collectionSize(mData);
        mData.add(historyPrice);

        // USA推荐标题
        List<USAListPOJO> reList = obj.getRecommendList();
        // The title image and its width-to-height proportion are copied for
        // RecommendTitleViewHolder, which sizes the image from them.
        if (!CollectionUtil.isCollectionEmpty(reList)) {
            ItemData recommend = new ItemData(ViewTypes.TYPE_RECOMMEND_TITLE);
            recommend.mTitleImg = obj.getTitleImg();
            recommend.imgProportion = obj.getImgProportion();
            recommend.mIndex = CollectionUtil.collectionSize(mData);
            mData.add(recommend);
        }
        // USA推荐数据
        addRecommendItems(reList);
    }

    /**
     * transindex must be the adapter position of the intro row. A null translation, an empty
     * description or a row of any other type leaves the mode unchanged. Otherwise the mode
     * switches to showing the translation, and only that row is rebound so IntroViewHolder.bind
     * picks up the new mode.
     */
    public void showTransInfo(int transindex, ItemTransPOJO trans) {
        if (trans == null
                || TextUtils.isEmpty(trans.getTransDesc())) {
            return;
        }
        if (getItem(transindex).mType != ViewTypes.TYPE_INTRO) {
            return;
        }
        translateMode = MODE_TRANS_DESC;
        transPojo = trans;
        notifyItemChanged(transindex);
    }

    /**
     * Pushes data straight into the single history-price view. That same view object sits inside
     * the bound row, so no notify call is made.
     */
    public void updateHistoryPrice(SkuHistoryPricePOJO pojo, ItemSkuPOJO itemSKuPOJO, ItemSkuPOJO.ItemSku itemSkuObj) {
        if (historyPriceView != null) {
            historyPriceView.setHistoryPriceChart(pojo, itemSKuPOJO, itemSkuObj);
        }
    }


    /**
     * Each goods row has type 0, the type that onBindViewHolder binds through
     * GLGoodsItemViewHolder as a single-column cell. Because the method is public it can append
     * more goods after the existing rows, and an empty or null list adds nothing.
     */
    public void addRecommendItems(List<USAListPOJO> list) {
        if (!CollectionUtil.isCollectionEmpty(list)) {
            for (USAListPOJO pojo : list) {
                ItemData item = new ItemData(0);
                item.usaPojo = pojo;
                item.mIndex = CollectionUtil.collectionSize(mData);
                mData.add(item);
            }
        }
    }

    /**
     * Translation state and both image lists are reset before the rows go. Otherwise a later
     * addDetailItems would append new URLs after stale ones and shift the viewer indexes.
     */
    @Override
    public void clear() {
        transPojo = null;
        translateMode = MODE_DEFAULT;
        imageUrls.clear();
        aspectRatios.clear();
        super.clear();
    }


    /**
     * The row's own mType decides the type. The superclass value is used only when no ItemData is
     * found for the position.
     */
    @Override
    public int getItemViewType(int position) {
        ItemData data = getItem(position);
        return data != null
                ? data.mType
                : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Each type gets a dedicated holder. The attributes, size-chart and history-price types share
     * one empty RelativeLayout container, because their content is a shared view inserted at bind
     * time. Any other type, including 0 for goods, goes to the superclass.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        if (viewType == ViewTypes.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            holder = new SpaceViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_INTRO) {
            View view = mInflater.inflate(R.layout.item_goods_introduction, parent, false);
            holder = new IntroViewHolder(view, mItemClickCallback);
        } else if (viewType == ViewTypes.TYPE_DETAIL_TITLE) {
            View view = mInflater.inflate(R.layout.item_goods_detail_item_title, parent, false);
            holder = new DetailTitleViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_DETAIL_IMAGE) {
            // 详情
            View view = mInflater.inflate(R.layout.item_goods_detail_image, parent, false);
            holder = new DetailImageViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_ATTRIBUTES
                || viewType == ViewTypes.TYPE_SIZE_CHART
                || viewType == ViewTypes.TYPE_HISTORY_PRICE) {
            // 属性详情
            // 尺码表
            // 历史价格
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // StaggeredGridLayoutManager params are needed because onBindViewHolder later sets
            // full span on this container's layout params.
            RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(layoutParams);
            holder = new GLCustomViewHolder(layout);
        } else if (viewType == ViewTypes.TYPE_RECOMMEND_TITLE) {
            // USA推荐英文标题图片
            View view = mInflater.inflate(R.layout.item_goods_detail_recommend_title, parent, false);
            holder = new RecommendTitleViewHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Builds the card for recommended goods. onBindViewHolder casts type-0 holders to this
     * GLGoodsItemViewHolder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(v, mContext, mViewPageDataModel, "detailGoods");
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int i) {
    }

    /**
     * The count is the plain data size; no rows are added for headers or footers here.
     */
    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Dispatches on the row type. Goods rows occupy one staggered-grid column, and the other known
     * types call setFullSpan or set full-span params so they run across all columns.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // Data is read from one position earlier when hasHeaderView() returns true. The view type above is
        // still taken from the unshifted position.
        int index = hasHeaderView() ? position - 1 : position;
        int viewType = getItemViewType(position);
        ItemData data = getItem(index);

        switch (viewType) {
            case 0:// USA推荐
                GLGoodsItemViewHolder goodsViewHolder = (GLGoodsItemViewHolder) viewHolder;
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Turned off explicitly because a recycled card may carry params from earlier use;
                // the cast assumes StaggeredGridLayoutManager params.
                layoutParams.setFullSpan(false);
                goodsViewHolder.setValue(data.usaPojo);
                break;
            // Type 1 spans the full width and calls onBindHeaderViewHolder, which is empty here,
            // so nothing else is drawn.
            case 1:
                setFullSpan(viewHolder.itemView);
                onBindHeaderViewHolder(viewHolder, position);
                break;
            // Types 2 and 3 get brand-new full-width, wrap-content params, not a changed copy of
            // the old ones.
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams layout = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layout.setFullSpan(true);
                viewHolder.itemView.setLayoutParams(layout);
                break;
            case ViewTypes.TYPE_SPACE: //间距
                setFullSpan(viewHolder.itemView);
                break;
            case ViewTypes.TYPE_INTRO://key recommendReason
                setFullSpan(viewHolder.itemView);
                ((IntroViewHolder) viewHolder).bind(position, data);
                break;
            case ViewTypes.TYPE_DETAIL_TITLE: // 副标题
                setFullSpan(viewHolder.itemView);
                ((DetailTitleViewHolder) viewHolder).bind(data);
                break;
            case ViewTypes.TYPE_DETAIL_IMAGE: // 详情
                setFullSpan(viewHolder.itemView);
                ((DetailImageViewHolder) viewHolder).bind(position, data);
                break;
            case ViewTypes.TYPE_ATTRIBUTES: // 属性详情
                setFullSpan(viewHolder.itemView);
                GLCustomViewHolder cusHolder = (GLCustomViewHolder) viewHolder;
                // The container may still hold a shared view from an earlier bind, so it is
                // emptied first.
                cusHolder.contentLayout.removeAllViews();
                if (attributesView != null) {
                    // An Android View can have only one parent, and addView throws
                    // IllegalStateException if it already has one. The shared view is therefore
                    // detached from whichever row held it last before it moves here.
                    if (attributesView.getParent() != null) {
                        ((ViewGroup) attributesView.getParent()).removeView(attributesView);
                    }
                    cusHolder.contentLayout.addView(attributesView);
                }
                break;
            case ViewTypes.TYPE_SIZE_CHART: // 尺码表
                setFullSpan(viewHolder.itemView);
                GLCustomViewHolder cusHolder1 = (GLCustomViewHolder) viewHolder;
                cusHolder1.contentLayout.removeAllViews();
                if (sizeChartView != null) {
                    if (sizeChartView.getParent() != null) {
                        ((ViewGroup) sizeChartView.getParent()).removeView(sizeChartView);
                    }
                    cusHolder1.contentLayout.addView(sizeChartView);
                }
                break;
            case ViewTypes.TYPE_HISTORY_PRICE: // 历史价格
                setFullSpan(viewHolder.itemView);
                GLCustomViewHolder cusHolder2 = (GLCustomViewHolder) viewHolder;
                cusHolder2.contentLayout.removeAllViews();
                if (historyPriceView != null) {
                    if (historyPriceView.getParent() != null) {
                        ((ViewGroup) historyPriceView.getParent()).removeView(historyPriceView);
                    }
                    cusHolder2.contentLayout.addView(historyPriceView);
                }
                break;
            case ViewTypes.TYPE_RECOMMEND_TITLE://USA 推荐标题
                setFullSpan(viewHolder.itemView);
                ((RecommendTitleViewHolder) viewHolder).bind(data);
                break;
            default:
                break;
        }
    }


    /**
     * One row of the list. Only the fields for its own mType are filled, and the rest keep their
     * defaults.
     */
    class ItemData {
        public final int mType;
        USAListPOJO usaPojo;
        /**
         * The row's position in mData at the moment addDetailItems or addRecommendItems appended
         * it.
         */
        int mIndex;

        // 推荐理由
        private String recommendReason;
        // 推荐理由图片
        private List<String> recommendReasonImgs;
        // 是否支持翻译
        private boolean supportTranslate;

        // subTitle
        private String titleText;

        // image
        private ItemImagePOJO imagePojo;
        private int bottomPadding;
        private int imageIndex;

        private String mTitleImg;
        private double imgProportion;

        ItemData(int type) {
            mType = type;
        }
    }

    /**
     * A holder for spacer rows with no content of its own. setValue only records a position.
     */
    private class SpaceViewHolder extends UltimateRecyclerviewViewHolder {

        SpaceViewHolder(View itemView) {
            super(itemView);
        }

        public void setValue(int position) {
            mPosition = position;
        }
    }

    /**
     * Shows the recommendation text in a web view, with an optional translated text below it and a
     * button that switches between the two. The texts and images come from the bound ItemData,
     * while the mode and translation come from the adapter.
     */
    private class IntroViewHolder extends UltimateRecyclerviewViewHolder {
        private final GLWebView webView;
        private final TextView transText;
        private final RelativeLayout translationLayout;
        private final View lineView;
        private final TextView translateButton;

        private String recommendReason = null;
        private List<String> recommendReasonImgs = null;

        /**
         * On finger lift it opens the review-image viewer at index 0 with this row's images.
         * Returning false leaves the event to any other handlers.
         */
        private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        ActivityRouter.showReviewImages(mContext, 0, recommendReasonImgs);
                        break;
                    default:
                        break;
                }
                return false;
            }
        };

        IntroViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            webView = UiHelper.findView(itemView, R.id.wvWebOrgText);
            transText = UiHelper.findView(itemView, R.id.tvTransText);
            translationLayout = UiHelper.findView(itemView, R.id.rlTranslation);
            lineView = UiHelper.findView(itemView, R.id.viewLine);
            translateButton = UiHelper.findView(itemView, R.id.tvTranslation);
            webView.setDisableLongClick(false);
            // Web text is shown at 85% of its normal size.
            webView.getSettings().setTextZoom(85);
            webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Link loads inside the web view are handed to
                    // DownloadUtil.overrideUrlLoading, and its result decides whether the web view
                    // handles the URL itself.
                    return DownloadUtil.overrideUrlLoading(mContext, view, false, url);
                }
            });
            // Page script can call show(url) on the object named "Android". Only methods marked
            // @JavascriptInterface are reachable from script.
            webView.addJavascriptInterface(new ImageJsBridge(), "Android");
            ViewUtil.setUnderline(translateButton);
            // Clicks on the translate button are handled in onNoFastClick below, keyed by the
            // tvTranslation id.
            ClickUtil.setOnClickListener(translateButton, this);
        }

        /**
         * Reads translateMode on every bind, so a recycled or rebound holder always matches the
         * current adapter-wide mode. MODE_DEFAULT and MODE_AUTO_TRANSLATE both show only the
         * original text.
         */
        public void bind(int position, ItemData introData) {
            mPosition = position;
            recommendReason = introData.recommendReason;
            recommendReasonImgs = introData.recommendReasonImgs;
            webView.setBodyData(recommendReason);

            if (translateMode == MODE_DEFAULT
                    || translateMode == MODE_AUTO_TRANSLATE) {
                showAutoTranslate();
            } else if (translateMode == MODE_TRANS_DESC) {
                showTransDesc();
            }

            // INVISIBLE rather than GONE keeps the button area's space, so the row height stays
            // the same whether or not translation is offered.
            if (introData.supportTranslate) {
                translationLayout.setVisibility(View.VISIBLE);
            } else {
                translationLayout.setVisibility(View.INVISIBLE);
            }

        }

        // 显示原文，隐藏翻译文案
        private boolean showAutoTranslate() {
            // The label names the action the button now offers. It returns false and changes
            // nothing when there is no reason text, and callers then keep the mode as it was.
            if (!TextUtils.isEmpty(recommendReason)) {
                translateButton.setText(UiHelper.getString(R.string.automatic_translation));
                transText.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                return true;
            }
            return false;
        }

        /**
         * Shows the translation and the divider, and the button offers a switch back to the
         * original. It returns false without touching views when no non-empty translation is
         * loaded.
         */
        private boolean showTransDesc() {
            if (transPojo != null && !TextUtils.isEmpty(transPojo.getTransDesc())) {
                translateButton.setText(UiHelper.getString(R.string.view_original_text));
                transText.setText(transPojo.getTransDesc());
                transText.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }

        /**
         * Toggles modes. With no translation loaded, the click goes to the superclass handler,
         * which received the adapter's ItemClickCallback; once showTransInfo supplies text the
         * mode is MODE_TRANS_DESC. The next click shows the original and sets MODE_AUTO_TRANSLATE.
         * A further click finds transPojo set and shows the translation again without a new
         * request.
         */
        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.tvTranslation:
                    if (translateMode == MODE_DEFAULT || translateMode == MODE_AUTO_TRANSLATE) {
                        if (transPojo == null) {
                            super.onNoFastClick(v);
                        } else if (showTransDesc()) {
                            translateMode = MODE_TRANS_DESC;
                        }
                    } else if (translateMode == MODE_TRANS_DESC) {
                        if (showAutoTranslate()) {
                            translateMode = MODE_AUTO_TRANSLATE;
                        }
                    }
                    break;
                default:
                    super.onNoFastClick(v);
                    break;
            }
        }


        /**
         * Exposed to page script. show opens the pager activity on the tapped image out of this
         * row's reason images.
         */
        private class ImageJsBridge {
            public ImageJsBridge() {
            }

            @JavascriptInterface
            public void show(String imageUrl) {
                int imageIdx = indexOfImage(imageUrl, recommendReasonImgs);
                Intent intent = new Intent(mContext, ImageAndPagerActivity.class);
                // The cast needs the runtime list to implement Serializable, or it throws
                // ClassCastException.
                intent.putExtra("image_urls", (Serializable) recommendReasonImgs);
                intent.putExtra("image_index", imageIdx);
                mContext.startActivity(intent);
            }
        }

        /**
         * Returns the first position whose entry equals imageUrl, or 0 when none does. For [a, b,
         * c], "b" gives 1 and "x" gives 0, so the viewer opens on the first image.
         */
        public int indexOfImage(String imageUrl, List<String> imageList) {
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).equals(imageUrl)) {
                    return i;
                }
            }
            return 0;
        }

    }


    // USA推荐英文标题图片
    private class RecommendTitleViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Measured once per holder from the screen width; the title image is drawn at full screen
         * width.
         */
        private final int mWidth;

        private final ImageView recommendImage;

        RecommendTitleViewHolder(View itemView) {
            super(itemView);
            mWidth = DeviceUtil.getScreenWidth();
            recommendImage = UiHelper.findView(itemView, R.id.ivRecommend);
        }

        public void bind(ItemData data) {
            // Height is width divided by the proportion. For example, 1080 px at 4.0 gives 270. A
            // proportion of 0 divides to Infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            int height = (int) (mWidth * 1.0d / data.imgProportion);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendImage.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = height;
            recommendImage.setLayoutParams(layoutParams);
            // The same size goes to the loader options as to the layout, so the loaded image
            // matches the space set aside for it. The cast assumes the image sits in a
            // LinearLayout.
            ImageOptionsUtils.setImageSize(mWidth, height, recommendImage);
            ImageUtil.displayImage(data.mTitleImg, recommendImage);

        }

    }


    /**
     * Shows the section title text that addDetailItems put in the row.
     */
    private class DetailTitleViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;

        DetailTitleViewHolder(View itemView) {
            super(itemView);
            titleView = UiHelper.findView(itemView, R.id.tvDetailItemTitle);
        }

        public void bind(ItemData data) {
            titleView.setText(data.titleText);
        }
    }

    // 详情图片
    private class DetailImageViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Shows one detail image scaled to a fixed width. A tap opens the shared image viewer at
         * this image's place in imageUrls.
         */
        private final ImageView detailImage;

        private final int mWidth;

        int imageIndex = 0;

        private final View spaceView;


        DetailImageViewHolder(View itemView) {
            super(itemView);
            // Screen width minus 20dp, matching side margins. This width is fixed and the height
            // follows the image's aspect ratio.
            mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20f);
            detailImage = UiHelper.findView(itemView, R.id.ivDetailImage);
            spaceView = UiHelper.findView(itemView, R.id.viewSpace);
            ClickUtil.setOnClickListener(detailImage, this);
        }

        public void bind(int position, ItemData data) {
            mPosition = position;
            imageIndex = data.imageIndex;
            ItemImagePOJO pojo = data.imagePojo;
            String url = pojo.getImageUrl();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the first image of a batch gets a 10dp top gap. The margin is set on every bind
            // because recycled holders carry the previous row's margin.
            if (imageIndex == 0) {
                layoutParams.topMargin = DeviceUtil.dp2px(10f);
            } else {
                layoutParams.topMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);

            // A positive bottomPadding is converted to pixels and shown as a spacer under the
            // image. Zero or negative values hide the spacer entirely.
            if (data.bottomPadding > 0) {
                int px = NumberUtil.sizeToPx(data.bottomPadding);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                lp.height = px;
                spaceView.setLayoutParams(lp);
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            float proportion = pojo.getAspectRatio();
            // For example, a 1040 px width at an aspect ratio of 0.8 gives a 1300 px height. A
            // ratio of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE.
            int height = (int) (mWidth * 1.0f / proportion);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) detailImage.getLayoutParams();
            layoutParams1.width = mWidth;
            layoutParams1.height = height;
            detailImage.setLayoutParams(layoutParams1);
            ImageOptionsUtils.setImageSize(mWidth, height, detailImage);

            ImageUtil.displayImage(url, detailImage);
        }

        /**
         * Opens the viewer on the adapter-wide imageUrls list starting at this image's imageIndex.
         * Any other view's click goes to the superclass.
         */
        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.ivDetailImage:
                    ActivityRouter.showReviewImages(mContext, imageIndex, imageUrls);
                    break;
                default:
                    super.onNoFastClick(v);
                    break;
            }
        }
    }

    // 本页面的条目类型
    private class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ItemData>.VIEW_TYPES {
        /**
         * These ids must differ from 0, used for goods rows, and from the 1 to 3 cases that
         * onBindViewHolder handles separately. Otherwise rows would bind through the wrong branch.
         */
        static final int TYPE_SPACE = 6;
        static final int TYPE_INTRO = 7;
        static final int TYPE_DETAIL_TITLE = 8;
        static final int TYPE_DETAIL_IMAGE = 9;
        static final int TYPE_ATTRIBUTES = 10;
        static final int TYPE_SIZE_CHART = 11;
        static final int TYPE_HISTORY_PRICE = 12;
        static final int TYPE_RECOMMEND_TITLE = 100;

        private ViewTypes() {
            super();
        }
    }


}
