/*
 * Shows one square brand or shop logo, a quarter of the screen wide, in the category page list.
 * The constructor sizes the logo and the row once and registers this holder through ClickUtil on
 * both the container and the logo. bindBrand and bindShop store the position and load the logo
 * with RGB_565 options. They then replace the logo's click listener with one that opens the mask
 * filter page for that brand's or shop's mask key, tagged with a category search page data model.
 * Taps on the container still go to the listener set in the constructor.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.SimpleBrandListPOJO;
import com.mivonor.lylx.app.pojo.SimpleShoplistPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 分类页品牌，店铺
 */
public class GLCategoryBrandViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;
    private LinearLayout brandContainer;
    private ImageView logoImage;
    /**
     * RGB_565 uses two bytes per pixel, half of ARGB_8888, which keeps memory down when many small
     * logos are decoded.
     */
    private final DisplayImageOptions mOptions;
    private final int mWidth;

    public GLCategoryBrandViewHolder(Context mContext, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        this.mContext = mContext;
        brandContainer = (LinearLayout) UiHelper.findView(itemView, R.id.llBrandAndShopLogo);
        logoImage = (ImageView) UiHelper.findView(itemView, R.id.ivBrandAndShopLogo);
        mOptions = ImageOptionsUtils.getDisplayOptions(Bitmap.Config.RGB_565);
        // A quarter of the screen width lets four logos sit side by side. For example, a 1080px
        // screen yields 270px, which is used for both the width and the height.
        mWidth = DeviceUtil.getScreenWidth() / 4;

        ClickUtil.setOnClickListener(brandContainer, this);
        ClickUtil.setOnClickListener(logoImage, this);

        int widthHeight = mWidth;

        //设置宽度和高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        params.width = mWidth;
        params.height = widthHeight;
        params.gravity = Gravity.CENTER;
        logoImage.setLayoutParams(params);

        //设置图片大小
        ImageOptionsUtils.setImageSize(mWidth, widthHeight, logoImage);

        //设置整个宽度和高度
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = mWidth;
        // The row is 1dp taller than the square logo. With a 270px logo, the item height is 270
        // plus DeviceUtil.dp2px(1).
        layoutParams.height = widthHeight + DeviceUtil.dp2px(1.0F);
        itemView.setLayoutParams(layoutParams);
    }

    public void bindBrand(int mPosition, final SimpleBrandListPOJO brand) {
        this.mPosition = mPosition;

        ImageUtil.displayImage(brand.getBrandImg(), logoImage, mOptions);

        // Android keeps one OnClickListener per view, so this replaces the ClickUtil listener set
        // on logoImage in the constructor. After binding, logo taps open the filter page directly
        // instead of going through that listener.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new data model is built on each tap, so every navigation carries its own page
                // name and refer value.
                GLViewPageDataModel dm = new GLViewPageDataModel("分类搜索页");
                dm.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
                ActivityRouter.openMaskFiltrate(mContext, brand.getMaskKey(), dm);
            }
        });
    }

    public void bindShop(int mPosition, final SimpleShoplistPOJO shop) {
        this.mPosition = mPosition;

        ImageUtil.displayImage(shop.getShopImg(), logoImage, mOptions);

        // Same listener replacement as in bindBrand, but using the shop's mask key.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GLViewPageDataModel dm = new GLViewPageDataModel("分类搜索页");
                dm.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
                ActivityRouter.openMaskFiltrate(mContext, shop.getMaskKey(), dm);
            }
        });
    }
}
