/*
 * Adapter that shows collected goods as rows of a RecyclerView and, in select mode, lets the user
 * tick rows to build a set of favorites. addGoods wraps each goods record in a type 0 GoodsItem
 * and appends it to the base class's mData, and addNoMoreItem appends a type 5 end-of-list marker.
 * getItemViewType reads each item's mType. The two-argument onCreateViewHolder inflates the
 * end-of-list layout for type 5 and hands other types to the base class, while the one-argument
 * overload builds a GoodsHolder. bindItem binds only type 0 rows; row clicks in select mode update
 * the static selectedCount and selectedFavoriteMap and report both to the SelectListener.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.listener.SelectListener;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CollectDetailGoodsPOJO;
import com.mivonor.lylx.app.pojo.CollectGoodsPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLCollectGoodsAdapter extends UltimateViewAdapter {

    private Context mContext;

    private boolean selectMode = false;

    /**
     * Static, so this count and the map below are shared by every instance. Constructing an
     * adapter resets it to zero; otherwise only the row check click changes the count: up by one
     * when a row becomes selected, down by one when it is cleared.
     */
    public static int selectedCount;

    private SelectListener selectListener;

    /**
     * Maps share id to favorite id for every selected row. Rows are added on select and removed by
     * share id on clear, and each new adapter replaces the map. The listener receives this live
     * map, not a copy.
     */
    public static HashMap<Long,Long> selectedFavoriteMap;

    public GLCollectGoodsAdapter(Context context){
    	super(context);
        mContext = context;
        selectedFavoriteMap = new HashMap<>();
        selectedCount = 0;
    }

    public void setSelectListener(SelectListener mSelectListener) {
        this.selectListener = mSelectListener;
    }

    /**
     * bindData reads the flag while binding, and this setter calls no notify method. A new value
     * only reaches rows when they are bound again.
     */
    public void setSelectMode(boolean mSelectMode) {
        this.selectMode = mSelectMode;
    }

    /**
     * One entry of mData. Type 0 entries carry goodsData; the end-of-list entry added by
     * addNoMoreItem keeps goodsData null.
     */
    class GoodsItem {
        CollectDetailGoodsPOJO goodsData;
        public int mType;

        GoodsItem(int type) {
            mType = type;
        }
    }

    /**
     * Caches the row's views and display options once per holder, so recycling a holder only
     * rebinds the data. goodsData keeps the last item passed to bindData, null included.
     */
    private class GoodsHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout goodsImgLayout;
        private final ImageView ivGoodsImg;
        private final TextView tvSoldOut;
        private final TextView tvGoodsName;
        private final ImageView ivShopIcon;
        private final TextView tvGoodsShop;
        private final TextView tvGoodsPrice;
        private final TextView tvDiscount;
        private final TextView tvOriPrice;
        private final LinearLayout llDiscount;
        private final LinearLayout checkLayout;
        private final  CheckBox collectCheckBox;
        private final RelativeLayout rlGoods;
        private final RelativeLayout rlLableList;
        private final DisplayImageOptions mOptions;
        private final LabelImageRenderer mLableViewLogic;
        private final DisplayImageOptions shopIconOptions;
        private final String mDiscount;
        CollectDetailGoodsPOJO goodsData;

        public GoodsHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            checkLayout = (LinearLayout) UiHelper.findView(itemView,R.id.ll_check);
            collectCheckBox = (CheckBox) UiHelper.findView(itemView,R.id.collect_checkbox);
            goodsImgLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.iv_goods);
            ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
            tvSoldOut = (TextView) UiHelper.findView(itemView, R.id.tvSoldOut);
            rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);
            tvGoodsName = (TextView) UiHelper.findView(itemView, R.id.tv_goods_name);
            ivShopIcon = (ImageView) UiHelper.findView(itemView, R.id.ivShopIcon);
            tvGoodsShop = (TextView) UiHelper.findView(itemView, R.id.tvGoodsShop);
            tvGoodsPrice = (TextView) UiHelper.findView(itemView, R.id.tvGoodsPrice);
            tvDiscount = (TextView) UiHelper.findView(itemView, R.id.tvDiscount);
            tvOriPrice = (TextView) UiHelper.findView(itemView, R.id.tvOriPrice);
            llDiscount = (LinearLayout) UiHelper.findView(itemView, R.id.llDiscount);
            rlGoods = (RelativeLayout) UiHelper.findView(itemView, R.id.rl_goods);

            // Suffix appended to the discount value in bindData.
            mDiscount = UiHelper.getString(R.string.discount);

            // Uses the same rounded white shape for all three drawable slots. The loaded image
            // fades in over 300 ms.
            mOptions = ImageOptionsUtils.buildDisplayOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(300));

            // RGB_565 drops alpha and uses two bytes per pixel, and RoundedBitmapDisplayer(2)
            // rounds the corners of the shop icon with a 2 px radius.
            shopIconOptions = ImageOptionsUtils.buildDisplayOptions(R.drawable.shop_icon, R.drawable.shop_icon, R.drawable.shop_icon,
                    Bitmap.Config.RGB_565, new RoundedBitmapDisplayer(2));

            mLableViewLogic = new LabelImageRenderer(mContext);

        }

        /**
         * Every view this method changes is set on each path, so a recycled holder shows nothing
         * of its previous goods. A null goods returns early after clearing goodsData, leaving the
         * views as last bound. The click listeners capture both goods and position.
         */
        public void bindData(final CollectDetailGoodsPOJO goods, final int position) {
            goodsData = goods;
            if(null == goods) return;
            // The image size is passed only to the label renderer along with the labels; the main
            // image is loaded without it.
            int width = goods.getImgWidth();
            int height = goods.getImgHeight();
            ImageUtil.displayImage(goods.getItemImgUrl(), ivGoodsImg, mOptions);
            // The label container is hidden and emptied first, so labels from a recycled row never
            // stay, and the renderer always starts from an empty container.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelList = goods.getLabelList();
            mLableViewLogic.showPositionedLabelsInside(rlLableList,width,height,labelList);
            tvGoodsName.setText(goods.getItemTitle());
            String itemCurPrice = goods.getItemCurPrice();
            String itemOriPrice = goods.getItemOriPrice();
            // Adds the ¥ sign in front of the raw price, so "39.90" is shown as "¥39.90".
            itemCurPrice = "\u00a5" + itemCurPrice;
            tvGoodsPrice.setText(itemCurPrice);
            ImageUtil.displayImage(goods.getCountryImgUrl(), ivShopIcon, shopIconOptions);
            tvGoodsShop.setText(goods.getShopName());
            String discount = goods.getDiscount();
            // When a discount is present, the discount text is the value plus the suffix, and the
            // original price appears with a ¥ prefix and a strike-through line. Otherwise both
            // texts are cleared.
            if (!TextUtils.isEmpty(discount)) {
                String s = discount + mDiscount;
                tvDiscount.setText(s);
                llDiscount.setVisibility(View.VISIBLE);
                tvOriPrice.setVisibility(View.VISIBLE);
                itemOriPrice = "\u00a5" + itemOriPrice;
                tvOriPrice.setText(itemOriPrice);
                // Paint.setFlags replaces every flag with strike-through alone, which turns
                // anti-aliasing off. The next line turns it back on.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriPrice.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                tvDiscount.setText("");
                tvOriPrice.setText("");
                // INVISIBLE hides the discount block but keeps its space in the layout, unlike
                // GONE.
                llDiscount.setVisibility(View.INVISIBLE);
            }

            // The check area and its listener are only set up in select mode. A holder bound
            // earlier in select mode keeps its old listener, but the GONE layout cannot be
            // clicked.
            if (!selectMode) {
                checkLayout.setVisibility(View.GONE);
            }
            else{
                checkLayout.setVisibility(View.VISIBLE);
                // The checkbox only mirrors the goods' select flag. Clicks go to the surrounding
                // layout, which changes the flag and rebinds the row.
                collectCheckBox.setChecked(goods.isSelect());

                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with selectedCount at 2, clicking an unselected row sets
                        // the count to 3 and adds its share id to the map, then calls the listener
                        // with the map and 3. Clicking the row again takes the count back to 2 and
                        // removes the entry.
                        if (!goods.isSelect()) {
                            selectedCount++;
                            goods.setSelect(true);
                            selectedFavoriteMap.put(goods.getShareId(),goods.getFavoriteId());
                            if(selectListener!=null) {
                                selectListener.onSelectChanged(selectedFavoriteMap, selectedCount);
                            }
                            // Rebinding the row lets the checkbox pick up the new select flag.
                            notifyItemChanged(position);
                        }
                        else{
                            selectedCount--;
                            goods.setSelect(false);
                            selectedFavoriteMap.remove(goods.getShareId());
                            if(selectListener!=null) {
                                selectListener.onSelectChanged(selectedFavoriteMap, selectedCount);
                            }
                            notifyItemChanged(position);
                        }
                    }
                });

            }

            boolean soldOut = goods.isSoldOut();
            tvSoldOut.setVisibility(soldOut ? View.VISIBLE : View.GONE);

            // Both the image and the row body open the goods detail for this share id. Each click
            // builds a fresh page model with a fixed page name.
            ivGoodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("收藏页");
                    ActivityRouter.openGoodsDetail(mContext, goods.getShareId(), mViewPageDataModel);
                }
            });
            rlGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("收藏页");
                    ActivityRouter.openGoodsDetail(mContext, goods.getShareId(), mViewPageDataModel);
                }
            });

        }
    }

    /**
     * The view type of the end-of-list row.
     */
    private class ViewTypes extends VIEW_TYPES {
        /**
         * addNoMoreItem stores this value and createViewHolderForType matches it, while goods rows
         * use 0.
         */
        final static int NO_MORE_TYPE = 5;

        private ViewTypes() {
        }
    }


    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Appends the marker after whatever mData already holds, so it belongs after the last addGoods
     * call. No notify method is called here.
     */
    public void addNoMoreItem() {
        GoodsItem noMoreItem = new GoodsItem(ViewTypes.NO_MORE_TYPE);
        mData.add(noMoreItem);
    }

    /**
     * mData is created before the list is checked, so even an empty or null page leaves a non-null
     * list. Three goods, for example, become three type 0 items appended in order. The caller must
     * refresh the view.
     */
    public void addGoods(CollectGoodsPOJO collectInfos) {
        List<CollectDetailGoodsPOJO> goodsList = collectInfos.getDataList();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (goodsList == null || (goodsList.size() <= 0)) return;
        for (int i = 0; i < goodsList.size(); i++){
            GoodsItem goodsItem = new GoodsItem(0);
            goodsItem.goodsData = goodsList.get(i);
            mData.add(goodsItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) viewHolder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooter((UltimateRecyclerviewViewHolder) holder,position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the base class's view type.
        GoodsItem item = (GoodsItem) getItem(position);
        if (item != null) {
            return item.mType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createViewHolder(view,viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createGoodsViewHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createFooterViewHolder(viewGroup);
    }

    public UltimateRecyclerviewViewHolder createGoodsViewHolder(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View view = mInflater.inflate(R.layout.item_collect_goods, parent, false);
        return new GoodsHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * A plain holder around the view, with no binding logic.
     */
    public UltimateRecyclerviewViewHolder createViewHolder(View meow, int viewType){
        return new UltimateRecyclerviewViewHolder(meow);
    }

    public void bindFooter(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    /**
     * Only type 0 rows are bound. The end-of-list row keeps its inflated layout unchanged, and
     * setFullSpan runs before the goods data is bound.
     */
    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        GoodsItem item = (GoodsItem) getItem(position);
        switch (viewType) {
            case 0:
                setFullSpan(viewHolder.itemView);
                GoodsHolder holder = (GoodsHolder) viewHolder;
                holder.bindData(item.goodsData, position);
                break;
            default:
        }
    }

    /**
     * Type 5 gets the end-of-list layout in a plain holder. Every other type is created by the
     * base class's two-argument onCreateViewHolder.
     */
    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        switch (viewType) {
            case ViewTypes.NO_MORE_TYPE:
                View view = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                viewHolder = new UltimateRecyclerviewViewHolder(view);
                break;
            default:
                viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        // Footer handling is left to the base class. removeLoadMoreView reverses this call.
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreView() {
        removeFooterView();
    }
}
