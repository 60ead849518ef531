/*
 * Binds one cell of a horizontally scrolling goods row: a square image with positioned labels, a
 * title, a price and, when it differs, a struck-through original price. The constructor fixes the
 * pixel sizes once. It forces the container to a 95dp square and the image to a 94dp square,
 * creates the label renderer and routes clicks on the cell's outer layout to this holder. Each
 * bindData call then redoes the item's own layout params and resets every view it touches, because
 * a recycled holder still shows the previous item.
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
 * @description 衣橱推荐中横向滚动的商品
 */
public class GLClosetRecGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private final ImageView ivGoodsImg;
    private final TextView tvGoodsTitle;
    private final TextView priceView;
    private final TextView orgPriceView;
    private final RelativeLayout rlLableList;
    private final String unitPriceFormat;
    private final int mWidth;
    private final int imageSize;
    private final int mMargin;
    private final LabelImageRenderer mLableViewLogic;

    /**
     * All three drawable slots passed to the loader options use the same rounded white shape.
     * RGB_565 stores 2 bytes per pixel with no alpha channel, so the goods image must not rely on
     * transparency.
     */
    private final DisplayImageOptions imageOptions = ImageOptionsUtils.createDisplayOptions(R.drawable.shape_round_white_bg,
            R.drawable.shape_round_white_bg,
            R.drawable.shape_round_white_bg,
            Bitmap.Config.RGB_565);

    public GLClosetRecGoodsScrollViewHolder(Context mContext, View view, ItemClickCallback mClickCallback) {
        super(view, mClickCallback);
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
        // The sizes are converted to pixels once per holder. On a density-2 screen mWidth is
        // 190px, imageSize 188px and mMargin 20px. These values are then reused by every bind and
        // by the label renderer.
        mWidth = DeviceUtil.dp2px(95);
        imageSize = DeviceUtil.dp2px(94);
        mMargin = DeviceUtil.dp2px(10);
        LinearLayout llScrollGoodsView = (LinearLayout) UiHelper.findView(view, R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = (RelativeLayout) UiHelper.findView(view, R.id.rlGoodsContainer);
        ivGoodsImg = (ImageView) UiHelper.findView(view, R.id.ivGoodsImg);
        rlLableList = (RelativeLayout) UiHelper.findView(view, R.id.rlLableList);
        tvGoodsTitle = (TextView) UiHelper.findView(view, R.id.tvGoodsTitle);
        priceView = (TextView) UiHelper.findView(view, R.id.tvPrice);
        orgPriceView = (TextView) UiHelper.findView(view, R.id.tvOrgPrice);
        // The cast assumes the container's parent is a LinearLayout; if the layout nests it in
        // another type, the constructor throws ClassCastException.
        LinearLayout.LayoutParams rlLayoutParams = (LinearLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        rlLayoutParams.width = mWidth;
        rlLayoutParams.height = mWidth;
        rlGoodsContainer.setLayoutParams(rlLayoutParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        ivGoodsImg.setLayoutParams(layoutParams);
        // The same square size is handed to ImageOptionsUtils for the image view, matching the
        // layout params set just above.
        ImageOptionsUtils.setImageSize(imageSize, imageSize, ivGoodsImg);
        mLableViewLogic = new LabelImageRenderer(mContext);
        ClickUtil.bindClickListener(llScrollGoodsView, this);
    }

    public void bindData(int position, SharePOJO pojo) {
        // The inherited mPosition must be refreshed on every bind, since RecyclerView reuses this
        // holder for other positions.
        mPosition = position;
        int topOrButtomMargin = DeviceUtil.dp2px(1);
        // The cast expects the item view to carry RecyclerView.LayoutParams, as it does when the
        // RecyclerView generates them. Width and margins are rewritten each time so the cell is
        // always 95dp wide with a 10dp left gap and 1dp above and below.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.leftMargin = mMargin;
        layoutParams.topMargin = topOrButtomMargin;
        layoutParams.bottomMargin = topOrButtomMargin;
        itemView.setLayoutParams(layoutParams);

        ImageUtil.displayImage(pojo.getImgUrl(), ivGoodsImg, imageOptions);
        // The label layout is hidden and emptied first so labels from the item this holder showed
        // before cannot carry over. The renderer then receives this item's list with the 95dp
        // square as its width and height.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labelPOJOList = pojo.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labelPOJOList);

        // Both prices pass through NumberUtil.roundToTwoDecimals before the exact == comparison,
        // so only a difference that survives that step shows the original price. For example, 59.9
        // against 59.9 hides it, while 59.9 against 79 shows "79" in the unit_price pattern with a
        // strike-through.
        double price = NumberUtil.roundToTwoDecimals(pojo.getPrice());
        String priceStr = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
        priceView.setText(priceStr);
        double origPrice = NumberUtil.roundToTwoDecimals(pojo.getOriPrice());
        // Visibility is set in both branches; leaving one out would let a recycled holder keep the
        // previous item's original-price state.
        if (price == origPrice) {
            orgPriceView.setVisibility(View.GONE);
        } else {
            String origPriceStr = String.format(unitPriceFormat, NumberUtil.doubleToString(origPrice));
            orgPriceView.setText(origPriceStr);
            ViewUtil.setStrikeThrough(orgPriceView);
            orgPriceView.setVisibility(View.VISIBLE);
        }
        tvGoodsTitle.setText(pojo.getItemTitle());
    }
}
