/*
 * Shows shop logos as square cells sized so that logoCount cells fill the screen width. Each
 * ShopLogoViewHolder sets its own size once, when it is built. On bind, it loads the shop image
 * with one shared DisplayImageOptions. Both the logo layout and the image report clicks through
 * ClickUtil, with the holder itself as the listener and the ItemClickCallback passed on to the
 * superclass.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SimpleShoplistPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLShopLogoAdapter extends UltimateViewAdapter {

    private final DisplayImageOptions mOptions = ImageOptionsUtils.getDisplayOptions();
    /**
     * Cell side in pixels, computed by integer division. For example, a screen width of 1080 with
     * a logoCount of 4 gives 270, and with 7 it gives 154. A logoCount of 0 throws
     * ArithmeticException.
     */
    private final int mWidth;

    private class ShopLogoViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView logoImage;
        private final LinearLayout logoLayout;

        public ShopLogoViewHolder(final View view, final ItemClickCallback itemClickCallback) {
            super(view, itemClickCallback);
            logoLayout = (LinearLayout) UiHelper.findView(view, R.id.llBrandAndShopLogo);
            logoImage = (ImageView) UiHelper.findView(view, R.id.ivBrandAndShopLogo);
            ClickUtil.setNoFastClickListener(logoLayout, this);
            ClickUtil.setNoFastClickListener(logoImage, this);
            final int size = mWidth;
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            lp.width = mWidth;
            lp.height = size;
            logoImage.setLayoutParams(lp);
            ImageOptionsUtils.setImageSize(size, size, logoImage);
            // The item view is 1 dp taller than the square image, so for the 270 example its
            // height is 270 plus dp2px(1f).
            final RecyclerView.LayoutParams lp2 = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp2.width = mWidth;
            lp2.height = size + DeviceUtil.dp2px(1f);
            view.setLayoutParams(lp2);
        }

        public void bind(final int position, final SimpleShoplistPOJO shop) {
            // Records the position on the holder before the image load starts.
            mPosition = position;
            ImageUtil.displayImage(shop.getShopImg(), logoImage, mOptions);
        }

    }

    public GLShopLogoAdapter(final Context context, final int logoCount, final List<SimpleShoplistPOJO> mDataList, final ItemClickCallback itemClickCallback) {
        super(context, mDataList, itemClickCallback);
        mWidth = DeviceUtil.getScreenWidth() / logoCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return createLogoHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(final View itemView, final int viewType) {
        return createPlainHolder(itemView, viewType);
    }

    public UltimateRecyclerviewViewHolder createPlainHolder(final View itemView, final int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    public UltimateRecyclerviewViewHolder createLogoHolder(final ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.item_brand_and_shop_logo_layout, parent, false);
        return new ShopLogoViewHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(final ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(final int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public void onBindCustomHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
    }

    /**
     * Uses the adapter position directly as the index into the shop list.
     */
    public void bindLogo(final UltimateRecyclerviewViewHolder holder, final int position) {
        final ShopLogoViewHolder logoViewHolder = (ShopLogoViewHolder) holder;
        final SimpleShoplistPOJO shop = (SimpleShoplistPOJO) getItem(position);
        logoViewHolder.bind(position, shop);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindLogo((UltimateRecyclerviewViewHolder) holder, i);
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addAll(List<SimpleShoplistPOJO> list) {
        // A null list is ignored; otherwise the items are appended to the end of mData.
        if (list != null) {
            mData.addAll(list);
        }
    }
}
