/*
 * Binds one goods cell in a horizontally scrolling strip: a square image, a title and the current
 * price, with a tap opening the goods detail page. Sizes that do not depend on the item are fixed
 * once in the constructor. bind resets the cell's width and margins and its content each time,
 * because the holder is reused across positions.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.SellHotListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GLBrandHeaderScrollViewHolder extends UltimateRecyclerviewViewHolder {
    private final int mWidth;
    private final int mMargin;

    private final ImageView ivGoodsImg;
    private final TextView tvGoodsTitle;
    private final TextView priceText;
    private final TextView orgPriceText;
    private final LinearLayout goodsLayout;
    private final DisplayImageOptions imageOptions;

    private final String priceFormat;
    private final int imageSize;
    private Context context;

    public GLBrandHeaderScrollViewHolder(Context context, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        this.context = context;

        imageOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // The 95dp container holds a 94dp image, so the image is 1dp smaller than its square
        // frame; the image size is also passed to ImageOptionsUtils.setImageSize.
        mWidth = DeviceUtil.dp2px(95);
        imageSize = DeviceUtil.dp2px(94);
        mMargin = DeviceUtil.dp2px(10);
        priceFormat = UiHelper.getString(R.string.unit_price);
        goodsLayout = UiHelper.findView(itemView, R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = UiHelper.findView(itemView, R.id.rlGoodsContainer);
        ivGoodsImg = UiHelper.findView(itemView, R.id.ivGoodsImg);
        tvGoodsTitle = UiHelper.findView(itemView, R.id.tvGoodsTitle);
        priceText = UiHelper.findView(itemView, R.id.tvPrice);
        orgPriceText = UiHelper.findView(itemView, R.id.tvOrgPrice);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        params.width = mWidth;
        params.height = mWidth;
        rlGoodsContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        imageParams.width = imageSize;
        imageParams.height = imageSize;
        ivGoodsImg.setLayoutParams(imageParams);
        ImageOptionsUtils.setImageSize(imageSize, imageSize, ivGoodsImg);
        ClickUtil.setNoFastClickListener(goodsLayout, this);
    }

    public void bind(int pos, final SellHotListPOJO hotItem) {
        mPosition = pos;

        //初始化一些view数据
        final int itemMargin = DeviceUtil.dp2px(1);
        // Each cell is 95dp wide, with a 10dp gap on its left and 1dp above and below.
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemLayoutParams.width = mWidth;
        itemLayoutParams.leftMargin = mMargin;
        itemLayoutParams.topMargin = itemMargin;
        itemLayoutParams.bottomMargin = itemMargin;
        itemView.setLayoutParams(itemLayoutParams);

        //加载图片
        String imageUrl = hotItem.getItemImgUrl();
        // Glide is called only on the main thread; on any other thread the image is not loaded in
        // this bind.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(imageUrl).into(ivGoodsImg);
        }

        // getItemCurPrice must be a parseable decimal string: Double.parseDouble throws
        // NumberFormatException for other text and NullPointerException for null. The rounded
        // value is formatted into the unit_price resource pattern.
        double price = NumberUtil.roundToTwoDecimals(Double.parseDouble(hotItem.getItemCurPrice()));
        String retailpriceText = String.format(priceFormat, NumberUtil.doubleToString(price));

        priceText.setText(retailpriceText);
        // The original price gets a strike-through but stays hidden.
        orgPriceText.setVisibility(View.GONE);
        ViewUtil.setStrikeThrough(orgPriceText);
        orgPriceText.setVisibility(View.GONE);
        tvGoodsTitle.setText(hotItem.getItemTitle());
        // hotItem is final, so the listener opens the item bound in this call; the detail page
        // receives its share id and a page model labelled 首页.
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GLViewPageDataModel model = new GLViewPageDataModel("首页");
                ActivityRouter.openGoodsDetail(context, hotItem.getShareId(), model);
            }
        });
    }

}
