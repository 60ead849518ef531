/*
 * Binds one product cell in a two-column grid. A constructor sizes the cell and image from the
 * screen width and registers this object as the click handler. setValue fills the image, labels,
 * title, prices, discount, country icon, shop name and sold-out marker from a USAListPOJO. A click
 * opens the product detail through ActivityRouter, and the type string from the four-argument
 * constructor chooses which static fields of other activities are forwarded with it.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLActiveDetailActivity;
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 描述：海淘格子商品Item
 */
class UsaGoodsItemHolder implements ClickUtil.NoFastClickListener {

    private final Context mContext;
    private final DisplayImageOptions mOptions;
    private final DisplayImageOptions shopIconOptions;
    /**
     * Cell width and height in px, fixed at construction. In both constructors the height is the
     * width times 1.5, truncated.
     */
    private final int mCellWidth, mHeight;
    private final String mDiscount;
    private final RelativeLayout rlLableList;
    private final ImageView ivGoodsImg;
    private final TextView tvSoldOut;
    private final TextView tvGoodsTitle;
    private final TextView tvGoodsPrice;
    private final LinearLayout llDiscount;
    private final TextView tvDiscount;
    private final TextView tvOriPrice;
    private final ImageView ivShopIcon;
    private final TextView tvGoodsShop;
    private final LabelImageRenderer mLableViewLogic;
    private final GLViewPageDataModel mViewPageDataModel;
    /**
     * Last item passed to setValue; onNoFastClick reads its share id.
     */
    private USAListPOJO mUsaListPOJO = null;
    /**
     * Selects the detail route in onNoFastClick; it stays null when the three-argument constructor
     * is used.
     */
    private String type;//数据类型

    /**
     * 构造方法:获取商品Item上所有控件
     *
     * @param goodsView 商品Item
     * @param context   上下文
     */
    UsaGoodsItemHolder(View goodsView, Context context, GLViewPageDataModel viewPageDataModel) {
        // In this variant the cell is half the screen width minus 20 dp. On a 1080 px screen where
        // dp2px(20) is 60, the width is 480, the height 720 and the image width below 420.
        this.mContext = context;
        mCellWidth = DeviceUtil.getScreenWidth() / 2 - DeviceUtil.dp2px(20.0f);
        mHeight = (int) (mCellWidth * 1.0f * 3.0f / 2.0f);
        mDiscount = UiHelper.getString(R.string.discount);
        mViewPageDataModel = viewPageDataModel;

        // 图片显示配置
        mOptions = ImageOptionsUtils.buildDisplayOptions(
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(300));
        // Shop icons decode as RGB_565 bitmaps and are drawn with a 2 px corner radius.
        shopIconOptions = ImageOptionsUtils.buildDisplayOptions(
                R.drawable.shop_icon, R.drawable.shop_icon,
                R.drawable.shop_icon, Bitmap.Config.RGB_565,
                new RoundedBitmapDisplayer(2));

        // rlGoodsParent and rlGoodsContainer are only needed inside the constructor, for sizing
        // and click registration.
        RelativeLayout rlGoodsParent = UiHelper.findView(goodsView, R.id.rlGoodsParent);
        RelativeLayout rlGoodsContainer = UiHelper.findView(goodsView, R.id.rlGoodsContainer);
        rlLableList = UiHelper.findView(goodsView, R.id.rlLableList);
        ivGoodsImg = UiHelper.findView(goodsView, R.id.ivGoodsImg);
        tvSoldOut = UiHelper.findView(goodsView, R.id.tvSoldOut);
        tvGoodsTitle = UiHelper.findView(goodsView, R.id.tvGoodsTitle);
        tvGoodsPrice = UiHelper.findView(goodsView, R.id.tvGoodsPrice);
        llDiscount = UiHelper.findView(goodsView, R.id.llDiscount);
        tvDiscount = UiHelper.findView(goodsView, R.id.tvDiscount);
        tvOriPrice = UiHelper.findView(goodsView, R.id.tvOriPrice);
        ivShopIcon = UiHelper.findView(goodsView, R.id.ivShopIcon);
        tvGoodsShop = UiHelper.findView(goodsView, R.id.tvGoodsShop);

        // Layout params are only replaced when they differ, since setLayoutParams requests a new
        // layout pass.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        if (ll.width != mCellWidth || ll.height != mHeight) {
            ll.width = mCellWidth;
            ll.height = mHeight;
            rlGoodsContainer.setLayoutParams(ll);
        }

