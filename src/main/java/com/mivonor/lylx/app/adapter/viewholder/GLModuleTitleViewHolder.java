/*
 * Sizes and loads a module's title image. The width is the screen width plus 20 dp; the height
 * comes from the module's title image proportion, or is zero when that proportion is not positive.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 模块标题
 */
public class GLModuleTitleViewHolder extends UltimateRecyclerviewViewHolder {
    private final ImageView titleImage;
    private final DisplayImageOptions displayOptions;
    /**
     * Set by bind and read by bindTitleImage, so bind must run first or there is no module to read
     * the proportion from.
     */
    private ModulePOJO module;


    public GLModuleTitleViewHolder(View itemView) {
        super(itemView);

        displayOptions = ImageOptionsUtils.createConfigOptions(Bitmap.Config.RGB_565);

        titleImage = UiHelper.findView(itemView, R.id.img_title);
    }

    public void bind(ModulePOJO item) {
        this.module = item;
        bindTitleImage(item.getImage(), item.getTitle(), item.getText());
    }

    /**
     * 样式处理
     */
    public void bindTitleImage(String img, String title, String text) {

        int defaultWidth = DeviceUtil.getScreenWidth() + DeviceUtil.dp2px(20f);

        // With a proportion of 2 on a 1080-pixel screen where 20 dp is 60 pixels, the image is
        // 1140 by 570. When the proportion is zero or negative, the height computed first is
        // discarded and the image gets no height.
        float imageProportion = module.getTitleImageProportion();
        int defaultHeight = (int) (defaultWidth * 1.0f / module.getTitleImageProportion());

        int titleImageHeight;
        if (imageProportion <= 0) {
            titleImageHeight = 0;
        } else {
            titleImageHeight = defaultHeight;
        }

        LinearLayout.LayoutParams titleImageParams = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
        // Layout params are written only when the width or height changed, which avoids a layout
        // request on every bind.
        if (titleImageParams.width != defaultWidth || titleImageParams.height != titleImageHeight) {
            titleImageParams.width = defaultWidth;
            titleImageParams.height = titleImageHeight;
            titleImage.setLayoutParams(titleImageParams);
        }

        ImageOptionsUtils.setImageSize(defaultWidth, titleImageHeight, titleImage);

        // The image URL is loaded with Glide using the image view's own context.
        if (Util.isOnMainThread()) {
            Glide.with(titleImage.getContext()).load(img).into(titleImage);
        }
    }
}
