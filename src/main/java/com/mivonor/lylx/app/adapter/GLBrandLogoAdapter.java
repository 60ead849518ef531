/*
 * Lays out brand logos as equal-width cells, each as wide as the screen width divided by the size
 * given at construction. Each LogoViewHolder sets its image to a square of that width when
 * created, and its row to that width plus one dp of height. bindLogo then only loads the brand
 * image into the already sized view. addData appends more brands without refreshing.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SimpleBrandListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLBrandLogoAdapter extends UltimateViewAdapter {
    /**
     * One set of image display options, shared by every logo load.
     */
    private final DisplayImageOptions mOptions = ImageOptionsUtils.createDisplayOptions();
    private final int mWidth;

    public GLBrandLogoAdapter(Context context, int size, List<SimpleBrandListPOJO> commentInfos, ItemClickCallback itemClickCallback) {
        super(context, commentInfos, itemClickCallback);

        // Integer division: a 1080-pixel screen with size 4 gives 270 per cell, any remainder
        // pixels are dropped, and size 0 throws ArithmeticException.
        mWidth = DeviceUtil.getScreenWidth() / size;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg) {
        return createLogoViewHolder(vg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup vg) {
        return createFooterViewHolder(vg);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View v, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        holder = new UltimateRecyclerviewViewHolder(v);
        return holder;
    }

    public UltimateRecyclerviewViewHolder createLogoViewHolder(ViewGroup vg) {
        UltimateRecyclerviewViewHolder holder;
        View view = mInflater.inflate(R.layout.item_brand_and_shop_logo_layout, vg, false);
        // Inflating with the parent but without attaching gives the row RecyclerView layout
        // parameters, which the holder's constructor casts and resizes.
        holder = new LogoViewHolder(view, mItemClickCallback);
        return holder;
    }


    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderItem(((UltimateRecyclerviewViewHolder)holder), position);
    }

    /**
     * Every position is treated as a logo row: the holder is cast to LogoViewHolder and the item
     * to SimpleBrandListPOJO.
     */
    public void bindViewHolderItem(UltimateRecyclerviewViewHolder holder, int position) {
        ((LogoViewHolder)holder).bindLogo(position, (SimpleBrandListPOJO)getItem(position));
    }

    private class LogoViewHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout logoLayout;
        private final ImageView logoImage;

        public LogoViewHolder(View view, ItemClickCallback callback) {
            super(view, callback);
            logoLayout = (LinearLayout) UiHelper.findView(view, R.id.llBrandAndShopLogo);
            logoImage = (ImageView) UiHelper.findView(view, R.id.ivBrandAndShopLogo);

            // The holder is the click listener for both the container and the image, so a tap on
            // either goes to the same handler.
            ClickUtil.setClickListener(logoLayout, this);
            ClickUtil.setClickListener(logoImage, this);
            int height = mWidth;
            // Height equals width, so the image is square. The cast requires the ImageView to sit
            // directly in a LinearLayout in item_brand_and_shop_logo_layout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            lp.width = mWidth;
            lp.height = height;
            lp.gravity = Gravity.CENTER;
            logoImage.setLayoutParams(lp);
            ImageOptionsUtils.setImageSize(mWidth, height, logoImage);
            RecyclerView.LayoutParams slp = (RecyclerView.LayoutParams)view.getLayoutParams();
            slp.width = mWidth;
            // The row is one dp taller than the cell width, e.g. 270 + 3 = 273 pixels where
            // dp2px(1.0F) is 3.
            slp.height = height + DeviceUtil.dp2px(1.0F);
            view.setLayoutParams(slp);
        }
        public void bindLogo(int position, SimpleBrandListPOJO brandListPOJO) {
            // Saves the position on the holder, then loads getBrandImg into the presized image
            // with the shared options.
            mPosition = position;
            ImageUtil.displayImage(brandListPOJO.getBrandImg(), logoImage, mOptions);
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addData(List<SimpleBrandListPOJO> list) {
        // A null list is ignored; otherwise the new items go after the existing ones.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
