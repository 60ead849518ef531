/*
 * Renders one product cell with a 125dp square image and its overlays: positioned labels, activity
 * text and a sold-out marker. Below the image it shows the brand, price, discount with
 * struck-through original price, shop country icon and shop name. bindWithPosition first chooses
 * between the module's padded spacer (spaceView) and a plain bottom space (viewBottomSpace) for
 * the last cell of a module, then calls bindGoods. bindGoods fills the views and stores the
 * product. The outer layout, the image container and the image all share one debounced handler. It
 * opens goods detail with the stored product's share id and the page data model, if one was set
 * through setViewPageDataModel.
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
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 商品项
 */
public class GLSellingGoodsViewHolder extends UltimateRecyclerviewViewHolder {

    /** 标签容器 **/
    private final RelativeLayout rlLableList;

    /** 商品图片 **/
    private final ImageView ivGoodsImg;

    /** 限时满减文案 **/
    private final TextView fullCutView;

    /** 已下架 **/
    private final TextView tvSoldOut;

    /** 商品标题 **/
    private final TextView tvGoodsTitle;

    /** 品牌 **/
    private final TextView brandView;

    /** 商品价格 **/
    private final TextView tvGoodsPrice;

    /** 折扣几折的布局 */
    private final LinearLayout llDiscount;

    /** 折扣几折 */
    private final TextView tvDiscount;

    /** 商品原价 **/
    private final TextView tvOriPrice;

    /** 商品店铺图标 **/
    private final ImageView ivShopIcon;

    /** 商品店铺名称 **/
    private final TextView tvGoodsShop;

    // 底部空白View
    private final View viewBottomSpace;

    /** 底部空白View，View的高度，由bottomPadding字段计算得出 **/
    private final View spaceView;

    /**
     * Stays null unless setViewPageDataModel is called; it is passed as it stands to the
     * goods-detail route.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    // 上下文
    private final Context mContext;

    // 属性
    private final String mDiscount; // 折扣
    private final String unitPriceFormat;
    /**
     * The last product passed to bindGoods. The click handler reads it, so it must always match
     * what the cell is showing.
     */
    private USAListPOJO mUsaListPOJO = null;

    // 商品图片显示选项
    private final DisplayImageOptions mOptions;
    // 店铺国家图标显示选项
    private final DisplayImageOptions shopIconOptions;

    // 商品的宽和高
    private final int mCellWidth;
    /**
     * Equal to the width, so the image and the label area are square.
     */
    private final int mHeight;

    // 标签逻辑处理类
    private final LabelImageRenderer mLableViewLogic;


    public GLSellingGoodsViewHolder(Context context, View itemView, ItemClickCallback listener) {
        super(itemView, listener);

        // 上下文
        this.mContext = context;

        // 属性
        mCellWidth = DeviceUtil.dp2px(125.0f);
        mHeight = DeviceUtil.dp2px(125.0f);
        // A suffix appended directly to the discount rate taken from the data.
        mDiscount = UiHelper.getString(R.string.discount);
        // Price strings from the data are inserted into this format without any numeric
        // conversion.
        unitPriceFormat = UiHelper.getString(R.string.unit_price);

        // 商品图标显示选项
        mOptions = ImageOptionsUtils.createDisplayerOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, new FadeInBitmapDisplayer(300));
        // 店铺国家图标显示选项
        shopIconOptions = ImageOptionsUtils.createOptions(R.drawable.shop_icon, R.drawable.shop_icon, R.drawable.shop_icon,
                Bitmap.Config.RGB_565);

        // 可点击区域的父容器
        RelativeLayout rlRecommendParentLayout = UiHelper.findView(itemView, R.id.rlGoodsParent);

        RelativeLayout rlGoodsContainer = UiHelper.findView(itemView, R.id.rlGoodsContainer);
        rlLableList = UiHelper.findView(itemView, R.id.rlLableList);

