/*
 * Renders one product card inside a horizontal list. The card is a fixed 95dp square container
 * holding a 94dp image, with positioned labels, a formatted price, the title and, when it differs,
 * the original price. Sizes are applied once in the constructor. bind sets the item margins, loads
 * the image, rebuilds the labels and formats both prices. Taps on the card root are debounced,
 * with the holder itself as the listener, and the callback is handed to the base class.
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

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 横向滑动列表中的商品项
 */
public class GLRecommendGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {

    /** 标签容器 **/
    private final RelativeLayout rlLableList;

    /** 商品图片 **/
    private final ImageView ivGoodsImg;

    /** 商品标题 **/
    private final TextView tvGoodsTitle;

    /** 商品价格 **/
    private final TextView priceView;

    /** 商品原价 */
    private final TextView orgPriceView;

    // 商品图片显示选项
    private final DisplayImageOptions imageOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg,
            R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);

    // 标签逻辑处理类
    private final LabelImageRenderer mLableViewLogic;

    // 商品宽和高
    private final int mWidth = DeviceUtil.dp2px(95.0f); // Item宽度
    /**
     * The image is 1dp smaller than the 95dp container, so it sits inside the container's square.
     */
    private final int imageSize = DeviceUtil.dp2px(94.0f); // 图片大小

    // ItemView与ItemView之间的间隔大小
    private final int mMargin = DeviceUtil.dp2px(10.0f); // Item间隔

    private final String unitPriceFormat;


    /**
     * Views are looked up and sized once here; bind changes only content and margins.
     */
    public GLRecommendGoodsScrollViewHolder(Context context, View itemView, ItemClickCallback listener) {
        super(itemView, listener);

        // A format string applied with one string argument, used for both the current and the
        // original price.
        unitPriceFormat = UiHelper.getString(R.string.unit_price);

        LinearLayout llScrollGoodsView = UiHelper.findView(itemView, R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = UiHelper.findView(itemView, R.id.rlGoodsContainer);

        ivGoodsImg = UiHelper.findView(itemView, R.id.ivGoodsImg);
        rlLableList = UiHelper.findView(itemView, R.id.rlLableList);


        tvGoodsTitle = UiHelper.findView(itemView, R.id.tvGoodsTitle);
        priceView = UiHelper.findView(itemView, R.id.tvPrice);
        orgPriceView = UiHelper.findView(itemView, R.id.tvOrgPrice);

        // The container is made square, with the item width used for both sides.
        LinearLayout.LayoutParams paramsRLContainer = (LinearLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        paramsRLContainer.width = this.mWidth; // Item宽度
        paramsRLContainer.height = this.mWidth; // 图片高度
        rlGoodsContainer.setLayoutParams(paramsRLContainer);

        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        paramsImage.width = this.imageSize; // 图片宽度
        paramsImage.height = this.imageSize; // 图片高度
        ivGoodsImg.setLayoutParams(paramsImage);
        // Gives the image loader the same 94dp target as the view's layout size.
        ImageOptionsUtils.setImageSize(this.imageSize, this.imageSize, ivGoodsImg);

        // 实例化LableView逻辑操作对象
        mLableViewLogic = new LabelImageRenderer(context);

        // 点击事件
        ClickUtil.setNoFastClickListener(llScrollGoodsView, this);
    }

    /**
     * 绑定商品
     */
    public void bind(int mPosition, final SharePOJO goodsPOJO) {
        this.mPosition = mPosition;

        // 间距
        int offset = DeviceUtil.dp2px(1.0f); // 上下间距1dp
        // The cast requires this item to live directly in a RecyclerView. The 1dp top and bottom
        // margins keep cards off the list's edges.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        params.width = this.mWidth; // Item宽度
        params.leftMargin = this.mMargin;
        params.topMargin = offset;
        params.bottomMargin = offset;
        this.itemView.setLayoutParams(params);

        // 商品图片
        ImageUtil.displayImage(goodsPOJO.getImgUrl(), this.ivGoodsImg, this.imageOptions);
        // 移除标签
        this.rlLableList.setVisibility(View.GONE);
        // Labels from a previously bound product are hidden and removed, so the renderer always
        // starts from an empty container.
        this.rlLableList.removeAllViews();
        // 显示标签
        List<LabelPOJO> labelList = goodsPOJO.getLabelPOJOList();
        // Labels are positioned over the full 95dp container, not over the 94dp image.
        mLableViewLogic.showPositionedLabels(rlLableList, this.mWidth, this.mWidth, labelList);

        // 价格
        double price = NumberUtil.roundToTwoDecimals(goodsPOJO.getPrice());
        // The price is converted with the same NumberUtil calls as the original price. The
        // equality check below therefore compares the two converted values exactly.
        String priceTemp = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
        priceView.setText(priceTemp);

        // 原价
        double orgPrice = NumberUtil.roundToTwoDecimals(goodsPOJO.getOriPrice());
        // Shown, struck through, only when it differs from the price.
        if (price == orgPrice) {
            orgPriceView.setVisibility(View.GONE);
        } else {
            // The original price uses the same unit format as the current price.
            String orgPriceTemp = String.format(unitPriceFormat, NumberUtil.doubleToString(orgPrice));
            orgPriceView.setText(orgPriceTemp);
            // 中划线
            ViewUtil.setStrikeThrough(orgPriceView);
            // Made visible after the text and strike-through are set, because an earlier bind may
            // have hidden it.
            orgPriceView.setVisibility(View.VISIBLE);
        }

        // 标题
        tvGoodsTitle.setText(goodsPOJO.getItemTitle());
    }


}
