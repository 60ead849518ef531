/*
 * Shows a list of snap-up goods cards from LayoutGoodsScrollPOJO items in one layout, snapup_item.
 * Each bind sets a fixed 90dp card and image size and a 10dp left margin on every card except the
 * first. It also fills price and title and wires two click targets. setModule stores the view type
 * and ModulePOJO that every click passes to the ItemClickListener, together with the tapped item.
 * The click also sends a click count to SensorsDataUtil with the module name, so setModule must be
 * called before any card can be tapped. addItems appends data but leaves the refresh to the
 * caller.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutGoodsScrollPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, LayoutGoodsScrollPOJO> {

    private final LayoutInflater mInflater;
    private final ItemClickListener mClickListener;
    private final DisplayImageOptions imageOptions;

    /**
     * Read only inside click handlers, so it must be set through setModule before the first tap.
     */
    private ModulePOJO mModulePOJO = null;
    private int mViewType;
    private final String unitPriceFormat;

    public GLGoodsScrollAdapter(Context context, List<LayoutGoodsScrollPOJO> data, ItemClickListener clickListener) {
        super(context, data);
        mClickListener = clickListener;
        mInflater = LayoutInflater.from(context);
        // RGB_565 uses two bytes per pixel instead of four and keeps no alpha, which halves the
        // bitmap memory for these product images.
        imageOptions = ImageOptionsUtils.createOptions(Bitmap.Config.RGB_565);
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
    }

    /**
     * Both values are read when a click happens, not at bind time, so a later call changes what
     * cards that are already bound report.
     */
    public void setModule(int viewType, ModulePOJO modulePOJO) {
        mViewType = viewType;
        mModulePOJO = modulePOJO;
    }

    private class SnapUpViewHolder extends UltimateRecyclerviewViewHolder {

        final ImageView ivGoodsImg;
        final ImageView tomorrowBadge;
        final TextView tvSoldOut;
        final TextView priceView;
        final TextView originalPriceView;
        final TextView tvGoodsTitle;
        final TextView grabButton;
        /**
         * Both sizes are turned from dp into pixels once per holder, for the current screen
         * density.
         */
        private final int imageSize = DeviceUtil.dp2px(90.0F);
        private final int mMargin = DeviceUtil.dp2px(10.0F);

        public SnapUpViewHolder(View view) {
            super(view);
            ivGoodsImg = (ImageView) UiHelper.findView(view, R.id.ivGoodsImg);
            tomorrowBadge = (ImageView) UiHelper.findView(view, R.id.ivSnapupTomorrow);
            tvSoldOut = (TextView) UiHelper.findView(view, R.id.tvSoldOut);
            priceView = (TextView) UiHelper.findView(view, R.id.tvPrice);
            originalPriceView = (TextView) UiHelper.findView(view, R.id.tvOrgPrice);
            tvGoodsTitle = (TextView) UiHelper.findView(view, R.id.tvGoodsTitle);
            grabButton = (TextView) UiHelper.findView(view, R.id.tvImmediatelyGrab);
        }

        public void bind(int position, final LayoutGoodsScrollPOJO goodsItem) {
            mPosition = position;

            // Only the first card has no left gap, so a 10dp margin appears only between cards.
            int margin = (position == 0) ? 0 : mMargin;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The layout params are only reassigned when they differ, so recycled holders that
            // already have the right size do not ask for a new layout.
            if (layoutParams.width != imageSize || layoutParams.leftMargin != margin) {
                layoutParams.width = imageSize;
                layoutParams.leftMargin = margin;
                itemView.setLayoutParams(layoutParams);
            }

            // The image height equals its width, so the image is a square.
            int imageHeight = imageSize;
            FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) ivGoodsImg.getLayoutParams();
            if (imgLp.width != imageSize || imgLp.height != imageHeight) {
                imgLp.width = imageSize;
                imgLp.height = imageHeight;
                ivGoodsImg.setLayoutParams(imgLp);
            }
            // Passes the target size to the image options before loading, presumably so the loader
            // can decode to that size.
            ImageOptionsUtils.setViewSize(imageSize, imageHeight, ivGoodsImg);
            ImageUtil.displayImage(goodsItem.getImgUrl(), ivGoodsImg, imageOptions);
            // In this adapter the tomorrow badge never shows and the original price is always
            // hidden.
            tomorrowBadge.setVisibility(View.INVISIBLE);
            if (goodsItem.isSoldOut()) {
                tvSoldOut.setVisibility(View.VISIBLE);
            } else {
                tvSoldOut.setVisibility(View.INVISIBLE);
            }

            // The price is rounded to two decimals before it is turned into a string and put into
            // the unit_price format.
            double price = NumberUtil.roundToTwoDecimals(goodsItem.getPrice());
            String priceStr = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
            priceView.setText(priceStr);

            originalPriceView.setVisibility(View.GONE);
            tvGoodsTitle.setText(goodsItem.getItemTitle());

            // The card and the grab button share one action, so a tap on either one gives the same
            // callback and the same tracking call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, goodsItem);
                        // Reads the module name only when a listener is set, so the module is
                        // needed only in that case.
                        SensorsDataUtil.trackClickNum(GLGoodsScrollAdapter.this.mContext, mModulePOJO.getModuleName());
                    }
                }
            });

            grabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, goodsItem);
                        SensorsDataUtil.trackClickNum(GLGoodsScrollAdapter.this.mContext, mModulePOJO.getModuleName());
                    }
                }
            });
        }

    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View headerView = mInflater.inflate(R.layout.snapup_item, parent, false);
        return new SnapUpViewHolder(headerView);
    }

    @Override
    public int getAdapterItemCount() {
        // Every data item is one card, with no extra rows added.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * Every position is a snap-up item, and the cast relies on onCreateViewHolder(ViewGroup) having built a SnapUpViewHolder.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        LayoutGoodsScrollPOJO item = getItem(position);
        ((SnapUpViewHolder) holder).bind(position, item);
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<LayoutGoodsScrollPOJO> list) {
        // A null list is ignored.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
