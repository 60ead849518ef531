/*
 * Feeds a recycler list of recommended items. setShares turns a list of RecommendSharesPOJO into
 * typed ShareItem rows in the inherited mData list, getItemViewType reads each row's mType,
 * createHolderForType inflates a matching holder, and bindItem fills it. A non-empty share list
 * yields a head row, a count row, one goods row per share and a closing more row, in that order.
 * Goods rows show the image, the rounded price, an optional struck-through original price and the
 * title, and the count row shows how many shares were given. Each holder is built with the
 * adapter's ItemClickCallback and registers itself as click listener on one view of its layout.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.RecommendSharesPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:相关推荐
 */
public class GLRelateRecommendAdapter extends UltimateViewAdapter {

    private Context mContext;
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * Last list passed to setShares; goods rows hold references to its elements.
     */
    private List<RecommendSharesPOJO> shares;
    /**
     * Length of the last list given to setShares, or 0 for null; this is the number the count row
     * shows.
     */
    private int size;
    private Long shareId;
    /**
     * Only stores the context and model; no rows exist until setShares is called.
     */
    public GLRelateRecommendAdapter(Context context,
                                    GLViewPageDataModel viewPageDataModel,
                                    ItemClickCallback itemClickCallback) {
        super(context, itemClickCallback);
        this.mContext = context;
        mViewPageDataModel = viewPageDataModel;
    }

