/*
 * Fills a two-column waterfall goods cell from one list item. The constructor inflates the cell
 * layout, looks up its child views, and sizes the container and main image from the screen width
 * so every cell has the same fixed size. setValue then binds an item: it loads the product image
 * and a small country image through Glide, hands the label list to LabelImageRenderer to place
 * inside the label container, and sets title, current price, shop name, discount block and
 * sold-out mark. The OnImgLoadFinishCallBack fires once the main image request ends, whether it
 * succeeded or failed.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.DeviceUtil;

import java.util.List;

public class GoodsView extends RelativeLayout {
    private RelativeLayout rlGoodsParent;
    private RelativeLayout rlGoodsContainer;
    private RelativeLayout rlLableList;
    private ImageView ivGoodsImg;
    private TextView tvSoldOut;
    private TextView tvGoodsTitle;
    private TextView tvGoodsPrice;
    private LinearLayout llDiscount;
    private TextView tvDiscount;
    private TextView tvOriPrice;
    private ImageView ivShopIcon;
    private TextView tvGoodsShop;
    /**
     * Draws the item's labels into rlLableList, sized to the cell.
     */
    private LabelImageRenderer mLableViewLogic;

    public GoodsView(Context context) {
        this(context, null);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Notified when the main image load finishes, on success or failure alike.
     */
    private OnImgLoadFinishCallBack mOnImgLoadFinishCallBack;

    public void setOnImgLoadFinishCallBack(OnImgLoadFinishCallBack onImgLoadFinishCallBack) {
        mOnImgLoadFinishCallBack = onImgLoadFinishCallBack;
    }

    private Context mContext;
    /**
     * Cell size in pixels, fixed at construction from the screen width.
     */
    private int mCellWidth, mHeight;
    private String mDiscount;
    /**
     * Drawable used as both placeholder and error image for both Glide loads.
     */
    private int resId;

    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_waterfall_layout, this);

        // Two cells fill the screen width and the height keeps a 2:3 width-to-height ratio, so a
        // 1080px screen gives 540 by 810.
        mCellWidth = DeviceUtil.getScreenWidth() / 2;
        mHeight = (int) (mCellWidth * 1.0f * 3 / 2);

        // Suffix appended after the discount value.
        mDiscount = UiHelper.getString(R.string.discount);
        resId = R.drawable.shape_round_white_bg;

        rlGoodsParent = (RelativeLayout) UiHelper.findView(view, R.id.rlGoodsParent);
        rlGoodsContainer = (RelativeLayout) UiHelper.findView(view, R.id.rlGoodsContainer);
        rlLableList = (RelativeLayout) UiHelper.findView(view, R.id.rlLableList);
        ivGoodsImg = (ImageView) UiHelper.findView(view, R.id.ivGoodsImg);
        tvSoldOut = (TextView) UiHelper.findView(view, R.id.tvSoldOut);
        tvGoodsTitle = (TextView) UiHelper.findView(view, R.id.tvGoodsTitle);
        tvGoodsPrice = (TextView) UiHelper.findView(view, R.id.tvGoodsPrice);
        llDiscount = (LinearLayout) UiHelper.findView(view, R.id.llDiscount);
        tvDiscount = (TextView) UiHelper.findView(view, R.id.tvDiscount);
        tvOriPrice = (TextView) UiHelper.findView(view, R.id.tvOriPrice);
        ivShopIcon = (ImageView) UiHelper.findView(view, R.id.ivShopIcon);
        tvGoodsShop = (TextView) UiHelper.findView(view, R.id.tvGoodsShop);

        // The cast holds only while rlGoodsContainer's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams paramsContainer = (LayoutParams) rlGoodsContainer.getLayoutParams();
        paramsContainer.width = mCellWidth;
        paramsContainer.height = mHeight;
        rlGoodsContainer.setLayoutParams(paramsContainer);

        // The image is 9dp narrower than the cell but just as tall.
        int imageWidth = mCellWidth - DeviceUtil.dp2px(9.0f);
        RelativeLayout.LayoutParams paramImage = (LayoutParams) ivGoodsImg.getLayoutParams();
        paramImage.width = imageWidth;
        paramImage.height = mHeight;
        ivGoodsImg.setLayoutParams(paramImage);

        mLableViewLogic = new LabelImageRenderer(context);
    }

    public void setValue(USAListPOJO usaListPOJO) {
        mUsaListPOJO = usaListPOJO;

        // A null item leaves every view showing whatever it held before.
        if (mUsaListPOJO != null) {
            String avatarUrl = mUsaListPOJO.getItemImgUrl();
            // A custom target instead of into(ivGoodsImg) lets both outcomes be reported after the
            // default display handling.
            Glide.with(mContext).load(avatarUrl)
                    .placeholder(resId)
                    .error(resId)
                    .crossFade(300)
                    .dontAnimate()
                    .into(new GlideDrawableImageViewTarget(ivGoodsImg) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            if (mOnImgLoadFinishCallBack != null) {
                                mOnImgLoadFinishCallBack.onLoadFinish();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (mOnImgLoadFinishCallBack != null) {
                                mOnImgLoadFinishCallBack.onLoadFinish();
                            }
                        }
                    });

            // The container is hidden and emptied before the renderer runs, so labels from a
            // previously bound item never carry over when the view is reused.
            rlLableList.setVisibility(GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelList = usaListPOJO.getLabelList();
            mLableViewLogic.showPositionedLabelsInside(rlLableList, mCellWidth, mHeight, labelList);

            tvGoodsTitle.setText(usaListPOJO.getItemTitle());

            String itemCurPrice = mUsaListPOJO.getItemCurPrice();
            String itemOriPrice = mUsaListPOJO.getItemOriPrice();
            // Prices arrive as strings and are shown after a currency sign with no further
            // formatting.
            tvGoodsPrice.setText("\u00a5" + itemCurPrice);

            String avatarUrl1 = mUsaListPOJO.getCountryImgUrl();
            // The country image goes into the shop icon, rounded by GlideRoundTransform.
            Glide.with(mContext).load(avatarUrl1)
                    .placeholder(resId)
                    .error(resId)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(mContext, 1))
                    .into(ivShopIcon);
            tvGoodsShop.setText(usaListPOJO.getShopName());

            String discount = usaListPOJO.getDiscount();
            // A non-empty discount shows the discount text and the original price struck through;
            // otherwise both texts are cleared and the block is made INVISIBLE rather than GONE,
            // so it still takes up its space in the layout.
            if (!TextUtils.isEmpty(discount)) {
                tvDiscount.setText(discount + mDiscount);
                llDiscount.setVisibility(VISIBLE);

                tvOriPrice.setVisibility(VISIBLE);
                tvOriPrice.setText("\u00a5" + itemOriPrice);
                // setFlags replaces all paint flags with strike-through alone, so anti-aliasing
                // has to be switched back on after it.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriPrice.getPaint().setAntiAlias(true);
            } else {
                tvDiscount.setText("");
                tvOriPrice.setText("");
                llDiscount.setVisibility(INVISIBLE);
            }

            boolean soldOut = usaListPOJO.isSoldOut();
            // The sold-out mark is removed from layout entirely when the item is in stock.
            tvSoldOut.setVisibility(soldOut ? VISIBLE : GONE);

        }
    }

    /**
     * The last item passed to setValue, including null.
     */
    private USAListPOJO mUsaListPOJO;

    public interface OnImgLoadFinishCallBack {
        void onLoadFinish();
    }
}
