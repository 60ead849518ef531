/*
 * Shows one goods tile in the horizontal closet row: image, positioned labels, price, original
 * price and title. The constructor computes fixed sizes, a 95dp square container holding a 94dp
 * image, sizes those views once and creates a LabelImageRenderer. bindShare sets the item width
 * and margins, loads the image with Glide, redraws the labels and formats both prices with the
 * unit_price string. It then sets a click listener that opens the goods detail page for the share
 * id with a home page data model.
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
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 衣橱商品滚动
 */
public class GLClosetGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder{

    private Context context;
    //显示图片
    private final DisplayImageOptions roundBgOptions;
    /**
     * The 95dp size is shared by the tile width, the container's width and height, and the area
     * the labels are laid out in.
     */
    private final int mWidth;
    /**
     * The image is 1dp smaller than its 95dp container.
     */
    private final int goodsImageSize;
    private final int mMargin;
    private final String unitPriceFormat;
    private final LinearLayout scrollGoodsView;
    private final ImageView ivGoodsImg;
    private final RelativeLayout rlLableList;
    private final TextView tvGoodsTitle;
    private final TextView tvPrice;
    private final TextView tvOrgPrice;
    private final LabelImageRenderer mLableViewLogic;

    public GLClosetGoodsScrollViewHolder(Context context, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        this.context = context;
        roundBgOptions = ImageOptionsUtils.getDisplayOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        mWidth = DeviceUtil.dp2px(95.0F);
        goodsImageSize = DeviceUtil.dp2px(94.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        unitPriceFormat = UiHelper.getString(R.string.unit_price);

        scrollGoodsView = (LinearLayout) UiHelper.findView(itemView, R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = (RelativeLayout) UiHelper.findView(itemView, R.id.rlGoodsContainer);
        ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
        rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);
        tvGoodsTitle = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
        tvPrice = (TextView) UiHelper.findView(itemView, R.id.tvPrice);
        tvOrgPrice = (TextView) UiHelper.findView(itemView, R.id.tvOrgPrice);

        //宽度和高度
        int widthHeight = mWidth;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        // Layout params are written only when they differ, so no relayout is requested when the
        // inflated size already matches.
        if (params.width != mWidth || params.height != widthHeight) {
            params.width = mWidth;
            params.height = widthHeight;
            rlGoodsContainer.setLayoutParams(params);
        }

        //商品高度和宽度
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        if (imgParams.width != goodsImageSize || imgParams.height != goodsImageSize) {
            imgParams.width = goodsImageSize;
            imgParams.height = goodsImageSize;
            ivGoodsImg.setLayoutParams(imgParams);
        }

        //设置图片大小
        ImageOptionsUtils.setImageSize(goodsImageSize, goodsImageSize, ivGoodsImg);
        mLableViewLogic = new LabelImageRenderer(context);

        // Every bindShare replaces this registration, since a view holds one OnClickListener and
        // bindShare sets its own on scrollGoodsView.
        ClickUtil.setOnClickListener(scrollGoodsView, this);
    }

    public void bindShare(int mPosition, final SharePOJO share) {
        this.mPosition = mPosition;

        int margin = DeviceUtil.dp2px(1.0F);

        //设置宽度
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Only the left margin of 10dp is set between tiles, and the right margin keeps whatever
        // the layout gave it. All four values are rewritten only when one of them differs.
        if (layoutParams.width != mWidth || layoutParams.leftMargin != mMargin || layoutParams.topMargin != margin || layoutParams.bottomMargin != margin) {
            layoutParams.width = mWidth;
            layoutParams.leftMargin = mMargin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            itemView.setLayoutParams(layoutParams);
        }

        //图片
        String imgUrl = share.getImgUrl();
        // Glide's into must run on the main thread. Off it, no load starts and the image view
        // keeps whatever it last showed.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(imgUrl).into(ivGoodsImg);
        }

        //标签
        rlLableList.setVisibility(View.GONE);
        // Together with hiding the container above, emptying it means a recycled tile shows no
        // labels from its previous share. The renderer then lays out the new list within an mWidth
        // by mWidth area.
        rlLableList.removeAllViews();
        List<LabelPOJO> labelPOJOList = share.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labelPOJOList);

        //价格
        double realPrice = NumberUtil.roundToTwoDecimals(share.getPrice());
        String unitPrice = String.format(unitPriceFormat, NumberUtil.doubleToString(realPrice));
        tvPrice.setText(unitPrice);

        //原价
        double originPrice = NumberUtil.roundToTwoDecimals(share.getOriPrice());
        // Both prices pass through the same NumberUtil rounding before this test, so it compares
        // them as they are displayed. Equal prices hide the original price; otherwise it is shown
        // struck through. Visibility is set in both branches because a recycled tile may still be
        // in the other state.
        if (realPrice == originPrice) {
            tvOrgPrice.setVisibility(View.GONE);
        } else {
            String originUnitPrice = String.format(unitPriceFormat, NumberUtil.doubleToString(originPrice));
            tvOrgPrice.setText(originUnitPrice);
            ViewUtil.setStrikeThrough(tvOrgPrice);
            tvOrgPrice.setVisibility(View.VISIBLE);
        }

        //商品说明
        tvGoodsTitle.setText(share.getItemTitle());

        // This replaces the constructor's ClickUtil listener on scrollGoodsView, so after binding
        // a tap opens the goods detail page directly through ActivityRouter.
        scrollGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh data model on each tap names the home page as the source.
                GLViewPageDataModel dm = new GLViewPageDataModel("首页");
                ActivityRouter.openGoodsDetail(context, share.getShareId(), dm);
            }
        });
    }
}
