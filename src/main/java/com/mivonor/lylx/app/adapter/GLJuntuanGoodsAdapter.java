/*
 * Shows a list of goods rows for one page, each with an image, a sold-out mask, a title, a price,
 * an optional struck-through original price and a bottom divider. addShares wraps each SharePOJO
 * in a GoodsItem of type 0 and writes the divider color into the POJO itself. That color is read
 * back when the row is bound. getItemViewType reads the type from the item,
 * onCreateViewHolder(ViewGroup) builds the JuntuanGoodsViewHolder, and onBindViewHolder casts to
 * it and fills it in. Tapping a row opens the goods detail page for that share.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

public class GLJuntuanGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLJuntuanGoodsAdapter.GoodsItem> {

    /**
     * Kept so the holder can format price strings and open the detail page from its click
     * listener.
     */
    private Context mContext;


    public GLJuntuanGoodsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    class GoodsItem {
        public int mType;

        SharePOJO goods;

        GoodsItem(int type) {
            mType = type;
        }
    }

    /**
     * Appends to the existing data and never replaces it. A null list is created first, and a null
     * or empty argument adds nothing. The divider color is written into each SharePOJO. With 3
     * shares, the first two get "#dddddd" and the third gets fully transparent "#00000000". Only
     * the last item of each call gets the transparent color.
     */
    public void addShares(List<SharePOJO> shares) {

        if (mData == null) {
            mData = new ArrayList<GoodsItem>();
        }

        if (shares != null && shares.size() > 0) {
            for (int i = 0; i < shares.size(); i++) {
                GoodsItem goodsItem = new GoodsItem(0);
                goodsItem.goods = shares.get(i);
                //色卡填充
                if (i == shares.size() - 1) {
                    goodsItem.goods.setColor("#00000000");
                } else {
                    goodsItem.goods.setColor("#dddddd");
                }
                mData.add(goodsItem);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        // The type goes through getItemViewType, so a position with no item falls back to the
        // library's type and matches no case below.
        int type = getItemViewType(position);
        GoodsItem item = getItem(position);

        switch (type) {
            // Type-0 holders are cast to JuntuanGoodsViewHolder, so they must be created with that
            // class, as onCreateViewHolder(ViewGroup) does.
            case 0:
                setFullSpan(holder.itemView);
                ((JuntuanGoodsViewHolder) holder).bindData(item.goods, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        GoodsItem item = getItem(position);
        // Items added through addShares always carry type 0.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every content row uses this layout and gets the adapter's click callback.
        View view = mInflater.inflate(R.layout.juntuan_goods_item_pop, parent, false);
        return new JuntuanGoodsViewHolder(view, mItemClickCallback);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {


    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * 商品列表
     */
    private class JuntuanGoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private final RelativeLayout goodsRow;
        private final TextView goodsTitle;
        private final TextView goodsPrice;
        private final TextView originalPrice;
        private final ImageView goodsImage;
        /**
         * 商品蒙层
         */
        private final TextView goodsImageMask;
        /**
         * 色卡
         */
        private final View bottomLine;

        public JuntuanGoodsViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            goodsImage = (ImageView) UiHelper.findView(itemView, R.id.goods_image);
            //设置商品蒙层
            goodsImageMask = (TextView) UiHelper.findView(itemView, R.id.goods_image_mask);
            goodsTitle = (TextView) UiHelper.findView(itemView, R.id.goods_title);
            goodsPrice = (TextView) UiHelper.findView(itemView, R.id.goods_price);
            originalPrice = (TextView) UiHelper.findView(itemView, R.id.goods_price_origal);
            goodsRow = (RelativeLayout) UiHelper.findView(itemView, R.id.rl_goods);
            //色卡填充
            bottomLine = UiHelper.findView(itemView, R.id.viewBottomLine);

        }

        public void bindData(final SharePOJO goods, final int position) {


            //色卡填充
            String color = goods.getColor();
            // Color.parseColor throws on a string it cannot parse. Items added through addShares
            // always hold one of the two valid values set there.
            int iColor = Color.parseColor(color);
            bottomLine.setBackgroundColor(iColor);

            // The image is loaded only on the main thread. Otherwise the ImageView keeps whatever
            // a previous bind left in it.
            if (Util.isOnMainThread()) ImageUtil.displayImage(goods.getImgUrl(), goodsImage);

            //设置商品蒙层
            if (goods.getSoldOut() == 1) {
                goodsImageMask.setVisibility(View.VISIBLE);
            } else {
                goodsImageMask.setVisibility(View.GONE);
            }

            goodsTitle.setText(goods.getItemTitle());

            double priceDouble = NumberUtil.roundToTwoDecimals(goods.getPrice());
            // The rounded double is turned into text by concatenation. For example, 99.5 becomes
            // "99.5" and 100 becomes "100.0".
            goodsPrice.setText(String.format(mContext.getString(R.string.unit_price), priceDouble + ""));


            double origprice = NumberUtil.roundToTwoDecimals(goods.getOriPrice());

            // The original price is hidden only when the current price is higher. For example,
            // price 150.0 with original 129.0 hides it. Price 99.0 with original 129.0, or two
            // equal prices, shows it struck through.
            if (priceDouble > origprice) {
                originalPrice.setVisibility(View.GONE);
            } else {
                originalPrice.setVisibility(View.VISIBLE);
                originalPrice.setText(String.format(mContext.getString(R.string.unit_price), origprice + ""));
                // setFlags replaces the whole flag set with strike-through alone. That is why
                // anti-aliasing is switched back on in the next line.
                originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPrice.getPaint().setAntiAlias(true);
            }

            // A new listener is set on each bind so the click uses the share of the item currently
            // bound.
            goodsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("菌团详情页");

                    ActivityRouter.openGoodsDetail(mContext, goods.getShareId(), mViewPageDataModel);
                }
            });
        }
    }
}
