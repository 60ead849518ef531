/*
 * Shows a goods list in which each SharePOJO is wrapped in a GoodsItem of type 0. appendGoods also
 * picks each item's divider color. GoodsViewHolder.bind shows the image, a sold-out mask, the
 * title, the price and, when it applies, a struck-through original price. It also sets a tap to
 * open the goods detail page. Every goods row is set to span the full width, and appended data is
 * not announced, so the caller refreshes.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 最in页商品列表的Adapter
 */
public class GLZuiInGoodsAdapter extends UltimateViewAdapter {


    /**
     * Keeps the context in this class's own mContext field, which the goods click handler uses to
     * open details.
     */
    public GLZuiInGoodsAdapter(Context context) {
        super(context);
        mContext = context;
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
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExtraViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createGoodsViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View customHeaderView, int headerSpan) {
        return createViewHolderFromView(customHeaderView, headerSpan);
    }

    public void appendGoods(List<SharePOJO> items) {
        if (mData == null) {
            // Creates the list when it is missing, so goods can be appended before other data
            // exists.
            mData = new ArrayList<GoodsItem>();
        }
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                GoodsItem item = new GoodsItem(0);
                item.goods = items.get(i);
                // The last item of each batch gets a transparent divider. For a batch of three,
                // the colors are #dddddd, #dddddd, #00000000. A later batch does not restore the
                // earlier last item's divider. The color is written into the passed SharePOJO.
                if (i == items.size() - 1) {
                    item.goods.setColor("#00000000");
                } else {
                    item.goods.setColor("#dddddd");
                }
                // Nothing is notified here, so the caller must refresh the list.
                mData.add(item);
            }
        }
    }


    /**
     * 根据绑定自定义头部view
     */
    public UltimateRecyclerviewViewHolder createViewHolderFromView(View customHeaderView, int headerSpan) {
        return new UltimateRecyclerviewViewHolder(customHeaderView);
    }

    public void bindGoodsViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type comes from the GoodsItem, and only type 0 is bound.
        int type = getItemViewType(position);
        GoodsItem itemInfo = (GoodsItem) getItem(position);

        switch (type) {
            case 0:
                // The row is made full span before binding, so a goods row fills the whole width
                // in a multi-column layout.
                setFullSpan(holder.itemView);
                ((GoodsViewHolder) holder).bind(itemInfo.goods, position);
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Items are expected to be GoodsItem. The base adapter decides the type only when getItem
        // returns null.
        GoodsItem item = (GoodsItem) getItem(position);
        if (item != null) {
            return item.mType;
        }

        return super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createGoodsViewHolder(ViewGroup parent) {
        View layoutView = mInflater.inflate(R.layout.juntuan_goods_item_pop, parent, false);
        // The holder receives mItemClickCallback, but the row's tap is handled by the listener set
        // in bind.
        return new GoodsViewHolder(layoutView, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        // Every view type is built by the base adapter.
        return (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Holds one goods row. Its views are filled by bind on each rebind.
     */
    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView goodsImage;
        private final TextView imageMask;
        private final TextView goodsTitle;
        private final TextView priceText;
        private final TextView originalPriceText;
        private final RelativeLayout goodsLayout;
        private final View bottomLine;

        public GoodsViewHolder(View itemView, ItemClickCallback itemCallback) {
            super(itemView, itemCallback);
            goodsImage = (ImageView) UiHelper.findView(itemView, R.id.goods_image);
            imageMask = (TextView) UiHelper.findView(itemView, R.id.goods_image_mask);
            goodsTitle = (TextView) UiHelper.findView(itemView, R.id.goods_title);
            priceText = (TextView) UiHelper.findView(itemView, R.id.goods_price);
            originalPriceText = (TextView) UiHelper.findView(itemView, R.id.goods_price_origal);
            goodsLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rl_goods);
            bottomLine = UiHelper.findView(itemView, R.id.viewBottomLine);

        }

        public void bind(final SharePOJO share, int position) {
            // Parses the color string that appendGoods stored, which is either #dddddd or a fully
            // transparent color.
            int colorInt = Color.parseColor(share.getColor());
            bottomLine.setBackgroundColor(colorInt);
            // The image is requested only on the main thread. Otherwise the image view keeps
            // whatever it last showed.
            if (Util.isOnMainThread()) {
                ImageUtil.displayImage(share.getImgUrl(), goodsImage);
            }
            // Only the value 1 shows the sold-out mask. Every other value hides it, which also
            // clears the mask on recycled rows.
            if (share.getSoldOut() == 1) {
                imageMask.setVisibility(View.VISIBLE);
            } else {
                imageMask.setVisibility(View.GONE);
            }
            goodsTitle.setText(share.getItemTitle());
            double oldPrice = 0.0;
            double price = 0.0;
            // Both prices are rounded by NumberUtil before they are shown and compared, so the
            // comparison uses the displayed values.
            price = NumberUtil.roundToTwoDecimals(share.getPrice());
            // Concatenation uses the double's own text form, so 12.5 shows as "¥ 12.5" and not "¥
            // 12.50".
            priceText.setText("\u00A5 " + price);
            oldPrice = NumberUtil.roundToTwoDecimals(share.getOriPrice());
            // 如果价格高于原价 不显示原价
            if (price > oldPrice) {
                originalPriceText.setVisibility(View.GONE);
            } else {
                //原始价格
                originalPriceText.setVisibility(View.VISIBLE);
                // This branch is also reached when the two prices are equal, for example 10.0 and
                // 10.0, so the original price still shows, struck through.
                originalPriceText.setText("\u00A5 " + oldPrice);
                //中划线的实现
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
            }
            // A new listener is set on each bind, so a tap always opens the detail page for the
            // item currently bound to this row.
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("最In详情");
                    ActivityRouter.openGoodsDetail(mContext, share.getShareId(), viewPageDataModel);
                }
            });
        }
    }


    /**
     * One row of the list: the goods item plus its view type.
     */
    class GoodsItem {
        SharePOJO goods;
        public int mType;

        GoodsItem(int type) {
            mType = type;
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Returns null, so no header holder is built here.
        return null;
    }

    public void bindExtraViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    private Context mContext;
}
