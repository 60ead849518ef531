/*
 * Builds cells for a horizontal goods gallery with BaseAdapter-style methods but without extending
 * any adapter class. Callers call getCount and getView themselves. The list passed in is kept by
 * reference and changed in place by appendGoods and clear, and no change notification is sent.
 * Each cell is inflated once, paired with a GalleryViewHolder stored in its tag, and rebound on
 * every getView call. The holder fixes a 107dp square image size, a 10dp gap and the price format
 * when it is created, then sets margin, image, prices and title in bind.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Gallery适配器
 */
public class GoodsGalleryAdapter {

    private final LayoutInflater mInflater;

    private List<SharePOJO> goods;

    public GoodsGalleryAdapter(Context context, List<SharePOJO> goods) {
        this.mInflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    /**
     * When the adapter was built with a null list, appendGoods and clear do nothing.
     */
    public void appendGoods(List<SharePOJO> goods) {
        if (this.goods != null) {
            this.goods.addAll(goods);
        }
    }

    public void clear() {
        if (this.goods != null) {
            this.goods.clear();
        }
    }

    public int getCount() {
        return this.goods.size();
    }

    public SharePOJO getItem(int position) {
        return this.goods.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;

        if(convertView == null) {
            // Inflating with the parent and attachToRoot false makes the parent generate the
            // root's layout params. The LinearLayout.LayoutParams cast in bind therefore relies on
            // the parent being a LinearLayout.
            convertView = mInflater.inflate(R.layout.item_cloverflow_gallery_scroll_view, parent, false);
            holder = new GalleryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        holder.bind(position, getItem(position));

        return convertView;
    }

    /**
     * Each holder builds its own image options, sizes and format string from the same constants,
     * so every cell looks the same.
     */
    private class GalleryViewHolder {
        private final View itemView;
        private final ImageView ivGoodsImg;
        private final TextView tvGoodsTitle;
        private final TextView priceView;
        private final TextView orgPriceView;
        private int mPosition;
        private final DisplayImageOptions displayOptions;
        private final int mWidth;
        private final int mMargin;
        private final String priceFormat;

        public GalleryViewHolder(View itemView) {
            this.itemView = itemView;
            // 图像加载
            displayOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
            // The image is a 107dp square, converted to pixels once per holder.
            mWidth = DeviceUtil.dp2px(107.0F);
            mMargin = DeviceUtil.dp2px(10.0F);
            priceFormat = UiHelper.getString(R.string.unit_price);
            this.ivGoodsImg = (ImageView)UiHelper.findView(itemView, R.id.ivGoodsImg);
            this.tvGoodsTitle = (TextView)UiHelper.findView(itemView, R.id.tvGoodsTitle);
            this.priceView = (TextView)UiHelper.findView(itemView, R.id.tvPrice);
            this.orgPriceView = (TextView) UiHelper.findView(itemView, R.id.tvOrgPrice);
        }

        public void bind(int position, SharePOJO goods) {
            this.mPosition = position;
            LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams)this.itemView.getLayoutParams();
            // The margin is reset to 0 before the position check because a view bound earlier at
            // position 3 may be rebound at position 0. Only cells after the first get the 10dp
            // gap, so spacing appears only between cells.
            itemLp.leftMargin = 0;
            if(this.mPosition != 0) {
                itemLp.leftMargin = mMargin;
            }
            this.itemView.setLayoutParams(itemLp);
            int width = this.mWidth;
            int height = width;
            // The image's layout params are cast to LinearLayout.LayoutParams, so in the item
            // layout the image must sit directly inside a LinearLayout.
            LinearLayout.LayoutParams goodsImgLp = (LinearLayout.LayoutParams)this.ivGoodsImg.getLayoutParams();
            goodsImgLp.width = this.mWidth;
            goodsImgLp.height = height;
            this.ivGoodsImg.setLayoutParams(goodsImgLp);
            ImageOptionsUtils.setImageSize(width, height, this.ivGoodsImg);
            ImageUtil.displayImage(goods.getImgUrl(), this.ivGoodsImg, displayOptions);

            // 价格显示
            double price = NumberUtil.roundToTwoDecimals(goods.getPrice());
            String priceStr = String.format(priceFormat, NumberUtil.doubleToString(price));
            this.priceView.setText(priceStr);
            double oriPrice = NumberUtil.roundToTwoDecimals(goods.getOriPrice());
            if (price == oriPrice) {
                this.orgPriceView.setVisibility(View.GONE);
            } else {
                String oriPriceStr = String.format(priceFormat, NumberUtil.doubleToString(oriPrice));
                this.orgPriceView.setText(oriPriceStr);
                ViewUtil.setStrikeThrough(orgPriceView);
                this.orgPriceView.setVisibility(View.VISIBLE);
            }

            // 商品说明显示
            this.tvGoodsTitle.setText(goods.getItemTitle());
        }
    }
}