        // The image is 20 dp narrower than the cell but as tall as it.
        int imgWidth = mCellWidth - DeviceUtil.dp2px(20.0f);
        RelativeLayout.LayoutParams lpi = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        if (lpi.width != imgWidth || lpi.height != mHeight) {
            lpi.width = imgWidth;
            lpi.height = mHeight;
            ivGoodsImg.setLayoutParams(lpi);
        }

        //使用规定大小显示图片
        ImageOptionsUtils.setImageSize(imgWidth, mHeight, ivGoodsImg);

        mLableViewLogic = new LabelImageRenderer(mContext);
        // Only the outer parent is registered in this variant, so taps reach onNoFastClick through
        // rlGoodsParent.
        ClickUtil.setNoFastClick(rlGoodsParent, this);
    }

    /**
     * 构造方法:获取商品Item上所有控件
     *
     * @param goodsView 商品Item
     * @param context   上下文
     */
    UsaGoodsItemHolder(View goodsView, Context context, GLViewPageDataModel viewPageDataModel, String type) {
        // This variant uses the full half screen width. A 1080 px screen gives width 540 and
        // height 810, and if dp2px(10) is 30 the image width is 510.
        this.type = type;
        this.mContext = context;
        mCellWidth = DeviceUtil.getScreenWidth() / 2;
        mHeight = (int) (mCellWidth * 1.0f * 3.0f / 2.0f);
        mDiscount = UiHelper.getString(R.string.discount);
        mViewPageDataModel = viewPageDataModel;

        // 图片显示配置
        mOptions = ImageOptionsUtils.buildDisplayOptions(
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(300));
        shopIconOptions = ImageOptionsUtils.buildDisplayOptions(
                R.drawable.shop_icon, R.drawable.shop_icon,
                R.drawable.shop_icon, Bitmap.Config.RGB_565,
                new RoundedBitmapDisplayer(2));

        RelativeLayout rlGoodsParent = UiHelper.findView(goodsView, R.id.rlGoodsParent);
        RelativeLayout rlGoodsContainer = UiHelper.findView(goodsView, R.id.rlGoodsContainer);
        rlLableList = UiHelper.findView(goodsView, R.id.rlLableList);
        ivGoodsImg = UiHelper.findView(goodsView, R.id.ivGoodsImg);
        tvSoldOut = UiHelper.findView(goodsView, R.id.tvSoldOut);
        tvGoodsTitle = UiHelper.findView(goodsView, R.id.tvGoodsTitle);
        tvGoodsPrice = UiHelper.findView(goodsView, R.id.tvGoodsPrice);
        llDiscount = UiHelper.findView(goodsView, R.id.llDiscount);
        tvDiscount = UiHelper.findView(goodsView, R.id.tvDiscount);
        tvOriPrice = UiHelper.findView(goodsView, R.id.tvOriPrice);
        ivShopIcon = UiHelper.findView(goodsView, R.id.ivShopIcon);
        tvGoodsShop = UiHelper.findView(goodsView, R.id.tvGoodsShop);

        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        if (ll.width != mCellWidth || ll.height != mHeight) {
            ll.width = mCellWidth;
            ll.height = mHeight;
            rlGoodsContainer.setLayoutParams(ll);
        }

        int imgWidth = mCellWidth - DeviceUtil.dp2px(10.0f);
        RelativeLayout.LayoutParams lpi = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        if (lpi.width != imgWidth || lpi.height != mHeight) {
            lpi.width = imgWidth;
            lpi.height = mHeight;
            ivGoodsImg.setLayoutParams(lpi);
        }

        //使用规定大小显示图片
        ImageOptionsUtils.setImageSize(imgWidth, mHeight, ivGoodsImg);

        mLableViewLogic = new LabelImageRenderer(mContext);
        ClickUtil.setNoFastClick(rlGoodsParent, this);
        // The parent, the container and the image are each registered here, and all three ids
        // reach the same case in onNoFastClick.
        ClickUtil.setNoFastClick(rlGoodsContainer, this);
        ClickUtil.setNoFastClick(ivGoodsImg, this);
    }

    /**
     * 给商品Item上的所有控件赋值
     *
     * @param usaListPay 商品数据
     */
    public void setValue(USAListPOJO usaListPay) {
        // The item is stored before the null check, so a null argument clears the item
        // onNoFastClick reads but leaves the views showing the previous values.
        mUsaListPOJO = usaListPay;
        if (mUsaListPOJO != null) {
            //商品的图
            ImageUtil.displayCachedImage(mUsaListPOJO.getItemImgUrl(), ivGoodsImg, mOptions);

            List<LabelPOJO> labelList = usaListPay.getLabelList();
            // Labels are positioned against the full cell size, not the narrower image width.
            mLableViewLogic.showPositionedLabelsInside(rlLableList, mCellWidth, mHeight, labelList);

            tvGoodsTitle.setText(mUsaListPOJO.getItemTitle());

            final String itemCurPrice = usaListPay.getItemCurPrice();
            final String itemOriPrice = usaListPay.getItemOriPrice();
            // Prices are shown exactly as received, prefixed with the yuan sign, without parsing
            // or formatting.
            String priceString = "¥" + itemCurPrice;
            tvGoodsPrice.setText(priceString);

            //来自于国家icon
            ImageUtil.displayCachedImage(usaListPay.getCountryImgUrl(), ivShopIcon, shopIconOptions);
            tvGoodsShop.setText(usaListPay.getShopName());

            String discount = usaListPay.getDiscount();
            // A non-empty discount shows the discount badge and the struck-through original price.
            // A null or empty one clears both texts and hides the badge with INVISIBLE, so the row
            // keeps its space.
            if (!TextUtils.isEmpty(discount)) {
                String discountText = discount + mDiscount;
                tvDiscount.setText(discountText);
                // Visibility is only changed when it differs, so rebinding an unchanged cell makes
                // no redundant calls.
                if (llDiscount.getVisibility() != View.VISIBLE)
                    llDiscount.setVisibility(View.VISIBLE);

                tvOriPrice.setVisibility(View.VISIBLE);
                priceString = "¥" + itemOriPrice;
                tvOriPrice.setText(priceString);
                // Paint.setFlags replaces every flag, so anti-aliasing has to be turned on again
                // after it.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
                tvOriPrice.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                tvDiscount.setText("");
                tvOriPrice.setText("");
                if (llDiscount.getVisibility() != View.INVISIBLE)
                    llDiscount.setVisibility(View.INVISIBLE);
            }

            //商品是否卖完了
            if (usaListPay.isSoldOut()) {
                if (tvSoldOut.getVisibility() != View.VISIBLE)
                    tvSoldOut.setVisibility(View.VISIBLE);
            } else {
                if (tvSoldOut.getVisibility() != View.INVISIBLE)
                    tvSoldOut.setVisibility(View.INVISIBLE);
            }

        }

    }


    @Override
    public void onNoFastClick(View v) {
        // The three registered ids share one route, and any other id is ignored. Each route reads
        // the bound item's share id. A type other than the three named ones, including null, opens
        // the detail with only the share id and page model.
        switch (v.getId()) {
            case R.id.rlGoodsParent:
            case R.id.rlGoodsContainer:
            case R.id.ivGoodsImg:
                // The category route reads the keyword and mask key held statically by
                // HaitaoFiltrateNewAct. A non-null keyword drops the mask key, so at most one of
                // them is forwarded.
                if ("category".equals(type)) {
                    String fromKeyword = HaitaoFiltrateNewAct.fromKeyword;
                    String maskKey = HaitaoFiltrateNewAct.maskKey;
                    if (fromKeyword != null)
                        maskKey = null;
                    ActivityRouter.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel, maskKey, fromKeyword);
                } else if ("sea".equals(type)) {
                    // The activity id and date type of GLActiveDetailNewActivity are forwarded
                    // only when both are set. dateType must be a decimal integer string, or
                    // Integer.parseInt throws NumberFormatException.
                    if (GLActiveDetailNewActivity.dateType != null && GLActiveDetailNewActivity.fromActId != null) {
                        ActivityRouter.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel, GLActiveDetailNewActivity.fromActId,
                                Integer.parseInt(GLActiveDetailNewActivity.dateType));
                    } else {
                        ActivityRouter.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel);
                    }
                } else if ("detailGoods".equals(type)) {//详情页相关推荐商品
                    String fromKeyword = GLGoodsDetailActivity.fromKeyword;
                    String maskKey = GLGoodsDetailActivity.maskKey;
                    if (fromKeyword != null)
                        maskKey = null;
                    ActivityRouter.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel,
                            maskKey, fromKeyword,
                            GLGoodsDetailActivity.spRecordId,
                            GLGoodsDetailActivity.spUserId,
                            GLGoodsDetailActivity.fromActId,
                            GLGoodsDetailActivity.dateType,
                            GLGoodsDetailActivity.fromUrl,
                            GLGoodsDetailActivity.fromUrlTitle,
                            GLGoodsDetailActivity.fromAuthorId,
                            GLGoodsDetailActivity.fromArticleId
                    );
                } else
                    ActivityRouter.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel);
                break;
            default:
                break;
        }
    }
}
