/*
 * Sizes an insurance item's icon view to a 14 dp height with the width scaled by the item's
 * proportion. It then loads the icon URL into the view with RGB_565 display options and sets the
 * title text.
 */
package com.mivonor.lylx.app.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.SafeProductInsurancePOJO;

/**
 * 安全项的图标和标题绑定。
 */
public class SafeInsuranceBinder {

    private SafeInsuranceBinder() {

    }

    public static void bind(final SafeProductInsurancePOJO item, final ImageView iconView, final TextView titleView) {

        String iconUrl = item.getSafeIcon();
        double proportion = item.getProportion();

        int height = DeviceUtil.dp2px(14.0F);
        // Width is the proportion times the height, truncated. For example, a 42 px height and
        // proportion 2.5 give 105.
        int width = (int) (proportion * (1f * height));

        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = width;
        params.height = height;
        iconView.setLayoutParams(params);

        ImageOptionsUtils.applyViewSize(width, height, iconView);

        ImageUtil.displayImage(iconUrl, iconView,
                ImageOptionsUtils.getDisplayOptions(Bitmap.Config.RGB_565));

        titleView.setText(item.getTitle());

    }
}