        ivGoodsImg = UiHelper.findView(itemView, R.id.ivGoodsImg);
        fullCutView = UiHelper.findView(itemView, R.id.tvFullCut);
        tvSoldOut = UiHelper.findView(itemView, R.id.tvSoldOut);
        tvGoodsTitle = UiHelper.findView(itemView, R.id.tvGoodsTitle);
        brandView = UiHelper.findView(itemView, R.id.tvBrand);
        tvGoodsPrice = UiHelper.findView(itemView, R.id.tvGoodsPrice);
        llDiscount = UiHelper.findView(itemView, R.id.llDiscount);
        tvDiscount = UiHelper.findView(itemView, R.id.tvDiscount);
        tvOriPrice = UiHelper.findView(itemView, R.id.tvOriPrice);
        ivShopIcon = UiHelper.findView(itemView, R.id.ivShopIcon);
        tvGoodsShop = UiHelper.findView(itemView, R.id.tvGoodsShop);
        viewBottomSpace = UiHelper.findView(itemView, R.id.viewBottomSpace);
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);

        // The container and the image get the same 125 × 125 size, so labels drawn over the
        // container line up with the image.
        RelativeLayout.LayoutParams paramsRlContainer = (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        paramsRlContainer.width = mCellWidth;
        paramsRlContainer.height = mHeight;
        rlGoodsContainer.setLayoutParams(paramsRlContainer);

        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        paramsImage.width = mCellWidth;
        paramsImage.height = mHeight;
        ivGoodsImg.setLayoutParams(paramsImage);
        ImageOptionsUtils.setImageSize(mCellWidth, mHeight, ivGoodsImg);

        // 实例化LableView逻辑操作对象
        mLableViewLogic = new LabelImageRenderer(this.mContext);

        // 点击事件
        ClickUtil.setNoFastClickListener(rlRecommendParentLayout, this);
        // All three nested views route to the same onNoFastClick case, so a tap anywhere on the
        // cell opens the same product.
        ClickUtil.setNoFastClickListener(rlGoodsContainer, this);
        ClickUtil.setNoFastClickListener(ivGoodsImg, this);
    }

    /**
     * Must be called before a tap for the detail page to receive the model.
     */
    public void setViewPageDataModel(GLViewPageDataModel mViewPageDataModel) {
        this.mViewPageDataModel = mViewPageDataModel;
    }

    /**
     * 绑定指定位置的商品数据
     * @param mPosition        数据位置
     * @param modulePOJO       模块的JSON节点
     * @param USAListPOJO      每个商品数据
     * @param skipBottomSpace  为true时不显示底部空白
     * @param index            在列表中索引，从0开始，直到总数 - 1
     * @param count            类型模块的总个数
     */
    public void bindWithPosition(int mPosition, ModulePOJO modulePOJO, USAListPOJO USAListPOJO, boolean skipBottomSpace, int index, int count) {
        // 底部空白
        int paddingSize = modulePOJO.getBottomPadding();
        // Example: with count 4, index 3, skipBottomSpace false and a padding of 8, spaceView is
        // shown at NumberUtil.sizeToPx(8) px and viewBottomSpace is hidden. If the last cell has
        // skipBottomSpace true or a padding of zero, viewBottomSpace is shown instead. Cells that
        // are not last hide both.
        if (!skipBottomSpace && (index == count - 1) && paddingSize > 0) {
            int pxHeight = NumberUtil.sizeToPx(paddingSize);
            RelativeLayout.LayoutParams paramsSpace = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
            // The height is reassigned only when it changes, which avoids an extra layout pass.
            if (paramsSpace.height != pxHeight) {
                paramsSpace.height = pxHeight;
                spaceView.setLayoutParams(paramsSpace);
            }
            spaceView.setVisibility(View.VISIBLE);
            // Visibility is changed only when needed, because a recycled cell may have shown
            // either spacer before.
            if (viewBottomSpace.getVisibility() != View.GONE) {
                viewBottomSpace.setVisibility(View.GONE);
            }
        } else {
            if (index == count - 1) {
                viewBottomSpace.setVisibility(View.VISIBLE);
            } else {
                if (viewBottomSpace.getVisibility() != View.GONE) {
                    viewBottomSpace.setVisibility(View.GONE);
                }
            }
            if (spaceView.getVisibility() != View.GONE) {
                spaceView.setVisibility(View.GONE);
            }
        }

        // mPosition is assigned inside bindGoods, not here.
        bindGoods(mPosition, USAListPOJO);
    }

    /**
     * 绑定商品
     */
    public void bindGoods(int mPosition, USAListPOJO mUsaListPOJO) {
        this.mPosition = mPosition;
        // The product is stored before the null check. A null product therefore makes taps do
        // nothing, while the views keep showing the previous content.
        this.mUsaListPOJO = mUsaListPOJO; // 点击事件

        if (this.mUsaListPOJO == null) {
            return;
        }

        ImageUtil.displayImage(this.mUsaListPOJO.getItemImgUrl(), ivGoodsImg, mOptions);

        String activityText = this.mUsaListPOJO.getActivityText();
        // Empty or null activity text hides the label.
        if (TextUtils.isEmpty(activityText)) {
            fullCutView.setVisibility(View.GONE);
        } else {
            fullCutView.setVisibility(View.VISIBLE);
            fullCutView.setText(activityText);
        }

        // 显示标签
        List<LabelPOJO> labelList = mUsaListPOJO.getLabelList();
        // Labels are positioned over the same 125 × 125 area as the image.
        mLableViewLogic.showPositionedLabels(rlLableList, mCellWidth, mHeight, labelList);

        // 商品标题
        tvGoodsTitle.setText(mUsaListPOJO.getItemTitle());

        // 品牌
        String brandName = this.mUsaListPOJO.getBrandName();
        // Empty or null brand names hide the brand view instead of leaving a blank line.
        if (TextUtils.isEmpty(brandName)) {
            brandView.setVisibility(View.GONE);
        } else {
            brandView.setVisibility(View.VISIBLE);
            brandView.setText(brandName);
        }

        // 商品价格
        String price = mUsaListPOJO.getItemCurPrice();
        String oriPrice = mUsaListPOJO.getItemOriPrice();

        // The current price is always shown, whether or not there is a discount.
        String newPrice = String.format(unitPriceFormat, price);
        tvGoodsPrice.setText(newPrice);
        // 国家图标
        ImageUtil.displayImage(mUsaListPOJO.getCountryImgUrl(), ivShopIcon, shopIconOptions);

        // 店铺名称
        tvGoodsShop.setText(mUsaListPOJO.getShopName());

        // 几折
        String rate = mUsaListPOJO.getDiscount();

        // The original price is shown only together with a discount. Example: a rate of "7.5" is
        // displayed as "7.5" followed by the mDiscount suffix.
        if (!TextUtils.isEmpty(rate)) {
            String disTemp = rate + mDiscount;  // 拼接“折”
            tvDiscount.setText(disTemp);
            llDiscount.setVisibility(View.VISIBLE);
            tvOriPrice.setVisibility(View.VISIBLE);

            String originStr = String.format(unitPriceFormat, oriPrice);
            tvOriPrice.setText(originStr);

            // 中划线
            tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Paint.setFlags replaces every paint flag with strike-through alone, so anti-aliasing
            // has to be turned back on afterwards.
            tvOriPrice.getPaint().setAntiAlias(true);

        } else {

            // Texts are emptied, and llDiscount is made INVISIBLE rather than GONE so the row
            // keeps its height. tvOriPrice keeps its visibility but shows nothing.
            tvDiscount.setText("");
            tvOriPrice.setText("");
            llDiscount.setVisibility(View.INVISIBLE);

        }

        boolean isSoldOut = this.mUsaListPOJO.isSoldOut();
        // Reset on every bind, so a recycled cell does not keep a sold-out marker from another
        // product.
        tvSoldOut.setVisibility(isSoldOut ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoFastClick(View v) {
        // Only bound products open the detail page; taps on any other id do nothing.
        switch (v.getId()) {
            case R.id.ivGoodsImg:
            case R.id.rlGoodsContainer:
            case R.id.rlGoodsParent:
                if (mUsaListPOJO != null) {
                    ActivityRouter.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel);
                }
                break;
        }
    }

}