    /**
     * Appends rows to mData without clearing it, so rows from an earlier call stay in front of the
     * new ones. Example: three shares on an empty mData give six rows, with head at 0, count at 1,
     * goods at 2 to 4 and more at 5, and the count row then shows 3. A null or empty list adds no
     * rows but still resets size to 0.
     */
    public void setShares(List<RecommendSharesPOJO> shares,Long shareId){
        this.shares = shares;
        this.size = shares != null ? shares.size() : 0;
        this.shareId = shareId;
        // Creates mData on first use if the superclass has not already.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (shares != null && shares.size() > 0) {
            // Head and count rows carry no product; only goods rows set one.
            ShareItem headItem = new ShareItem(ViewTypes.HEAD_TYPE);
            mData.add(headItem);
            ShareItem headGoodsItem = new ShareItem(ViewTypes.HEAD_GOODS_TYPE);
            mData.add(headGoodsItem);
            for (int i = 0; i < shares.size(); i++) {
                // Type 0 marks a goods row, the type bindItem binds with a product.
                ShareItem goodsItem = new ShareItem(0);
                goodsItem.product = shares.get(i);
                mData.add(goodsItem);
            }
            ShareItem moreItem = new ShareItem(ViewTypes.MORE_TYPE);
            mData.add(moreItem);
        }
    }


    public UltimateRecyclerviewViewHolder createPlainHolder(View view, int resId) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Looks up the row type and its ShareItem, then casts the holder to the class created for that
     * type; a holder of another class would throw ClassCastException. Only types 0, 1 and
     * HEAD_GOODS_TYPE are handled, and rows of other types, MORE_TYPE among them, get no binding.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ShareItem item = (ShareItem) getItem(position);
        switch (viewType) {
            case 0:
                // setFullSpan lets the row take the whole width when the layout manager uses
                // spans.
                setFullSpan(holder.itemView);
                ((GoodsHolder)holder).bindGoods(item.product);
                break;
            case 1:
                setFullSpan(holder.itemView);
                HeadHolder headHolder = (HeadHolder) holder;
                break;
                case ViewTypes.HEAD_GOODS_TYPE:
                // The count row shows size, the length of the list last given to setShares.
                setFullSpan(holder.itemView);
                ((GoodsCountHolder)holder).setGoodsNum(size);
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }


    /**
     * Returns null, so onCreateHeaderViewHolder yields no header holder.
     */
    public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
        return null;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The single-argument variant always builds a goods holder.
        return createScrollGoodsHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createEmptyHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int i) {
        return createPlainHolder(view, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolderForType(parent, viewType);
    }

    public void bindPlaceholder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }


    /**
     * Every position reports header id 0.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    /**
     * Reads the type stored in the row; when getItem gives back no ShareItem, the superclass
     * decides the type.
     */
    @Override
    public int getItemViewType(int position) {
        ShareItem item = (ShareItem) getItem(position);
        return item == null ? super.getItemViewType(position) : item.mType;
    }

    /**
     * Row-type codes kept in ShareItem.mType; goods rows use 0 rather than a constant declared
     * here.
     */
    private class ViewTypes extends VIEW_TYPES {
        static final int MORE_TYPE = 12;
        static final int HEAD_TYPE = 10;
        static final int HEAD_GOODS_TYPE = 11;
    }


    public UltimateRecyclerviewViewHolder createScrollGoodsHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
        return new GoodsHolder(view, mItemClickCallback);
    }

    /**
     * Inflates a separate layout for the head, count and more rows; any other type, goods type 0
     * included, is handed to the superclass's onCreateViewHolder.
     */
    public UltimateRecyclerviewViewHolder createHolderForType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        switch (viewType) {
            case ViewTypes.HEAD_TYPE: {
                View view = mInflater.inflate(R.layout.item_authro_recom_head, parent, false);
                viewHolder = new HeadHolder(view, mItemClickCallback);
                break;
            }
            case ViewTypes.HEAD_GOODS_TYPE: {
                View view = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                viewHolder = new GoodsCountHolder(view, mItemClickCallback);
                break;
            }
            case ViewTypes.MORE_TYPE: {
                View view = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                viewHolder = new GLRelateRecommendAdapter.MoreHolder(view, mItemClickCallback);
                break;
            }
            default:
                viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }



    /**
     * One list row: mType picks the holder and the binding, and product is set only for goods
     * rows.
     */
    class ShareItem {
        public int mType;
        RecommendSharesPOJO product;

        ShareItem(int type) {
            mType = type;
        }
    }

    /**
     * Holder for a goods row; bindGoods must be given a row whose product is not null.
     */
    private class GoodsHolder extends UltimateRecyclerviewViewHolder {
        /**
         * 可点击的商品区域
         */
        private final LinearLayout llScrollGoods;
        /**
         * 商品图片
         */
        private final ImageView ivGoodsImg;
        /**
         * 标题
         */
        private final TextView tvGoodsTitle;
        /**
         * 价格
         */
        private final TextView tvPrice;
        /**
         * 原价
         */
        private final TextView tvOrgPrice;
        /**
         * 货品的容器
         */
        private final RelativeLayout rlGoodsContainer;
        /**
         * 货品的标签列表
         */
        private final RelativeLayout rlLableList;
        /**
         * 图片加载参数
         */
        private final DisplayImageOptions displayOptions = ImageOptionsUtils.createOptions(
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                Bitmap.Config.RGB_565);

        /**
         * Pattern read once per holder from the unit_price string and filled with the price text
         * through String.format.
         */
        private final String unitPriceFormat;

        /**
         * Finds all child views once so that binding only sets values; the clickable goods area
         * gets the holder as its listener.
         */
        public GoodsHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            ivGoodsImg = UiHelper.findView(itemView, R.id.ivGoodsImg);
            tvGoodsTitle = UiHelper.findView(itemView, R.id.tvGoodsTitle);
            tvPrice = UiHelper.findView(itemView, R.id.tvPrice);
            tvOrgPrice = UiHelper.findView(itemView, R.id.tvOrgPrice);
            rlGoodsContainer = UiHelper.findView(itemView, R.id.rlGoodsContainer);
            rlLableList = UiHelper.findView(itemView, R.id.rlLableList);

            unitPriceFormat = UiHelper.getString(R.string.unit_price);

            llScrollGoods = UiHelper.findView(itemView, R.id.llScrollGoodsView);
            ClickUtil.setOnClickListener(llScrollGoods, this);
        }

        /**
         * Both prices are parsed with Double.parseDouble, which throws NumberFormatException for
         * non-numeric text and NullPointerException for null, so every shown product needs numeric
         * price and original-price strings.
         */
        public void bindGoods(RecommendSharesPOJO pojo){
            ImageUtil.displayImage(pojo.getImgUrl(), ivGoodsImg, displayOptions);
            double price = Double.parseDouble( pojo.getPrice());
            // Rounded to two decimals before formatting, then turned into text by NumberUtil and
            // inserted into the unit_price pattern.
            price = NumberUtil.roundToTwoDecimals(price);
            String priceText = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
            tvPrice.setText(priceText);

            // Parsed and rounded the same way as the price, so the check below compares the
            // rounded value.
            double originalPrice = Double.parseDouble(pojo.getOriPrice());
            originalPrice = NumberUtil.roundToTwoDecimals(originalPrice);
            // Only this branch fills in the original-price text and strike-through, and shows it.
            if (2.131297421E09 != originalPrice) {
                String originalPriceText = String.format(unitPriceFormat, NumberUtil.doubleToString(originalPrice));
                tvOrgPrice.setText(originalPriceText);
                ViewUtil.setStrikeThrough(tvOrgPrice);
                tvOrgPrice.setVisibility(View.VISIBLE);
            } else {
                // GONE also frees the space the view would take, and it hides any text a recycled
                // holder kept from an earlier row.
                tvOrgPrice.setVisibility(View.GONE);
            }
            tvGoodsTitle.setText(pojo.getItemTitle());
        }

        public void setValue() {

        }

    }

    /**
     * Holder for the head row; only its default image is made clickable, and nothing is bound to
     * it.
     */
    private class HeadHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView imgDefault;

        public HeadHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            imgDefault = UiHelper.findView(itemView, R.id.img_default);
            ClickUtil.setOnClickListener(imgDefault, this);
        }
        public void setValue() {

        }
    }

    /**
     * Holder for the closing more row; its container is the only clickable view.
     */
    private class MoreHolder extends UltimateRecyclerviewViewHolder {

        private final LinearLayout llMore;

        public MoreHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);

            llMore = UiHelper.findView(itemView, R.id.llClosetMore);
            ClickUtil.setOnClickListener(llMore, this);
        }

        public void setValue() {

        }
    }

    /**
     * Holder for the row that shows the item count.
     */
    private class GoodsCountHolder extends UltimateRecyclerviewViewHolder {
        private final TextView tv_goods_num;
        private final LinearLayout llGoodsNum;

        public GoodsCountHolder(View v, ItemClickCallback callback) {
            super(v,callback);
            tv_goods_num = UiHelper.findView(v, R.id.tv_goods_num);

            llGoodsNum = UiHelper.findView(v, R.id.ll_goods_num);
            ClickUtil.setOnClickListener(llGoodsNum, this);
        }

        public void setValue() {

        }

        public void setGoodsNum(int size) {
            // Concatenating with an empty string passes text, because TextView.setText(int) would
            // treat the number as a string resource id.
            tv_goods_num.setText( "" + size);
        }
    }

}
